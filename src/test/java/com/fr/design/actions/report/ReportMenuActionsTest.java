/*
 * Runs each Report menu action against a new WorkSheet and checks that OK stored the edit. The run
 * helper registers a dialog job, then on the event thread opens the sheet as a new report in the
 * shared designer frame, updates and fires the action, and rethrows any failure the dialog driver
 * recorded. Jobs reach controls by type and position through get, so the asserts depend on the
 * order of components in each dialog. The group report test builds its own pane instead of going
 * through the frame.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.base.background.ColorBackground;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.DesignGroupReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.design.actions.UndoableAction;
import com.fr.design.data.TableDataListDialog;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.design.dialog.GroupReportAttrDialog;
import com.fr.design.dialog.ParameterInterfaceDialog;
import com.fr.design.dialog.ReportBackgroundDialog;
import com.fr.design.dialog.ReportColumnsDialog;
import com.fr.design.dialog.ReportExportAttrDialog;
import com.fr.design.dialog.ReportGUIAttrDialog;
import com.fr.design.dialog.ReportWebAttrDialog;
import com.fr.design.dialog.ScriptDialog;
import com.fr.dialog.core.headerfooter.EditFooterDialog;
import com.fr.dialog.core.headerfooter.EditHeaderDialog;
import com.fr.report.GroupReport;
import com.fr.report.ReportHF;
import com.fr.report.ReportParameterAttr;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the Report menu actions on a sheet opened in the designer: each dialog shows the present
 * setting, is edited, and OK stores the edit in the report.
 */
public class ReportMenuActionsTest {
	/**
	 * Shared by every test; fetched once before any of them runs.
	 */
	private static DesignerFrame frame;

	@BeforeClass
	public static void startDesigner() throws Exception {
		frame = ActionDriver.getFrame();
	}

	/**
	 * Opens the sheet in the designer and runs the action on it from the menu's thread.
	 */
	private static void run(final WorkSheet sheet, final UndoableAction action, Class dialogClass, DialogDriver.Job job) throws Throwable {
		// Registered first because the dialog is shown from within actionPerformed, inside the
		// invokeAndWait call below.
		DialogDriver.whenShown(dialogClass, job);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.newReport(sheet);
				action.update();
				action.actionPerformed(null);
			}
		});
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
	}

	/**
	 * Returns the component of the given type at that position in DialogDriver.findAll's order for
	 * the dialog.
	 */
	private static Object get(JDialog dialog, Class type, int index) {
		return DialogDriver.findAll(dialog, type).get(index);
	}

	@Test
	public void webAttributesKeepTitleAndMailServer() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		// The first text field is expected to be the web title and the second the mail server.
		run(sheet, new ReportWebAttrAction(), ReportWebAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List fields = DialogDriver.findAll(dialog, JTextField.class);
				((JTextField) fields.get(0)).setText("Sales");
				((JTextField) fields.get(1)).setText("smtp.example.org");
			}
		});
		assertEquals("Sales", sheet.getReportWebAttr().getTitle());
		assertEquals("smtp.example.org", sheet.getReportWebAttr().getMailHost());
	}

	@Test
	public void footerDialogShowsTheFiveKindsAndStoresThem() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		ReportHF footer = new ReportHF();
		footer.setCenterContent("Page");
		sheet.setFooter(0, footer);
		// Each page kind has one check box and three text areas (left, centre, right), so area
		// index = kind × 3 + position. Footer 0's centre is area 1, odd page kind 3's left is area
		// 9, and its check box is box 3.
		run(sheet, new ReportFooterAction(), EditFooterDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				assertTrue(((JCheckBox) get(dialog, JCheckBox.class, 0)).isSelected());
				assertEquals("Page", ((JTextArea) get(dialog, JTextArea.class, 1)).getText());
				// the odd page tab: defined, with a left text
				((JCheckBox) get(dialog, JCheckBox.class, 3)).setSelected(true);
				((JTextArea) get(dialog, JTextArea.class, 9)).setText("odd");
			}
		});
		assertEquals("Page", sheet.getFooter(0).getCenterContent());
		assertEquals("odd", sheet.getFooter(3).getLeftContent());
		// Kind 1 was never ticked, so no footer is stored for it.
		assertNull(sheet.getFooter(1));
	}

	@Test
	public void headerDialogDefinesTheFirstPageHeader() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		run(sheet, new ReportHeaderAction(), EditHeaderDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JCheckBox) get(dialog, JCheckBox.class, 1)).setSelected(true);
				((JTextArea) get(dialog, JTextArea.class, 5)).setText("Title");
			}
		});
		assertEquals("Title", sheet.getHeader(1).getRightContent());
		// Kind 0 was left undefined, so it stays null.
		assertNull(sheet.getHeader(0));
	}

	@Test
	public void parametersEditFormulasThenTheInterface() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.setFormulaParameters(new Parameter[]{new DefaultParameter("rate", new Formula("=0.1"))});
		ReportParameterAttr attr = new ReportParameterAttr();
		attr.addParameter(new DefaultParameter("a", "1"));
		attr.addParameter(new DefaultParameter("b", "2"));
		sheet.setReportParameterAttr(attr);
		// Registered here because run registers only one job, and the action shows this formula
		// dialog before the interface dialog.
		DialogDriver.whenShown(FormulaParameterDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTable table = (JTable) get(dialog, JTable.class, 0);
				assertEquals("=0.1", table.getValueAt(0, 1));
				table.setValueAt("=0.2", 0, 1);
			}
		});
		run(sheet, new ReportParameterAction(), ParameterInterfaceDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTable table = (JTable) get(dialog, JTable.class, 0);
				// Column 0 holds a Boolean per parameter and shows b (row 1) ticked. Unticking a
				// (row 0) leaves b as the only interface parameter, as checked below.
				assertEquals(Boolean.TRUE, table.getValueAt(1, 0));
				table.setValueAt(Boolean.FALSE, 0, 0);
			}
		});
		// The edited text in column 1 is stored back as the content of the sheet's first formula
		// parameter.
		assertEquals("=0.2", ((Formula) sheet.getFormulaParameters()[0].getValue()).getContent());
		assertEquals(1, attr.getParameterCount());
		assertEquals("b", attr.getParameter(0).getName());
	}

	@Test
	public void backgroundShowsTheColourAndCanBeRemoved() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.getReportSettings().setBackground(new ColorBackground(Color.red));
		run(sheet, new ReportBackgroundAction(), ReportBackgroundDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				// Radio 1 is expected to stand for a colour background and radio 0 for none.
				// doClick is used so the button's action listeners fire, which setSelected alone
				// would not do.
				assertTrue(((JRadioButton) get(dialog, JRadioButton.class, 1)).isSelected());
				((AbstractButton) get(dialog, JRadioButton.class, 0)).doClick();
			}
		});
		assertNull(sheet.getReportSettings().getBackground());
	}

	@Test
	public void reportColumnsSetTheColumnsOfAPage() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.setReportColumnCount(2);
		run(sheet, new ReportColumnsAction(), ReportColumnsDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JSpinner spinner = (JSpinner) get(dialog, JSpinner.class, 0);
				// The spinner opens on the present column count before it is changed.
				assertEquals(new Integer(2), spinner.getValue());
				spinner.setValue(new Integer(3));
			}
		});
		assertEquals(3, sheet.getReportColumnCount());
	}

	@Test
	public void exportAndGuiAttributesAreStored() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		// Reused for two dialogs: the first check box is PDF export in one and editable in the
		// other. The options that are left alone keep their values, such as Excel export staying
		// on.
		DialogDriver.Job untickFirst = new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JCheckBox) get(dialog, JCheckBox.class, 0)).setSelected(false);
			}
		};
		run(sheet, new ReportExportAttrAction(), ReportExportAttrDialog.class, untickFirst);
		assertFalse(sheet.getReportWebAttr().isShowPDF());
		assertTrue(sheet.getReportWebAttr().isShowExcel());
		run(sheet, new ReportGUIAttrAction(), ReportGUIAttrDialog.class, untickFirst);
		assertFalse(sheet.getReportGUIAttr().isEditable());
	}

	@Test
	public void privateDataSourceKeepsTheListAsEdited() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("first", new EmbeddedTableData());
		sheet.putTableData("second", new EmbeddedTableData());
		// Selects "first", the list's index 0, and presses the button labelled with the localized
		// Remove text, leaving only "second" in the sheet.
		run(sheet, new PrivateDataSourceAction(), TableDataListDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JList) get(dialog, JList.class, 0)).setSelectedIndex(0);
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Remove"))).doClick();
			}
		});
		Iterator names = sheet.getTableDataNameIterator();
		assertEquals("second", names.next());
		assertFalse(names.hasNext());
	}

	@Test
	public void paginateScriptIsCheckedAndStored() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		// A one-element array so the nested job can hand the message text back out to the test
		// method.
		final String[] shown = new String[1];
		sheet.setPaginateScript("1");
		run(sheet, new PaginateScriptAction(), ScriptDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List areas = DialogDriver.findAll(dialog, JTextArea.class);
				// The last text area in the dialog is the script editor.
				JTextArea scriptArea = (JTextArea) areas.get(areas.size() - 1);
				assertEquals("1", scriptArea.getText());
				scriptArea.setText("1+");
				// Registered before Check Valid is clicked because the check reports "1+" as
				// invalid in an option pane; its first label's text is captured.
				DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
					public void run(JDialog messageDialog) {
						shown[0] = ((JLabel) DialogDriver.findAll(messageDialog, JLabel.class).get(0)).getText();
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("FormulaD-Check_Valid"))).doClick();
				// Replaced after the check, so the value stored on OK is the area's text when the
				// dialog closes, not the text that was checked.
				scriptArea.setText("pageCount()");
			}
		});
		assertEquals("pageCount()", sheet.getPaginateScript());
		assertEquals(Inter.getLocText("FormulaD-Invalid_Formula") + ": 1+", shown[0]);
	}

	@Test
	public void groupReportAttributesAreStored() throws Throwable {
		GroupReport groupReport = new GroupReport();
		GroupReportAttrAction action = new GroupReportAttrAction();
		// Given its own DesignGroupReportPane, and the action is fired directly on the test thread
		// rather than through run.
		action.setReportPane(new DesignGroupReportPane(groupReport));
		DialogDriver.whenShown(GroupReportAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JCheckBox) get(dialog, JCheckBox.class, 0)).setSelected(true);
			}
		});
		action.actionPerformed(null);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		assertTrue(groupReport.getGroupReportAttr().isHideDetail());
	}
}
