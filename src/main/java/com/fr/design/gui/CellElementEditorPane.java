/*
 * Builds a formula-bar style strip for the report designer. On the left are a read-only
 * cell-reference field and a cell-type popup button; on the right is a toolbar rebuilt for the
 * value in the cell being edited. Once addListenersToReportPane hooks a report pane, both
 * selection changes and data-change events call populate. populate chooses a text field, an edit
 * button, or a row of data-column buttons and labels. Typing in the text field writes straight
 * back to the cell, then fires a data-change event while this pane's own data listener is
 * detached.
 */
package com.fr.design.gui;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIHelper;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.design.actions.insert.cell.AbstractCellAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;
import com.fr.design.actions.other.DSColumnConditionAction;
import com.fr.design.actions.other.DSColumnDataAction;
import com.fr.design.actions.other.DSColumnExpandAction;
import com.fr.design.actions.other.DSColumnOtherAction;
import com.fr.design.actions.other.DSColumnOwnerAction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CellElementEditorPane extends JPanel {

	private JTextField columnRowTextField;

	private JToolBar editToolBar;

	/**
	 * Created on the first text-like value and reused by later populate calls. Its key and
	 * document listeners are removed and re-added on each populate, so they never pile up.
	 */
	private JTextField stringTextField;

	private JButton editButton;

	/**
	 * Set by addListenersToReportPane and populate. Every listener here reads it when an event
	 * arrives.
	 */
	ReportPane reportPane;

	/**
	 * The cell at the edit position as of the last populate, or null for an empty cell until the
	 * document listener creates one. CellElementEditorAction reads this field directly.
	 */
	private CellElement cellElement;

	private JButton cellElementEditButton;

	public CellElementEditorPane() {
    	setLayout(new BorderLayout(1, 0));
    	setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

    	columnRowTextField = new JTextField(8);
    	add(columnRowTextField, BorderLayout.WEST);
    	columnRowTextField.setHorizontalAlignment(SwingConstants.CENTER);
    	columnRowTextField.setEditable(false);

    	JToolBar westPane = new JToolBar();
    	westPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
    	westPane.setRollover(true);
    	westPane.setFloatable(false);
    	westPane.setBorder(null);

    	add(westPane, BorderLayout.WEST);

    	// Adding the field to westPane takes it out of this panel, so it ends up in the toolbar
    	// ahead of the type button, and westPane alone holds the WEST slot.
    	westPane.add(columnRowTextField);

        // The button has no action; PopupMouseListener opens the type menu on each mouse press.
        cellElementEditButton = new JButton(Inter.getLocText("Type"),
				BaseUtils.readIcon("/com/fr/design/images/m_insert/cellPop.png"));
    	cellElementEditButton.addMouseListener(new PopupMouseListener(this));

    	westPane.addSeparator(new Dimension(6, 20));
    	westPane.add(cellElementEditButton);
    	westPane.addSeparator(new Dimension(6, 20));

    	// Sits in CENTER and takes the remaining width. populate empties and refills it on every
    	// call.
    	editToolBar = new JToolBar();
    	add(editToolBar, BorderLayout.CENTER);
    	editToolBar.setFloatable(false);
    	editToolBar.setRollover(true);
    	editToolBar.setBorder(null);
    }


	/**
	 * Records the pane and registers both refresh listeners. A null pane is still stored, but
	 * nothing is registered.
	 */
	public void addListenersToReportPane(ReportPane reportPane) {
    	this.reportPane = reportPane;
    	if (this.reportPane == null) {
    		return;
		}
		this.reportPane.addPropertyChangeListener("cellSelection", myPropertyChangeListener);
    	this.reportPane.addReportDataChangeListener(reportDataChangeListener);
    }

    /**
     * Reacts only to the "cellSelection" property, so moving the selection refreshes the strip.
     */
    PropertyChangeListener myPropertyChangeListener = new PropertyChangeListener() {
    	public void propertyChange(PropertyChangeEvent evt) {
			populate(reportPane);
    	}
    };

    ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {

		public void reportDataChanged(ReportDataChangeEvent e) {
			populate(reportPane);
		}
    };

	/**
	 * Returns early and leaves the strip unchanged when there is no pane, when a floating element
	 * is selected, or when the report is null.
	 */
	public void populate(ReportPane reportPane) {

		this.reportPane = reportPane;
		if (this.reportPane == null) {
			return;
		}
		FloatElement selectedFloatElement = this.reportPane.getSelectedFloatElement();
		if (selectedFloatElement != null) {
			// 不处理浮动对象

			return;
		}

		Report report = this.reportPane.getReport();
		if (report == null) {
			return;
		}
		CellSelection cellSelection = reportPane.getCellSelection();

		ColumnRow columnRow = new ColumnRow();

		// The reference text comes from the selection's edit column and row, formatted by
		// ColumnRow.toSheetString.
		columnRow.setColumn(cellSelection.getEditColumn());
		columnRow.setRow(cellSelection.getEditRow());

		columnRowTextField.setText(columnRow.toSheetString());

		// Null for a cell that holds nothing yet. value then stays null, and the text branch shows
		// an empty field.
		cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());

		Object value = null;
		if (cellElement != null) {
			value = cellElement.getValue();
		}

		// Detaches listeners from any text field before removeAll. Without this, re-adding the
		// shared stringTextField would stack a second key or document listener on it.
		int componentCount = editToolBar.getComponentCount();
		for (int i = 0; i < componentCount; i++) {
			Component tmpComponent = editToolBar.getComponentAtIndex(i);
			if (tmpComponent instanceof JTextField) {
				tmpComponent.removeKeyListener(stringTextKeyListener);
				((JTextField)tmpComponent).getDocument().removeDocumentListener(stringTextFieldDocumentListener);
			}
		}

		editToolBar.removeAll();

		// Null, String, Formula and Number values all get the text field. A Formula shows its
		// content text; a Number shows its toString, for example 3.5 as "3.5".
		if (value == null
				|| (value instanceof String)
				|| (value instanceof Formula)
				|| (value instanceof Number)) {

			if (stringTextField == null) {
				stringTextField = new JTextField();
			}
			editToolBar.add(stringTextField);
			
			if (value == null) {
				stringTextField.setText("");
			} else if (value instanceof String) {
				stringTextField.setText(value.toString());
			} else if (value instanceof Number) {
				stringTextField.setText(value.toString());
			} else if (value instanceof Formula) {
				stringTextField.setText(((Formula)value).getContent());
			}

			// Listeners are attached only after setText, so loading the cell's own text does not
			// write back to the cell.
			stringTextField.addKeyListener(stringTextKeyListener);
			stringTextField.getDocument().addDocumentListener(stringTextFieldDocumentListener);

		} else if (value instanceof Chart ||
				value instanceof Image ||
				value instanceof BiasTextPainter ||
				value instanceof ExpandSerial) {

			// The button is built once and reused; its action is renewed so the icon matches the
			// value. The action reads the pane's current cellElement when it runs.
			if (editButton == null) {
				editButton = new JButton(new CellElementEditorAction(this));
			} else {
				editButton.setAction(new CellElementEditorAction(this));
			}
			editToolBar.add(editButton);

		} else if (value instanceof DSColumn) {

			// Fills the toolbar in order: Data button, "(dataset:column)" label, Expand button,
			// "(direction;type)" label, then Follow, Filter and Other buttons.
			DSColumn dsColumn = (DSColumn)value;

			addLinearDSColumnButton(Inter.getLocText("Data"));

			editToolBar.add(new JLabel(
								new StringBuffer()
								.append("(")
								.append(dsColumn.getDSName())
								.append(":")
								.append(Column.getColumnName(dsColumn.getColumn()))
								.append(")")
								.toString()));


			addLinearDSColumnButton(Inter.getLocText("Expand"));

			// Not null here, because value was read from this cellElement.
			CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
			StringBuffer expandString = new StringBuffer();

			expandString.append("(");
			int direction = cellExpandAttr.getDirection();
			// Direction 1 shows the left-to-right text, 0 the top-to-bottom text, and any other
			// value the not-expand text.
			if (direction == 1) {
				expandString.append(Inter.getLocText("ExpandD-Left_to_Right"));
			} else if (direction == 0) {
				expandString.append(Inter.getLocText("ExpandD-Top_to_Bottom"));
			} else {
				expandString.append(Inter.getLocText("ExpandD-Not_Expand"));
			}
			expandString.append(";");

			// Type 1 shows Group, 0 or 2 shows the distinct text, and 3 shows Summary. Any other
			// type adds nothing, leaving a label such as "(direction text;)".
			int type = dsColumn.getType();
			if (type == 1) {
				expandString.append(Inter.getLocText("Group"));
			} else if (type == 2 || type == 0) {
				expandString.append(Inter.getLocText("BindColumn-Distinct"));
			} else if (type == 3) {
				expandString.append(Inter.getLocText("Summary"));
			}
			expandString.append(")");

			editToolBar.add(new JLabel(expandString.toString()));

			addLinearDSColumnButton(Inter.getLocText("Follow"));
			addLinearDSColumnButton(Inter.getLocText("Filter"));
			addLinearDSColumnButton(Inter.getLocText("Other"));
		}

		// Relays out the rebuilt toolbar and asks for a repaint within 100 ms so the new controls
		// appear.
		editToolBar.validate();
		editToolBar.repaint(100);

	}

    private KeyListener stringTextKeyListener = new KeyAdapter() {

		@Override

        public void keyPressed(KeyEvent e) {
			// Enter or Tab is forwarded to the grid, which handles it as a grid keystroke. Focus
			// returns to the report pane later on the event thread, after the forwarded event has
			// run.
			if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB)
					&& reportPane != null) {
				reportPane.getGrid().dispatchEvent(e);
	            SwingUtilities.invokeLater(new Runnable() {

	                public void run() {
	                    reportPane.requestFocus();
	                }
	            });
	    	}
		}
    };

	/**
	 * Matches by localized text, so callers must pass Inter.getLocText of the same key. Text that
	 * matches no branch adds nothing. Each call builds a fresh action and button.
	 */
	private void addLinearDSColumnButton(String subItem) {
		if (subItem.equals(Inter.getLocText("Data"))) {
			JButton dataButton = new JButton(new DSColumnDataAction());
			editToolBar.add(dataButton);

		} else if (subItem.equals(Inter.getLocText("Expand"))) {
			JButton expandButton = new JButton(new DSColumnExpandAction());
			editToolBar.add(expandButton);

		} else if (subItem.equals(Inter.getLocText("Follow"))) {
			JButton ownerButton = new JButton(new DSColumnOwnerAction());
			editToolBar.add(ownerButton);

		} else if (subItem.equals(Inter.getLocText("Filter"))) {
			JButton filterButton = new JButton(new DSColumnConditionAction());
			editToolBar.add(filterButton);

		} else if (subItem.equals(Inter.getLocText("Other"))) {
			JButton otherButton = new JButton(new DSColumnOtherAction());
			editToolBar.add(otherButton);
		}
	}

	/**
	 * Any insert, removal or attribute change in the field's document writes the text back to the
	 * cell.
	 */
	private DocumentListener stringTextFieldDocumentListener = new DocumentListener() {

		public void insertUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}

		public void removeUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}

		public void changedUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}

		private void changeReportPaneCell() {
			
			// For an empty cell, the first keystroke creates a CellElement at the edit position
			// and adds it to the report.
			if (cellElement == null) {
				CellSelection cellSelection = reportPane.getCellSelection();
				cellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
				reportPane.getReport().addCellElement(cellElement, false);				
			}
			// Only populate's text branch adds a text field, so this loop normally handles just
			// stringTextField.
			int componentCount = editToolBar.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				Component tmpComponent = editToolBar.getComponentAtIndex(i);
				if (tmpComponent instanceof JTextField) {
					String tmpText = ((JTextField)tmpComponent).getText();
					// Text starting with "=" becomes a Formula, for example "=SUM(A1)". Otherwise,
					// a cell whose style format is the TextFormat instance stores the raw text.
					// Every other cell stores the result of
					// GUIHelper.convertGeneralStringAccordingToExcel.
					if (tmpText != null && tmpText.startsWith("=")) {
						cellElement.setValue(new Formula(tmpText));
					} else {
						Style style = cellElement._getStyleWithoutClone();
						if (cellElement != null 
								&& style != null 
								&& style.getFormat() != null 
								&& style.getFormat() == TextFormat.getInstance()) {
							cellElement.setValue(tmpText);
						} else {
							cellElement.setValue(GUIHelper.convertGeneralStringAccordingToExcel(tmpText));
						}
					}
				}
				
			}
			
			// The pane's own data listener is detached while firing. Otherwise populate would run
			// mid-edit, rebuild the toolbar and set the field's text while its document is still
			// notifying.
			reportPane.removeReportDataChangeListener(reportDataChangeListener);
			reportPane.fireReportDataChanged();
        	reportPane.addReportDataChangeListener(reportDataChangeListener);
		}
    };

	/**
	 * Edit action with mnemonic I. Its icon is fixed from the cell value when the action is built,
	 * which is why populate installs a fresh action each time.
	 */
	static class CellElementEditorAction extends AbstractCellAction {
        private final CellElementEditorPane editorPane;

		public CellElementEditorAction(CellElementEditorPane editorPane) {
        	this.editorPane = editorPane;
        	setName(Inter.getLocText("Edit"));
            setMnemonic('I');
            setIcon();
        }

        /**
         * A Chart maps to ChartPainter.class, and Image, BiasTextPainter and ExpandSerial map to
         * their own classes. A null cell or any other value gives Object.class.
         */
        public Class getCellValueClass() {
        	if (editorPane.cellElement != null) {
        		Object value = editorPane.cellElement.getValue();
        		Class tempClass = Object.class;
        		if (value instanceof Chart) {
        			tempClass = ChartPainter.class;
        		} else if (value instanceof Image) {
        			tempClass = Image.class;
        		} else if (value instanceof BiasTextPainter) {
        			tempClass = BiasTextPainter.class;
        		} else if (value instanceof ExpandSerial) {
        			tempClass = ExpandSerial.class;
        		}

        		return tempClass;
        	}

        	return Object.class;
        }

        /**
         * A null cell gets the generic edit-cell icon. A non-null cell whose value matches none of
         * the four types gets no icon.
         */
        private void setIcon() {
        	if (editorPane.cellElement != null) {
        		Object value = editorPane.cellElement.getValue();
	        	if (value instanceof Chart) {
	        		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	        	} else if (value instanceof Image) {
	        		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	        	} else if (value instanceof BiasTextPainter) {
	        		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	        	} else if (value instanceof ExpandSerial) {
	        		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/expandCell.gif"));
	        	}
        	} else {
        		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/editCell.png"));
        	}
        }

    }

    /**
     * Builds a new popup with seven insert-cell actions on every press. The popup is shown at x 0
     * on the type button, dropped by the whole editor pane's height.
     */
    static class PopupMouseListener extends MouseAdapter {
        private final CellElementEditorPane editorPane;

		PopupMouseListener(CellElementEditorPane editorPane) {
			this.editorPane = editorPane;
		}

		public void mousePressed(MouseEvent evt) {
        	JPopupMenu cellElementJPopupMenu = new JPopupMenu();
        	cellElementJPopupMenu.add(new LinearDSColumnCellAction());
        	cellElementJPopupMenu.add(new ExpandNumberCellAction());
        	cellElementJPopupMenu.add(new GeneralCellAction());
        	cellElementJPopupMenu.add(new FormulaCellAction());
        	cellElementJPopupMenu.add(new ChartCellAction());
        	cellElementJPopupMenu.add(new ImageCellAction());
        	cellElementJPopupMenu.add(new BiasCellAction());
        	GUICoreUtils.showPopupMenu(cellElementJPopupMenu, editorPane.cellElementEditButton, 0, editorPane.getSize().height);
        }
    }
}
