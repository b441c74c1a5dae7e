/*
 * Checks cell-name conversion, removal of blanks from formulas and image writing in the base
 * utilities.
 */
package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.fr.base.core.BaseCoreUtils;

public class BaseUtilsTest {
	@Test
	public void cellNamesConvertBothWays() {
		assertEquals(new ColumnRow(0, 0), BaseUtils.convertCellStringToColumnRow("A1"));
		// Dollar signs and case are ignored, and indexes are zero-based: AB is column 27 and row
		// 12 is index 11.
		assertEquals(new ColumnRow(27, 11), BaseUtils.convertCellStringToColumnRow("$ab$12"));
		assertEquals("AB12", BaseUtils.convertColumnRowToCellString(new ColumnRow(27, 11)));
		// convertIntToABC counts from 1, so 26 is Z and 27 is AA; AAA is 26*26+26+1 = 703.
		assertEquals("Z", BaseCoreUtils.convertIntToABC(26));
		assertEquals("AA", BaseCoreUtils.convertIntToABC(27));
		assertEquals(703, BaseCoreUtils.convertABCToInt("AAA"));
	}

	@Test
	public void nonCellTextGivesMinusOne() {
		// None of these is letters followed by a row of 1 or more, so each must give column and
		// row -1.
		String[] texts = { "12", "A", "A0", "1A", "SUM", "A1B" };
		for (int i = 0; i < texts.length; i++) {
			ColumnRow cr = BaseUtils.convertCellStringToColumnRow(texts[i]);
			assertEquals(texts[i], -1, cr.getRow());
			assertEquals(texts[i], -1, cr.getColumn());
		}
	}

	@Test
	public void eraseFormulaBlankKeepsQuotedText() {
		assertEquals("SUM(A1,B1)+\"a b\"+'c d'", BaseCoreUtils.eraseFormulaBlank(" SUM( A1 , B1 ) + \"a b\" + 'c d' "));
	}

	@Test
	public void reportImageIsWrittenAsJpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only checks that the written bytes decode as an image and keep the width of 4.
		BaseUtils.writeImage(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "jpg", out);
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertNotNull(read);
		assertEquals(4, read.getWidth());
	}
}
