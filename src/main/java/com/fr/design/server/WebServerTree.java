/*
 * Shows the folders and files under a root directory as a tree and loads children lazily.
 * setRootFile builds a model whose root holds a ServerRootFileNode plus a Boolean placeholder,
 * then refreshNode fills it later on the event thread. When the user expands a node,
 * DirExpansionListener calls ServerFileNode.expand, reloads that part of the model and keeps the
 * node's expanded flag in step. refreshNode uses that flag to reopen subtrees after a reload.
 * selectFile walks from a file up toward rootFile, then walks back down, expanding each directory
 * node on the way before selecting the file.
 */
package com.fr.design.server;

import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.io.File;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class WebServerTree extends JTree {

	/**
	 * Loaded once per class from classpath resources; only WebServerTreeCellRenderer uses them.
	 */
	static final Icon serverIcon = BaseUtils.readIcon("/com/fr/design/server/images/server.png");
    static final Icon attributeIcon = BaseUtils.readIcon("/com/fr/design/server/images/attribute.png");
	static final Icon datasourceIcon = BaseUtils.readIcon("/com/fr/design/server/images/datasource.png");
	static final Icon fptIcon = BaseUtils.readIcon("/com/fr/design/server/images/fpt.png");
	static final Icon javaIcon = BaseUtils.readIcon("/com/fr/design/server/images/java.png");
	static final Icon classIcon = BaseUtils.readIcon("/com/fr/design/server/images/class.png");
	static final Icon jarIcon = BaseUtils.readIcon("/com/fr/design/server/images/jar.png");
	static final Icon xmlIcon = BaseUtils.readIcon("/com/fr/design/server/images/xml.png");
	
	/**
	 * Stays null until setRootFile receives a non-null file; expendCurrentFile stops its upward
	 * walk at this directory.
	 */
	private File rootFile = null;
    /**
     * 构造函数
     * @param rootFile 根目录文件
     */
	public WebServerTree(File rootFile) {
		putClientProperty("JTree.lineStyle", "Angled");
		setCellRenderer(webTreeCellRenderer);
		getSelectionModel().setSelectionMode(
								TreeSelectionModel.SINGLE_TREE_SELECTION);	
		addTreeExpansionListener(new DirExpansionListener());
		setRootVisible(true);
		setShowsRootHandles(true);
		setEditable(false);
		// A null argument keeps the sample model that JTree's no-argument constructor creates.
		setRootFile(rootFile);
	}

    /**
     * 设置根节点
     * @param rootFile 根目录文件
     */
	public void setRootFile(File rootFile){
		if(rootFile==null) {
			return;
		}
		this.rootFile = rootFile;
		ServerFileMutableTreeNode rootTreeNode = new ServerFileMutableTreeNode(new ServerRootFileNode(this.rootFile));
		// The placeholder gives the root an expand handle before its children exist.
		rootTreeNode.add(new ServerFileMutableTreeNode(Boolean.TRUE));
		DefaultTreeModel treeModel = new DefaultTreeModel(rootTreeNode);
		setModel(treeModel);
		// refreshNode is deferred with invokeLater, so just after this call returns the root still
		// shows "Loading...".
		refreshNode(rootTreeNode);
	}

    /**
     * 刷新父节点
     * @param parentNode 父节点
     */
    public void refreshNode(final ServerFileMutableTreeNode parentNode) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A fresh placeholder at index 0 makes expand treat the node as unloaded, so it
                // removes all current children and lists the directory anew; this is how a refresh
                // picks up changes on disk.
                parentNode.insert(new ServerFileMutableTreeNode(Boolean.TRUE), 0);
                Object userObj = parentNode.getUserObject();
                if(userObj instanceof ServerFileNode) {
                    ((ServerFileNode) userObj).expand(parentNode);
                }
                ((DefaultTreeModel) getModel()).reload(parentNode);
                WebServerTree.this.expandTreeNodeChilds(parentNode);
                WebServerTree.this.revalidate();
            }
        });
    }


    private class DirExpansionListener implements TreeExpansionListener {
    	
		public void treeExpanded(final TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			ServerFileNode fileNode = getServerFileNode(tmpTreeNode);
			// expand returns false when the node was already loaded, so the model is reloaded only
			// after a fresh fill.
			if ((fileNode != null) && (fileNode.expand(tmpTreeNode))) {
				((DefaultTreeModel) getModel()).reload(tmpTreeNode);
			}
			// The flag mirrors the view's state so that expandTreeNodeChilds can restore it after
			// a reload.
			tmpTreeNode.setExpanded(true);
		}

		public void treeCollapsed(final TreeExpansionEvent event) {
			ServerFileMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			tmpTreeNode.setExpanded(false);
		}
	}
    

    /**
     * 展开已标记为展开的子节点
     * @param parentNode 父节点
     */
    public void expandTreeNodeChilds(ExpandMutableTreeNode parentNode){
    	// Depth-first, descending only into children flagged as expanded, so collapsed subtrees
    	// stay collapsed.
    	int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode)parentNode.getChildAt(i);
			if (tempNode.isExpanded()) {
				this.expandPath(GUICoreUtils.getTreePath(tempNode));
				expandTreeNodeChilds(tempNode);
			}
		}
    }

    /**
     * 返回选中的文件
     * @return 返回选中的文件
     */
    public File getSelectedFile(){
		// With no selection, or with a placeholder selected, both helpers return null and so does
		// this method.
		ServerFileNode fileNode = getServerFileNode(this.getTreeNode(this.getSelectionPath()));
		if(fileNode != null){
			return fileNode.getFile();
		}
		return null;
	}
    
    /**
     * Example: with root R, selectFile(R/a/b.cpt) expands and selects folder a, then finds the
     * child node for b.cpt under it and selects that node.
     */
    public void selectFile(File selectedFile) {
    	if(selectedFile == null){
    		return;
    	}
    	// 扩展当前文件
    	expendCurrentFile(selectedFile);
    	// 当前选中文件
    	File currentSelectedFile = getSelectedFile();
    	// When selectedFile is a directory, the selection at this point is that directory itself,
    	// not its parent, so it stays selected and the method returns here.
    	if ((currentSelectedFile == null) || !currentSelectedFile.equals(selectedFile.getParentFile())){
    		return;
    	}
        ServerFileMutableTreeNode treeNode = getTreeNode(getSelectionPath());
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            Object userObject = ((ServerFileMutableTreeNode)treeNode.getChildAt(i)).getUserObject();
            if(userObject instanceof ServerFileNode){
                ServerFileNode serverFileNode = (ServerFileNode) userObject;
	            if(selectedFile.equals(serverFileNode.getFile())){
                    this.setSelectionPath(new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(treeNode.getChildAt(i))));
                    return;
                }
            }
        }
    }
    
    /**
     * The stack holds the directory and its ancestors below rootFile (the root node itself), or up
     * to the filesystem root if rootFile is not an ancestor. Example: for root/a/b it pushes b, a
     * and pops a, b.
     */
    private void expendCurrentFile(File currentFile){
    	//如果为文件，定位到文件所在目录
    	if (currentFile.isFile()){
   			currentFile = currentFile.getParentFile();
    	}
    	Stack fileStack = new Stack();
    	fileStack.push(currentFile);
    	if (currentFile != rootFile){// 判断选择到根目录
    		File tempFile=null;
    		// getParentFile returns null above the filesystem root, which ends the walk when
    		// rootFile is never met.
    		while ((tempFile = currentFile.getParentFile()) != null) {
    			if (ComparatorUtils.equals(tempFile, rootFile)){
    				break;
    			} else{
    				fileStack.push(tempFile);
    				currentFile = tempFile;
    			}
    		}
    	}

    	ServerFileMutableTreeNode tempNode = (ServerFileMutableTreeNode)this.getModel().getRoot();
    	// Stops early when expendFileTreeNodes returns null, meaning a directory from the stack
    	// has no node under the current one, for example a file outside rootFile.
    	while (!fileStack.isEmpty() && (tempNode != null)) {
    		File tempFile = (File) fileStack.pop();
    		tempNode = expendFileTreeNodes(tempFile, tempNode);
    	}
    	// The selection is the deepest directory matched, because each matching step selects its
    	// node.
    	TreePath selectedTreePath = this.getSelectionPath();
    	if (selectedTreePath != null){
    		this.scrollPathToVisible(selectedTreePath);
    	}
    }

    /**
     * Searches only the direct children, comparing files with File.equals. On a match it loads the
     * child's entries if the child still holds a placeholder, reloads it, expands and selects it,
     * and returns it so the next level can be searched. Without a match it returns null.
     */
    private ServerFileMutableTreeNode expendFileTreeNodes(File file, ServerFileMutableTreeNode parentNode) {
    	ServerFileMutableTreeNode tempMutableTreeNode;
    	Object userObject;

    	int num = parentNode.getChildCount();
    	for (int i = 0; i < num; i++) {
    		tempMutableTreeNode = (ServerFileMutableTreeNode)parentNode.getChildAt(i);
    		userObject = tempMutableTreeNode.getUserObject();
    		if (userObject instanceof ServerFileNode) {
    			ServerFileNode serverFileNode = (ServerFileNode) userObject;
    			if (serverFileNode.getFile().equals(file)) {
    				serverFileNode.expand(tempMutableTreeNode);
    				((DefaultTreeModel) this.getModel()).reload(tempMutableTreeNode);
    				TreeNode[] treeNodes = ((DefaultTreeModel) this.getModel()).getPathToRoot(tempMutableTreeNode);
    				TreePath path = new TreePath(treeNodes);
    				expandPath(path);
    				setSelectionPath(path);
    				return tempMutableTreeNode;
    			}
    		}
    	}
    	return null;
    }

    /**
     * The cast assumes every node in the model is a ServerFileMutableTreeNode.
     */
    ServerFileMutableTreeNode getTreeNode(TreePath path) {
        if (path == null) {
            return null;
        }
        return (ServerFileMutableTreeNode) path.getLastPathComponent();
    }

    private ServerFileNode getServerFileNode(ServerFileMutableTreeNode node){
        if(node == null) {
            return null;
        }
        // Placeholder nodes hold a Boolean, so they map to null.
        Object userObj = node.getUserObject();        
        if (userObj instanceof ServerFileNode) {
        	return (ServerFileNode)userObj;
        }
        return null;
    }

    /**
     * Field initializers run before the constructor body, so this renderer already exists when the
     * constructor passes it to setCellRenderer.
     */
    private DefaultTreeCellRenderer webTreeCellRenderer = new WebServerTreeCellRenderer(this);
}
