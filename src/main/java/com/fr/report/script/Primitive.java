/*
 * A singleton null marker that prints as an empty string; readResolve makes deserialized copies
 * return NULL itself.
 */
package com.fr.report.script;

import java.io.Serializable;

/**
 * 基本类型
 */
public class Primitive implements Serializable {
	private Primitive() {
	}

	public final static Primitive NULL = new Primitive();

	// 反序列化时保持单例
	private Object readResolve() {
		return NULL;
	}

	public String toString() {
		return "";
	}
}
