package com.fr.data.util;

import java.io.Serializable;

/**
 * A sort order: ASC, DESC or NONE (original order).
 */
public class SortOrder implements Serializable {
	public static final int ASC = 0;
	public static final int DESC = 1;
	public static final int NONE = 2;

	private int order;

	public SortOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
