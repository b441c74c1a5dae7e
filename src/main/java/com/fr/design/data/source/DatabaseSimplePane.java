/*
 * Builds the simple database-connection form: a titled panel whose top row holds labelled driver,
 * URL and username/password rows on the left and a connection test button on the right. The driver
 * combo box is filled from the inherited driver/URL list. The wizard button next to the URL field
 * looks up the typed or chosen driver in that same list and prefills the URL. The wizard listener
 * is a field initializer, so it is already set when the constructor body runs initComponents.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DatabaseSimplePane extends DatabasePane {
	JComboBox driverComboBox;
	JTextField urlTextField, userNameTextField;
	JTextField passwordTextField;
	
	/**
	 * The constructor body runs after instance field initializers, so driverUrlNameActionListener
	 * is already assigned when initComponents registers it.
	 */
	public DatabaseSimplePane() {
		initComponents();
	}

	protected void initComponents() {
		// The parent sets up its own state first; this method then replaces the border and layout.
		super.initComponents();
		
		setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Database")));
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel defaultPane = new JPanel();
		northPane.add(defaultPane, BorderLayout.WEST);
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 0));
		defaultPane.setLayout(new BorderLayout(4, 4));
		
		JPanel leftLabelPane = new JPanel();
		defaultPane.add(leftLabelPane, BorderLayout.WEST);
		// Three label rows in a grid, matched one-to-one and in the same order with the three rows
		// added to centerComponentPane below.
		leftLabelPane.setLayout(new GridLayout(3, 1, 2, 4));
		leftLabelPane.add(new JLabel(Inter.getLocText("Driver") + ":"));
		leftLabelPane.add(new JLabel(Inter.getLocText("URL") + ":"));
		leftLabelPane.add(new JLabel(Inter.getLocText("Username") + ":"));
		
		JPanel centerComponentPane = new JPanel();
		defaultPane.add(centerComponentPane, BorderLayout.CENTER);
		centerComponentPane.setLayout(new BoxLayout(centerComponentPane,BoxLayout.Y_AXIS));
		
		driverComboBox = new JComboBox();
		// Editable so that a driver class not in the list can be typed; the wizard reads the
		// editor text, not the selected item.
		driverComboBox.setEditable(true);
		for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
			driverComboBox.addItem(((DriverURLName) jdbcDriverUrlNameList.get(i)).getDriver());
		}
		urlTextField = new JTextField(40);
		
		JButton wizardButton = new JButton(".");
        wizardButton.setToolTipText(Inter.getLocText("Wizard")+"...");
        wizardButton.addActionListener(driverUrlNameActionListener);
        // Width 25, with the height taken from the URL field's preferred height so the button
        // lines up with the field beside it.
        wizardButton.setPreferredSize(new Dimension(25,(int)urlTextField.getPreferredSize().height));
        
		JPanel userpassPane = new JPanel();
		userpassPane.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		userNameTextField = new JTextField(15);
		userpassPane.add(userNameTextField);
		passwordTextField = new JPasswordField(15);
		userpassPane.add(Box.createHorizontalStrut(32));
		userpassPane.add(new JLabel(Inter.getLocText("Password") + ": "));
		userpassPane.add(passwordTextField);
		
		JButton testButton = new JButton((Inter.getLocText("Datasource-Test...")));
		northPane.add(testButton,BorderLayout.EAST);
        testButton.addActionListener(testConnectionActionListener);
        
        // Each row is wrapped in a left-aligned flow panel, so under the vertical box layout the
        // fields keep their preferred width and stay aligned with the labels.
        centerComponentPane.add(createLeftPane(driverComboBox));
        centerComponentPane.add(createLeftPane(urlTextField,wizardButton));
        centerComponentPane.add(createLeftPane(userpassPane));
        

	}
	
    ActionListener driverUrlNameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Reads the editor's current text, so a typed driver name counts even if it was never
            // picked from the list.
            String driverName = (String) driverComboBox.getEditor().getItem();
            if (driverName == null || driverName.length() <= 0) {
                return;
            }

            DatabasePane.DriverURLName driverUrlName = null;
            // There is no break, so if several entries share the driver, the last match sets the
            // text; a match whose URL is U fills the field with U followed by "DatabaseName".
            for (int i = 0; i < DatabasePane.jdbcDriverUrlNameList.size(); i++) {
                driverUrlName = (DatabasePane.DriverURLName) DatabasePane.jdbcDriverUrlNameList.get(i);
                if (driverUrlName.getDriver().equals(driverName)) {
                    urlTextField.setText(driverUrlName.getURL() + "DatabaseName");
                }
            }
        }
    };
    
    private JPanel createLeftPane(JComponent comp){
            // Shorthand for a row with a single component.
            return createLeftPane(comp, null);
    }
    
    private JPanel createLeftPane(JComponent comp,JComponent comp2){
            JPanel leftPane = new JPanel();
            // Rows are left-aligned with 2-pixel gaps; a null second component is simply not
            // added.
            leftPane.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
            leftPane.add(comp);
            if (comp2 != null){
                    leftPane.add(comp2);
            }
            return leftPane;
    }
}
