/*
 * Names Chart as the cell value class, from which the base cell action picks the chart editor for
 * the selected cell.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.chart.Chart;

/**
 * Starts editing the selected cell with the chart editor.
 */
public class ChartCellAction extends AbstractCellAction {
	public ChartCellAction() {
		this.setName(Inter.getLocText("M_Insert-Chart_Cell"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	public Class getCellValueClass() {
		return Chart.class;
	}
}
