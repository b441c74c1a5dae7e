package com.fr.design.actions.other;

import com.fr.design.actions.UndoableAction;

import java.awt.Point;

/**
 * Base of the row and column header actions: the header index clicked and where the click was.
 */
public abstract class AbstractColumnRowAction extends UndoableAction {
	private int index;
	private Point location;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
