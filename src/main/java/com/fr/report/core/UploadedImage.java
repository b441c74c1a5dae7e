/*
 * Serializable holder of a byte array, stored and returned as given, not copied.
 */
package com.fr.report.core;

import java.io.Serializable;

/**
 * 填报时上传的图片, 保存原始字节.
 */
public class UploadedImage implements Serializable {
	private byte[] bytes;

	public UploadedImage(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
