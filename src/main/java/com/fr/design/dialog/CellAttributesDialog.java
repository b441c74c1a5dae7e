/*
 * A modal form that edits one report cell's display, printing, paging, hiding and group-report
 * settings. The caller gets an instance from showWindow, fills it from a cell with populate, shows
 * it, and afterwards writes the form back with update. The values live in three places: the cell
 * itself (name, page breaks, repage, repeat), its CellGUIAttr (editability, visibility, printing,
 * borders, tooltip, hide row/column) and its CellGroupAttr (the two merge options). The populate
 * and update methods read and write exactly these same mappings, so a new control needs a matching
 * line in both.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 单元格属性设置对话框。
 */

public class CellAttributesDialog extends BaseDialog {

    /**
     * Picks the constructor that matches the owner's type. Any Window that is not a Frame is cast
     * to Dialog, so another window type fails with ClassCastException.
     */
    public static CellAttributesDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new CellAttributesDialog((Frame) window);
        } else {
            return new CellAttributesDialog((Dialog) window);
        }
    }

    private JTextField nameTextField;

    /**
     * Holds the Integer items 0, 1 and 2, which are the editable states stored in CellGUIAttr and
     * are shown as Default, Yes and No.
     */
    private JComboBox editableComboBox;

    /**
     * Inverse of the CellGUIAttr visible flag: checked means the cell is not visible.
     */
    private JCheckBox hideCellCheckBox;

    private JCheckBox printContentCheckBox;

    private JCheckBox printBackgorundCheckBox;

    private JCheckBox printZeroValueCheckBox;

    private JCheckBox previewBorderCheckBox;

    private JCheckBox printBorderCheckBox;

    private JTextField tooltipTextField;

    private JCheckBox hideColCheckBox;

    private JCheckBox hideRowCheckBox;

    /**
     * The four page-break boxes plus the repage and repeat boxes map directly to CellElement
     * properties, not to CellGUIAttr.
     */
    private JCheckBox pageAfterRowCheckBox;

    private JCheckBox pageAfterColumnCheckBox;

    private JCheckBox pageBeforeRowCheckBox;

    private JCheckBox pageBeforeColumnCheckBox;

    private JCheckBox repageCheckBox;

    private JCheckBox repeatCheckBox;

    /**
     * Both boxes map to a CellGroupAttr. The first maps to its merge-same-cells-vertically flag,
     * the second to its merge-extra-blank-cell flag.
     */
    private JCheckBox isSupressIfDuplicatedCheckBox, mergeBlankExtraCellCheckBox;

    /**
     * Both constructors build the whole component tree at once, so every field is set before
     * populate or update can be called.
     */
    protected CellAttributesDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected CellAttributesDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * 对话框内载入组件。
     */
    protected void initComponents() {
        super.initComponents();

        // The cast assumes the base dialog's content pane is a JPanel.
        JPanel defaultPane = (JPanel) getContentPane();

        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        // The vertical box stacks the common, pagination and hide sections and the two
        // group-report boxes. Everything sits in NORTH, so extra dialog height goes to the empty
        // center instead of stretching the sections.
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

        JPanel commonPane = new JPanel();
        northPane.add(commonPane);
        commonPane.setLayout(new BoxLayout(commonPane, BoxLayout.Y_AXIS));
        commonPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Common")));

        JPanel namePane = new JPanel();
        commonPane.add(namePane);
        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        namePane.add(new JLabel(Inter.getLocText("Name") + ":"));

        nameTextField = new JTextField(28);
        namePane.add(nameTextField);

        JPanel editablePane = new JPanel();
        commonPane.add(editablePane);
        editablePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        editablePane.add(new JLabel(Inter.getLocText("CellWrite-Editable") + ":"));

        editableComboBox = new JComboBox();
        editablePane.add(editableComboBox);
        // These three items define the only valid values. A stored state outside 0 to 2 leaves the
        // combo box's previous selection in place when populate selects it.
        editableComboBox.addItem(new Integer(0));
        editableComboBox.addItem(new Integer(1));
        editableComboBox.addItem(new Integer(2));
        editableComboBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // The superclass call sets colors, font and a default text from the value. The
                // branches below then replace only the text for known states, e.g. value 1 is
                // shown as the localized Yes.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof Integer) {
                    int intValue = ((Integer) value).intValue();
                    if (intValue == 0) {
                        setText(Inter.getLocText("Default"));
                    } else if (intValue == 1) {
                        setText(Inter.getLocText("Yes"));
                    } else if (intValue == 2) {
                        setText(Inter.getLocText("No"));
                    }
                }

                return this;
            }
        });

        JPanel checkboxPane = new JPanel();
        commonPane.add(checkboxPane);
        // The 3 by 2 grid fits exactly the six check boxes added below, filled left to right and
        // row by row.
        checkboxPane.setLayout(new GridLayout(3, 2, 2, 2));

        hideCellCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Cell"));
        hideCellCheckBox.setMnemonic('D');
        checkboxPane.add(hideCellCheckBox);

        printContentCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Content"));
        printContentCheckBox.setMnemonic('C');
        checkboxPane.add(printContentCheckBox);

        printBackgorundCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Background"));
        printBackgorundCheckBox.setMnemonic('B');
        checkboxPane.add(printBackgorundCheckBox);

        printZeroValueCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Zero_Value"));
        printZeroValueCheckBox.setMnemonic('Z');
        checkboxPane.add(printZeroValueCheckBox);

        previewBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Preview_Border"));
        previewBorderCheckBox.setMnemonic('P');
        checkboxPane.add(previewBorderCheckBox);

        printBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Border"));
        printBorderCheckBox.setMnemonic('B');
        checkboxPane.add(printBorderCheckBox);

        JPanel tooltipPane = new JPanel();
        commonPane.add(tooltipPane);
        tooltipPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        tooltipPane.add(new JLabel(Inter.getLocText("CellWrite-ToolTip") + ":"));

        tooltipTextField = new JTextField(28);
        tooltipPane.add(tooltipTextField);

        // break page pane
        JPanel pagePane = new JPanel();
        northPane.add(pagePane);
        pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));
        pagePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Pagination")));

        JPanel breakPagePane = new JPanel();
        pagePane.add(breakPagePane);
        // The 2 by 2 grid puts page-before-row and page-before-column on the first row, and
        // page-after-row and page-after-column on the second.
        breakPagePane.setLayout(new GridLayout(2, 2));

        pageBeforeRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Row"));
        breakPagePane.add(GUICoreUtils.createFlowPane(pageBeforeRowCheckBox, FlowLayout.LEFT));

        pageBeforeColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Column"));
        breakPagePane.add(GUICoreUtils.createFlowPane(pageBeforeColumnCheckBox, FlowLayout.LEFT));

        pageAfterRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Row"));
        breakPagePane.add(GUICoreUtils.createFlowPane(pageAfterRowCheckBox, FlowLayout.LEFT));

        pageAfterColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Column"));
        breakPagePane.add(GUICoreUtils.createFlowPane(pageAfterColumnCheckBox, FlowLayout.LEFT));

        repageCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Reset_Page_Number_After_Force_Paging"));
        pagePane.add(GUICoreUtils.createBorderPane(repageCheckBox, BorderLayout.NORTH));

        repeatCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Repeat_Content_When_Paging"));
        pagePane.add(GUICoreUtils.createBorderPane(repeatCheckBox, BorderLayout.NORTH));

        // 行列隐藏
        JPanel hidePanel = new JPanel();
        northPane.add(hidePanel);
        hidePanel.setLayout(new GridLayout(1, 2));
        hidePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellWrite-Hide_Column_Row")));
        hideColCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Column_If_Null"), false);
        hidePanel.add(GUICoreUtils.createFlowPane(hideColCheckBox, FlowLayout.LEFT));

        hideRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Row_If_Null"), false);
        hidePanel.add(GUICoreUtils.createFlowPane(hideRowCheckBox, FlowLayout.LEFT));

        // 重复值合并
        isSupressIfDuplicatedCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Suppress_If_Duplicated(Used_in_Group_Report)"));
        isSupressIfDuplicatedCheckBox.setMnemonic('R');
        northPane.add(GUICoreUtils.createFlowPane(isSupressIfDuplicatedCheckBox, FlowLayout.LEFT));

        // 空白单元格合并
        mergeBlankExtraCellCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Merge_Extra_Blank_Cell(Used_in_Group_Report)"));
        mergeBlankExtraCellCheckBox.setMnemonic('M');
        northPane.add(GUICoreUtils.createFlowPane(mergeBlankExtraCellCheckBox, FlowLayout.LEFT));

        // The control button pane comes from BaseDialog. It is placed at SOUTH so it stays at the
        // bottom whatever the dialog's height.
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Cell-Cell_Attributes"));

        this.setSize(450, 425);
        // Being modal, showing the dialog blocks the caller until it closes, so the caller can
        // call update right after showing it.
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * 载入对应单元格数据
     */
    public void populate(CellElement cellElement) {
        // A null cell is replaced by a blank cell at 0,0, so the form shows default values instead
        // of failing. Nothing is written back to that blank cell.
        if (cellElement == null) {
            cellElement = new CellElement(0, 0, "");
        }

        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            // Falls back to the shared default attribute, which is only read here and never
            // changed.
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }

        nameTextField.setText(cellElement.getName());
        // JComboBox matches the selected item by equals, so a new Integer with the same value
        // selects the item added in initComponents.
        editableComboBox.setSelectedItem(new Integer(cellGUIAttr.getEditableState()));
        hideCellCheckBox.setSelected(!cellGUIAttr.isVisible());
        printContentCheckBox.setSelected(cellGUIAttr.isPrintContent());
        printBackgorundCheckBox.setSelected(cellGUIAttr.isPrintBackground());
        printZeroValueCheckBox.setSelected(cellGUIAttr.isPrintZeroValue());
        previewBorderCheckBox.setSelected(cellGUIAttr.isPreviewBorder());
        printBorderCheckBox.setSelected(cellGUIAttr.isPrintBorder());
        tooltipTextField.setText(cellGUIAttr.getTooltipText());

        // The paging flags are read from the cell itself, not from its GUI attribute.
        pageBeforeRowCheckBox.setSelected(cellElement.isPageBeforeRow());
        pageBeforeColumnCheckBox.setSelected(cellElement.isPageBeforeColumn());
        pageAfterRowCheckBox.setSelected(cellElement.isPageAfterRow());
        pageAfterColumnCheckBox.setSelected(cellElement.isPageAfterColumn());
        repageCheckBox.setSelected(cellElement.isRepage());
        repeatCheckBox.setSelected(cellElement.isRepeat());

        hideColCheckBox.setSelected(cellGUIAttr.isHideCol());
        hideRowCheckBox.setSelected(cellGUIAttr.isHideRow());

        CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
        if (cellGroupAttr == null) {
            // If the cell has no group attribute, the shared default supplies the initial state of
            // both merge boxes.
            cellGroupAttr = ReportCoreConstants.DEFAULT_CELLGROUPATTR;
        }
        // The suppress-if-duplicated box shows the merge-same-cells-vertically flag, and update
        // writes it back to the same flag.
        isSupressIfDuplicatedCheckBox.setSelected(cellGroupAttr.isMergeSameCellsVertically());

        // 空白单元格合并
        mergeBlankExtraCellCheckBox.setSelected(cellGroupAttr.isMergeExtraBlankCell());

    }

    /**
     * 更新对应单元格数据
     */
    public void update(CellElement cellElement) {
        // With a null cell there is nothing to write to, so the form's values are dropped.
        if (cellElement == null) {
            return;
        }

        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        // A missing GUI attribute is created and attached before it is filled, so after update the
        // cell always has one.
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
            cellElement.setCellGUIAttr(cellGUIAttr);
        }

        // The cast holds because the combo box holds only the three Integer items.
        cellGUIAttr.setEditableState(((Integer) editableComboBox.getSelectedItem()).intValue());
        cellGUIAttr.setVisible(!hideCellCheckBox.isSelected());
        cellGUIAttr.setPrintContent(printContentCheckBox.isSelected());
        cellGUIAttr.setPrintBackground(printBackgorundCheckBox.isSelected());
        cellGUIAttr.setPrintZeroValue(printZeroValueCheckBox.isSelected());
        cellGUIAttr.setPreviewBorder(previewBorderCheckBox.isSelected());
        cellGUIAttr.setPrintBorder(printBorderCheckBox.isSelected());

        // Blank text counts as no tooltip: input of only spaces stores null. Non-blank text is
        // stored untrimmed, e.g. " a " stays " a ".
        if (tooltipTextField.getText() != null && tooltipTextField.getText().trim().length() > 0) {
            cellGUIAttr.setTooltipText(tooltipTextField.getText());
        } else {
            cellGUIAttr.setTooltipText(null);
        }

        // assigned name for cell
        if (nameTextField.getText() != null && nameTextField.getText().trim().length() > 0) {
            // The name follows the same rule as the tooltip: whitespace-only input clears the name
            // to null, and other input is stored untrimmed.
            cellElement.setName(nameTextField.getText());
        } else {
            cellElement.setName(null);
        }

        // The paging flags are written straight to the cell, mirroring where populate read them.
        cellElement.setPageBeforeRow(pageBeforeRowCheckBox.isSelected());
        cellElement.setPageBeforeColumn(pageBeforeColumnCheckBox.isSelected());
        cellElement.setPageAfterRow(pageAfterRowCheckBox.isSelected());
        cellElement.setPageAfterColumn(pageAfterColumnCheckBox.isSelected());
        cellElement.setRepage(repageCheckBox.isSelected());
        cellElement.setRepeat(repeatCheckBox.isSelected());

        cellGUIAttr.setHideCol(hideColCheckBox.isSelected());
        cellGUIAttr.setHideRow(hideRowCheckBox.isSelected());

        // A fresh CellGroupAttr is built from only the two boxes instead of editing the cell's
        // existing object. When it is attached below, it takes that object's place.
        CellGroupAttr cellGroupAttr = new CellGroupAttr();
        cellGroupAttr.setMergeSameCellsVertically(isSupressIfDuplicatedCheckBox.isSelected());
        // 设置空白单元格是否合并
        cellGroupAttr.setMergeExtraBlankCell(mergeBlankExtraCellCheckBox.isSelected());
        // Attached when it differs from the default or when the cell already has a group
        // attribute.
        if (!cellGroupAttr.equals(ReportCoreConstants.DEFAULT_CELLGROUPATTR)
                || cellElement.getCellGroupAttr() != null) {
            cellElement.setCellGroupAttr(cellGroupAttr);
        }

    }
}
