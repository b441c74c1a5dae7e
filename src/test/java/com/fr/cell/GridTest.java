/*
 * Drives a worksheet grid shown in a real frame with synthetic key and mouse events, then checks
 * the sheet model. The cases cover typing values and formulas, undo, merged-cell selection and
 * bounds, and sheet switching in a workbook. They also cover drawing and editing float elements,
 * cut and paste, and drag fill. setUp shows a fresh sheet in a frame and tearDown disposes of it;
 * type pushes its events through the event thread.
 */
package com.fr.cell;

import com.fr.cell.core.GridUtils;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GridTest {
	private WorkSheet sheet;
	private JWorkSheet pane;
	private Grid grid;

	private JFrame frame;

	@Before
	public void setUp() throws Exception {
		sheet = new WorkSheet();
		pane = new JWorkSheet(sheet);
		// initialise MouseEvent before any window shows: its class set-up takes the toolkit lock,
		// which the toolkit thread may hold while it waits on that same set-up
		MouseEvent.getMouseModifiersText(0);
		frame = new JFrame();
		frame.getContentPane().add(pane);
		frame.setSize(600, 400);
		frame.setVisible(true);
		grid = pane.getGrid();
		// The empty task waits until the events queued while the frame was shown have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * Opens the in-place editor with a typed first character, replaces its text with the whole
	 * string and commits with Enter, all on the event thread; the editor is taken to be the grid's
	 * only child.
	 */
	private void type(final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, text.charAt(0)));
				JTextField field = (JTextField) grid.getComponent(0);
				field.setText(text);
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		// let what the editor queued on the event thread run before the next step
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void typingStoresValueOrFormulaAndUndoRestores() throws Exception {
		// Selects column 1, row 1, which is cell B2.
		GridUtils.doSelectCell(pane, 1, 1);
		type("=A1+1");
		Object value = sheet.getCellElement(1, 1).getValue();
		assertTrue(value instanceof Formula);
		assertEquals("=A1+1", ((Formula) value).getContent());
		// Enter moved the edit cell down
		assertEquals(2, pane.getCellSelection().getEditRow());

		GridUtils.doSelectCell(pane, 1, 1);
		type("42");
		assertEquals(new Integer(42), sheet.getCellElement(1, 1).getValue());
		// Committing removes the editor from the grid.
		assertEquals(0, grid.getComponentCount());

		// Undo steps back over the last edit, so the 42 gives way to the formula.
		pane.undo();
		assertTrue(pane.getReport().getCellElement(1, 1).getValue() instanceof Formula);
	}

	@Test
	public void clickInsideMergedCellSelectsWholeSpan() {
		CellElement merged = new CellElement(1, 1, "m");
		merged.setColumnSpan(2);
		merged.setRowSpan(3);
		sheet.addCellElement(merged);
		// Column 2, row 3 lies inside the span of columns 1-2 and rows 1-3, so clicking its centre
		// must select the whole merged cell.
		Rectangle2D bounds = grid.cellBounds(2, 3, 1, 1);
		mouse(MouseEvent.MOUSE_PRESSED, (int) bounds.getCenterX(), (int) bounds.getCenterY());
		// CellSelection takes column, row, column span and row span.
		assertEquals(new CellSelection(1, 1, 2, 3), pane.getCellSelection());
	}

	@Test
	public void mergedCellBoundsFollowSpanAndScroll() {
		DynamicValueList widths = ReportHelper.getColumnWidthList(sheet);
		DynamicValueList heights = ReportHelper.getRowHeightList(sheet);
		// Scrolling down one row puts row 1 at the top, so row 2 starts after the height of row 1
		// alone; column 1 starts after column 0.
		grid.setVerticalValue(1);
		Rectangle2D bounds = grid.cellBounds(1, 2, 2, 3);
		assertEquals(widths.get(0), bounds.getX(), 0.001);
		assertEquals(heights.get(1), bounds.getY(), 0.001);
		// getRangeValue excludes its end, so columns 1-2 give the width and rows 2-4 give the
		// height.
		assertEquals(widths.getRangeValue(1, 3), bounds.getWidth(), 0.001);
		assertEquals(heights.getRangeValue(2, 5), bounds.getHeight(), 0.001);
	}

	@Test
	public void workBookGridEditsSelectedSheet() throws Exception {
		WorkBook book = new WorkBook();
		WorkSheet first = new WorkSheet();
		WorkSheet second = new WorkSheet();
		book.addReport(first);
		book.addReport(second);
		JWorkBook bookPane = new JWorkBook(book);
		frame.getContentPane().removeAll();
		frame.getContentPane().add(bookPane);
		frame.validate();
		grid = bookPane.getGrid();
		// Typing goes to the sheet at index 1; the first sheet must stay empty.
		bookPane.selectSheet(1);
		type("x");
		assertEquals("x", second.getCellElement(0, 0).getValue());
		assertEquals(0, first.getCellElementCount());
	}

	@Test
	public void drawingFloatElementAddsItAtDraggedBounds() {
		FloatElement floatElement = new FloatElement("Text0", "Text");
		grid.setDrawingFloatElement(floatElement);
		Rectangle2D cell = grid.cellBounds(1, 2, 1, 1);
		int x = (int) cell.getX() + 5;
		int y = (int) cell.getY() + 3;
		// Pressing 5 and 3 pixels inside cell (1, 2) and dragging 100 by 40 must anchor the
		// element to that cell with a left distance of 5 and a width of 100.
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_DRAGGED, x + 100, y + 40);
		mouse(MouseEvent.MOUSE_RELEASED, x + 100, y + 40);
		assertEquals(1, sheet.getFloatElementCount());
		assertEquals(1, floatElement.getColumn());
		assertEquals(2, floatElement.getRow());
		assertEquals(5, floatElement.getLeftDistance(), 0.5);
		assertEquals(100, floatElement.getSize().getWidth(), 0.5);
		assertEquals(floatElement, pane.getSelectedFloatElement());
	}

	@Test
	public void textFloatIsTypedIntoInPlaceAndUndone() throws Exception {
		final FloatElement floatElement = new FloatElement("Text0", "Text");
		sheet.addFloatElement(floatElement);
		pane.setSelectedFloatElement(floatElement);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// startEditing on a selected text float opens a text field that holds its current
				// value.
				grid.startEditing();
				JTextField field = (JTextField) grid.getComponent(0);
				assertEquals("Text", field.getText());
				field.setText("Hello");
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		assertEquals("Hello", floatElement.getValue());
		assertEquals(0, grid.getComponentCount());
		pane.undo();
		assertEquals("Text", pane.getReport().getFloatElement(0).getValue());
	}

	@Test
	public void cutAndPasteMoveCellBlock() {
		sheet.addCellElement(new CellElement(0, 0, "a"));
		sheet.addCellElement(new CellElement(1, 0, "b"));
		// A selection two columns wide and one row high, covering both cells.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1));
		pane.cut();
		assertEquals(0, sheet.getCellElementCount());
		GridUtils.doSelectCell(pane, 2, 3);
		pane.paste();
		assertEquals("a", sheet.getCellElement(2, 3).getValue());
		assertEquals("b", sheet.getCellElement(3, 3).getValue());
		// the pasted block is selected
		assertEquals(2, pane.getCellSelection().getColumnSpan());
	}

	@Test
	public void dragFillGoesOnPastAFormulaWithARange() {
		sheet.addCellElement(new CellElement(0, 0, new Formula("=SUM(C1:C2)")));
		sheet.addCellElement(new CellElement(1, 0, new Integer(1)));
		// Fills from the one-row source in columns 0-1 down to rows 0-2; column 1 goes on from 1,
		// so row 2 holds 3.
		GridUtils.intelliElementsItorating(pane, new CellSelection(0, 0, 2, 1), new CellSelection(0, 0, 2, 3), true, true);
		// the range is not shifted, so the formula is not copied; the next column is still filled
		assertNull(sheet.getCellElement(0, 1));
		assertEquals(new Integer(3), sheet.getCellElement(1, 2).getValue());
	}

	private void mouse(int id, int x, int y) {
		// Left-button events are dispatched directly on the calling thread, not through the event
		// queue.
		grid.dispatchEvent(new MouseEvent(grid, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
