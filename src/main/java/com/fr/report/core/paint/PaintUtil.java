/*
 * Draws and measures cell contents with Java2D. paintCell paints the background, then the value
 * (formula result, painter, image or formatted text), then the borders. Text is split on newlines
 * and, for text style 0, wrapped character by character to the cell width.
 * analyzeCellElementPreferredHeight repeats that layout against an off-screen graphics to find a
 * row height.
 */
package com.fr.report.core.paint;

import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * 单元格内容的绘制和度量.
 */
public class PaintUtil {
	/**
	 * One-pixel off-screen image whose graphics gives font metrics without any visible component.
	 */
	private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private PaintUtil() {
	}

	/**
	 * 值的显示文本: 公式取结果, 有格式时按格式.
	 */
	public static String valueToText(Object value, Format format) {
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		// Images and painters draw themselves, so they have no text.
		if (value == null || value instanceof Image || value instanceof Painter) {
			return "";
		}
		if (format != null) {
			try {
				// Example: a number format given a String throws IllegalArgumentException, and the
				// plain toString is used instead.
				return format.format(value);
			} catch (IllegalArgumentException e) {
				// 值不合该格式时用原文本
			}
		}
		return value.toString();
	}

	/**
	 * 画单元格: 背景, 内容, 边框.
	 */
	public static void paintCell(Graphics2D g2d, double width, double height, Object value, Style style) {
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}
		// Background goes first and borders last, so the borders sit on top of the content.
		if (style.getBackground() != null) {
			style.getBackground().paint(g2d, new Rectangle2D.Double(0, 0, width, height));
		}
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		if (value instanceof Painter) {
			((Painter) value).paint(g2d, width, height, style);
		} else if (value instanceof Image) {
			// Drawn at the origin, unscaled; overflow is cut only by a clip already set.
			g2d.drawImage((Image) value, 0, 0, null);
		} else if (value != null) {
			paintCellStyleString(g2d, width, height, valueToText(value, style.getFormat()), style, false);
		}
		paintBorder(g2d, width, height, style);
	}

	/**
	 * 按样式的字体, 对齐和缩进画文本; 文本样式为0(自动换行)时按宽度折行.
	 */
	public static void paintCellStyleString(Graphics2D g2d, double width, double height, String text, Style style, boolean isPrint) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}
		FRFont font = style.getFRFont();
		g2d.setFont(font);
		g2d.setColor(font.getForeground() == null ? Color.black : font.getForeground());
		FontMetrics fm = g2d.getFontMetrics();
		// 2 pixels of padding on each side, matching the x offsets below.
		double textWidth = width - style.getLeftIndent() - style.getRightIndent() - 4;
		List lines = style.getTextStyle() == 0 ? lineWrap(text, fm, textWidth) : splitLines(text);
		double textHeight = lines.size() * fm.getHeight();
		double y;
		if (style.getVerticalAlignment() == SwingConstants.TOP) {
			y = 0;
		} else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
			y = height - textHeight;
		} else {
			// Example: height 30 and two lines of height 12 give y = 3.
			y = (height - textHeight) / 2;
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			int lineWidth = fm.stringWidth(line);
			double x;
			if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
				// Right and left alignment respect indent and padding; center uses the full width
				// and ignores indents.
				x = width - lineWidth - 2 - style.getRightIndent();
			} else if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
				x = (width - lineWidth) / 2;
			} else {
				x = 2 + style.getLeftIndent();
			}
			// First baseline is y plus ascent; each following line moves down one font height.
			float baseline = (float) (y + fm.getAscent() + i * fm.getHeight());
			g2d.drawString(line, (float) x, baseline);
			// Underline is drawn one pixel below the baseline across the measured line width.
			if (font.getUnderline() != 0) {
				g2d.draw(new Line2D.Double(x, baseline + 1, x + lineWidth, baseline + 1));
			}
		}
	}

	/**
	 * 单元格在给定宽度下显示全部内容所需的高度.
	 */
	public static double analyzeCellElementPreferredHeight(CellElement cellElement, double width) {
		Style style = cellElement.getStyle();
		String text = valueToText(cellElement.getValue(), style.getFormat());
		FontMetrics fm = MEASURE.getFontMetrics(style.getFRFont());
		List lines = style.getTextStyle() == 0
				? lineWrap(text, fm, width - style.getLeftIndent() - style.getRightIndent() - 4) : splitLines(text);
		// Empty text still counts as one line; 4 adds padding. Example: 3 lines at font height 15
		// give 49.
		return Math.max(1, lines.size()) * fm.getHeight() + 4;
	}

	private static List splitLines(String text) {
		List lines = new ArrayList();
		// The -1 limit keeps trailing empty parts, so "a\n" gives two lines.
		String[] parts = text.split("\n", -1);
		for (int i = 0; i < parts.length; i++) {
			lines.add(parts[i]);
		}
		return lines;
	}

	private static List lineWrap(String text, FontMetrics fm, double width) {
		List lines = new ArrayList();
		String[] parts = text.split("\n", -1);
		for (int p = 0; p < parts.length; p++) {
			String rest = parts[p];
			while (rest.length() > 0) {
				// Starting at one character means each line holds at least one, even when a single
				// character is wider than the width, so the loop always moves on.
				int end = 1;
				// Greedy: grows the line while the next longer prefix still fits.
				while (end < rest.length() && fm.stringWidth(rest.substring(0, end + 1)) <= width) {
					end++;
				}
				lines.add(rest.substring(0, end));
				rest = rest.substring(end);
			}
			// An empty paragraph produces no lines in the loop, so a blank line is added to keep
			// it.
			if (parts[p].length() == 0) {
				lines.add("");
			}
		}
		return lines;
	}

	private static void paintBorder(Graphics2D g2d, double width, double height, Style style) {
		Stroke oldStroke = g2d.getStroke();
		drawLine(g2d, style.getBorderTop(), style.getBorderTopColor(), 0, 0, width, 0);
		drawLine(g2d, style.getBorderLeft(), style.getBorderLeftColor(), 0, 0, 0, height);
		// Bottom and right edges sit at height-1 and width-1 so they stay inside the cell box.
		drawLine(g2d, style.getBorderBottom(), style.getBorderBottomColor(), 0, height - 1, width, height - 1);
		drawLine(g2d, style.getBorderRight(), style.getBorderRightColor(), width - 1, 0, width - 1, height);
		g2d.setStroke(oldStroke);
	}

	/**
	 * 线型按Excel的编号: 1细, 2中, 5粗, 3/8虚线, 7点线, 6双线.
	 */
	private static void drawLine(Graphics2D g2d, int lineStyle, Color color, double x1, double y1, double x2, double y2) {
		if (lineStyle == 0) {
			return;
		}
		// Style 5 is 3 px wide; 2, 8 and 12 are 2 px; all other styles are 1 px.
		float lineWidth = lineStyle == 5 ? 3f : (lineStyle == 2 || lineStyle == 8 || lineStyle == 12 ? 2f : 1f);
		float[] dash = null;
		if (lineStyle == 3 || lineStyle == 8) {
			dash = new float[]{4f, 2f};
		} else if (lineStyle == 7) {
			dash = new float[]{1f, 1f};
		}
		g2d.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f));
		g2d.setColor(color == null ? Color.black : color);
		g2d.draw(new Line2D.Double(x1, y1, x2, y2));
		if (lineStyle == 6) {
			double dx = y1 == y2 ? 0 : (x1 > 0 ? -2 : 2), dy = y1 == y2 ? (y1 > 0 ? -2 : 2) : 0;
			g2d.draw(new Line2D.Double(x1 + dx, y1 + dy, x2 + dx, y2 + dy));
		}
	}
}
