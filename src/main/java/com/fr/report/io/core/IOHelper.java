package com.fr.report.io.core;

import com.fr.base.FRFont;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;

/**
 * CSS texts of fonts and borders for the HTML writers.
 */
public class IOHelper {

	private IOHelper() {
	}

	/**
	 * Returns the CSS of the font: family, size, weight, style, colour and underline.
	 */
	public static String createCSSFont(FRFont frFont) {
		StringBuffer sb = new StringBuffer();
		sb.append("font-family:'").append(frFont.getFamily()).append("';");
		sb.append("font-size:").append(frFont.getSize()).append("pt;");
		if ((frFont.getStyle() & Font.BOLD) != 0) {
			sb.append("font-weight:bold;");
		}
		if ((frFont.getStyle() & Font.ITALIC) != 0) {
			sb.append("font-style:italic;");
		}
		if (frFont.getForeground() != null) {
			sb.append("color:").append(Utils.javaColorToCSSColor(frFont.getForeground())).append(";");
		}
		if (frFont.getUnderline() != 0) {
			sb.append("text-decoration:underline;");
		}
		return sb.toString();
	}

	/**
	 * Returns the CSS of one border side (1 top, 2 left, 3 bottom, 4 right) in a line style.
	 */
	public static String createCSSBorder(int side, int borderStyle, Color color) {
		return createCSSBorder(side, borderStyle, color == null ? "#000000" : Utils.javaColorToCSSColor(color));
	}

	/**
	 * Returns the CSS of one border side with a CSS colour.
	 */
	public static String createCSSBorder(int side, int borderStyle, String cssColor) {
		String sideName = side == 1 ? "top" : side == 2 ? "left" : side == 3 ? "bottom" : "right";
		String width = borderStyle == 2 || borderStyle == 8 || borderStyle == 10 || borderStyle == 12 || borderStyle == 13 ? "2px"
				: borderStyle == 5 || borderStyle == 6 ? "3px" : "1px";
		String type = borderStyle == 6 ? "double" : borderStyle == 4 || borderStyle == 7 ? "dotted"
				: borderStyle == 3 || borderStyle >= 8 ? "dashed" : "solid";
		return "border-" + sideName + ":" + width + " " + type + " " + cssColor + ";";
	}
}
