package com.fr.design.actions.core;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.InputEvent;

import javax.swing.KeyStroke;

/**
 * Helpers shared by the actions.
 */
public class ActionUtils {

	/**
	 * Enables the action only while a report frame is active.
	 */
	public static void checkContainReportEnabled(UpdateAction action) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		action.setEnabled(DesignerHelper.getReportFrame(designerFrame) != null);
	}

	/**
	 * The tooltip of a toolbar button: the action's name without a trailing "..." and its
	 * accelerator in brackets, e.g. "Save (Ctrl+S)".
	 */
	public static String createButtonToolTipText(UpdateAction action) {
		String name = action.getName();
		if (name == null) {
			return null;
		}
		if (name.endsWith("...")) {
			name = name.substring(0, name.length() - 3);
		}
		KeyStroke accelerator = action.getAccelerator();
		if (accelerator == null) {
			return name;
		}
		StringBuffer sb = new StringBuffer(name).append(" (");
		String modifiers = InputEvent.getModifiersExText(accelerator.getModifiers());
		if (modifiers.length() > 0) {
			sb.append(modifiers).append("+");
		}
		sb.append(java.awt.event.KeyEvent.getKeyText(accelerator.getKeyCode())).append(")");
		return sb.toString();
	}
}
