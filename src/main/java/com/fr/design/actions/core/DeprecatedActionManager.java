/*
 * Builds three popup sub menus: insert cell, float element order and clear. Each call makes a new
 * JMenu with a localized title and an icon, then adds the menu item of a newly created action for
 * each entry. No state is shared between calls, so each returned menu is independent and can be
 * placed in any popup. Because the actions are fresh instances, the menus hold no selection or
 * report state of their own.
 */
package com.fr.design.actions.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;

import javax.swing.JMenu;

/**
 * Sub menus built straight from actions, for the grid's popup menus.
 */
public class DeprecatedActionManager {

	/**
	 * The insert-cell sub menu, like Insert > Cell.
	 */
	public static JMenu getCellMenu() {
		JMenu menu = new JMenu(Inter.getLocText("M_Insert-Cell"));
		// Icons are read from classpath resources each time a menu is built; the order and clear
		// menus both use the same blank image.
		menu.setIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/cell.png"));
		// The data column and expand number items sit above the separator, and the general,
		// formula, chart, image and bias items sit below it.
		menu.add(new LinearDSColumnCellAction().getMenuItem());
		menu.add(new ExpandNumberCellAction().getMenuItem());
		menu.addSeparator();
		menu.add(new GeneralCellAction().getMenuItem());
		menu.add(new FormulaCellAction().getMenuItem());
		menu.add(new ChartCellAction().getMenuItem());
		menu.add(new ImageCellAction().getMenuItem());
		menu.add(new BiasCellAction().getMenuItem());
		return menu;
	}

	/**
	 * The float element order sub menu, like Edit > Order.
	 */
	public static JMenu getOrderMenu() {
		JMenu menu = new JMenu(Inter.getLocText("M_Edit-Order"));
		menu.setIcon(BaseUtils.readIcon("/com/fr/cell/images/blank.gif"));
		// Moves to the very front or back are listed before the one-step moves forward or
		// backward.
		menu.add(new BringFloatElementToFrontAction().getMenuItem());
		menu.add(new SendFloatElementToBackAction().getMenuItem());
		menu.add(new BringFloatElementForwardAction().getMenuItem());
		menu.add(new SendFloatElementBackwardAction().getMenuItem());
		return menu;
	}

	/**
	 * The clear sub menu, like Edit > Clear.
	 */
	public static JMenu getClearMenu() {
		JMenu menu = new JMenu(Inter.getLocText("M_Edit-Clear"));
		menu.setIcon(BaseUtils.readIcon("/com/fr/cell/images/blank.gif"));
		// Clear all comes first, followed by the narrower format and content items.
		menu.add(new ClearAllAction().getMenuItem());
		menu.add(new ClearFormatsAction().getMenuItem());
		menu.add(new ClearContentsAction().getMenuItem());
		return menu;
	}
}
