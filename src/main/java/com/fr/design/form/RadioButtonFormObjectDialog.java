/*
 * Builds a modal dialog that edits a RadioButtonFormObject through a name field, a value field and
 * a selected check box. showWindow chooses the Frame or Dialog constructor from the owner window.
 * Each constructor runs initComponents right after super(parent), so the three fields exist before
 * populate or update is called. populate copies an existing object into the fields, and update
 * reads them back into a newly created object without touching the populated one.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.RadioButtonFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 单选按钮表单对象Dialog
 */
public class RadioButtonFormObjectDialog extends BaseDialog {

    // gui组件
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JCheckBox checkCheckBox;


    /**
     * Only builds the dialog and never makes it visible. A null window fails the instanceof test
     * and goes to the Dialog constructor.
     */
    public static RadioButtonFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new RadioButtonFormObjectDialog((Frame) window);
        } else {
            return new RadioButtonFormObjectDialog((Dialog) window);
        }
    }


    protected RadioButtonFormObjectDialog(Frame parent) {
        super(parent);
        // This runs inside the constructor, so a subclass's own fields are still unassigned while
        // it executes.
        initComponents();
    }

    protected RadioButtonFormObjectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        // Children are added as label and editor pairs, one pair per row, so that makeCompactGrid
        // can arrange them as three rows of two columns.
        final JPanel defintionPane = new JPanel(new SpringLayout());
        defaultPane.add(defintionPane, BorderLayout.NORTH);

        defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
                new StringBuffer().append(Inter.getLocText("Form-Form_Element")).append("-").append(Inter.getLocText("Form-RadioButton")).toString()));

        //name
        defintionPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Name")).append(":").toString()));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));

        // value
        defintionPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Value")).append(":").toString()));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));

        // selected
        defintionPane.add(new JLabel(""));
        // The empty label added just above fills the label column of the third row, which keeps
        // the check box in the editor column.
        checkCheckBox = new JCheckBox(Inter.getLocText("Selected"));
        defintionPane.add(checkCheckBox);

        // The 3 rows and 2 columns must match the six children added above, so a new row needs
        // another pair and a higher row count.
        DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(new StringBuffer().append(Inter.getLocText("Form-Form_Element")).append("-").append(Inter.getLocText("Form-RadioButton")).toString());

        setSize(360, 280);
        // Because the dialog is modal, a later setVisible(true) blocks the caller until the dialog
        // is hidden.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * A null object returns early and leaves the fields as they are, which on a new dialog means
     * empty text and an unticked box.
     */
    public void populate(RadioButtonFormObject radioButtonFormObject) {
        if (radioButtonFormObject == null) {
            return;
        }
        nameTextField.setText(radioButtonFormObject.getName());
        // A null label is shown as empty text.
        valueTextField.setText(radioButtonFormObject.getLabel() == null ? "" : "" + radioButtonFormObject.getLabel());
        checkCheckBox.setSelected(radioButtonFormObject.isChecked());
    }

    /**
     * Each call returns a new object. An empty field gives an empty string, not null, so a label
     * that was null when populated comes back as "".
     */
    public RadioButtonFormObject update() {
        RadioButtonFormObject radioButtonFormObject = new RadioButtonFormObject();

        radioButtonFormObject.setName(nameTextField.getText());
        radioButtonFormObject.setLabel(valueTextField.getText());
        radioButtonFormObject.setChecked(checkCheckBox.isSelected());
        return radioButtonFormObject;
    }
}
