package com.fr.design.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered actions and refreshes their enabled state.
 */
public class ActionManager {
	private static ActionManager actionManager = null;
	private List actionList = new ArrayList();

	public static ActionManager getActionManager() {
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		return actionManager;
	}

	public void registerAction(UpdateAction action) {
		if (!actionList.contains(action)) {
			actionList.add(action);
		}
	}

	/**
	 * Calls update() on every registered action.
	 */
	public void update() {
		for (int i = 0; i < actionList.size(); i++) {
			((UpdateAction) actionList.get(i)).update();
		}
	}
}
