/*
 * A modal dialog for editing a QueryTokens.DefaultExpression as free text. showWindow chooses the
 * Frame or Dialog constructor by the owner's type. Each builder-taking constructor chains to a
 * bare super constructor, stores the builder, then builds the UI, so the text area exists before
 * populate is called. Callers populate with a token, show the dialog, then call update, which
 * writes the edited text back into that same token.
 */
package com.fr.design.data.source.selectwizard;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.data.source.selectwizard.syntax.QueryTokens;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MaskExpressionDialog extends BaseDialog{
    private static final long serialVersionUID = 1L;
    private QueryTokens.DefaultExpression querytoken = null;
    private QueryBuilder builder;
    private JTextArea value;

    public static MaskExpressionDialog showWindow(Window window,QueryBuilder builder) {
        if (window instanceof Frame) {
            return new MaskExpressionDialog((Frame) window,builder);
        } else {
            return new MaskExpressionDialog((Dialog) window,builder);
        }
    }

    private MaskExpressionDialog(Frame parent,QueryBuilder builder) {
        this(parent);
        this.builder = builder;
        initComponents();
    }

    private MaskExpressionDialog(Dialog parent,QueryBuilder builder) {
        this(parent);
        this.builder = builder;
        initComponents();
    }

    private MaskExpressionDialog(Frame parent) {
        super(parent);
    }

    private MaskExpressionDialog(Dialog parent) {
        super(parent);
    }
    /**
     * init the components of the dialog
     */
    public void initComponents() {
        this.setTitle(Inter.getLocText("SQLWizard-select_expression"));
        this.setSize(400, 200);
        JPanel defaultPane = (JPanel)this.getContentPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        // The text area is assigned inside the scroll pane's constructor call, so the setters
        // below configure the component already placed in the center.
        JScrollPane scrollPane = new JScrollPane(value = new JTextArea());
        defaultPane.add(scrollPane, "Center");
        value.setWrapStyleWord(true);
        value.setLineWrap(true);
        value.setColumns(45);
        value.setRows(10);
        defaultPane.add(this.createControlButtonPane(), "South");
        // Being modal, showing the dialog blocks the caller until it closes, so update can be read
        // straight afterwards.
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * show the given DefaultExpression in the text area
     * @param token : DefaultExpression
     */
    public void populate(QueryTokens.DefaultExpression token) {
        querytoken = token;
        // An empty token is shown as blank text rather than through its toString form.
        if (querytoken.isEmpty()) {
            value.setText("");
        } else {
            value.setText(querytoken.toString());
        }
    }

    /**
     * set the value of querytoken
     * @return querytoken
     */
    public QueryTokens.DefaultExpression update() {
        // populate must run first, because querytoken starts as null; the token passed there is
        // changed in place and returned.
        querytoken.set(value.getText());
        return querytoken;
    }

    /**
     * get the QueryBuilder
     * @return the builder
     */
    public QueryBuilder getBuilder() {
        return builder;
    }

    /**
     * set the QueryBuilder
     * @param builder : QueryBuilder
     */
    public void setBuilder(QueryBuilder builder) {
        this.builder = builder;
    }
}
