/*
 * Modal editor for form-level settings: name, action URL, method and target. A Default check box
 * stands for an empty action: when checked, the action field is disabled and update stores "", and
 * populate checks it whenever the stored action is null or empty. update returns a new
 * FormDefinition built from the controls rather than changing the one passed in.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.FormDefinition;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 属性设置
 */
public class FormDefinitionDialog extends BaseDialog {

    private JTextField      nameTextField;
    /**
     * Starts with placeholder text, which stays until populate or the user replaces it.
     */
    private JTextField      actionTextField;
    /**
     * Checked means "no explicit action"; its listener keeps the action field disabled while
     * checked.
     */
    private JCheckBox       defaultCheckBox;

    /**
     * Both combos are fixed lists whose first entry is empty, so no choice is the initial state.
     */
    private JComboBox     methodComboBox;
    private JComboBox     targetCombox;

    /**
     * 对话框创建
     * @param	window 容器
     */
    public static FormDefinitionDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new FormDefinitionDialog((Frame)window);
        } else {
            return new FormDefinitionDialog((Dialog)window);
        }
    }

    /**
     * 创建对话框
     * @param parent
     */
    protected FormDefinitionDialog(Frame parent) {
        super( parent );
        initComponents();
    }

    /**
     * 创建对话框
     * @param parent
     */
    protected FormDefinitionDialog(Dialog parent) {
        super( parent );
        initComponents();
    }

    /**
     * 对话框构造
     */
    protected void initComponents() {
        super.initComponents();

        JPanel	defaultPane = (JPanel)getContentPane();
        JPanel formPane = new JPanel(new SpringLayout());
        defaultPane.add( formPane, BorderLayout.NORTH );
        formPane.setBorder( BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Definition")) );

        formPane.add( new JLabel( Inter.getLocText("Name") + ":" ) );
        // "Form1" is the name shown for a form that is never populated.
        nameTextField = new JTextField( "Form1", 24 );
        formPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT) );

        JPanel actionPane = new JPanel();
        actionPane.setLayout(new BorderLayout(2, 0));
        actionTextField = new JTextField("http://.../FormServlet", 18);
        defaultCheckBox = new JCheckBox(Inter.getLocText("Default"));
        // The listener also fires when populate calls setSelected, so the field's enabled state
        // follows the box whether the user or the code changes it.
        defaultCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if(defaultCheckBox.isSelected()) {
                    actionTextField.setEnabled(false);
                } else {
                    actionTextField.setEnabled(true);
                }

            }
        }
        );

        actionPane.add(actionTextField, BorderLayout.CENTER);
        actionPane.add(defaultCheckBox, BorderLayout.EAST);
        formPane.add(new JLabel(Inter.getLocText("Form-Action") + ":"));
        formPane.add(actionPane);

        //method
        JLabel methodLabel = new JLabel(Inter.getLocText("Form-Method") + ":");
        methodComboBox = new JComboBox();
        // The empty first item is selected initially, and update then stores "".
        methodComboBox.addItem("");
        methodComboBox.addItem("get");
        methodComboBox.addItem("post");
        formPane.add(methodLabel);
        formPane.add(DesignUtils.createFlowLayoutPane(methodComboBox, FlowLayout.LEFT));

        //target
        JLabel targetLabel = new JLabel(Inter.getLocText("Form-Target") + ":");
        targetCombox = new JComboBox();
        targetCombox.addItem("");
        targetCombox.addItem("_blank");
        targetCombox.addItem("_parent");
        targetCombox.addItem("_self");
        targetCombox.addItem("_top");

        formPane.add(targetLabel);
        formPane.add(DesignUtils.createFlowLayoutPane(targetCombox, FlowLayout.LEFT));

        // Four rows by two columns must match the eight components added above.
        DesignUtils.makeCompactGrid(formPane, 4, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Form-Form_Definition"));
        setSize(460, 280);
        setModal( true );
        GUIUtils.centerWindow( this );
    }

    /**
     * 浏览
     * @param formDefinition
     */
    public void populate(FormDefinition formDefinition) {
        if ( formDefinition == null ) {
            // A null definition leaves the defaults: name "Form1", placeholder action, Default
            // unchecked, empty method and target.
            return;
        }

        nameTextField.setText( formDefinition.getName() );

        // A non-empty action unchecks Default, re-enabling the field through the listener; null or
        // "" checks it and clears the field.
        if (formDefinition.getAction() != null && formDefinition.getAction().length() > 0) {
            defaultCheckBox.setSelected(false);
            actionTextField.setText(formDefinition.getAction());
        } else {
            defaultCheckBox.setSelected(true);
            actionTextField.setText("");
        }

        // A non-editable combo ignores a value that is not among its items, keeping the previous
        // choice.
        methodComboBox.setSelectedItem(formDefinition.getMethod());
        targetCombox.setSelectedItem(formDefinition.getTarget());
    }

    /**
     * 更新，得到 modify
     */
    public FormDefinition update() {
        FormDefinition formDefinition = new FormDefinition();

        formDefinition.setName(nameTextField.getText());
        // While Default is checked, any typed action text is dropped and "" is stored.
        if (defaultCheckBox.isSelected()) {
            formDefinition.setAction("");
        } else {
            formDefinition.setAction(actionTextField.getText());
        }
        // Concatenating with "" turns the selected item into a String; the empty first item gives
        // "".
        formDefinition.setMethod("" + methodComboBox.getSelectedItem());
        formDefinition.setTarget("" + targetCombox.getSelectedItem());

        return formDefinition;
    }

}
