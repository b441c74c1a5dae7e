package com.fr.design.gui2.core;

import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Layout and grid helpers of the designer's dialogs and actions.
 */
public class DesignUtils {
	private DesignUtils() {
	}

	public static JPanel createFlowLayoutPane(Component comp, int align) {
		JPanel panel = new JPanel(new FlowLayout(align));
		panel.add(comp);
		return panel;
	}

	public static JPanel createFlowLayoutPane(Component comp1, Component comp2, int align) {
		JPanel panel = createFlowLayoutPane(comp1, align);
		panel.add(comp2);
		return panel;
	}

	/**
	 * Lays out the container's components (a SpringLayout container) in a grid of rows x cols,
	 * each column as wide as its widest component and each row as high as its highest.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
			int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	/**
	 * Selects the cell and opens the grid's editor bound to valueClass on it.
	 */
	public static void gridStartCellEditingAt(Grid grid, int column, int row, Class valueClass) {
		grid.startCellEditingAt(column, row, valueClass);
	}

	/**
	 * Adds the float element to the pane's report, its centre at the centre of the visible grid.
	 */
	public static void addFloatElementTheCenterOfReportPane(ReportPane reportPane, FloatElement floatElement) {
		Grid grid = reportPane.getGrid();
		double scale = reportPane.getScale();
		double x = Math.max(0, (grid.getWidth() - floatElement.getSize().getWidth() * scale) / 2);
		double y = Math.max(0, (grid.getHeight() - floatElement.getSize().getHeight() * scale) / 2);
		grid.placeFloatElement(floatElement, x, y);
		reportPane.getReport().addFloatElement(floatElement);
		reportPane.repaint();
	}
}
