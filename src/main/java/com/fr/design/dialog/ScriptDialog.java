/*
 * A modal dialog for writing an execution script: a formula-definition pane sits on top, a script
 * text area with a check button sits in the middle, and the base dialog's control buttons sit at
 * the bottom. Callers get an instance from showWindow, call populate to load the sheet into the
 * formula pane and the current script into the text area, then show the dialog and read the edited
 * text back with update. The nested pane subclass holds a reference to the dialog and inserts text
 * picked in the formula pane at the caret. The check button evaluates the text with that pane's
 * calculator and reports the result in a message box.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui2.core.FormulaDefinePane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 定义执行脚本对话框.<br>
 *     给出各种函数，运算符等
 */
public class ScriptDialog extends BaseDialog {

    /**
     * 显示一个对话框
     */
	public static ScriptDialog showWindow(Window window) {
		// Any parent that is not a Frame is cast to Dialog, so a window that is neither would make
		// this cast throw ClassCastException.
		if(window instanceof Frame){
			return new ScriptDialog((Frame)window);
		}
		return new ScriptDialog((Dialog)window);
	}

    private  ScriptDialog(Frame parent) {
        super(parent);
        // formulaDefinePane and scriptTextArea are only assigned inside initComponents, so
        // populate, update and the check listener all depend on this call having completed.
        initComponents();
    }

    private ScriptDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        // Base setup runs first; createControlButtonPane, used at the end of this method, is also
        // provided by BaseDialog.
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();

        // The pane gets a reference to this dialog so that applyText can write into
        // scriptTextArea, which is only created a few steps below.
        formulaDefinePane = new MyFormulaDefinePane(this);
        defaultPane.add(formulaDefinePane, BorderLayout.NORTH);

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel textPane = new JPanel();
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(LayoutFactory.createBorderLayout());
        textPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(Inter.getLocText("FormulaD-Script")).append(":").toString()));

        JPanel leftTextPane = new JPanel();
        textPane.add(leftTextPane, BorderLayout.WEST);
        leftTextPane.setLayout(LayoutFactory.createBorderLayout());

        scriptTextArea = new JTextArea();
        textPane.add(new JScrollPane(scriptTextArea), BorderLayout.CENTER);

        JPanel checkValidPane = new JPanel();
        textPane.add(checkValidPane, BorderLayout.EAST);
        checkValidPane.setLayout(LayoutFactory.createBorderLayout());
        checkValidPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        JButton checkValidButton = new JButton(Inter.getLocText("FormulaD-Check_Valid"));
        checkValidPane.add(checkValidButton, BorderLayout.NORTH);
        // checkValidActionListener is non-null here because field initializers run as soon as
        // super(parent) returns, before the constructor calls initComponents.
        checkValidButton.addActionListener(checkValidActionListener);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("FormulaD-Define_Execute_Script"));
        setSize(720, 480);
        setModal(true);
        // The size is set before the window is centred, so centring uses the final 720x480 size.
        GUIUtils.centerWindow(this);
    }

    /**
     * 返回公式.
     * @return  更新后的公式.
     */
    public String update() {
        // Returns the raw text without trimming, unlike the check listener, which trims before it
        // evaluates.
        return scriptTextArea.getText();
    }

    /**
     * 公式对话框填充函数.
     * @param sheet   表格Sheet.
     * @param formula 公式
     */
    public void populate(Report sheet, String formula) {
        this.formulaDefinePane.populate(sheet);
        this.scriptTextArea.setText(formula);
    }


    /**
     * 检查脚本
     */
    ActionListener checkValidActionListener = new ActionListener() {
         // Blank or whitespace-only text is never evaluated and goes straight to the success
         // message.
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            String formulaText = scriptTextArea.getText().trim();
            if (formulaText != null && formulaText.length() > 0) {
                boolean status = true;
                try {
                    // Validity means the pane's calculator evaluates the text to a value (null
                    // when it can't be parsed). Any exception shows its message and suppresses the
                    // success message.
                    if (formulaDefinePane.getCalculator().eval(formulaText) == null) {
                        throw new Exception(Inter.getLocText("FormulaD-Invalid_Formula") + ": " + formulaText);
                    }
                } catch (Exception t) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    // The error box is parented to the designer frame and titled with the product
                    // name; clearing status makes the handler return before the success box is
                    // shown.
                    JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                            t.getMessage(),
                            designerConfigManager.getProductName(),
                            JOptionPane.ERROR_MESSAGE);
                    status = false;
                }
                if (!status) {
                    return;
                }
            }

            // Reached either for blank text or after an evaluation that returned a non-null value.
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    new StringBuffer().append(Inter.getLocText("FormulaD-Valid_Script")).append(".").toString(),
                    designerConfigManager.getProductName(),
                    JOptionPane.INFORMATION_MESSAGE);

        }
    };

    private FormulaDefinePane formulaDefinePane;
    private JTextArea scriptTextArea;

    /**
     * Overrides applyText so that snippets chosen in the formula pane go into the dialog's script
     * area rather than the pane's own editor.
     */
    static class MyFormulaDefinePane extends FormulaDefinePane {
        private final ScriptDialog scriptDialog;

        public MyFormulaDefinePane(ScriptDialog scriptDialog){
            this.scriptDialog = scriptDialog;
        }

        public void applyText(String text) {
            if (text != null && text.length() > 0) {
                scriptDialog.scriptTextArea.insert(text, scriptDialog.scriptTextArea.getCaretPosition());
                // With the caret at 0, inserting "SUM()" leaves the caret at 5. Stepping back one
                // puts it at 4, between the parentheses, so arguments can be typed straight away.
                if (text.endsWith(")")) {
                    scriptDialog.scriptTextArea.setCaretPosition(scriptDialog.scriptTextArea.getCaretPosition() - 1);
                }
                // Focus returns to the text area so the user can keep typing after clicking in the
                // pane.
                scriptDialog.scriptTextArea.requestFocus();
            }
        }
    }

}
