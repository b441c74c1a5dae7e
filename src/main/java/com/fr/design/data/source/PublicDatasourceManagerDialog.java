/*
 * Shows a datasource manager's shared data sources in five tabs, with one editor pane per kind,
 * above the base dialog's control buttons. populate hands the same manager and selected name to
 * every pane, then switches to the tab whose pane matches the class of the selected table data.
 * update writes every pane back into the manager in the same pane order. The panes are created
 * once as fields and reused, so each populate and update works on their current state rather than
 * on a rebuilt dialog. showWindow picks the Frame or Dialog constructor from the parent's runtime
 * type.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.RemedyTableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The shared data sources of the datasource manager, one tab per kind: databases with their
 * queries, class, embedded, text and Remedy table data.
 */
public class PublicDatasourceManagerDialog extends BaseDialog {
	private JTabbedPane tabbedPane = new JTabbedPane();
	private EditDBTableDataPane editDBTableDataPane = new EditDBTableDataPane();
	private ClassTableDataListPane classTableDataListPane = new ClassTableDataListPane();
	private EmbbedTableDataPane embbedTableDataPane = new EmbbedTableDataPane();
	private TextTableDataPane textTableDataPane = new TextTableDataPane();
	private RemedyTableDataPane remedyTableDataPane = new RemedyTableDataPane();

	public static PublicDatasourceManagerDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new PublicDatasourceManagerDialog((Frame) parent);
		}
		return new PublicDatasourceManagerDialog((Dialog) parent);
	}

	protected PublicDatasourceManagerDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected PublicDatasourceManagerDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Runs from both constructors after the base constructor. It places the tabs in the centre and
	 * the base dialog's control buttons below.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));
		tabbedPane.addTab(Inter.getLocText("Database"), editDBTableDataPane);
		tabbedPane.addTab(Inter.getLocText("DS-Class"), classTableDataListPane);
		tabbedPane.addTab(Inter.getLocText("Table"), embbedTableDataPane);
		tabbedPane.addTab(Inter.getLocText("Text"), textTableDataPane);
		tabbedPane.addTab(Inter.getLocText("Remedy"), remedyTableDataPane);
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("DS-PublicDatasource"));
		setSize(800, 560);
		// Centring comes after setSize, so the 800 by 560 size is used to place the dialog on its
		// owner.
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}

	/**
	 * Shows the manager's data sources, with the tab and entry of the given name (may be null)
	 * selected.
	 */
	public void populate(DatasourceManager datasourceManager, String selectedName) {
		editDBTableDataPane.populate(datasourceManager, selectedName);
		classTableDataListPane.populate(datasourceManager, selectedName);
		embbedTableDataPane.populate(datasourceManager, selectedName);
		textTableDataPane.populate(datasourceManager, selectedName);
		remedyTableDataPane.populate(datasourceManager, selectedName);
		// A null name skips the lookup. tableData is then null, as it is when the manager has no
		// entry of that name, and no branch matches, so the selected tab stays as it was.
		// DBTableData has no branch here, so the Database tab is never selected by this code.
		TableData tableData = selectedName == null ? null : datasourceManager.getTableData(selectedName);
		if (tableData instanceof ClassTableData) {
			tabbedPane.setSelectedComponent(classTableDataListPane);
		} else if (tableData instanceof EmbeddedTableData) {
			tabbedPane.setSelectedComponent(embbedTableDataPane);
		} else if (tableData instanceof LogTableData) {
			tabbedPane.setSelectedComponent(textTableDataPane);
		} else if (tableData instanceof RemedyTableData) {
			tabbedPane.setSelectedComponent(remedyTableDataPane);
		}
	}

	/**
	 * Writes every tab back; databases and their queries are replaced by those of the tree, the
	 * default database kept by name.
	 */
	public void update(DatasourceManager datasourceManager) {
		// The default database is read before the clear so that its name is still available
		// afterwards to find the matching database that the pane writes back.
		Database defaultDatabase = datasourceManager.getDefaultDatabase();
		datasourceManager.clearAllDatabase();
		// Only DBTableData entries are cleared here, because the database pane writes the queries
		// back together with the databases.
		datasourceManager.clearAllTableData(DBTableData.class);
		editDBTableDataPane.update(datasourceManager);
		// Resetting first means the manager ends with no default when no database of the old name
		// comes back. If names repeat, the last match wins, and a null old default skips the loop
		// entirely.
		datasourceManager.setDefaultDatabase(null);
		for (int i = 0; defaultDatabase != null && i < datasourceManager.getDatabaseCount(); i++) {
			if (ComparatorUtils.equals(defaultDatabase.getName(), datasourceManager.getDatabase(i).getName())) {
				datasourceManager.setDefaultDatabase(datasourceManager.getDatabase(i));
			}
		}
		classTableDataListPane.update(datasourceManager);
		embbedTableDataPane.update(datasourceManager);
		textTableDataPane.update(datasourceManager);
		remedyTableDataPane.update(datasourceManager);
	}
}
