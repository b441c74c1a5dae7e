package com.fr.data.source.sql;

import java.io.Serializable;

/**
 * A database table or view, by its (possibly schema-qualified) name.
 */
public class SQLTable implements Serializable {
	private String name;
	private String type;

	public SQLTable(String name) {
		this(name, "TABLE");
	}

	public SQLTable(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * TABLE or VIEW.
	 */
	public String getType() {
		return type;
	}

	public String toString() {
		return name;
	}
}
