/*
 * Shows the current report's private table data and the server's public data sources in a tree,
 * with a toolbar, a right-click popup and a bottom pane that sets how a dragged data column cell
 * expands. refreshPrivateDatasource stores the current ReportPane, reloads the tree from its
 * report and then runs checkButtonEnabled, which turns actions on or off and rebuilds the popup's
 * edit and remove items from the selected node. The nested actions share the pane's
 * currentReportPane and datasourceTree. They act on the last selected node and find its PRIVATE or
 * PUBLIC type node as the path element just under the root. DragCellElementIntialPane keeps
 * radio-button choices that update() later writes into a cell's CellExpandAttr and DSColumn.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.NameDatabase;
import com.fr.design.DatasourceTree.DSTypeUserObject;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.report.PrivateDataSourceAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.server.PublicDatasourceManagerAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.data.PreviewTableDataDialog;
import com.fr.design.data.TableDataListDialog;
import com.fr.design.data.source.PublicDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.border.ModLineBorder;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree's selection listener and its right-click listener both go through checkButtonEnabled,
 * so the popup's edit and remove items always match the node selected when the menu opens.
 */
public class DatasourceTreePane extends JPanel {


	//按钮
	private ReportTableDataAction reportTableDataAction;
	private PublicDatasourceManagerAction datasourceManagerAction;
	private PrivateDataSourceAction privateDataSourceAction;
	private ConvertAction convertAction;
	private RemovePrivateTableAction removePrivateTableAction;
	private EditTableAction editTableAction;
	private PreviewTableAction previewTableAction;

	JPopupMenu popupMenu = new JPopupMenu();
	//表结构树
	DatasourceTree datasourceTree;
	//当前报表
	private ReportPane currentReportPane;
	/**
	 * Bottom panel whose radio choices intialDragCellElement applies to a cell.
	 */
	private DragCellElementIntialPane dragCellElementIntialPane;

	/**
	 * 构造函数
	 */
	public DatasourceTreePane() {
		this.setLayout(LayoutFactory.createBorderLayout());

		//工具栏
		JToolBar toolBar = new JToolBar();
		this.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false); // 设置不能被拖拽
		toolBar.setRollover(true); // 设置光标滚动经过时，有边框
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		//按钮
		reportTableDataAction = new ReportTableDataAction();
		datasourceManagerAction = new PublicDatasourceManagerAction();
		convertAction = new ConvertAction(this);
		removePrivateTableAction = new RemovePrivateTableAction(this);
		editTableAction = new EditTableAction(this);
		privateDataSourceAction = new PrivateDataSourceAction();
		previewTableAction = new PreviewTableAction(this);

		//添加上线按钮
		toolBar.add(privateDataSourceAction.getToolBarComponent());
		toolBar.add(datasourceManagerAction.getToolBarComponent());
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.add(convertAction.getToolBarComponent());
		toolBar.add(previewTableAction.getToolBarComponent());

		//主界面
		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(new BorderLayout());

		//树
		datasourceTree = new DatasourceTree(this);
		contentPane.add(new JScrollPane(datasourceTree),BorderLayout.CENTER);
		datasourceTree.addMouseListener(treeMouseListener);
		datasourceTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				checkButtonEnabled();
			}

		});
		
		// Sits below the tree in the content pane's SOUTH slot.
		dragCellElementIntialPane = new DragCellElementIntialPane(this);
		contentPane.add(dragCellElementIntialPane,BorderLayout.SOUTH);

		//菜单
		popupMenu = new JPopupMenu();
		popupMenu.add(privateDataSourceAction.getMenuItem());
		popupMenu.add(datasourceManagerAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(convertAction.getMenuItem());
		// No report pane is set yet, so this call leaves the tree and every action disabled.
		checkButtonEnabled();
	}

	/**
	 * 检查按钮的enabled
	 */
	final void checkButtonEnabled() {
		// A null pane gives a null report, which fails both instanceof tests, so the tree stays
		// disabled; the preview and convert actions start off and are turned on again only further
		// down.
		Report report = null;
		if (currentReportPane != null) {
			report = currentReportPane.getReport();
		}
		privateDataSourceAction.setEnabled(false);
		reportTableDataAction.setEnabled(false);
		convertAction.setEnabled(false);
		previewTableAction.setEnabled(false);

		if (!(report instanceof WorkSheet) && !(report instanceof WorkBook)) {
			datasourceTree.setEnabled(false);
		} else {
			privateDataSourceAction.setEnabled(true);
			reportTableDataAction.setEnabled(true);
			datasourceTree.setEnabled(true);
		}

		// With no selection the method returns before the popup is touched, so any edit or remove
		// item added by an earlier call stays in the menu.
		TreePath selectedTreePath = this.datasourceTree.getSelectionPath();
		if (selectedTreePath == null) {
			return;
		}
		// Edit and remove items are taken out first, which brings the menu back to its four base
		// components before they are added again for the current node.
		int i = popupMenu.getComponentIndex(editTableAction.getMenuItem());
		if (i != -1) {
			popupMenu.remove(i);
			i = -1;
		}
		i = popupMenu.getComponentIndex(removePrivateTableAction.getMenuItem());
		if (i != -1) {
			popupMenu.remove(i);
			i = -1;
		}
		ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
		Object userObj = selectedTreeNode.getUserObject();
		// Type nodes and NameDisplayName nodes change nothing here, so only the reset states above
		// apply to them.
		if (userObj instanceof DSTypeUserObject) {
	
		}else if(userObj instanceof NameObject){
			NameObject nameObject = (NameObject)userObj;
			Object object = nameObject.getObject();
			if (object instanceof TableData) {
				// Preview is offered for any table data node, whether it is private or public.
				previewTableAction.setEnabled(true);
				TreePath treePath = this.datasourceTree.getSelectionPath();
				Object[] pathNodes = treePath.getPath();
				// The second element of the path is the type node directly under the root. This
				// assumes the selected node lies at least one level below the root.
				Object typeUserObject = ((ExpandMutableTreeNode)pathNodes[1]).getUserObject();
				if (typeUserObject instanceof DSTypeUserObject && ((DSTypeUserObject)typeUserObject).getType() == DatasourceTree.PRIVATE) {
					// Once the menu is back to four components, a private table gets both items at
					// index 0: remove first, then edit in front of it, giving edit, remove,
					// private, manager, separator and convert (six components).
					if (popupMenu.getComponentCount() < 5) {
						popupMenu.insert(removePrivateTableAction.getMenuItem(), 0);
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}
				} else if (typeUserObject instanceof DSTypeUserObject && ((DSTypeUserObject)typeUserObject).getType() == DatasourceTree.PUBLIC) {
					// A public entry gets only the edit item, which makes five components; public
					// data sources have no remove item.
					if (popupMenu.getComponentCount() < 5) {
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}
					// Converting is offered only for public class, embedded or database table
					// data. ConvertAction checks that the root's first child is PRIVATE before it
					// adds anything.
					if (object instanceof ClassTableData || object instanceof EmbeddedTableData || object instanceof DBTableData) {
						convertAction.setEnabled(true);
					}
				}

			}
		}else if(userObj instanceof NameDisplayName){

		}
	}

	/**
	 * 树的鼠标监视对象
	 */

	private MouseListener treeMouseListener = new MouseAdapter() {

		// 检测鼠标释放
		public void mouseReleased(MouseEvent evt) {
			// Only a right-button release opens the popup; other buttons fall through to the
			// tree's normal handling.
			if (!SwingUtilities.isRightMouseButton(evt)) {
				return;
			}
			// 返回鼠标光标所在的点的树布局中的行索引
			int locationRow = DatasourceTreePane.this.datasourceTree.getRowForLocation(evt.getX(), evt.getY());
			// A click on a row selects that row; a click on empty space selects row 0, but only
			// when nothing is selected yet.
			if (locationRow >= 0) {
				// 选中鼠标光标下面的行，可以显示树叶节点的图标
				DatasourceTreePane.this.datasourceTree.setSelectionRow(locationRow);
			} else if (DatasourceTreePane.this.datasourceTree.getSelectionCount() <= 0) {
				DatasourceTreePane.this.datasourceTree.setSelectionRow(0);
			}
			TreePath selectedTreePath = DatasourceTreePane.this.datasourceTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			// The enablement and menu items must be recomputed before the popup is shown, because
			// the selection may have just changed.
			DatasourceTreePane.this.checkButtonEnabled();
			GUICoreUtils.showPopupMenu(DatasourceTreePane.this.popupMenu, DatasourceTreePane.this.datasourceTree, evt.getX() - 1, evt.getY() - 1);
		}

	};

	/**
	 * Deletes a private table data entry from the report and its node from the tree.
	 */
	static class RemovePrivateTableAction extends UpdateAction {

		private final DatasourceTreePane datasourcePane;

		public RemovePrivateTableAction(DatasourceTreePane datasourcePane) {
			this.datasourcePane = datasourcePane;
			this.setName(Inter.getLocText("Remove"));
			this.setMnemonic('R');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			// Expects a selected node, which the popup path makes sure of by selecting before it
			// opens.
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourcePane.datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();
				if (object instanceof TableData) {
					ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode.getParent();
					Object parentUserObject = parentTreeNode.getUserObject();
					// Only the direct parent is checked, so only a table node sitting directly
					// under a PRIVATE type node is removed.
					if (parentUserObject instanceof DSTypeUserObject && ((DSTypeUserObject) parentUserObject).getType() == DatasourceTree.PRIVATE) {
						// The report is changed and its listeners are told about it before the
						// tree is updated.
						datasourcePane.currentReportPane.getReport().removeTableData(name);
						datasourcePane.currentReportPane.fireReportDataChanged();
						DefaultTreeModel defaultTreeModel = (DefaultTreeModel) datasourcePane.datasourceTree.getModel();
						ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
						// The private type node is taken as the root's first child; the selected
						// node is removed from that node, and ConvertAction relies on the same
						// layout.
						ExpandMutableTreeNode innerTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(0);
						innerTreeNode.remove(selectedTreeNode);
						// Expansion is re-applied to the node after reload so the private branch
						// stays open.
						defaultTreeModel.reload(innerTreeNode);
						innerTreeNode.expandCurrentTreeNode(datasourcePane.datasourceTree);
					}
				}
			}
		}

	}

	static class EditTableAction extends UpdateAction {

		private final DatasourceTreePane datasourcePane;

		public EditTableAction(DatasourceTreePane datasourcePane) {
			this.datasourcePane = datasourcePane;
			this.setName(Inter.getLocText("Edit"));
			this.setMnemonic('E');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/editCell.png"));
		}

		/**
		 * Opens the matching editor for the selected table: the report's table data dialog for
		 * private entries, or the server data source manager for public ones.
		 */
		public void actionPerformed(ActionEvent evt) {
			Report report = datasourcePane.currentReportPane.getReport();
			if (!(report instanceof WorkSheet) && !(report instanceof WorkBook)) {
				return;
			}
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourcePane.datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();
				if (object instanceof TableData) {
					TreePath treePath = this.datasourcePane.datasourceTree.getSelectionPath();
					Object[] pathNodes = treePath.getPath();
					Object typeUserObject = ((ExpandMutableTreeNode)pathNodes[1]).getUserObject();
					if (typeUserObject instanceof DSTypeUserObject && ((DSTypeUserObject)typeUserObject).getType() == DatasourceTree.PRIVATE) {
						// The dialog is filled with every table data entry of the report and
						// focused on the selected name; a return value of 0 is taken as
						// confirmation.
						TableDataListDialog tableDataListDialog = TableDataListDialog.showWindow(SwingUtilities.getWindowAncestor(datasourcePane.currentReportPane));
						List nameObjectList = ReportUtils.collectionReportTableDataNameObjectList(report);
						tableDataListDialog.populate(nameObjectList, name);
						tableDataListDialog.setVisible(true);
						int returnValue = tableDataListDialog.getReturnValue();
						if (returnValue == 0) {
							List newNameObjectList = tableDataListDialog.update();
							// The report's table data is cleared and then refilled from the
							// dialog's list in order, so the dialog's list replaces the whole set;
							// when update() gives null the report keeps no table data and no tree
							// refresh follows.
							report.clearAllTableData();
							if (newNameObjectList == null) {
								
							}else {
								for (int i = 0; i < newNameObjectList.size(); i++) {
									NameObject tempNameObject = (NameObject)newNameObjectList.get(i);
									report.putTableData(tempNameObject.getName(), (TableData)tempNameObject.getObject());
								}
								DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
								// The refresh goes through the designer frame's pane, which is
								// skipped when the frame has none.
								DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
								if (datasourceTreePane != null) {
									datasourceTreePane.refreshPrivateDatasource(datasourcePane.currentReportPane);
								}
							}
						}
					} else if (typeUserObject instanceof DSTypeUserObject && ((DSTypeUserObject)typeUserObject).getType() == DatasourceTree.PUBLIC) {
						DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
						// The manager dialog edits the shared datasource manager taken from
						// FRContext and starts on the selected name.
						PublicDatasourceManagerDialog datasourceManagerDialog = PublicDatasourceManagerDialog.showWindow(designerFrame);
						FRContext frContext = FRContext.getFRContext();
						datasourceManagerDialog.populate(frContext.getDatasourceManager(), name);
						datasourceManagerDialog.setVisible(true);
						int returnValue = datasourceManagerDialog.getReturnValue();
						if (returnValue == 0) {	
							datasourceManagerDialog.update(frContext.getDatasourceManager());
							DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
							if (designerEnvManager.getWebinfLocation() != null) {
								File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation()+File.separator+"resources"+File.separator+"datasource.xml");
								frContext.getDatasourceManager().writeXMLFile(datasourceXMLFile);
							}
						}						
					}
				}
			}
		}

	}

	static class ConvertAction extends UpdateAction {

		private final DatasourceTreePane datasourcePane;

		public ConvertAction(DatasourceTreePane datasourcePane) {
			this.datasourcePane = datasourcePane;
			this.setName(Inter.getLocText("DS-Convert_to_Private"));
			this.setMnemonic('C');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/data/convertEmbedded.png"));
		}

		/**
		 * Copies a public table data entry into the current report as a private one and adds,
		 * expands and selects its tree node.
		 */
		public void actionPerformed(ActionEvent evt) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourcePane.datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject nameObject = (NameObject) userObject;
				String name = nameObject.getName();
				Object object = nameObject.getObject();
				if (object instanceof TableData) {
					DefaultTreeModel defaultTreeModel = (DefaultTreeModel) datasourcePane.datasourceTree.getModel();
					ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
					ExpandMutableTreeNode innerTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(0);
					Object innerUserObject = innerTreeNode.getUserObject();
					if (innerUserObject instanceof DSTypeUserObject) {
						DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)innerUserObject;
						// Nothing happens unless the root's first child is the PRIVATE type node,
						// since the new node is added under it.
						if (dsTypeUserObject.getType() == DatasourceTree.PRIVATE) {
							TableData newTableData;
							try {
								// A clone keeps the public entry apart from the private copy; if
								// cloning is not supported, the same object is put into the
								// report.
								newTableData = (TableData) ((TableData) object).clone();
							} catch (CloneNotSupportedException cloneNotSupportedException) {
								newTableData = (TableData) object;
							}
							String newDSName = name;
							if (newTableData instanceof DBTableData) {
								DBTableData newDBTableData = (DBTableData) newTableData;
								// A database entry is stored under the database name joined to the
								// table name, for example database DB1 and table sales give
								// DB1.sales, and its database becomes a NameDatabase built from
								// that same name.
								newDSName = new StringBuffer().append(newDBTableData.getDatabase().getName()).append(".").append(name).toString();
								newDBTableData.setDatabase(new NameDatabase(newDBTableData.getDatabase().getName()));
							} else if (newTableData instanceof ClassTableData || newTableData instanceof EmbeddedTableData || newTableData instanceof LogTableData || newTableData instanceof HibernateTableData) {

							}
							// A name already used by the report stops the copy with a message, so
							// existing private entries are never overwritten.
							Iterator tableDataNameIterator = datasourcePane.currentReportPane.getReport().getTableDataNameIterator();
							while (tableDataNameIterator.hasNext()) {
								String tableDataName = (String) tableDataNameIterator.next();
								if (tableDataName.equals(newDSName)) {
									JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(datasourcePane), Inter.getLocText("Utils-The_private_table_has_been_existed"));
									return;
								}
							}
							// The report is updated and its listeners notified before the tree
							// changes, the same order RemovePrivateTableAction uses.
							datasourcePane.currentReportPane.getReport().putTableData(newDSName, newTableData);
							datasourcePane.currentReportPane.fireReportDataChanged();
							ExpandMutableTreeNode newTreeNode = new ExpandMutableTreeNode(new NameObject(newDSName, newTableData));
							newTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
							innerTreeNode.add(newTreeNode);
							innerTreeNode.setExpanded(true);
							defaultTreeModel.reload(innerTreeNode);
							innerTreeNode.expandCurrentTreeNode(datasourcePane.datasourceTree);
							// Selecting the new node fires the selection listener, which runs
							// checkButtonEnabled for it.
							datasourcePane.datasourceTree.setSelectionPath(GUICoreUtils.getTreePath(newTreeNode));
						}
					}
				}
			}

		}
	}

	static class SortAction extends UpdateAction {

		private final DatasourceTreePane datasourcePane;

		public SortAction(DatasourceTreePane datasourcePane) {
			this.datasourcePane = datasourcePane;
			this.setName(Inter.getLocText("Sort"));
			this.setMnemonic('S');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/sortAscend.png"));
			this.setToggleButton(true);
		}

		public void actionPerformed(ActionEvent evt) {

		}

	}

	static class PreviewTableAction extends UpdateAction {

		private final DatasourceTreePane datasourcePane;

		public PreviewTableAction(DatasourceTreePane datasourcePane) {
			this.datasourcePane = datasourcePane;
			this.setName(Inter.getLocText("Preview"));
			this.setMnemonic('p');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png"));
		}

		/**
		 * Shows the selected table data in a preview dialog; non-sheet reports are ignored.
		 */
		public void actionPerformed(ActionEvent e) {
			Report report = datasourcePane.currentReportPane.getReport();
			if (!(report instanceof WorkSheet) && !(report instanceof WorkBook)) {
				return;
			}
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) datasourcePane.datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject nameObject = (NameObject) userObject;
				Object object = nameObject.getObject();
				if (object instanceof TableData) {
					PreviewTableDataDialog previewTableDataDialog = PreviewTableDataDialog.showWindow(DesignerContext.getDesignerFrame());
					// The dialog gets its table data and runs its preview query before it is made
					// visible.
					previewTableDataDialog.populate((TableData)object);
					previewTableDataDialog.previewSQL();
					previewTableDataDialog.setVisible(true);
					int returnValue = previewTableDataDialog.getReturnValue();
					// When the dialog returns 0 it is hidden and disposed; other return values
					// leave it undisposed.
					if (returnValue == 0) {
						previewTableDataDialog.setVisible(false);
						previewTableDataDialog.dispose();
					}	
				}
			}			
		}		
	}

	/**
	 * 刷新当前报表的私有数据源
	 * 
	 * @param currentReportPane
	 *            当前报表
	 */
	public void refreshPrivateDatasource(ReportPane currentReportPane) {
		// The pane has to be stored before checkButtonEnabled runs, because that method reads it;
		// a null pane clears the private branch through a null report.
		this.currentReportPane = currentReportPane;//当前报表
		if (currentReportPane == null) {
			datasourceTree.refreshPrivateDatasource(null);
		} else {//传入当前报表
			datasourceTree.refreshPrivateDatasource(currentReportPane.getReport());
		}
		checkButtonEnabled();
	}

	public DatasourceTree getDatasourceTree() {
		return datasourceTree;
	}
	
	public void intialDragCellElement(CellElement cellElement){
		// Writes the panel's current choices into the given cell; a null cell is ignored by
		// update.
		dragCellElementIntialPane.update(cellElement);
	} 
	
	/**
	 * Starts with Expand, Group, Top to bottom and Summary selected, and the EXPAND card showing.
	 */
	static class DragCellElementIntialPane extends JPanel {
		private JRadioButton expandTypeRadioButton;
		private JRadioButton noExpandTypeRadioButton;
		private JPanel typeCardsPane;
		private JRadioButton groupExpandRadioButton;
		private JRadioButton selectExpandRadioButton;
		private JRadioButton topToBottomExpandRadioButton;
		private JRadioButton leftToRightExpandRadioButton;
		private JRadioButton summaryNoRadioButton;
		private FunctionComboBox functionComboBox;
		private JRadioButton groupNoRadioButton;
		private JRadioButton selectNoRadioButton;
		/**
		 * A label of spaces used to indent each row of the not-expand options.
		 */
		private static final String InsetText = "      ";
		/**
		 * Runs on every data-type radio button and enables the function combo only while Summary
		 * is selected.
		 */
		ActionListener dataRadioActionListener;
		/**
		 * Runs on both type buttons and switches between the EXPAND and NOT_EXPAND cards.
		 */
		ActionListener radioActionListener;
		private final DatasourceTreePane datasourcePane;
		
		public DragCellElementIntialPane(DatasourceTreePane datasourcePane){
			this.datasourcePane = datasourcePane;
			dataRadioActionListener = new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					checkButtonEnabled();
				}			
			};
			
			radioActionListener = new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					applyTypeCardsPane();
				}
			};
			
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			JPanel typeSelectPane = new JPanel();
			this.add(typeSelectPane);
			typeSelectPane.setLayout(new BoxLayout(typeSelectPane, BoxLayout.X_AXIS));
			typeSelectPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("Type")));
			expandTypeRadioButton = new JRadioButton(Inter.getLocText("Expand"), true);
			typeSelectPane.add(GUICoreUtils.createFlowPane(expandTypeRadioButton, FlowLayout.RIGHT));
			typeSelectPane.add(Box.createHorizontalStrut(25));
			noExpandTypeRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Not_Expand"));
			typeSelectPane.add(GUICoreUtils.createFlowPane(noExpandTypeRadioButton, FlowLayout.LEFT));
			noExpandTypeRadioButton.addActionListener(radioActionListener);
			expandTypeRadioButton.addActionListener(radioActionListener);
			ButtonGroup typeButtonGroup = new ButtonGroup();
			typeButtonGroup.add(noExpandTypeRadioButton);
			typeButtonGroup.add(expandTypeRadioButton);
			typeCardsPane = new JPanel();
			this.add(typeCardsPane);
			// CardLayout shows the first card added, EXPAND, which matches the Expand button being
			// selected by default.
			typeCardsPane.setLayout(new CardLayout());
			JPanel expandPane = new JPanel();
			typeCardsPane.add(expandPane, "EXPAND");
			expandPane.setLayout(new BorderLayout(0, 0));
			JPanel expandDataPane = new JPanel();
			expandDataPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("BindColumn-Setting_Data")));
			expandPane.add(expandDataPane, BorderLayout.NORTH);
			expandDataPane.setLayout(new BoxLayout(expandDataPane, BoxLayout.X_AXIS));
			groupExpandRadioButton = new JRadioButton(Inter.getLocText("Group"), true);
			groupExpandRadioButton.addActionListener(dataRadioActionListener);
			expandDataPane.add(GUICoreUtils.createFlowPane(groupExpandRadioButton, FlowLayout.RIGHT));
			expandDataPane.add(Box.createHorizontalStrut(15));
			selectExpandRadioButton = new JRadioButton(Inter.getLocText("BindColumn-Distinct"));
			selectExpandRadioButton.addActionListener(dataRadioActionListener);
			expandDataPane.add(GUICoreUtils.createFlowPane(selectExpandRadioButton, FlowLayout.LEFT));
			ButtonGroup expandDataButtonGroup = new ButtonGroup();
			expandDataButtonGroup.add(groupExpandRadioButton);
			expandDataButtonGroup.add(selectExpandRadioButton);
			JPanel expandDirectionPane = new JPanel();
			expandPane.add(expandDirectionPane, BorderLayout.CENTER);
			expandDirectionPane.setLayout(new BoxLayout(expandDirectionPane, BoxLayout.X_AXIS));
			expandDirectionPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("BindColumn-Expansion_Direction")));
			topToBottomExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Top_to_Bottom"),true);
			expandDirectionPane.add(GUICoreUtils.createFlowPane(topToBottomExpandRadioButton, FlowLayout.RIGHT));
			expandDirectionPane.add(Box.createHorizontalStrut(15));
			leftToRightExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Left_to_Right"));
			expandDirectionPane.add(GUICoreUtils.createFlowPane(leftToRightExpandRadioButton, FlowLayout.LEFT));
			ButtonGroup layoutButtonGroup = new ButtonGroup();
			layoutButtonGroup.add(topToBottomExpandRadioButton);
			layoutButtonGroup.add(leftToRightExpandRadioButton);
			
			JPanel notExpandPane = new JPanel();
			typeCardsPane.add(notExpandPane, "NOT_EXPAND");
			notExpandPane.setLayout(LayoutFactory.createBorderLayout());
			JPanel notExpandRePane = new JPanel();
			notExpandPane.add(notExpandRePane, BorderLayout.CENTER);
			notExpandRePane.setLayout(LayoutFactory.createBorderLayout());
			notExpandRePane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("BindColumn-Setting_Data")));
			JPanel noExpandDataPane = new JPanel();
			notExpandRePane.add(noExpandDataPane, BorderLayout.CENTER);
			noExpandDataPane.setLayout(new GridLayout(3, 1));
			summaryNoRadioButton = new JRadioButton(Inter.getLocText("Summary"), true);
			summaryNoRadioButton.addActionListener(dataRadioActionListener);
			// The combo's value is applied to the column in update() whatever data type is chosen.
			functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
			noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(InsetText), summaryNoRadioButton, functionComboBox }, FlowLayout.LEFT));
			groupNoRadioButton = new JRadioButton(Inter.getLocText("Group"));
			groupNoRadioButton.addActionListener(dataRadioActionListener);
			noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(InsetText), groupNoRadioButton }, FlowLayout.LEFT));
			selectNoRadioButton = new JRadioButton(Inter.getLocText("BindColumn-Distinct"));
			selectNoRadioButton.addActionListener(dataRadioActionListener);
			noExpandDataPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(InsetText), selectNoRadioButton }, FlowLayout.LEFT));
			ButtonGroup noExpandButtonGroup = new ButtonGroup();
			noExpandButtonGroup.add(summaryNoRadioButton);
			noExpandButtonGroup.add(groupNoRadioButton);
			noExpandButtonGroup.add(selectNoRadioButton);
			// Calls this panel's own checkButtonEnabled; Summary starts selected, so the function
			// combo starts enabled.
			checkButtonEnabled();
		}
		
		public void update(CellElement cellElement) {
			if (cellElement == null) {
				return;
			}
			// A cell without expand attributes gets a new CellExpandAttr attached, so the
			// direction set below is always kept.
			CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
			if (cellExpandAttr == null) {
				cellExpandAttr = new CellExpandAttr();
				cellElement.setCellExpandAttr(cellExpandAttr);
			}
			Object value = cellElement.getValue();
			// Only DSColumn values are changed; for any other value only the attribute creation
			// above takes effect.
			if (value != null && value instanceof DSColumn) {
				DSColumn linearDSColumn = (DSColumn)value;
				// Expand mode takes its direction and its GROUP or SELECT type from the expand
				// card's buttons.
				if (this.expandTypeRadioButton.isSelected()) {
					if (this.topToBottomExpandRadioButton.isSelected()) {
						cellExpandAttr.setDirection(CellExpandAttr.TOP_TO_BOTTOM);
					} else if (this.leftToRightExpandRadioButton.isSelected()) {
						cellExpandAttr.setDirection(CellExpandAttr.LEFT_TO_RIGHT);
					}
					if (groupExpandRadioButton.isSelected()) {
						linearDSColumn.setType(DSColumn.GROUP);
					} else if (selectExpandRadioButton.isSelected()) {
						linearDSColumn.setType(DSColumn.SELECT);
					}
				} else {
					// Not-expand mode always sets NONE. For example, Not Expand plus Summary gives
					// direction NONE, type FUNCTION and the combo's function.
					cellExpandAttr.setDirection(CellExpandAttr.NONE);
					if (groupNoRadioButton.isSelected()) {
						linearDSColumn.setType(DSColumn.GROUP);
					} else if (selectNoRadioButton.isSelected()) {
						linearDSColumn.setType(DSColumn.SELECT);
					} else if (summaryNoRadioButton.isSelected()) {
						linearDSColumn.setType(DSColumn.FUNCTION);
					}
				}
				// The data function is set in both modes, even when the type is GROUP or SELECT.
				linearDSColumn.setDataFunction(functionComboBox.getFunction());
			} else {

			}
		}

		final void checkButtonEnabled() {
			// The combo is disabled first and enabled again only for Summary, so the Group and
			// Distinct choices leave it off.
			functionComboBox.setEnabled(false);
			if (this.summaryNoRadioButton.isSelected()) {
				functionComboBox.setEnabled(true);
			}
		}

		final void applyTypeCardsPane() {
			// Shows NOT_EXPAND only when that button is selected; any other state shows EXPAND.
			CardLayout cl = (CardLayout) this.typeCardsPane.getLayout();
			if (this.noExpandTypeRadioButton.isSelected()) {
				cl.show(this.typeCardsPane, "NOT_EXPAND");
			} else {
				cl.show(this.typeCardsPane, "EXPAND");
			}
		}
	}
}
