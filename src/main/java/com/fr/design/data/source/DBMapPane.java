/*
 * Builds a DBMap from four combos chained by their action listeners. Choosing a database reloads
 * the table names read from the designer context, and choosing a table reloads the column names
 * into both the key and value combos. populate() sets the four selections in that same order,
 * because each earlier selection empties the combos after it; update() reads the four selections
 * into a new DBMap. The table and column combos are editable, so names that were never listed can
 * still be typed or populated.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.DesignerContext;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Defines a dictionary read from a database table: the database, the table and its key and value
 * columns. Tables and columns are listed from the database.
 */
public class DBMapPane extends JPanel {
	/**
	 * Holds Database objects rather than names, so populate() and update() pass Database values.
	 */
	private JComboBox databaseComboBox = new JComboBox();
	private JComboBox tableNameComboBox = new JComboBox();
	private JComboBox keyColumnComboBox = new JComboBox();
	private JComboBox valueColumnComboBox = new JComboBox();

	public DBMapPane() {
		setLayout(new BorderLayout());
		tableNameComboBox.setEditable(true);
		keyColumnComboBox.setEditable(true);
		valueColumnComboBox.setEditable(true);

		JPanel definePane = new JPanel(new GridLayout(4, 2, 4, 4));
		definePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
		definePane.add(new JLabel(Inter.getLocText("Database") + ":"));
		definePane.add(databaseComboBox);
		definePane.add(new JLabel(Inter.getLocText("Datasource-Table_Name") + ":"));
		definePane.add(tableNameComboBox);
		definePane.add(new JLabel(Inter.getLocText("Datasource-Key_Column") + ":"));
		definePane.add(keyColumnComboBox);
		definePane.add(new JLabel(Inter.getLocText("Datasource-Value_Column") + ":"));
		definePane.add(valueColumnComboBox);
		add(definePane, BorderLayout.NORTH);

		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
			databaseComboBox.addItem(datasourceManager.getDatabase(i));
		}
		// Adding the first item selects it, so this clears the selection. It runs before the
		// listener is added, so nothing is loaded yet.
		databaseComboBox.setSelectedIndex(-1);
		databaseComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadTableNames();
			}
		});
		tableNameComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadColumnNames();
			}
		});
	}

	private void loadTableNames() {
		// Emptying and refilling the table combo fires its own listener, so the column combos
		// follow the new table list.
		tableNameComboBox.removeAllItems();
		Database database = (Database) databaseComboBox.getSelectedItem();
		if (database == null) {
			return;
		}
		try {
			SQLTable[] sqlTables = DesignerContext.getDesignerContext().getSQLTableArray(database);
			for (int i = 0; i < sqlTables.length; i++) {
				tableNameComboBox.addItem(sqlTables[i].getName());
			}
		} catch (Exception exp) {
			// A failure is logged, and the combo keeps whatever names were added before it.
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	private void loadColumnNames() {
		keyColumnComboBox.removeAllItems();
		valueColumnComboBox.removeAllItems();
		Database database = (Database) databaseComboBox.getSelectedItem();
		String tableName = (String) tableNameComboBox.getSelectedItem();
		// No database, no table, or empty typed text leaves both column combos empty.
		if (database == null || tableName == null || tableName.length() == 0) {
			return;
		}
		try {
			SQLColumn[] sqlColumns = DataUtils.readSQLColumns(database, tableName, null, null);
			for (int i = 0; i < sqlColumns.length; i++) {
				// Both combos list the same columns, so the key and value may be the same column.
				keyColumnComboBox.addItem(sqlColumns[i].getName());
				valueColumnComboBox.addItem(sqlColumns[i].getName());
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	public void populate(DBMap dbMap) {
		// A database equal to no listed item leaves the selection as it was, because this combo is
		// not editable.
		databaseComboBox.setSelectedItem(dbMap.getDatabase());
		tableNameComboBox.setSelectedItem(dbMap.getTableName());
		keyColumnComboBox.setSelectedItem(dbMap.getKeyColumnName());
		valueColumnComboBox.setSelectedItem(dbMap.getValueColumnName());
	}

	public Map update() {
		DBMap dbMap = new DBMap();
		dbMap.setDatabase((Database) databaseComboBox.getSelectedItem());
		dbMap.setTableName((String) tableNameComboBox.getSelectedItem());
		dbMap.setKeyColumnName((String) keyColumnComboBox.getSelectedItem());
		dbMap.setValueColumnName((String) valueColumnComboBox.getSelectedItem());
		return dbMap;
	}
}
