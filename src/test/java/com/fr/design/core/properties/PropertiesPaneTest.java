/*
 * Drives PropertiesPane against real report models: it is populated from a JWorkSheet or a
 * DesignGroupReportPane, and its rows are then read and edited through its PropTableModel (ptm)
 * and the basic table's editor. The first test checks that a cell's style appears in the alignment
 * editor. It also checks that an edit is copied into every selected position, leaves the original
 * Style object unchanged and records an undo step. The second test checks the row count when a
 * sheet is populated after a group report in the same pane.
 */
package com.fr.design.core.properties;

import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.design.DesignGroupReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PropertiesPaneTest {
	@Test
	public void showsEditCellStyleAndAppliesEditsToSelection() {
		WorkSheet sheet = new WorkSheet();
		CellElement cell = new CellElement(0, 0, "a");
		Style style = new Style();
		style.setHorizontalAlignment(SwingConstants.RIGHT);
		cell.setStyle(style);
		sheet.addCellElement(cell);
		JWorkSheet pane = new JWorkSheet(sheet);
		PropertiesPane propertiesPane = new PropertiesPane();
		propertiesPane.populate(pane);

		// open the alignment group: its first sub-row is the horizontal alignment
		PropertiesPane.PropTableModel model = propertiesPane.ptm;
		// Row 1, column 0 holds the alignment category label. A click event whose source is the
		// label's second child component makes categoryClicked open the group.
		JLabel alignmentName = (JLabel) model.getValueAt(1, 0);
		model.categoryClicked(new MouseEvent(alignmentName.getComponent(1), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false));
		// Row 2, column 1 is the horizontal alignment value once the group is open. It is read
		// before that row's editor is fetched.
		model.getValueAt(2, 1);
		JComboBox horizontal = (JComboBox) propertiesPane.basicTable.getDefaultEditor(JComponent.class)
				.getTableCellEditorComponent(propertiesPane.basicTable, null, false, 2, 1);
		// The combo box holds Tag items, and the value of the selected one must equal the RIGHT
		// alignment set on the cell's style above.
		assertEquals(new Integer(SwingConstants.RIGHT), ((Tag) horizontal.getSelectedItem()).getValue());

		// a user edit reaches every selected position, creating the empty one, as one undo step
		pane.setCellSelection(new CellSelection(0, 0, 2, 1));
		// Index 1 of the combo box is expected to be centre alignment.
		horizontal.setSelectedIndex(1);
		assertEquals(SwingConstants.CENTER, sheet.getCellElement(0, 0).getStyle().getHorizontalAlignment());
		assertNotNull(sheet.getCellElement(1, 0));
		assertEquals(SwingConstants.CENTER, sheet.getCellElement(1, 0).getStyle().getHorizontalAlignment());
		// The Style object first given to the cell still reads RIGHT, so the edit must give the
		// cells new styles rather than change this object in place.
		assertEquals(SwingConstants.RIGHT, style.getHorizontalAlignment());
		// The edit of both cells must leave a step to undo.
		assertTrue(pane.canUndo());
	}

	@Test
	public void sheetAfterGroupReportShowsParentCellRows() {
		PropertiesPane propertiesPane = new PropertiesPane();
		propertiesPane.populate(new DesignGroupReportPane(new GroupReport()));
		// The row count for a group report is the baseline for the sheet below.
		int groupRows = propertiesPane.ptm.getRowCount();

		WorkSheet sheet = new WorkSheet();
		CellElement cell = new CellElement(0, 0, "a");
		cell.setCellExpandAttr(new CellExpandAttr());
		sheet.addCellElement(cell);
		propertiesPane.populate(new JWorkSheet(sheet));
		// A sheet cell with a CellExpandAttr must show exactly two more rows than the group report
		// did. For example, 10 rows there means 12 here, so no rows from the earlier populate may
		// linger or go missing.
		assertEquals(groupRows + 2, propertiesPane.ptm.getRowCount());
	}
}
