package com.fr.design.gui2.editor;

import com.fr.base.BaseUtils;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.FloatElement;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JFileChooser;

/**
 * Replaces a float element's image with one chosen by the user.
 */
public class ImageFloatEditor extends AbstractFloatEditor {
	private Image image;

	public Object getFloatEditorValue() throws Exception {
		return image;
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		image = chooseImage(grid);
		finishEditing(image != null);
		return null;
	}

	/**
	 * Asks for an image file and reads it; null when cancelled.
	 */
	static Image chooseImage(Component parent) {
		JFileChooser chooser = new ImageFileChooser();
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null
				|| !chooser.getSelectedFile().isFile()) {
			return null;
		}
		return BaseUtils.readImage(chooser.getSelectedFile().getPath());
	}
}
