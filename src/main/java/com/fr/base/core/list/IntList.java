package com.fr.base.core.list;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of ints.
 */
public class IntList implements Serializable {
	private int[] data;
	private int size = 0;

	public IntList() {
		this(10);
	}

	private IntList(int capacity) {
		data = new int[capacity];
	}

	/**
	 * A list holding a copy of the array.
	 */
	public static IntList asList(int[] values) {
		IntList list = new IntList(values.length);
		for (int i = 0; i < values.length; i++) {
			list.add(values[i]);
		}
		return list;
	}

	/**
	 * Parses decimal ints separated by sep; blank parts are skipped.
	 */
	public static IntList toIntListDecimal(String text, char sep) {
		IntList list = new IntList();
		if (text == null) {
			return list;
		}
		String[] parts = com.fr.util.Utils.splitString(text, sep);
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.length() > 0) {
				list.add(Integer.parseInt(part));
			}
		}
		return list;
	}

	public void add(int value) {
		if (size == data.length) {
			int[] newData = new int[Math.max(10, size * 2)];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		data[size++] = value;
	}

	public int get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		return data[index];
	}

	public int size() {
		return size;
	}

	/**
	 * Removes the value at the index.
	 */
	public void remove(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public boolean contain(int value) {
		return indexOf(value) != -1;
	}

	/**
	 * Sorts ascending.
	 */
	public void sort() {
		Arrays.sort(data, 0, size);
	}

	/**
	 * Removes repeated neighbours (all repeats once the list is sorted).
	 */
	public void removeEqual() {
		if (size == 0) {
			return;
		}
		int last = 0;
		for (int i = 1; i < size; i++) {
			if (data[i] != data[last]) {
				data[++last] = data[i];
			}
		}
		size = last + 1;
	}
}
