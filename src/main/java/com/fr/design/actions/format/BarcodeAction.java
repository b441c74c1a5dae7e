/*
 * Opens the barcode dialog for the cell at the selection's edit position and fills it with that
 * cell's barcode attribute and value. When the dialog returns 0, the dialog's result is written to
 * every existing cell in the selection. The edit cell is created first if it is absent, so at
 * least that cell always receives the attribute. update() enables the action only while a report
 * is open and has a cell selection.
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
import com.fr.design.gui2.core.BarCodeDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.BarcodeAttr;

import java.util.EventObject;

public class BarcodeAction extends UndoableAction {

	public BarcodeAction() {
		this.setName(Inter.getLocText("M_Insert-Barcode"));
		this.setMnemonic('R');
		setSmallIcon(BaseUtils
				.readIcon("/com/fr/design/images/m_insert/barcode.png"));
	}

	/**
	 * Returns false without showing the dialog when there is no report pane or a float element is
	 * selected; otherwise it returns true only if the dialog closed with 0.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane rePane = getReportPane();

		if (rePane == null) {
			return false;
		}
		// 锁定浮动单元格时不能插入条形码
		FloatElement floatEle = rePane.getSelectedFloatElement();
		if (floatEle != null) {
			return false;
		}

		BarCodeDialog bcd = BarCodeDialog
				.showWindow(DesignerContext.getDesignerFrame());
		CellSelection cellSel = rePane.getCellSelection();
		Report report = rePane.getReport();
		CellElement ele = report.getCellElement(cellSel.getEditColumn(),
				cellSel.getEditRow());
		if (ele != null) {
			bcd.populate(ele.getBarcodeAttr(), ele.getValue());
		} else {
			bcd.populate(null, null);
		}
		bcd.setVisible(true);
		// Only a return value of 0 applies changes; any other value leaves the report untouched
		// and yields false.
		int response = bcd.getReturnValue();
		int rowSpan, columnSpan;
		if (response == 0) {
			// Adding the new cell here puts the edit cell in the report before the walk below, so
			// the walk finds it and sets the attribute on it again.
			if (ele == null) {
				ele = new CellElement(cellSel.getEditColumn(),
						cellSel.getEditRow());
				report.addCellElement(ele);
			}
			BarcodeAttr ba = bcd.update();
			ele.setBarcodeAttr(ba);
			rowSpan = cellSel.getRowSpan();
			columnSpan = cellSel.getColumnSpan();
			// Example: a selection at column 3, row 2 with 2 rows and 2 columns visits (3,2),
			// (4,2), (3,3) and (4,3).
			int oldRow = cellSel.getRow();
			int oldSeat = cellSel.getColumn();
			// The walk covers the selection. Other empty cells are skipped, and every cell found
			// gets the same BarcodeAttr instance.
			for (int i = oldRow; i < oldRow + rowSpan; i++) {
				for (int j = oldSeat; j < oldSeat + columnSpan; j++) {
					ele = report.getCellElement(j, i);
					if (ele != null) {
						ele.setBarcodeAttr(ba);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the shared report-enabled check, then also disables the action when the current
	 * report pane has no cell selection.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (!isEnabled()) {
			return;
		}
		DesignerFrame dl = DesignerContext.getDesignerFrame();
		JReportInternalFrame jrif = DesignerHelper.getReportFrame(dl);
		ReportPane rePane = jrif.getReportPane();
		CellSelection cellsel = rePane.getCellSelection();
		if (cellsel == null) {
			// 不可用先
			setEnabled(false);
			return;
		}
	}

}
