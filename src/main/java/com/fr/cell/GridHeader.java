/*
 * Draws one header strip of the grid and turns presses and drags on it into whole column or row
 * selections, size changes and popup menus. Painting and hit testing walk the indices the same
 * way: they start at firstIndex, step with nextIndex, which jumps from the last frozen index to
 * the first scrolled one, and add up sizes from the size list times the pane's scale. A press
 * records dragState together with resizeIndex or selectAnchor, drags read them, and release ends
 * the gesture. isColumn switches every axis-dependent choice.
 */
package com.fr.cell;

import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The column header (letters) or row header (numbers) of a ReportPane. A click selects whole
 * columns or rows, a drag on a divider changes a width or height, a right click shows the pane's
 * header menu.
 */
public class GridHeader extends JComponent {
	static final Color HEADER_BACKGROUND = new Color(236, 238, 243);
	private static final Color SELECTED_BACKGROUND = new Color(200, 210, 235);

	private ReportPane reportPane;
	private boolean isColumn;

	/**
	 * Shared by the press, drag and release handlers; DRAG_NONE between gestures.
	 */
	private int dragState = GridUtils.DRAG_NONE;
	/**
	 * Set by a press on a divider: the index whose width or height a drag changes.
	 */
	private int resizeIndex;
	/**
	 * Fixed end of a drag selection; the other end follows the pointer.
	 */
	private int selectAnchor;

	public GridHeader(ReportPane reportPane, boolean isColumn) {
		this.reportPane = reportPane;
		this.isColumn = isColumn;
		HeaderMouseHandler handler = new HeaderMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	private DynamicValueList sizeList() {
		Report report = reportPane.getReport();
		return isColumn ? ReportHelper.getColumnWidthList(report) : ReportHelper.getRowHeightList(report);
	}

	private int startIndex() {
		Grid grid = reportPane.getGrid();
		return isColumn ? grid.getHorizontalValue() : grid.getVerticalValue();
	}

	private int frozenCount() {
		return isColumn ? reportPane.getFrozenColumn() : reportPane.getFrozenRow();
	}

	/**
	 * The first index shown: 0 with frozen panes, which are followed by the scrolled ones.
	 */
	private int firstIndex() {
		return frozenCount() > 0 ? 0 : startIndex();
	}

	/**
	 * With 2 frozen and a scroll value of 5, the indices run 0, 1, 7, 8, and so on, skipping those
	 * scrolled under the frozen part.
	 */
	private int nextIndex(int index) {
		return index + 1 == frozenCount() ? frozenCount() + startIndex() : index + 1;
	}

	/**
	 * Where the index starts on screen (negative when scrolled out of view).
	 */
	private double positionOf(int index) {
		DynamicValueList list = sizeList();
		int frozen = frozenCount();
		// Frozen indices sum from 0; the others add the frozen block's size to the sizes from the
		// first scrolled index, then scale converts report units to pixels.
		double pos = index < frozen ? list.getRangeValue(0, index)
				: list.getRangeValue(0, frozen) + list.getRangeValue(frozen + startIndex(), index);
		return pos * reportPane.getScale();
	}

	private int length() {
		return isColumn ? getWidth() : getHeight();
	}

	/**
	 * The header label of a column (A, B, ..., AA) or row (as the pane names it).
	 */
	private String headerText(int index) {
		// Passes index + 1, so column 0 gets the A the doc above names.
		return isColumn ? BaseCoreUtils.convertIntToABC(index + 1) : reportPane.getRowHeaderText(index);
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(HEADER_BACKGROUND);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		if (reportPane.getReport() == null) {
			return;
		}
		DynamicValueList list = sizeList();
		double scale = reportPane.getScale();
		CellSelection cs = reportPane.getCellSelection();
		FontMetrics fm = g2d.getFontMetrics();
		double pos = 0;
		// Stops once the running pixel position reaches the strip's width or height, so only
		// visible indices are painted.
		for (int i = firstIndex(); pos < length(); i = nextIndex(i)) {
			double size = list.get(i) * scale;
			Rectangle2D cell = isColumn ? new Rectangle2D.Double(pos, 0, size, getHeight())
					: new Rectangle2D.Double(0, pos, getWidth(), size);
			// An index is highlighted when it lies in the selection's half-open span: column 2
			// with span 3 marks 2, 3 and 4.
			boolean selected = cs != null && (isColumn ? i >= cs.getColumn() && i < cs.getColumn() + cs.getColumnSpan()
					: i >= cs.getRow() && i < cs.getRow() + cs.getRowSpan());
			if (selected) {
				g2d.setColor(SELECTED_BACKGROUND);
				g2d.fill(cell);
			}
			g2d.setColor(Color.gray);
			if (isColumn) {
				g2d.draw(new Line2D.Double(pos + size, 0, pos + size, getHeight()));
			} else {
				g2d.draw(new Line2D.Double(0, pos + size, getWidth(), pos + size));
			}
			// Zero-size indices still get their divider line but no label, which would otherwise
			// overlap the neighbour.
			if (size > 0) {
				String text = headerText(i);
				g2d.setColor(Color.black);
				// Centers the label: x is the cell center minus half the text width; y is the
				// center plus half the ascent, less 1 pixel.
				g2d.drawString(text, (float) (cell.getCenterX() - fm.stringWidth(text) / 2.0),
						(float) (cell.getCenterY() + fm.getAscent() / 2.0 - 1));
			}
			pos += size;
		}
		g2d.setColor(Color.gray);
		if (isColumn) {
			// Edge line on the side that faces the grid.
			g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		} else {
			g2d.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
		}
	}

	/**
	 * The index under the point, and whether the point is on the divider after it.
	 */
	private int[] indexAt(int p) {
		// Walks the same order as painting. Example at scale 1 with sizes of 72: p = 70 is within
		// 2 pixels of 72, so it returns the first index with 1 (divider); p = 40 returns it with
		// 0. The divider test runs first, so points just before a line count as the divider.
		DynamicValueList list = sizeList();
		double scale = reportPane.getScale();
		double pos = 0;
		int i = firstIndex();
		while (true) {
			double size = list.get(i) * scale;
			if (Math.abs(pos + size - p) <= 2) {
				return new int[]{i, 1};
			}
			if (pos + size > p) {
				return new int[]{i, 0};
			}
			pos += size;
			i = nextIndex(i);
		}
	}

	/**
	 * The span is inclusive and the ends may come in either order: from 5 to 2 gives start 2, span
	 * 4, with the edit cell left at 5.
	 */
	private void select(int from, int to) {
		Report report = reportPane.getReport();
		int start = Math.min(from, to);
		int span = Math.abs(to - from) + 1;
		CellSelection cs;
		if (isColumn) {
			// The other axis covers the report's used rows, and at least one even for an empty
			// report.
			cs = new CellSelection(start, 0, span, Math.max(report.getLastRow() + 1, 1));
			cs.setEditColumn(from);
		} else {
			cs = new CellSelection(0, start, Math.max(report.getLastColumn() + 1, 1), span);
			cs.setEditRow(from);
		}
		// The edit cell is always a single cell, whatever the selection's size.
		cs.setEditColumnSpan(1);
		cs.setEditRowSpan(1);
		reportPane.setCellSelection(cs);
	}

	private class HeaderMouseHandler extends MouseAdapter {
		public void mousePressed(MouseEvent evt) {
			// Ends any open cell edit before the selection or a size changes.
			reportPane.getGrid().stopEditing();
			int p = isColumn ? evt.getX() : evt.getY();
			int[] hit = indexAt(p);
			if (SwingUtilities.isRightMouseButton(evt)) {
				CellSelection cs = reportPane.getCellSelection();
				// A right click inside the current selection keeps it, so the menu acts on all of
				// it; outside, only the clicked index is selected.
				boolean inside = cs != null && (isColumn ? hit[0] >= cs.getColumn() && hit[0] < cs.getColumn() + cs.getColumnSpan()
						: hit[0] >= cs.getRow() && hit[0] < cs.getRow() + cs.getRowSpan());
				if (!inside) {
					select(hit[0], hit[0]);
				}
				JPopupMenu popupMenu = isColumn ? reportPane.createColumnPopupMenu(evt, hit[0])
						: reportPane.createRowPopupMenu(evt, hit[0]);
				if (popupMenu != null) {
					popupMenu.show(GridHeader.this, evt.getX(), evt.getY());
				}
				return;
			}
			if (hit[1] == 1) {
				dragState = isColumn ? GridUtils.DRAG_WIDTH : GridUtils.DRAG_HEIGHT;
				resizeIndex = hit[0];
				// Opens the undo step before the drag changes sizes; mouseReleased closes it.
				reportPane.startUndo();
			} else {
				dragState = isColumn ? GridUtils.DRAG_SELECT_COLUMNS : GridUtils.DRAG_SELECT_ROWS;
				selectAnchor = hit[0];
				select(hit[0], hit[0]);
			}
		}

		public void mouseDragged(MouseEvent evt) {
			int p = isColumn ? evt.getX() : evt.getY();
			if (dragState == GridUtils.DRAG_WIDTH || dragState == GridUtils.DRAG_HEIGHT) {
				double start = positionOf(resizeIndex);
				// Size in report units is the pointer's distance from the index's start over the
				// scale, never below 0: at scale 2, start 100 and pointer 180 it is 40.
				double size = Math.max(0, (p - start) / reportPane.getScale());
				Report report = reportPane.getReport();
				if (isColumn) {
					report.setColumnWidth(resizeIndex, size);
				} else {
					report.setRowHeight(resizeIndex, size);
				}
				reportPane.repaint();
			} else if (dragState == GridUtils.DRAG_SELECT_COLUMNS || dragState == GridUtils.DRAG_SELECT_ROWS) {
				// Negative pointer positions are clamped so dragging past the strip's start
				// selects up to the first shown index.
				select(selectAnchor, Math.max(0, indexAt(Math.max(0, p))[0]));
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (dragState == GridUtils.DRAG_WIDTH || dragState == GridUtils.DRAG_HEIGHT) {
				reportPane.stopUndo();
				// Listeners hear once per resize, on release, not on each drag step.
				reportPane.fireReportDataChanged();
			}
			// Reset on every release, also after selection drags and right clicks.
			dragState = GridUtils.DRAG_NONE;
		}

		public void mouseMoved(MouseEvent evt) {
			int[] hit = indexAt(isColumn ? evt.getX() : evt.getY());
			setCursor(hit[1] == 1 ? Cursor.getPredefinedCursor(isColumn ? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR)
					: Cursor.getDefaultCursor());
		}
	}
}
