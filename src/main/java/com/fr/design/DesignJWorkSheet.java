/*
 * Gives a single-sheet report view its designer context menus: the constructor only hands the
 * WorkSheet to JWorkSheet, and three factory methods build popup menus for the cell area, the row
 * header and the column header. Every call creates new action objects, so the menus share no
 * state. Header actions are bound to the clicked index and to a point one pixel past the mouse.
 * The cell menu changes with the float element selection.
 */
package com.fr.design;

import com.fr.cell.JWorkSheet;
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
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkSheet extends JWorkSheet {
	public DesignJWorkSheet( WorkSheet workSheet ){
		// Unlike the workbook designer, nothing is done beyond the superclass setup; no
		// type-specific cell editors are installed here.
		super( workSheet );
	}

	public JPopupMenu createPopupMenu( MouseEvent evt ){
		JPopupMenu popupMenu = new JPopupMenu();
		// The selection decides the layout. A selected float element gets edit, style, clipboard,
		// delete and ordering items. With none selected, the cell-oriented menu with formatting,
		// clipboard, insert, delete and clear is built instead.
		FloatElement fe = getSelectedFloatElement();
		
		if ( fe != null )
		{
			popupMenu.add( new EditCellAction().getMenuItem() );
			popupMenu.add( new StyleAction().getMenuItem() );
			popupMenu.addSeparator();
			popupMenu.add(new CutAction().getMenuItem());
			popupMenu.add(new CopyAction().getMenuItem());
			popupMenu.add(new PasteAction().getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add( new DeleteAction().getMenuItem() );
			popupMenu.addSeparator();
			popupMenu.add(DeprecatedActionManager.getOrderMenu());
		}
		else
		{
			popupMenu.add(DeprecatedActionManager.getCellMenu());
			popupMenu.add( new EditCellAction().getMenuItem() );
			popupMenu.add( new StyleAction().getMenuItem() );
			popupMenu.add(new BorderAction().getMenuItem());
			popupMenu.add( new FatherCellSetupAction().getMenuItem() );
			popupMenu.add(new CellWriteAttrAction().getMenuItem());
			popupMenu.add( new CellAttributeAction().getMenuItem() );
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
		// Reached from both branches, so every menu from this method ends with the hyperlink item.
		popupMenu.addSeparator();

		popupMenu.add( new HyperlinkAction().getMenuItem() );
		return popupMenu;
	}

	/**
	 * 行表头弹出菜单
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int index){
		// Builds insert-row, delete-row and row-height actions for the row at index, which is
		// passed through without any range check.
		JPopupMenu popupMenu = new JPopupMenu();
		
		InsertRowAction hAction = new InsertRowAction();
		hAction.setIndex(index);
		// Shifts the click point by one pixel on each axis; a click at (5, 30) yields (6, 31).
		// Each action gets its own Point holding the same coordinates.
		hAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));
		DeleteRowAction dAction = new DeleteRowAction();
		dAction.setIndex(index);
		dAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));
		RowHeightAction rhAction = new RowHeightAction();
		rhAction.setIndex(index);
		rhAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));
		
		popupMenu.add(hAction.getMenuItem());
		popupMenu.add(dAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(rhAction.getMenuItem());

		return popupMenu;
	}

	/**
	 * 列表头弹出菜单
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int index){
		// Column counterpart of the row menu: the three actions receive the column index and the
		// same one-pixel-offset point. The width item is set apart by a separator.
		JPopupMenu popupMenu = new JPopupMenu();
		
		InsertColumnAction vAction = new InsertColumnAction();
		vAction.setIndex(index);
		vAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));
		DeleteColumnAction dcAction = new DeleteColumnAction();
		dcAction.setIndex(index);
		dcAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));
		ColumnWidthAction cwAction = new ColumnWidthAction();
		cwAction.setIndex(index);
		cwAction.setLocation(new Point((int)evt.getX() + 1, (int)evt.getY() + 1));

		popupMenu.add(vAction.getMenuItem());
		popupMenu.add(dcAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(cwAction.getMenuItem());

		return popupMenu;
	}
}
