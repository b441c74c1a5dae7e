/*
 * Tests the cell format, highlight, barcode and hyperlink dialogs end to end through their
 * actions. Each test builds a sheet, registers a DialogDriver job for the expected dialog class,
 * and then fires the matching action on a JWorkSheet pane. Once the modal dialog shows, the job
 * edits its controls by index or label on the event thread, and DialogDriver then presses OK, so
 * actionPerformed returns only after the dialog has closed. The test then reads the cells'
 * attributes back to check what the dialog wrote. DialogDriver.failure carries any exception from
 * inside the job out to the test thread, and each run rethrows it before the assertions.
 */
package com.fr.design.dialog;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.base.Style;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.core.Compare;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellWriteAttrAction;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.gui.HyperlinkDialog;
import com.fr.design.gui2.core.BarCodeDialog;
import com.fr.design.gui2.core.FatherSettupDialog;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.core.ReportHelper;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.DateCellEditorDef;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.painter.BarcodePainter;

import com.fr.base.core.FRCoreContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CellDialogsTest {
	/**
	 * Replaced by every run call and by the two drag tests, so assertions can reach cells other
	 * than A1, such as B1, after the action returns.
	 */
	private JWorkSheet pane;

	/**
	 * Runs the action on a sheet whose A1 holds "123456" (no up parent) and whose selection is A1:B1.
	 */
	private CellElement run(UndoableAction action, Class dialogClass, DialogDriver.Job job) throws Throwable {
		// A1 holds the six-digit text that barcodeIsSetAndPainted later paints, and clearing the
		// up-parent default lets the father-cell test see that flag being turned on.
		CellElement cell = new CellElement(0, 0, "123456");
		CellExpandAttr expandAttr = new CellExpandAttr();
		expandAttr.setUpParentDefault(false);
		cell.setCellExpandAttr(expandAttr);
		return run(action, dialogClass, cell, job);
	}

	/**
	 * Runs the action on a sheet holding the given cell at A1, with the selection A1:B1.
	 */
	private CellElement run(UndoableAction action, Class dialogClass, CellElement cell, DialogDriver.Job job) throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(cell);
		pane = new JWorkSheet(sheet);
		// The selection is two columns wide and one row tall (A1:B1), so actions that apply to the
		// whole selection also touch B1, which several tests check through pane.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1));
		// The job must be registered before the action, because actionPerformed blocks on the
		// modal dialog until the driver's polling thread presses OK.
		DialogDriver.whenShown(dialogClass, job);
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		// The job runs on the event thread, so its assertion errors are stored in failure instead
		// of reaching JUnit; rethrowing them here makes the test fail.
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		return cell;
	}

	/**
	 * Returns the index-th component of the type in the dialog's depth-first component order, so
	 * each index depends on the dialog's layout; a wrong index throws inside the job and surfaces
	 * through failure.
	 */
	private static AbstractButton get(JDialog dialog, Class type, int index) {
		return (AbstractButton) DialogDriver.findAll(dialog, type).get(index);
	}

	@Test
	public void cellAttributesNameEverySelectedCell() throws Throwable {
		run(new CellAttributeAction(), CellAttributesDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("total");
			}
		});
		// B1 receives the name as well, showing that the dialog names every cell of the A1:B1
		// selection, not only A1.
		assertEquals("total", pane.getReport().getCellElement(1, 0).getName());
	}

	@Test
	public void cellWriteAttributesSetAppendAndEditor() throws Throwable {
		CellElement cell = run(new CellWriteAttrAction(), CellWriteAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				// The box must start clear before the click ticks it; radio buttons 1 and 5 are
				// layout positions that give APPEND_SONS and a date editor, as asserted below.
				assertFalse(get(dialog, JCheckBox.class, 0).isSelected());
				get(dialog, JCheckBox.class, 0).doClick();
				get(dialog, JRadioButton.class, 1).doClick();
				get(dialog, JRadioButton.class, 5).doClick();
			}
		});
		CellWriteAttr writeAttr = cell.getCellWriteAttr();
		assertTrue(writeAttr.isAppendable());
		assertEquals(CellWriteAttr.APPEND_SONS, writeAttr.getType());
		assertTrue(cell.getCellGUIAttr().getCellEditorDef() instanceof DateCellEditorDef);
	}

	@Test
	public void fatherCellSetupShowsAndSetsParents() throws Throwable {
		CellElement cell = run(new FatherCellSetupAction(), FatherSettupDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				// The starting states mirror the cell, whose up-parent flag run cleared; toggling
				// both boxes gives left false and up true below, which fits box 0 as left parent
				// and box 1 as up parent.
				assertTrue(get(dialog, JCheckBox.class, 0).isSelected());
				assertFalse(get(dialog, JCheckBox.class, 1).isSelected());
				get(dialog, JCheckBox.class, 0).doClick();
				get(dialog, JCheckBox.class, 1).doClick();
			}
		});
		assertFalse(cell.getCellExpandAttr().isLeftParentDefault());
		assertTrue(cell.getCellExpandAttr().isUpParentDefault());
		// B1 held no cell on the sheet, so the action must have created or filled it with the
		// up-parent flag for the whole selection.
		assertTrue(pane.getReport().getCellElement(1, 0).getCellExpandAttr().isUpParentDefault());
	}

	@Test
	public void highlightAddsConditionWithStyle() throws Throwable {
		CellElement cell = run(new HighlightAction(), HighlightDialog.class, new DialogDriver.Job() {
			// Pressing Add creates a new highlight entry, and the second text field then takes its
			// formula, typed without a leading equals sign.
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, com.fr.base.Inter.getLocText("Add"))).doClick();
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(1)).setText("$$$ > 100");
			}
		});
		assertEquals(1, cell.getHighlightGroup().getHighlightCount());
		// The stored formula gains a leading '=', so '$$$ > 100' reads back as '=$$$ > 100'.
		assertEquals("=$$$ > 100", ((FormulaCondition) cell.getHighlightGroup().getHighlight(0).getCondition()).getFormula().getContent());
	}

	@Test
	public void cellAttributesTurnMergeOffOnAMergedCell() throws Throwable {
		CellElement cell = new CellElement(0, 0, "123456");
		// The cell starts merged vertically; a single click on the suppress-if-duplicated box
		// clears that flag, so the dialog must have shown it as set.
		CellGroupAttr groupAttr = new CellGroupAttr();
		groupAttr.setMergeSameCellsVertically(true);
		cell.setCellGroupAttr(groupAttr);
		run(new CellAttributeAction(), CellAttributesDialog.class, cell, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, JCheckBox.class, com.fr.base.Inter.getLocText("CellWrite-Suppress_If_Duplicated(Used_in_Group_Report)"))).doClick();
			}
		});
		assertFalse(cell.getCellGroupAttr().isMergeSameCellsVertically());
	}

	@Test
	public void highlightKeepsAConditionThatIsNoFormula() throws Throwable {
		CellElement cell = new CellElement(0, 0, "123456");
		HighlightGroup group = new HighlightGroup();
		// This is a CommonCondition comparing against 100, not a FormulaCondition; the empty job
		// only lets the driver press OK, and the condition must keep its type through the dialog's
		// round trip.
		group.addHighlight(new Highlight("big", new CommonCondition(null, new Compare(Compare.GREATER_THAN, new Integer(100))), new Style()));
		cell.setHighlightGroup(group);
		run(new HighlightAction(), HighlightDialog.class, cell, new DialogDriver.Job() {
			public void run(JDialog dialog) {
			}
		});
		assertTrue(cell.getHighlightGroup().getHighlight(0).getCondition() instanceof CommonCondition);
	}

	@Test
	public void highlightCoversSelectionDraggedLeftFromEditCell() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "a"));
		sheet.addCellElement(new CellElement(1, 0, "b"));
		sheet.addCellElement(new CellElement(2, 0, "c"));
		pane = new JWorkSheet(sheet);
		// a drag from B1 to A1 selects A1:B1 and keeps B1 as the edit cell
		CellSelection selection = new CellSelection(0, 0, 2, 1);
		// The edit cell is B1 while the selection starts at column 0, so the dialog must apply the
		// highlight from A1 rather than from the edit cell.
		selection.setEditColumn(1);
		selection.setEditColumnSpan(1);
		pane.setCellSelection(selection);
		DialogDriver.whenShown(HighlightDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, com.fr.base.Inter.getLocText("Add"))).doClick();
			}
		});
		HighlightAction action = new HighlightAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// A1 gets the single added highlight even though the edit cell is B1, and C1, just past
		// the two-column selection, gets no group at all.
		assertEquals(1, sheet.getCellElement(0, 0).getHighlightGroup().getHighlightCount());
		assertNull(sheet.getCellElement(2, 0).getHighlightGroup());
	}

	@Test
	public void barcodeCoversSelectionDraggedLeftFromEditCell() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "1"));
		sheet.addCellElement(new CellElement(1, 0, "2"));
		sheet.addCellElement(new CellElement(2, 0, "3"));
		pane = new JWorkSheet(sheet);
		CellSelection selection = new CellSelection(0, 0, 2, 1);
		// Only the edit column moves here; unlike the highlight test, the edit column span is left
		// as it is.
		selection.setEditColumn(1);
		pane.setCellSelection(selection);
		DialogDriver.whenShown(BarCodeDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedIndex(3);
			}
		});
		BarcodeAction action = new BarcodeAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// The combo index 3 chosen in the job is stored as barcode type 3 on A1, while C1 outside
		// the selection gets no barcode.
		assertEquals(3, sheet.getCellElement(0, 0).getBarcodeAttr().getType());
		assertNull(sheet.getCellElement(2, 0).getBarcodeAttr());
	}

	@Test
	public void barcodeIsSetAndPainted() throws Throwable {
		CellElement cell = run(new BarcodeAction(), BarCodeDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedIndex(3);
			}
		});
		assertEquals(3, cell.getBarcodeAttr().getType());
		// The barcode for "123456" is painted onto a white 60 by 60 image and the pure black
		// pixels are counted; more than 300 of the 3600 means bars were actually drawn.
		BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, 60, 60);
		new BarcodePainter(cell.getBarcodeAttr().getType(), "123456").paint(g2d, 60, 60, cell.getStyle());
		int black = 0;
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 60; y++) {
				black += image.getRGB(x, y) == Color.black.getRGB() ? 1 : 0;
			}
		}
		assertTrue(black > 300);
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, 60, 60);
		// The cell's paint element must also be a BarcodePainter, so the sheet renders the barcode
		// instead of the plain text.
		assertTrue(ReportHelper.generateCellPaintElement(cell, bounds, bounds).getValue() instanceof BarcodePainter);
	}

	@Test
	public void hyperlinkSetsWebLink() throws Throwable {
		CellElement cell = run(new HyperlinkAction(), HyperlinkDialog.class, new DialogDriver.Job() {
			// Radio button 2 selects the web link kind and the second text field holds its URL.
			public void run(JDialog dialog) {
				get(dialog, JRadioButton.class, 2).doClick();
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(1)).setText("http://example.org");
			}
		});
		assertEquals("http://example.org", ((WebHyperlink) cell.getHyperlink()).getURL());
		// B1 gets the same link, because the selection spans A1:B1.
		assertEquals("http://example.org", ((WebHyperlink) pane.getReport().getCellElement(1, 0).getHyperlink()).getURL());
	}

	@Test
	public void hyperlinkReportletIsPickedFromTheReportletsFolder() throws Throwable {
		// A temporary folder holding reportlets/sales/a.cpt is set as the core context's real
		// path, so the reportlet chooser has a file to list.
		File webInf = Files.createTempDirectory("webinf").toFile();
		new File(webInf, "reportlets/sales").mkdirs();
		new File(webInf, "reportlets/sales/a.cpt").createNewFile();
		FRCoreContext.getFRCoreContext().setRealPath(webInf.getPath());
		CellElement cell = run(new HyperlinkAction(), HyperlinkDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				get(dialog, JRadioButton.class, 1).doClick();
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("/sales/a.cpt");
				// Registered inside the job before the '...' click, because that click opens the
				// chooser modally from within this event-thread job; the empty job lets the driver
				// press OK on it.
				DialogDriver.whenShown(ReportletSelectionDialog.class, new DialogDriver.Job() {
					public void run(JDialog selectionDialog) {
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, "...")).doClick();
			}
		});
		// The reportlet path reads back exactly as typed after the chooser has closed with OK.
		assertEquals("/sales/a.cpt", ((ReportletHyperlink) cell.getHyperlink()).getReportletPath());
	}
}
