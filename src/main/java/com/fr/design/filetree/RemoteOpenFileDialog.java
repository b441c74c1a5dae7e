/*
 * Modal dialog for picking one file from a server-side tree. Callers create it with showWindow,
 * call populate to set the filter, root path and selection mode, and after confirmation read the
 * chosen path with update. checkValid blocks confirmation unless the selected tree node holds a
 * NameNode.
 */
package com.fr.design.filetree;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 打开远程文件对话框
 */
public class RemoteOpenFileDialog extends BaseDialog {

    /**	文件树	*/
    protected RemoteFileTree	m_tree;

    /**
     * 显示窗体
     * @param	window
     */
    public static RemoteOpenFileDialog showWindow( Window window ) {
        // A Frame uses the Frame constructor; any other Window is cast to Dialog, so a window of
        // neither type throws ClassCastException.
        if ( window instanceof Frame ) {
            return new RemoteOpenFileDialog( (Frame)window );
        } else {
            return new RemoteOpenFileDialog(	(Dialog)window );
        }
    }

    /**
     * 对话框创建
     * @param	frame 容器
     */
    protected RemoteOpenFileDialog( Frame frame ) {
        super( frame );
        initComponents();
    }

    /**
     * 对话框创建
     * @param	dialog 对话框
     */
    protected RemoteOpenFileDialog( Dialog dialog ) {
        super( dialog );
        initComponents();
    }

    /**
     * 初始化对话框中内容
     */
    protected void initComponents() {
        super.initComponents();

        JPanel	defaultPane = (JPanel)getContentPane();

        // The new tree holds only its hidden root and stays empty until populate is called.
        m_tree    = new RemoteFileTree();
        defaultPane.add( new JScrollPane( m_tree ), BorderLayout.CENTER );
        defaultPane.add( createControlButtonPane(), BorderLayout.SOUTH );

        setModal( true );
        setSize( 425, 480 );
        setTitle( Inter.getLocText("Open_Remote_Report") );
        GUIUtils.centerWindow( this );
    }

    /**
     * 填充结构示
     * @param	rootPath	根路径
     */
    public void populate( String rootPath ) {
        // The overloads fill in defaults: an AllShowFileFilter here, then single selection in the
        // next overload.
        populate( rootPath, new AllShowFileFilter() );
    }

    /**
     * 填充数据
     * @param	rootPath 根路径
     * @param	fileFilter 文件过滤器
     */
    public void populate( String rootPath, FileFilter fileFilter ) {
        populate( rootPath, fileFilter, TreeSelectionModel.SINGLE_TREE_SELECTION );
    }

    /**
     * 填充数据
     * @param	rootPath 根路径
     * @param	fileFilter 文件过滤器
     * @param   treeSelectionModel 树的框选模型
     */
    public void populate( String rootPath,
            FileFilter fileFilter,
            int treeSelectionModel ) {
        // The filter is set before the root, so it is already in place when setRootPath expands
        // the root-path node.
        m_tree.setFileFilter( fileFilter );
        m_tree.setRootPath( rootPath );
        m_tree.getSelectionModel().setSelectionMode( treeSelectionModel );
    }

    /**
     * 返回选择路径或名
     */
    public String update() {
        // Can be null when the selection has no root-path ancestor; checkValid is what guarantees
        // a file node is selected.
        return m_tree.getSelectedPath();
    }

    /**
     * 面板提示
     * @param	description 面板上提示信息
     */
    public void setDescription( String description ) {
        // A null or empty description leaves the dialog unchanged.
        if ( description== null || description.length()<= 0 ) return;

        JPanel			defaultPane = (JPanel)getContentPane();
        // Each call with text adds a new read-only, wrapping text area at the NORTH of the content
        // pane.
        JTextArea		textPane = new JTextArea();

        textPane.setEditable( false );
        textPane.setLineWrap( true );

        FRContext frContext = FRContext.getFRContext();

        // Bold 12-point font derived from the report's default font.
        textPane.setFont(frContext.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12.0f));
        textPane.setText( description );

        defaultPane.add( textPane, BorderLayout.NORTH );
    }

    /**
     * 检查合法，选择时
     * @exception Exception
     */
    public void checkValid() throws Exception {
        super.checkValid();
        TreePath	path = m_tree.getSelectionPath();

        // Two rejections share one message: nothing selected, or a selected node that is not a
        // file, such as the root-path node.
        if ((path) == null) {
            throw new Exception("Need to select a file!"); //$NON-NLS-1$
        }

        DefaultMutableTreeNode	treeNode	= getTreeNode( path );
        NameNode 	fileNode = getFileNode( treeNode );

        if (fileNode == null) {
            throw new Exception("Need to select a file!");
        }
    }

    /**
     * 查找树结点
     * @param	path	当前所选路径
     */
    protected DefaultMutableTreeNode getTreeNode( TreePath path ) {
        if (path == null) {
            return null;
        }
        // The last component of the path is the selected node itself.
        return (DefaultMutableTreeNode)path.getLastPathComponent();
    }

    /**
     * 查找树结点对象
     * @param	node
     */
    protected NameNode getFileNode(DefaultMutableTreeNode node) {
        if ((node == null)) {
            return null;
        }

        Object	obj = node.getUserObject();

        // Only NameNode user objects count; a RootPathNode or the Boolean placeholder yields null.
        if (obj instanceof NameNode) {
            return (NameNode) obj;
        }

        return null;
    }
}
