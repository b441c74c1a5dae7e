package com.fr.data.core;

import com.fr.base.FRContext;
import com.fr.data.impl.Database;

import java.sql.Connection;

/**
 * Stands for the datasource manager's default database, whichever it is when a connection is made.
 */
public class DefaultDatabase extends Database {

	public Connection createConnection() throws Exception {
		Database database = FRContext.getFRContext().getDatasourceManager().getDefaultDatabase();
		if (database == null || database instanceof DefaultDatabase) {
			throw new Exception("No default database.");
		}
		return database.createConnection();
	}
}
