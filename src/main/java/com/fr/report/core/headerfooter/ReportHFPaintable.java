/*
 * Paints one page's header or footer. Each of the left, center and right texts gets its page
 * tokens replaced, then is drawn across the same width by height box with its own horizontal
 * alignment.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.Style;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.paint.PaintUtil;

import java.awt.Graphics2D;
import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * 一页的页眉或页脚: 左中右三段文本, 其中的$$page_number和$$totalPage_number换成页码和总页数.
 */
public class ReportHFPaintable implements Serializable {
	private ReportHF reportHF;
	private double width;
	private double height;
	private int pageNumber;
	/**
	 * Shared holder for the total page count, read only when painting, so it may still change
	 * after construction.
	 */
	private ObjectInteger numberOfPage;

	public ReportHFPaintable(ReportHF reportHF, double width, double height, int pageNumber, ObjectInteger numberOfPage) {
		this.reportHF = reportHF;
		this.width = width;
		this.height = height;
		this.pageNumber = pageNumber;
		this.numberOfPage = numberOfPage;
	}

	/**
	 * Lets the total be supplied after the object is built.
	 */
	public void setNumberOfPage(ObjectInteger numberOfPage) {
		this.numberOfPage = numberOfPage;
	}

	/**
	 * 页码替换后的文本.
	 */
	private String toText(String content) {
		if (content == null) {
			return "";
		}
		// \Q..\E makes '$' literal; a null holder gives a total of 0. The numbers contain no '$'
		// or '\', so they are safe as replacement strings.
		return content.replaceAll("\\Q$$totalPage_number\\E", String.valueOf(numberOfPage == null ? 0 : numberOfPage.getValue()))
				.replaceAll("\\Q$$page_number\\E", String.valueOf(pageNumber));
	}

	public void paint(Graphics2D g2d) {
		if (reportHF == null) {
			return;
		}
		paintPart(g2d, reportHF.getLeftContent(), SwingConstants.LEFT);
		paintPart(g2d, reportHF.getCenterContent(), SwingConstants.CENTER);
		paintPart(g2d, reportHF.getRightContent(), SwingConstants.RIGHT);
	}

	private void paintPart(Graphics2D g2d, String content, int alignment) {
		// Cloned so the shared DEFAULT_STYLE is not changed.
		Style style = (Style) Style.DEFAULT_STYLE.clone();
		style.setHorizontalAlignment(alignment);
		// Any text style other than 0 splits only on newlines, so header lines are never wrapped.
		style.setTextStyle(1);
		PaintUtil.paintCellStyleString(g2d, width, height, toText(content), style, true);
	}
}
