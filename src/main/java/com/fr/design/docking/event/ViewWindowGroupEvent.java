/*
 * Describes a change to a view window group, sent by the view window manager: a tool window added
 * to or removed from the group, or the group shown or hidden. ActionId codes those four actions.
 * Each event stores one action, the group, which is required, and optionally the tool window
 * involved. The group and window fields are transient, so they are not written when the event is
 * serialized.
 */
package com.fr.design.docking.event;

import com.fr.design.docking.impl.FRDockingViewWindow;
import com.fr.design.docking.impl.FRDockingViewWindowGroup;
import com.fr.design.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

/**
 * ViewWindowGroup事件，主要包括添加、删除、显示工具窗口等触发的事件
 */
public class ViewWindowGroupEvent extends EventObject {

	/** serialVersionUID */

	private static final long serialVersionUID = -6028203866456501444L;

	private ActionId actionId;

	private transient FRDockingViewWindowGroup viewWindowGroup;

	private transient FRDockingViewWindow viewWindow;

	public static class ActionId {
		private final int actionId;

		private ActionId(int actionId) {
			this.actionId = actionId;
		}

		/**
		 * 获得
		 *
		 * @return
		 */
		public int getAcitonId() {
			return actionId;
		}

		/** 工具添加 */
		public static final ActionId TOOL_ADDED = new ActionId(0);

		/** 工具删除 */
		public static final ActionId TOOL_REMOVED = new ActionId(1);

		/** 组显示 */
		public static final ActionId GROUP_SHOWED = new ActionId(2);

		/** 组隐藏 */
		public static final ActionId GROUP_HIDED = new ActionId(3);

		public boolean equals(Object otherObject) {
			if (this == otherObject) {
				return true;
			}

			if (otherObject == null) {
				return false;
			}

			if (getClass() != otherObject.getClass()) {
				return false;
			}

			ActionId other = (ActionId) otherObject;

			return actionId == other.getAcitonId();
		}
	}

	/**
	 * Leaves the tool window null, so getViewWindow returns null for events built here. A null
	 * group throws IllegalArgumentException.
	 */
	public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId,
			FRDockingViewWindowGroup viewWindowGroup) {
		super(source);

		if (viewWindowGroup == null) {
			throw new IllegalArgumentException("null viewWindowGroup");
		}

		this.actionId = actionId;
		this.viewWindow = null;
		this.viewWindowGroup = viewWindowGroup;
	}

	/**
	 * Also names the affected tool window, which may be null; the group is still required.
	 */
	public ViewWindowGroupEvent(FRDockingViewWindowManager source, ActionId actionId,
			FRDockingViewWindowGroup viewWindowGroup, FRDockingViewWindow viewWindow) {
		super(source);

		if (viewWindowGroup == null) {
			throw new IllegalArgumentException("null viewWindowGroup");
		}

		this.actionId = actionId;
		this.viewWindowGroup = viewWindowGroup;
		this.viewWindow = viewWindow;
	}

	/**
	 * 获得当前事件
	 *
	 * @return
	 */
	public ActionId getId() {
		return actionId;
	}

	/**
	 * 获得事件对应的ViewWindowGroup
	 *
	 * @return
	 */
	public FRDockingViewWindowGroup getViewWindowGroup() {
		return viewWindowGroup;
	}

	public FRDockingViewWindow getViewWindow() {
		return viewWindow;
	}

}
