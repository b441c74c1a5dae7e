/*
 * Builds a modal dialog that edits a TextFormObject through a name field, a value field for its
 * text, and two grouped radio buttons that choose text or password type. showWindow chooses the
 * Frame or Dialog constructor from the owner window, and each constructor calls initComponents so
 * the widgets exist before populate or update runs. populate maps the object's integer type onto
 * the buttons. update maps the buttons back to 0 or 1 in a newly created object.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.TextFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 文本格式表单对象Dialog
 */
public class TextFormObjectDialog extends BaseDialog {

    // gui组件
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JRadioButton textRadioButton;
    private JRadioButton passwordRadioButton;


    /**
     * A null window fails the instanceof test and goes to the Dialog constructor.
     */
    public static TextFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new TextFormObjectDialog((Frame) window);
        } else {
            return new TextFormObjectDialog((Dialog) window);
        }
    }


    protected TextFormObjectDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected TextFormObjectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        // Children go in as label and editor pairs, one pair per row. The type row's editor is the
        // whole typePane, so the grid still sees six cells.
        final JPanel defintionPane = new JPanel(new SpringLayout());
        defaultPane.add(defintionPane, BorderLayout.NORTH);

        defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
                new StringBuffer().append(Inter.getLocText("Form-Form_Element")).append("-").append(Inter.getLocText("Text")).toString()));

        //name
        defintionPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Name")).append(":").toString()));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));

        // value
        defintionPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Value")).append(":").toString()));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));

        // type
        JPanel typePane = new JPanel();
        // The pane is one row of two equal cells, one for each radio button.
        typePane.setLayout(new GridLayout(1, 2));
        textRadioButton = new JRadioButton(Inter.getLocText("Text"), true);
        passwordRadioButton = new JRadioButton(Inter.getLocText("Password"));
        // The shared ButtonGroup keeps only one button selected at a time. Text is selected at the
        // start, so a dialog that is never populated shows text.
        ButtonGroup bg = new ButtonGroup();
        bg.add(textRadioButton);
        bg.add(passwordRadioButton);
        typePane.add(textRadioButton);
        typePane.add(passwordRadioButton);

        defintionPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Type")).append(":").toString()));
        defintionPane.add(typePane);

        // The 3 rows by 2 columns must match the six children added above.
        DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(new StringBuffer().append(Inter.getLocText("Form-Form_Element")).append("-").append(Inter.getLocText("Form-Text")).toString());

        setSize(360, 280);
        // Because the dialog is modal, a later setVisible(true) blocks the caller until the dialog
        // is hidden.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(TextFormObject textFormObject) {
        // A null object returns early and keeps the empty fields and the default text selection.
        if (textFormObject == null) {
            return;
        }
        nameTextField.setText(textFormObject.getName());
        // A null text shows as an empty field.
        valueTextField.setText(textFormObject.getText() == null ? "" : "" + textFormObject.getText());
        // type 1: password, otherwise text
        if (textFormObject.getType() == 1) {
            // Selecting one button of the group deselects the other, so no explicit clearing is
            // needed.
            passwordRadioButton.setSelected(true);
        } else {
            textRadioButton.setSelected(true);
        }
    }

    /**
     * Returns a new object on each call, and only 0 or 1 is written as the type. For example, an
     * object populated with type 2 shows as text and comes back with type 0. An empty value field
     * yields "" rather than null.
     */
    public TextFormObject update() {
        TextFormObject textFormObject = new TextFormObject();

        textFormObject.setName(nameTextField.getText());
        textFormObject.setText(valueTextField.getText());
        if (passwordRadioButton.isSelected()) {
            textFormObject.setType(1);
        } else {
            textFormObject.setType(0);
        }
        return textFormObject;
    }
}
