/*
 * Static holder of designer-wide state: the main frame, which actions read through
 * getDesignerFrame, a shared key-value map, and one reused save file chooser. It also collects the
 * datasource manager's table data by name and lists a database's tables over JDBC. The static
 * fields are shared by all callers.
 */
package com.fr.design.core;

import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.DesignerFrame;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Designer-wide registry: the main frame, cached values and shared choosers.
 */
public class DesignerContext {
	private static DesignerContext designerContext = null;
	private static DesignerFrame designerFrame = null;
	private static Map valueMap = new HashMap();
	private static JFileChooser saveFileChooser = null;

	public static DesignerContext getDesignerContext() {
		// Lazily creates the single instance. getSQLTableArray is an instance method, so callers
		// reach it through this object.
		if (designerContext == null) {
			designerContext = new DesignerContext();
		}
		return designerContext;
	}

	public static DesignerFrame getDesignerFrame() {
		return designerFrame;
	}

	public static void setDesignerFrame(DesignerFrame frame) {
		designerFrame = frame;
	}

	public static void putValue(Object key, Object value) {
		valueMap.put(key, value);
	}

	public static Object getValue(Object key) {
		return valueMap.get(key);
	}

	/**
	 * The one save chooser of the designer, showing only the given filter; it keeps the last
	 * folder between calls.
	 */
	public static JFileChooser getSaveFileChooser(FileFilter filter) {
		if (saveFileChooser == null) {
			saveFileChooser = new JFileChooser();
		}
		// Filters from earlier calls are cleared and the accept-all filter is turned off, so only
		// the given filter is offered. The selected file is cleared so no earlier name is
		// proposed.
		saveFileChooser.resetChoosableFileFilters();
		saveFileChooser.setAcceptAllFileFilterUsed(false);
		saveFileChooser.addChoosableFileFilter(filter);
		saveFileChooser.setFileFilter(filter);
		saveFileChooser.setSelectedFile(null);
		return saveFileChooser;
	}

	/**
	 * The public table data by name, from the datasource manager.
	 */
	public static Map getTableDataNameMap() {
		Map map = new HashMap();
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		// With no datasource manager, the result is an empty map rather than null.
		if (datasourceManager == null) {
			return map;
		}
		Iterator nameIt = datasourceManager.getTableDataNameIterator();
		while (nameIt.hasNext()) {
			String name = (String) nameIt.next();
			map.put(name, datasourceManager.getTableData(name));
		}
		return map;
	}

	/**
	 * The tables and views of the database, read over JDBC.
	 */
	public SQLTable[] getSQLTableArray(Database database) throws Exception {
		Connection conn = database.createConnection();
		try {
			// A null catalog and schema with the pattern "%" leave names unrestricted. Only
			// entries of type TABLE or VIEW are returned.
			ResultSet rs = conn.getMetaData().getTables(null, null, "%", new String[]{"TABLE", "VIEW"});
			List tableList = new ArrayList();
			while (rs.next()) {
				tableList.add(new SQLTable(rs.getString("TABLE_NAME")));
			}
			rs.close();
			return (SQLTable[]) tableList.toArray(new SQLTable[tableList.size()]);
		} finally {
			// The finally block closes the connection even when reading the metadata throws, and
			// the exception still reaches the caller.
			conn.close();
		}
	}
}
