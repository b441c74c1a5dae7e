/*
 * Holds an int that can be changed in place, so every holder of the same instance sees each
 * setValue.
 */
package com.fr.report.core;

import java.io.Serializable;

/**
 * 可变的整数, 在多个对象间共享同一个值(如总页数).
 */
public class ObjectInteger implements Serializable {
	private int value;

	public ObjectInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
