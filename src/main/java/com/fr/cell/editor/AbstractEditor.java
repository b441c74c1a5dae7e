package com.fr.cell.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a grid editor and tells them when editing stops or is cancelled.
 */
public abstract class AbstractEditor {
	private EventListenerList listenerList = new EventListenerList();

	public void addCellEditorListener(CellEditorListener listener) {
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}

	public void stopCellEditing() {
		CellEditorListener[] listeners = (CellEditorListener[]) listenerList.getListeners(CellEditorListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].editingStopped(new ChangeEvent(this));
		}
	}

	public void cancelCellEditing() {
		CellEditorListener[] listeners = (CellEditorListener[]) listenerList.getListeners(CellEditorListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].editingCanceled(new ChangeEvent(this));
		}
	}

	/**
	 * Ends editing after a modal dialog: OK stores the value, anything else cancels.
	 */
	protected void finishEditing(boolean isOK) {
		if (isOK) {
			stopCellEditing();
		} else {
			cancelCellEditing();
		}
	}
}
