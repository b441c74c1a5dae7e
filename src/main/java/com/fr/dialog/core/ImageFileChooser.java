/*
 * A file chooser whose filter is built from the png, gif, jpg, jpeg and bmp extensions under a
 * localized "Image" description.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.design.gui.ChooseFileFilter;

import javax.swing.JFileChooser;

/**
 * A file chooser showing image files.
 */
public class ImageFileChooser extends JFileChooser {

	public ImageFileChooser() {
		setFileFilter(new ChooseFileFilter(new String[]{"png", "gif", "jpg", "jpeg", "bmp"}, Inter.getLocText("Image")));
	}
}
