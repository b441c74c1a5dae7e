/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

public class FieldID implements java.io.Serializable {
	private long value;

	public FieldID(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public boolean equals(Object obj) {
		return obj instanceof FieldID && ((FieldID) obj).value == value;
	}

	public int hashCode() {
		return (int) value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
