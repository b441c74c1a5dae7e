/*
 * Edits one Style across five tabs: format, alignment, font, border and background. populate takes
 * the selected float element's style, or else the edit cell's style, keeps it as baseStyle and
 * loads every editor from it. updateStyle applies each edited setting to a clone of baseStyle, so
 * settings without an editor keep their populated values. update hands the result to the float
 * element, or a separate clone to each selected cell, creating cells at empty positions. The
 * border tab reuses BorderDialog's BorderPane, and getSelectedCellElements is shared with
 * BorderDialog.
 */
package com.fr.dialog;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The style of the selected cells (or float element): format, alignment, font, border and background.
 */
public class StyleDialog extends BaseDialog {
	/**
	 * Combo index to alignment constant; indexOf maps a constant back to its index.
	 */
	static final int[] HORIZONTALS = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};
	static final int[] VERTICALS = {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM};
	/**
	 * Index 3 is bold plus italic, so a font style of Font.BOLD | Font.ITALIC (value 3) selects
	 * the fourth entry.
	 */
	static final int[] FONT_STYLES = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};

	/**
	 * Starts as the default style, so updateStyle has a base even before populate runs.
	 */
	private Style baseStyle = Style.DEFAULT_STYLE;
	/**
	 * Kept apart from the label because the label only shows a pattern or a word; null means no
	 * format.
	 */
	private Format format;
	private JLabel formatLabel;
	private JComboBox horizontalComboBox;
	private JComboBox verticalComboBox;
	private JComboBox textStyleComboBox;
	private JComboBox fontNameComboBox;
	private JComboBox fontStyleComboBox;
	private JSpinner fontSizeSpinner;
	private ColorButton foregroundButton;
	private JCheckBox underlineCheckBox;
	private BorderDialog.BorderPane borderPane;
	private JCheckBox backgroundCheckBox;
	private ColorButton backgroundButton;

	public static StyleDialog showWindow(Window parent) {
		return new StyleDialog(parent);
	}

	private StyleDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Style"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(Inter.getLocText("Format"), createFormatPane());
		tabbedPane.addTab(Inter.getLocText("Alignment"), createAlignmentPane());
		tabbedPane.addTab(Inter.getLocText("Font"), createFontPane());
		borderPane = new BorderDialog.BorderPane();
		tabbedPane.addTab(Inter.getLocText("Border"), borderPane);
		tabbedPane.addTab(Inter.getLocText("Background"), createBackgroundPane());
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private JPanel createFormatPane() {
		formatLabel = new JLabel();
		JButton editButton = new JButton(Inter.getLocText("Edit") + "...");
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormatDialog formatDialog = FormatDialog.showWindow(StyleDialog.this);
				formatDialog.populate(format);
				formatDialog.setVisible(true);
				// 0 is JOptionPane.OK_OPTION; any other result keeps the current format.
				if (formatDialog.getReturnValue() == 0) {
					setFormat(formatDialog.update());
				}
			}
		});
		return createGridPane(new JComponent[]{new JLabel(Inter.getLocText("Format") + ":"), formatLabel, new JLabel(), editButton});
	}

	private JPanel createAlignmentPane() {
		horizontalComboBox = new JComboBox(new String[]{Inter.getLocText("Left"), Inter.getLocText("Center"), Inter.getLocText("Right")});
		verticalComboBox = new JComboBox(new String[]{Inter.getLocText("Top"), Inter.getLocText("Center"), Inter.getLocText("Bottom")});
		textStyleComboBox = new JComboBox(new String[]{Inter.getLocText("StyleAlignment-Wrap_Text"),
				Inter.getLocText("StyleAlignment-Single_Line"), Inter.getLocText("StyleAlignment-Single_Line(Adjust_Font)")});
		return createGridPane(new JComponent[]{
				new JLabel(Inter.getLocText("StyleAlignment-Horizontal") + ":"), horizontalComboBox,
				new JLabel(Inter.getLocText("StyleAlignment-Vertical") + ":"), verticalComboBox,
				new JLabel(Inter.getLocText("StyleAlignment-Text_Style") + ":"), textStyleComboBox});
	}

	private JPanel createFontPane() {
		fontNameComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		// Editable, so a family name not installed here can still be shown and kept.
		fontNameComboBox.setEditable(true);
		fontStyleComboBox = new JComboBox(new String[]{Inter.getLocText("FRFont-Plain"), Inter.getLocText("FRFont-Bold"),
				Inter.getLocText("FRFont-Italic"), Inter.getLocText("FRFont-Bold_Italic")});
		fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 400, 1));
		foregroundButton = new ColorButton(Color.black);
		underlineCheckBox = new JCheckBox(Inter.getLocText("FRFont-Underline"));
		return createGridPane(new JComponent[]{
				new JLabel(Inter.getLocText("FRFont-Family") + ":"), fontNameComboBox,
				new JLabel(Inter.getLocText("FRFont-Style") + ":"), fontStyleComboBox,
				new JLabel(Inter.getLocText("FRFont-Size") + ":"), fontSizeSpinner,
				new JLabel(Inter.getLocText("FRFont-Foreground") + ":"), foregroundButton,
				new JLabel(), underlineCheckBox});
	}

	private JPanel createBackgroundPane() {
		backgroundCheckBox = new JCheckBox(Inter.getLocText("Color"));
		backgroundButton = new ColorButton(Color.white);
		return createGridPane(new JComponent[]{backgroundCheckBox, backgroundButton});
	}

	/**
	 * Lays label/editor pairs out in two columns at the top of a panel.
	 */
	static JPanel createGridPane(JComponent[] components) {
		// Zero rows with two columns lets the grid grow a row per pair, so six components make
		// three rows.
		JPanel gridPane = new JPanel(new GridLayout(0, 2, 6, 6));
		for (int i = 0; i < components.length; i++) {
			gridPane.add(components[i]);
		}
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// Placing the grid NORTH keeps the rows at their preferred height instead of stretching
		// them over the tab.
		pane.add(gridPane, BorderLayout.NORTH);
		return pane;
	}

	private void setFormat(Format format) {
		this.format = format;
		// Decimal and date formats show their pattern, e.g. a DecimalFormat built from "0.00"
		// shows 0.00; null shows the default text and any other format the text label.
		if (format instanceof DecimalFormat) {
			formatLabel.setText(((DecimalFormat) format).toPattern());
		} else if (format instanceof SimpleDateFormat) {
			formatLabel.setText(((SimpleDateFormat) format).toPattern());
		} else {
			formatLabel.setText(format == null ? Inter.getLocText("DEFAULT") : Inter.getLocText("Text"));
		}
	}

	/**
	 * Shows the style of the selected float element, else of the edit cell.
	 */
	public void populate(ReportPane reportPane) {
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		CellSelection cs = reportPane.getCellSelection();
		Style style = null;
		// A selected float element wins over the cell selection.
		if (floatElement != null) {
			style = floatElement.getStyle();
		} else if (cs != null) {
			CellElement cellElement = reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow());
			style = cellElement == null ? null : cellElement.getStyle();
		}
		populate(style);
	}

	/**
	 * Shows the given style; null shows the default style.
	 */
	public void populate(Style style) {
		// Null maps to the default style, so populate(null) resets every editor.
		baseStyle = style == null ? Style.DEFAULT_STYLE : style;
		setFormat(baseStyle.getFormat());
		// An alignment not in HORIZONTALS or VERTICALS falls back to index 0 through indexOf.
		horizontalComboBox.setSelectedIndex(indexOf(HORIZONTALS, baseStyle.getHorizontalAlignment()));
		verticalComboBox.setSelectedIndex(indexOf(VERTICALS, baseStyle.getVerticalAlignment()));
		// The text style is clamped to the three entries: 5 shows index 2 and -1 shows index 0.
		textStyleComboBox.setSelectedIndex(Math.max(0, Math.min(2, baseStyle.getTextStyle())));
		FRFont font = baseStyle.getFRFont();
		fontNameComboBox.setSelectedItem(font.getName());
		fontStyleComboBox.setSelectedIndex(indexOf(FONT_STYLES, font.getStyle()));
		fontSizeSpinner.setValue(new Integer(font.getSize()));
		foregroundButton.setColor(font.getForeground());
		// Any non-zero underline code shows checked; updateStyle writes back 1 or 0, so another
		// non-zero code becomes 1.
		underlineCheckBox.setSelected(font.getUnderline() != 0);
		borderPane.populate(baseStyle);
		// Only a ColorBackground shows as checked; any other background shows unchecked with
		// white, and updateStyle then writes a null background.
		Color background = baseStyle.getBackground() instanceof ColorBackground ? ((ColorBackground) baseStyle.getBackground()).getColor() : null;
		backgroundCheckBox.setSelected(background != null);
		backgroundButton.setColor(background == null ? Color.white : background);
	}

	static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		// Not found returns 0, the first entry, rather than -1, so setSelectedIndex always gets a
		// valid index.
		return 0;
	}

	/**
	 * The style shown: the populated one with the edited settings.
	 */
	public Style updateStyle() {
		// The settings below go to this clone, not to baseStyle, so the populated style stays as
		// it was.
		Style style = (Style) baseStyle.clone();
		style.setFormat(format);
		style.setHorizontalAlignment(HORIZONTALS[horizontalComboBox.getSelectedIndex()]);
		style.setVerticalAlignment(VERTICALS[verticalComboBox.getSelectedIndex()]);
		style.setTextStyle(textStyleComboBox.getSelectedIndex());
		// A new FRFont replaces the old font, built from family, style and size; the family box's
		// text is used as typed.
		FRFont font = new FRFont(String.valueOf(fontNameComboBox.getSelectedItem()),
				FONT_STYLES[fontStyleComboBox.getSelectedIndex()], ((Number) fontSizeSpinner.getValue()).intValue());
		font.setForeground(foregroundButton.getColor());
		font.setUnderline(underlineCheckBox.isSelected() ? 1 : 0);
		style.setFRFont(font);
		borderPane.update(style);
		style.setBackground(backgroundCheckBox.isSelected() ? new ColorBackground(backgroundButton.getColor()) : null);
		return style;
	}

	/**
	 * Gives the selected float element, else every selected cell, the edited style.
	 */
	public void update(ReportPane reportPane) {
		Style style = updateStyle();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			// The float element gets the style object itself, and the method returns before the
			// cell selection is looked at.
			floatElement.setStyle(style);
			return;
		}
		// Each cell gets its own clone, so cells don't share one Style instance.
		List cellList = getSelectedCellElements(reportPane);
		for (int i = 0; i < cellList.size(); i++) {
			((CellElement) cellList.get(i)).setStyle((Style) style.clone());
		}
	}

	/**
	 * The cells of the pane's selection, empty positions getting a new cell; a merged cell once.
	 */
	static List getSelectedCellElements(ReportPane reportPane) {
		List cellList = new ArrayList();
		CellSelection cs = reportPane.getCellSelection();
		// No selection gives an empty list, so callers' loops do nothing.
		if (cs == null) {
			return cellList;
		}
		Report report = reportPane.getReport();
		// Rows and columns run over the selection rectangle: column 1, row 2 with column span 2
		// and row span 3 visits rows 2 to 4 and columns 1 to 2, six positions.
		for (int row = cs.getRow(); row < cs.getRow() + cs.getRowSpan(); row++) {
			for (int column = cs.getColumn(); column < cs.getColumn() + cs.getColumnSpan(); column++) {
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					// An empty position gets a new cell added to the report, so the style has
					// somewhere to go.
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				}
				// A cell that getCellElement returns for several positions is listed only once,
				// through the list's equals-based contains.
				if (!cellList.contains(cellElement)) {
					cellList.add(cellElement);
				}
			}
		}
		return cellList;
	}

	/**
	 * A button showing a colour; a click picks another one.
	 */
	static class ColorButton extends JButton {
		private Color color;

		ColorButton(Color color) {
			super(" ");
			setColor(color);
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The chooser starts on the current colour; cancelling returns null, which
					// leaves the colour as it was.
					Color chosen = JColorChooser.showDialog(SwingUtilities.getWindowAncestor(ColorButton.this), Inter.getLocText("Color"), getColor());
					if (chosen != null) {
						setColor(chosen);
					}
				}
			});
		}

		Color getColor() {
			return color;
		}

		void setColor(Color color) {
			// Null becomes black, so getColor never returns null; the button's background shows
			// the colour.
			this.color = color == null ? Color.black : color;
			setBackground(this.color);
		}
	}
}
