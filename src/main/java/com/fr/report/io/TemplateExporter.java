/*
 * Writes an XML declaration and a Report root element giving the XML version and the report's
 * class name. The report writes its own content inside that root.
 */
package com.fr.report.io;

import com.fr.report.Report;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes a report as a template file (.cpt, UTF-8 XML); the stream is closed when done.
 */
public class TemplateExporter {
	public static final String XML_VERSION = "1.0";

	private OutputStream output;

	public TemplateExporter(OutputStream output) {
		this.output = output;
	}

	public void exportReport(Report report) throws Exception {
		// The PrintWriter wraps the caller's stream, so closing it below also closes that stream.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"));
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.println("<Report xmlVersion=\"" + XML_VERSION + "\" class=\"" + report.getClass().getName() + "\">");
		report.writeXML(writer);
		writer.println("</Report>");
		writer.close();
		// PrintWriter does not throw on write errors, so its error flag is checked after closing
		// and any failure is turned into an IOException.
		if (writer.checkError()) {
			throw new IOException("Failed to write the template.");
		}
	}
}
