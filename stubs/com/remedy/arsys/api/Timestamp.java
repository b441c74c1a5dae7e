/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * A time in seconds since 1970.
 */
public class Timestamp implements java.io.Serializable {
	private long value;

	public Timestamp(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
