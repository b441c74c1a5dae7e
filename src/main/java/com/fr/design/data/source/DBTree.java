/*
 * Shows databases and their database-backed table data as a two-level Swing tree under a hidden
 * root, with one node per database and one child per named DBTableData. populate builds the model
 * from a DatasourceManager, then expands and selects the default database's node. update walks the
 * tree the other way and writes its databases and table data into a manager, binding each table
 * data to the database it sits under. The expansion listener copies Swing's expand and collapse
 * state onto each ExpandMutableTreeNode, and the renderer reads the manager stored by populate to
 * mark the default database.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class DBTree extends JTree implements TreeExpansionListener{
	/**
	 * Set by populate and read by the cell renderer to decide which database row gets the
	 * "Default" suffix.
	 */
	DatasourceManager datasourceManager;
	
	/**
	 * Hiding the root makes each database a top-level row, with root handles so those rows can
	 * still be expanded.
	 */
	public DBTree(){
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeExpansionListener(this);
        // The renderer is an instance field initializer, and those run before the constructor
        // body, so it is already assigned here.
        setCellRenderer(datasourceTreeCellRenderer);
	}
	
	public void populate(DatasourceManager datasourceManager){
		this.datasourceManager = datasourceManager;
		// A new single-selection model on each populate, so at most one node is selected.
		DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
		treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setSelectionModel(treeSelectionModel);

		// The cast relies on JTree's default model, which is a DefaultTreeModel.
		DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        
        ExpandMutableTreeNode rootTreeNode = new ExpandMutableTreeNode("Root");
        rootTreeNode.removeAllChildren();
        
        // The index starts at 0, so row 0 is still selected if no database name matches the
        // default.
        ExpandMutableTreeNode defaultDatabaseTreeNode = null;int dafaultDatabaseTreeNodeIndex = 0;
        
        int databaseCount = datasourceManager.getDatabaseCount();
        for(int i = 0; i < databaseCount; i++){
        	Database database = datasourceManager.getDatabase(i);
        	ExpandMutableTreeNode nameDatabaseTreeNode = new ExpandMutableTreeNode(database);
        	nameDatabaseTreeNode.setExpanded(true);
        	// The match is by name, not identity; if two databases share the default's name, the
        	// later one wins.
        	if(database.getName().equals(datasourceManager.getDefaultDatabase().getName())){
        		defaultDatabaseTreeNode = nameDatabaseTreeNode;dafaultDatabaseTreeNodeIndex = i;
        	}
        	// Only names that resolve to a DBTableData become children; any other table data
        	// returned for this database is skipped.
        	String[] dbTableDataNames = datasourceManager.getDBTableDataNames(database);
        	for(int j = 0; j < dbTableDataNames.length; j++){
        		TableData tableData = datasourceManager.getTableData(dbTableDataNames[j]);
        		if(tableData instanceof DBTableData){
	                NameObject nameObjectTableData = new NameObject(dbTableDataNames[j], tableData);
	                nameDatabaseTreeNode.add(new ExpandMutableTreeNode(nameObjectTableData));
        		}
        	}
        	
        	rootTreeNode.add(nameDatabaseTreeNode);
        }
        
        treeModel.setRoot(rootTreeNode);
        // Reloading after replacing the root makes the tree rebuild its rows from the new nodes.
        treeModel.reload(rootTreeNode);
        if(defaultDatabaseTreeNode != null){
        	defaultDatabaseTreeNode.expandCurrentTreeNode(DBTree.this);
        }
        
        if(rootTreeNode.getChildCount() > 0){
        	// The database index is used as a row index, which works because the root is hidden;
        	// for example, a default at index 2 maps to row 2 while the two databases above it are
        	// collapsed.
        	setSelectionRow(dafaultDatabaseTreeNodeIndex);
        }
	}
	
	/**
	 * Writes each database node into the manager, then points each DBTableData child at that
	 * database and stores it under its node name. The manager is not cleared first, and nodes that
	 * hold neither a Database nor a NameObject are skipped.
	 */
	public void update(DatasourceManager datasourceManager){
		DefaultTreeModel treeModel = (DefaultTreeModel)this.getModel();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode)treeModel.getRoot();
		
		for(int i = 0; i < rootTreeNode.getChildCount(); i++){
			DefaultMutableTreeNode nameDatabaseTreeNode = (DefaultMutableTreeNode)rootTreeNode.getChildAt(i);
			Object databaseUserObject = nameDatabaseTreeNode.getUserObject();
			if(databaseUserObject instanceof Database){
				Database database = (Database)databaseUserObject;
				datasourceManager.addDatabase(database);
				for(int j = 0; j < nameDatabaseTreeNode.getChildCount(); j++){
					DefaultMutableTreeNode nameDataTreeNode = (DefaultMutableTreeNode)nameDatabaseTreeNode.getChildAt(j);
					Object userObject = nameDataTreeNode.getUserObject();
					if(!(userObject instanceof NameObject)){
						continue;
					}
					NameObject nameObject = (NameObject)userObject;
					Object object = nameObject.getObject();
					if(object instanceof DBTableData){
						DBTableData dbTableData = (DBTableData)object;
						dbTableData.setDatabase(database);
						datasourceManager.putTableData(nameObject.getName(), dbTableData);
					}
				}
			}
		}
		
	}
	
    /**
     * A null argument clears the selection through row -1; otherwise the tree is searched from the
     * root, and the selection stays as it was if nothing matches.
     */
    public void selectUserObject(Object userObject){
        if(userObject == null){
            this.setSelectionRow(-1);
        }else{
            DefaultTreeModel treeModel = (DefaultTreeModel)this.getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)treeModel.getRoot();

            ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(rootTreeNode, userObject);
            if(searchedMutableTreeNode != null){
              this.setSelectionPath(GUICoreUtils.getTreePath(searchedMutableTreeNode));          	
            }
        }
        
    }
    
    /**
     * Depth-first, pre-order search that returns the first node whose user object equals the
     * target, starting with the root node itself.
     */
    private ExpandMutableTreeNode searchMutableTreeNode(ExpandMutableTreeNode mutableTreeNode, Object userObject){
    	if(mutableTreeNode.getUserObject().equals(userObject)){
    		return mutableTreeNode;
    	}
    	for(int i = 0; i < mutableTreeNode.getChildCount(); i++){
    		ExpandMutableTreeNode tmpMutableTreeNode = (ExpandMutableTreeNode)mutableTreeNode.getChildAt(i);
    		ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(tmpMutableTreeNode, userObject);
    		if(searchedMutableTreeNode != null){
    			return searchedMutableTreeNode;
    		}
    	}
    	return null;
    }
	
	/**
	 * Keeps each node's own expanded flag in step with the view, so the flag reflects what the
	 * user last did.
	 */
	public void treeExpanded(TreeExpansionEvent evt) {
        ExpandMutableTreeNode selectedNode =
            (ExpandMutableTreeNode)evt.getPath().getLastPathComponent();
        selectedNode.setExpanded(true);
    }

    public void treeCollapsed(TreeExpansionEvent evt) {
    	ExpandMutableTreeNode selectedNode =
            (ExpandMutableTreeNode)evt.getPath().getLastPathComponent();
        selectedNode.setExpanded(false);
    }
    
    /**
     * Database rows show their name, plus a localized "(Default)" when it matches the manager's
     * default. NameObject rows show their name and get the query icon only when they wrap a
     * TableData; any other node keeps the label from the superclass.
     */
    DefaultTreeCellRenderer datasourceTreeCellRenderer = new DefaultTreeCellRenderer(){
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
            // The superclass call sets the selection colours and a default text and icon, which
            // the branches below then override.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
            Object userObj = treeNode.getUserObject();
            if(userObj instanceof Database){
            	Database database = (Database)userObj;
            	StringBuffer databaseName = new StringBuffer(database.getName());
            	if(datasourceManager.getDefaultDatabase() != null && database.getName().equals(datasourceManager.getDefaultDatabase().getName())){
            		databaseName.append(new StringBuffer().append("(").append(Inter.getLocText("Default")).append(")").toString());
            	}
            	setText(databaseName.toString());
            	setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/jdbcTableData.png"));                
            }else if(userObj instanceof NameObject){
                NameObject nameObject = (NameObject)userObj; 
                Object object = nameObject.getObject();
                setText(nameObject.getName());
                if(object instanceof TableData){
                	setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/jdbcDataquery.png"));
                }
            }
            return this;                                   
        }
    };
}
