/*
 * Shows data sources as a lazily filled tree under a hidden root with up to two section nodes. The
 * private section is built by refreshPrivateDatasource from the current report's table data and
 * always sits first. The public section is built by refreshPublicDatasource from the global
 * datasource manager. Expandable nodes start with one Boolean.TRUE placeholder child, drawn as a
 * loading label. Expanding a node runs loadChildTreeNodes on the event queue, which swaps that
 * placeholder for table data nodes under a group, or for column nodes under a table data. The
 * selection helpers walk this section, group, table data and column layout, and the renderer
 * rebuilds the public section whenever the datasource.xml it last read has moved or changed.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.base.core.NameObjectComparator;
import com.fr.base.core.TableNameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.RemedyTableData;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.util.AbstractComparator;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.DataTableDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Every method below casts the model to DefaultTreeModel and each node to ExpandMutableTreeNode,
 * so replacing the model or using other node types would break them.
 */
public class DatasourceTree extends JTree {
	/** 私有数据源*/
	public static final int PRIVATE = 2;
	/** 公有数据源*/
	public static final int PUBLIC = 1;
	
	/**
	 * Kinds carried by DSType on the group nodes of the public section. loadChildTreeNodes uses
	 * the kind to decide which table data to list, and the renderer uses it to pick the icon. Only
	 * DS_TYPE_DB nodes, one per database, also carry their Database.
	 */
	public static final int DS_TYPE_DB = 1;
	public static final int DS_TYPE_CLASS = 2;
	public static final int DS_TYPE_HIBERNATE = 3;
	public static final int DS_TYPE_DATATABLE = 4;
    public static final int DS_TYPE_TEXT = 5;
    public static final int DS_TYPE_REMEDY = 6;
    //所用到的图标
	static final Icon fieldIcon = BaseUtils.readIcon("com/fr/design/images/data/field.png");
	static final Icon datasourceIcon = BaseUtils.readIcon("/com/fr/design/server/images/datasource.png");
	static final Icon classTableDataIcon = BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png");
	static final Icon hibernateTableDataIcon = BaseUtils.readIcon("/com/fr/design/data/images/source/hibernateTableData.png");
	static final Icon dataTableIcon = BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png");
    static final Icon textIcon = BaseUtils.readIcon("/com/fr/design/images/data/text.png");
    static final Icon remedyIcon = BaseUtils.readIcon("/com/fr/design/data/images/source/remedyTableData.png");
	/**
	 * table2Icon marks physical database tables (TableNameObject nodes); tableIcon marks every
	 * other table data node.
	 */
	static final Icon table2Icon = BaseUtils.readIcon("com/fr/design/images/data/table2.png");
	static final Icon tableIcon = BaseUtils.readIcon("com/fr/design/images/data/table.png");
	/**
	 * Set by the one-argument constructor and returned by getOwner; it stays null with the
	 * no-argument constructor.
	 */
	private JComponent owner;
	/**
	 * Read only while nodes are being built, so changing it affects only lists built afterwards,
	 * both the private list and the lazily loaded ones.
	 */
	private boolean isSorted = true;
	
	/**
	 * When false, table data nodes built afterwards get no placeholder child, so they show as
	 * leaves and their columns are never loaded. The GroupReport branch and the public group nodes
	 * ignore this flag.
	 */
	private boolean isShowColumn = true;
	
	/**
	 * Path and modification time of datasource.xml as recorded by refreshPublicDatasource; the
	 * renderer compares them with the file on disk. The path stays null until a refresh runs with
	 * a WEB-INF location set, and while it is null the check is skipped.
	 */
	String datasourceFilePath = null;
	long lastModifiedTime = 0L;
	
	/**
	 * oldPaths is the selection recorded at the last left-button release; newPaths is the
	 * selection chosen at the last left-button press. Together they stop a press from collapsing a
	 * multi-selection to one row.
	 */
	TreePath[] oldPaths;
	TreePath[] newPaths;
	
	/**
	 * When true, column nodes are labeled "#1", "#2" and so on by position instead of by column
	 * name.
	 */
	private boolean isShowSerialNumber = false;
	
	/**
	 * Builds the tree exactly as the no-argument constructor does, then records the owner.
	 */
	public DatasourceTree(JComponent owner) {
		this();
		this.owner = owner;
	}
	
	public DatasourceTree() {
		// Because the root is hidden, its children, the private and public sections, appear as the
		// top-level rows.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		
		this.putClientProperty("JTree.lineStyle", "Angled");	   
		this.setShowsRootHandles(true);
	    this.setRootVisible(false); 
		this.setCellRenderer(dataTreeCellRenderer);
		this.addTreeExpansionListener(treeExpansionListener);
		// Discontiguous selection lets several table data or columns be selected at once; the
		// mouse listener below preserves such a selection.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		new DatasourceTreeDragSource(this, 1);
		//拖拽所用
		this.addMouseListener(new MouseAdapter() {
			 // Without Shift or Ctrl, a press on a row that is part of the previous selection
			 // restores that whole selection. A press elsewhere selects only the pressed row, or
			 // nothing when it misses every row. With Shift or Ctrl held, the selection is left
			 // unchanged. In every case the result is stored in newPaths for the release.
			 public void mousePressed(MouseEvent e) {
				 if (SwingUtilities.isLeftMouseButton(e)) {
					    TreePath path = DatasourceTree.this.getPathForLocation(e.getX(), e.getY());
					    
					    boolean isFind = false; 
					    if (path != null && oldPaths != null) {
					    	for (int i = 0; i < oldPaths.length; i++) {
					    		if (path.equals(oldPaths[i])) {
					    			isFind = true;
					    			break;
					    		}
					    	}
					    } 
					    
					    if (!e.isShiftDown() && !e.isControlDown()) {
					    	if (isFind) {
					    		DatasourceTree.this.setSelectionPaths(oldPaths);
					    	} else {
					    		DatasourceTree.this.setSelectionPath(path);
					    	}
					    } 
					    newPaths = DatasourceTree.this.getSelectionPaths();
				 } 	 
			 }
			 
			 // Re-applies the selection chosen on press, so any change made between press and
			 // release is undone. It then records that selection as the previous one for the next
			 // press.
			 public void mouseReleased(MouseEvent e) {
				 if (SwingUtilities.isLeftMouseButton(e)) {
					 DatasourceTree.this.setSelectionPaths(newPaths);
					 oldPaths = DatasourceTree.this.getSelectionPaths();
				 }
			 }
		});
		// Passing null removes a private section if one exists, so a new tree starts with only the
		// public section.
		refreshPrivateDatasource(null);
		refreshPublicDatasource();
	}
	
	/**
	 * 是否排序
	 * @return 是否排序 
	 */
	public boolean isSorted() {
		return isSorted;
	}

	/**
	 * 设置是否排序
	 * @param sorted 是否排序
	 */
	public void setSorted(boolean sorted) {
		this.isSorted = sorted;
	}
	
	/**
	 * 是否显示字段
	 * @return 是否显示字段
	 */
	public boolean isShowColumn() {
		return isShowColumn;
	}

	/**
	 * 设置是否显示字段
	 * @param showColumn 是否显示字段
	 */
	public void setShowColumn(boolean showColumn) {
		this.isShowColumn = showColumn;
	}

	/**
	 * Rebuilds the private section from the given report, or removes it when the report is null.
	 * An existing section node is reused, which keeps its place. A new one is inserted at index 0,
	 * so it always comes before the public section.
	 */
	public void refreshPrivateDatasource(Report currentReport) {
		//~ Refresh TreeModel
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
		ExpandMutableTreeNode privateTreeNode = null;
  
		int childCount = rootTreeNode.getChildCount();
		// Finds the private section by its DSTypeUserObject type. At most one exists, because a
		// new one is inserted only when this search finds none.
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
			Object userObject = tmpTreeNode.getUserObject();
			if (userObject instanceof DSTypeUserObject) {
				DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)userObject;
				if (dsTypeUserObject.getType() == PRIVATE) {
					privateTreeNode = tmpTreeNode;
					break;
				}
			}
		}
		
		if (currentReport == null) {
			if (privateTreeNode != null) {
				rootTreeNode.remove(privateTreeNode);
				defaultTreeModel.reload(rootTreeNode);
				rootTreeNode.expandCurrentTreeNode(this);	
			}
			return;
		}
		
		if (privateTreeNode == null) {
			privateTreeNode = new ExpandMutableTreeNode("");
		}
		// A fresh label object with empty text, so the row shows only the localized private title.
		DSTypeUserObject dsTypeUserObject = new DSTypeUserObject();
		dsTypeUserObject.setType(PRIVATE);
		dsTypeUserObject.setText("");
		privateTreeNode.setUserObject(dsTypeUserObject);
		privateTreeNode.removeAllChildren();
		
		// A GroupReport contributes at most one node, taken from its single table data. A null
		// table data leaves the section empty.
		if (currentReport instanceof GroupReport) {
			GroupReport groupReport = (GroupReport)currentReport;
			TableData tableData = groupReport.getTableData();
			if (tableData != null) {
				// A NameTableData becomes a plain String node with no placeholder. It is a leaf,
				// and the selection helpers, which look for NameObject, do not treat it as table
				// data.
				if (tableData instanceof NameTableData) {
					NameTableData nameTableData = (NameTableData)tableData;
					ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameTableData.getName());		
					privateTreeNode.add(tmpChildTreeNode);
				} else {
					// Any other table data is shown under the localized default name and always
					// gets a placeholder, whatever isShowColumn says.
					NameObject nameObject = new NameObject(Inter.getLocText("DEFAULT"), tableData);
					ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
		        	tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));		
					privateTreeNode.add(tmpChildTreeNode);			
				}				
			}
		} else {
			// For other reports, each collected table data becomes a node. The list is sorted by
			// NameObjectComparator when isSorted is set, and each node gets a placeholder only
			// when isShowColumn is set.
			List nameObjectList = ReportUtils.collectionReportTableDataNameObjectList(currentReport);
			if (isSorted()) {
				Collections.sort(nameObjectList, new NameObjectComparator());	
			}
			for (int i = 0; i < nameObjectList.size(); i++) {
				NameObject nameObject = (NameObject)nameObjectList.get(i);
				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
				if (isShowColumn()) {
					tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
				}
				privateTreeNode.add(tmpChildTreeNode);
			}			
		}
		// A node with no parent was just created and is inserted first; a reused node is already
		// in place. Both branches reload from the root because the section's children changed.
		if (privateTreeNode.getParent() == null) {
			rootTreeNode.insert(privateTreeNode, 0);
			defaultTreeModel.reload(rootTreeNode);
		} else {
			defaultTreeModel.reload(rootTreeNode);
		}
		//私有数据源总是展开
		privateTreeNode.setExpanded(true);
		//恢复展开
		rootTreeNode.expandCurrentTreeNode(this);	
	}
	
	/*
	 * 刷新公共数据源
	 */
	final void refreshPublicDatasource() {
        // Rebuilds the public section from the datasource manager. It adds one node per database,
        // then one group node for each table data kind that has entries, in this order:
        // ClassTableData, HibernateTableData, EmbeddedTableData, LogTableData, RemedyTableData.
        // Each of these nodes gets a placeholder, so nothing is loaded until the node is expanded.
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        if (designerEnvManager.getWebinfLocation() != null) {
        	File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
        	datasourceFilePath = datasourceXMLFile.toString();
        	// File.lastModified returns 0 for a file that does not exist. A missing file is
        	// therefore recorded as time 0, and creating it later makes the renderer trigger a
        	// refresh.
        	lastModifiedTime = datasourceXMLFile.lastModified();
        }
        
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
        ExpandMutableTreeNode outerTreeNode = null;
        
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
			Object userObject = tmpTreeNode.getUserObject();
			if (userObject instanceof DSTypeUserObject) {
				DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)userObject;
				if (dsTypeUserObject.getType() == PUBLIC) {
					outerTreeNode = tmpTreeNode;
					break;
				}
			}
		}
		
		// Reusing the existing section node keeps its place. A new one is appended after any
		// private section.
		if (outerTreeNode == null) {
			outerTreeNode = new ExpandMutableTreeNode("");
		}
		
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        
        DSTypeUserObject dsTypeUserObject = new DSTypeUserObject();
        dsTypeUserObject.setType(PUBLIC);
        if (designerEnvManager.getWebinfLocation() != null) {
        	// The row title is followed by the datasource.xml path. Without a WEB-INF location the
        	// text stays null and only the title is shown.
        	dsTypeUserObject.setText(" - " + designerEnvManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");	
        }
        outerTreeNode.setUserObject(dsTypeUserObject);
        outerTreeNode.removeAllChildren();
        
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database database = datasourceManager.getDatabase(i);
            String databaseName = database.getName();
            // Database nodes carry their Database, so loadChildTreeNodes can test its connection
            // and list its tables.
            NameObject nameObject = new NameObject(databaseName, new DSType(DS_TYPE_DB, database));
            ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
        	tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	        outerTreeNode.add(tmpChildTreeNode);
        }
        
        String classTableDataNames[] = datasourceManager.getTableDataNames(ClassTableData.class);
         // Group nodes carry a DSType with a null database. A kind with no table data gets no
         // group node at all.
         if (classTableDataNames != null && classTableDataNames.length > 0) {
             NameObject nameObject = new NameObject(Inter.getLocText("DS-Class"), new DSType(DS_TYPE_CLASS, null));
        	 ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
        	 tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	         outerTreeNode.add(tmpChildTreeNode);
         }
         
        String hibernateTableDataNames[] = datasourceManager.getTableDataNames(HibernateTableData.class);
         
         if (hibernateTableDataNames != null && hibernateTableDataNames.length > 0) {
         	NameObject nameObject = new NameObject(Inter.getLocText("DS-Hibernate"), new DSType(DS_TYPE_HIBERNATE, null));
        	ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
            tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
            outerTreeNode.add(tmpChildTreeNode);
         }
         
         String datatableDataNames[] = datasourceManager.getTableDataNames(EmbeddedTableData.class);
         
         
         if (datatableDataNames != null && datatableDataNames.length > 0) {
         	NameObject nameObject = new NameObject(Inter.getLocText("Table"), new DSType(DS_TYPE_DATATABLE, null));
            ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
            tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
            outerTreeNode.add(tmpChildTreeNode);
         }
         
         String textTableDataNames[] = datasourceManager.getTableDataNames(LogTableData.class);
         
         if (textTableDataNames != null && textTableDataNames.length > 0) {
         	NameObject nameObject = new NameObject(Inter.getLocText("Text"), new DSType(DS_TYPE_TEXT, null));
            ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
            tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
            outerTreeNode.add(tmpChildTreeNode);
         }
         String remedyTableDataNames[] = datasourceManager.getTableDataNames(RemedyTableData.class);
         
         if(remedyTableDataNames != null && remedyTableDataNames.length > 0) {
        	 NameObject nameObject = new NameObject(Inter.getLocText("Remedy"), new DSType(DS_TYPE_REMEDY, null));
             ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
             tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
             outerTreeNode.add(tmpChildTreeNode);
         }
        // When the section was already attached, only it is reloaded, which leaves the private
        // section's rows untouched.
        if (outerTreeNode.getParent() == null) {
	        rootTreeNode.add(outerTreeNode);
	        defaultTreeModel.reload(rootTreeNode);
        } else {
        	defaultTreeModel.reload(outerTreeNode);
        }
        outerTreeNode.expandCurrentTreeNode(this);
	}
	
    /**
     * Selects and scrolls to the column named columnName inside the table data named
     * tableDataName, loading nodes on the way. It does nothing when either argument is null or no
     * match is found. The first pass looks for tableDataName as given. After that the name is
     * split, and databaseName restricts which group node is entered.
     */
    public void setSelectedTableDataAndColumnName(String tableDataName, String columnName) throws Exception {
		if (tableDataName == null || columnName == null) {
			return;
		}
		String databaseName = null;
		String dbName = null;
		DefaultTreeModel rootTreeModel = (DefaultTreeModel)this.getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)rootTreeModel.getRoot();       
        // times counts dot splits, at most two, and haveColon marks that a colon split has been
        // done. i is reset to -1 after each split so the search restarts from the first section.
        for (int i = 0, times = 0, haveColon = 0; i < rootTreeNode.getChildCount(); i++) {
 			// 得到treeNode
 			ExpandMutableTreeNode dsTypeTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
 			
 			Object userObject = dsTypeTreeNode.getUserObject();
 			if (!(userObject instanceof DSTypeUserObject)) {
 				continue;
 			}
 			
			for (int j = 0; j < dsTypeTreeNode.getChildCount(); j++) {
				ExpandMutableTreeNode tmpDSTypeTreeNode = (ExpandMutableTreeNode)dsTypeTreeNode.getChildAt(j);
				Object nameDSTTTUserObject = tmpDSTypeTreeNode.getUserObject();
				// 如果为NameObject
				if (nameDSTTTUserObject instanceof NameObject) {
					//如果为私有数据集并且包含指定数据列
					if(databaseName == null && (((NameObject)nameDSTTTUserObject).getObject() instanceof TableData)){
						if(ComparatorUtils.equals(tableDataName, ((NameObject)nameDSTTTUserObject).getName())){
							this.loadChildTreeNodes(tmpDSTypeTreeNode);
							for (int n = 0; n < tmpDSTypeTreeNode.getChildCount(); n++) {
								ExpandMutableTreeNode innerDataColumnNameMutableTreeNode = (ExpandMutableTreeNode)tmpDSTypeTreeNode.getChildAt(n);
								Object innerDataColumnNameObject = innerDataColumnNameMutableTreeNode.getUserObject();
								// 如果为字段
								if(innerDataColumnNameObject instanceof NameDisplayName) {
									if (ComparatorUtils.equals(columnName, ((NameDisplayName)innerDataColumnNameObject).getName())) {		
										TreePath selectedTreePath = GUICoreUtils.getTreePath(innerDataColumnNameMutableTreeNode);		
										this.setSelectionPath(selectedTreePath);
										this.scrollPathToVisible(selectedTreePath);
										return;
				 	 				}
								}
							}
						}
					}else if (databaseName == null || ComparatorUtils.equals(databaseName, ((NameObject)nameDSTTTUserObject).getName())) {
						this.loadChildTreeNodes(tmpDSTypeTreeNode);
						for (int h = 0; h < tmpDSTypeTreeNode.getChildCount(); h++) {
							ExpandMutableTreeNode nameTableDataMutableTreeNode = (ExpandMutableTreeNode)tmpDSTypeTreeNode.getChildAt(h);
							Object nameTableDataUserObject = nameTableDataMutableTreeNode.getUserObject();
		
							// 如果为NameObject
							if (nameTableDataUserObject instanceof NameObject && ComparatorUtils.equals(tableDataName, ((NameObject)nameTableDataUserObject).getName())) {						
									this.loadChildTreeNodes(nameTableDataMutableTreeNode);
					 				
									int cCount = nameTableDataMutableTreeNode.getChildCount();
									for (int k = 0; k < cCount; k++) {
										ExpandMutableTreeNode columnMutableTreeNode = (ExpandMutableTreeNode)nameTableDataMutableTreeNode.getChildAt(k);
										Object columnUserObject = columnMutableTreeNode.getUserObject();
										// 如果为字段
										if(columnUserObject instanceof NameDisplayName) {	
											if (ComparatorUtils.equals(columnName, ((NameDisplayName)columnUserObject).getName())) {	
												TreePath selectedTreePath = GUICoreUtils.getTreePath(columnMutableTreeNode);		
												this.setSelectionPath(selectedTreePath);
												this.scrollPathToVisible(selectedTreePath);
												return;
							 	 			}
										}
									}
								}		
			 				}
					 	}
				} 				
 			}
			// After the last section, the name is split and the search restarts. A colon split is
			// tried first: "sales:orders" gives databaseName "sales - " plus the localized table
			// label and tableDataName "orders", and any later failure ends the search. Without a
			// colon, up to two dot splits are made, each moving one more segment into the prefix:
			// "a.b.c" first gives prefix "a" and name "b.c", then prefix "a.b" and name "c". A
			// third failure, or a name with no dot, ends the search.
			if(i == rootTreeNode.getChildCount() - 1){
				// 未找到时拆分名称后从第一个节点重新查找
				i = -1;
				if(haveColon == 0){
					int colonIndex = tableDataName.indexOf(":");
					if(colonIndex != -1){
						haveColon = 1;
						databaseName = tableDataName.substring(0, colonIndex) + " - " + Inter.getLocText("Table");
						tableDataName = tableDataName.substring(colonIndex+1);
					} else if(times < 2){
						times++;
						int dotIndex = tableDataName.indexOf(".");
						if(dotIndex != -1){
							if(times == 1){
								dbName = tableDataName.substring(0, dotIndex);
							}else{
								dbName = dbName + "." + tableDataName.substring(0, dotIndex);
							}
							databaseName = dbName + " - " + Inter.getLocText("Table");
							tableDataName = tableDataName.substring(dotIndex+1);
						}else{
							return;
						}
					} else {
						return;
					}
				} else {
					return;
				}
			}
 		}
 	}
 
 	/**
 	 * Returns the TableData held by the NameObject of the first selected node. It returns null
 	 * when nothing is selected or when that node is a section, group, column, placeholder or plain
 	 * String node.
 	 */
 	public TableData getSelectedTableData() {
 		TreePath treePath = this.getSelectionPath();
 		if (treePath == null) {
  			return null;
 		}
 		
 		Object selectedObj = treePath.getLastPathComponent();
 		if (selectedObj instanceof ExpandMutableTreeNode) {
  			Object userObj = ((ExpandMutableTreeNode)selectedObj).getUserObject();
  			if (userObj instanceof NameObject && ((NameObject)userObj).getObject() instanceof TableData) {
  				return (TableData)((NameObject)userObj).getObject();
  			}
 		}
 		return null;
 	}
 
 	/**
 	 * Applies the same test as getSelectedTableData but returns the node's name instead of its
 	 * table data.
 	 */
 	public String getSelectedTableDataName() {
	 	TreePath treePath = this.getSelectionPath();
	 	if (treePath == null) {
	  		return null;
	 	}
	 	
	 	Object selectedObj = treePath.getLastPathComponent();
	 	if (selectedObj instanceof ExpandMutableTreeNode) {
	  		Object userObj = ((ExpandMutableTreeNode)selectedObj).getUserObject();
	  		if (userObj instanceof NameObject && ((NameObject)userObj).getObject() instanceof TableData) {
	  			return ((NameObject)userObj).getName();
	  		}
	 	}
	 	return null;
 	}
 	
 	/**
 	 * Selects and reveals the first table data named tableDataName. In the private section only
 	 * the direct children, which are already built, are checked. In the public section each group
 	 * node is loaded first, which can test database connections, and then its children are matched
 	 * by name. Column nodes are never searched here.
 	 */
 	public void setSelectedTableDataName(String tableDataName) {
 		if (tableDataName == null) {
  			return;
 		}

 		DefaultTreeModel rootTreeModel = (DefaultTreeModel)this.getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)rootTreeModel.getRoot();  
        int rowChildCount = rootTreeNode.getChildCount();
        
        for (int i = 0; i < rowChildCount; i++) {
 			// 得到treeNode
 			ExpandMutableTreeNode dsTypeTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
 	        
 			Object userObject = dsTypeTreeNode.getUserObject();
 			if (!(userObject instanceof DSTypeUserObject)) {
 				continue;
 			}
 			DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)userObject;
 			
 			if (dsTypeUserObject.getType() == PRIVATE) {
	 			for (int j = 0; j < dsTypeTreeNode.getChildCount(); j++) {
					ExpandMutableTreeNode tmpTableDataNode = (ExpandMutableTreeNode)dsTypeTreeNode.getChildAt(j);
					Object nameTableDataUserObject = tmpTableDataNode.getUserObject();
					
		 			if (nameTableDataUserObject instanceof NameObject) {
		 				NameObject nameTableDataNameObject = (NameObject)nameTableDataUserObject;
		 				
		 				if (nameTableDataNameObject.getObject() instanceof TableData && 
					 		ComparatorUtils.equals(tableDataName, nameTableDataNameObject.getName())) {
			 				TreePath selectedTreePath = GUICoreUtils.getTreePath(tmpTableDataNode);		
							this.setSelectionPath(selectedTreePath);
							// makeVisible expands the ancestors so the row can be shown, but
							// unlike scrollPathToVisible it does not scroll to it.
							this.makeVisible(selectedTreePath);
							return;
					 	} 
		 			}
	 	 		}
 			} else {
 	 			for (int j = 0; j < dsTypeTreeNode.getChildCount(); j++) {
 					ExpandMutableTreeNode tmpDSTypeTreeNode = (ExpandMutableTreeNode)dsTypeTreeNode.getChildAt(j);
 					Object nameDSTTTUserObject = tmpDSTypeTreeNode.getUserObject();
 					
 		 			if (nameDSTTTUserObject instanceof NameObject) {
 						this.loadChildTreeNodes(tmpDSTypeTreeNode);
 						for (int h = 0; h < tmpDSTypeTreeNode.getChildCount(); h++) {
 		 					ExpandMutableTreeNode nameTableDataMutableTreeNode = (ExpandMutableTreeNode)tmpDSTypeTreeNode.getChildAt(h);
 		 					Object nameTableDataUserObject = nameTableDataMutableTreeNode.getUserObject();
 		 		
 		 					// 如果为NameObject
 		 					if (nameTableDataUserObject instanceof NameObject && 
 		 						ComparatorUtils.equals(tableDataName, ((NameObject)nameTableDataUserObject).getName())) {
 				 				TreePath selectedTreePath = GUICoreUtils.getTreePath(nameTableDataMutableTreeNode);		
 								this.setSelectionPath(selectedTreePath);
 								this.makeVisible(selectedTreePath);
 								return;
 						 	}
 		 				}
 		 			}
 	 			}
 			}
  		}
 	}
 
 	/**
 	 * For a selected column node, returns {sourceName, sourceDisplayName, columnName,
 	 * columnDisplayName}, or null when the selection is not a column. Example: grandparent "sales
 	 * - " plus the table label, parent "orders" with no display name, and column "id" shown as
 	 * "ID" give {"sales:orders", "sales:orders", "id", "ID"}. This is the colon form that
 	 * setSelectedTableDataAndColumnName splits.
 	 */
 	public String[] getSelectedDSColumnName() {
 		TreePath selectedTreePath = this.getSelectionPath();
 		if (selectedTreePath == null) {
  			return null;
 		}
 		
 		ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
 		Object userObj = segmentMutableTreeNode.getUserObject();
 		if (!(userObj instanceof NameDisplayName)) {
  			return null;
 		}
 		List dsColumnNameList = new ArrayList();

   		NameDisplayName nameDisplayName = (NameDisplayName)userObj;
 		dsColumnNameList.add(nameDisplayName.getName());
 		dsColumnNameList.add(nameDisplayName.getDisplayName());
 		
 		StringBuffer dsNameBuf = new StringBuffer();
 		StringBuffer dsDisplayNameBuf = new StringBuffer();
 		ExpandMutableTreeNode datasheetExpandMutableTreeNode = (ExpandMutableTreeNode)segmentMutableTreeNode.getParent();
 		Object parentUserObj = datasheetExpandMutableTreeNode.getUserObject();
 		
 		// For a table in the private section, the grandparent is the section itself. Its label is
 		// a DSTypeUserObject, not a NameObject, so no prefix is added.
 		ExpandMutableTreeNode databaseExpandMutableTreeNode = (ExpandMutableTreeNode)datasheetExpandMutableTreeNode.getParent();
 		Object databaseUserObj = databaseExpandMutableTreeNode.getUserObject();
 		if (databaseUserObj instanceof NameObject) {
 			NameObject nameObject = (NameObject)databaseUserObj;
 			String name = nameObject.getName();
 			String TableTypeSource = " - " + Inter.getLocText("Table");
 			// Only a grandparent whose name contains the " - " table label contributes a prefix:
 			// the text before the label followed by a colon.
 			int endIndex = name.indexOf(TableTypeSource);
 			if(endIndex != -1){
 				name = name.substring(0, endIndex);	
	 	 		dsNameBuf.append(name);
	 	 		dsNameBuf.append(":");
	 	 		dsDisplayNameBuf.append(name);
	 	 		dsDisplayNameBuf.append(":");
 			}
 		}
 		
 		if (parentUserObj instanceof NameObject) {
 			NameObject nameObject = (NameObject)parentUserObj;
 			
 			dsNameBuf.append(nameObject.getName());
 			if (nameObject.getDisplayName() != null) {
 				dsDisplayNameBuf.append(nameObject.getDisplayName());
 			} else {
 				dsDisplayNameBuf.append(nameObject.getName());
 			}
 		}
 		
 		if (dsNameBuf.toString() != null) {
 			// Inserting at index 0 twice puts the name first and the display name second, ahead of
 			// the two column entries.
 			dsColumnNameList.add(0, dsDisplayNameBuf.toString());
 			dsColumnNameList.add(0, dsNameBuf.toString());
	 		String dsColumnNames[] = new String[dsColumnNameList.size()];
	 		dsColumnNameList.toArray(dsColumnNames);
	        return dsColumnNames;
 		}
 		return null;
 	}
 	
 	/**
 	 * 得到当前选中TableData节点下的所有字段
 	 * @return 字段数组
 	 */
 	public NameDisplayName[] getSelectedColumnNameDisplayNames() {
 		// Accepts either a table data node or one of its columns; for a column it moves up to the
 		// table first. Only columns already loaded are returned, so a table still holding its
 		// placeholder gives an empty array. Group nodes, whose NameObject holds a DSType, and
 		// non-NameObject nodes give null.
 		TreePath selectedTreePath = this.getSelectionPath();
 		if (selectedTreePath == null) {
  			return null;
 		}
 		ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
 		Object userObj = expandMutableTreeNode.getUserObject();
 		if (userObj instanceof NameDisplayName) {
 			expandMutableTreeNode = (ExpandMutableTreeNode)expandMutableTreeNode.getParent();
 			userObj = expandMutableTreeNode.getUserObject();
 		}
 		if (!(userObj instanceof NameObject)) {
  			return null;
 		}
 		
 		if (((NameObject)userObj).getObject() instanceof DSType) {
 			return null;
 		} 		
 		List nameDisplayNameList = new ArrayList();
 		int childCount = expandMutableTreeNode.getChildCount();
 		for (int i = 0; i < childCount; i++) {
 			 ExpandMutableTreeNode tmpExpandMutableTreeNode = (ExpandMutableTreeNode)expandMutableTreeNode.getChildAt(i);
 			 Object tmpUserObject = tmpExpandMutableTreeNode.getUserObject();
			 if (tmpUserObject instanceof NameDisplayName) {
				NameDisplayName nameDisplayName = (NameDisplayName)tmpUserObject;
				nameDisplayNameList.add(nameDisplayName);
			 }	
 		}
 		NameDisplayName nameDisplayNames[] = new NameDisplayName[nameDisplayNameList.size()];
 		nameDisplayNameList.toArray(nameDisplayNames);
 		return nameDisplayNames;
 	}
 
 	/**
 	 * Opens DataTableDialog parented to this tree's window. The tree is not refreshed by this
 	 * method.
 	 */
 	public void addInnterTableData() {
 		DataTableDialog dataTableDialog = DataTableDialog.showWindow(SwingUtilities.getWindowAncestor(this));
 		dataTableDialog.setVisible(true);
 	}
 
 	/**
 	 * Loads children lazily when a node is expanded and keeps each node's expanded flag in step
 	 * with the view.
 	 */
 	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
	 	public void treeExpanded(final TreeExpansionEvent event) {
	 		// Loading is deferred to the event queue, so the model is not changed while the
	 		// expansion event is still being handled. Until then the placeholder row stays
	 		// visible.
	 		SwingUtilities.invokeLater(new Runnable() {
	 			public void run() {
			 		TreePath selectedTreePath = event.getPath();
			 		if (selectedTreePath == null) {
			  			return;
			 		}
			 		ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
			 		
			 		loadChildTreeNodes(selectedTreeNode);
			 		
			 		selectedTreeNode.setExpanded(true);	
	 			}
	 		});
        }
 		
	 	public void treeCollapsed(TreeExpansionEvent event) {
	 		TreePath selectedTreePath = event.getPath();
	 		if (selectedTreePath == null) {
	  			return;
	 		}

	 		ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
	 		 		
	 		selectedTreeNode.setExpanded(false);
	 	}
 	};
 	
 	/**
 	 * Replaces a node's single placeholder child with real children. Any other state (already
 	 * loaded, no children, or not a NameObject) leaves the node alone, so repeat calls do nothing.
 	 * A DSType group node gets table data nodes; a TableData node gets one column node per column.
 	 * The node is reloaded in the model at the end.
 	 */
 	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
 		Object userObj = selectedTreeNode.getUserObject();
 		if (!(userObj instanceof NameObject)) {
 			return;
 		}
 		
 		//只有一个"加载中"占位节点时才加载子节点
 		if (selectedTreeNode.getChildCount() == 1 && Boolean.TRUE.equals(((ExpandMutableTreeNode)selectedTreeNode.getChildAt(0)).getUserObject())) {
 			selectedTreeNode.removeAllChildren();
 		} else {
 			return;
 		}
		 		
 		NameObject nameObject = (NameObject)userObj;
 		Object object = nameObject.getObject();
 		if (object == null) {
  			return;
 		}
 		
 		if (object instanceof DSType) {
 	 		List nameObjectList = new ArrayList();
 			Comparator nameObjectComparator = new NameObjectComparator();
 	  		DSType dsType = (DSType)object;
 	 		if (dsType.getType() == DS_TYPE_DB) {
 		 			Database database = dsType.getDatabase();
 		 			// Testing the connection first means an unreachable database gets one message
 		 			// and its placeholder back, so a later expansion retries the load.
 		 			try {
 		 				database.testConnection();
	 					} catch (Exception exp) {
	 						FRCoreContext.log("the connnection to database named" + database.getName() + "is failed");
	 						 JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), Inter.getLocText("Database") + Inter.getLocText("Datasource-Connection_failed") +"!", Inter.getLocText("Failed"),JOptionPane.INFORMATION_MESSAGE);
	 						selectedTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	 						((DefaultTreeModel)this.getModel()).reload(selectedTreeNode);
	 						return;
	 					}
 		 			
 		 			Map tableNameMap = null;
 		 			if (database != null && database.getTableNameMap() != null) {
 		 				tableNameMap = database.getTableNameMap();
 		 			}
 		 			
 			 		FRContext frContext = FRContext.getFRContext();
 	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
 	 				// Saved table data bound to this database are listed first, as plain
 	 				// NameObject entries.
 	 				String[] tableDataNames = datasourceManager.getDBTableDataNames(database);
 	 				for (int i = 0; i < tableDataNames.length; i++) {
 	 					String tableDataName = tableDataNames[i];
 	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
 	    	  			nameObjectList.add(tdNameObject);
 	 				}
 		 			
 		 			try {
 			 			DesignerContext designerContext = DesignerContext.getDesignerContext();
 			 			// Each physical table then becomes a TableNameObject wrapping a new
 			 			// DBTableData that selects from that table. Its label comes from the
 			 			// database's table name map when it has an entry. A failure here is
 			 			// logged, and the saved table data are still shown.
 			 			SQLTable[] sqlTableArray = designerContext.getSQLTableArray(database);
   			 			if (sqlTableArray != null) {
   			 				for (int i = 0; i < sqlTableArray.length; i++) {
   	   	  	   		 			String name = sqlTableArray[i].getName();
	    	  	   		 		DBTableData dbTableData = new DBTableData(database, 0, DataUtils.createSelectSQLFromTableName(name));
 			    	  	    	String displayName = null;
 			    	  	    	if (tableNameMap != null) {
 			    	  	    		displayName = (String)tableNameMap.get(name);
   			    	  	    	}
 			    	  			NameObject tdNameObject = new TableNameObject(name, displayName, dbTableData);
 			    	  			nameObjectList.add(tdNameObject);
   			 				}
 			 			}
 		 			} catch(Exception exp) {
	    	  			frContext.getLogger().log(Level.WARNING, database + " failed to create connection.", exp);
	                    System.out.println(database + " failed to create connection.\n" + exp.getMessage());
 		 			}
		  			// Sorting with this comparator keeps saved table data ahead of physical
		  			// tables.
		  			nameObjectComparator = nameObjectTableComparator;
	 		 	} else if (dsType.getType() == DS_TYPE_CLASS) {
	 		 		// The remaining kinds list every table data of the matching class from the
	 		 		// manager, in the manager's order unless sorting is on.
	 		 		FRContext frContext = FRContext.getFRContext();
	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
	        
	 				String[] classTableDataNames = datasourceManager.getTableDataNames(ClassTableData.class);
	 				for (int i = 0; i < classTableDataNames.length; i++) {
	 					String tableDataName = classTableDataNames[i];
	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
	    	  			nameObjectList.add(tdNameObject);
	 				}
	 			} else if (dsType.getType() == DS_TYPE_HIBERNATE) {
	 				FRContext frContext = FRContext.getFRContext();
	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
	        
	 				String[] hibernateTableDataNames = datasourceManager.getTableDataNames(HibernateTableData.class);
	 				for (int i = 0; i < hibernateTableDataNames.length; i++) {
	 					String tableDataName = hibernateTableDataNames[i];
	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
	    	  			nameObjectList.add(tdNameObject);
	 				}
	 			} else if(dsType.getType() == DS_TYPE_DATATABLE) {
	 				FRContext frContext = FRContext.getFRContext();
	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
	        
	 				String[] dataTableDataNames = datasourceManager.getTableDataNames(EmbeddedTableData.class);
	 				for (int i = 0; i < dataTableDataNames.length; i++) {
	 					String tableDataName = dataTableDataNames[i];
	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
	    	  			nameObjectList.add(tdNameObject);
	 				}
	 			} else if(dsType.getType() == DS_TYPE_TEXT) {
	 				FRContext frContext = FRContext.getFRContext();
	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
	        
	 				String[] dataTableDataNames = datasourceManager.getTableDataNames(LogTableData.class);
	 				for (int i = 0; i < dataTableDataNames.length; i++) {
	 					String tableDataName = dataTableDataNames[i];
	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
	    	  			nameObjectList.add(tdNameObject);
	 				}
	 			} else if(dsType.getType() == DS_TYPE_REMEDY) {
	 				FRContext frContext = FRContext.getFRContext();
	 				DatasourceManager datasourceManager = frContext.getDatasourceManager();
	        
	 				String[] remedyTableDataNames = datasourceManager.getTableDataNames(RemedyTableData.class);
	 				for (int i = 0; i < remedyTableDataNames.length; i++) {
	 					String tableDataName = remedyTableDataNames[i];
	    	  			NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
	    	  			nameObjectList.add(tdNameObject);
	 				}
	 			}
	 	  		// Sorting runs once over the whole gathered list. For non-database groups the
	 	  		// comparator stays the plain NameObjectComparator.
	 	  		if (isSorted()) {
	 	  			Collections.sort(nameObjectList, nameObjectComparator);		
	 	  		}
	  			for (int i = 0; i < nameObjectList.size(); i++) {
	  				NameObject tmpNameObject = (NameObject)nameObjectList.get(i);
	  				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(tmpNameObject);
	  				if (isShowColumn()) {
	  					tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	  				}
			        selectedTreeNode.add(tmpChildTreeNode);
	 			}
 		} else if (object instanceof TableData) {
 			TableData tableData = (TableData)object;	
 		 	Map columnNameMap = null;
 		 	// Only database-backed table data get display names, taken from their database's
 		 	// column name map.
 		 	if (tableData instanceof DBTableData) {
 		 		Database database = ((DBTableData)tableData).getDatabase();
 		 		if (database.getColumnNameMap() != null) {
 		 			columnNameMap = database.getColumnNameMap();	
 		 		}
 		 	}
 			
 		 	try {
 		 		// If reading the columns throws, the error is logged and shown in a dialog, and
 		 		// any columns added before the failure stay in the tree.
 		 		for (int i = 0, columnCount = tableData.getColumnCount(); i < columnCount; i++) {
  		 			String name = tableData.getColumnName(i);
  		 			// With serial numbers on, column 0 is labeled "#1", and the display-name
  		 			// lookup below uses that label rather than the real column name.
  		 			if (isShowSerialNumber) {
  		 				name = "#" + (i+1);
  		 			}
  		 			NameDisplayName nameDisplayName = new NameDisplayName(name);
  		 			if (columnNameMap != null) {
  		 				nameDisplayName.setDisplayName((String)columnNameMap.get(name));
  		 			}
  		 			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameDisplayName);
  		 			selectedTreeNode.add(tmpChildTreeNode);
  		 		}
 		 	} catch (Exception exp) {
 		 		FRContext frContext = FRContext.getFRContext();
 		 		frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
 		 		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
 		 	}
 	    }
 		if (selectedTreeNode != null) {
 			scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
 		}
 	    ((DefaultTreeModel)this.getModel()).reload(selectedTreeNode);
 	} 
 
 	/**
 	 * Orders a database group's children: nulls first, then pairs that are not both NameObjects by
 	 * toString, then every plain NameObject before every TableNameObject, then by display name or,
 	 * when there is none, by name. Example: saved "zeta" compared with physical table "alpha"
 	 * returns -1, so "zeta" sorts first despite the letters.
 	 */
 	Comparator nameObjectTableComparator = new AbstractComparator() {
 		protected int innerCompare(Object obj1, Object obj2) {
 			if (obj1 == null || obj2 == null) {
 				return obj1 == null && obj2 == null ? 0 : obj1 == null ? -1 : 1;
 			} else if (!(obj1 instanceof NameObject && obj2 instanceof NameObject)) {
 				return obj1.toString().compareTo(obj2.toString());
 			} else {
 				if (obj1 instanceof TableNameObject) {
 					if (!(obj2 instanceof TableNameObject)) {
 						return 1;	
 					}
 				} else if (obj2 instanceof TableNameObject) {
 					if (!(obj1 instanceof TableNameObject)) {
 						return -1;		
 					}
 				}
 				
 				NameObject nameObject1 = (NameObject)obj1;
 				NameObject nameObject2 = (NameObject)obj2;
 				
	 			String cText1 = nameObject1.getName();
	 			if (nameObject1.getDisplayName() != null) {
	 				cText1 = nameObject1.getDisplayName();
	 			}
	 			String cText2 = nameObject2.getName();
	 			if (nameObject2.getDisplayName() != null) {
	 				cText2 = nameObject2.getDisplayName();
	 			}
	 			return ComparatorUtils.compare(cText1, cText2);						
 			}
 		}
 	};

 	/**
 	 * Picks icon and text by the kind of user object: column, section, group (by DSType kind),
 	 * table data (physical table or other) and placeholder. Sections and plain String nodes keep
 	 * the default toString text.
 	 */
 	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
  	 	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);	 		
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
			Object userObj = treeNode.getUserObject();			
			if (userObj instanceof NameDisplayName) {             //NameObject的字段
				this.setIcon(fieldIcon);
			} else if (userObj instanceof DSTypeUserObject) {
				this.setIcon(datasourceIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject)userObj;
				if (nameObject.getDisplayName() != null) {
  		 			this.setText(nameObject.getDisplayName());
  		 		} else {
  		 			this.setText(nameObject.getName());
  		 		}
  		 		Object nameData = nameObject.getObject();
  		 		if (nameData instanceof DSType) {
 					DSType dsType = (DSType)nameData;
 					if (dsType.getType() == DS_TYPE_DB) {
 						this.setIcon(datasourceIcon);
 					} else if (dsType.getType() == DS_TYPE_CLASS) {
 						this.setIcon(classTableDataIcon);
 					} else if (dsType.getType() == DS_TYPE_HIBERNATE) {
 						this.setIcon(hibernateTableDataIcon);
 					} else if (dsType.getType() == DS_TYPE_DATATABLE) {
 						this.setIcon(dataTableIcon);
 					} else if (dsType.getType() == DS_TYPE_TEXT) {
 						this.setIcon(textIcon);
 					} else if (dsType.getType() == DS_TYPE_REMEDY) {
 						this.setIcon(remedyIcon);
 					}
  		 	    } else if (nameData instanceof TableData) {
				  if (nameObject instanceof TableNameObject) {
					  this.setIcon(table2Icon);
				  } else {
  		 	    	  this.setIcon(tableIcon);
				  }
  		 	    }
  		 	} else if (userObj instanceof Boolean) {
	 			this.setIcon(null);	 	 		
	 			this.setText(Inter.getLocText("Loading") + "...");
	 		} 
  		 	// Checks datasource.xml for every rendered cell. If its path or modification time
  		 	// differs from the recorded values, refreshPublicDatasource is queued with invokeLater
  		 	// so the model is not changed during painting. Cells rendered before that refresh runs
  		 	// can queue further refreshes, because the recorded values change only when it runs.
  		 	DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
  		 	if (designerEnvManager.getWebinfLocation() != null) {
  		 		File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
  		 		
  		 		if (datasourceFilePath != null) {
  		 			if (!ComparatorUtils.equals(datasourceFilePath, datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile.lastModified()) {
  		 				SwingUtilities.invokeLater(new Runnable() {
  		 					public void run() {
  		 						refreshPublicDatasource();
  		 					}
  		 				});
  		 			}
  		 		}
  		 	}
 	    	return this;
	 	}
 	};
 	
    /**
     * Payload of public group nodes: the kind selects which children loadChildTreeNodes builds and
     * which icon is shown. The database is set only for DS_TYPE_DB and is null otherwise. Because
     * it is a non-static inner class, each instance holds a reference to the tree that created it.
     */
    public class DSType{
   		private int type = DS_TYPE_DB;
   		private Database database; 
   		
		public DSType(int type, Database database) {
			setType(type);
			setDatabase(database);
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public Database getDatabase() {
			return database;
		}

		public void setDatabase(Database database) {
			this.database = database;
		}
    }

  	/**
  	 * Label object for the two top nodes. toString gives the localized public or private title
  	 * plus text, and the default renderer shows it.
  	 */
  	class DSTypeUserObject {
   		/**
   		 * Defaults to PUBLIC, but both refresh methods set the type explicitly.
   		 */
   		private int type = PUBLIC;
   		private String text;
   		
		/**
		 * @return Returns the type.
		 */
		public int getType() {
			return type;
		}
		/**
		 * @param type The type to set.
		 */
		public void setType(int type) {
			this.type = type;
		}
		/**
		 * @return Returns the text.
		 */
		public String getText() {
			return text;
		}
		/**
		 * @param text The text to set.
		 */
		public void setText(String text) {
			this.text = text;
		}
		
		public String toString() {
			String toStr;
			if (this.type == PUBLIC) {
				toStr = Inter.getLocText("DS-PublicDatasource");
			} else {
				toStr = Inter.getLocText("DS-PrivateDatasource");
			}
			// Text "", as set for the private section, yields the bare title, the same as null
			// does.
			if (text == null) {
				return toStr;
			}
			return toStr + text;
		}  		
  	}
	
	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	/**
	 * Rebuilds the public section so its column nodes are built again with the new labels. The
	 * private section keeps any columns it has already loaded until refreshPrivateDatasource runs.
	 */
	public void setShowSerialNumber(boolean isShowSerialNumber) {
		this.isShowSerialNumber = isShowSerialNumber;
		refreshPublicDatasource();
	}

	public JComponent getOwner() {
		return owner;
	}
}
