package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Applies a value edited in the property sheet to every selected cell of the pane, as one undo
 * step, then tells the pane its data changed.
 */
public abstract class AbstractPropListener implements PropertyChangeListener {
	protected PropertiesPane propertiesPane;
	private boolean createMissing;

	/**
	 * @param createMissing whether empty selected positions get a new cell to hold the value
	 */
	protected AbstractPropListener(PropertiesPane propertiesPane, boolean createMissing) {
		this.propertiesPane = propertiesPane;
		this.createMissing = createMissing;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		ReportPane reportPane = propertiesPane.getReportPane();
		if (reportPane == null || reportPane.getSelectedFloatElement() != null) {
			return;
		}
		CellSelection cs = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		reportPane.startUndo();
		for (int row = cs.getRow(); row < cs.getRow() + cs.getRowSpan(); row++) {
			for (int column = cs.getColumn(); column < cs.getColumn() + cs.getColumnSpan(); column++) {
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					if (!createMissing) {
						continue;
					}
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
					// a merged cell is set once, at its top-left position
					continue;
				}
				apply(cellElement, evt.getNewValue());
			}
		}
		reportPane.stopUndo();
		reportPane.fireReportDataChanged();
	}

	/**
	 * Sets the value on one cell.
	 */
	protected abstract void apply(CellElement cellElement, Object value);

	/**
	 * A copy of the cell's style to change and set back, so shared styles stay as they are.
	 */
	protected static Style cloneStyle(CellElement cellElement) {
		return (Style) cellElement.getStyle().clone();
	}
}
