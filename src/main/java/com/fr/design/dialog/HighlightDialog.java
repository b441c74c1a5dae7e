/*
 * Edits a cell's highlights in a master–detail layout: a list of names on the left and, on the
 * right, fields for the name, formula condition and style of the selected highlight. The list
 * holds clones made in populate. The detail fields are written back into the highlight shown
 * before only when another highlight is selected or update is called, through storeShownHighlight.
 * shownHighlight and shownStyle link the list to the detail pane, and checkEnabled disables the
 * fields while nothing is shown. Callers populate the dialog with a report and a highlight group,
 * show it, and then take a new group from update.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.data.condition.FormulaCondition;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.StyleDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The highlight conditions of a cell: a list of highlights, each a formula condition (the cell
 * value is $$$) and the style the cell takes when it holds.
 */
public class HighlightDialog extends BaseDialog {

	/**
	 * Only builds the dialog; populate has to run before the list holds anything.
	 */
	public static HighlightDialog showWindow(Window parent) {
		return new HighlightDialog(parent);
	}

	private HighlightDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Cell_Highlight"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createListPane(), BorderLayout.WEST);
		contentPane.add(createDetailPane(), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// No highlight is shown yet, so this disables the detail fields until a selection fills
		// them.
		checkEnabled();
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Used only to give the formula editor its context; it is set by populate and is null before
	 * that.
	 */
	private Report report;
	private DefaultListModel listModel = new DefaultListModel();
	private JList highlightList;
	/**
	 * The highlight whose values the detail fields show, or null when none is shown;
	 * storeShownHighlight and checkEnabled both test it.
	 */
	private Highlight shownHighlight;
	private JTextField nameTextField;
	private JTextField conditionTextField;
	private JButton formulaButton;
	private JButton styleButton;
	private JLabel stylePreviewLabel;
	/**
	 * The style in the preview, which storeShownHighlight writes into shownHighlight; a result
	 * from the style dialog replaces it without touching the highlight until then.
	 */
	private Style shownStyle;

	private JPanel createListPane() {
		highlightList = new JList(listModel);
		highlightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Each row shows the highlight's name instead of the object's toString.
		highlightList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, ((Highlight) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		// Every change of selection goes through showHighlight, which first saves the fields into
		// the highlight shown before; this is how edits survive moving between rows.
		highlightList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				showHighlight((Highlight) highlightList.getSelectedValue());
			}
		});
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The name is the localised prefix plus size + 1; with two highlights, the new one
				// ends in 3, and a number can come again after a removal. Each new highlight gets
				// its own clone of the default style and the condition =$$$ > 0.
				Highlight highlight = new Highlight(Inter.getLocText("Highlight-Condition") + (listModel.size() + 1),
						new FormulaCondition(new Formula("=$$$ > 0")), (Style) Style.DEFAULT_STYLE.clone());
				listModel.addElement(highlight);
				// Selecting the new row sends it through the selection listener, which stores the
				// old fields and shows the new highlight.
				highlightList.setSelectedValue(highlight, true);
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int index = highlightList.getSelectedIndex();
				if (index >= 0) {
					// Cleared before the removal, so the selection events that follow do not store
					// the fields into the highlight being removed.
					shownHighlight = null;
					listModel.remove(index);
					// Selects the row that now sits at the removed position, or the new last row;
					// for example, removing index 2 of three rows leaves two rows, and min(2, 1)
					// selects index 1.
					highlightList.setSelectedIndex(Math.min(index, listModel.size() - 1));
				}
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(buttonPane, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(highlightList);
		scrollPane.setPreferredSize(new java.awt.Dimension(160, 200));
		listPane.add(scrollPane, BorderLayout.CENTER);
		return listPane;
	}

	private JPanel createDetailPane() {
		nameTextField = new JTextField(16);
		conditionTextField = new JTextField(16);
		formulaButton = new JButton("...");
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FormulaDialog formulaDialog = FormulaDialog.showWindow(HighlightDialog.this);
				// The editor starts from the field's current text, and an accepted result goes
				// back into the field only; it reaches the highlight on the next store.
				formulaDialog.populate(report, new Formula(conditionTextField.getText()));
				formulaDialog.setVisible(true);
				// A return value of 0 is treated as acceptance, because only then is the result
				// copied back.
				if (formulaDialog.getReturnValue() == 0) {
					conditionTextField.setText(formulaDialog.update().getContent());
				}
			}
		});
		styleButton = new JButton(Inter.getLocText("M_Format-Style") + "...");
		styleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				StyleDialog styleDialog = StyleDialog.showWindow(HighlightDialog.this);
				// The dialog starts from shownStyle, and showStyle only changes shownStyle and the
				// preview, not the highlight.
				styleDialog.populate(shownStyle);
				styleDialog.setVisible(true);
				if (styleDialog.getReturnValue() == 0) {
					showStyle(styleDialog.updateStyle());
				}
			}
		});
		stylePreviewLabel = new JLabel("123.45");
		// A JLabel is not opaque by default, so without this line the background colour set in
		// showStyle would not be painted.
		stylePreviewLabel.setOpaque(true);
		stylePreviewLabel.setHorizontalAlignment(JLabel.CENTER);
		JPanel conditionPane = new JPanel(new BorderLayout());
		conditionPane.add(conditionTextField, BorderLayout.CENTER);
		conditionPane.add(formulaButton, BorderLayout.EAST);
		// The grid holds four label and field pairs: name, condition, style button and preview.
		JPanel gridPane = new JPanel(new GridLayout(4, 2, 6, 6));
		gridPane.add(new JLabel(Inter.getLocText("Name") + ":"));
		gridPane.add(nameTextField);
		gridPane.add(new JLabel(Inter.getLocText("Highlight-Condition") + " ($$$):"));
		gridPane.add(conditionPane);
		gridPane.add(new JLabel(Inter.getLocText("M_Format-Style") + ":"));
		gridPane.add(styleButton);
		gridPane.add(new JLabel(Inter.getLocText("Preview") + ":"));
		gridPane.add(stylePreviewLabel);
		JPanel detailPane = new JPanel(new BorderLayout());
		detailPane.add(gridPane, BorderLayout.NORTH);
		return detailPane;
	}

	private void checkEnabled() {
		boolean enabled = shownHighlight != null;
		nameTextField.setEnabled(enabled);
		conditionTextField.setEnabled(enabled);
		formulaButton.setEnabled(enabled);
		styleButton.setEnabled(enabled);
	}

	/**
	 * Writes the detail fields into the highlight shown before, then shows the given one.
	 */
	private void showHighlight(Highlight highlight) {
		// This must run before shownHighlight is replaced, or the typed edits would be lost.
		storeShownHighlight();
		shownHighlight = highlight;
		nameTextField.setText(highlight == null ? "" : highlight.getName());
		// Only a FormulaCondition has text to show; any other condition type, or no highlight at
		// all, leaves the field empty.
		Formula formula = highlight != null && highlight.getCondition() instanceof FormulaCondition
				? ((FormulaCondition) highlight.getCondition()).getFormula() : null;
		conditionTextField.setText(formula == null ? "" : formula.getContent());
		showStyle(highlight == null ? null : highlight.getStyle());
		checkEnabled();
	}

	private void showStyle(Style style) {
		// For a null style, the preview and the style dialog get a clone of the default style
		// rather than the shared default object.
		shownStyle = style == null ? (Style) Style.DEFAULT_STYLE.clone() : style;
		stylePreviewLabel.setFont(shownStyle.getFRFont());
		stylePreviewLabel.setForeground(shownStyle.getFRFont().getForeground());
		// Any background that is not a plain colour is previewed as white.
		stylePreviewLabel.setBackground(shownStyle.getBackground() instanceof com.fr.base.background.ColorBackground
				? ((com.fr.base.background.ColorBackground) shownStyle.getBackground()).getColor() : java.awt.Color.white);
	}

	private void storeShownHighlight() {
		if (shownHighlight == null) {
			return;
		}
		shownHighlight.setName(nameTextField.getText());
		String content = conditionTextField.getText().trim();
		// The condition is replaced when the highlight has none, already has a formula condition,
		// or the field holds text, so any other kind of condition survives only while the field is
		// empty. The text gets a leading = when it lacks one: $$$ > 0 becomes =$$$ > 0, and =$$$ >
		// 0 is kept as typed. An empty field under a formula condition gives =.
		if (shownHighlight.getCondition() == null || shownHighlight.getCondition() instanceof FormulaCondition || content.length() > 0) {
			shownHighlight.setCondition(new FormulaCondition(new Formula(content.startsWith("=") ? content : "=" + content)));
		}
		shownHighlight.setStyle(shownStyle);
		// Repaints the list so that a changed name shows up in the renderer.
		highlightList.repaint();
	}

	/**
	 * Shows copies of the group's highlights; the report lends its names to the formula editor.
	 */
	public void populate(Report report, HighlightGroup highlightGroup) {
		this.report = report;
		// Cleared before the list, so the selection events caused by clearing and refilling do not
		// write the fields into a highlight.
		shownHighlight = null;
		listModel.clear();
		for (int i = 0; highlightGroup != null && i < highlightGroup.getHighlightCount(); i++) {
			try {
				// Clones keep the group's own highlights unchanged until update. A highlight that
				// cannot be cloned is logged as a warning and left out of the list.
				listModel.addElement(highlightGroup.getHighlight(i).clone());
			} catch (CloneNotSupportedException e) {
				FRContext.getFRContext().getLogger().log(java.util.logging.Level.WARNING, e.getMessage(), e);
			}
		}
		if (listModel.size() > 0) {
			// Selecting the first row goes through the listener and fills the detail fields.
			highlightList.setSelectedIndex(0);
		}
		checkEnabled();
	}

	/**
	 * The edited highlights; null when there are none.
	 */
	public HighlightGroup update() {
		// Stores the highlight currently shown, so edits that have not yet been switched away from
		// are included.
		storeShownHighlight();
		if (listModel.isEmpty()) {
			return null;
		}
		HighlightGroup highlightGroup = new HighlightGroup();
		for (int i = 0; i < listModel.size(); i++) {
			// The group receives the list's highlight objects themselves, in list order.
			highlightGroup.addHighlight((Highlight) listModel.get(i));
		}
		return highlightGroup;
	}
}
