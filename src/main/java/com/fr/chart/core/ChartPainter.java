package com.fr.chart.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.chart.Chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A bar chart of a list of numbers, under its title.
 */
public class ChartPainter extends Chart {
	private double[] values = new double[0];

	public ChartPainter() {
	}

	public void setValues(double[] values) {
		this.values = values == null ? new double[0] : values;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.black);
		int titleHeight = g2d.getFontMetrics().getHeight();
		g2d.drawString(getTitle(), (float) ((width - g2d.getFontMetrics().stringWidth(getTitle())) / 2), titleHeight);
		double top = titleHeight + 4;
		double plotHeight = height - top - 4;
		g2d.draw(new Rectangle2D.Double(2, top, width - 4, plotHeight));
		double max = 0;
		for (int i = 0; i < values.length; i++) {
			max = Math.max(max, Math.abs(values[i]));
		}
		if (values.length == 0 || max == 0) {
			return;
		}
		double barWidth = (width - 4) / values.length;
		for (int i = 0; i < values.length; i++) {
			double barHeight = Math.abs(values[i]) / max * (plotHeight - 4);
			g2d.setColor(values[i] < 0 ? Color.red : new Color(70, 110, 190));
			g2d.fill(new Rectangle2D.Double(2 + i * barWidth + barWidth * 0.15, top + plotHeight - barHeight,
					barWidth * 0.7, barHeight));
		}
	}

	public void readXML(Element element) {
		super.readXML(element);
		String text = BaseUtils.getAttrValue(getChildElement(element, "ChartValues"), "values");
		setValues(parseValues(text));
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.println("<ChartValues values=\"" + valuesText() + "\"/>");
	}

	/**
	 * The values as text, separated by commas.
	 */
	public String valuesText() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buf.append(',');
			}
			buf.append(values[i]);
		}
		return buf.toString();
	}

	/**
	 * Reads numbers separated by commas; throws NumberFormatException on anything else.
	 */
	public static double[] parseValues(String text) {
		if (text == null || text.trim().length() == 0) {
			return new double[0];
		}
		String[] parts = text.split(",");
		double[] result = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Double.parseDouble(parts[i].trim());
		}
		return result;
	}

	public Object clone() throws CloneNotSupportedException {
		ChartPainter cloned = (ChartPainter) super.clone();
		cloned.values = (double[]) values.clone();
		return cloned;
	}
}
