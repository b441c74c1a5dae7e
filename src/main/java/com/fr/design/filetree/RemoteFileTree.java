/*
 * Shows a server directory as a lazily filled Swing tree whose hidden root holds a single
 * root-path node. setRootPath installs that node with a placeholder child and expands it.
 * listFileNodes rebuilds a node's full path by walking up to the root-path node, requests that
 * path's file list from the report server at a fixed local address, and returns the parsed entries
 * sorted. getSelectedPath uses the same upward walk to turn the current selection into a
 * slash-separated path string.
 */
package com.fr.design.filetree;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.web.core.WebUtils;

import java.io.FileFilter;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteFileTree extends AbstractFileTree{
    /**
     * Set by the constructor or setFileFilter and returned by getFileFilter.
     */
    protected FileFilter fileFilter;

    public RemoteFileTree() {
        this(null);
    }

    public RemoteFileTree(FileFilter filter) {
        init(filter);
    }

    private void init(FileFilter filter) {
        this.fileFilter = filter;
        // The model root only carries a localized label; it is hidden below, and setRootPath hangs
        // the real root-path node under it.
        DefaultTreeModel m_model = new DefaultTreeModel(new DefaultMutableTreeNode(Inter.getLocText("My_Computer")));

        setModel(m_model);
        putClientProperty("JTree.lineStyle", "Angled");

        // The tree registers itself as its own expansion listener, so expanding a node is handled
        // by the inherited listener methods.
        this.addTreeExpansionListener(this);
        setRootVisible(false);
        // The root is hidden, so root handles are needed to give the top-level root-path node an
        // expand handle.
        setShowsRootHandles(true);
        setEditable(false);
    }


    /**
     * 设置树的根
     * @param path
     */
    public void setRootPath(String path) {
        DefaultTreeModel m_model = (DefaultTreeModel) getModel();

        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) m_model.getRoot();

        // Clearing first keeps exactly one root-path node, so a second call switches the tree to
        // the new root instead of adding a sibling.
        rootTreeNode.removeAllChildren();

        DefaultMutableTreeNode node =
                new DefaultMutableTreeNode(new RootPathNode(path));
        rootTreeNode.add(node);
        // A Boolean.TRUE child keeps the node from being a leaf, so JTree draws an expand handle
        // before any real children are loaded.
        node.add(new DefaultMutableTreeNode(Boolean.TRUE));

        // The model is reloaded before expanding, so the view already knows the new node when
        // expandTreeNode runs.
        m_model.reload(rootTreeNode);
        this.expandTreeNode(node);
    }

    /**
     * 得到文件筛选器
     */
    public FileFilter getFileFilter() {
        return this.fileFilter;
    }

    /**
     * 设置筛选器
     * @param fileFilter 文件筛选器
     */
    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * 得到选择的路径
     */
    public String getSelectedPath() {
        DefaultMutableTreeNode currentTreeNode = gettMutableTreeNode(getSelectionPath());

        Object object = null;

        StringBuffer fBuf = new StringBuffer();

        // Walks upward from the selected node, prepending "/name" for each NameNode until a
        // RootPathNode is reached; e.g. root "reports" > "a" > "b.cpt" gives "/b.cpt", then
        // "/a/b.cpt", and returns "reports/a/b.cpt".
        while (currentTreeNode != null) {

            object = currentTreeNode.getUserObject();

            if (object instanceof RootPathNode) {
                RootPathNode rootPathNode = (RootPathNode) object;

                return rootPathNode.getName() + fBuf.toString();
            } else {
                NameNode nameNode = (NameNode) object;

                fBuf.insert(0, nameNode.getName());
                fBuf.insert(0, "/");
            }

            currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
        }


        // Reached only when no ancestor of the selection holds a RootPathNode.
        return null;
    }

    /**
     * 选择路径
     * @param path
     */
    public void selectPath(String path) {

    }

    /**
     * File NameNode
     */
    public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
        Object object = null;

        StringBuffer fBuf = new StringBuffer();

        // Same upward walk as getSelectedPath; the node itself contributes its name, so listing
        // "a" under root "reports" queries "reports/a".
        while ((currentTreeNode != null)) {
            object = currentTreeNode.getUserObject();

            if (object instanceof RootPathNode) {
                RootPathNode rootPathNode = (RootPathNode) object;

                List fileNodeList = new ArrayList();
                String fullPath = rootPathNode.getName() + fBuf.toString();
                
                InputStream in = null;
                try {
                	in = WebUtils.createRemoteInputStream("http://localhost:8080/WebReport/ReportServer?op=fr_file_list&path=" + URLEncoder.encode(fullPath, "UTF-8"));
                	Document doc = BaseCoreUtils.parseXML(in);
					Element rootElement = doc.getDocumentElement();
					NodeList nodeList = rootElement.getChildNodes();
					// Only direct child elements of the document root are examined, and only those
					// named "File" become entries; text nodes and other element names are skipped.
					for(int i = 0; i < nodeList.getLength(); i++){
						Node node = nodeList.item(i);
				        if(node instanceof Element){
				        	Element tmpElem = (Element)node;
				        	String name = tmpElem.getNodeName();
				        	
				        	if("File".equals(name)){
				        		fileNodeList.add(NameNode.createFileNode(tmpElem));
				        	}
					    }
					}
				}catch(Exception ioe){
					ioe.printStackTrace();
				}finally{
					if(in != null){
						try{
							// A failure while closing is ignored, so it cannot replace the list
							// already built.
							in.close();
						}catch(Exception closeEx){
						}
					}
				}
                

                NameNode[] fileNodes = new NameNode[fileNodeList.size()];

                fileNodeList.toArray(fileNodes);

                // Sorting fixes the display order regardless of the order the server sent entries
                // in.
                Arrays.sort(fileNodes, new FileNodeComparator());

                return fileNodes;
            }
            
            NameNode nameNode = (NameNode) object;

            fBuf.insert(0, nameNode.getName());
            fBuf.insert(0, "/");

            currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
        }

        // Null means the node had no root-path ancestor, unlike the empty array returned when the
        // request fails.
        return null;
    }
}
