/*
 * Sorts server file nodes so folders come before files, each group ordered by name ignoring case.
 */
package com.fr.design.server;

import java.util.Comparator;

/**
 * Orders folders before files, each by name ignoring case.
 */
public class ServerFileNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		ServerFileNode node1 = (ServerFileNode) o1;
		ServerFileNode node2 = (ServerFileNode) o2;
		boolean isDir1 = node1.getFile().isDirectory();
		boolean isDir2 = node2.getFile().isDirectory();
		if (isDir1 != isDir2) {
			// A folder sorts first whatever its name: folder "lib" comes before file "a.cpt".
			return isDir1 ? -1 : 1;
		}
		// Within one kind, "a.cpt" precedes "B.cpt" because case is ignored.
		return node1.getFile().getName().compareToIgnoreCase(node2.getFile().getName());
	}
}
