/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * Which fields of the entries to retrieve; the array is read when the entries are fetched.
 */
public class EntryCriteria {
	private EntryListFieldInfo[] entryListFieldInfo;

	public void setEntryListFieldInfo(EntryListFieldInfo[] entryListFieldInfo) {
		this.entryListFieldInfo = entryListFieldInfo;
	}

	public EntryListFieldInfo[] getEntryListFieldInfo() {
		return entryListFieldInfo;
	}
}
