/*
 * Stores doubles in an array that grows when full, with size counting the used slots; get and set
 * reject indexes at or past size, and clone copies the array.
 */
package com.fr.base.core.list;

import java.io.Serializable;

/**
 * A growable list of doubles.
 */
public class DoubleList implements Cloneable, Serializable {
	private double[] data = new double[10];
	private int size = 0;

	public DoubleList() {
	}

	public void add(double value) {
		if (size == data.length) {
			// The capacity starts at 10, so doubling never yields zero; for example, the 11th add
			// copies 10 values into a 20-slot array.
			double[] newData = new double[size * 2];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		data[size++] = value;
	}

	public double get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		return data[index];
	}

	public void set(int index, double value) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		data[index] = value;
	}

	public int size() {
		return size;
	}

	/**
	 * The sum of all values.
	 */
	public double toSum() {
		return toRangeSum(0, size);
	}

	/**
	 * The sum of the values from start to end (exclusive).
	 */
	public double toRangeSum(int start, int end) {
		double sum = 0;
		for (int i = start; i < end; i++) {
			sum += data[i];
		}
		return sum;
	}

	public double[] toArray() {
		double[] array = new double[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	public Object clone() throws CloneNotSupportedException {
		DoubleList list = (DoubleList) super.clone();
		// super.clone shares the array reference, so the array is copied to keep the two lists
		// independent.
		list.data = (double[]) data.clone();
		return list;
	}
}
