/*
 * Holds a tree of menu items (actions, nested menus and separators), turns it into a Swing menu or
 * a toolbar drop-down button, and saves it to and reads it back from XML. The JMenu and the button
 * are each built once and cached. updateMenu refills the cached menu from the item list every time
 * it is called, recursing into nested definitions. writeXML and readMenuDef mirror each other: a
 * MenuDef element carries its class and attributes, with Separator and Action children. The static
 * item helpers are shared with ToolBarDef, so a toolbar uses the same child format.
 */
package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseXMLUtils;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Definition of a menu: its name, mnemonic, icon and items (UpdateAction, MenuDef or SeparatorDef).
 */
public class MenuDef {
	private String name;
	private char mnemonic;
	private String iconPath;
	/**
	 * Items in display order. updateMenu handles only UpdateAction, MenuDef and SeparatorDef and
	 * skips other types, but writeItemsXML writes any other non-null item as an Action element.
	 */
	private List itemList = new ArrayList();
	/**
	 * Cached by createJMenu so that setName can relabel it and updateMenu refills the same
	 * instance.
	 */
	private JMenu createdJMenu;
	/**
	 * Cached by createToolBarComponent, so its click listener is attached only once.
	 */
	private JButton createdButton;

	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Only a menu that already exists needs relabelling; a later createJMenu reads the name
		// from the field.
		if (createdJMenu != null) {
			createdJMenu.setText(name);
		}
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(char mnemonic) {
		this.mnemonic = mnemonic;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void addItem(Object item) {
		itemList.add(item);
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	/**
	 * The menu of this definition, created once and returned again on every call.
	 */
	public JMenu createJMenu() {
		if (createdJMenu == null) {
			createdJMenu = new JMenu(name);
			// Zero is the char field's default and means no mnemonic was set.
			if (mnemonic != 0) {
				createdJMenu.setMnemonic(mnemonic);
			}
			if (iconPath != null) {
				createdJMenu.setIcon(BaseUtils.readIcon(iconPath));
			}
		}
		return createdJMenu;
	}

	/**
	 * Rebuilds the menu from the items, refreshing each action's state and each sub menu.
	 */
	public void updateMenu() {
		JMenu menu = createJMenu();
		// Clearing first keeps repeated calls from stacking duplicate entries.
		menu.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) item;
				// The action's state is refreshed before its menu item is added.
				action.update();
				menu.add(action.getMenuItem());
			} else if (item instanceof MenuDef) {
				MenuDef subMenuDef = (MenuDef) item;
				// The sub menu is added before it is refilled; because createJMenu returns the
				// cached instance, the refill shows in the menu just added.
				menu.add(subMenuDef.createJMenu());
				subMenuDef.updateMenu();
			} else if (item instanceof SeparatorDef) {
				menu.addSeparator();
			}
		}
	}

	/**
	 * A toolbar button showing the icon only; a click drops the menu down below it.
	 */
	public JComponent createToolBarComponent() {
		if (createdButton == null) {
			createdButton = new JButton(BaseUtils.readIcon(iconPath));
			createdButton.setToolTipText(name);
			createdButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The menu is rebuilt on each click so action states are current; showing it
					// at y equal to the button height drops it just under the button.
					updateMenu();
					JPopupMenu popupMenu = createJMenu().getPopupMenu();
					popupMenu.show(createdButton, 0, createdButton.getHeight());
				}
			});
		}
		return createdButton;
	}

	/**
	 * Writes &lt;MenuDef class name mnemonic iconPath&gt; with its items.
	 */
	public void writeXML(PrintWriter writer) {
		// The concrete class name is written so readMenuDef can recreate a subclass such as
		// PopupMenuDef.
		writer.print("<MenuDef class=\"" + getClass().getName() + "\"");
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		// A zero mnemonic is left out, and readMenuDef then leaves the field at zero.
		if (mnemonic != 0) {
			writer.print(" mnemonic=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(mnemonic)) + "\"");
		}
		if (iconPath != null) {
			writer.print(" iconPath=\"" + BaseXMLUtils.xmlAttrEncode(iconPath) + "\"");
		}
		writer.println(">");
		writeItemsXML(writer, itemList);
		writer.println("</MenuDef>");
	}

	static void writeItemsXML(PrintWriter writer, List items) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof MenuDef) {
				((MenuDef) item).writeXML(writer);
			} else if (item instanceof SeparatorDef) {
				writer.println("<Separator/>");
			} else if (item != null) {
				// Only the action's class is saved, so a restored action comes from its
				// no-argument constructor and carries no other state.
				writer.println("<Action class=\"" + item.getClass().getName() + "\"/>");
			}
		}
	}

	/**
	 * Reads a menu written by writeXML.
	 */
	public static MenuDef readMenuDef(Element element) {
		// When the class cannot be loaded or instantiated, newInstance returns null and a plain
		// MenuDef is used instead.
		MenuDef menuDef = (MenuDef) newInstance(element.getAttribute("class"));
		if (menuDef == null) {
			menuDef = new MenuDef();
		}
		if (element.hasAttribute("name")) {
			menuDef.setName(element.getAttribute("name"));
		}
		if (element.hasAttribute("mnemonic")) {
			// Only the first character is kept, matching the single char that writeXML writes.
			menuDef.setMnemonic(element.getAttribute("mnemonic").charAt(0));
		}
		if (element.hasAttribute("iconPath")) {
			menuDef.setIconPath(element.getAttribute("iconPath"));
		}
		readItemsXML(element, menuDef.itemList);
		return menuDef;
	}

	static void readItemsXML(Element element, List items) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Non-element children, such as whitespace text between tags, are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element) node;
			if ("MenuDef".equals(child.getTagName())) {
				items.add(readMenuDef(child));
			} else if ("Separator".equals(child.getTagName())) {
				// The one shared SeparatorDef instance is used, since a separator carries no
				// state.
				items.add(SeparatorDef.DEFAULT);
			} else if ("Action".equals(child.getTagName())) {
				Object action = newInstance(child.getAttribute("class"));
				// An action that cannot be created is dropped, so fewer items can come back than
				// were written.
				if (action != null) {
					items.add(action);
				}
			}
		}
	}

	private static Object newInstance(String className) {
		try {
			// Needs an accessible no-argument constructor; any failure, such as an unknown class
			// name, is logged as a warning and gives null.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, "Can not create " + className, e);
			return null;
		}
	}
}
