/*
 * Paints a report as a zoomable grid of cells with float elements above it, and turns mouse and
 * key input into selection changes, in-place editing, moving and resizing of float elements, and
 * drawing new ones. Every screen position comes from cellBounds and floatBounds, which scale the
 * report's column widths and row heights and offset them by the two scroll values. The scroll
 * values count from the frozen edge. paintComponent briefly overwrites them, together with
 * paintingPane, to paint each frozen pane. An edit opens a component from the class-keyed editor
 * maps, and its listener writes the result back inside a startUndo/stopUndo pair on the
 * ReportPane, then calls fireReportDataChanged. The mouse handler keeps drag state in shared
 * fields from press to release.
 */
package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.cell.core.GUIHelper;
import com.fr.cell.core.GridUtils;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.cell.editor.TextCellEditor;
import com.fr.cell.editor.TextFloatEditor;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.BarcodePainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The cell canvas of a ReportPane: paints cells, merged cells, float elements and the selection,
 * and turns mouse and keys into selection, scrolling, editing and float element drawing.
 */
public class Grid extends JComponent {
	private static final Color GRID_LINE_COLOR = new Color(208, 215, 229);
	/**
	 * Used for the selection outline, the fill handle and float element handles, and also, with
	 * alpha 40, for the selection's shading.
	 */
	private static final Color SELECTION_COLOR = new Color(60, 90, 180);
	/**
	 * Marks page breaks: paper breaks are drawn dashed inside each pane, and forced paging lines
	 * are drawn across the whole component.
	 */
	private static final Color PAGINATE_LINE_COLOR = Color.red;

	private ReportPane reportPane;
	/**
	 * First scrolled row, counted after the frozen rows, so the first row shown below them is
	 * frozenRow + verticalValue. The setters never store a negative value.
	 */
	private int verticalValue = 0;
	private int horizontalValue = 0;
	private boolean showPaginateLine = false;
	/** Set while one pane of frozen panes is painted: the scroll values then give its first column and row. */
	private boolean paintingPane = false;

	/**
	 * Keys are value classes, searched through findByClass. Cells fall back to defaultCellEditor,
	 * but the float map has no fallback.
	 */
	private Map cellEditorMap = new HashMap();
	private Map floatEditorMap = new HashMap();
	private AbstractCellEditor defaultCellEditor = new TextCellEditor();

	/**
	 * Set only while a cell edit is open. editingColumn and editingRow hold the origin of the
	 * edited element and are not cleared by removeEditor, because the stop listener reads them
	 * after calling it.
	 */
	private AbstractCellEditor cellEditor;
	private Component editorComponent;
	private int editingColumn;
	private int editingRow;
	/**
	 * Set only while a float edit is open. removeEditor clears editingFloatElement, so the stop
	 * listener copies it first.
	 */
	private AbstractFloatEditor floatEditor;
	private FloatElement editingFloatElement;

	/**
	 * A non-null value means drawing mode. drawingRect is the outline being dragged, in component
	 * pixels; it stays null until a press.
	 */
	private FloatElement drawingFloatElement;
	private Rectangle drawingRect;

	/**
	 * Holds DRAG_NONE, DRAG_CELLSELECTION or the fill-corner state. dragStart is the press point,
	 * in pixels, for both drawing and float moves.
	 */
	private int dragState = GridUtils.DRAG_NONE;
	private int[] dragStart;
	/**
	 * dragOldSelection is the selection when a fill-corner drag began. dragSelection is the
	 * preview that paintSelection shows in place of the real selection until release.
	 */
	private CellSelection dragOldSelection;
	private CellSelection dragSelection;

	public Grid(ReportPane reportPane) {
		this.reportPane = reportPane;
		// The grid must be focusable, because its key handler drives navigation and typing.
		setFocusable(true);
		setOpaque(true);
		setBackground(Color.white);
		// With no layout manager, editor components keep the bounds set from cellBounds or
		// floatBounds.
		setLayout(null);
		// Without this, Swing would use Tab for focus traversal and it would never reach
		// keyPressed.
		setFocusTraversalKeysEnabled(false);
		GridMouseHandler mouseHandler = new GridMouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addMouseWheelListener(new java.awt.event.MouseWheelListener() {
			public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
				// Each wheel notch scrolls three rows, and scrolling up stops at the first
				// scrolled row.
				setVerticalValue(Math.max(0, verticalValue + evt.getWheelRotation() * 3));
			}
		});
		addKeyListener(new GridKeyHandler());
		// Only String float values get an editor by default. Any other value class needs a binding
		// before it can be edited.
		setDefaultFloatEditor(String.class, new TextFloatEditor());
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	public int getVerticalValue() {
		return verticalValue;
	}

	/**
	 * scrolled runs only when the argument differs from the stored value. A negative argument is
	 * stored as 0.
	 */
	public void setVerticalValue(int verticalValue) {
		if (this.verticalValue != verticalValue) {
			this.verticalValue = Math.max(0, verticalValue);
			scrolled();
		}
	}

	public int getHorizontalValue() {
		return horizontalValue;
	}

	public void setHorizontalValue(int horizontalValue) {
		if (this.horizontalValue != horizontalValue) {
			this.horizontalValue = Math.max(0, horizontalValue);
			scrolled();
		}
	}

	private void scrolled() {
		// The editor's bounds were fixed at the old scroll position, so an open edit is committed
		// before the view moves.
		stopEditing();
		reportPane.updateScrollBars();
		repaint();
	}

	/**
	 * How many rows, starting at the vertical value, the grid shows (the last one may be cut).
	 */
	public int getVerticalExtent() {
		// While a pane is painted, the scroll value already holds the absolute first row, so no
		// frozen offset is added. Example at scale 1 with 20-high rows: a height of 100 gives 5
		// rows and a height of 110 gives 6, the last one cut.
		int frozen = paintingPane ? 0 : reportPane.getFrozenRow();
		return countVisible(ReportHelper.getRowHeightList(reportPane.getReport()), frozen + verticalValue,
				getHeight() - (int) frozenSize(false, frozen));
	}

	public int getHorizontalExtent() {
		int frozen = paintingPane ? 0 : reportPane.getFrozenColumn();
		return countVisible(ReportHelper.getColumnWidthList(reportPane.getReport()), frozen + horizontalValue,
				getWidth() - (int) frozenSize(true, frozen));
	}

	/**
	 * The on-screen width of the first columns, or height of the first rows, kept in place.
	 */
	private double frozenSize(boolean column, int frozen) {
		Report report = reportPane.getReport();
		DynamicValueList list = column ? ReportHelper.getColumnWidthList(report) : ReportHelper.getRowHeightList(report);
		// Multiplied by the zoom, so the frozen part grows with the scale like every other cell.
		return list.getRangeValue(0, frozen) * reportPane.getScale();
	}

	/**
	 * The first column (row) shown in the pane holding the index: 0 in the frozen part, else the
	 * scroll value counted from the frozen edge.
	 */
	private int firstShown(int index, int frozen, int value) {
		// Example with frozen = 2 and value = 5: index 1 lies in the frozen part and starts from
		// 0, while index 4 starts from 2 + 5 = 7. While a pane is painted, value is returned as it
		// is.
		return paintingPane ? value : (index < frozen ? 0 : frozen + value);
	}

	/**
	 * Where the pane holding the index starts on screen.
	 */
	private double paneStart(boolean column, int index, int frozen) {
		// An index before the frozen edge, or any index while a single pane is painted, starts at
		// 0 because the graphics are already translated. Otherwise it starts past the frozen width
		// or height.
		return paintingPane || index < frozen ? 0 : frozenSize(column, frozen);
	}

	/**
	 * Adds scaled sizes from start until they reach size. The cap of 1000 ends the loop even if
	 * the sizes add up to nothing.
	 */
	private int countVisible(DynamicValueList list, int start, int size) {
		double sum = 0;
		int count = 0;
		double scale = reportPane.getScale();
		while (sum < size && count < 1000) {
			sum += list.get(start + count) * scale;
			count++;
		}
		return count;
	}

	/**
	 * Whether cells the report marks as not editable may still be selected; true in the designer.
	 */
	public boolean isSelectableUneditableCell() {
		return true;
	}

	public void setShowPaginateLine(boolean showPaginateLine) {
		this.showPaginateLine = showPaginateLine;
		repaint();
	}

	/**
	 * Binds the editor used for cells whose value is of the given class (or a subclass).
	 */
	public void setDefaultCellEditor(Class valueClass, AbstractCellEditor editor) {
		cellEditorMap.put(valueClass, editor);
	}

	public void setDefaultFloatEditor(Class valueClass, AbstractFloatEditor editor) {
		floatEditorMap.put(valueClass, editor);
	}

	/**
	 * The editor bound to the class, to its nearest superclass or to an interface it has; the
	 * text editor for anything else.
	 */
	public AbstractCellEditor getDefaultCellEditor(Class valueClass) {
		// The map holds only editors put there by setDefaultCellEditor, so the cast holds for any
		// binding found.
		Object editor = findByClass(cellEditorMap, valueClass);
		return editor == null ? defaultCellEditor : (AbstractCellEditor) editor;
	}

	public AbstractFloatEditor getDefaultFloatEditor(Class valueClass) {
		// Returns null when nothing is bound, and startEditing then opens no editor.
		return (AbstractFloatEditor) findByClass(floatEditorMap, valueClass);
	}

	private static Object findByClass(Map map, Class valueClass) {
		// At each level of the superclass chain, the class itself is tried before the interfaces
		// it declares directly. Example: with Number bound and Integer not bound, an Integer value
		// finds nothing at Integer or its interfaces, then finds Number one level up.
		for (Class c = valueClass; c != null; c = c.getSuperclass()) {
			if (map.get(c) != null) {
				return map.get(c);
			}
			Class[] interfaces = c.getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				if (map.get(interfaces[i]) != null) {
					return map.get(interfaces[i]);
				}
			}
		}
		return null;
	}

	/**
	 * Puts the grid in drawing mode: the next drag on the grid sets the bounds of the element,
	 * which is then added to the report. Null leaves drawing mode.
	 */
	public void setDrawingFloatElement(FloatElement floatElement) {
		this.drawingFloatElement = floatElement;
		// The crosshair shows drawing mode until the drag ends or Escape cancels it.
		setCursor(floatElement == null ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		if (floatElement != null) {
			// Focus is needed here so that Escape, handled in keyPressed, can leave drawing mode.
			requestFocus();
		}
	}

	public boolean isEditing() {
		return cellEditor != null || floatEditor != null;
	}

	/**
	 * Edits the selected float element, or else the edit cell, with the editor bound to its value.
	 */
	public void startEditing() {
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		// A selected float element takes precedence over the cell selection.
		if (floatElement != null) {
			Object value = floatElement.getValue();
			// A null value is looked up as Object.class. With only the String binding, that finds
			// nothing and no edit starts.
			AbstractFloatEditor editor = getDefaultFloatEditor(value == null ? Object.class : value.getClass());
			if (editor != null) {
				startFloatEditing(floatElement, editor);
			}
			return;
		}
		CellSelection cs = reportPane.getCellSelection();
		CellElement cellElement = reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow());
		Object value = cellElement == null ? null : cellElement.getValue();
		// An empty cell, or one with a null value, is edited with whatever editor is bound to
		// String.
		startCellEditing(cs.getEditColumn(), cs.getEditRow(),
				getDefaultCellEditor(value == null ? String.class : value.getClass()), null);
	}

	/**
	 * Selects the cell and edits it with the editor bound to valueClass.
	 */
	public void startCellEditingAt(int column, int row, Class valueClass) {
		GridUtils.doSelectCell(reportPane, column, row);
		startCellEditing(column, row, getDefaultCellEditor(valueClass), null);
	}

	private void startCellEditing(int column, int row, AbstractCellEditor editor, String typedText) {
		// Any edit already open is committed before the new one replaces the editor fields.
		stopEditing();
		CellElement cellElement = reportPane.getReport().getCellElement(column, row);
		// When the element found at the position starts at another column or row, the edit goes to
		// that element's own origin.
		if (cellElement != null) {
			column = cellElement.getColumn();
			row = cellElement.getRow();
		}
		editingColumn = column;
		editingRow = row;
		cellEditor = editor;
		// The listener must be attached before getCellEditorComponent, because a dialog editor may
		// stop inside that call. Its editingStopped then runs removeEditor, which clears
		// cellEditor.
		cellEditor.addCellEditorListener(cellEditorListener);
		Component comp = editor.getCellEditorComponent(this, cellElement);
		if (comp == null) {
			// a dialog editor has been shown and has already stopped or cancelled itself
			if (cellEditor == editor) {
				removeEditor();
			}
			return;
		}
		editorComponent = comp;
		// A window editor floats on its own, so it is neither added to nor bounded by the grid.
		// removeEditor leaves it alone because its parent is not the grid.
		if (comp instanceof Window) {
			((Window) comp).setVisible(true);
			return;
		}
		int colSpan = cellElement == null ? 1 : cellElement.getColumnSpan();
		int rowSpan = cellElement == null ? 1 : cellElement.getRowSpan();
		// The editor covers the whole span of a merged cell at the current scroll and zoom.
		comp.setBounds(cellBounds(column, row, colSpan, rowSpan).getBounds());
		add(comp);
		// The typed character from keyTyped becomes the editor's text, so typing starts a new
		// value rather than appending to the old one.
		if (typedText != null && editor instanceof TextCellEditor) {
			((TextCellEditor) editor).setText(typedText);
		}
		// The component was added under a null layout, so it is validated before it takes focus.
		comp.validate();
		comp.requestFocus();
		repaint();
	}

	/**
	 * Follows the same steps as startCellEditing: commit, attach the listener before asking for
	 * the component, and skip removal if a dialog has already finished.
	 */
	private void startFloatEditing(FloatElement floatElement, AbstractFloatEditor editor) {
		stopEditing();
		editingFloatElement = floatElement;
		floatEditor = editor;
		floatEditor.addCellEditorListener(floatEditorListener);
		Component comp = editor.getFloatEditorComponent(this, floatElement);
		if (comp == null) {
			if (floatEditor == editor) {
				removeEditor();
			}
			return;
		}
		editorComponent = comp;
		if (comp instanceof Window) {
			((Window) comp).setVisible(true);
		} else {
			// The editor is placed over the element's on-screen bounds at the current scroll and
			// zoom.
			Rectangle2D bounds = floatBounds(floatElement);
			comp.setBounds(bounds.getBounds());
			add(comp);
			comp.requestFocus();
		}
	}

	/**
	 * Stores what the open editor holds, if one is open.
	 */
	public void stopEditing() {
		// The listener attached at start stores the value and removes the editor once the editor
		// reports that it has stopped.
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		} else if (floatEditor != null) {
			floatEditor.stopCellEditing();
		}
	}

	private void removeEditor() {
		if (cellEditor != null) {
			// Editors are reused from the maps, so the listeners are detached here and a later
			// stop of the same editor does not reach stale state.
			cellEditor.removeCellEditorListener(cellEditorListener);
		}
		if (floatEditor != null) {
			floatEditor.removeCellEditorListener(floatEditorListener);
		}
		if (editorComponent != null && editorComponent.getParent() == this) {
			remove(editorComponent);
		}
		cellEditor = null;
		floatEditor = null;
		editorComponent = null;
		editingFloatElement = null;
		repaint();
		// Focus returns to the grid so that keys drive navigation again.
		requestFocus();
	}

	private CellEditorListener cellEditorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent evt) {
			AbstractCellEditor editor = cellEditor;
			Object value;
			try {
				// The value is read before removeEditor, which nulls the editor field. If reading
				// fails, the edit is logged and dropped and the cell stays as it was.
				value = editor.getCellEditorValue();
			} catch (Exception exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
				removeEditor();
				return;
			}
			removeEditor();
			// stopUndo and fireReportDataChanged run only when setCellValue reports a change.
			reportPane.startUndo();
			if (setCellValue(reportPane.getReport(), editingColumn, editingRow, value)) {
				reportPane.stopUndo();
				reportPane.fireReportDataChanged();
			}
		}

		public void editingCanceled(ChangeEvent evt) {
			removeEditor();
		}
	};

	private CellEditorListener floatEditorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent evt) {
			FloatElement floatElement = editingFloatElement;
			Object value;
			try {
				value = floatEditor.getFloatEditorValue();
			} catch (Exception exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
				removeEditor();
				return;
			}
			removeEditor();
			reportPane.startUndo();
			// The float value is stored as the editor returns it, with none of the text conversion
			// that cells get.
			floatElement.setValue(value);
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
		}

		public void editingCanceled(ChangeEvent evt) {
			removeEditor();
		}
	};

	/**
	 * Stores an edited value in the cell at (column, row), creating the cell when it is empty.
	 * Text starting with "=" becomes a Formula; other text is read as a number, date or boolean
	 * unless the cell has the text format. Returns false when nothing changed.
	 */
	private static boolean setCellValue(Report report, int column, int row, Object value) {
		// Example: the text "=A1" becomes a Formula. Any other text in a cell whose format is the
		// TextFormat instance is kept as typed, and all other text is passed to
		// GUIHelper.convertGeneralStringAccordingToExcel.
		CellElement cellElement = report.getCellElement(column, row);
		if (value instanceof String) {
			String text = (String) value;
			if (text.startsWith("=")) {
				value = new Formula(text);
			} else {
				Style style = cellElement == null ? null : cellElement._getStyleWithoutClone();
				// The format is compared by identity with the single TextFormat instance.
				if (style == null || style.getFormat() != TextFormat.getInstance()) {
					value = GUIHelper.convertGeneralStringAccordingToExcel(text);
				}
			}
		}
		if (cellElement == null) {
			// An empty result on an empty position creates no cell, whereas a non-empty value adds
			// a new element there.
			if (value == null || "".equals(value)) {
				return false;
			}
			cellElement = new CellElement(column, row, value);
			report.addCellElement(cellElement);
			return true;
		}
		cellElement.setValue(value);
		return true;
	}

	/**
	 * The on-screen bounds of a block of cells, relative to the scroll position.
	 */
	public Rectangle2D cellBounds(int column, int row, int columnSpan, int rowSpan) {
		Report report = reportPane.getReport();
		Rectangle2D bounds = new Rectangle2D.Double();
		int frozenColumn = reportPane.getFrozenColumn();
		int frozenRow = reportPane.getFrozenRow();
		// Each axis starts from the first index shown in the pane that holds the cell, so cells in
		// frozen and scrolled panes are measured from different origins.
		GridUtils.caculateElementBounds(bounds, ReportHelper.getRowHeightList(report),
				ReportHelper.getColumnWidthList(report), firstShown(row, frozenRow, verticalValue),
				firstShown(column, frozenColumn, horizontalValue),
				Integer.MAX_VALUE, Integer.MAX_VALUE, row, column, rowSpan, columnSpan, false, reportPane.getScale());
		// Example: with one frozen column and horizontal value 3, column 5 is measured from column
		// 4 and then shifted right by the width of column 0.
		bounds.setRect(bounds.getX() + paneStart(true, column, frozenColumn), bounds.getY() + paneStart(false, row, frozenRow),
				bounds.getWidth(), bounds.getHeight());
		return bounds;
	}

	/**
	 * caculateFloatElementLocations returns left, top, right and bottom, so width and height are
	 * taken as differences.
	 */
	private Rectangle2D floatBounds(FloatElement floatElement) {
		Report report = reportPane.getReport();
		int frozenColumn = reportPane.getFrozenColumn();
		int frozenRow = reportPane.getFrozenRow();
		double[] loc = GridUtils.caculateFloatElementLocations(floatElement, ReportHelper.getColumnWidthList(report),
				ReportHelper.getRowHeightList(report), firstShown(floatElement.getRow(), frozenRow, verticalValue),
				firstShown(floatElement.getColumn(), frozenColumn, horizontalValue));
		return new Rectangle2D.Double(loc[0] + paneStart(true, floatElement.getColumn(), frozenColumn),
				loc[1] + paneStart(false, floatElement.getRow(), frozenRow), loc[2] - loc[0], loc[3] - loc[1]);
	}

	/**
	 * Scrolls so that the edit cell of the selection is in view.
	 */
	void ensureEditCellVisible() {
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null || getHeight() <= 0) {
			return;
		}
		// rows and columns are counted from the frozen edge; frozen ones are always in view
		int row = cs.getEditRow() - reportPane.getFrozenRow();
		int column = cs.getEditColumn() - reportPane.getFrozenColumn();
		if (row >= 0 && row < verticalValue) {
			setVerticalValue(row);
		} else if (row >= 0) {
			int extent = getVerticalExtent();
			// The last counted row may be cut, so it is not treated as visible. Example:
			// verticalValue 10, extent 20 and row 29 satisfy 29 >= 29, so the view scrolls to 11
			// and row 29 becomes the second-to-last row shown.
			if (row >= verticalValue + extent - 1) {
				setVerticalValue(row - extent + 2);
			}
		}
		if (column >= 0 && column < horizontalValue) {
			setHorizontalValue(column);
		} else if (column >= 0) {
			int extent = getHorizontalExtent();
			if (column >= horizontalValue + extent - 1) {
				setHorizontalValue(column - extent + 2);
			}
		}
	}

	/**
	 * With frozen panes, paints the corner, the frozen rows, the frozen columns and the scrolled
	 * rest, each clipped to its place and shown from its first column and row.
	 */
	protected void paintComponent(Graphics g) {
		int frozenColumn = reportPane.getFrozenColumn();
		int frozenRow = reportPane.getFrozenRow();
		// Without frozen rows or columns, one pane covers the whole grid and the scroll values
		// apply as they are.
		if (reportPane.getReport() == null || (frozenColumn <= 0 && frozenRow <= 0)) {
			paintPane(g);
			return;
		}
		int frozenWidth = (int) frozenSize(true, frozenColumn);
		int frozenHeight = (int) frozenSize(false, frozenRow);
		// The real scroll values are saved here because the loop overwrites the fields for each
		// pane.
		int scrolledColumn = horizontalValue;
		int scrolledRow = verticalValue;
		// each pane: first column, first row, whether it is right of / below the frozen edge
		int[][] panes = {{0, 0, 0, 0}, {frozenColumn + scrolledColumn, 0, 1, 0},
				{0, frozenRow + scrolledRow, 0, 1}, {frozenColumn + scrolledColumn, frozenRow + scrolledRow, 1, 1}};
		// paintingPane makes firstShown, paneStart and the extent methods treat the overwritten
		// values as absolute, with no frozen offset.
		paintingPane = true;
		try {
			for (int i = 0; i < panes.length; i++) {
				int x = panes[i][2] * frozenWidth;
				int y = panes[i][3] * frozenHeight;
				Graphics2D pg = (Graphics2D) g.create();
				// Frozen panes are clipped to the frozen width or height, and the others to the
				// rest of the component. The translation then puts each pane's first cell at its
				// origin.
				pg.clipRect(x, y, panes[i][2] == 0 ? frozenWidth : getWidth() - x, panes[i][3] == 0 ? frozenHeight : getHeight() - y);
				pg.translate(x, y);
				horizontalValue = panes[i][0];
				verticalValue = panes[i][1];
				paintPane(pg);
				pg.dispose();
			}
		} finally {
			// Restored in finally, so a failure while painting does not leave the grid scrolled to
			// a pane's values.
			horizontalValue = scrolledColumn;
			verticalValue = scrolledRow;
			paintingPane = false;
		}
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.gray);
		// Gray dividers mark the frozen edges.
		g2d.drawLine(frozenWidth, 0, frozenWidth, getHeight());
		g2d.drawLine(0, frozenHeight, getWidth(), frozenHeight);
		// Forced paging lines are drawn once over the whole component here, so they stay
		// continuous across the panes.
		if (showPaginateLine) {
			List lineList = new ArrayList();
			GridUtils.calculateForcedPagingOfCellElement(lineList, reportPane);
			double scale = reportPane.getScale();
			g2d.setColor(PAGINATE_LINE_COLOR);
			for (int i = 0; i < lineList.size(); i++) {
				Line2D line = (Line2D) lineList.get(i);
				g2d.draw(new Line2D.Double(line.getX1() * scale, line.getY1() * scale, line.getX2() * scale, line.getY2() * scale));
			}
		}
		// The outline being drawn is painted last, over every pane.
		paintDrawingRect(g2d);
	}

	private void paintPane(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Report report = reportPane.getReport();
		g2d.setColor(Color.white);
		// Clears the whole component, and the pane's clip limits the fill to its own area.
		g2d.fillRect(0, 0, getWidth(), getHeight());
		if (report == null) {
			return;
		}
		double scale = reportPane.getScale();
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

		// grid lines
		g2d.setColor(GRID_LINE_COLOR);
		double x = 0;
		// Draws the right edge of each column from the first shown one until the width is passed,
		// so the last line may fall outside the component.
		for (int col = horizontalValue; x < getWidth(); col++) {
			x += columnWidthList.get(col) * scale;
			g2d.draw(new Line2D.Double(x, 0, x, getHeight()));
		}
		double y = 0;
		for (int row = verticalValue; y < getHeight(); row++) {
			y += rowHeightList.get(row) * scale;
			g2d.draw(new Line2D.Double(0, y, getWidth(), y));
		}

		ColumnRow last = GridUtils.getLastColumnRowOfReportPane(reportPane);
		int cellCount = report.getCellElementCount();
		for (int i = 0; i < cellCount; i++) {
			CellElement cellElement = report.getCellElement(i);
			// Skips cells past the last visible column or row reported by GridUtils, and cells
			// that end before the pane's first column or row. A merged cell that begins off-screen
			// but reaches into view is still painted.
			if (cellElement.getColumn() > last.getColumn() || cellElement.getRow() > last.getRow()
					|| cellElement.getColumn() + cellElement.getColumnSpan() <= horizontalValue
					|| cellElement.getRow() + cellElement.getRowSpan() <= verticalValue) {
				continue;
			}
			paintCellElement(g2d, cellElement, cellBounds(cellElement.getColumn(), cellElement.getRow(),
					cellElement.getColumnSpan(), cellElement.getRowSpan()));
		}

		if (showPaginateLine) {
			List lineList = new ArrayList();
			addPaperLines(lineList, report, columnWidthList, rowHeightList);
			if (!paintingPane) {
				// across frozen panes; painted after them otherwise
				GridUtils.calculateForcedPagingOfCellElement(lineList, reportPane);
			}
			g2d.setColor(PAGINATE_LINE_COLOR);
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{4, 3}, 0));
			for (int i = 0; i < lineList.size(); i++) {
				Line2D line = (Line2D) lineList.get(i);
				// Line coordinates are unscaled and are multiplied by the zoom only when drawn.
				g2d.draw(new Line2D.Double(line.getX1() * scale, line.getY1() * scale, line.getX2() * scale, line.getY2() * scale));
			}
			g2d.setStroke(new BasicStroke(1));
		}

		// The selection goes over the cells but under the float elements, so the elements stay
		// visible above it.
		paintSelection(g2d);

		int floatCount = report.getFloatElementCount();
		for (int i = 0; i < floatCount; i++) {
			FloatElement floatElement = report.getFloatElement(i);
			// Only the element selected in the ReportPane gets handles.
			paintFloatElement(g2d, floatElement, floatBounds(floatElement), floatElement == reportPane.getSelectedFloatElement());
		}

		if (!paintingPane) {
			paintDrawingRect(g2d);
		}
	}

	/**
	 * The outline of the float element being drawn, in grid coordinates.
	 */
	private void paintDrawingRect(Graphics2D g2d) {
		if (drawingRect != null) {
			g2d.setColor(Color.black);
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2, 2}, 0));
			g2d.draw(drawingRect);
			g2d.setStroke(new BasicStroke(1));
		}
	}

	/**
	 * Adds the lines where the paper's printable width and height end, page after page, in
	 * scroll-relative coordinates.
	 */
	private void addPaperLines(List lineList, Report report, DynamicValueList columnWidthList, DynamicValueList rowHeightList) {
		ReportSettings settings = report.getReportSettings();
		PaperSize paperSize = settings.getPaperSize();
		Margin margin = settings.getMargin();
		double paperWidth = paperSize.getWidth();
		double paperHeight = paperSize.getHeight();
		// Landscape swaps width and height only when the paper is still listed as portrait.
		if (settings.getOrientation() == ReportSettings.LANDSCAPE && paperWidth < paperHeight) {
			paperWidth = paperSize.getHeight();
			paperHeight = paperSize.getWidth();
		}
		int resolution = settings.getResolution();
		// The printable page is the paper minus its margins, with header and footer taken off the
		// height, multiplied by the resolution for comparison with the column and row sizes.
		double pageWidth = (paperWidth - margin.getLeft() - margin.getRight()) * resolution;
		double pageHeight = (paperHeight - margin.getTop() - margin.getBottom() - settings.getHeaderHeight()
				- settings.getFooterHeight()) * resolution;
		ColumnRow last = GridUtils.getLastColumnRowOfReportPane(reportPane);
		// Sizes of the columns scrolled off are subtracted, so each line lands relative to the
		// first column shown.
		double hidden = columnWidthList.getRangeValue(0, horizontalValue);
		double sum = 0;
		for (int col = 0; col < last.getColumn(); col++) {
			double width = columnWidthList.get(col);
			// Example with pageWidth 600 and columns 250, 250, 250: the sum reaches 500, then 500
			// + 250 exceeds 600, so a line goes before column 2 and counting restarts. A column
			// wider than the page never gets a line before it while the sum is 0.
			if (sum > 0 && sum + width > pageWidth) {
				double x = columnWidthList.getRangeValue(0, col) - hidden;
				lineList.add(new Line2D.Double(x, 0, x, getHeight()));
				sum = 0;
			}
			sum += width;
		}
		hidden = rowHeightList.getRangeValue(0, verticalValue);
		sum = 0;
		for (int row = 0; row < last.getRow(); row++) {
			double height = rowHeightList.get(row);
			if (sum > 0 && sum + height > pageHeight) {
				double y = rowHeightList.getRangeValue(0, row) - hidden;
				lineList.add(new Line2D.Double(0, y, getWidth(), y));
				sum = 0;
			}
			sum += height;
		}
	}

	/**
	 * Paints one cell (a merged cell over its whole span): background, value and borders.
	 */
	private void paintCellElement(Graphics2D g2d, CellElement cellElement, Rectangle2D bounds) {
		Style style = cellElement.getStyle();
		// Background and value are painted on a clipped copy, so they cannot spill into
		// neighbouring cells.
		Graphics2D cg = (Graphics2D) g2d.create();
		cg.translate(bounds.getX(), bounds.getY());
		Rectangle2D area = new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
		cg.clip(area);
		Background background = style.getBackground();
		if (background != null) {
			background.paint(cg, area);
		} else if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
			// a merged cell hides the grid lines inside it
			cg.setColor(Color.white);
			// The fill starts one pixel in, so the outer grid lines of the merged block stay
			// visible.
			cg.fill(new Rectangle2D.Double(1, 1, bounds.getWidth() - 1, bounds.getHeight() - 1));
		}
		Object value = cellElement.getValue();
		if (cellElement.getBarcodeAttr() != null && value != null) {
			// A barcode cell paints a barcode built from the text the cell would otherwise show.
			value = new BarcodePainter(cellElement.getBarcodeAttr().getType(), valueToText(value, style));
		}
		paintValue(cg, value, bounds.getWidth(), bounds.getHeight(), style);
		cg.dispose();
		// Borders are drawn on the unclipped graphics, so a 2-wide line on the cell edge is not
		// cut in half.
		paintBorders(g2d, style, bounds);
	}

	private static void paintValue(Graphics2D g2d, Object value, double width, double height, Style style) {
		if (value == null) {
			return;
		}
		// The checks run in order: a Painter paints itself, an Image is drawn at natural size from
		// the top-left corner and clipped by the caller, and anything else is painted as formatted
		// text.
		if (value instanceof Painter) {
			((Painter) value).paint(g2d, width, height, style);
		} else if (value instanceof Image) {
			g2d.drawImage((Image) value, 0, 0, null);
		} else {
			PaintUtil.paintCellStyleString(g2d, width, height, valueToText(value, style), style, false);
		}
	}

	/**
	 * The text the designer shows for a value: a formula's content, or the value formatted by the
	 * cell's format.
	 */
	public static String valueToText(Object value, Style style) {
		if (value instanceof Formula) {
			return ((Formula) value).getContent();
		}
		Format format = style == null ? null : style.getFormat();
		// Strings are never formatted. If the format rejects the value's type with
		// IllegalArgumentException, the plain toString is used instead.
		if (format != null && !(value instanceof String)) {
			try {
				return format.format(value);
			} catch (IllegalArgumentException exp) {
				return value.toString();
			}
		}
		return value.toString();
	}

	private static void paintBorders(Graphics2D g2d, Style style, Rectangle2D b) {
		paintBorderLine(g2d, style.getBorderTop(), style.getBorderTopColor(), b.getX(), b.getY(), b.getMaxX(), b.getY());
		paintBorderLine(g2d, style.getBorderLeft(), style.getBorderLeftColor(), b.getX(), b.getY(), b.getX(), b.getMaxY());
		paintBorderLine(g2d, style.getBorderBottom(), style.getBorderBottomColor(), b.getX(), b.getMaxY(), b.getMaxX(), b.getMaxY());
		paintBorderLine(g2d, style.getBorderRight(), style.getBorderRightColor(), b.getMaxX(), b.getY(), b.getMaxX(), b.getMaxY());
	}

	/**
	 * Draws a border of the given line style (0 none, 2 and 5 thick, 3 and 8 dashed, 7 dotted,
	 * 6 double, others thin).
	 */
	private static void paintBorderLine(Graphics2D g2d, int lineStyle, Color color, double x1, double y1, double x2, double y2) {
		if (lineStyle == 0) {
			return;
		}
		g2d.setColor(color == null ? Color.black : color);
		float width = (lineStyle == 2 || lineStyle == 5 || lineStyle == 6) ? 2 : 1;
		float[] dash = null;
		if (lineStyle == 3 || lineStyle == 8) {
			dash = new float[]{4, 2};
		} else if (lineStyle == 7) {
			dash = new float[]{1, 1};
		}
		// The stroke is set for each line and reset to width 1 afterwards, so later drawing on the
		// same graphics uses plain lines.
		g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
		g2d.draw(new Line2D.Double(x1, y1, x2, y2));
		g2d.setStroke(new BasicStroke(1));
	}

	private void paintFloatElement(Graphics2D g2d, FloatElement floatElement, Rectangle2D bounds, boolean selected) {
		if (!selected) {
			// the outline goes under the element, so that a shape's own edges stay on top
			g2d.setColor(Color.lightGray);
			g2d.draw(bounds);
		}
		Graphics2D fg = (Graphics2D) g2d.create();
		fg.translate(bounds.getX(), bounds.getY());
		// The clip is one pixel larger than the bounds, so lines painted on the right and bottom
		// edges are kept.
		fg.clip(new Rectangle2D.Double(0, 0, bounds.getWidth() + 1, bounds.getHeight() + 1));
		Style style = floatElement.getStyle();
		if (style.getBackground() != null) {
			style.getBackground().paint(fg, new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight()));
		}
		paintValue(fg, floatElement.getValue(), bounds.getWidth(), bounds.getHeight(), style);
		fg.dispose();
		if (selected) {
			g2d.setColor(SELECTION_COLOR);
			g2d.draw(bounds);
			double[] xs = {bounds.getX(), bounds.getCenterX(), bounds.getMaxX()};
			double[] ys = {bounds.getY(), bounds.getCenterY(), bounds.getMaxY()};
			// Eight 6-by-6 handles sit on the corners and edge midpoints; the centre square is
			// skipped.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (i != 1 || j != 1) {
						g2d.fill(new Rectangle2D.Double(xs[i] - 3, ys[j] - 3, 6, 6));
					}
				}
			}
		}
	}

	private void paintSelection(Graphics2D g2d) {
		// During a fill-corner drag the preview is shown instead of the stored selection. A
		// selected float element hides the cell selection entirely.
		CellSelection cs = dragSelection != null ? dragSelection : reportPane.getCellSelection();
		if (cs == null || reportPane.getSelectedFloatElement() != null) {
			return;
		}
		Rectangle2D sel = cellBounds(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
		Rectangle2D edit = cellBounds(cs.getEditColumn(), cs.getEditRow(), cs.getEditColumnSpan(), cs.getEditRowSpan());
		g2d.setColor(new Color(SELECTION_COLOR.getRed(), SELECTION_COLOR.getGreen(), SELECTION_COLOR.getBlue(), 40));
		java.awt.geom.Area area = new java.awt.geom.Area(sel);
		// The edit cell is cut out of the shading, so it stays unshaded inside the block.
		area.subtract(new java.awt.geom.Area(edit));
		g2d.fill(area);
		g2d.setColor(SELECTION_COLOR);
		g2d.setStroke(new BasicStroke(2));
		g2d.draw(sel);
		g2d.setStroke(new BasicStroke(1));
		// This square is the fill handle that mousePressed detects within 3 pixels of the corner.
		g2d.fill(new Rectangle2D.Double(sel.getMaxX() - 3, sel.getMaxY() - 3, 6, 6));
	}

	private ColumnRow eventColumnRow(MouseEvent evt) {
		return GridUtils.getAdjustEventColumnRow(reportPane, evt.getX(), evt.getY());
	}

	/**
	 * Selects the block spanned by the anchor and the given cell, widened to cover every merged
	 * cell it cuts; the edit cell stays at the anchor.
	 */
	private CellSelection spanSelection(CellSelection anchor, int column, int row) {
		int c1 = Math.min(anchor.getEditColumn(), column);
		int r1 = Math.min(anchor.getEditRow(), row);
		// The block always includes the whole edit cell, even when the target lies inside it.
		int c2 = Math.max(anchor.getEditColumn() + anchor.getEditColumnSpan() - 1, column);
		int r2 = Math.max(anchor.getEditRow() + anchor.getEditRowSpan() - 1, row);
		Report report = reportPane.getReport();
		boolean grown = true;
		// Growing the block can cut another merged cell, so the scan repeats until one full pass
		// changes nothing. Example: for block columns 2–4, rows 2–5, a cell at column 4 spanning
		// rows 1–2 pulls r1 up to 1.
		while (grown) {
			grown = false;
			int count = report.getCellElementCount();
			for (int i = 0; i < count; i++) {
				CellElement ce = report.getCellElement(i);
				int ec2 = ce.getColumn() + ce.getColumnSpan() - 1;
				int er2 = ce.getRow() + ce.getRowSpan() - 1;
				if (ce.getColumn() <= c2 && ec2 >= c1 && ce.getRow() <= r2 && er2 >= r1
						&& (ce.getColumn() < c1 || ce.getRow() < r1 || ec2 > c2 || er2 > r2)) {
					c1 = Math.min(c1, ce.getColumn());
					r1 = Math.min(r1, ce.getRow());
					c2 = Math.max(c2, ec2);
					r2 = Math.max(r2, er2);
					grown = true;
				}
			}
		}
		CellSelection cs = new CellSelection(c1, r1, c2 - c1 + 1, r2 - r1 + 1);
		cs.setEditColumn(anchor.getEditColumn());
		cs.setEditRow(anchor.getEditRow());
		cs.setEditColumnSpan(anchor.getEditColumnSpan());
		cs.setEditRowSpan(anchor.getEditRowSpan());
		return cs;
	}

	private void showPopup(JPopupMenu popupMenu, MouseEvent evt) {
		if (popupMenu != null) {
			popupMenu.show(this, evt.getX(), evt.getY());
		}
	}

	private class GridMouseHandler extends MouseAdapter {
		/**
		 * Set only while a float element is being dragged. floatCursor tells whether the drag
		 * moves it or which edge it resizes. floatStart holds left, top, width and height at the
		 * press, in unscaled units.
		 */
		private FloatElement movingFloatElement;
		private Cursor floatCursor;
		private double[] floatStart;

		public void mousePressed(MouseEvent evt) {
			requestFocus();
			// An open edit is committed before any click changes the selection.
			stopEditing();
			if (drawingFloatElement != null) {
				dragStart = new int[]{evt.getX(), evt.getY()};
				drawingRect = new Rectangle(evt.getX(), evt.getY(), 0, 0);
				return;
			}
			// Float elements are hit-tested before cells, so clicks on an element never reach the
			// cell underneath.
			Object[] floatCursorArray = GridUtils.getAboveFloatElementCursor(reportPane, evt.getX(), evt.getY());
			if (floatCursorArray != null) {
				FloatElement floatElement = (FloatElement) floatCursorArray[0];
				reportPane.setSelectedFloatElement(floatElement);
				if (SwingUtilities.isLeftMouseButton(evt)) {
					if (evt.getClickCount() >= 2) {
						startEditing();
						return;
					}
					movingFloatElement = floatElement;
					floatCursor = (Cursor) floatCursorArray[1];
					dragStart = new int[]{evt.getX(), evt.getY()};
					floatStart = new double[]{
							floatElement.getLeftDistance(), floatElement.getTopDistance(),
							floatElement.getSize().getWidth(), floatElement.getSize().getHeight()};
					// The undo step opens at the press. It is closed in mouseReleased only when
					// the element actually moved.
					reportPane.startUndo();
				} else if (SwingUtilities.isRightMouseButton(evt)) {
					showPopup(reportPane.createPopupMenu(evt), evt);
				}
				return;
			}
			ColumnRow cr = eventColumnRow(evt);
			CellSelection cs = reportPane.getCellSelection();
			if (SwingUtilities.isRightMouseButton(evt)) {
				// A right-click inside the current block keeps the block, so the popup acts on all
				// of it.
				if (reportPane.getSelectedFloatElement() != null || cs == null || !cs.contains(cr.getColumn(), cr.getRow())) {
					GridUtils.doSelectCell(reportPane, cr.getColumn(), cr.getRow());
				}
				showPopup(reportPane.createPopupMenu(evt), evt);
				return;
			}
			if (cs != null && reportPane.getSelectedFloatElement() == null) {
				Rectangle2D sel = cellBounds(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
				// Hits within 3 pixels of the selection's bottom-right corner, which matches the
				// 6-by-6 fill handle.
				if (Math.abs(evt.getX() - sel.getMaxX()) <= 3 && Math.abs(evt.getY() - sel.getMaxY()) <= 3) {
					dragState = GridUtils.Drag_CellSelection_BottomRight_Corner;
					dragOldSelection = cs;
					return;
				}
			}
			if (evt.isShiftDown() && cs != null) {
				reportPane.setCellSelection(spanSelection(cs, cr.getColumn(), cr.getRow()));
			} else {
				GridUtils.doSelectCell(reportPane, cr.getColumn(), cr.getRow());
				if (evt.getClickCount() >= 2) {
					startEditing();
					return;
				}
			}
			// A shift-click also enters selection dragging, so a drag that follows keeps extending
			// from the same anchor.
			dragState = GridUtils.DRAG_CELLSELECTION;
		}

		public void mouseDragged(MouseEvent evt) {
			if (drawingFloatElement != null && dragStart != null) {
				drawingRect = new Rectangle(Math.min(dragStart[0], evt.getX()), Math.min(dragStart[1], evt.getY()),
						Math.abs(evt.getX() - dragStart[0]), Math.abs(evt.getY() - dragStart[1]));
				repaint();
				return;
			}
			if (movingFloatElement != null) {
				dragFloatElement(evt);
				return;
			}
			ColumnRow cr = eventColumnRow(evt);
			if (dragState == GridUtils.DRAG_CELLSELECTION) {
				CellSelection cs = reportPane.getCellSelection();
				// The anchor is the current selection's edit cell, which stays where the press put
				// it, so the block grows from there.
				CellSelection newSelection = spanSelection(cs, cr.getColumn(), cr.getRow());
				if (!newSelection.equals(cs)) {
					reportPane.setCellSelection(newSelection);
				}
			} else if (dragState == GridUtils.Drag_CellSelection_BottomRight_Corner) {
				CellSelection old = dragOldSelection;
				int c1 = Math.min(old.getColumn(), cr.getColumn());
				int r1 = Math.min(old.getRow(), cr.getRow());
				int c2 = Math.max(old.getColumn() + old.getColumnSpan() - 1, cr.getColumn());
				int r2 = Math.max(old.getRow() + old.getRowSpan() - 1, cr.getRow());
				// a fill grows in one direction only: the one the pointer moved further in
				int dc = Math.max(old.getColumn() - cr.getColumn(), cr.getColumn() - (old.getColumn() + old.getColumnSpan() - 1));
				int dr = Math.max(old.getRow() - cr.getRow(), cr.getRow() - (old.getRow() + old.getRowSpan() - 1));
				if (dc > dr) {
					r1 = old.getRow();
					r2 = old.getRow() + old.getRowSpan() - 1;
				} else {
					c1 = old.getColumn();
					c2 = old.getColumn() + old.getColumnSpan() - 1;
				}
				dragSelection = new CellSelection(c1, r1, c2 - c1 + 1, r2 - r1 + 1);
				dragSelection.setEditColumn(old.getEditColumn());
				dragSelection.setEditRow(old.getEditRow());
				dragSelection.setEditColumnSpan(old.getEditColumnSpan());
				dragSelection.setEditRowSpan(old.getEditRowSpan());
				repaint();
			}
		}

		private void dragFloatElement(MouseEvent evt) {
			// Deltas are measured from the press point against the stored start bounds, so each
			// drag event recomputes from scratch and rounding does not add up. Dividing by the
			// zoom gives unscaled units.
			double dx = (evt.getX() - dragStart[0]) / reportPane.getScale();
			double dy = (evt.getY() - dragStart[1]) / reportPane.getScale();
			double left = floatStart[0];
			double top = floatStart[1];
			double width = floatStart[2];
			double height = floatStart[3];
			int type = floatCursor.getType();
			if (type == Cursor.MOVE_CURSOR) {
				left += dx;
				top += dy;
			} else {
				// Dragging a west edge moves the left side and shrinks the width by the same
				// amount, which keeps the right edge in place. The north edges work the same way.
				if (type == Cursor.NW_RESIZE_CURSOR || type == Cursor.W_RESIZE_CURSOR || type == Cursor.SW_RESIZE_CURSOR) {
					left += dx;
					width -= dx;
				}
				if (type == Cursor.NE_RESIZE_CURSOR || type == Cursor.E_RESIZE_CURSOR || type == Cursor.SE_RESIZE_CURSOR) {
					width += dx;
				}
				if (type == Cursor.NW_RESIZE_CURSOR || type == Cursor.N_RESIZE_CURSOR || type == Cursor.NE_RESIZE_CURSOR) {
					top += dy;
					height -= dy;
				}
				if (type == Cursor.SW_RESIZE_CURSOR || type == Cursor.S_RESIZE_CURSOR || type == Cursor.SE_RESIZE_CURSOR) {
					height += dy;
				}
			}
			movingFloatElement.setLeftDistance(left);
			movingFloatElement.setTopDistance(top);
			// Neither side shrinks below 4, so an element cannot be dragged to nothing or to a
			// negative size.
			movingFloatElement.setSize(new java.awt.Dimension((int) Math.max(4, width), (int) Math.max(4, height)));
			repaint();
		}

		public void mouseReleased(MouseEvent evt) {
			if (drawingFloatElement != null && drawingRect != null) {
				addDrawnFloatElement();
				return;
			}
			if (movingFloatElement != null) {
				movingFloatElement = null;
				// After a move, the distances may reach past the original cell, so the element is
				// re-anchored to the cell under its new top-left corner before the undo step
				// closes.
				if (dragStart[0] != evt.getX() || dragStart[1] != evt.getY()) {
					FloatElement moved = reportPane.getSelectedFloatElement();
					Rectangle2D bounds = floatBounds(moved);
					placeFloatElement(moved, bounds.getX(), bounds.getY());
					reportPane.stopUndo();
					reportPane.fireReportDataChanged();
				}
				return;
			}
			if (dragState == GridUtils.Drag_CellSelection_BottomRight_Corner && dragSelection != null) {
				CellSelection newSelection = dragSelection;
				dragSelection = null;
				if (!newSelection.equals(dragOldSelection)) {
					reportPane.startUndo();
					// The old and grown blocks go to GridUtils.intelliElementsItorating inside a
					// single undo step.
					GridUtils.intelliElementsItorating(reportPane, dragOldSelection, newSelection, true, true);
					reportPane.stopUndo();
					reportPane.fireReportDataChanged();
				}
			}
			// Every release ends the cell drag state, whether or not anything changed.
			dragState = GridUtils.DRAG_NONE;
		}

		public void mouseMoved(MouseEvent evt) {
			if (drawingFloatElement != null) {
				return;
			}
			Object[] floatCursorArray = GridUtils.getAboveFloatElementCursor(reportPane, evt.getX(), evt.getY());
			// The cursor over a float element shows whether a drag would move it or resize one of
			// its edges.
			setCursor(floatCursorArray == null ? Cursor.getDefaultCursor() : (Cursor) floatCursorArray[1]);
		}
	}

	/**
	 * Adds the element being drawn at the dragged rectangle (a default size for a mere click).
	 */
	private void addDrawnFloatElement() {
		FloatElement floatElement = drawingFloatElement;
		Rectangle rect = drawingRect;
		drawingRect = null;
		dragStart = null;
		// Drawing mode ends before the element is added, so the next press selects again.
		setDrawingFloatElement(null);
		double scale = reportPane.getScale();
		if (rect.width < 4 || rect.height < 4) {
			// A click or tiny drag gets 120 by 60 screen pixels. Example: at scale 2 that stores a
			// 60 by 30 element.
			rect.setSize(120, 60);
		}
		placeFloatElement(floatElement, rect.x, rect.y);
		floatElement.setSize(new java.awt.Dimension((int) (rect.width / scale), (int) (rect.height / scale)));
		reportPane.startUndo();
		reportPane.getReport().addFloatElement(floatElement);
		reportPane.stopUndo();
		reportPane.setSelectedFloatElement(floatElement);
		reportPane.fireReportDataChanged();
	}

	/**
	 * Anchors the float element to the cell under the grid point (x, y), at that point.
	 */
	public void placeFloatElement(FloatElement floatElement, double x, double y) {
		// Example: at x = 130 over a cell starting at 100, with scale 2, the left distance becomes
		// 15.
		ColumnRow cr = GridUtils.getAdjustEventColumnRow(reportPane, x, y);
		Rectangle2D cell = cellBounds(cr.getColumn(), cr.getRow(), 1, 1);
		floatElement.setColumn(cr.getColumn());
		floatElement.setRow(cr.getRow());
		floatElement.setLeftDistance((x - cell.getX()) / reportPane.getScale());
		floatElement.setTopDistance((y - cell.getY()) / reportPane.getScale());
	}

	private class GridKeyHandler extends KeyAdapter {
		public void keyPressed(KeyEvent evt) {
			CellSelection cs = reportPane.getCellSelection();
			// Keys are ignored while an editor is open, so the editor component receives them.
			if (cs == null || isEditing()) {
				return;
			}
			int code = evt.getKeyCode();
			int col = cs.getEditColumn();
			int row = cs.getEditRow();
			if (code == KeyEvent.VK_DELETE) {
				deleteSelection();
				evt.consume();
				return;
			}
			if (code == KeyEvent.VK_F2) {
				startEditing();
				evt.consume();
				return;
			}
			// Escape only cancels drawing mode when a cell selection exists, because the early
			// return above comes first.
			if (code == KeyEvent.VK_ESCAPE) {
				setDrawingFloatElement(null);
				drawingRect = null;
				repaint();
				return;
			}
			boolean shift = evt.isShiftDown();
			if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_TAB) {
				boolean enter = code == KeyEvent.VK_ENTER;
				// When the block is larger than the edit cell, Enter and Tab cycle inside the
				// block instead of leaving it.
				if (cs.getColumnSpan() > cs.getEditColumnSpan() || cs.getRowSpan() > cs.getEditRowSpan()) {
					moveInsideSelection(cs, enter, shift);
				} else if (enter) {
					// Moving forward steps past the whole span of the edit cell, while moving back
					// steps by one.
					GridUtils.doSelectCell(reportPane, col, shift ? row - 1 : row + cs.getEditRowSpan());
				} else {
					GridUtils.doSelectCell(reportPane, shift ? col - 1 : col + cs.getEditColumnSpan(), row);
				}
				evt.consume();
				return;
			}
			int dc = 0;
			int dr = 0;
			if (code == KeyEvent.VK_LEFT) {
				dc = -1;
			} else if (code == KeyEvent.VK_RIGHT) {
				dc = 1;
			} else if (code == KeyEvent.VK_UP) {
				dr = -1;
			} else if (code == KeyEvent.VK_DOWN) {
				dr = 1;
			} else {
				return;
			}
			evt.consume();
			if (shift) {
				// Shift+arrow moves the block's edge that is opposite the edit cell. Example:
				// block columns 2–4 with edit column 2: Right gives 5 and the block grows to 2–5,
				// while Left gives 3 and it shrinks to 2–3. With edit column 4, Left gives 1 and
				// the block grows to 1–4.
				int c = dc < 0 ? (cs.getColumn() < col ? cs.getColumn() - 1 : cs.getColumn() + cs.getColumnSpan() - 2)
						: dc > 0 ? (cs.getColumn() < col ? cs.getColumn() + 1 : cs.getColumn() + cs.getColumnSpan())
						: (cs.getColumn() < col ? cs.getColumn() : cs.getColumn() + cs.getColumnSpan() - 1);
				int r = dr < 0 ? (cs.getRow() < row ? cs.getRow() - 1 : cs.getRow() + cs.getRowSpan() - 2)
						: dr > 0 ? (cs.getRow() < row ? cs.getRow() + 1 : cs.getRow() + cs.getRowSpan())
						: (cs.getRow() < row ? cs.getRow() : cs.getRow() + cs.getRowSpan() - 1);
				reportPane.setCellSelection(spanSelection(cs, Math.max(0, c), Math.max(0, r)));
				return;
			}
			// Right and Down step past the edit cell's span, and Left and Up step by one. A move
			// that would go below index 0 is ignored.
			int newCol = dc > 0 ? col + cs.getEditColumnSpan() : col + dc;
			int newRow = dr > 0 ? row + cs.getEditRowSpan() : row + dr;
			if (newCol >= 0 && newRow >= 0) {
				GridUtils.doSelectCell(reportPane, newCol, newRow);
			}
		}

		public void keyTyped(KeyEvent evt) {
			char c = evt.getKeyChar();
			// Control and Alt combinations, control characters and undefined characters do not
			// start an edit, and neither does a selected float element.
			if (isEditing() || evt.isControlDown() || evt.isAltDown() || Character.isISOControl(c)
					|| c == KeyEvent.CHAR_UNDEFINED || reportPane.getSelectedFloatElement() != null) {
				return;
			}
			CellSelection cs = reportPane.getCellSelection();
			// The typed character always opens the default text editor, whatever the cell's value
			// type.
			startCellEditing(cs.getEditColumn(), cs.getEditRow(), defaultCellEditor, String.valueOf(c));
			evt.consume();
		}
	}

	/**
	 * Enter and Tab inside a selected block move the edit cell within it, wrapping at its edges.
	 */
	private void moveInsideSelection(CellSelection cs, boolean down, boolean back) {
		int col = cs.getEditColumn();
		int row = cs.getEditRow();
		int step = back ? -1 : 1;
		int c0 = cs.getColumn();
		int r0 = cs.getRow();
		int cw = cs.getColumnSpan();
		int rh = cs.getRowSpan();
		if (down) {
			row += step;
			if (row >= r0 + rh || row < r0) {
				row = back ? r0 + rh - 1 : r0;
				// Example with block columns 1–3, rows 1–2: Tab from (3, 1) wraps to (1, 2), and
				// Tab from (3, 2) wraps back to (1, 1). Down moves by rows and wraps into the next
				// column in the same way.
				col = c0 + ((col - c0 + step + cw) % cw);
			}
		} else {
			col += step;
			if (col >= c0 + cw || col < c0) {
				col = back ? c0 + cw - 1 : c0;
				row = r0 + ((row - r0 + step + rh) % rh);
			}
		}
		CellSelection newSelection = new CellSelection(c0, r0, cw, rh);
		// The edit cell snaps to the element at the target position, taking its origin and span.
		CellElement ce = reportPane.getReport().getCellElement(col, row);
		newSelection.setEditColumn(ce == null ? col : ce.getColumn());
		newSelection.setEditRow(ce == null ? row : ce.getRow());
		newSelection.setEditColumnSpan(ce == null ? 1 : ce.getColumnSpan());
		newSelection.setEditRowSpan(ce == null ? 1 : ce.getRowSpan());
		reportPane.setCellSelection(newSelection);
	}

	/**
	 * Removes the cells whose top-left position lies in the selection.
	 */
	void removeSelectedCells() {
		Report report = reportPane.getReport();
		CellSelection cs = reportPane.getCellSelection();
		// Iterating backwards keeps the indexes not yet visited valid after each removal. A merged
		// cell whose origin lies outside the block stays in place.
		for (int i = report.getCellElementCount() - 1; i >= 0; i--) {
			CellElement ce = report.getCellElement(i);
			if (cs.contains(ce.getColumn(), ce.getRow())) {
				report.removeCellElement(ce);
			}
		}
	}

	/**
	 * Removes the selected float element, or the selected cells, as one undo step.
	 */
	private void deleteSelection() {
		Report report = reportPane.getReport();
		// Removing the float element, or the cells, is recorded between one startUndo and stopUndo
		// pair.
		reportPane.startUndo();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			report.removeFloatElement(floatElement);
			reportPane.setSelectedFloatElement(null);
		} else {
			removeSelectedCells();
		}
		reportPane.stopUndo();
		reportPane.fireReportDataChanged();
	}
}
