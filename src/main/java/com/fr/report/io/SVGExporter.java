/*
 * Paints each report page into one Batik SVG document, shifting each page down so the pages stack
 * with an 8-pixel gap. The canvas is then sized to the widest page and the total height, and the
 * SVG is streamed to the output as UTF-8.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportPage;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * Exports the paginated pages of a report as one SVG image, the pages one below the other.
 */
public class SVGExporter extends AbstractExporter {

	private static final int PAGE_GAP = 8;

	public SVGExporter(OutputStream output) {
		super(output);
	}

	public void exportReport(Report report) throws Exception {
		exportReport(execute(report).generateReportPageIterator());
	}

	public void exportReport(Iterator reportPages) throws Exception {
		Document document = GenericDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null);
		SVGGraphics2D g2d = new SVGGraphics2D(document);
		double width = 0;
		double y = 0;
		while (reportPages.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPages.next();
			// The transform is saved and restored around each page, so each translate is measured
			// from the top and does not build on the previous page's shift.
			AffineTransform oldTransform = g2d.getTransform();
			g2d.translate(0, y);
			reportPage.paint(g2d);
			g2d.setTransform(oldTransform);
			width = Math.max(width, reportPage.getWidth());
			// y ends one gap past the last page: pages 100 and 200 high leave y = 100 + 8 + 200 +
			// 8 = 316.
			y += reportPage.getHeight() + PAGE_GAP;
		}
		// The trailing gap is removed, giving 308 for that example. With no pages, Math.max gives
		// a height of 0.
		g2d.setSVGCanvasSize(new Dimension((int) Math.ceil(width), (int) Math.ceil(Math.max(0, y - PAGE_GAP))));
		Writer writer = new OutputStreamWriter(output, "UTF-8");
		// The second argument asks Batik to write styles as CSS style attributes.
		g2d.stream(writer, true);
		writer.flush();
	}
}
