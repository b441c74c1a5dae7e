/*
 * Checks that the format toolbar's font, alignment, size and background actions are applied to
 * each cell of the current selection in a sheet opened in the designer, including cells that were
 * empty before.
 */
package com.fr.design.actions.format.style;

import com.fr.base.background.ColorBackground;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ActionDriver;
import com.fr.design.dialog.DialogDriver;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the format toolbar on selected cells of a sheet opened in the designer.
 */
public class FormatToolbarTest {

	@Test
	public void boldTogglesAndAlignmentAndSizeApplyToEverySelectedCell() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "a"));
		ReportPane pane = ActionDriver.open(sheet);
		// The selection covers A1 and B1; only A1 exists, so the checks on B1 show the action
		// creates a styled cell where none was.
		ActionDriver.select(pane, 0, 0, 2, 1);
		ActionDriver.run(new ReportFontBoldAction());
		assertTrue(sheet.getCellElement(0, 0).getStyle().getFRFont().isBold());
		assertTrue(sheet.getCellElement(1, 0).getStyle().getFRFont().isBold());
		// A second run of the bold action turns bold off again.
		ActionDriver.run(new ReportFontBoldAction());
		assertFalse(sheet.getCellElement(1, 0).getStyle().getFRFont().isBold());

		ActionDriver.run(new AlignmentCenterAction());
		assertEquals(SwingConstants.CENTER, sheet.getCellElement(1, 0).getStyle().getHorizontalAlignment());

		final ReportFontSizeAction sizeAction = new ReportFontSizeAction();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) sizeAction.getToolBarComponent()).setSelectedItem(new Integer(20));
			}
		});
		assertEquals(20, sheet.getCellElement(0, 0).getStyle().getFRFont().getSize());
	}

	@Test
	public void coloursComeFromTheColourChooser() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 2, 2, 1, 1);
		// The background action shows its colour chooser in a plain JDialog; the job sets red on
		// the first JColorChooser found.
		DialogDriver.whenShown(JDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JColorChooser) DialogDriver.findAll(dialog, JColorChooser.class).get(0)).setColor(Color.red);
			}
		});
		ActionDriver.run(new StyleBackgroundAction());
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		assertEquals(Color.red, ((ColorBackground) sheet.getCellElement(2, 2).getStyle().getBackground()).getColor());
	}
}
