package com.fr.report.painter;

import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.report.core.paint.PaintUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints a text as a barcode filling the cell; a text the barcode type can't encode is painted as
 * plain text. The type is a BarcodeAttr type: an index in FORMATS.
 */
public class BarcodePainter implements Painter {
	public static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
			BarcodeFormat.EAN_13, BarcodeFormat.QR_CODE, BarcodeFormat.PDF_417};

	private int type;
	private String text;

	public BarcodePainter(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		int w = (int) width;
		int h = (int) height;
		BitMatrix matrix = null;
		if (w > 0 && h > 0 && text.length() > 0) {
			try {
				matrix = new MultiFormatWriter().encode(text, FORMATS[type >= 0 && type < FORMATS.length ? type : 0], w, h);
			} catch (Exception e) {
				// not encodable by this type: painted as text below
			}
		}
		if (matrix == null) {
			PaintUtil.paintCellStyleString((Graphics2D) g, width, height, text, style, false);
			return;
		}
		g.setColor(Color.black);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					g.fillRect(x, y, 1, 1);
				}
			}
		}
	}
}
