package com.fr.base.core;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Base64;

import org.w3c.dom.Element;

import com.fr.base.BaseUtils;

/**
 * XML forms of objects: an image is an Image element holding its PNG data in Base64.
 */
public class ObjectXML {
	private ObjectXML() {
	}

	/**
	 * Reads the image of an Image element; null when it holds none.
	 */
	public static Image readImage(Element element) {
		String data = BaseUtils.getElementValue(element);
		if (data == null || data.trim().length() == 0) {
			return null;
		}
		return BaseUtils.readImage(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data.trim())));
	}

	/**
	 * Writes the image as an Image element.
	 */
	public static void writeImage(PrintWriter writer, Image image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			BaseUtils.writeImage(image, "png", out);
		} catch (IOException e) {
			FRCoreContext.log(e);
			return;
		}
		writer.println("<Image>" + Base64.getEncoder().encodeToString(out.toByteArray()) + "</Image>");
	}
}
