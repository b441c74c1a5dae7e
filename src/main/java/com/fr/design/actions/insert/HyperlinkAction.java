/*
 * Lets the user insert or edit a hyperlink on the selected float element or cell range through a
 * modal dialog. The current hyperlink is read from the float element if one is selected, else from
 * the edit cell, and it fills the dialog. On OK the dialog's result is written back to the float
 * element or to every cell of the selection. Each of those cells also gets a blue underlined font
 * and, if empty, a visible text taken from the link. True marks the change as done; cancel or a
 * missing pane returns false.
 */
package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui.HyperlinkDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class represents the action behind the menu item
 * <code>HyperlinkMenuItem</code>.
 * <p/>
 * Action that inserts a <code>Hyperlink</code> hyperlink in report paper
 * at specified position and changes the CellStyle of corresponding items
 * in report paper.
 */
public class HyperlinkAction extends UndoableAction {


    public HyperlinkAction() {
        this.setName(Inter.getLocText("M_Insert-Hyperlink") + "...");
        this.setMnemonic('k');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/hyperLink.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
    }

    /**
     * Insert or edit a hyperlink.
     * <p/>
     * Insert a Hyperlink sub-class at a specified position and change
     * the CellStyle of corresponding items in report paper.
     *
     * @return the hyperlink whether success
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        //when user didn't select anything, this will be null
        Hyperlink hyperlink = null;

        // A selected float element takes precedence over the cell selection, both for reading and
        // for writing the hyperlink.
        FloatElement fe = reportPane.getSelectedFloatElement();
        if (fe != null) {
            hyperlink = fe.getHyperlink();
        } else {
            CellSelection selection = reportPane.getCellSelection();
            // Reads from the selection's edit cell, not its top-left cell; hyperlink stays null
            // when no element exists there, so the dialog is populated with null.
            CellElement ce = report.getCellElement(selection.getEditColumn(),
                    selection.getEditRow());
            if (ce != null) {
                hyperlink = ce.getHyperlink();
            }
        }

        HyperlinkDialog hyperlinkDialog = HyperlinkDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane) , report, ReportUtils.getColumnNameClassList(report));
        HyperlinkDialog hyperlinkPane = hyperlinkDialog;
        hyperlinkPane.populate(hyperlink);
        hyperlinkPane.setVisible(true);

        int option = hyperlinkPane.getReturnValue();
        // Any return value other than OK_OPTION discards the edit and the action returns false.
        if (option == JOptionPane.OK_OPTION) {
            hyperlink = hyperlinkPane.update();

            if (fe != null) {
                fe.setHyperlink(hyperlink);
            } else {
                CellSelection cs = reportPane.getCellSelection();
                if (cs == null) {
                    return false;
                }

                // Makes sure an element exists at the selection's top-left cell before the loop
                // walks the whole range.
                CellElement ce = report.getCellElement(cs.getColumn(), cs.getRow());
                if (ce == null) {
                    ce = new CellElement(cs.getColumn(), cs.getRow());
                    report.addCellElement(ce);
                }

                int rowincrement = cs.getRowSpan() - 1;
                int columnincrement = cs.getColumnSpan() - 1;
                // Walks the selection from its bottom-right cell back to the top-left; e.g. a
                // selection at column 2, row 4 spanning 2x2 visits (column, row) (3,5), (2,5),
                // (3,4), (2,4).
                for (int i = rowincrement; i >= 0; i--) {
                    for (int j = columnincrement; j >= 0; j--) {
                        int column = j + cs.getColumn();
                        int row = i + cs.getRow();

                        // A position without an element gets a new one; an element found there
                        // whose own column or row differs from the position starts elsewhere, so
                        // it is skipped here.
                        ce = report.getCellElement(column, row);
                        if (ce == null) {
                            ce = new CellElement(column, row);
                            report.addCellElement(ce);
                        } else if ((ce.getColumn() != column) || (ce.getRow() != row)) {
                            continue;
                        }

                        Style style = ce._getStyleWithoutClone();
                        // A cell without a style receives the default style from FRContext so its
                        // font can be changed below.
                        if (style == null) {
                            FRContext context = FRContext.getFRContext();
                            style = context.getDefaultValues().getStyle();
                            ce.setStyle(style);
                        }

                        FRFont fot = style.getFRFont();
                        // Every processed cell gets a blue, underlined font so the link stands out
                        // in the grid.
                        fot.setForeground(Color.blue);
                        fot.setUnderline(1);

                        /**
                         * because if user could see the hyperlink for him.
                         * We will show the url in the cell, and the sign
                         * is :(the cell is empty)
                         */
                        Object vlaue = ce.getValue();
                        // Only empty cells get text: the URL, email address or reportlet path
                        // depending on the hyperlink type; any other type leaves the value null.
                        if (vlaue == null) {
                            if (hyperlink instanceof WebHyperlink) {
                                ce.setValue(((WebHyperlink) hyperlink).getURL());
                            } else if (hyperlink instanceof EmailHyperlink) {
                                ce.setValue(((EmailHyperlink) hyperlink).getEmail());
                            } else if (hyperlink instanceof ReportletHyperlink) {
                                ce.setValue(((ReportletHyperlink) hyperlink).getReportletPath());
                            }
                        }
                        // The same hyperlink object is assigned to every processed cell of the
                        // range.
                        ce.setHyperlink(hyperlink);
                    }

                }

            }
            return true;
        } else {
            return false;
        }
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
