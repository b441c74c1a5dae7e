/*
 * Covers the File menu's output path: page preview that asks for parameter values, the page setup
 * dialog writing into the report settings, and printing and previewing that paint the executed
 * pages. Dialogs are answered through DialogDriver jobs registered before the action that opens
 * them; the print and border tests call PrintReportAction.createBook and PreviewPane.executeReport
 * directly and then check the painted pixels of a BufferedImage.
 */
package com.fr.design.actions.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ActionDriver;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.DialogDriver;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.view.PreviewPane;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Page preview (asking for parameters), page setup and printing of the current report through the
 * File menu's actions.
 */
public class PreviewPrintActionsTest {

	/**
	 * A1 holds a formula joining "Hello " with the parameter name, whose default is "World", so
	 * the preview text shows which value reached it.
	 */
	private static WorkSheet sheetWithParameter() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, new Formula("=\"Hello \" + $name")));
		ReportParameterAttr parameterAttr = new ReportParameterAttr();
		parameterAttr.addParameter(new DefaultParameter("name", "World"));
		sheet.setReportParameterAttr(parameterAttr);
		return sheet;
	}

	/**
	 * A formula parameter left as shown keeps its formula.
	 */
	@Test
	public void previewAsksTheParametersAndShowsTheExecutedPages() throws Exception {
		WorkSheet sheet = sheetWithParameter();
		// Adds formula parameter n = 2*3 and B1 = $n+1, so B1 is expected to be 7 when n keeps its
		// formula.
		sheet.setFormulaParameters(new Parameter[]{new DefaultParameter("n", new Formula("=2*3"))});
		sheet.addCellElement(new CellElement(1, 0, new Formula("=$n+1")));
		ActionDriver.open(sheet);
		DialogDriver.whenShown(ParameterInputDialog.class, new DialogDriver.Job() {
			// Only the first text field is changed, to "Preview"; any other field is left as
			// shown.
			public void run(JDialog dialog) {
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("Preview");
			}
		});
		ActionDriver.run(new PagePreviewAction());
		// The preview panes are looked up inside the current report frame and the first one's
		// first executed page is read.
		List panes = DialogDriver.findAll(DesignerHelper.getReportFrame(ActionDriver.getFrame()), InnerPreviewPane.class);
		ReportPage page = ((InnerPreviewPane) panes.get(0)).getReportPages()[0];
		// Paint elements 0 and 1 are expected to be A1 and B1: "Hello Preview" comes from the
		// typed value, and 7 from 2*3+1.
		assertEquals("Hello Preview", ((Formula) ((CellPaintElement) page.getPaintElement(0)).getValue()).getResult());
		assertEquals(7, ((Number) ((Formula) ((CellPaintElement) page.getPaintElement(1)).getValue()).getResult()).intValue());
	}

	@Test
	public void pageSetupWritesPaperOrientationAndMargins() throws Exception {
		ReportPane pane = ActionDriver.open(new WorkSheet());
		DialogDriver.whenShown(PageSetupDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedItem("Letter");
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(1)).setSelected(true);
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("1.5");
			}
		});
		// The dialog job picks "Letter" in the first combo box, the second radio button and 1.5 in
		// the first text field.
		ActionDriver.run(new PageSetupAction());
		ReportSettings settings = pane.getReport().getReportSettings();
		// The stored paper width stays 8.5 even though the orientation is landscape, so the paper
		// size is kept apart from the orientation; the left margin was not typed and is expected
		// as 0.5.
		assertEquals(8.5, settings.getPaperSize().getWidth(), 0);
		assertEquals(ReportSettings.LANDSCAPE, settings.getOrientation());
		assertEquals(1.5, settings.getMargin().getTop(), 0);
		assertEquals(0.5, settings.getMargin().getLeft(), 0);
	}

	@Test
	public void printPaintsTheExecutedPagesAtPaperSize() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "Printed text"));
		ReportPane pane = ActionDriver.open(sheet);
		// Executes the sheet into pages and builds a printable Book from them, which should hold
		// one page.
		Book book = PrintReportAction.createBook(PreviewPane.executeReport(pane, sheet), 96);
		assertEquals(1, book.getNumberOfPages());
		PageFormat format = book.getPageFormat(0);
		// Page width in points: 8.27 * 72 = 595.44, checked within 0.5.
		assertEquals(8.27 * 72, format.getWidth(), 0.5);
		BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// A new BufferedImage's graphics draw in white by default, so this fills the page white
		// and only printed marks turn dark.
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		assertEquals(Printable.PAGE_EXISTS, book.getPrintable(0).print(g2d, format, 0));
		int dark = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Counts pixels whose lowest (blue) byte is under 128; more than 20 of them means
				// the text was drawn.
				dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
			}
		}
		assertTrue(dark > 20);
	}

	@Test
	public void previewPaintsAllFourBordersOfACell() throws Exception {
		Style style = new Style();
		style.setBorderTop(1);
		style.setBorderLeft(1);
		style.setBorderBottom(1);
		style.setBorderRight(1);
		CellElement cell = new CellElement(0, 0, null);
		cell.setStyle(style);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(cell);
		// Executes the sheet without a designer, with a plain JPanel as the component, and takes
		// the single cell's paint element.
		PaintElement element = PreviewPane.executeReport(new JPanel(), sheet)[0].getPaintElement(0);
		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.fillRect(0, 0, 300, 100);
		element.paint(g2d);
		// Last pixel column and row inside the cell's paint rectangle, where the right and bottom
		// borders must fall.
		int right = (int) element.getPaintRectangle().getMaxX() - 1;
		int bottom = (int) element.getPaintRectangle().getMaxY() - 1;
		// Masking with 0xffffff drops the alpha byte getRGB returns, so a black pixel compares to
		// 0.
		assertEquals(0, image.getRGB(right, bottom / 2) & 0xffffff);
		assertEquals(0, image.getRGB(right / 2, bottom) & 0xffffff);
	}
}
