/*
 * Holds a name and an image, set once at construction; no setter changes them afterwards.
 */
package com.fr.report.core;

import java.awt.Image;

/**
 * 工具栏按钮用的自选图片, 带按钮图标的名字.
 */
public class ToolbarIconNameImage {
	private String name;
	private Image image;

	public ToolbarIconNameImage(String name, Image image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		return image;
	}
}
