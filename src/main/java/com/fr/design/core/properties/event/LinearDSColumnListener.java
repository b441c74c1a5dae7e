/*
 * Reacts to the "setting data" property by opening the grid's data column editor at the
 * selection's edit cell; the value carried by the event is not used.
 */
package com.fr.design.core.properties.event;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.painter.core.DSColumn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * "Setting data": opens the grid's data column editor on the edit cell.
 */
public class LinearDSColumnListener implements PropertyChangeListener {
	private PropertiesPane propertiesPane;

	public LinearDSColumnListener(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		ReportPane reportPane = propertiesPane.getReportPane();
		// Without a report pane there is no grid to edit, so nothing happens.
		if (reportPane == null) {
			return;
		}
		CellSelection cs = reportPane.getCellSelection();
		reportPane.getGrid().startCellEditingAt(cs.getEditColumn(), cs.getEditRow(), DSColumn.class);
	}
}
