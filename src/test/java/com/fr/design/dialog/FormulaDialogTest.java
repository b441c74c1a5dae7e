/*
 * Tests the formula editor, both opened directly and opened by starting edit on a formula cell.
 * Jobs type into the dialog's text area, press Check Valid, and catch the message box that follows
 * through a nested JOptionPane job that records its first label. The shown arrays carry values
 * from these event-thread jobs back to the test thread. The two helpers find a tree row by its
 * rendered text and send a synthetic double click just inside it.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.actions.ActionDriver;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FormulaDialogTest {
	@Test
	public void checksFormulaThroughCalculatorAndReturnsIt() throws Throwable {
		FormulaDialog formulaDialog = FormulaDialog.showWindow(new Frame());
		// populate loads "=1+2", and the text area shows it without the leading '=', as shown[0]
		// confirms.
		formulaDialog.populate(new WorkSheet(), new Formula("=1+2"));
		final String[] shown = new String[2];
		DialogDriver.whenShown(FormulaDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTextArea textArea = (JTextArea) DialogDriver.findAll(dialog, JTextArea.class).get(0);
				shown[0] = textArea.getText();
				textArea.setText("SUM(1,");
				// Registered before Check Valid is pressed, because the message box it opens
				// blocks the click until the nested driver presses OK.
				DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
					public void run(JDialog messageDialog) {
						List labels = DialogDriver.findAll(messageDialog, JLabel.class);
						shown[1] = ((JLabel) labels.get(0)).getText();
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("FormulaD-Check_Valid"))).doClick();
				// Typed after the check, so the text that update returns is the valid formula
				// rather than "SUM(1,".
				textArea.setText("SUM(1, 2)");
			}
		});
		// setVisible blocks on the modal dialog until the driver's OK closes it.
		formulaDialog.setVisible(true);
		assertNull(DialogDriver.failure);
		assertEquals("1+2", shown[0]);
		assertEquals(Inter.getLocText("FormulaD-Invalid_Formula") + ".", shown[1]);
		// update puts '=' in front of the edited text.
		assertEquals("=SUM(1, 2)", formulaDialog.update().getContent());
	}

	@Test
	public void cellEditorInsertsFunctionColumnAndVariable() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("AMOUNT", Integer.class);
		tableData.addColumn("DAY", java.sql.Timestamp.class);
		// A single row with an AMOUNT column lets the dialog's column tree offer AMOUNT for the
		// double click below.
		tableData.addRow(Arrays.asList(new Object[] {Integer.valueOf(5), new java.sql.Timestamp(0)}));
		sheet.putTableData("ds1", tableData);
		sheet.addCellElement(new CellElement(0, 0, new Formula("=1")));
		final ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 0, 0, 1, 1);
		final String[] shown = new String[1];
		DialogDriver.whenShown(FormulaDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTextArea textArea = (JTextArea) DialogDriver.findAll(dialog, JTextArea.class).get(0);
				textArea.setText("");
				JList types = (JList) DialogDriver.findAll(dialog, JList.class).get(0);
				// Selects the math category by its localized label, which fills the second list
				// with functions such as ABS.
				for (int i = 0; i < types.getModel().getSize(); i++) {
					if (types.getModel().getElementAt(i).toString().equals(Inter.getLocText("FormulaD-Math_&_Trig"))) {
						types.setSelectedIndex(i);
					}
				}
				JList names = (JList) DialogDriver.findAll(dialog, JList.class).get(1);
				names.setSelectedValue("ABS", false);
				// Double-clicking ABS inserts it into the empty text area, and the double click on
				// AMOUNT then fills its argument, giving ABS(AMOUNT) as asserted.
				doubleClick(names, names.getCellBounds(names.getSelectedIndex(), names.getSelectedIndex()));
				JTree tree = (JTree) DialogDriver.findAll(dialog, JTree.class).get(0);
				// Expanding rows raises getRowCount while the loop runs, so nested nodes are
				// expanded too and become reachable by row().
				for (int i = 0; i < tree.getRowCount(); i++) {
					tree.expandRow(i);
				}
				doubleClick(tree, row(tree, "AMOUNT"));
				textArea.append("+");
				// The caret moves to the end so that $$page_number is inserted after the '+'.
				textArea.setCaretPosition(textArea.getText().length());
				doubleClick(tree, row(tree, "$$page_number"));
				DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
					public void run(JDialog messageDialog) {
						shown[0] = ((JLabel) DialogDriver.findAll(messageDialog, JLabel.class).get(0)).getText();
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("FormulaD-Check_Valid"))).doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// startEditing runs on the event thread and opens the formula dialog for A1,
				// returning only after the driver has closed it.
				pane.getGrid().startEditing();
			}
		});
		assertNull(DialogDriver.failure);
		assertEquals(Inter.getLocText("FormulaD-Valid_Formula") + ".", shown[0]);
		assertEquals("=ABS(AMOUNT)+$$page_number", ((Formula) pane.getReport().getCellElement(0, 0).getValue()).getContent());
	}

	/**
	 * Asks the tree's renderer for each row's label and returns the bounds of the first row whose
	 * text matches; only visible rows are searched, and no match throws IllegalStateException.
	 */
	private static Rectangle row(JTree tree, String text) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(i).getLastPathComponent(), false, false, true, i, false);
			if (text.equals(label.getText())) {
				return tree.getRowBounds(i);
			}
		}
		throw new IllegalStateException("no " + text);
	}

	private static void doubleClick(JComponent component, Rectangle at) {
		// Sends one MOUSE_CLICKED event with a click count of 2, placed 2 pixels inside the row's
		// top-left corner; no press or release events are sent.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 2, at.y + 2, 2, false));
	}
}
