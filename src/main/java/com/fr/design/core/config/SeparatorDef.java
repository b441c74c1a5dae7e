package com.fr.design.core.config;

/**
 * A separator in a menu or toolbar definition.
 */
public class SeparatorDef {
	public static final SeparatorDef DEFAULT = new SeparatorDef();

	private SeparatorDef() {
	}
}
