/*
 * Modal dialog that edits one ReportletScheduleAction: a name, an ordered table of ReportletInfo
 * rows, and six check boxes that choose whether to save and whether to email the result as PDF,
 * Excel or Word. Callers get it from showWindow, call populate to copy an action into the widgets,
 * show it, and then call update to build a new action from what the widgets hold. Add and edit
 * open a ReportletInfoDialog for one row and write its result into the table model's backing list,
 * then fire a data-changed event. Every selection change runs checkButtonEnabled, so the row
 * buttons always follow the current selection.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.gui.ListTableModel;
import com.fr.dialog.BaseDialog;
import com.fr.web.schedule.ReportletInfo;
import com.fr.web.schedule.ReportletScheduleAction;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReportletInfoListDialog extends BaseDialog {

    private JTextField nameTextField;
    private JTable reportletGroupTable;
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton editButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;

    private JCheckBox savePDFCheckBox;
    private JCheckBox saveExcelCheckBox;
    private JCheckBox saveWordCheckBox;

    private JCheckBox emailPDFCheckBox;
    private JCheckBox emailExcelCheckBox;
    private JCheckBox emailWordCheckBox;

    /**
     * Picks the constructor by the owner's type: a Frame owner goes to the Frame constructor and
     * every other Window is cast to Dialog, so the owner must be a Frame or a Dialog or the cast
     * throws ClassCastException.
     */
    public static ReportletInfoListDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReportletInfoListDialog((Frame) window);
        }
        return new ReportletInfoListDialog((Dialog) window);
    }

    /**
     * Builds all widgets in the constructor, so populate and update can be called as soon as
     * showWindow returns.
     */
    private ReportletInfoListDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    private ReportletInfoListDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    /**
     * Lays out the name row at the top, the reportlet table with its button column in the center,
     * and the save and email check-box grid below it. The pane from createControlButtonPane goes
     * at the bottom of the content pane.
     */
    protected void initComponents() {
        super.initComponents();
        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout(0, 4));
        JPanel defaultPane = new JPanel();
        contentPane.add(defaultPane, BorderLayout.CENTER);

        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel namePane = new JPanel();
        defaultPane.add(namePane, BorderLayout.NORTH);
        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        namePane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Name")).append(":").toString()));
        nameTextField = new JTextField(24);
        namePane.add(nameTextField);

        JPanel reportletGroupPane = new JPanel();
        defaultPane.add(reportletGroupPane, BorderLayout.CENTER);
        reportletGroupPane.setLayout(new BorderLayout(2, 0));
        reportletGroupPane.setBorder(BorderFactory.createTitledBorder(
                Inter.getLocText("Schedule-Reportlet_Group")));
        reportletGroupTable = new JTable();
        reportletGroupPane.add(new JScrollPane(reportletGroupTable), BorderLayout.CENTER);
        // populate and update cast this model to ReportletInfoTableModel, and the add and edit
        // code casts it to ListTableModel, so replacing it with another model type breaks those
        // casts.
        reportletGroupTable.setModel(new ReportletInfoTableModel());
        reportletGroupTable.setAutoscrolls(true);
        // Re-evaluates the row buttons on every selection change, including the changes made in
        // code by populate, add and edit.
        reportletGroupTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                checkButtonEnabled();
            }
        });
        reportletGroupTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Single clicks only change the selection. A double click opens the same editor as
                // the Edit button, acting on the row the first click selected.
                if (evt.getClickCount() < 2) {
                    return;
                }
                editRow();
            }
        });

        JPanel rightPane = new JPanel();
        reportletGroupPane.add(rightPane, BorderLayout.EAST);
        rightPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel controlPane = new JPanel();
        rightPane.add(controlPane, BorderLayout.NORTH);
        // Five rows in one column, one cell for each of the add, remove, edit, move up and move
        // down buttons in the order they are added below.
        controlPane.setLayout(new GridLayout(5, 1, 0, 2));
        addButton = new JButton(Inter.getLocText("Add"));
        addButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.setMnemonic('A');
        addButton.addActionListener(addActionListener);
        controlPane.add(addButton);
        removeButton = new JButton(Inter.getLocText("Remove"));
        removeButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.setMnemonic('R');
        removeButton.addActionListener(removeActionListener);
        controlPane.add(removeButton);
        editButton = new JButton(Inter.getLocText("Edit"));
        editButton.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
        editButton.setMnemonic('E');
        editButton.addActionListener(editActionListener);
        controlPane.add(editButton);
        moveUpButton = GUICoreUtils.createMoveUpButton(reportletGroupTable);
        controlPane.add(moveUpButton);
        moveDownButton = GUICoreUtils.createMoveDownButton(reportletGroupTable);
        controlPane.add(moveDownButton);

        JPanel actionsPane = new JPanel();
        defaultPane.add(actionsPane, BorderLayout.SOUTH);
        // Two stacked rows: the save check boxes first, then the email check boxes.
        actionsPane.setLayout(new GridLayout(2, 1));

        JPanel savePane = new JPanel();
        actionsPane.add(savePane);
        savePane.setLayout(new GridLayout(1, 3));
        savePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Save")));
        savePDFCheckBox = new JCheckBox("PDF");
        savePane.add(GUICoreUtils.createFlowPane(savePDFCheckBox, FlowLayout.CENTER));
        saveExcelCheckBox = new JCheckBox("Excel");
        savePane.add(GUICoreUtils.createFlowPane(saveExcelCheckBox, FlowLayout.CENTER));
        saveWordCheckBox = new JCheckBox("Word");
        savePane.add(GUICoreUtils.createFlowPane(saveWordCheckBox, FlowLayout.CENTER));

        JPanel emailPane = new JPanel();
        actionsPane.add(emailPane);
        emailPane.setLayout(new GridLayout(1, 3));
        emailPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Email")));
        emailPDFCheckBox = new JCheckBox("PDF");
        emailPane.add(GUICoreUtils.createFlowPane(emailPDFCheckBox, FlowLayout.CENTER));
        emailExcelCheckBox = new JCheckBox("Excel");
        emailPane.add(GUICoreUtils.createFlowPane(emailExcelCheckBox, FlowLayout.CENTER));
        emailWordCheckBox = new JCheckBox("Word");
        emailPane.add(GUICoreUtils.createFlowPane(emailWordCheckBox, FlowLayout.CENTER));

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Schedule-Reportlet_Info_List"));
        setSize(540, 360);
        // Being modal, setVisible(true) blocks the caller until the dialog closes, so the caller
        // can read the result and call update right afterwards.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Turns all four row buttons off first and then turns on only those that make sense. With no
     * selection all four stay off. Any selected row enables remove and edit. Move up needs a row
     * above the selection and move down needs a row below it. For example, with 3 rows and the
     * last one (index 2) selected, up is on and down is off; with a single row both move buttons
     * stay off. The add button is never touched here.
     */
    private void checkButtonEnabled() {
        removeButton.setEnabled(false);
        editButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);

        int selectedRow = reportletGroupTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }

        int rowCount = reportletGroupTable.getRowCount();
        removeButton.setEnabled(true);
        editButton.setEnabled(true);
        if (selectedRow > 0) {
            moveUpButton.setEnabled(true);
        }
        if (selectedRow < rowCount - 1) {
            moveDownButton.setEnabled(true);
        }
    }

    /**
     * Adds a row. It opens a blank ReportletInfoDialog and reads its return value right after
     * setVisible, which relies on that dialog blocking until it is closed. Cancelling leaves the
     * list unchanged; OK appends the edited info as the last row.
     */
    ActionListener addActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            ReportletInfoDialog reportletInfoDialog = ReportletInfoDialog.showWindow(ReportletInfoListDialog.this);
            reportletInfoDialog.setVisible(true);
            int returnValue = reportletInfoDialog.getReturnValue();
            if (returnValue != JOptionPane.OK_OPTION) {
                return;
            }
            ReportletInfo reportletInfo = reportletInfoDialog.update();
            ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
            List list = listTableModel.getList();
            list.add(reportletInfo);
            listTableModel.fireTableDataChanged();
            if (listTableModel.getRowCount() > 0) {
                // Selects the appended row. For example, 3 rows before the add become 4, so index
                // 3 is selected and the table can scroll to it.
                reportletGroupTable.getSelectionModel().setSelectionInterval(reportletGroupTable.getRowCount() - 1, reportletGroupTable.getRowCount() - 1);
            }
            checkButtonEnabled();
        }

    };

    ActionListener editActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            editRow();
        }

    };

    /**
     * Shared by the Edit button and double-click. It does nothing without a selection. Otherwise
     * it loads the selected ReportletInfo into the editor, and on OK replaces that list slot with
     * the object update returns, then selects the same row again. Cancelling leaves the row
     * unchanged.
     */
    final void editRow() {
        ReportletInfoDialog reportletInfoDialog = ReportletInfoDialog.showWindow(this);
        int selectedRow = reportletGroupTable.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        if (selectedRow != -1) {
            ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
            ReportletInfo reportletInfo = (ReportletInfo)listTableModel.getList().get(selectedRow);
            reportletInfoDialog.populate(reportletInfo);
        }
        reportletInfoDialog.setVisible(true);
        int returnValue = reportletInfoDialog.getReturnValue();
        if (returnValue != JOptionPane.OK_OPTION) {
            return;
        }
        ReportletInfo reportletInfo = reportletInfoDialog.update();
        ListTableModel listTableModel = (ListTableModel)reportletGroupTable.getModel();
        List list = listTableModel.getList();
        // set replaces the row in place, so row order and all other rows stay as they were.
        list.set(selectedRow, reportletInfo);
        listTableModel.fireTableDataChanged();
        if (listTableModel.getRowCount() > 0) {
            reportletGroupTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }
        checkButtonEnabled();
    }

    /**
     * Removal of the selected rows is handed to GUICoreUtils, with the table's window as parent.
     * Buttons are refreshed only when that call returns true.
     */
    ActionListener removeActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            if (GUICoreUtils.removeJTableSelectedNodes(SwingUtilities.getWindowAncestor(reportletGroupTable),
                    reportletGroupTable)) {
                checkButtonEnabled();
            }
        }

    };

    /**
     * A null action is ignored and the widgets keep their current contents. Otherwise the table
     * list is cleared before filling, so it replaces any rows instead of appending to them, and
     * the rows are copied by index in the action's own order.
     */
    public void populate(ReportletScheduleAction reportletScheduleAction) {
        if (reportletScheduleAction == null) {
            return;
        }
        nameTextField.setText(reportletScheduleAction.getName());
        ReportletInfoTableModel reportletInfoTableModel = (ReportletInfoTableModel)reportletGroupTable.getModel();
        List reportletInfoList = reportletInfoTableModel.getList();
        reportletInfoList.clear();
        int reportletInfCount = reportletScheduleAction.getReportletInfoCount();
        for (int i = 0; i < reportletInfCount; i++) {
            reportletInfoList.add(reportletScheduleAction.getReportletInfo(i));
        }
        reportletInfoTableModel.fireTableDataChanged();
        // Selecting the first row fires the selection listener, which enables that row's buttons.
        // An empty list leaves the selection and the buttons off.
        if (reportletInfoTableModel.getRowCount() > 0) {
            reportletGroupTable.setRowSelectionInterval(0, 0);
        }
        savePDFCheckBox.setSelected(reportletScheduleAction.isSavePDF());
        saveExcelCheckBox.setSelected(reportletScheduleAction.isSaveExcel());
        saveWordCheckBox.setSelected(reportletScheduleAction.isSaveWord());
        emailPDFCheckBox.setSelected(reportletScheduleAction.isEmailPDF());
        emailExcelCheckBox.setSelected(reportletScheduleAction.isEmailExcel());
        emailWordCheckBox.setSelected(reportletScheduleAction.isEmailWord());
    }

    /**
     * Always builds a new ReportletScheduleAction instead of changing the one passed to populate.
     * It copies the name, the rows in their current table order and the six flags, so an empty
     * table yields an action with no reportlet infos.
     */
    public ReportletScheduleAction update() {
        ReportletScheduleAction reportletScheduleAction = new ReportletScheduleAction();
        reportletScheduleAction.setName(nameTextField.getText());
        ReportletInfoTableModel reportletInfoTableModel = (ReportletInfoTableModel)reportletGroupTable.getModel();
        List reportletInfoList = reportletInfoTableModel.getList();
        for (int i = 0; i < reportletInfoList.size(); i++) {
            reportletScheduleAction.addReportletInfo((ReportletInfo)reportletInfoList.get(i));
        }
        reportletScheduleAction.setSavePDF(savePDFCheckBox.isSelected());
        reportletScheduleAction.setSaveExcel(saveExcelCheckBox.isSelected());
        reportletScheduleAction.setSaveWord(saveWordCheckBox.isSelected());
        reportletScheduleAction.setEmailPDF(emailPDFCheckBox.isSelected());
        reportletScheduleAction.setEmailExcel(emailExcelCheckBox.isSelected());
        reportletScheduleAction.setEmailWord(emailWordCheckBox.isSelected());
        return reportletScheduleAction;
    }

}
