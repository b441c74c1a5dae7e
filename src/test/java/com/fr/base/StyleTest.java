/*
 * Checks that a Style survives writing to XML and reading back, including a later change of
 * format, and that cloning a Style gives the copy its own font.
 */
package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.fr.base.background.ColorBackground;

public class StyleTest {
	@Test
	public void xmlRoundTripKeepsEverything() throws Exception {
		Style style = new Style();
		FRFont font = new FRFont("Serif", Font.BOLD | Font.ITALIC, 14);
		font.setForeground(Color.blue);
		font.setUnderline(1);
		style.setFRFont(font);
		style.setFormat(new DecimalFormat("#,##0.00"));
		style.setBackground(new ColorBackground(new Color(10, 20, 30)));
		style.setBorderTop(2);
		style.setBorderRightColor(Color.red);
		style.setHorizontalAlignment(4);
		style.setTextStyle(1);

		Style read = new Style();
		read.readXML(toElement(style));
		// Equality covers the whole style, and the font is also compared on its own.
		assertEquals(style, read);
		assertEquals(font, read.getFRFont());

		// Rereading into the same Style must replace the number format with the date format.
		style.setFormat(new SimpleDateFormat("yyyy/MM/dd"));
		read.readXML(toElement(style));
		assertEquals("yyyy/MM/dd", ((SimpleDateFormat) read.getFormat()).toPattern());
	}

	@Test
	public void cloneOwnsItsFont() {
		Style style = new Style();
		Style copy = (Style) style.clone();
		// Changing the copy's underline must leave the original at 0.
		copy.getFRFont().setUnderline(1);
		assertNotSame(style.getFRFont(), copy.getFRFont());
		assertEquals(0, style.getFRFont().getUnderline());
	}

	/**
	 * Serializes through writeXML into a string and parses it back with a DOM builder, then hands
	 * readXML the root element.
	 */
	private static Element toElement(XMLable xmlable) throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		xmlable.writeXML(writer);
		writer.flush();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement();
	}
}
