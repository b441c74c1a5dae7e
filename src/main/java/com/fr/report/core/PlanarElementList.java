/*
 * Holds the elements of one row sorted by column; indexOfCol finds a column by binary search over
 * that order.
 */
package com.fr.report.core;

import java.util.ArrayList;

/**
 * 一行中的PlanarElement, 按列排序.
 */
public class PlanarElementList {
	ArrayList list = new ArrayList();

	public int size() {
		return list.size();
	}

	public PlanarElement get(int index) {
		return (PlanarElement) list.get(index);
	}

	int indexOfCol(int col) {
		int low = 0, high = list.size() - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			int c = get(mid).col;
			if (c < col) {
				low = mid + 1;
			} else if (c > col) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		// Example: columns [1, 4] searched for 3 end with low at 1 and high at 0 and return -2,
		// which means insertion point 1.
		return -(low + 1);
	}
}
