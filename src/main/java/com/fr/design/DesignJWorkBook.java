/*
 * Builds a report designer view on top of JWorkBook: the constructors install type-specific cell
 * editors on the inherited grid, and three factory methods assemble context menus for the cell
 * area, the row header and the column header. Each menu call creates fresh action objects, so
 * menus share no action state between calls. The header menus tag every action with the clicked
 * row or column index and a point just past the mouse position. The cell menu changes its content
 * depending on whether a float element is selected.
 */
package com.fr.design;

import com.fr.cell.JWorkBook;
import com.fr.chart.Chart;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellWriteAttrAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MapAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.gui2.editor.BiasTextPainterCellEditor;
import com.fr.design.gui2.editor.ChartCellEditor;
import com.fr.design.gui2.editor.ExpandNumberCellEditor;
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.ImageCellEditor;
import com.fr.design.gui2.editor.LinearDSColumnCellEditor;
import com.fr.report.FloatElement;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkBook extends JWorkBook {
	/**
	 * Starts the designer on a new, empty WorkBook by delegating to the other constructor, so both
	 * paths get the same editor setup.
	 */
	public DesignJWorkBook() {
		this(new WorkBook());
	}

	public DesignJWorkBook(WorkBook workBook) {
		// The superclass is constructed first so that getGrid() below has a grid to register
		// editors on.
		super(workBook);

		// Each call picks the editor for cells whose value is of the given type.
		this.getGrid().setDefaultCellEditor(DSColumn.class, new LinearDSColumnCellEditor());
		this.getGrid().setDefaultCellEditor(ExpandSerial.class, new ExpandNumberCellEditor());
		this.getGrid().setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		this.getGrid().setDefaultCellEditor(Chart.class, new ChartCellEditor());
		this.getGrid().setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		this.getGrid().setDefaultCellEditor(Image.class, new ImageCellEditor());
	}

	/**
	 * Returns a new menu on each call, and its items depend only on the current selection, not on
	 * the event. With a float element selected it offers edit, style, clipboard, delete and
	 * ordering. Otherwise it offers the cell submenu, formatting actions, clipboard, insert,
	 * delete and clear.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();
		// A non-null float element means the right-click concerns a floating object rather than
		// grid cells, which picks the shorter menu below.
		FloatElement fe = getSelectedFloatElement();

		if (fe != null) {
			popupMenu.add(new EditCellAction().getMenuItem());
			popupMenu.add(new StyleAction().getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new CutAction().getMenuItem());
			popupMenu.add(new CopyAction().getMenuItem());
			popupMenu.add(new PasteAction().getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new DeleteAction().getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(DeprecatedActionManager.getOrderMenu());
		} else {
			popupMenu.add(DeprecatedActionManager.getCellMenu());
			popupMenu.add(new EditCellAction().getMenuItem());
			popupMenu.add(new StyleAction().getMenuItem());
			popupMenu.add(new BorderAction().getMenuItem());
			popupMenu.add(new FatherCellSetupAction().getMenuItem());
			popupMenu.add(new CellWriteAttrAction().getMenuItem());
			popupMenu.add(new CellAttributeAction().getMenuItem());
			popupMenu.add(new HighlightAction().getMenuItem());
			popupMenu.add(new MapAction().getMenuItem());
			popupMenu.add(new BarcodeAction().getMenuItem());

			popupMenu.addSeparator();
			popupMenu.add(new CutAction().getMenuItem());
			popupMenu.add(new CopyAction().getMenuItem());
			popupMenu.add(new PasteAction().getMenuItem());

			popupMenu.addSeparator();
			popupMenu.add(new InsertAction().getMenuItem());
			popupMenu.add(new DeleteAction().getMenuItem());
			popupMenu.add(DeprecatedActionManager.getClearMenu());
		}
		// Runs after either branch, so the hyperlink item closes both variants of the menu.
		popupMenu.addSeparator();

		popupMenu.add(new HyperlinkAction().getMenuItem());
		return popupMenu;
	}

	/**
	 * 行表头弹出菜单
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int index) {
		// Builds insert-row, delete-row and row-height items for the header row at index, and
		// passes that index unchanged to each action.
		JPopupMenu popupMenu = new JPopupMenu();

		InsertRowAction hAction = new InsertRowAction();
		hAction.setIndex(index);
		// The location is the click point shifted one pixel right and down; a click at (40, 12)
		// gives (41, 13). All three actions get the same coordinates.
		hAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));
		DeleteRowAction dAction = new DeleteRowAction();
		dAction.setIndex(index);
		dAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));
		RowHeightAction rhAction = new RowHeightAction();
		rhAction.setIndex(index);
		rhAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));

		popupMenu.add(hAction.getMenuItem());
		popupMenu.add(dAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(rhAction.getMenuItem());

		return popupMenu;
	}

	/**
	 * 列表头弹出菜单
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int index) {
		// Mirrors the row header menu with insert-column, delete-column and column-width actions.
		// Each is bound to the clicked column index and to the click point offset by one pixel on
		// both axes.
		JPopupMenu popupMenu = new JPopupMenu();

		InsertColumnAction vAction = new InsertColumnAction();
		vAction.setIndex(index);
		vAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));
		DeleteColumnAction dcAction = new DeleteColumnAction();
		dcAction.setIndex(index);
		dcAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));
		ColumnWidthAction cwAction = new ColumnWidthAction();
		cwAction.setIndex(index);
		cwAction.setLocation(new Point((int) evt.getX() + 1,
				(int) evt.getY() + 1));

		popupMenu.add(vAction.getMenuItem());
		popupMenu.add(dcAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(cwAction.getMenuItem());

		return popupMenu;
	}
}
