package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.cell.core.GridUtils;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * The spreadsheet editor of one report: a grid of cells with column and row headers, scroll bars,
 * the cell selection, the selected float element and undo steps.
 */
public class ReportPane extends JComponent {
	/** Header height in pixels. */
	static final int COLUMN_HEADER_HEIGHT = 19;
	private static final int UNDO_LIMIT = 50;

	private Report report;
	private Grid grid;
	private GridHeader columnHeader;
	private GridHeader rowHeader;
	private JComponent corner;
	private JScrollBar verticalBar;
	private JScrollBar horizontalBar;

	private CellSelection cellSelection = new CellSelection();
	private FloatElement selectedFloatElement;

	private double scale = 1;
	private int frozenColumn = 0;
	private int frozenRow = 0;
	private EventListenerList dataListenerList = new EventListenerList();

	private Report undoState;
	private List undoList = new ArrayList();
	private List redoList = new ArrayList();
	private static ElementsCopy clipboard;

	public ReportPane(Report report) {
		this.report = report;
		setFocusable(false);
		grid = new Grid(this);
		columnHeader = new GridHeader(this, true);
		rowHeader = new GridHeader(this, false);
		corner = new JComponent() {
			protected void paintComponent(java.awt.Graphics g) {
				g.setColor(GridHeader.HEADER_BACKGROUND);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(Color.gray);
				g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
				g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
			}
		};
		verticalBar = new JScrollBar(JScrollBar.VERTICAL);
		horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
		verticalBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				grid.setVerticalValue(evt.getValue());
			}
		});
		horizontalBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				grid.setHorizontalValue(evt.getValue());
			}
		});
		add(corner);
		add(columnHeader);
		add(rowHeader);
		add(grid);
		add(verticalBar);
		add(horizontalBar);
		setLayout(new ReportPaneLayout());
	}

	public Report getReport() {
		return report;
	}

	/**
	 * Changes the edited report, as undo and redo do.
	 */
	protected void setReport(Report report) {
		this.report = report;
		repaint();
	}

	public Grid getGrid() {
		return grid;
	}

	public CellSelection getCellSelection() {
		return cellSelection;
	}

	/**
	 * Selects cells and drops the float element selection. Listeners of "cellSelection" are told
	 * on every call; listeners of "editCellSelection" when the edit cell moves.
	 */
	public void setCellSelection(CellSelection cellSelection) {
		CellSelection old = this.cellSelection;
		this.cellSelection = cellSelection;
		setSelectedFloatElement(null);
		grid.ensureEditCellVisible();
		firePropertyChange("cellSelection", null, cellSelection);
		if (old == null || cellSelection == null || old.getEditColumn() != cellSelection.getEditColumn()
				|| old.getEditRow() != cellSelection.getEditRow()) {
			firePropertyChange("editCellSelection",
					old == null ? null : new ColumnRow(old.getEditColumn(), old.getEditRow()),
					cellSelection == null ? null : new ColumnRow(cellSelection.getEditColumn(), cellSelection.getEditRow()));
		}
		repaint();
	}

	public FloatElement getSelectedFloatElement() {
		return selectedFloatElement;
	}

	public void setSelectedFloatElement(FloatElement floatElement) {
		FloatElement old = this.selectedFloatElement;
		this.selectedFloatElement = floatElement;
		if (old != floatElement) {
			firePropertyChange("selectedFloatElement", old, floatElement);
			repaint();
		}
	}

	/**
	 * The number of first columns kept in place while the grid scrolls (frozen panes).
	 */
	public int getFrozenColumn() {
		return frozenColumn;
	}

	public int getFrozenRow() {
		return frozenRow;
	}

	/**
	 * Keeps the columns left of and the rows above the given cell in place; (0, 0) unfreezes. The
	 * grid's scroll values then count from the frozen edge, so they start again at 0.
	 */
	public void setFrozenColumnRow(int frozenColumn, int frozenRow) {
		this.frozenColumn = frozenColumn;
		this.frozenRow = frozenRow;
		grid.setHorizontalValue(0);
		grid.setVerticalValue(0);
		updateScrollBars();
		repaint();
	}

	public double getScale() {
		return scale;
	}

	/** The grid goes on past the report's last row and column. */
	public boolean isRowEndless() {
		return true;
	}

	public boolean isColumnEndless() {
		return true;
	}

	public void addReportDataChangeListener(ReportDataChangeListener listener) {
		dataListenerList.add(ReportDataChangeListener.class, listener);
	}

	public void removeReportDataChangeListener(ReportDataChangeListener listener) {
		dataListenerList.remove(ReportDataChangeListener.class, listener);
	}

	public void fireReportDataChanged() {
		ReportDataChangeListener[] listeners = (ReportDataChangeListener[]) dataListenerList
				.getListeners(ReportDataChangeListener.class);
		ReportDataChangeEvent evt = new ReportDataChangeEvent(this);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].reportDataChanged(evt);
		}
		updateScrollBars();
		repaint();
	}

	/**
	 * Opens an undo step: the report as it is now becomes the state undo returns to. A step that
	 * is opened again before stopUndo is replaced.
	 */
	public void startUndo() {
		undoState = cloneReport(report);
	}

	/**
	 * Closes the undo step opened by startUndo.
	 */
	public void stopUndo() {
		if (undoState == null) {
			return;
		}
		undoList.add(undoState);
		if (undoList.size() > UNDO_LIMIT) {
			undoList.remove(0);
		}
		redoList.clear();
		undoState = null;
	}

	public boolean canUndo() {
		return !undoList.isEmpty();
	}

	public boolean canRedo() {
		return !redoList.isEmpty();
	}

	/** Goes back to the state before the last undo step. */
	public void undo() {
		if (!canUndo()) {
			return;
		}
		redoList.add(cloneReport(report));
		setReport((Report) undoList.remove(undoList.size() - 1));
		fireReportDataChanged();
	}

	/** Repeats the last undone step. */
	public void redo() {
		if (!canRedo()) {
			return;
		}
		undoList.add(cloneReport(report));
		setReport((Report) redoList.remove(redoList.size() - 1));
		fireReportDataChanged();
	}

	/**
	 * Puts a copy of the selected float element, or else of the cells inside the selection, on the
	 * designer's clipboard.
	 */
	public void copy() {
		if (selectedFloatElement != null) {
			try {
				clipboard = new ElementsCopy(0, 0);
				clipboard.addFloatElement((FloatElement) selectedFloatElement.clone());
			} catch (CloneNotSupportedException exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
			}
			return;
		}
		clipboard = GridUtils.caculateElementsCopyFromCellSelection(this);
	}

	/**
	 * Copies the selected cells, then removes them, as one undo step.
	 */
	public void cut() {
		copy();
		startUndo();
		if (selectedFloatElement != null) {
			report.removeFloatElement(selectedFloatElement);
			setSelectedFloatElement(null);
		} else {
			grid.removeSelectedCells();
		}
		stopUndo();
		fireReportDataChanged();
	}

	/**
	 * Pastes the clipboard's cells with their top-left cell at the edit cell, as one undo step.
	 */
	public void paste() {
		if (clipboard == null || cellSelection == null) {
			return;
		}
		startUndo();
		int column = cellSelection.getEditColumn();
		int row = cellSelection.getEditRow();
		if (clipboard.getFloatElementCount() > 0) {
			pasteFloatElements(column, row);
			return;
		}
		GridUtils.pasteElementsCopyToReport(clipboard, report, column, row, column, row,
				clipboard.getColumnSpan(), clipboard.getRowSpan());
		stopUndo();
		CellSelection pasted = new CellSelection(column, row, clipboard.getColumnSpan(), clipboard.getRowSpan());
		setCellSelection(pasted);
		GridUtils.dealCellSelection(this);
		fireReportDataChanged();
	}

	/**
	 * Adds copies of the clipboard's float elements, anchored at the edit cell with new names,
	 * and selects the last one.
	 */
	private void pasteFloatElements(int column, int row) {
		FloatElement pasted = null;
		for (int i = 0; i < clipboard.getFloatElementCount(); i++) {
			try {
				pasted = (FloatElement) clipboard.getFloatElement(i).clone();
			} catch (CloneNotSupportedException exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
				continue;
			}
			String name = pasted.getName() == null ? "Float" : pasted.getName().replaceAll("[0-9]+$", "");
			pasted.setName(ReportHelper.createNextFloatElementName(name, report));
			pasted.setColumn(column);
			pasted.setRow(row);
			report.addFloatElement(pasted);
		}
		stopUndo();
		setSelectedFloatElement(pasted);
		fireReportDataChanged();
	}

	private static Report cloneReport(Report report) {
		try {
			return (Report) report.clone();
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
			return null;
		}
	}

	/**
	 * The menu shown on a right click in the grid; null shows none.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		return null;
	}

	/**
	 * The menu shown on a right click on the row header at the given row.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		return null;
	}

	/**
	 * The menu shown on a right click on the column header at the given column.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		return null;
	}

	public void requestFocus() {
		grid.requestFocus();
	}

	/**
	 * Fits the scroll bars to the grid's scroll position and the report's size.
	 */
	void updateScrollBars() {
		if (report == null) {
			return;
		}
		int vExtent = Math.max(1, grid.getVerticalExtent());
		int vValue = grid.getVerticalValue();
		verticalBar.setValues(vValue, vExtent, 0, Math.max(report.getLastRow() + 1, vValue + vExtent) + vExtent);
		int hExtent = Math.max(1, grid.getHorizontalExtent());
		int hValue = grid.getHorizontalValue();
		horizontalBar.setValues(hValue, hExtent, 0, Math.max(report.getLastColumn() + 1, hValue + hExtent) + hExtent);
		columnHeader.repaint();
		rowHeader.repaint();
	}

	/**
	 * The label of a row in the row header.
	 */
	protected String getRowHeaderText(int row) {
		return String.valueOf(row + 1);
	}

	protected int getRowHeaderWidth() {
		return 40;
	}

	/**
	 * The component placed left of the horizontal scroll bar, null for none (the workbook puts
	 * its sheet tabs there).
	 */
	protected JComponent getSouthWestComponent() {
		return null;
	}

	/**
	 * Corner and headers at the top and left, the grid in the middle, scroll bars right and below.
	 */
	private class ReportPaneLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(400, 300);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(100, 60);
		}

		public void layoutContainer(Container parent) {
			int w = getWidth();
			int h = getHeight();
			int barW = verticalBar.getPreferredSize().width;
			int barH = horizontalBar.getPreferredSize().height;
			int rowHeaderWidth = getRowHeaderWidth();
			int gridW = Math.max(0, w - rowHeaderWidth - barW);
			int gridH = Math.max(0, h - COLUMN_HEADER_HEIGHT - barH);
			corner.setBounds(0, 0, rowHeaderWidth, COLUMN_HEADER_HEIGHT);
			columnHeader.setBounds(rowHeaderWidth, 0, gridW, COLUMN_HEADER_HEIGHT);
			rowHeader.setBounds(0, COLUMN_HEADER_HEIGHT, rowHeaderWidth, gridH);
			grid.setBounds(rowHeaderWidth, COLUMN_HEADER_HEIGHT, gridW, gridH);
			verticalBar.setBounds(w - barW, 0, barW, h - barH);
			JComponent southWest = getSouthWestComponent();
			int southWestW = 0;
			if (southWest != null) {
				southWestW = Math.min(w / 2, Math.max(southWest.getPreferredSize().width, w / 3));
				southWest.setBounds(0, h - barH, southWestW, barH);
			}
			horizontalBar.setBounds(southWestW, h - barH, w - barW - southWestW, barH);
			updateScrollBars();
		}
	}
}
