/*
 * Listens to internal frame property changes and keeps the menu bar's MDI buttons bound to the
 * right frame. Only maximize, select, close and closable changes are handled; the button group is
 * looked up in DesignerContext under the designer frame's menu bar, and the event is dropped when
 * the frame or the group is not there.
 */
package com.fr.design.mdi;

import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;

/**
 * Keeps the menu bar's MDI buttons in step with the selected and maximized state of the desktop's
 * frames.
 */
public class MDIFramePropertyChangeListener implements PropertyChangeListener {

	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		// "closable" is handled too, so the close button's visibility follows a change of that
		// property.
		if (!JInternalFrame.IS_MAXIMUM_PROPERTY.equals(name) && !JInternalFrame.IS_SELECTED_PROPERTY.equals(name)
				&& !JInternalFrame.IS_CLOSED_PROPERTY.equals(name) && !"closable".equals(name)) {
			return;
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		// The button group is stored in DesignerContext with the menu bar as key; without one
		// there is nothing to update.
		MDIButtonGroups buttonGroups = (MDIButtonGroups) DesignerContext.getValue(designerFrame.getJMenuBar());
		if (buttonGroups == null) {
			return;
		}
		JInternalFrame frame = (JInternalFrame) evt.getSource();
		// A selected open frame is passed directly; setFrame still shows the buttons only if that
		// frame is maximized.
		if (frame.isSelected() && !frame.isClosed()) {
			buttonGroups.setFrame(frame);
		} else if (frame.isClosed() || JInternalFrame.IS_MAXIMUM_PROPERTY.equals(name)) {
			// For a closed frame, or an unselected frame that changed its maximized state, the
			// buttons follow whatever frame the desktop now selects, possibly null.
			buttonGroups.setFrame(designerFrame.getDesktopPane().getSelectedFrame());
		}
	}
}
