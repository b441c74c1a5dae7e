/*
 * Reports manager-level changes, coded by ActionId: a tool window registered or unregistered, or a
 * group added or removed. Each constructor fills exactly one of the two payloads, the tool window
 * or the group, and the getter for the other returns null. Both payloads are transient.
 */
package com.fr.design.docking.event;

import com.fr.design.docking.impl.FRDockingViewWindow;
import com.fr.design.docking.impl.FRDockingViewWindowGroup;
import com.fr.design.docking.impl.FRDockingViewWindowManager;

import java.util.EventObject;

/**
 * ViewWindowManager事件，主要包括添加、删除工具窗口等触发的事件
 */
public class ViewWindowManagerEvent extends EventObject {

	/** serialVersionUID */
	private static final long serialVersionUID = 1719383277615714309L;

	private final ActionId actionId;

	/**
	 * ViewWindowManager事件的标识
	 */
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

		/** 注册工具 */
		public static final ActionId TOOL_REGISTERED = new ActionId(0);

		/** 注销工具 */
		public static final ActionId TOOL_UNREGISTERED = new ActionId(1);

		/** 添加组 */
		public static final ActionId GROUP_ADDED = new ActionId(2);

		/** 删除组 */
		public static final ActionId GROUP_REMOVED = new ActionId(3);

		/**
		 * Equality is by integer code, as in the other ActionId types.
		 */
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
	 * Left null when the event is built with a group, just as the group field stays null when the
	 * event is built with a tool window.
	 */
	private transient FRDockingViewWindow viewWindow = null;
	private transient FRDockingViewWindowGroup viewWindowGroup = null;

	/**
	 * Unlike the group event, this constructor does not check either payload for null; only
	 * EventObject rejects a null source.
	 */
	public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId, FRDockingViewWindow viewWindow) {
		super(source);
		this.actionId = actionId;
		this.viewWindow = viewWindow;
	}

	public ViewWindowManagerEvent(FRDockingViewWindowManager source, ActionId actionId,
			FRDockingViewWindowGroup viewWindowGroup) {
		super(source);
		this.actionId = actionId;
		this.viewWindowGroup = viewWindowGroup;
	}

	/**
	 * 获得当前事件
	 *
	 * @return
	 */
	public ActionId getId() {
		return actionId;
	}

	public FRDockingViewWindow getViewWindow() {
		return viewWindow;
	}

	public FRDockingViewWindowGroup getViewWindowGroup() {
		return viewWindowGroup;
	}
}
