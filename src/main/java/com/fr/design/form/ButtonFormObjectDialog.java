/*
 * Modal editor for a form button's name, label and type. populate copies an existing
 * ButtonFormObject into the fields, and update builds a new object from the current field values
 * rather than changing the one passed in, so callers must keep the returned object. The int type
 * code is shown as three mutually exclusive radio buttons.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.ButtonFormObject;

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
 * 属性设置
 */
public class ButtonFormObjectDialog extends BaseDialog {

    private JTextField  nameTextField;
    /**
     * Labelled "Value" on screen but holds the button label: populate reads getLabel and update
     * writes setLabel.
     */
    private JTextField  valueTextField;
    /**
     * The three radio buttons stand for type codes 0 (button), 1 (submit) and 2 (reset).
     */
    private JRadioButton    buttonRadioButton;
    private JRadioButton    submitRadioButton;
    private JRadioButton    resetRadioButton;

    /**
     * 对话框显示
     * @param	window 容器
     */
    public static ButtonFormObjectDialog showWindow( Window window ) {
        if ( window instanceof Frame ) {
            return new ButtonFormObjectDialog( (Frame)window );
        } else {
            return new ButtonFormObjectDialog( (Dialog)window );
        }
    }

    /**
     * 对话框创建
     * @param parent
     */
    protected ButtonFormObjectDialog(Frame parent) {
        super( parent );
        initComponents();
    }

    /**
     * 对话框创建
     * @param parent
     */
    protected ButtonFormObjectDialog(Dialog parent) {
        super( parent );
        initComponents();
    }

    /**
     * 对话框构造
     */
    protected void initComponents() {
        super.initComponents();

        JPanel	defaultPane = (JPanel)getContentPane();

        // SpringLayout grid filled row by row, each row a label followed by its editor.
        JPanel definationPane = new JPanel(new SpringLayout());

        defaultPane.add( definationPane, BorderLayout.NORTH );
        defaultPane.setBorder( BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Element") + "-" //$NON-NLS-2$
                + Inter.getLocText("Form-Button")) );

        definationPane.add( new JLabel( Inter.getLocText("Name") + ":" ) );

        nameTextField = new JTextField( 20 );
        definationPane.add( DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT) );

        definationPane.add( new JLabel( Inter.getLocText("Value") + ":" ) );

        valueTextField = new JTextField( 30 );
        definationPane.add( DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT) );

        JPanel typePane = new JPanel();
        // One row of three equal cells, one per radio button.
        typePane.setLayout(new GridLayout(1, 3));
        buttonRadioButton = new JRadioButton(Inter.getLocText("Form-Button"));
        // Submit starts selected, so a dialog never populated, or populated with null, yields type
        // 1.
        submitRadioButton = new JRadioButton(Inter.getLocText("Submit"), true);
        resetRadioButton = new JRadioButton(Inter.getLocText("Form-Reset"));
        // The group allows only one selection, so exactly one branch of update's type chain
        // applies.
        ButtonGroup bg = new ButtonGroup();
        bg.add(buttonRadioButton);
        bg.add(submitRadioButton);
        bg.add(resetRadioButton);
        typePane.add(buttonRadioButton);
        typePane.add(submitRadioButton);
        typePane.add(resetRadioButton);
        definationPane.add( new JLabel( Inter.getLocText("Type") + ":")  );
        definationPane.add(typePane);

        // Three rows by two columns must match the six components added above; adding a field
        // means raising the row count. The numbers are initial x/y offsets and x/y gaps.
        DesignUtils.makeCompactGrid(definationPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Form-Form_Elemen") + "-" + Inter.getLocText("Form-Button"));
        setSize(360, 280);
        setModal( true );
        GUIUtils.centerWindow( this );
    }

    /**
     * 如有记录，对话框浏览
     * @param buttonFormObject
     */
    public void populate(ButtonFormObject buttonFormObject) {
        if ( buttonFormObject == null ) {
            // A null object leaves the defaults: empty name and value, Submit selected.
            return;
        }

        nameTextField.setText( buttonFormObject.getName() );
        // A null label is shown as an empty field rather than the text "null".
        valueTextField.setText( buttonFormObject.getLabel() == null ? "" : "" + buttonFormObject.getLabel());

        // 类型: 1 提交, 0 按钮, 其他为重置
        if  (buttonFormObject.getType() == 1) {
            submitRadioButton.setSelected(true);
        } else if (buttonFormObject.getType() == 0) {
            buttonRadioButton.setSelected(true);
        } else {
            // Any code other than 0 or 1 selects Reset, and update writes Reset back as 2; e.g. a
            // stored type 5 comes back as 2.
            resetRadioButton.setSelected(true);
        }
    }

    /**
     * 更新，返回modify
     */
    public ButtonFormObject update() {
        // A fresh object is built on every call; name and label are taken exactly as typed.
        ButtonFormObject buttonFormObject = new ButtonFormObject();

        buttonFormObject.setName(nameTextField.getText());
        buttonFormObject.setLabel(valueTextField.getText());

        // 类型: 1 提交, 0 按钮, 2 重置
        if (submitRadioButton.isSelected()) {
            buttonFormObject.setType(1);
        } else if (buttonRadioButton.isSelected()) {
            buttonFormObject.setType(0);
        } else {
            // Reached only when Reset is selected.
            buttonFormObject.setType(2);
        }


        return buttonFormObject;
    }
}
