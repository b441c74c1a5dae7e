package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Moves the selected float element in the report's paint order (later elements are painted on
 * top of earlier ones).
 */
public abstract class AbstractFloatElementOrderAction extends UndoableAction {

	/**
	 * The new position of the element now at index among count elements.
	 */
	protected abstract int getNewIndex(int index, int count);

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement == null) {
			return false;
		}
		Report report = reportPane.getReport();
		List floatElementList = new ArrayList();
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			floatElementList.add(report.getFloatElement(i));
		}
		int index = floatElementList.indexOf(floatElement);
		int newIndex = Math.max(0, Math.min(floatElementList.size() - 1, getNewIndex(index, floatElementList.size())));
		if (index < 0 || newIndex == index) {
			return false;
		}
		floatElementList.remove(index);
		floatElementList.add(newIndex, floatElement);
		for (int i = 0; i < floatElementList.size(); i++) {
			report.removeFloatElement((FloatElement) floatElementList.get(i));
		}
		for (int i = 0; i < floatElementList.size(); i++) {
			report.addFloatElement((FloatElement) floatElementList.get(i));
		}
		return true;
	}
}
