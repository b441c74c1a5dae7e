/*
 * Wraps a File as a tree node's user object and loads that node's children only when asked. A
 * child whose user object is a Boolean is a placeholder, meaning the parent's children have not
 * been loaded yet. expand swaps the placeholder for one node per directory entry, sorted by
 * ServerFileNodeComparator. It also gives each non-empty subdirectory a new placeholder, so that
 * subdirectory shows an expand handle. The expanded flag records that loading happened, and the
 * cell renderer reads it.
 */
package com.fr.design.server;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class ServerFileNode {
	/**
	 * Becomes true only when expand fills the node from a successful listing.
	 */
	private boolean isExpended = false;
	private File file;
	
	public ServerFileNode(File file) {
		this.file = file;
	}
	
	public File getFile() {
		return file;
	}
	
	public String toString(){
		return file.getName();
	}

	/**
	 * 是否扩展了
	 * 
	 * @return 已扩展返回true
	 */
	public boolean isExpended(){
		return isExpended;
	}

	public void setExpended(boolean isExpendFiles) {
		this.isExpended = isExpendFiles;
	}

	/**
	 * 填充父节点下的子节点
	 * 
	 * @param parent 父节点
	 * @return 填充成功返回true
	 */
	public boolean expand(ServerFileMutableTreeNode parent) {
		return expand(parent, null);
	}

	/**
	 * 填充父节点下的子节点
	 * 
	 * @param parentTreeNode 父节点
	 * @param filter 文件类型过滤器，可以为null
	 * @return 填充成功返回true
	 */
	public boolean expand(ServerFileMutableTreeNode parentTreeNode,
			FileFilter filter) {
		// A node with no children, not even a placeholder, returns false and is left untouched.
		if(parentTreeNode.isLeaf()){
			return false; //不是文件夹，不能扩展
		}
		ServerFileMutableTreeNode firstChild = (ServerFileMutableTreeNode) parentTreeNode.getFirstChild();
		if (firstChild==null){
			return false;
		}
		Object firstUserObject = firstChild.getUserObject();
		// Only a Boolean placeholder in first place means the children are still unloaded, so a
		// node that is already filled is not rebuilt.
		if (!(firstUserObject instanceof Boolean)){
			return false; //不需要填充
		}
		parentTreeNode.removeAllChildren();
		
		// Null means this file is not a directory or could not be listed; the node is then left
		// empty and reported as filled, but it is not marked expanded.
		File[] files = listFiles();
		if (files==null){
			return true;
		}
		List nodeList = new ArrayList();
		for (int k = 0; k < files.length; k++) {
			File f = files[k];
			ServerFileNode newNode = new ServerFileNode(f);
			nodeList.add(newNode);
		}
		ServerFileNode[] serverFileNodeArray = new ServerFileNode[nodeList.size()];
		nodeList.toArray(serverFileNodeArray);
		Arrays.sort(serverFileNodeArray, new ServerFileNodeComparator());
		for (int i = 0; i < serverFileNodeArray.length; i++) {
			ServerFileNode serverFileNode = serverFileNodeArray[i];
			ServerFileMutableTreeNode node = new ServerFileMutableTreeNode(serverFileNode);
			parentTreeNode.add(node);
			// hasSubFile lists each child directory once more, so empty folders get no placeholder
			// and render as leaves.
			if (serverFileNode.hasSubFile()) {
				node.add(new ServerFileMutableTreeNode(Boolean.TRUE));
			}
		}
		
		setExpended(true);    	
		return true;	
	}

	private boolean hasSubFile() {
		File[] files = listFiles();
		return files!=null && files.length>0;
	}
	
	/**
	 * Returns null for non-directories; File.listFiles itself also returns null on an I/O error,
	 * and a thrown exception shows a warning dialog instead.
	 */
	protected File[] listFiles() {
		if (!file.isDirectory()) {
			return null;
		}
		try { 
			return file.listFiles();
		} catch (Exception ex) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error reading directory " + file.getAbsolutePath(), "Warning",
					javax.swing.JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

}
