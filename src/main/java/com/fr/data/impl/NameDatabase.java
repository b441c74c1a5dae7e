/*
 * Resolves its name against the datasource manager on every call and forwards connections and
 * charset names to the database found. Its own charset settings serve only as a fallback when no
 * database matches.
 */
package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.DatasourceManager;

import java.sql.Connection;

/**
 * A reference by name to a database registered in the datasource manager.
 */
public class NameDatabase extends Database {

	public NameDatabase() {
	}

	public NameDatabase(String name) {
		setName(name);
	}

	/**
	 * The registered database of this name, or null.
	 */
	public Database getRealDatabase() {
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
			Database database = datasourceManager.getDatabase(i);
			// Other NameDatabase entries are skipped, so a reference never resolves to another
			// reference; the first match in index order wins.
			if (database != null && !(database instanceof NameDatabase)
					&& ComparatorUtils.equals(getName(), database.getName())) {
				return database;
			}
		}
		return null;
	}

	public Connection createConnection() throws Exception {
		Database database = getRealDatabase();
		if (database == null) {
			// Unlike the charset getters, an unresolved name is an error here.
			throw new Exception("No such database: " + getName());
		}
		return database.createConnection();
	}

	public String getOriginalCharsetName() {
		Database database = getRealDatabase();
		return database == null ? super.getOriginalCharsetName() : database.getOriginalCharsetName();
	}

	public String getNewCharsetName() {
		Database database = getRealDatabase();
		return database == null ? super.getNewCharsetName() : database.getNewCharsetName();
	}
}
