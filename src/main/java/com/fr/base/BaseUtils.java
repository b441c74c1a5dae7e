package com.fr.base;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;

/**
 * Helpers for images, resources, XML values and cell names.
 */
public class BaseUtils {
	private BaseUtils() {
	}

	/**
	 * The value of the attribute, or null when the element lacks it.
	 */
	public static String getAttrValue(Element element, String name) {
		if (element == null || !element.hasAttribute(name)) {
			return null;
		}
		return element.getAttribute(name);
	}

	/**
	 * The text (or CDATA) content of the element without surrounding white space, or null when
	 * it has none.
	 */
	public static String getElementValue(Element element) {
		if (element == null) {
			return null;
		}
		NodeList nodeList = element.getChildNodes();
		StringBuffer text = null;
		StringBuffer cdata = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (cdata == null) {
					cdata = new StringBuffer();
				}
				cdata.append(node.getNodeValue());
			} else if (node.getNodeType() == Node.TEXT_NODE) {
				if (text == null) {
					text = new StringBuffer();
				}
				text.append(node.getNodeValue());
			}
		}
		if (cdata != null) {
			return cdata.toString();
		}
		return text == null ? null : text.toString().trim();
	}

	/**
	 * Parses a cell name like "A1" or "$B$12" (0-based result); column and row are -1 when the
	 * text is not a cell name.
	 */
	public static ColumnRow convertCellStringToColumnRow(String cellString) {
		ColumnRow columnRow = new ColumnRow();
		if (cellString == null) {
			return columnRow;
		}
		String text = cellString.trim().replace("$", "");
		int i = 0;
		while (i < text.length() && Character.isLetter(text.charAt(i)) && text.charAt(i) < 128) {
			i++;
		}
		if (i == 0 || i == text.length()) {
			return columnRow;
		}
		for (int j = i; j < text.length(); j++) {
			if (!Character.isDigit(text.charAt(j))) {
				return columnRow;
			}
		}
		int row;
		try {
			row = Integer.parseInt(text.substring(i)) - 1;
		} catch (NumberFormatException e) {
			return columnRow;
		}
		if (row < 0) {
			return columnRow;
		}
		columnRow.setColumn(BaseCoreUtils.convertABCToInt(text.substring(0, i)) - 1);
		columnRow.setRow(row);
		return columnRow;
	}

	/**
	 * The "A1" name of the cell.
	 */
	public static String convertColumnRowToCellString(ColumnRow columnRow) {
		return columnRow.toSheetString();
	}

	/**
	 * Opens a classpath resource; the path may start with "/" or not. Null when absent.
	 */
	public static InputStream readResource(String path) {
		URL url = getResourceURL(path);
		if (url == null) {
			return null;
		}
		try {
			return url.openStream();
		} catch (IOException e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	private static URL getResourceURL(String path) {
		if (path == null) {
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		return BaseUtils.class.getClassLoader().getResource(name);
	}

	/**
	 * The icon at the classpath path, or null when absent.
	 */
	public static Icon readIcon(String path) {
		URL url = getResourceURL(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * The image at a classpath path, or else at that file path; null when neither exists.
	 */
	public static Image readImage(String path) {
		URL url = getResourceURL(path);
		try {
			if (url == null) {
				File file = new File(path);
				if (!file.exists()) {
					return null;
				}
				url = file.toURI().toURL();
			}
			return ImageIO.read(url);
		} catch (IOException e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	/**
	 * Reads an image (as a BufferedImage) from the stream.
	 */
	public static Image readImage(InputStream in) {
		try {
			BufferedImage image = ImageIO.read(in);
			if (image == null) {
				throw new RuntimeException("Unsupported image data");
			}
			return image;
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Writes the image in the format ("png", "gif", "jpg"...).
	 */
	public static void writeImage(Image image, String format, OutputStream out) throws IOException {
		BufferedImage buffered;
		boolean jpeg = "jpg".equalsIgnoreCase(format) || "jpeg".equalsIgnoreCase(format);
		if (image instanceof BufferedImage && !(jpeg && ((BufferedImage) image).getColorModel().hasAlpha())) {
			buffered = (BufferedImage) image;
		} else {
			ImageIcon icon = new ImageIcon(image);
			buffered = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
					jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
			buffered.getGraphics().drawImage(image, 0, 0, jpeg ? Color.WHITE : null, null);
		}
		if (!ImageIO.write(buffered, format, out)) {
			throw new IOException("No " + format + " writer for the image");
		}
	}
}
