/*
 * Edits a DBTableData in a DBTableDataPane placed below a combo of the datasource manager's
 * database names. The combo's name, not the pane's, decides the database that update() returns.
 * populate() enables both parts only for a DBTableData or for null, and a disabled combo makes
 * update() hand back the populated table data unchanged. Changing the combo rebuilds the table
 * data through update() and repopulates the pane, so the pane's preview and query builder use the
 * chosen database.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.NameDatabase;
import com.fr.design.data.source.DBTableDataPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Defines a private table data of a report: an SQL query or stored procedure on one of the shared
 * databases, referred to by name. Table data of other kinds are shown and given back unchanged.
 */
public class TableDataDialog extends BaseDialog {
	/**
	 * Holds database names as strings, so selection and update() work by name.
	 */
	private JComboBox databaseComboBox = new JComboBox();
	private DBTableDataPane dbTableDataPane = new DBTableDataPane();
	private TableData tableData;

	public static TableDataDialog showWindow(Window parent) {
		return new TableDataDialog(parent);
	}

	private TableDataDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
			databaseComboBox.addItem(datasourceManager.getDatabase(i).getName());
		}
		databaseComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Skipped while disabled, because update() then returns the populated table data,
				// which is not a DBTableData, and the cast below would fail.
				if (databaseComboBox.isEnabled()) {
					dbTableDataPane.populate((DBTableData) update());
				}
			}
		});
		JPanel databasePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		databasePane.add(new JLabel(Inter.getLocText("Database") + ":"));
		databasePane.add(databaseComboBox);
		defaultPane.add(databasePane, BorderLayout.NORTH);
		defaultPane.add(dbTableDataPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("DS-PrivateDatasource"));
		setSize(600, 440);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	/**
	 * A null table data starts a new query on the default database.
	 */
	public void populate(TableData tableData) {
		this.tableData = tableData;
		DBTableData dbTableData = null;
		if (tableData instanceof DBTableData) {
			dbTableData = (DBTableData) tableData;
		} else if (tableData == null) {
			Database defaultDatabase = FRContext.getFRContext().getDatasourceManager().getDefaultDatabase();
			// With no default database, the new query has a null database and the combo ends with
			// no selection.
			dbTableData = new DBTableData(defaultDatabase == null ? null : new NameDatabase(defaultDatabase.getName()), 0, "");
		}
		GUICoreUtils.setEnabled(dbTableDataPane, dbTableData != null);
		databaseComboBox.setEnabled(dbTableData != null);
		if (dbTableData != null) {
			Database database = dbTableData.getDatabase();
			// This can fire the combo's listener, which repopulates the pane from its earlier
			// contents. Populating the pane afterwards makes the given table data the one shown. A
			// name not in the list leaves the earlier selection, because the combo is not
			// editable.
			databaseComboBox.setSelectedItem(database == null ? null : database.getName());
			dbTableDataPane.populate(dbTableData);
		}
	}

	public TableData update() {
		if (!databaseComboBox.isEnabled()) {
			return tableData;
		}
		DBTableData dbTableData = (DBTableData) dbTableDataPane.update();
		String databaseName = (String) databaseComboBox.getSelectedItem();
		dbTableData.setDatabase(databaseName == null ? null : new NameDatabase(databaseName));
		return dbTableData;
	}
}
