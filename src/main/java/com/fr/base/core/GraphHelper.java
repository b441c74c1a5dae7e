package com.fr.base.core;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Iterator;

import javax.print.PrintService;
import javax.swing.JLabel;

import com.fr.report.ReportPage;

/**
 * Drawing with double coordinates, line styles and image loading.
 * Line styles follow the border codes of Style: 1 thin, 2 medium, 3 dashed, 4 hair, 5 thick,
 * 6 double, 7 dotted, 8 medium dashed, 9 dash dot, 10 medium dash dot, 11 dash dot dot,
 * 12 medium dash dot dot, 13 slanted dash dot.
 */
public class GraphHelper {
	private static final Component COMPONENT = new JLabel();
	private static Graphics2D fontGraphics;

	private GraphHelper() {
	}

	/**
	 * Waits until the image is fully loaded.
	 */
	public static void waitForImage(Image image) {
		if (image == null) {
			return;
		}
		MediaTracker tracker = new MediaTracker(COMPONENT);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The metrics of the font, without a screen.
	 */
	public static synchronized FontMetrics getFontMetrics(Font font) {
		if (fontGraphics == null) {
			fontGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		}
		return fontGraphics.getFontMetrics(font);
	}

	public static void drawString(Graphics g, String text, double x, double y) {
		((Graphics2D) g).drawString(text, (float) x, (float) y);
	}

	public static void draw(Graphics g, Shape shape) {
		((Graphics2D) g).draw(shape);
	}

	public static void drawRect(Graphics g, double x, double y, double width, double height) {
		((Graphics2D) g).draw(new Rectangle2D.Double(x, y, width, height));
	}

	public static void fillRect(Graphics g, double x, double y, double width, double height) {
		((Graphics2D) g).fill(new Rectangle2D.Double(x, y, width, height));
	}

	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2) {
		((Graphics2D) g).draw(new Line2D.Double(x1, y1, x2, y2));
	}

	/**
	 * Draws a line in the style (see the class comment); 0 draws nothing.
	 */
	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2, int lineStyle) {
		if (lineStyle == 0) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Stroke oldStroke = g2d.getStroke();
		g2d.setStroke(getStroke(lineStyle));
		if (lineStyle == 6) {
			double dx = y1 == y2 ? 0 : 1;
			double dy = y1 == y2 ? 1 : 0;
			g2d.draw(new Line2D.Double(x1 - dx, y1 - dy, x2 - dx, y2 - dy));
			g2d.draw(new Line2D.Double(x1 + dx, y1 + dy, x2 + dx, y2 + dy));
		} else {
			g2d.draw(new Line2D.Double(x1, y1, x2, y2));
		}
		g2d.setStroke(oldStroke);
	}

	/**
	 * The stroke of a line style.
	 */
	private static Stroke getStroke(int lineStyle) {
		switch (lineStyle) {
		case 2:
			return new BasicStroke(2f);
		case 3:
			return dash(1f, new float[] { 4, 2 });
		case 4:
			return dash(1f, new float[] { 1, 1 });
		case 5:
			return new BasicStroke(3f);
		case 7:
			return dash(1f, new float[] { 1, 2 });
		case 8:
			return dash(2f, new float[] { 6, 3 });
		case 9:
			return dash(1f, new float[] { 6, 2, 2, 2 });
		case 10:
		case 13:
			return dash(2f, new float[] { 6, 2, 2, 2 });
		case 11:
			return dash(1f, new float[] { 6, 2, 2, 2, 2, 2 });
		case 12:
			return dash(2f, new float[] { 6, 2, 2, 2, 2, 2 });
		default:
			return new BasicStroke(1f);
		}
	}

	private static Stroke dash(float width, float[] pattern) {
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, pattern, 0f);
	}

	/**
	 * Prints the ReportPages on the default printer, after the print dialog when asked.
	 */
	public static void print(Iterator reportPages, boolean showDialog) throws PrinterException {
		print(reportPages, showDialog, null);
	}

	/**
	 * Prints the ReportPages on the named printer (the default one for null), after the print
	 * dialog when asked. Each page is printed at its own size, one pixel to a point.
	 */
	public static void print(Iterator reportPages, boolean showDialog, String printerName) throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printerName != null) {
			PrintService[] services = PrinterJob.lookupPrintServices();
			PrintService service = null;
			for (int i = 0; i < services.length; i++) {
				if (services[i].getName().equals(printerName)) {
					service = services[i];
				}
			}
			if (service == null) {
				throw new PrinterException("No printer named " + printerName);
			}
			job.setPrintService(service);
		}
		job.setPageable(createBook(reportPages, 1));
		if (showDialog && !job.printDialog()) {
			return;
		}
		job.print();
	}

	/**
	 * The ReportPages to print, each on paper of its own size, its pixels scaled by the given
	 * factor to points.
	 */
	public static Book createBook(Iterator reportPages, final double scale) {
		Book book = new Book();
		while (reportPages.hasNext()) {
			final ReportPage page = (ReportPage) reportPages.next();
			PageFormat format = new PageFormat();
			Paper paper = new Paper();
			double width = Math.min(page.getWidth(), page.getHeight()) * scale;
			double height = Math.max(page.getWidth(), page.getHeight()) * scale;
			paper.setSize(width, height);
			paper.setImageableArea(0, 0, width, height);
			format.setPaper(paper);
			format.setOrientation(page.getWidth() > page.getHeight() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
			book.append(new Printable() {
				public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
					g2d.scale(scale, scale);
					page.paint(g2d);
					return PAGE_EXISTS;
				}
			}, format);
		}
		return book;
	}
}
