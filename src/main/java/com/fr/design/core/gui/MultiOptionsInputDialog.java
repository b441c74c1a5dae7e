/*
 * Modal input dialog with an optional message, one text field and an optional row of radio buttons
 * supplied by the caller. showWindow picks the Frame or Dialog constructor by the parent's type.
 * The private constructors store the arguments and then call initComponents, which lays out the
 * content pane and adds BaseDialog's control buttons. It then packs, sets modality and centers the
 * window. The caller reads the typed text through getInputString and the chosen type from its own
 * radio buttons, since the dialog keeps no selection state.
 */
package com.fr.design.core.gui;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 多个选项，单个文本框输入框的输入对话框
 * <p/>
 * 只改变了输入框，交互方式和基类一样
 */
public class MultiOptionsInputDialog
        extends BaseDialog {

    private String title;
    private String message;

    private JRadioButton[] multiTypeName;
    private int initType;

    private JTextField inputText;


    public static MultiOptionsInputDialog showWindow(Window parent, String title,
                                                     String message, JRadioButton[] multiTypeName, int initType) {

        // The parent must be a Frame or a Dialog. Any other Window subtype fails the cast to
        // Dialog with a ClassCastException.
        if (parent instanceof Frame) {
            return new MultiOptionsInputDialog((Frame) parent, title, message, multiTypeName, initType);
        } else {
            return new MultiOptionsInputDialog((Dialog) parent, title, message, multiTypeName, initType);
        }
    }

    /**
     * These constructors build no components, since initComponents runs only from the private
     * constructors below.
     */
    protected MultiOptionsInputDialog(Frame parent) {
        super(parent);
    }

    protected MultiOptionsInputDialog(Dialog parent) {
        super(parent);
    }


    private MultiOptionsInputDialog(Frame parent, String title,
                                    String message, JRadioButton[] multiTypeName, int initType) {
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        // initComponents must come after the fields are set, because it reads title, message,
        // multiTypeName and initType.
        this.initComponents();
    }


    private MultiOptionsInputDialog(Dialog parent, String title,
                                    String message, JRadioButton[] multiTypeName, int initType) {
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        this.initComponents();
    }

    /**
     * 初始化各个组件。
     */
    protected void initComponents() {
        this.setTitle(title);

        JPanel defaultPane = (JPanel) this.getContentPane();
        defaultPane.setLayout(new BorderLayout(10, 10));
        defaultPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

        JPanel centerPane = new JPanel();
        centerPane.setLayout(new BorderLayout(4, 4));

        if (message != null) {
            centerPane.add(new JLabel(message, SwingConstants.LEFT),
                    BorderLayout.NORTH);
        }

        if (multiTypeName != null) {
            JPanel radioButtonPane = new JPanel();
            radioButtonPane.setLayout(new FlowLayout());
            radioButtonPane.add(new JLabel(Inter.getLocText("Type") + ":"));

            ButtonGroup bg = new ButtonGroup();
            // All buttons join one ButtonGroup, so at most one stays selected. An initType outside
            // 0 to length minus one selects none; for example, -1 with three buttons leaves all
            // three clear.
            for (int i = 0; i < multiTypeName.length; i++) {
                bg.add(multiTypeName[i]);
                radioButtonPane.add(multiTypeName[i]);
                if (i == initType) {
                    multiTypeName[i].setSelected(true);
                }
            }

            centerPane.add(radioButtonPane, BorderLayout.SOUTH);
        }

        inputText = new JTextField();
        // The preferred size gives the field a width of 150 before pack computes the dialog's size
        // from its children.
        inputText.setPreferredSize(new Dimension(150, 20));
        centerPane.add(inputText, BorderLayout.CENTER);

        defaultPane.add(centerPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);


        this.pack();

        // Because the dialog is modal, a caller's setVisible(true) blocks until the dialog is
        // hidden, so getInputString can be read right after it returns.
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }


    /**
     * 返回用户输入的字符串
     *
     * @return 字符串
     */
    public String getInputString() {
        // Returns an empty string when nothing was typed. The text is read no matter which control
        // button closed the dialog.
        return this.inputText.getText();
    }

}
