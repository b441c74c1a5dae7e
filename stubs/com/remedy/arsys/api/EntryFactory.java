/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

import java.io.File;
import java.util.List;

public class EntryFactory {

	/**
	 * The entries of the criteria's form from firstRetrieve on, at most maxLimit (0: all), each
	 * with the fields asked for in entryCriteria (all when none). numMatches[0], when given,
	 * receives the number of entries of the form. Empty texts are null values; INTEGER and REAL
	 * fields give numbers.
	 */
	public static Entry[] findObjects(ARServerUser context, EntryListCriteria criteria, EntryCriteria entryCriteria,
			boolean useLocale, int[] numMatches) throws ARException {
		context.verifyUser(null);
		File formDir = context.getFormDir(criteria.getSchemaID());
		List fields = context.readRows(new File(formDir, "fields.txt"));
		List rows = context.readRows(new File(formDir, "entries.txt"));
		EntryListFieldInfo[] infos = entryCriteria == null ? null : entryCriteria.getEntryListFieldInfo();
		int[] fieldIndexes = new int[infos == null ? fields.size() : infos.length];
		for (int f = 0; f < fieldIndexes.length; f++) {
			fieldIndexes[f] = infos == null ? f : FieldFactory.indexOfField(fields, criteria.getSchemaID(), infos[f].getFieldID());
		}
		int start = Math.min(Math.max(criteria.getFirstRetrieve(), 0), rows.size());
		int end = criteria.getMaxLimit() > 0 ? (int) Math.min(rows.size(), (long) start + criteria.getMaxLimit()) : rows.size();
		Entry[] entries = new Entry[end - start];
		for (int r = start; r < end; r++) {
			String[] row = (String[]) rows.get(r);
			EntryItem[] items = new EntryItem[fieldIndexes.length];
			for (int f = 0; f < items.length; f++) {
				String[] field = (String[]) fields.get(fieldIndexes[f]);
				String text = fieldIndexes[f] < row.length ? row[fieldIndexes[f]] : "";
				items[f] = new EntryItem(new FieldID(Long.parseLong(field[0].trim())), new Value(toValue(text, field.length > 2 ? field[2].trim() : "CHAR")));
			}
			entries[r - start] = new Entry(items);
		}
		if (numMatches != null && numMatches.length > 0) {
			numMatches[0] = rows.size();
		}
		return entries;
	}

	private static Object toValue(String text, String type) throws ARException {
		if (text.length() == 0) {
			return null;
		}
		try {
			if ("INTEGER".equalsIgnoreCase(type)) {
				return Integer.valueOf(text.trim());
			} else if ("REAL".equalsIgnoreCase(type)) {
				return Double.valueOf(text.trim());
			}
		} catch (NumberFormatException e) {
			throw new ARException("Bad " + type + " value: " + text);
		}
		return text;
	}
}
