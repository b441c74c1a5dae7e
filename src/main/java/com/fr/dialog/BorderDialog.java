/*
 * Edits the four borders of the selected cells. populate loads the edit cell's style into a
 * BorderPane, or the default style when there is no selection or no cell at that position. update
 * applies the pane to a clone of each selected cell's style and stores only the clones that
 * differ. The BorderPane is also reused as the border tab of the style dialog.
 */
package com.fr.dialog;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The border dialog of the selected cells: line and colour of each side.
 */
public class BorderDialog extends BaseDialog {
	private BorderPane borderPane;

	public static BorderDialog showWindow(Window parent) {
		return new BorderDialog(parent);
	}

	private BorderDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format_A-Border"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		borderPane = new BorderPane();
		contentPane.add(borderPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the borders of the edit cell.
	 */
	public void populate(ReportPane reportPane) {
		CellSelection cs = reportPane.getCellSelection();
		CellElement cellElement = cs == null ? null : reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow());
		borderPane.populate(cellElement == null ? Style.DEFAULT_STYLE : cellElement.getStyle());
	}

	/**
	 * Gives every selected cell the edited borders.
	 * @return whether a border was changed
	 */
	public boolean update(ReportPane reportPane) {
		boolean changed = false;
		// Empty positions in the selection get new cells added to the report here, even when no
		// border ends up changed.
		List cellList = StyleDialog.getSelectedCellElements(reportPane);
		for (int i = 0; i < cellList.size(); i++) {
			CellElement cellElement = (CellElement) cellList.get(i);
			Style style = (Style) cellElement.getStyle().clone();
			borderPane.update(style);
			// Comparing the edited clone with the current style leaves unchanged cells untouched
			// and makes the return value report a real change.
			if (!style.equals(cellElement.getStyle())) {
				cellElement.setStyle(style);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Line and colour of the top, left, bottom and right sides of a style.
	 */
	static class BorderPane extends JPanel {
		/** Line codes of Style borders, in the order of LINE_NAMES. */
		private static final String[] LINE_NAMES = {"None", "BorderLine-Thin", "BorderLine-Medium", "BorderLine-Dashed",
				"BorderLine-Dotted", "BorderLine-Thick", "BorderLine-Double"};
		private static final String[] SIDE_NAMES = {"Top", "Left", "Bottom", "Right"};

		/**
		 * Slot i of both arrays is the side SIDE_NAMES[i], the same top, left, bottom, right order
		 * that populate and update use.
		 */
		private JComboBox[] lineComboBoxes = new JComboBox[4];
		private StyleDialog.ColorButton[] colorButtons = new StyleDialog.ColorButton[4];

		BorderPane() {
			setLayout(new BorderLayout());
			String[] lineTexts = new String[LINE_NAMES.length];
			for (int i = 0; i < lineTexts.length; i++) {
				lineTexts[i] = Inter.getLocText(LINE_NAMES[i]);
			}
			JComponent[] components = new JComponent[12];
			for (int i = 0; i < 4; i++) {
				lineComboBoxes[i] = new JComboBox(lineTexts);
				colorButtons[i] = new StyleDialog.ColorButton(Color.black);
				// Each side fills three grid slots in a row: label, line box, colour button; side
				// 2 (Bottom) takes slots 6, 7 and 8.
				components[i * 3] = new JLabel(Inter.getLocText(SIDE_NAMES[i]) + ":");
				components[i * 3 + 1] = lineComboBoxes[i];
				components[i * 3 + 2] = colorButtons[i];
			}
			JPanel gridPane = new JPanel(new java.awt.GridLayout(4, 3, 6, 6));
			for (int i = 0; i < components.length; i++) {
				gridPane.add(components[i]);
			}
			gridPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			add(gridPane, BorderLayout.NORTH);
		}

		void populate(Style style) {
			int[] lines = {style.getBorderTop(), style.getBorderLeft(), style.getBorderBottom(), style.getBorderRight()};
			Color[] colors = {style.getBorderTopColor(), style.getBorderLeftColor(), style.getBorderBottomColor(), style.getBorderRightColor()};
			for (int i = 0; i < 4; i++) {
				// The line code is used as the combo index; a code outside 0 to 6 shows index 1
				// instead, so a code of 9 displays as the second entry.
				lineComboBoxes[i].setSelectedIndex(lines[i] >= 0 && lines[i] < LINE_NAMES.length ? lines[i] : 1);
				// A null colour shows as black, since ColorButton maps null to black.
				colorButtons[i].setColor(colors[i]);
			}
		}

		void update(Style style) {
			// The selected combo index is written back as the line code, and each colour as the
			// button holds it.
			style.setBorderTop(lineComboBoxes[0].getSelectedIndex());
			style.setBorderTopColor(colorButtons[0].getColor());
			style.setBorderLeft(lineComboBoxes[1].getSelectedIndex());
			style.setBorderLeftColor(colorButtons[1].getColor());
			style.setBorderBottom(lineComboBoxes[2].getSelectedIndex());
			style.setBorderBottomColor(colorButtons[2].getColor());
			style.setBorderRight(lineComboBoxes[3].getSelectedIndex());
			style.setBorderRightColor(colorButtons[3].getColor());
		}
	}
}
