/*
 * Keeps the ordered items of a toolbar and lays them into a JToolBar, using each action's toolbar
 * component and a drop-down button for each nested menu. Its XML form is a ToolBarDef element
 * whose children use the same item format that MenuDef reads and writes.
 */
package com.fr.design.core.config;

import com.fr.design.actions.UpdateAction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

import org.w3c.dom.Element;

/**
 * Definition of a toolbar: actions, drop-down menus and separators.
 */
public class ToolBarDef {
	private List itemList = new ArrayList();

	public void addItem(Object item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	public JToolBar createJToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		return toolBar;
	}

	/**
	 * Fills the toolbar with the components of the items.
	 */
	public void updateToolBar(JToolBar toolBar) {
		// Clearing first lets the same toolbar be refilled; validate and repaint at the end lay
		// out and show the new components.
		toolBar.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof UpdateAction) {
				toolBar.add(((UpdateAction) item).getToolBarComponent());
			} else if (item instanceof MenuDef) {
				toolBar.add(((MenuDef) item).createToolBarComponent());
			} else if (item instanceof SeparatorDef) {
				toolBar.addSeparator();
			}
		}
		toolBar.validate();
		toolBar.repaint();
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ToolBarDef>");
		MenuDef.writeItemsXML(writer, itemList);
		writer.println("</ToolBarDef>");
	}

	/**
	 * Reads a toolbar written by writeXML.
	 */
	public static ToolBarDef readToolBarDef(Element element) {
		ToolBarDef toolBarDef = new ToolBarDef();
		// Children are appended straight into the new definition's list, and actions that cannot
		// be created are left out.
		MenuDef.readItemsXML(element, toolBarDef.itemList);
		return toolBarDef;
	}
}
