/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

import java.io.File;
import java.util.List;

public class FieldFactory {

	/**
	 * The keys of the form's fields, in file order; none when fields.txt is older than the
	 * criteria's time.
	 */
	public static FieldKey[] find(ARServerUser context, FieldListCriteria criteria) throws ARException {
		context.verifyUser(null);
		File fieldsFile = new File(context.getFormDir(criteria.getSchema()), "fields.txt");
		if (criteria.getChangedSince() != null && fieldsFile.lastModified() / 1000 < criteria.getChangedSince().getValue()) {
			return new FieldKey[0];
		}
		List rows = context.readRows(fieldsFile);
		FieldKey[] keys = new FieldKey[rows.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = new FieldKey(criteria.getSchema(), new FieldID(Long.parseLong(((String[]) rows.get(i))[0].trim())));
		}
		return keys;
	}

	public static Field findByKey(ARServerUser context, FieldKey key, FieldCriteria criteria) throws ARException {
		context.verifyUser(null);
		List rows = context.readRows(new File(context.getFormDir(key.getSchema()), "fields.txt"));
		String[] row = (String[]) rows.get(indexOfField(rows, key.getSchema(), key.getFieldID()));
		return new Field(new NameID(row[1]), key.getFieldID());
	}

	/**
	 * The index of a field among the fields.txt lines.
	 */
	static int indexOfField(List rows, NameID schema, FieldID fieldID) throws ARException {
		for (int i = 0; i < rows.size(); i++) {
			if (Long.parseLong(((String[]) rows.get(i))[0].trim()) == fieldID.getValue()) {
				return i;
			}
		}
		throw new ARException("Field " + fieldID + " does not exist in form " + schema);
	}
}
