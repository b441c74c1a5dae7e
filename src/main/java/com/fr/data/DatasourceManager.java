/*
 * Registry of shared data sources: a list of databases with an optional default, plus two ListMaps
 * keyed by name, one of table data and one of dictionary maps. readXML merges the root's child
 * elements into what is already held, databases by name and the others by key. writeXML writes
 * databases, table data and maps in that order inside a DatasourceManager element. The lookups by
 * class or by database scan the whole table data map.
 */
package com.fr.data;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.util.ListMap;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The shared data sources: databases (one of them the default), table data and data
 * dictionaries by name, kept in WEB-INF/resources/datasource.xml.
 */
public class DatasourceManager extends XMLFileManager {
	/**
	 * addDatabase keeps names unique within this list, and the list order is the order writeXML
	 * uses.
	 */
	private List databaseList = new ArrayList();
	/**
	 * While null, the first database in the list acts as the default. addDatabase moves it to the
	 * new object when the database it points to is replaced.
	 */
	private Database defaultDatabase;
	private ListMap tableDataMap = new ListMap();
	private ListMap mapMap = new ListMap();

	public int getDatabaseCount() {
		return databaseList.size();
	}

	public Database getDatabase(int index) {
		return (Database) databaseList.get(index);
	}

	/**
	 * Adds a database; one of the same name is replaced in its place.
	 */
	public void addDatabase(Database database) {
		for (int i = 0; i < databaseList.size(); i++) {
			Database old = getDatabase(i);
			// A null argument never matches and is appended. Example: [A, B] plus a new B' gives
			// [A, B'], and if B was the default, B' becomes the default.
			if (old != null && database != null && ComparatorUtils.equals(old.getName(), database.getName())) {
				databaseList.set(i, database);
				if (old == defaultDatabase) {
					defaultDatabase = database;
				}
				return;
			}
		}
		databaseList.add(database);
	}

	public void clearAllDatabase() {
		databaseList.clear();
		// Clearing the default too keeps it from pointing at a database no longer in the list.
		defaultDatabase = null;
	}

	/**
	 * The default database; the first one when none is set.
	 */
	public Database getDefaultDatabase() {
		if (defaultDatabase == null && !databaseList.isEmpty()) {
			return getDatabase(0);
		}
		return defaultDatabase;
	}

	public void setDefaultDatabase(Database defaultDatabase) {
		// The argument is not checked against the list; writeXML marks as default only the listed
		// object identical to it.
		this.defaultDatabase = defaultDatabase;
	}

	public TableData getTableData(String name) {
		return (TableData) tableDataMap.get(name);
	}

	public void putTableData(String name, TableData tableData) {
		tableDataMap.put(name, tableData);
	}

	public void removeTableData(String name) {
		tableDataMap.remove(name);
	}

	public Iterator getTableDataNameIterator() {
		return tableDataMap.keySet().iterator();
	}

	/**
	 * The names of the table data of the given class (or its subclasses).
	 */
	public String[] getTableDataNames(Class tableDataClass) {
		List nameList = new ArrayList();
		for (Iterator it = tableDataMap.keySet().iterator(); it.hasNext();) {
			Object name = it.next();
			// isInstance is false for null, so names mapped to null are never returned.
			if (tableDataClass.isInstance(tableDataMap.get(name))) {
				nameList.add(name);
			}
		}
		return (String[]) nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * The names of the DB table data that query the given database (matched by name).
	 */
	public String[] getDBTableDataNames(Database database) {
		List nameList = new ArrayList();
		for (Iterator it = tableDataMap.keySet().iterator(); it.hasNext();) {
			Object name = it.next();
			Object tableData = tableDataMap.get(name);
			// Databases are matched by name, not identity, so table data still match after their
			// database is replaced by a same-named one. Table data without a database are skipped.
			if (tableData instanceof DBTableData && ((DBTableData) tableData).getDatabase() != null
					&& ComparatorUtils.equals(((DBTableData) tableData).getDatabase().getName(), database.getName())) {
				nameList.add(name);
			}
		}
		return (String[]) nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * Removes the table data of the given class (or its subclasses).
	 */
	public void clearAllTableData(Class tableDataClass) {
		// Names are gathered first so the map is not changed while its keys are being iterated.
		String[] names = getTableDataNames(tableDataClass);
		for (int i = 0; i < names.length; i++) {
			tableDataMap.remove(names[i]);
		}
	}

	public Iterator getMapNameIterator() {
		return mapMap.keySet().iterator();
	}

	public Map getMap(String name) {
		return (Map) mapMap.get(name);
	}

	public void putMap(String name, Map map) {
		mapMap.put(name, map);
	}

	public void clearAllMap() {
		mapMap.clear();
	}

	public void readXML(Element root) {
		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			String tagName = element.getTagName();
			// Read for every element, but only the TableData and Map branches use it.
			String name = BaseUtils.getAttrValue(element, "name");
			if ("Database".equals(tagName)) {
				Database database = DataXMLUtils.readXMLDatabase(element);
				if (database != null) {
					addDatabase(database);
					// Anything but "true", in any case, reads as false. When several databases are
					// marked, the last marked one becomes the default.
					if (Boolean.valueOf(BaseUtils.getAttrValue(element, "default")).booleanValue()) {
						defaultDatabase = database;
					}
				}
			} else if ("TableData".equals(tagName)) {
				TableData tableData = DataXMLUtils.readXMLTableData(element);
				if (tableData != null) {
					putTableData(name, tableData);
				}
			} else if ("Map".equals(tagName)) {
				Object map = ReportXMLUtils.readXMLable(element);
				// Elements that read into anything other than a Map are skipped.
				if (map instanceof Map) {
					putMap(name, (Map) map);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<DatasourceManager>");
		for (int i = 0; i < databaseList.size(); i++) {
			Database database = getDatabase(i);
			// The class attribute records the concrete type. The default mark compares identity
			// with defaultDatabase, so the fallback of getDefaultDatabase to the first database is
			// not written.
			writer.println("<Database class=\"" + database.getClass().getName() + "\""
					+ (database == defaultDatabase ? " default=\"true\"" : "") + ">");
			database.writeXML(writer);
			writer.println("</Database>");
		}
		for (Iterator it = tableDataMap.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			DataXMLUtils.writeXMLTableData(writer, "TableData", name, getTableData(name));
		}
		for (Iterator it = mapMap.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			Object map = mapMap.get(name);
			// Maps that are not XMLable are left out of the written file.
			if (map instanceof XMLable) {
				writer.println("<Map name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\" class=\"" + map.getClass().getName() + "\">");
				((XMLable) map).writeXML(writer);
				writer.println("</Map>");
			}
		}
		writer.println("</DatasourceManager>");
	}
}
