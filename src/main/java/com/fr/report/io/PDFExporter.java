package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Exports the paginated pages of a report as a PDF document, one PDF page per report page.
 */
public class PDFExporter extends AbstractExporter {

	/**
	 * PDF points per report page pixel (pages are laid out at 96 pixels per inch).
	 */
	private static final double SCALE = 72.0 / 96.0;

	public PDFExporter(OutputStream output) {
		super(output);
	}

	public void exportReport(Report report) throws Exception {
		exportReport(execute(report).generateReportPageIterator());
	}

	public void exportReport(Iterator reportPages) throws Exception {
		Document document = new Document(PageSize.A4, 0, 0, 0, 0);
		PdfWriter writer = PdfWriter.getInstance(document, output);
		boolean opened = false;
		while (reportPages.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPages.next();
			float width = (float) (reportPage.getWidth() * SCALE);
			float height = (float) (reportPage.getHeight() * SCALE);
			document.setPageSize(new Rectangle(width, height));
			if (opened) {
				document.newPage();
			} else {
				document.open();
				opened = true;
			}
			PdfContentByte contentByte = writer.getDirectContent();
			Graphics2D g2d = contentByte.createGraphics(width, height);
			g2d.scale(SCALE, SCALE);
			reportPage.paint(g2d);
			g2d.dispose();
		}
		if (!opened) {
			document.open();
		}
		writer.setPageEmpty(false);
		document.close();
	}
}
