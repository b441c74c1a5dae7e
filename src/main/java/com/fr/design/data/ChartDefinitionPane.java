package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.data.core.define.ChartDataDefinition;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The chart fields of a ChartDataDefinition: the data set columns giving the categories, the
 * series names and the series values, each chosen from the column names.
 */
public class ChartDefinitionPane extends JPanel {
	private JComboBox categoryComboBox = new JComboBox();
	private JComboBox seriesNameComboBox = new JComboBox();
	private JComboBox seriesValueComboBox = new JComboBox();

	public ChartDefinitionPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel gridPane = new JPanel(new GridLayout(0, 2, 6, 6));
		gridPane.add(new JLabel(Inter.getLocText("ChartF-Category") + ":"));
		gridPane.add(categoryComboBox);
		gridPane.add(new JLabel(Inter.getLocText("ChartF-Series_Name") + ":"));
		gridPane.add(seriesNameComboBox);
		gridPane.add(new JLabel(Inter.getLocText("ChartF-Series_Value") + ":"));
		gridPane.add(seriesValueComboBox);
		add(gridPane, BorderLayout.NORTH);
	}

	/**
	 * Offers the column names, keeping each choice that is still among them.
	 */
	public void populate(String[] columnNames) {
		setColumnNames(categoryComboBox, columnNames);
		setColumnNames(seriesNameComboBox, columnNames);
		setColumnNames(seriesValueComboBox, columnNames);
	}

	private static void setColumnNames(JComboBox comboBox, String[] columnNames) {
		Object selected = comboBox.getSelectedItem();
		comboBox.removeAllItems();
		for (int i = 0; columnNames != null && i < columnNames.length; i++) {
			comboBox.addItem(columnNames[i]);
		}
		comboBox.setSelectedItem(selected);
	}

	public void populate(ChartDataDefinition chartDataDefinition) {
		selectColumn(categoryComboBox, chartDataDefinition.getCategoryName());
		selectColumn(seriesNameComboBox, chartDataDefinition.getSeriesName());
		selectColumn(seriesValueComboBox, chartDataDefinition.getSeriesValue());
	}

	/**
	 * A column not offered yet is added, so the definition shows before the data set is read.
	 */
	private static void selectColumn(JComboBox comboBox, String columnName) {
		if (columnName == null) {
			return;
		}
		comboBox.removeItem(columnName);
		comboBox.addItem(columnName);
		comboBox.setSelectedItem(columnName);
	}

	public void update(ChartDataDefinition chartDataDefinition) {
		chartDataDefinition.setCategoryName((String) categoryComboBox.getSelectedItem());
		chartDataDefinition.setSeriesName((String) seriesNameComboBox.getSelectedItem());
		chartDataDefinition.setSeriesValue((String) seriesValueComboBox.getSelectedItem());
	}
}
