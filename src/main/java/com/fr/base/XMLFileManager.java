package com.fr.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.logging.Level;

import com.fr.base.core.BaseCoreUtils;

/**
 * A settings holder saved as one XML file.
 */
public abstract class XMLFileManager implements XMLable {
	/**
	 * Parses the stream and reads the settings from its root element.
	 */
	public void readInputStreamXML(InputStream in) throws Exception {
		readXML(BaseCoreUtils.parseXML(in).getDocumentElement());
	}

	/**
	 * Writes the settings as a UTF-8 XML document.
	 */
	public void writeOutputStreamXML(OutputStream out) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writeXML(writer);
		writer.flush();
		if (writer.checkError()) {
			throw new IOException("Failed to write XML output.");
		}
	}

	/**
	 * Reads the file; a missing file leaves the settings as they are, a failure is logged.
	 */
	public void readXMLFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			InputStream input = new FileInputStream(file);
			try {
				readInputStreamXML(input);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}

	/**
	 * Writes the file, making its folder first; a failure is logged.
	 */
	public void writeXMLFile(File file) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream output = new FileOutputStream(file);
			try {
				writeOutputStreamXML(output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}
}
