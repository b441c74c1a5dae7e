package com.fr.design.filetree;

/**
 * The top node of a file tree: the path all other nodes are under.
 */
public class RootPathNode {

	private String path;

	public RootPathNode(String path) {
		this.path = path;
	}

	public String getName() {
		return path;
	}

	public String toString() {
		return path;
	}
}
