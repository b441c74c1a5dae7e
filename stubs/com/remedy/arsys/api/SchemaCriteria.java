/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

public class SchemaCriteria {
	private boolean retrieveAll;

	public void setRetrieveAll(boolean retrieveAll) {
		this.retrieveAll = retrieveAll;
	}

	public boolean isRetrieveAll() {
		return retrieveAll;
	}
}
