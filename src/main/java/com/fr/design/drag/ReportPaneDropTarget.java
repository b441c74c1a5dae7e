package com.fr.design.drag;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.DatasourceTreeDragSource;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerContext;
import com.fr.report.CellElement;
import com.fr.report.painter.core.DSColumn;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.util.logging.Level;

/**
 * Takes data columns dropped from the data source tree onto the grid: the cell under the pointer
 * gets a data column value, set up with the options of the data source pane.
 */
public class ReportPaneDropTarget extends DropTargetAdapter {
	private ReportPane reportPane;

	public ReportPaneDropTarget(ReportPane reportPane) {
		this.reportPane = reportPane;
		new DropTarget(reportPane.getGrid(), DnDConstants.ACTION_COPY, this, true);
	}

	public void drop(DropTargetDropEvent evt) {
		if (!evt.isDataFlavorSupported(DatasourceTreeDragSource.DS_COLUMN_FLAVOR)) {
			evt.rejectDrop();
			return;
		}
		evt.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			String[] dsColumnNames = (String[]) evt.getTransferable().getTransferData(DatasourceTreeDragSource.DS_COLUMN_FLAVOR);
			Point location = evt.getLocation();
			dropDSColumn(dsColumnNames, GridUtils.getAdjustEventColumnRow(reportPane, location.getX(), location.getY()));
			evt.dropComplete(true);
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
			evt.dropComplete(false);
		}
	}

	/**
	 * Puts the data column {ds name, ds display name, column, column display name} in the cell and
	 * selects it.
	 */
	void dropDSColumn(String[] dsColumnNames, ColumnRow columnRow) {
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName(dsColumnNames[0]);
		dsColumn.setDSDisplayName(dsColumnNames[1]);
		dsColumn.setColumnName(dsColumnNames[2]);
		dsColumn.setColumnDisplayName(dsColumnNames[3]);
		CellElement cellElement = new CellElement(columnRow.getColumn(), columnRow.getRow(), dsColumn);
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DatasourceTreePane datasourceTreePane = designerFrame == null ? null : designerFrame.getOriginalDataTreePane();
		if (datasourceTreePane != null) {
			datasourceTreePane.intialDragCellElement(cellElement);
		}
		reportPane.startUndo();
		reportPane.getReport().addCellElement(cellElement);
		reportPane.stopUndo();
		reportPane.setCellSelection(new CellSelection(columnRow.getColumn(), columnRow.getRow(), 1, 1));
		reportPane.fireReportDataChanged();
	}
}
