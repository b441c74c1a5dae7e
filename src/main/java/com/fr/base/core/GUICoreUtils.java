package com.fr.base.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.gui.ListTableModel;

/**
 * Swing helpers of the designer: panes, window placement, list editing buttons and name prompts.
 */
public class GUICoreUtils {
	private GUICoreUtils() {
	}

	public static JPanel createFlowPane(JComponent comp, int flowAlignment) {
		return createFlowPane(new JComponent[] { comp }, flowAlignment);
	}

	public static JPanel createFlowPane(JComponent[] comps, int flowAlignment) {
		return createFlowPane(comps, flowAlignment, 5);
	}

	/**
	 * A pane laying the components in a row, with the given gap between them.
	 */
	public static JPanel createFlowPane(JComponent[] comps, int flowAlignment, int hgap) {
		JPanel pane = new JPanel(new FlowLayout(flowAlignment, hgap, 2));
		for (int i = 0; i < comps.length; i++) {
			pane.add(comps[i]);
		}
		return pane;
	}

	/**
	 * A pane holding the component at the BorderLayout position.
	 */
	public static JPanel createBorderPane(JComponent comp, String borderLayoutConstraint) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(comp, borderLayoutConstraint);
		return pane;
	}

	/**
	 * A pane holding the component after a left gap.
	 */
	public static JPanel createLeftBorderPane(JComponent comp, int leftGap) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(0, leftGap, 0, 0));
		pane.add(comp, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * Enables or disables the component and everything inside it.
	 */
	public static void setEnabled(Component comp, boolean enabled) {
		comp.setEnabled(enabled);
		if (comp instanceof Container) {
			Component[] children = ((Container) comp).getComponents();
			for (int i = 0; i < children.length; i++) {
				setEnabled(children[i], enabled);
			}
		}
	}

	/**
	 * The path from the root to the node.
	 */
	public static TreePath getTreePath(TreeNode node) {
		List nodes = new ArrayList();
		for (TreeNode n = node; n != null; n = n.getParent()) {
			nodes.add(0, n);
		}
		return new TreePath(nodes.toArray());
	}

	/**
	 * Centres the window on its owner, or on the screen when there is none.
	 */
	public static void setWindowCenter(Window owner, Window window) {
		if (owner == null || !owner.isShowing()) {
			GUIUtils.centerWindow(window);
			return;
		}
		Rectangle bounds = owner.getBounds();
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, bounds.x + (bounds.width - size.width) / 2),
				Math.max(0, bounds.y + (bounds.height - size.height) / 2));
	}

	/**
	 * Makes the window fill the screen (a frame is maximized).
	 */
	public static void setWindowFullScreen(Window window) {
		window.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		if (window instanceof Frame) {
			((Frame) window).setExtendedState(Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Shows the popup at (x, y) of the invoker, moved to stay on the screen.
	 */
	public static void showPopupMenu(JPopupMenu popup, Component invoker, int x, int y) {
		Dimension size = popup.getPreferredSize();
		Point p = new Point(x, y);
		SwingUtilities.convertPointToScreen(p, invoker);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		if (p.x + size.width > screen.x + screen.width) {
			x -= p.x + size.width - screen.x - screen.width;
		}
		if (p.y + size.height > screen.y + screen.height) {
			y -= p.y + size.height - screen.y - screen.height;
		}
		popup.show(invoker, x, y);
	}

	/**
	 * The colour of the line around a titled pane.
	 */
	public static Color getTitleLineBorderColor() {
		return new Color(153, 153, 153);
	}

	public static AbstractButton createMoveUpButton(JList list) {
		return createListMoveButton(list, -1);
	}

	public static AbstractButton createMoveDownButton(JList list) {
		return createListMoveButton(list, 1);
	}

	public static AbstractButton createMoveUpButton(JTable table) {
		return createTableMoveButton(table, -1);
	}

	public static AbstractButton createMoveDownButton(JTable table) {
		return createTableMoveButton(table, 1);
	}

	private static JButton createMoveButton(int step) {
		JButton button = new JButton(BaseUtils.readIcon(step < 0 ? "/com/fr/design/images/control/moveUp.png"
				: "/com/fr/design/images/control/moveDown.png"));
		button.setToolTipText(Inter.getLocText(step < 0 ? "Utils-Move_Up" : "Utils-Move_Down"));
		return button;
	}

	/**
	 * A button moving the selected element of a list with a DefaultListModel by step.
	 */
	private static AbstractButton createListMoveButton(final JList list, final int step) {
		JButton button = createMoveButton(step);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DefaultListModel model = (DefaultListModel) list.getModel();
				int index = list.getSelectedIndex();
				if (index < 0 || index + step < 0 || index + step >= model.size()) {
					return;
				}
				Object obj = model.remove(index);
				model.add(index + step, obj);
				list.setSelectedIndex(index + step);
				list.ensureIndexIsVisible(index + step);
			}
		});
		return button;
	}

	/**
	 * A button moving the selected row of a table with a ListTableModel by step.
	 */
	private static AbstractButton createTableMoveButton(final JTable table, final int step) {
		JButton button = createMoveButton(step);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				List rows = ((ListTableModel) table.getModel()).getList();
				int index = table.getSelectedRow();
				if (index < 0 || index + step < 0 || index + step >= rows.size()) {
					return;
				}
				rows.add(index + step, rows.remove(index));
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
				table.getSelectionModel().setSelectionInterval(index + step, index + step);
			}
		});
		return button;
	}

	/**
	 * Asks, then removes the selected elements of a list with a DefaultListModel; true when
	 * something was removed. The element after the removed ones gets selected.
	 */
	public static boolean removeJListSelectedNodes(Window parent, JList list) {
		int[] indices = list.getSelectedIndices();
		if (indices.length == 0 || !confirmRemove(parent)) {
			return false;
		}
		DefaultListModel model = (DefaultListModel) list.getModel();
		for (int i = indices.length - 1; i >= 0; i--) {
			model.remove(indices[i]);
		}
		if (model.size() > 0) {
			list.setSelectedIndex(Math.min(indices[0], model.size() - 1));
		}
		return true;
	}

	/**
	 * Asks, then removes the selected rows of a table with a ListTableModel; true when something
	 * was removed.
	 */
	public static boolean removeJTableSelectedNodes(Window parent, JTable table) {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0 || !confirmRemove(parent)) {
			return false;
		}
		ListTableModel model = (ListTableModel) table.getModel();
		for (int i = rows.length - 1; i >= 0; i--) {
			model.removeRow(rows[i]);
		}
		if (model.getRowCount() > 0) {
			int row = Math.min(rows[0], model.getRowCount() - 1);
			table.getSelectionModel().setSelectionInterval(row, row);
		}
		return true;
	}

	private static boolean confirmRemove(Window parent) {
		return JOptionPane.showConfirmDialog(parent, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
				Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/**
	 * Asks for a new name that is not blank and not in existingNames; null on cancel.
	 */
	public static String popupInputNewName(Window parent, List existingNames) {
		return popupName(parent, "", existingNames, null);
	}

	/**
	 * Asks for a new name for oldName; keeping oldName is allowed. Null on cancel.
	 */
	public static String popupRenameName(Window parent, String oldName, List existingNames) {
		return popupName(parent, oldName, existingNames, oldName);
	}

	private static String popupName(Window parent, String initial, List existingNames, String allowed) {
		String name = initial;
		while (true) {
			name = (String) JOptionPane.showInputDialog(parent, Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
					Inter.getLocText("Rename"), JOptionPane.QUESTION_MESSAGE, null, null, name);
			if (name == null) {
				return null;
			}
			name = name.trim();
			if (name.length() == 0) {
				JOptionPane.showMessageDialog(parent, Inter.getLocText("Utils-New_name_cannot_be_null") + "!");
			} else if (!name.equals(allowed) && existingNames.contains(name)) {
				JOptionPane.showMessageDialog(parent, "\"" + name + "\" " + Inter.getLocText("Utils-has_been_existed") + "!");
			} else {
				return name;
			}
		}
	}
}
