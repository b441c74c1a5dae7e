/*
 * Sets the parent-cell settings of the selected cells. Before the dialog opens, default parents
 * are computed for the worksheet, which is either the report itself or a workbook's selected
 * report. The dialog is then filled with the report and the cell at the edit position. On a 0
 * result, every cell in the selection is created if absent and passed to the dialog's update.
 * update() enables the action only for a worksheet, direct or selected in a workbook, that has a
 * cell selection.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.FatherSettupDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.util.EventObject;

import javax.swing.SwingUtilities;

public class FatherCellSetupAction extends UndoableAction {

	public FatherCellSetupAction() {
		this
				.setName(Inter
						.getLocText("M_Format_E-Father_Cell_Setting"));
		this.setMnemonic('E');

		setSmallIcon(BaseUtils
				.readIcon("/com/fr/design/images/expand/cellAttr.gif"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane rePane = getReportPane();

		if (rePane == null) {
			return false;
		}

		// collect the report and default value
		FatherSettupDialog dSColumnOwnerDialog = FatherSettupDialog.showWindow(SwingUtilities
				.getWindowAncestor(rePane));
		CellElement tmpEle = null;
		CellSelection cs = rePane.getCellSelection();
		if (cs != null) {
			int col = cs.getEditColumn();
			int row = cs.getEditRow();
			Report report = rePane.getReport();
			// tmpEle stays null when the selection is empty at its edit position, and the dialog
			// then gets no cell.
			tmpEle = report.getCellElement(col, row);
			// Default parents are computed only for a WorkSheet, or for a WorkBook whose selected
			// report is one; other report types reach the dialog without this step.
			if (report != null) {
				if (report instanceof WorkSheet) {
					SheetHelper.calculateDefaultParent((WorkSheet) report);
				} else if (report instanceof WorkBook
						&& ((WorkBook) report)
								.getSelectedReport() instanceof WorkSheet) {
					SheetHelper
							.calculateDefaultParent((WorkSheet) ((WorkBook) report)
									.getSelectedReport());
				}
			}
		}
		dSColumnOwnerDialog.populate(rePane.getReport(), tmpEle);

		dSColumnOwnerDialog.setVisible(true);
		int response = dSColumnOwnerDialog.getReturnValue();

		if (response == 0) {
			// 更新选中区域的CellElement

			Report report = rePane.getReport();
			// The walk is offset from the selection's top-left cell. For example, column 2, row 0
			// with 2 columns and 2 rows visits (2,0), (3,0), (2,1) and (3,1).
			for (int i = 0; i < cs.getRowSpan(); i++) {
				for (int j = 0; j < cs.getColumnSpan(); j++) {
					int col = j + cs.getColumn();
					int row = i + cs.getRow();
					tmpEle = report.getCellElement(col, row);
					if (tmpEle == null) {
						tmpEle = new CellElement(col, row);
						report.addCellElement(tmpEle, false);
					}
					dSColumnOwnerDialog.update(tmpEle);
				}
			}

			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (!isEnabled()) {
			return;
		}
		DesignerFrame dl = DesignerContext.getDesignerFrame();
		JReportInternalFrame jrif = DesignerHelper.getReportFrame(dl);
		ReportPane rePane = jrif.getReportPane();
		Report report = rePane.getReport();
		// A workbook is judged by its selected report, so a workbook showing a worksheet keeps the
		// action enabled.
		if(report instanceof WorkBook) {
			report = ((WorkBook)report).getSelectedReport();
		}
		if(!(report instanceof WorkSheet)) {
			setEnabled(false);
			return;
		}
		CellSelection cellsel = rePane.getCellSelection();
		if (cellsel == null) {
			// 不可用先
			this.setEnabled(false);
		}
	}

}
