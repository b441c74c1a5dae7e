/*
 * Modal dialog that edits a report's write attributes on two tabs: an SQL write list pane and a
 * value-verifier pane. populate copies the report's ReportWriteAttr into both panes. update writes
 * both panes back into that same attribute, creating and attaching one when the report has none.
 * The verifier pane keeps an in-memory list that its table model shares by reference; each button
 * listener changes that list, fires a table data change and restores a selection. Adding or
 * editing opens a nested modal dialog, and its text fields are turned into a fresh ValueVerifier
 * only when its return value is 0.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * This class define the report write property dialog.
 */

public class ReportWriteAttrDialog extends BaseDialog{
    /**
     * Holds the SQL write settings tab; populate and update call it before the verifier tab.
     */
    private WriteSQLAttrListPane writeSQLAttrListPane;
    private ValueVerifierEditPane valueVerifierEditPane;
    
    /**
     * Creates the dialog for the given parent window.
     */
    public static ReportWriteAttrDialog showWindow(Window window){
        // Any window that is not a Frame is cast to Dialog, so the dialog can be owned by either
        // kind of window.
        if(window instanceof Frame) {
            return new ReportWriteAttrDialog((Frame)window);
        } else {
            return new ReportWriteAttrDialog((Dialog)window);
        }
    }
    
    protected ReportWriteAttrDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected ReportWriteAttrDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel)this.getContentPane();

        // SCROLL_TAB_LAYOUT keeps the tabs on one row with scroll arrows instead of wrapping them
        // onto several rows.
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        defaultPane.add(tabbedPane, BorderLayout.CENTER);

        writeSQLAttrListPane = new WriteSQLAttrListPane();
        valueVerifierEditPane = new ValueVerifierEditPane(this);

        tabbedPane.addTab(Inter.getLocText("RWA-Update/Insert(SQL)"), writeSQLAttrListPane);
        tabbedPane.addTab(Inter.getLocText("Verify-Data_Verify"), valueVerifierEditPane);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ReportD-Report_Write_Attributes"));
        this.setSize(660, 500);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * A null report leaves both panes as they are.
     */
    public void populate(Report report){
        if (report == null) return;
        ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
        // Use an empty write attribute when the report has none.
        if (reportWriteAttr == null) {
            // This fallback is not set on the report, so populate by itself never changes the
            // report.
            reportWriteAttr = new ReportWriteAttr();
        }
        writeSQLAttrListPane.populate(reportWriteAttr);
        valueVerifierEditPane.populate(reportWriteAttr);
    }

    /**
     * Unlike populate, a missing attribute is created and set on the report first, so after this
     * call a non-null report always holds one.
     */
    public void update(Report report){
        if (report == null) return;
        ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
        if (reportWriteAttr == null) {
            reportWriteAttr = new ReportWriteAttr();
            report.setReportWriteAttr(reportWriteAttr);
        }
        // Both panes write into the same ReportWriteAttr object; the verifier pane clears and
        // refills only the verifiers.
        writeSQLAttrListPane.update(reportWriteAttr);
        valueVerifierEditPane.update(reportWriteAttr);
    }

    /**
     * This class is the pane to edit the value verifiers of the report write attributes.
     */
    static class ValueVerifierEditPane extends JPanel {
        protected JTable dataVerifyTable;
        /**
         * Working copy of the verifiers, in display order. The table model holds this same list,
         * so changes made here appear after fireTableDataChanged, and update copies the list back
         * in this order.
         */
        private java.util.List dataVerifyList;
        private final ReportWriteAttrDialog reportWriteAttrDialog;

        public ValueVerifierEditPane(ReportWriteAttrDialog reportWriteAttrDialog) {
            super();
            this.reportWriteAttrDialog = reportWriteAttrDialog;
            dataVerifyTable = new JTable();
            dataVerifyList = new ArrayList();
            this.setLayout(new BorderLayout(4, 2));

            // Value validation table.
            dataVerifyTable.setModel(new ValueVerifyTableModel(this, dataVerifyList));
            // Single selection lets each button act on the one row index that getSelectedRow
            // returns.
            dataVerifyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            dataVerifyTable.setShowHorizontalLines(true);
            this.add(new JScrollPane(dataVerifyTable), BorderLayout.CENTER);

            // Control button pane.
            JPanel rightPane = new JPanel();
            this.add(rightPane, BorderLayout.EAST);
            rightPane.setLayout(LayoutFactory.createBorderLayout());

            JPanel controlPane = new JPanel();
            rightPane.add(controlPane, BorderLayout.NORTH);
            // One grid row per button, for five buttons; placing the grid in the north of the
            // right pane keeps the buttons at their preferred height.
            controlPane.setLayout(new GridLayout(5,1,0,2));

            // Add.
            JButton addButton = new JButton(Inter.getLocText("Add"));
            addButton.setMnemonic('A');
            addButton.addActionListener(new AddActionListener());
            controlPane.add(addButton);

            // Remove.
            JButton removeButton = new JButton(Inter.getLocText("Remove"));
            removeButton.setMnemonic('R');
            removeButton.addActionListener(new RemoveActionListener());
            controlPane.add(removeButton);

            // Edit.
            JButton editButton = new JButton(Inter.getLocText("Edit"));
            editButton.setMnemonic('E');
            editButton.addActionListener(new EditActionListener());
            controlPane.add(editButton);

            // Move up .
            JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
            moveUpButton.setMnemonic('U');
            moveUpButton.addActionListener(new MoveUpActionListener());
            controlPane.add(moveUpButton);

            // Move Down.
            JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
            moveDownButton.setMnemonic('D');
            moveDownButton.addActionListener(new MoveDownActionListener());
            controlPane.add(moveDownButton);
        }

        /**
         * Clears the list, then reloads it from the attribute by index, and selects the first row
         * when at least one verifier was loaded; a null attribute leaves the list empty.
         */
        public void populate(ReportWriteAttr reportWriteAttr) {
            dataVerifyList.clear();

            if (reportWriteAttr == null) return;
            int count = reportWriteAttr.getValueVerifierCount();
            for(int i = 0; i < count; i++){
                dataVerifyList.add(reportWriteAttr.getValueVerifier(i));
            }
            if (count > 0) {
                ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }

        public void update(ReportWriteAttr reportWriteAttr) {
            // Replaces the attribute's verifiers with the list's entries in list order; the
            // attribute must not be null.
            reportWriteAttr.clearValueVerifiers();
            for (int i = 0; i < dataVerifyList.size(); i++) {
                reportWriteAttr.addValueVerifier((ValueVerifier)dataVerifyList.get(i));
            }
        }

        /**
         * Add fills the nested dialog from a blank ValueVerifier; because that dialog is modal,
         * setVisible blocks until it closes.
         */
        public class AddActionListener implements ActionListener{
            public void actionPerformed(ActionEvent e) {
                ValueVerifier valueVerifier = new ValueVerifier();
                // The nested dialog is owned by the window that contains this pane; a Frame
                // ancestor gets the Frame constructor and any other ancestor is cast to Dialog.
                Window parentWindow = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                ValueVerifierDialog valueVerifierDialog;
                if (parentWindow instanceof Frame) {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (java.awt.Frame)parentWindow);
                } else {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (java.awt.Dialog)parentWindow);
                }
                valueVerifierDialog.populate(valueVerifier);
                valueVerifierDialog.setVisible(true);
                int returnValue = valueVerifierDialog.getReturnValue();

                // Only a return value of 0 keeps the result. update builds a new verifier from the
                // text fields, which is appended and selected as the last row; with three rows
                // already, the new one becomes row 3.
                if (returnValue == 0) {
                    dataVerifyList.add(valueVerifierDialog.update());
                    ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(dataVerifyList.size() - 1, dataVerifyList.size() - 1);
                }
            }
        }

        public class RemoveActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                // Remove deletes the selected row and then keeps a selection near it.
                int row = dataVerifyTable.getSelectedRow();
                if (row < 0 || row >= dataVerifyList.size()) return;  //if not selected any, unnecessary to remove.

                dataVerifyList.remove(row);
                ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                // If rows remain, the same index is reselected when it still exists, otherwise the
                // row above. Removing row 2 of three leaves two rows, so row 1 is selected;
                // removing row 1 of three selects the entry that moved into row 1.
                if (dataVerifyTable.getRowCount() > 0 && row >= 0) {
                    if (dataVerifyTable.getRowCount() > row){
                        dataVerifyTable.getSelectionModel().setSelectionInterval(row, row);
                    } else if (row > 0) {
                        dataVerifyTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
                    }
                }
            }
        }

        /**
         * Edit fills the dialog from the stored verifier but never changes that object: update
         * returns a new ValueVerifier, which replaces the list entry only on a return value of 0.
         */
        public class EditActionListener implements ActionListener{
            public void actionPerformed(ActionEvent e) {
                int row = dataVerifyTable.getSelectedRow();
                if (row < 0 || row >= dataVerifyList.size()) return;
                ValueVerifier valueVerifier = (ValueVerifier)dataVerifyList.get(row);
                Window parentWindow = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                ValueVerifierDialog valueVerifierDialog;
                if (parentWindow instanceof Frame) {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (java.awt.Frame)parentWindow);
                } else {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (java.awt.Dialog)parentWindow);
                }
                valueVerifierDialog.populate(valueVerifier);
                valueVerifierDialog.setVisible(true);
                int returnValue = valueVerifierDialog.getReturnValue();
                if (returnValue == 0) {
                    dataVerifyList.set(row, valueVerifierDialog.update());
                    ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(row, row);
                }
            }
        }

        public class MoveUpActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int row = dataVerifyTable.getSelectedRow();
                // Row 0 cannot move up, and no selection (-1) also returns here.
                if (row < 1 || row >= dataVerifyList.size()) return;
                // Swap the selected verifier with the one above it.
                Object tempObj = dataVerifyList.get(row);
                dataVerifyList.set(row, dataVerifyList.get(row - 1));
                dataVerifyList.set(row - 1, tempObj);

                ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                // The selection follows the moved entry, so moving row 2 up selects row 1.
                dataVerifyTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
            }
        }

        public class MoveDownActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int row = dataVerifyTable.getSelectedRow();
                // The last row cannot move down: with four rows, row 3 returns here, while row 2
                // swaps with row 3.
                if (row < 0 || row >= dataVerifyList.size() - 1) return;
                // Swap the selected verifier with the one below it.
                Object tempObj = dataVerifyList.get(row);
                dataVerifyList.set(row, dataVerifyList.get(row + 1));
                dataVerifyList.set(row + 1, tempObj);

                ((AbstractTableModel)dataVerifyTable.getModel()).fireTableDataChanged();
                // The selection follows the moved entry to its new index.
                dataVerifyTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
            }
        }


        /**
         * Read-only two-column view over the pane's verifier list, with the expression in column 0
         * and the message in column 1.
         */
        static class ValueVerifyTableModel extends AbstractTableModel {
            String[] columnNames;
            private java.util.List dataVerifyList;
            private final ValueVerifierEditPane editPane;

            public ValueVerifyTableModel(ValueVerifierEditPane editPane, java.util.List parameterList) {
                super();
                this.editPane = editPane;
                columnNames = new String[]{Inter.getLocText("Verify-Verify_Formula"),
                                           Inter.getLocText("Verify-Error_Information")};
                dataVerifyList = new ArrayList();
                // The pane's list replaces the one created just above, so the model reads the
                // pane's live list by reference rather than a separate list.
                dataVerifyList = parameterList;
            }

            public String getColumnName(int col) {
                return columnNames[col];
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
                return dataVerifyList.size();
            }

            /**
             * A row whose entry is not a ValueVerifier, or any column other than 0 or 1, shows
             * null.
             */
            public Object getValueAt(int row, int col) {
                Object obj = dataVerifyList.get(row);
                if (obj instanceof ValueVerifier) {
                    ValueVerifier valueVerifier = (ValueVerifier)obj;
                    if (col == 0) {
                        return valueVerifier.getExpression();
                    } else if (col == 1) {
                        return valueVerifier.getMessage();
                    }
                }

                return null;
            }

            /**
             * Cells are never edited in the table itself; changes go through the Edit button and
             * the nested dialog.
             */
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        }

        /**
         * This class define the pane to show and edit validator dialog.
         */
        static class ValueVerifierDialog extends BaseDialog {
            /**
             * Form holding the formula and message fields; populate and update pass straight
             * through to it.
             */
            private ValueVerifyPane valueVerifyPane;
            private final ValueVerifierEditPane editPane;

            public ValueVerifierDialog(ValueVerifierEditPane editPane, Frame parent){
                super(parent);
                this.editPane = editPane;
                initComponents();
            }

            public ValueVerifierDialog(ValueVerifierEditPane editPane, Dialog parent){
                super(parent);
                this.editPane = editPane;
                initComponents();
            }

            protected void initComponents() {
                super.initComponents();
                JPanel defaultPane = (JPanel)this.getContentPane();
                valueVerifyPane = new ValueVerifyPane(editPane);
                defaultPane.add(valueVerifyPane, BorderLayout.CENTER);
                //Make button.
                defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
                setTitle(Inter.getLocText("Verify-Data_Verify"));
                setModal(true);
                this.setSize(420, 200);
                GUIUtils.centerWindow(this);
            }


            /**
             * A null verifier leaves the fields as they are.
             */
            public void populate(ValueVerifier valueVerifier) {
                valueVerifyPane.populate(valueVerifier);
            }


            /**
             * Each call returns a new ValueVerifier built from the current text in the fields.
             */
            public ValueVerifier update() {
                return valueVerifyPane.update();
            }


            /**
             * Throws when the formula or the message read from the fields is null or empty. The
             * message text says which one.
             */
            public void checkValid() throws Exception {
                // Reads the fields through update, so the check sees exactly what update would
                // return. The formula is tested first, so when both fields are empty only the
                // formula error is thrown.
                ValueVerifier valueVerifier = this.update();
                // Verify the formula is null or empty.
                if (valueVerifier.getExpression() == null || valueVerifier.getExpression().length() == 0){
                    throw new Exception("Verify formula cannot be null.");
                }
                // Verify the error message is null or empty.
                if (valueVerifier.getMessage() == null || valueVerifier.getMessage().length() == 0) {
                    throw new Exception("Error message cannot be null.");
                }
            }
        }

        /**
         * This class represents the panel to edit value validator.
         */
        static class ValueVerifyPane extends JPanel{
            private JTextField verifyFormulaTextField;
            private JTextField errorMessageTextField;
            private final ValueVerifierEditPane editPane;

            public ValueVerifyPane(ValueVerifierEditPane editPane){
                this.editPane = editPane;
                initComponents();
            }

            /**
             * Lays out a column of labels beside a column of two text fields; the labels and the
             * fields are added in the same order, formula first and then message.
             */
            public void initComponents() {
                this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
                this.setLayout(LayoutFactory.createBorderLayout());

                JPanel northPane = new JPanel();
                this.add(northPane, BorderLayout.NORTH);
                northPane.setLayout(LayoutFactory.createBorderLayout());

                JPanel defaultPane = new JPanel();
                northPane.add(defaultPane, BorderLayout.WEST);
                defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
                defaultPane.setLayout(new BorderLayout(4, 8));
                //Insert the left label to place the related components.
                JPanel leftLabelPane = new JPanel();
                defaultPane.add(leftLabelPane, BorderLayout.WEST);
                leftLabelPane.setLayout(new GridLayout(2, 1, 2, 4));
                //Create left labels for the two rows.
                JLabel nameLabel = new JLabel(new StringBuffer().append(Inter.getLocText("Verify-Verify_Formula"))
                                                .append(":").toString());
                JLabel valueLabel = new JLabel(new StringBuffer().append(Inter.getLocText("Verify-Error_Information"))
                                                .append(":").toString());
                leftLabelPane.add(nameLabel);
                leftLabelPane.add(valueLabel);
                //Add two component in the center of the main.
                JPanel centerComponentPane = new JPanel();
                defaultPane.add(centerComponentPane, BorderLayout.CENTER);
                centerComponentPane.setLayout(new javax.swing.BoxLayout(centerComponentPane, BoxLayout.Y_AXIS));
                //Place the two components in the pane.
                verifyFormulaTextField = new JTextField(24);
                errorMessageTextField = new JTextField(24);
                centerComponentPane.add(createLeftPane(verifyFormulaTextField));
                centerComponentPane.add(createLeftPane(errorMessageTextField));
            }

            /**
             * Wrapping the component in a left-aligned FlowLayout keeps the 24-column field at its
             * preferred width instead of stretching it across the box.
             */
            private JPanel createLeftPane(JComponent comp){
                JPanel leftPane = new JPanel();
                leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
                leftPane.add(comp);
                return leftPane;
            }

            public void populate(ValueVerifier valueVerifier) {
                if (valueVerifier == null) return;
                //The value verify formula.
                verifyFormulaTextField.setText(valueVerifier.getExpression());
                //The error message fo verify.
                errorMessageTextField.setText(valueVerifier.getMessage());
            }

            /**
             * Always builds a new verifier rather than changing the one passed to populate, so a
             * list entry stays unchanged unless the caller stores the result.
             */
            public ValueVerifier update() {
                ValueVerifier valueVerifier = new ValueVerifier();
                valueVerifier.setExpression(verifyFormulaTextField.getText());
                valueVerifier.setMessage(errorMessageTextField.getText());
                return valueVerifier;
            }
        }
    }
}
