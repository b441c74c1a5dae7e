/*
 * Exercises three binding dialogs end to end on the Swing event thread. For ChartPainterDialog and
 * ReportDataAreaSelectDialog, a DialogDriver.Job is registered with whenShown before setVisible,
 * because setVisible does not return until the job has read and changed the controls and closed
 * the dialog. Failures inside a job are read from DialogDriver.failure and rethrown after
 * invokeAndWait returns. populate fills a dialog from a definition, and update writes the edited
 * values back. GroupReportDialog is never shown, so its test calls populate and update directly.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.dialog.DialogDriver;
import com.fr.report.GroupReport;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The chart binding dialogs: chart fields chosen from the columns of a data set, and a data range
 * taken from report cells.
 */
public class ChartBindDialogsTest {

	@Test
	public void chartFieldsAreChosenFromTheDataSetColumns() throws Throwable {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		final ChartDataDefinition definition = new ChartDataDefinition();
		definition.setTableData(tableData);
		definition.setCategoryName("region");
		// This must be registered before the dialog is shown, because setVisible below blocks
		// until this job presses Finish.
		DialogDriver.whenShown(ChartPainterDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTabbedPane tabs = ((ChartPainterDialog) dialog).getWizardTabbedPane();
				// The finally block presses Finish even when an assertion fails, so the dialog
				// closes and invokeAndWait can return instead of waiting forever.
				try {
					// Tab 1 holds the field choosers. The first combo box must show the category
					// column set in the definition, and the third one takes the series value.
					tabs.setSelectedIndex(1);
					List comboBoxes = DialogDriver.findAll((Container) tabs.getComponentAt(1), JComboBox.class);
					assertEquals("region", ((JComboBox) comboBoxes.get(0)).getSelectedItem());
					((JComboBox) comboBoxes.get(2)).setSelectedItem("amount");
				} finally {
					((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Finish"))).doClick();
				}
			}
		});
		// update runs only after setVisible returns, that is, after the job has closed the dialog.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ChartPainterDialog dialog = ChartPainterDialog.showWindow(null);
				dialog.populate(definition);
				dialog.setVisible(true);
				dialog.update(definition);
			}
		});
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// The same table data object is expected back, not a copy, and the category set before
		// populate must be kept.
		assertSame(tableData, definition.getTableData());
		assertEquals("region", definition.getCategoryName());
		assertEquals("amount", definition.getSeriesValue());
		// A filter is expected after update even though the test never set one.
		assertNotNull(definition.getTableDataFilter());
	}

	@Test
	public void dataRangeIsTrimmedAndSeriesRunInRows() throws Throwable {
		final ReportDataDefinition definition = new ReportDataDefinition();
		// The surrounding spaces must be trimmed, both in the text field the job reads and in the
		// definition after update.
		definition.setDataArea(" A1:C3 ");
		DialogDriver.whenShown(ReportDataAreaSelectDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				assertEquals("A1:C3", ((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).getText());
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Rows"))).doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ReportDataAreaSelectDialog dialog = ReportDataAreaSelectDialog.showWindow(null);
				dialog.populate(definition);
				dialog.setVisible(true);
				dialog.update(definition);
			}
		});
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		assertEquals("A1:C3", definition.getDataArea());
		// Pressing the Rows button is expected to give series position 1.
		assertEquals(1, definition.getSeriesPos());
	}

	@Test
	public void groupAndSummaryColumnsFollowTheirNamesToAnotherDataSet() throws Throwable {
		EmbeddedTableData first = new EmbeddedTableData();
		first.addColumn("region", String.class);
		first.addColumn("amount", Integer.class);
		final EmbeddedTableData second = new EmbeddedTableData();
		second.addColumn("amount", Integer.class);
		second.addColumn("region", String.class);
		final GroupReport report = new GroupReport();
		report.setTableData(first);
		// In first, group column 0 is region and summary column 1 is amount.
		report.setGroupColumnIndexs(new int[] { 0 });
		report.setSortOrders(new int[] { 1 });
		report.setGroupPages(new int[] { 0 });
		report.setSummaryColumnIndexs(new int[] { 1 });
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GroupReportDialog dialog = GroupReportDialog.showWindow(null);
				dialog.populate(report);
				// The data set is switched to second, whose two columns are in the opposite order,
				// before update is called.
				dialog.getTableDataSelectPane().populate(second);
				dialog.update(report);
			}
		});
		// The indexes follow the column names. In second, region is index 1 and amount is index 0,
		// which gives [1] and [0].
		assertEquals("[1]", Arrays.toString(report.getGroupColumnIndexs()));
		assertEquals("[0]", Arrays.toString(report.getSummaryColumnIndexs()));
	}
}
