/*
 * Lets a user edit a tree of databases and their data sets. The left side holds a toolbar over a
 * DBTree, and the right side holds an editor chosen from the selected node: a DatabasePane for a
 * Database node, a DBTableDataPane for a NameObject wrapping DBTableData, and a placeholder when
 * nothing is selected. populate fills the tree from a DatasourceManager and update writes the tree
 * back; toolbar actions change only tree nodes and their user objects, except the default-database
 * choice, which goes to the manager at once. updateCurrentUpPane copies the visible editor's
 * result into lastSelectedTreeNode, so it runs before the selection moves and before most tree
 * edits. The default-database logic reads the manager stored by populate, so populate must be
 * called first.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.TableDataMap;
import com.fr.design.core.gui.MultiOptionsInputDialog;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class EditDBTableDataPane extends JPanel{
	/**
	 * Right-hand area whose only child is swapped for the current editor pane each time a new pane
	 * is chosen.
	 */
	private JPanel  contentPane;
	private JButton addDatasourceButton;
	private JButton deleteButton;
	private JButton renameButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	/**
	 * Unlike the other selection buttons, checkButtonEnabled never disables this one, so it stays
	 * clickable and its listener returns when nothing is selected.
	 */
	private JButton setDefaultDatabase;
	
	/**
	 * Root children hold Database user objects and their children hold NameObject data sets; the
	 * add, rename and name-check code casts on that two-level shape.
	 */
	private DBTree dbTree;
	/**
	 * Stored by populate and read by the default-database logic; it stays null until populate
	 * runs.
	 */
	private DatasourceManager datasourceManager;

	/**
	 * 当前选中的Pane
	 */
	private UpdatePane currentUpdatePane = null;
	
	/**
	 * The three panes below are created lazily by their getters and then reused, so at most one
	 * instance of each kind exists and is repopulated on every selection.
	 */
	private DefaultUpdatePane defaultUpdatePane;
	private DatabasePane databasePane;
	private DBTableDataPane dbTableDataPane;
	
	// 使用的时候,需要注意其中的相应的内容(包括树)可能会发生变化.
	private DefaultMutableTreeNode lastSelectedTreeNode;

	/**
	 * Builds the UI only; the tree stays empty until populate is called.
	 */
	public EditDBTableDataPane() {
		initComponents();
	}

	/**
	 * Initialize the components in this pane.
	 */
    protected void initComponents() {
		// The nesting is this -> defaultPane -> centerPane, which splits into westPane (toolbar
		// above tree) and contentPane (editor).
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel defaultPane = new JPanel();
		this.add(defaultPane, BorderLayout.CENTER);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());

		// centerPane - the center pane containing the tree and the content pane
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// The 4-pixel horizontal gap separates the tree column from the editor.
		centerPane.setLayout(new BorderLayout(4, 0));

		// westPane - the left pane containing the toolbar and the tree
		JPanel westPane = new JPanel();
		centerPane.add(westPane, BorderLayout.WEST);
		westPane.setLayout(LayoutFactory.createBorderLayout());

		// toolbar - the buttons for editing the tree
		JToolBar toolbar = new JToolBar();
		westPane.add(toolbar, BorderLayout.NORTH);
		toolbar.setFloatable(true);
		toolbar.setRollover(true);
		toolbar.setOpaque(true);
		// A left FlowLayout with zero gaps packs the icon buttons side by side.
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));	

		// Kept local because no code ever disables it: adding a database needs no selection.
		JButton addDatabaseButton = new JButton(BaseUtils.readIcon("com/fr/design/data/images/source/newDatabase.png"));
		// The listener fields are instance initializers, which run before the constructor body, so
		// they are already set when initComponents attaches them.
		addDatabaseButton.addActionListener(addDatabaseActionListener);
		addDatabaseButton.setToolTipText(Inter.getLocText("Datasource-Add_Database"));
		
		addDatasourceButton = new JButton(BaseUtils.readIcon("com/fr/design/data/images/source/newDatasource.png"));
		addDatasourceButton.addActionListener(addQueryActionListener);
		addDatasourceButton.setToolTipText(Inter.getLocText("Datasource-Add_Datasource"));
		
		deleteButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		deleteButton.addActionListener(deleteActionListener);
		deleteButton.setToolTipText(Inter.getLocText("Remove"));
		
		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));		
		
		moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/moveUp.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		
		moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/moveDown.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		
		setDefaultDatabase = new JButton(BaseUtils.readIcon("com/fr/design/data/images/source/setdefault.png"));
		setDefaultDatabase.addActionListener(setDefalutDatabaseActionListener);
		setDefaultDatabase.setToolTipText(Inter.getLocText("Utils-Set_Default_Database"));

		toolbar.add(addDatabaseButton);
		toolbar.add(addDatasourceButton);
		toolbar.add(deleteButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);
		toolbar.add(setDefaultDatabase);
		
		// tree - the databases and their data sets
		dbTree = new DBTree();
		JScrollPane treeScrollPane = new JScrollPane(dbTree);
		westPane.add(treeScrollPane, BorderLayout.CENTER);
		// Fixes the tree column at 164 pixels wide while keeping the scroll pane's own preferred
		// height.
		treeScrollPane.setPreferredSize(new Dimension(164,
                treeScrollPane.getPreferredSize().height));

		dbTree.addTreeSelectionListener(datasourceTreeSelectionListener);
		
		//Update Pane 添加到中间部分
		contentPane = new JPanel();
		centerPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		// The placeholder is shown until the first selection replaces it.
		contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER);

		// Nothing is selected yet, so this leaves the add-data-set, delete, rename and move
		// buttons disabled.
		checkButtonEnabled();
	}

	/**
	 * 当tree选中或者修改之后,相应的Button是否需要Enable
	 */
	private void checkButtonEnabled() {
		// Every selection-dependent button is reset first and then enabled case by case, so a
		// stale state never survives a selection change.
		addDatasourceButton.setEnabled(false);
		deleteButton.setEnabled(false);
		renameButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		
		TreePath selectedTreePath = dbTree.getSelectionPath();
		if (selectedTreePath != null) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
			
			addDatasourceButton.setEnabled(true);
			deleteButton.setEnabled(true);
			renameButton.setEnabled(true);
			
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) selectedTreeNode.getParent();
			// Move up is offered only when a sibling precedes the node, and move down only when
			// one follows; for example the first data set of a database gets only move down.
			if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
				moveUpButton.setEnabled(true);
			}
			if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
				moveDownButton.setEnabled(true);
			}		
		}
	}
	
	/**
	 * 初始化树的数据
	 * @param datasourceManager
	 * @param daTableDataName 如果数据源要选中某个特殊Name的,则指定, 如果为null则不选中
	 */
	public void populate(DatasourceManager datasourceManager, String daTableDataName) {
		// The manager is kept for the default-database logic before the tree is rebuilt from it.
		this.datasourceManager = datasourceManager;
		dbTree.populate(datasourceManager);
		if (daTableDataName != null) {
			// The node to select is described by a NameObject pairing the given name with the
			// manager's table data of that name.
			dbTree.selectUserObject(new NameObject(daTableDataName, datasourceManager.getTableData(daTableDataName)));
		}
	}

	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}	
	
	/**
	 * 将树中的数据更新到 datasourceManager 中
	 * @param datasourceManager
	 */
	public void update(DatasourceManager datasourceManager) {
		// The open editor is flushed first so its unsaved changes are in the tree before
		// dbTree.update copies the tree into the manager.
		updateCurrentUpPane();
		dbTree.update(datasourceManager);		
	}

	/**
	 *将当前的UpPane对应的对象保存到主树的节点中去
	 */
	private void updateCurrentUpPane() {
		// Stays null when no pane is current or the placeholder is showing, since
		// DefaultUpdatePane.update returns null; in that case nothing is written.
		Object currentObject = null;
		if (this.currentUpdatePane != null) {
			currentObject = currentUpdatePane.update();
		}
		if (currentObject != null && lastSelectedTreeNode != null) {
			Object selectedUserObject = lastSelectedTreeNode.getUserObject();
			// 如果更新的是数据库
			if (selectedUserObject instanceof Database) {
				// The node gets the editor's new Database object, and the old object's name is
				// copied onto it, so the name is only ever changed through the rename button.
				lastSelectedTreeNode.setUserObject(currentObject);
				Database newDatabase = (Database) currentObject;
				newDatabase.setName(((Database) selectedUserObject).getName());

				// The children still point at the replaced Database object, so each DBTableData
				// and DBMap child is pointed at the new one; CustomMap and TableDataMap children
				// are left as they are.
				int childCount = lastSelectedTreeNode.getChildCount();

				//遍历这个数据库下面的所有的Name, 然后将这所有的Name对应的对象的Database也升级了
				for (int i = 0; i < childCount; i++) {
					DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) lastSelectedTreeNode.getChildAt(i);
					Object userObject = childTreeNode.getUserObject();
					if (userObject instanceof NameObject) {
						NameObject nameObject = (NameObject)userObject;
						Object object = nameObject.getObject();
						if (object instanceof DBTableData) {
							DBTableData dbTableData = (DBTableData)nameObject.getObject();
							dbTableData.setDatabase(newDatabase);
						} else if (object instanceof DBMap) {
							DBMap dbMap = (DBMap)nameObject.getObject();
							dbMap.setDatabase(newDatabase);
						} else if (object instanceof CustomMap) {
							CustomMap customMap = (CustomMap)nameObject.getObject();
							// CustomeMap不需要升级
						} else if (object instanceof TableDataMap) {
							TableDataMap tableDataMap = (TableDataMap)nameObject.getObject();
							// 暂时TableDataMap 应该和Database没什么关系.
						}
					}
				}
			} else if (selectedUserObject instanceof NameObject) {
				NameObject nameObjectDatabase = (NameObject)selectedUserObject;
				// For a data set, the name in the NameObject is kept and only the wrapped object
				// is replaced with the editor's result.
				nameObjectDatabase.setObject(currentObject);
			}
		}
	}

	/**
	 * 当树选的Item不同时的监听
	 */
	TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent evt) {
			// Turns the current selection into its node, or null when the selection was cleared,
			// and hands it to doSelection.
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				doSelection(null);
			} else {
				doSelection((DefaultMutableTreeNode) selectedTreePath
						.getLastPathComponent());
			}
		}
	};
	
	/**
	 * 树选中不同节点的监听
	 * @param selectedTreeNode
	 */
	private void doSelection(DefaultMutableTreeNode selectedTreeNode) {
		
		// 如果点击的时候,当前使用的TreeNode不为null,则将UpPane中的数据更新以下. 
		// 防止数据源没有同步的情况. 此处的currentObject可能为null
		if (lastSelectedTreeNode != null) {
			// Flushes the outgoing editor into the node it was editing before lastSelectedTreeNode
			// is overwritten; without this, edits made in the pane would be lost on every click.
			updateCurrentUpPane();
		}

		lastSelectedTreeNode = selectedTreeNode;
		// Stays null for a NameObject that wraps something other than DBTableData. The panel then
		// keeps showing its previous content, while currentUpdatePane becomes null, so the next
		// flush writes nothing.
		UpdatePane newCurrentUpdatePane = null;
		// 什么都没有选到
		if (selectedTreeNode == null) {
			newCurrentUpdatePane = getDefaultUpdatePane();
		} else {
			//选到数据库的
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof Database) {
				DatabasePane databasePanePane = getDatabasePane();
				newCurrentUpdatePane = databasePanePane;
				// The shared DatabasePane is refilled from the newly selected Database.
				databasePanePane.populate((Database) userObject);
			} else if (userObject instanceof NameObject) {
				NameObject nameObject = (NameObject) userObject;
				Object object = nameObject.getObject();
				//选到Sql查询或者存储过程的
				if (object instanceof DBTableData) {
					DBTableDataPane dbTableDataPane = getDbTableDataPane();
					newCurrentUpdatePane = dbTableDataPane;
					dbTableDataPane.populate((DBTableData)object);
				}
			}
		}

		// Buttons are re-evaluated for the new selection before the panes are swapped.
		checkButtonEnabled();
		this.currentUpdatePane = newCurrentUpdatePane;
		if (currentUpdatePane != null) {
			// The whole content area is cleared and refilled, and revalidate and repaint make the
			// swap visible at once.
			contentPane.removeAll();
			contentPane.add(currentUpdatePane);
			contentPane.revalidate();
			contentPane.repaint();			
		}
	}

	/**
	 * 添加数据库的按钮的监听
	 */
	ActionListener addDatabaseActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Flushes the editor before the tree structure changes.
			updateCurrentUpPane();
			DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) treeModel.getRoot();
			
			// Keeps asking until the user enters a unique, non-blank name or cancels; cancel
			// returns null and ends the loop.
			while (true) {
                String newName = (String) JOptionPane.showInputDialog(
                        EditDBTableDataPane.this,
                    Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
                if (newName == null) {
                    break;
                }
                // Only the blank check trims. The name itself is stored untrimmed, so " db " is
                // accepted and kept with its spaces.
                if (newName.trim().length() <= 0) {
                    JOptionPane
                            .showMessageDialog(
                                    EditDBTableDataPane.this,
                        Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
                    continue;
                }

				boolean isExsited = false;
				// 遍历整个数据源下面的所有节点, 检查可不可以有该名字
				for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
					ExpandMutableTreeNode dataSourceTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(i);
					Database tmpDatabase = (Database) dataSourceTreeNode.getUserObject();
					// The comparison is exact and case-sensitive against every database node; for
					// example "DB1" and "db1" can coexist.
					if (tmpDatabase.getName().equals(newName)) {
						JOptionPane.showMessageDialog(EditDBTableDataPane.this,
								" \"" + newName + "\" "
										+ Inter.getLocText("Utils-has_been_existed") + ".");
						isExsited = true;
						break;
					}
				}
				
				if (!isExsited) {
					// The new database is a JDBCDatabase with nothing set but its name, and it is
					// filled in later through DatabasePane.
					Database database = new JDBCDatabase();
					database.setName(newName);
					ExpandMutableTreeNode newDataSourceTreeNode = new ExpandMutableTreeNode(database);
					rootTreeNode.add(newDataSourceTreeNode);
					// 刷新,并且展开
					treeModel.reload(rootTreeNode);
					rootTreeNode.expandCurrentTreeNode(dbTree);
					
					// 选中新的节点
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(newDataSourceTreeNode));
					checkButtonEnabled();
					break;
				}
			}
		}
	};

	/**
	 * 设置默认的数据库监听
	 */
	ActionListener setDefalutDatabaseActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The editor is flushed first because the reload below changes the selection and the
			// visible pane.
			updateCurrentUpPane();
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
			
			Object userObj = selectedTreeNode.getUserObject();
			// Only a Database node changes the default; for a data-set node the action just
			// reloads and reselects.
			if (userObj instanceof Database) {				
				refreshDBTreeAfterSetDefaultDatabase((Database) userObj);
			} 
			DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();
			// 刷新,并且展开
			treeModel.reload(parentTreeNode);
			parentTreeNode.expandCurrentTreeNode(dbTree);
			
			// Reloading removes selections below the reloaded node, so the node is selected again,
			// unless it is the root.
			if(!ComparatorUtils.equals(selectedTreeNode, treeModel.getRoot())){				
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
			}
			checkButtonEnabled();
		}
	};

	/**
	 * 重新刷新树
	 */
	private void refreshDBTreeAfterSetDefaultDatabase(Database database) {
		// 如果当前选中的数据库,就是默认数据库,则直接走人
		if (datasourceManager.getDefaultDatabase() != null && database.getName().equals(datasourceManager.getDefaultDatabase().getName())) {
			// Databases are matched by name here and below, so the object identity of the tree's
			// Database does not matter; if the name is already the default, nothing changes.
			return;
		}
		
		// The manager's own Database with the same name is preferred, so the default points at the
		// object the manager already holds rather than the tree's copy, which updateCurrentUpPane
		// may have replaced.
		Database defaultDatabase = null;
		// 按名字找到对应的数据库,将其设为默认数据库.
		for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
			if (ComparatorUtils.equals(datasourceManager.getDatabase(i).getName(), database.getName())) {
				defaultDatabase = datasourceManager.getDatabase(i);
				break;
			}
		}
		if (defaultDatabase != null) {
			datasourceManager.setDefaultDatabase(defaultDatabase);
		} else {
			// 新加或改名的数据库尚不在manager中, 保存时按名字找回
			datasourceManager.setDefaultDatabase(database);
		}
		// The manager is changed immediately, not on update(), and the tree is repainted so the
		// new default shows.
		this.dbTree.repaint();
	}

	/**
	 * Whether a data set of any database, other than the given node, already uses the name. The
	 * name is matched exactly and case-sensitively, and it is not trimmed.
	 */
	private boolean isDataSetNameUsed(ExpandMutableTreeNode rootTreeNode, ExpandMutableTreeNode skippedTreeNode, String newName) {
		// Example: with databases A {q1} and B {q2}, checking "q2" while skipping q1's node
		// returns true at B's child, while checking "q1" while skipping q1's node returns false.
		for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
			ExpandMutableTreeNode tmpDatabaseTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(i);
			for (int j = 0; j < tmpDatabaseTreeNode.getChildCount(); j++) {
				ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode) tmpDatabaseTreeNode.getChildAt(j);
				Object tmpUserObject = dataQueryTreeNode.getUserObject();
				// skippedTreeNode is compared by reference, so only that exact node is excluded;
				// null excludes nothing.
				if (dataQueryTreeNode != skippedTreeNode && tmpUserObject instanceof NameObject
						&& ComparatorUtils.equals(((NameObject) tmpUserObject).getName(), newName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 添加数据集的按钮的监听
	 */
	ActionListener addQueryActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			// With no selection there is no database to add to, so the action does nothing.
			if (selectedTreePath == null) {
				return;
			}
			// The flush comes after the selection check, so a click with nothing selected leaves
			// the editor untouched.
			updateCurrentUpPane();
			DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			Object userObj = selectedTreeNode.getUserObject();		
			
			ExpandMutableTreeNode node = null;
			
			//选中数据库直接加名字
			if (userObj instanceof Database) {
				// node is always a database node: either the selected one or, for a selected data
				// set, its parent.
				node = selectedTreeNode;
			} else {
				// 选中具体某一项的查询中,直接放到父查询中去了
				if (userObj instanceof NameObject) {
					NameObject nameObject = (NameObject) userObj;
					Object object = nameObject.getObject();
					if (object instanceof TableData) {
						node = (ExpandMutableTreeNode) selectedTreeNode
								.getParent();
					} else {
						// A NameObject that does not wrap TableData, or any other user object,
						// gives no target database, so the action stops.
						return;
					}
				} else {
					return;
				}
			}			

			// SQL query is preselected; the same two buttons are read after the dialog closes to
			// decide the type.
			JRadioButton sqlRadioButton = new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
			JRadioButton procedureRadioButton = new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
			
			JRadioButton[] rb = new JRadioButton[] { sqlRadioButton, procedureRadioButton };

			MultiOptionsInputDialog multiOptionsDialog = MultiOptionsInputDialog
					.showWindow(SwingUtilities
							.getWindowAncestor(EditDBTableDataPane.this),
							Inter.getLocText("Utils-Please_Input_a_New_Name")
									+ ":", Inter.getLocText("Utils-Please_Input_a_New_Name")
									+ ":", rb, 0);

			// Only a return value of 0 goes on to create the data set.
			multiOptionsDialog.setVisible(true);
			int returnVal = multiOptionsDialog.getReturnValue();
			if (returnVal == 0) {
				String newName = multiOptionsDialog.getInputString();
                // Unlike the database dialog, a blank name here shows a message and abandons the
                // action instead of asking again.
                if (newName.trim().length() <= 0) {
                    JOptionPane
                            .showMessageDialog(
                                    EditDBTableDataPane.this,
                        Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
                    return;
                }
				ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) node
						.getParent();
				// node's parent is the root, so the data sets of every database are searched.
				// Data set names must be unique across the whole data source, not just within one
				// database.
				// 遍历整个数据源下面的所有节点, 检查可不可以有该名字
				boolean isExsited = isDataSetNameUsed(rootTreeNode, null, newName);
				if (isExsited) {
					JOptionPane.showMessageDialog(
									EditDBTableDataPane.this,
									"\""
											+ newName
											+ "\" "
											+ Inter.getLocText("Utils-has_been_existed")
											+ ".");
				}

				// The new DBTableData is bound to the same Database object that the target node
				// holds.
				if (!isExsited) {
					Database database = (Database) node.getUserObject();
					DBTableData dbTableData = new DBTableData();
					dbTableData.setDatabase(database);
					NameObject newNameObject = new NameObject(newName, dbTableData);
					// 1: 存储过程, 0: SQL查询
					if (procedureRadioButton.isSelected()) {
						dbTableData.setType(1);
					} else {
						dbTableData.setType(0);
					}
					ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
					node.add(newNameDataQueryTreeNode);
					// After the child is added, the database node is reloaded, expanded and the
					// new data set selected, which opens the DBTableDataPane on it through the
					// selection listener.
					treeModel.reload(node);
					node.expandCurrentTreeNode(dbTree);
					dbTree.setSelectionPath(GUICoreUtils
							.getTreePath(newNameDataQueryTreeNode));
					checkButtonEnabled();
				}

			}

		}
	};

	/**
	 * 删除按钮的监听
	 */
	ActionListener deleteActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
			// Nothing is removed unless the user confirms; a cancel falls through to the
			// empty-selection check below.
			int returnVal = JOptionPane.showConfirmDialog(
					EditDBTableDataPane.this,
                    Inter
                            .getLocText("Utils-Are_you_sure_to_remove_the_selected_item")
                            + "?",
                    Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
			if (returnVal == JOptionPane.OK_OPTION) {
				DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();
				Object treeNodeObject = selectedTreeNode.getUserObject();
				ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
				
				//选中待删除treeNode之后的选中treeNode，若无，则选中其之前的选中treeNode，若无，则选中其父节点
				ExpandMutableTreeNode nextSelectTreeNode = null;
				if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildAfter(selectedTreeNode);
				} else if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode.getChildBefore(selectedTreeNode);
				} else {
					nextSelectTreeNode = parentTreeNode;
				}
				// Deleting the default database moves the default to the database chosen as the
				// next selection. If no sibling remains, the root is chosen, which holds no
				// Database, and the default is left as it was.
				if (treeNodeObject instanceof Database && datasourceManager.getDefaultDatabase() != null && ((Database) treeNodeObject).getName().equals(datasourceManager.getDefaultDatabase().getName())) {
					if(nextSelectTreeNode.getUserObject() instanceof Database){
						refreshDBTreeAfterSetDefaultDatabase((Database)nextSelectTreeNode.getUserObject());
					}
				}

				// The node is removed directly from its parent, not through the model, so the
				// reload below is what tells the tree about it.
				parentTreeNode.remove(selectedTreeNode);
				if(!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot())){
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
				}
				// The reload removes selections below parentTreeNode, which is why the replacement
				// node is selected again afterwards.
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				if(!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot())){
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
				}
				checkButtonEnabled();
			}

			// 选中之后,如果tree的选中为null，显示默认的提示窗口.
			selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				EditDBTableDataPane.this.currentUpdatePane = getDefaultUpdatePane();
				if (currentUpdatePane != null) {
					contentPane.removeAll();
					contentPane.add(currentUpdatePane);
					contentPane.revalidate();
					contentPane.repaint();
				}
			}
		}
	};

	/**
	 * 重命名按钮的监听
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			String messageText = Inter.getLocText("Rename") + ":";
			// Stays null for a node holding neither a NameObject nor a Database, in which case the
			// dialog starts empty.
			String oldName = null;
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
			Object userObj = selectedTreeNode.getUserObject();
			if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				oldName = nameObject.getName();
			} else {
				if (userObj instanceof Database) {
					oldName = ((Database) userObj).getName();
				}
			}
			
			// Keeps prompting until a usable name is entered or the dialog is cancelled (null).
			while (true) {
				String newName = (String) JOptionPane.showInputDialog(
								SwingUtilities
										.getWindowAncestor(EditDBTableDataPane.this),
								messageText, oldName);
				if (newName == null) {
					break;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane
							.showMessageDialog(
									SwingUtilities
											.getWindowAncestor(EditDBTableDataPane.this),
				        Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
					continue;
				}
				boolean isExisted = false;
				// A duplicate is looked for among siblings of the selected node, and for a data set
				// also among the data sets of the other databases. Entering the
				// node's current name matches the node itself and is accepted. Children that hold
				// neither a Database nor a NameObject are skipped.
				for (int i = 0; i < parentTreeNode.getChildCount(); i++) {
					ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode) parentTreeNode
							.getChildAt(i);
					Object tmpUserObject = dataQueryTreeNode.getUserObject();
					String tmpName = null;
					if (tmpUserObject instanceof Database) {
						tmpName = ((Database) tmpUserObject).getName();
					} else {
						if (tmpUserObject instanceof NameObject) {
							tmpName = ((NameObject) tmpUserObject).getName();
						} else {
							continue;
						}
					}
					
					// The comparison is exact and case-sensitive.
					if (tmpName.equals(newName)) {
						if(!dataQueryTreeNode.equals(selectedTreeNode)){
							JOptionPane
							.showMessageDialog(
									SwingUtilities
											.getWindowAncestor(EditDBTableDataPane.this),
									Inter.getLocText("Utils-Please_Input_a_New_Name") + " \""
													+ newName
													+ "\" "
													+ Inter.getLocText("Utils-has_been_existed")
													+ ".");
						
						
						isExisted = true;
						break;
					}
				}
				}
                // Data set names must be unique across all databases, so a data set is also
                // checked against every database's children except itself. With A {q1} and B {q2},
                // renaming q1 to "q2" passes the sibling loop and is caught here.
                if (!isExisted && userObj instanceof NameObject && isDataSetNameUsed((ExpandMutableTreeNode) parentTreeNode.getParent(), selectedTreeNode, newName)) {
                    JOptionPane.showMessageDialog(
                            SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
                            Inter.getLocText("Utils-Please_Input_a_New_Name") + " \"" + newName + "\" "
                                    + Inter.getLocText("Utils-has_been_existed") + ".");
                    isExisted = true;
                }
                if (isExisted) {
                    continue;
                }
				
				// The existing user object is renamed in place rather than replaced, so the node
				// and the visible editor keep the same object.
				if (userObj instanceof Database) {
					((Database) userObj).setName(newName);
				} else {
					if (userObj instanceof NameObject) {
						NameObject nameObject = (NameObject) userObj;
						nameObject.setName(newName);
					}
				}
				
				DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();
				// Only the renamed node is reloaded; the parent is then expanded and the node
				// reselected, because reloading drops the selection under it.
				treeModel.reload(selectedTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
				checkButtonEnabled();
                break;
			
			}

		}
	};

	/**
	 * UP(上移)按钮的监听
	 */
	ActionListener moveUpActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			ExpandMutableTreeNode nextSelectTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode
					.getParent();
			if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
				nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode
						.getChildBefore(selectedTreeNode);
			}
			if (nextSelectTreeNode != null) {
				// nextIndex is the earlier sibling's index. Trace for children [a,b,c] with c
				// selected: b has index 1; removing b and c leaves [a]; inserting b at 1 gives
				// [a,b]; inserting c at 1 gives [a,c,b].
				int nextIndex = parentTreeNode.getIndex(nextSelectTreeNode);
				parentTreeNode.remove(nextSelectTreeNode);
				parentTreeNode.remove(selectedTreeNode);
				
				parentTreeNode.insert(nextSelectTreeNode, nextIndex);
				parentTreeNode.insert(selectedTreeNode, nextIndex);
				DefaultTreeModel treeModel = (DefaultTreeModel) dbTree
						.getModel();
				// Reload removes selections below the parent, so the moved node is selected again
				// and the buttons are rechecked for its new position.
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
				checkButtonEnabled();
			}

		}
	};

	/**
	 * DOWN(下移)按钮的监听
	 */
	ActionListener moveDownActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			ExpandMutableTreeNode nextSelectTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode
					.getParent();
			if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
				nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode
						.getChildAfter(selectedTreeNode);
			}
			if (nextSelectTreeNode != null) {
				// Here nextIndex is the selected node's own index. Trace for [a,b,c] with a
				// selected: a has index 0; removing b and a leaves [c]; inserting a at 0 gives
				// [a,c]; inserting b at 0 gives [b,a,c].
				int nextIndex = parentTreeNode.getIndex(selectedTreeNode);
				parentTreeNode.remove(nextSelectTreeNode);
				parentTreeNode.remove(selectedTreeNode);
				
				parentTreeNode.insert(selectedTreeNode, nextIndex);
				parentTreeNode.insert(nextSelectTreeNode, nextIndex);
				DefaultTreeModel treeModel = (DefaultTreeModel) dbTree
						.getModel();
				// As with move up, the selection is restored after the reload clears it.
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
				checkButtonEnabled();
			}
		}
	};
	
	private DefaultUpdatePane getDefaultUpdatePane() {
		if (defaultUpdatePane == null) {
			// Created on first use and kept, so the same placeholder instance is reused each time
			// nothing is selected.
			defaultUpdatePane = new DefaultUpdatePane(this);
		}
		return defaultUpdatePane;
	}
	
	private DatabasePane getDatabasePane() {
		if (databasePane == null) {
			databasePane = new DatabasePane();
		}
		return databasePane;
	}
	
	private DBTableDataPane getDbTableDataPane() {
		if (dbTableDataPane == null) {
			dbTableDataPane = new DBTableDataPane();
		}
		return dbTableDataPane;
	}
	/**
	 * Placeholder pane shown when no node is selected: a centered hint with the new-database icon.
	 */
	static class DefaultUpdatePane extends UpdatePane{

		private final EditDBTableDataPane editPane;
	
		public DefaultUpdatePane(EditDBTableDataPane editPane) {
			this.editPane = editPane;
			this.setLayout(LayoutFactory.createBorderLayout());
            JLabel desLabel = new JLabel();
            desLabel.setHorizontalAlignment(SwingConstants.CENTER);
            desLabel.setVerticalAlignment(SwingConstants.CENTER);
            // The hint uses the logical "Dialog" font, bold at 18 points.
            desLabel.setFont(new Font("Dialog", Font.BOLD, 18));
            desLabel.setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/newDatabase.png"));
            desLabel.setText(Inter.getLocText("Utils-Click_the_database_button_to_add_database") + ".");
            this.add(desLabel, BorderLayout.CENTER);
		}
		
		/**
		 * Returning null tells updateCurrentUpPane there is nothing to write back while the
		 * placeholder is current.
		 */
		public Object update() {
			return null;
		}
	}
}
