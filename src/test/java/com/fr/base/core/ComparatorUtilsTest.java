/*
 * Checks that ComparatorUtils compares and equates values of mixed types, null included.
 */
package com.fr.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class ComparatorUtilsTest {
	@Test
	public void compareAcrossTypes() {
		assertTrue(ComparatorUtils.compare(null, new Integer(1)) < 0);
		assertEquals(0, ComparatorUtils.compare(null, null));
		assertTrue(ComparatorUtils.compare(new Integer(10), new Double(9.5)) > 0);
		// A numeric string against a number compares as numbers, while two strings compare as
		// text, so "10" sorts before "9".
		assertTrue(ComparatorUtils.compare("10", new Integer(9)) > 0);
		assertTrue(ComparatorUtils.compare("10", "9") < 0);
		assertTrue(ComparatorUtils.compare(new Date(1000), new java.sql.Timestamp(2000)) < 0);
	}

	@Test
	public void equalsIsNullSafeAndNumeric() {
		assertTrue(ComparatorUtils.equals(null, null));
		assertFalse(ComparatorUtils.equals(null, "a"));
		assertTrue(ComparatorUtils.equals(new Integer(5), new Double(5.0)));
		// equals does not turn text into numbers.
		assertFalse(ComparatorUtils.equals("5", new Integer(5)));
	}
}
