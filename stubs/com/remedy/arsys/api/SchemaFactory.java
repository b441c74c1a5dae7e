/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchemaFactory {

	/**
	 * The forms (folders holding fields.txt) in name order, changed since the criteria's time.
	 */
	public static SchemaKey[] find(ARServerUser context, SchemaListCriteria criteria) throws ARException {
		context.verifyUser(null);
		File[] dirs = context.getDataDir().listFiles();
		Arrays.sort(dirs);
		List keys = new ArrayList();
		for (int i = 0; i < dirs.length; i++) {
			File fieldsFile = new File(dirs[i], "fields.txt");
			if (fieldsFile.isFile() && (criteria.getChangedSince() == null
					|| dirs[i].lastModified() / 1000 >= criteria.getChangedSince().getValue())) {
				keys.add(new SchemaKey(new NameID(dirs[i].getName())));
			}
		}
		return (SchemaKey[]) keys.toArray(new SchemaKey[keys.size()]);
	}

	public static Schema findByKey(ARServerUser context, SchemaKey key, SchemaCriteria criteria) throws ARException {
		context.verifyUser(null);
		context.getFormDir(key.getName());
		return new Schema(key.getName());
	}
}
