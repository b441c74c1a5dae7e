package com.fr.design.data.source.selectwizard;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.impl.Database;
import com.fr.design.data.source.selectwizard.syntax.SQLParser;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * query builder dialog
 */
public class QueryBuilderDialog extends BaseDialog{
    public static int counter = 0;

    private QueryBuilder builder;
    private JMenuItem[] m_actions;

    private Database database;

    /**
     * The owner must be a Frame or a Dialog, because any other Window fails the cast.
     */
    public static QueryBuilderDialog showWindow(Window window){
        if (window instanceof Frame) {
            return new QueryBuilderDialog((Frame)window);
        } else {
            return new QueryBuilderDialog((Dialog)window);
        }
    }

    private QueryBuilderDialog(Frame parent){
        super(parent);
        this.initComponents();
    }

    private QueryBuilderDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }


    protected void initComponents(){
        super.initComponents();
        this.setResizable(false);
        JPanel defaultPane = (JPanel)this.getContentPane();
        // The builder must exist before initMenuActions, which reads the builder's action map.
        defaultPane.add(builder = new QueryBuilder(), "Center");
        builder.setBorder(BorderFactory.createEtchedBorder());
        initMenuActions();
        this.setModal(true);
        this.setSize(800, 600);
        this.setTitle(new StringBuffer().append(Inter.getLocText("Wizard")).append("...").toString());
        defaultPane.add(this.createControlButtonPane(), "South");
        // Centering comes after setSize so it places the dialog by its final 800x600 size.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * populate the builder with the database and parse the sql into its model.
     * @param database:Database
     * @param sql: the string in the content
     * @throws Exception if populating or parsing fails
     */
    public void populate(Database database, String sql)throws Exception{
        // The database is stored and loaded before parsing, so if parsing throws, the new database
        // stays set while the builder keeps its previous model.
        this.database = database;
        builder.populate(database);
        QueryModel qm = SQLParser.toQueryModel(sql);
        builder.setModel(qm);
    }

    /**
     * get the model of the builder
     * @return the model
     */
    public QueryModel update(){
        return builder.getModel();
    }

    private void initMenuActions() {
        // Null entries mark separator positions, so callers of getMenuActions must expect nulls in
        // the array.
        m_actions = new JMenuItem[] { null, // menu separator
         new JMenuItem(builder.getActionMap().get("entities-arrange")),
         new JMenuItem(builder.getActionMap().get("entities-pack")),
         new JMenuItem(builder.getActionMap().get("entities-remove")),
         null, // menu separator
         new JMenuItem(builder.getActionMap().get("copy-syntax")), };
    }

    public JMenuItem[] getMenuActions(){
        return m_actions;
    }

    /**
     * set the model of the builder
     * @param model:QueryModel
     */
    public final void setModel(QueryModel model){
        builder.setModel(model);
    }

    /**
     * get the database of the dialog.
     * @return the database
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * set the database of the dialog.
     * @param database:Database
     */
    public void setDatabase(Database database) {
        this.database = database;
    }
}
