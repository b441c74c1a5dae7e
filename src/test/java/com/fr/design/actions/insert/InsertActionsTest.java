/*
 * Drives the Insert menu's actions on sheets opened in the designer: drawing a shape and dragging
 * a fill handle with synthesized mouse events on the grid, inserting rows and columns, and adding
 * bias text, charts, an image and a hyperlink through their dialogs. Dialogs are answered by
 * DialogDriver jobs registered before the action runs, and check rethrows any failure a job
 * recorded. Each test then reads the resulting cell or float element from the pane's report.
 */
package com.fr.design.actions.insert;

import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.chart.core.ChartPainter;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.actions.ActionDriver;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.OvalShapeFloatAction;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.gui.HyperlinkDialog;
import com.fr.design.gui2.core.ChartDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.shape.OvalShapePainter;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Runs the Insert menu actions on a sheet opened in the designer.
 */
public class InsertActionsTest {

	/**
	 * Sends one synthesized left-button event to the grid on the event thread and waits; press and
	 * drag carry the button-down modifier and release carries none.
	 */
	private static void mouse(final Grid grid, final int id, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * A press, one drag step and a release, which is the whole gesture the grid sees; intermediate
	 * points are not sent.
	 */
	private static void drag(Grid grid, int x1, int y1, int x2, int y2) throws Exception {
		mouse(grid, MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(grid, MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(grid, MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/**
	 * Throws the error a dialog job recorded, if any, so it fails the test before the asserts run.
	 */
	private static void check() throws Throwable {
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
	}

	@Test
	public void aShapeIsDrawnWithTheMouse() throws Exception {
		ReportPane pane = ActionDriver.open(new WorkSheet());
		ActionDriver.run(new OvalShapeFloatAction());
		// Dragging from (20,30) to (120,90) is expected to give an oval of 120-20 = 100 by 90-30 =
		// 60.
		drag(pane.getGrid(), 20, 30, 120, 90);
		assertEquals(1, pane.getReport().getFloatElementCount());
		FloatElement oval = pane.getReport().getFloatElement(0);
		assertTrue(oval.getValue() instanceof OvalShapePainter);
		assertEquals(100, oval.getSize().getWidth(), 0.5);
		assertEquals(60, oval.getSize().getHeight(), 0.5);
	}

	@Test
	public void rowsAndColumnsInsertAsManyAsSelected() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(1, 1, "x"));
		ReportPane pane = ActionDriver.open(sheet);
		// The selection spans two rows (1 and 2) and two columns (0 and 1), and includes the "x"
		// cell at (1,1).
		ActionDriver.select(pane, 0, 1, 2, 2);
		// Two rows are inserted before the selection, moving "x" from row 1 to row 3; the two
		// columns inserted next then move it from column 1 to column 3.
		ActionDriver.run(new RowsAction());
		assertEquals("x", pane.getReport().getCellValue(1, 3));
		ActionDriver.run(new ColumnsAction());
		assertEquals("x", pane.getReport().getCellValue(3, 3));
	}

	@Test
	public void dragFillContinuesANumberSeries() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, new Integer(1)));
		sheet.addCellElement(new CellElement(0, 1, new Integer(3)));
		ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 0, 0, 1, 2);
		// Grid bounds of the selected cells and of the fill target, in the same column, row, span
		// order as the selection.
		java.awt.geom.Rectangle2D sel = pane.getGrid().cellBounds(0, 0, 1, 2);
		java.awt.geom.Rectangle2D target = pane.getGrid().cellBounds(0, 3, 1, 1);
		// Drags from the selection's bottom-right corner, the fill handle, to the middle of row 3.
		drag(pane.getGrid(), (int) sel.getMaxX(), (int) sel.getMaxY(), (int) target.getCenterX(), (int) target.getCenterY());
		// 1 and 3 give a step of 2, so row 2 becomes 5 and row 3 becomes 7.
		assertEquals(new Integer(7), pane.getReport().getCellValue(0, 3));
	}

	@Test
	public void biasCellTakesTheTextTyped() throws Throwable {
		ReportPane pane = ActionDriver.open(new WorkSheet());
		ActionDriver.select(pane, 1, 1, 1, 1);
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("Month|Region");
			}
		});
		ActionDriver.run(new BiasCellAction());
		check();
		// The bias cell stores a BiasTextPainter holding the typed text.
		assertEquals("Month|Region", ((BiasTextPainter) pane.getReport().getCellValue(1, 1)).getText());
	}

	@Test
	public void chartFloatTakesTypeAndTitleFromTheDialog() throws Throwable {
		ReportPane pane = ActionDriver.open(new WorkSheet());
		DialogDriver.whenShown(ChartDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedIndex(ChartPainter.PIE);
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("Sales");
			}
		});
		ActionDriver.run(new ChartFloatAction());
		check();
		ChartPainter chart = (ChartPainter) pane.getReport().getFloatElement(0).getValue();
		assertEquals(ChartPainter.PIE, chart.getChartType());
		assertEquals("Sales", chart.getTitle());
	}

	@Test
	public void chartCellKeepsItsDataAndSumsItByCategoryAndSeries() throws Throwable {
		EmbeddedTableData data = new EmbeddedTableData();
		data.addColumn("month", String.class);
		data.addColumn("region", String.class);
		data.addColumn("amount", Integer.class);
		// Two Jan/North rows (3 and 4) and one Feb/South row (5), so summing by category and
		// series gives 7 and 5.
		data.addRow(Arrays.asList(new Object[]{"Jan", "North", new Integer(3)}));
		data.addRow(Arrays.asList(new Object[]{"Jan", "North", new Integer(4)}));
		data.addRow(Arrays.asList(new Object[]{"Feb", "South", new Integer(5)}));
		ChartDataDefinition def = new ChartDataDefinition();
		def.setTableData(data);
		def.setCategoryName("month");
		def.setSeriesName("region");
		def.setSeriesValue("amount");
		ChartPainter bar = new ChartPainter();
		bar.setChartDataDefinition(def);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, bar));
		ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 0, 0, 1, 1);
		DialogDriver.whenShown(ChartDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedIndex(ChartPainter.LINE);
			}
		});
		// Editing an existing chart cell: the dialog only switches the type to line, and the data
		// definition set up above must be kept.
		ActionDriver.run(new ChartCellAction());
		check();
		ChartPainter line = (ChartPainter) pane.getReport().getCellValue(0, 0);
		assertEquals(ChartPainter.LINE, line.getChartType());
		// 7 is 3 + 4, the two Jan/North rows summed into one point.
		assertEquals(7, line.getDataset().getValue("North", "Jan").intValue());
		assertEquals(5, line.getDataset().getValue("South", "Feb").intValue());
	}

	@Test
	public void imageFloatTakesTheChosenFileAndItsSize() throws Throwable {
		final File file = File.createTempFile("logo", ".png");
		// A real 40 by 30 PNG on disk, so the float element's width can be checked against the
		// file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		ReportPane pane = ActionDriver.open(new WorkSheet());
		DialogDriver.whenShown(JDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JFileChooser chooser = (JFileChooser) DialogDriver.findAll(dialog, JFileChooser.class).get(0);
				// The file chooser is found inside a plain JDialog, and approving the selection
				// closes it as clicking Open would.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		ActionDriver.run(new ImageFloatAction());
		check();
		FloatElement image = pane.getReport().getFloatElement(0);
		assertTrue(image.getValue() instanceof Image);
		assertEquals(40, image.getSize().getWidth(), 0);
		// The new image is also expected to become the selected float element.
		assertSame(image, pane.getSelectedFloatElement());
	}

	@Test
	public void hyperlinkMarksAnEmptyCellAsALink() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 0, 0, 1, 1);
		DialogDriver.whenShown(HyperlinkDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(2)).doClick();
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(1)).setText("http://example.org");
			}
		});
		ActionDriver.run(new HyperlinkAction());
		check();
		CellElement cell = sheet.getCellElement(0, 0);
		// An empty cell gets the address as its value and a blue, underlined font, so it shows as
		// a link.
		assertEquals("http://example.org", cell.getValue());
		assertEquals(Color.blue, cell.getStyle().getFRFont().getForeground());
		assertEquals(1, cell.getStyle().getFRFont().getUnderline());
	}
}
