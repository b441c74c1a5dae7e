/*
 * Edits a JDBCDatabase through fields for driver, URL, user, password and two charsets, plus a
 * button that tests the connection built from the form. populate() remembers the given database
 * and copies its values into the fields. update() builds a new JDBCDatabase, cloned from the
 * populated one when possible, with trimmed field values and blanks turned to null. Picking a
 * known driver fills in that driver's URL start while the URL is empty or still an unchanged
 * start.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Editor of a JDBC connection: driver, URL, user, password, the charsets strings are re-decoded
 * with, and a connection test.
 */
public class DatabasePane extends UpdatePane {
	/**
	 * The known drivers with the start of their URLs.
	 */
	public static List jdbcDriverUrlNameList = new ArrayList();

	static {
		// Each entry pairs a driver class with a URL start. Order matters, because
		// findDriverURLName returns the first match.
		jdbcDriverUrlNameList.add(new DriverURLName("org.h2.Driver", "jdbc:h2:"));
		jdbcDriverUrlNameList.add(new DriverURLName("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@localhost:1521:"));
		jdbcDriverUrlNameList.add(new DriverURLName("com.mysql.jdbc.Driver", "jdbc:mysql://localhost/"));
		jdbcDriverUrlNameList.add(new DriverURLName("org.mariadb.jdbc.Driver", "jdbc:mariadb://localhost/"));
		jdbcDriverUrlNameList.add(new DriverURLName("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/"));
		jdbcDriverUrlNameList.add(new DriverURLName("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://localhost:1433;databaseName="));
		jdbcDriverUrlNameList.add(new DriverURLName("com.ibm.db2.jcc.DB2Driver", "jdbc:db2://localhost:50000/"));
		jdbcDriverUrlNameList.add(new DriverURLName("org.hsqldb.jdbcDriver", "jdbc:hsqldb:"));
		jdbcDriverUrlNameList.add(new DriverURLName("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"));
	}

	/**
	 * The empty first entry becomes null through emptyToNull in update().
	 */
	private static final String[] CHARSETS = {"", "GBK", "GB2312", "BIG5", "ISO-8859-1", "UTF-8", "UTF-16", "EUC-JP", "Shift_JIS"};

	/**
	 * initComponents() replaces these fields on each call, so references taken earlier point to
	 * widgets that are no longer shown.
	 */
	JComboBox driverComboBox;
	JTextField urlTextField;
	JTextField userTextField;
	private JPasswordField passwordTextField;
	private JComboBox originalCharsetComboBox;
	private JComboBox newCharsetComboBox;
	/**
	 * The database last populated; update() gives a copy of it with the edited values.
	 */
	private Database database;

	/**
	 * Tests the edited connection and tells whether it succeeded.
	 */
	ActionListener testConnectionActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Built from the form rather than the populated database, so unsaved edits are what
			// gets tested.
			Database testDatabase = (Database) update();
			try {
				testDatabase.testConnection();
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this), Inter.getLocText("Datasource-Connection_successfully") + "!");
			} catch (Exception exp) {
				// Any exception from the test is logged and shown with its message under an error
				// title.
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this), Inter.getLocText("Datasource-Connection_failed") + "!\n" + exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	public DatabasePane() {
		// Field initializers, including the test listener, run before this body, so
		// initComponents() can attach that listener.
		initComponents();
	}

	/**
	 * Builds the form anew (removing what an earlier call built).
	 */
	protected void initComponents() {
		removeAll();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		driverComboBox = new JComboBox();
		driverComboBox.setEditable(true);
		for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
			driverComboBox.addItem(((DriverURLName) jdbcDriverUrlNameList.get(i)).getDriver());
		}
		driverComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String url = urlTextField.getText();
				DriverURLName driverURLName = findDriverURLName((String) driverComboBox.getSelectedItem());
				DriverURLName urlDriverURLName = findDriverURLName(url);
				if (driverURLName != null && (url.length() == 0 || urlDriverURLName != null && url.equals(urlDriverURLName.getURL()))) {
					urlTextField.setText(driverURLName.getURL());
				}
			}
		});
		urlTextField = new JTextField(36);
		userTextField = new JTextField(16);
		passwordTextField = new JPasswordField(16);
		originalCharsetComboBox = new JComboBox(CHARSETS);
		originalCharsetComboBox.setEditable(true);
		newCharsetComboBox = new JComboBox(CHARSETS);
		newCharsetComboBox.setEditable(true);

		JPanel formPane = new JPanel(new GridBagLayout());
		formPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Datasource-JDBC_Connection")));
		addRow(formPane, 0, Inter.getLocText("Driver"), driverComboBox);
		addRow(formPane, 1, Inter.getLocText("URL"), urlTextField);
		addRow(formPane, 2, Inter.getLocText("Username"), userTextField);
		addRow(formPane, 3, Inter.getLocText("Password"), passwordTextField);
		addRow(formPane, 4, Inter.getLocText("Datasource-Original_Charset"), originalCharsetComboBox);
		addRow(formPane, 5, Inter.getLocText("Datasource-New_Charset"), newCharsetComboBox);

		JButton testButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));
		testButton.addActionListener(testConnectionActionListener);
		GridBagConstraints constraints = new GridBagConstraints();
		// The button sits in the field column under the last row, aligned to the right.
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(6, 2, 2, 2);
		formPane.add(testButton, constraints);

		add(formPane, BorderLayout.NORTH);
	}

	private static void addRow(JPanel pane, int row, String label, JComponent comp) {
		GridBagConstraints constraints = new GridBagConstraints();
		// gridx is left at RELATIVE, so the label takes the first column of its row. The component
		// then goes to column 1 and alone takes the extra width.
		constraints.gridy = row;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.anchor = GridBagConstraints.WEST;
		pane.add(new JLabel(label + ":"), constraints);
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		pane.add(comp, constraints);
	}

	/**
	 * The known driver of that class name, or whose URL start the given text starts with.
	 */
	static DriverURLName findDriverURLName(String text) {
		for (int i = 0; text != null && i < jdbcDriverUrlNameList.size(); i++) {
			DriverURLName driverURLName = (DriverURLName) jdbcDriverUrlNameList.get(i);
			if (text.equals(driverURLName.getDriver()) || text.startsWith(driverURLName.getURL())) {
				return driverURLName;
			}
		}
		return null;
	}

	public void populate(Database database) {
		this.database = database;
		// Anything that is not a JDBCDatabase, null included, shows the empty values of a new
		// JDBCDatabase.
		JDBCDatabase jdbcDatabase = database instanceof JDBCDatabase ? (JDBCDatabase) database : new JDBCDatabase();
		// The URL is set before the driver, because selecting the driver can fire the listener
		// above. As a result, an empty stored URL with a known driver is shown as that driver's
		// URL start.
		urlTextField.setText(jdbcDatabase.getURL());
		driverComboBox.setSelectedItem(jdbcDatabase.getDriver());
		userTextField.setText(jdbcDatabase.getUser());
		passwordTextField.setText(jdbcDatabase.getPassword());
		originalCharsetComboBox.setSelectedItem(database == null || database.getOriginalCharsetName() == null ? "" : database.getOriginalCharsetName());
		newCharsetComboBox.setSelectedItem(database == null || database.getNewCharsetName() == null ? "" : database.getNewCharsetName());
	}

	/**
	 * A new JDBCDatabase of the populated one's name and name maps, with the edited values.
	 */
	public Object update() {
		JDBCDatabase jdbcDatabase = new JDBCDatabase();
		if (database instanceof JDBCDatabase) {
			try {
				// On a failed clone, the fresh object is used without the populated name.
				jdbcDatabase = (JDBCDatabase) database.clone();
			} catch (CloneNotSupportedException exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
			}
		} else if (database != null) {
			// A database of another kind passes on only its name.
			jdbcDatabase.setName(database.getName());
		}
		// Read from the editor, so a driver typed but not yet committed to the combo is used.
		jdbcDatabase.setDriver(emptyToNull((String) driverComboBox.getEditor().getItem()));
		jdbcDatabase.setURL(emptyToNull(urlTextField.getText()));
		jdbcDatabase.setUser(emptyToNull(userTextField.getText()));
		// The password is stored as typed, untrimmed, and an empty one stays an empty string
		// rather than null.
		jdbcDatabase.setPassword(new String(passwordTextField.getPassword()));
		jdbcDatabase.setOriginalCharsetName(emptyToNull((String) originalCharsetComboBox.getSelectedItem()));
		jdbcDatabase.setNewCharsetName(emptyToNull((String) newCharsetComboBox.getSelectedItem()));
		return jdbcDatabase;
	}

	private static String emptyToNull(String text) {
		// For example, " GBK " gives "GBK", and "   " or null gives null.
		return text == null || text.trim().length() == 0 ? null : text.trim();
	}

	/**
	 * A JDBC driver class and the start of its URLs.
	 */
	public static class DriverURLName {
		private String driver;
		private String url;

		public DriverURLName(String driver, String url) {
			this.driver = driver;
			this.url = url;
		}

		public String getDriver() {
			return driver;
		}

		public String getURL() {
			return url;
		}
	}
}
