/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * Which entries of a form to list: from firstRetrieve (0-based), at most maxLimit (0: no limit).
 */
public class EntryListCriteria {
	private NameID schemaID;
	private int firstRetrieve;
	private int maxLimit;

	public NameID getSchemaID() {
		return schemaID;
	}

	public void setSchemaID(NameID schemaID) {
		this.schemaID = schemaID;
	}

	public int getFirstRetrieve() {
		return firstRetrieve;
	}

	public void setFirstRetrieve(int firstRetrieve) {
		this.firstRetrieve = firstRetrieve;
	}

	public int getMaxLimit() {
		return maxLimit;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}
}
