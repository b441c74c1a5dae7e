package com.fr.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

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
	public void writeOutputStreamXML(OutputStream out) throws UnsupportedEncodingException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writeXML(writer);
		writer.flush();
	}
}
