/*
 * Modal editor for a check box form element: its name, its label and whether it starts checked.
 * populate copies a CheckBoxFormObject into the controls, and update returns a new object built
 * from them, leaving the populated object untouched.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.CheckBoxFormObject;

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
 * 属性设置
 */
public class CheckBoxFormObjectDialog extends BaseDialog {

    private JTextField  nameTextField;
    /**
     * Labelled "Value" on screen but holds the label: populate reads getLabel and update writes
     * setLabel.
     */
    private JTextField  valueTextField;
    /**
     * Holds the element's checked state, copied by populate and update.
     */
    private JCheckBox   checkCheckBox;

    /**
     * 对话框创建
     * @param	window 容器
     */
    public static CheckBoxFormObjectDialog showWindow( Window window ) {
        if ( window instanceof Frame ) {
            return new CheckBoxFormObjectDialog( (Frame)window );
        } else {
            return new CheckBoxFormObjectDialog( (Dialog)window );
        }
    }

    /**
     * 创建对话框
     * @param parent
     */
    protected CheckBoxFormObjectDialog(Frame parent) {
        super( parent );
        initComponents();
    }

    /**
     * 创建对话框
     * @param parent
     */
    protected CheckBoxFormObjectDialog(Dialog parent) {
        super( parent );
        initComponents();
    }

    /**
     * 对话框构造
     */
    protected void initComponents() {
        super.initComponents();

        JPanel	defaultPane = (JPanel)getContentPane();
        JPanel definationPane = new JPanel(new SpringLayout());

        defaultPane.add( definationPane, BorderLayout.NORTH );
        defaultPane.setBorder( BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Element") + "-" //$NON-NLS-2$
                + Inter.getLocText("Form-CheckBox")) );

        definationPane.add( new JLabel( Inter.getLocText("Name") + ":" ) );

        nameTextField = new JTextField( 20 );
        definationPane.add( DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT) );

        definationPane.add( new JLabel( Inter.getLocText("Value") + ":")  );

        valueTextField = new JTextField( 30 );
        definationPane.add( DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT) );

        // An empty label fills the left cell of the third row, so the check box lines up under the
        // editors and the grid has six cells.
        definationPane.add(  new JLabel("")  );

        checkCheckBox = new JCheckBox( Inter.getLocText("Selected") );
        definationPane.add( checkCheckBox );

        // Three rows by two columns must match the six components added above, the filler label
        // included.
        DesignUtils.makeCompactGrid(definationPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Form-Form_Elemen") + "-" + Inter.getLocText("Form-CheckBox"));
        setSize(360, 280);
        setModal( true );
        GUIUtils.centerWindow( this );
    }

    /**
     * 浏览
     * @param checkBoxFormObject
     */
    public void populate(CheckBoxFormObject checkBoxFormObject) {
        if ( checkBoxFormObject == null ) {
            // A null object leaves the defaults: empty name and value, box unchecked.
            return;
        }

        nameTextField.setText( checkBoxFormObject.getName() );
        // A null label is shown as an empty field rather than the text "null".
        valueTextField.setText( checkBoxFormObject.getLabel() == null ? "" : "" + checkBoxFormObject.getLabel());

        // The check box mirrors isChecked directly, with no conversion.
        checkCheckBox.setSelected(checkBoxFormObject.isChecked());
    }

    /**
     * 更新，返回复选框对象
     */
    public CheckBoxFormObject update() {
        // A fresh object on every call; an empty field is stored as an empty string, not null.
        CheckBoxFormObject checkBoxFormObject = new CheckBoxFormObject();

        checkBoxFormObject.setName(nameTextField.getText());
        checkBoxFormObject.setLabel(valueTextField.getText());
        checkBoxFormObject.setChecked(checkCheckBox.isSelected());

        return checkBoxFormObject;
    }
}
