package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JToggleButton;

/**
 * A format toolbar action: changes the style of the selected float element, or else of every
 * selected cell (empty cells are created so that they keep the format).
 */
public abstract class AbstractStyleAction extends UndoableAction {

	/**
	 * Works out the change from the style being edited (the float element's or the edit cell's)
	 * and the event; false changes nothing.
	 */
	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		return true;
	}

	/**
	 * Changes a copy of a selected element's style.
	 */
	protected abstract void changeStyle(Style style);

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			if (!prepare(reportPane, floatElement.getStyle(), evt)) {
				return false;
			}
			floatElement.setStyle(changedStyle(floatElement.getStyle()));
			return true;
		}
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null || !prepare(reportPane, getEditStyle(reportPane), evt)) {
			return false;
		}
		for (int column = cs.getColumn(); column < cs.getColumn() + cs.getColumnSpan(); column++) {
			for (int row = cs.getRow(); row < cs.getRow() + cs.getRowSpan(); row++) {
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
					continue;
				}
				cellElement.setStyle(changedStyle(cellElement.getStyle()));
			}
		}
		return true;
	}

	private Style changedStyle(Style style) {
		Style changed = (Style) (style == null ? Style.DEFAULT_STYLE : style).clone();
		changeStyle(changed);
		return changed;
	}

	/**
	 * The style of the selected float element or the edit cell (the default for an empty cell),
	 * null without a report.
	 */
	public static Style getEditStyle(ReportPane reportPane) {
		if (reportPane == null) {
			return null;
		}
		if (reportPane.getSelectedFloatElement() != null) {
			return reportPane.getSelectedFloatElement().getStyle();
		}
		CellSelection cs = reportPane.getCellSelection();
		CellElement cellElement = cs == null ? null : reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow());
		return cellElement == null ? Style.DEFAULT_STYLE : cellElement.getStyle();
	}

	/**
	 * A font like the given one with another name, style and size, keeping colour and underline.
	 */
	protected static FRFont deriveFont(FRFont font, String name, int fontStyle, int size) {
		FRFont derived = new FRFont(name, fontStyle, size);
		derived.setForeground(font.getForeground());
		derived.setUnderline(font.getUnderline());
		return derived;
	}

	/**
	 * Whether a toggle button of this action shows as pressed for the style.
	 */
	protected boolean isSelectedIn(Style style) {
		return false;
	}

	/**
	 * Enabled with a report; a toggle button shows the state of the edited style.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		Object button = getValue("javax.swing.JButton");
		Style style = getEditStyle(getReportPane());
		if (button instanceof JToggleButton && style != null) {
			((JToggleButton) button).setSelected(isSelectedIn(style));
		}
	}
}
