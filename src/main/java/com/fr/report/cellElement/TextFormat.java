package com.fr.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * The "text" cell format: a value is shown and read as plain text. One shared instance.
 */
public class TextFormat extends Format {
	private static final TextFormat INSTANCE = new TextFormat();

	private TextFormat() {
	}

	public static TextFormat getInstance() {
		return INSTANCE;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return toAppendTo.append(obj);
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	private Object readResolve() {
		return INSTANCE;
	}
}
