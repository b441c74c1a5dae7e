/*
 * Tests the data dictionary dialogs: the map dialog opened by MapAction, the shared dictionary
 * chooser reached from it, and the text list dialog. runMapAction builds a one-cell sheet whose
 * CustomMap maps 1 to "one", registers the job and runs the action. It then returns the cell so a
 * test can read the map that the dialog wrote back.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.NameMap;
import com.fr.design.actions.format.MapAction;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MapSelectDialogTest {
	private CellElement runMapAction(DialogDriver.Job job) throws Throwable {
		WorkSheet sheet = new WorkSheet();
		CellElement cell = new CellElement(0, 0, new Integer(1));
		Map map = new HashMap();
		map.put(new Integer(1), "one");
		cell.setMap(new CustomMap(map));
		sheet.addCellElement(cell);
		JWorkSheet pane = new JWorkSheet(sheet);
		pane.setCellSelection(new CellSelection(0, 0, 1, 1));
		DialogDriver.whenShown(MapSelectDialog.class, job);
		MapAction action = new MapAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		return cell;
	}

	@Test
	public void userDefinedDictionaryIsShownAndEdited() throws Throwable {
		CellElement cell = runMapAction(new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List tables = DialogDriver.findAll(dialog, JTable.class);
				for (int i = 0; i < tables.size(); i++) {
					JTable table = (JTable) tables.get(i);
					// Searches every table for the one showing the map, with the display value in
					// column 1; if none shows "one", the job fails.
					if (table.getRowCount() > 0 && "one".equals(table.getValueAt(0, 1))) {
						table.setValueAt("uno", 0, 1);
						return;
					}
				}
				throw new IllegalStateException("map not shown");
			}
		});
		// The edited display value replaces "one" under key 1.
		assertEquals("uno", cell.getMap().get(new Integer(1)));
	}

	@Test
	public void sharedDictionaryIsChosenByName() throws Throwable {
		// Registers a shared map named grades, so a dictionary with that name exists when the
		// chooser's OK is pressed.
		FRContext.getFRContext().getDatasourceManager().putMap("grades", new CustomMap(new HashMap()));
		CellElement cell = runMapAction(new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("DS-Shared_Map"))).doClick();
				// Registered inside the job, because the Select... click opens the chooser modally
				// from the event thread.
				DialogDriver.whenShown(SharedMapSelectDialog.class, new DialogDriver.Job() {
					public void run(JDialog sharedDialog) {
						((JTextField) DialogDriver.findAll(sharedDialog, JTextField.class).get(0)).setText("grades");
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Select") + "...")).doClick();
			}
		});
		// The cell now holds a NameMap carrying the chosen name instead of the CustomMap.
		assertEquals("grades", ((NameMap) cell.getMap()).getName());
	}

	@Test
	public void comboBoxTextListKeepsRowsInOrder() throws Throwable {
		TextListDialog textListDialog = TextListDialog.showWindow(new java.awt.Frame());
		Map map = new HashMap();
		map.put("b", "Banana");
		textListDialog.populate(map);
		DialogDriver.whenShown(TextListDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Utils-Insert_Row"))).doClick();
				JTable table = (JTable) DialogDriver.findAll(dialog, JTable.class).get(0);
				// Insert Row adds row 1 below "b"; the key set must read b then a, so update has
				// to keep row order, which a HashMap does not guarantee.
				table.setValueAt("a", 1, 0);
				table.setValueAt("Apple", 1, 1);
			}
		});
		textListDialog.setVisible(true);
		assertNull(DialogDriver.failure);
		Map result = textListDialog.update();
		assertEquals("[b, a]", result.keySet().toString());
		assertEquals("Apple", result.get("a"));
	}
}
