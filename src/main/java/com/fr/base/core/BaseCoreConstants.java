package com.fr.base.core;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Core constants.
 */
public class BaseCoreConstants {
	private static Image defaultImage;

	private BaseCoreConstants() {
	}

	/**
	 * The image shown for image data that can't be read: a small blank image.
	 */
	public static synchronized Image getDefaultImage() {
		if (defaultImage == null) {
			defaultImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		}
		return defaultImage;
	}
}
