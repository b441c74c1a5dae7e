/*
 * Pairs a condition with the display text of its group; both are fixed at construction and only
 * read afterwards.
 */
package com.fr.report.painter.core;

import com.fr.data.condition.Condition;

/**
 * 自定义分组中的一组: 满足条件的值都显示为display.
 */
public class ConditionGroup {
	private String display;
	private Condition condition;

	public ConditionGroup(String display, Condition condition) {
		this.display = display;
		this.condition = condition;
	}

	public String getDisplay() {
		return display;
	}

	public Condition getCondition() {
		return condition;
	}
}
