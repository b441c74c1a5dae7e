/*
 * A Swing panel lets the user pick one of five cell editor kinds (text, number, combo box, date,
 * file) with radio buttons, and edit settings for three of them in modal dialogs. populate loads
 * an existing definition into the selection and the cached settings, and update builds a
 * definition from whatever radio is selected. Settings edited in dialogs live in fields that
 * survive switching the selection, so switching back to a kind keeps its earlier settings.
 * checkEnabled keeps only the selected kind's Define or Format button enabled. The nested dialog
 * copies number settings between a NumberCellEditorDef and its checkboxes and spinners.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.dialog.MapSelectDialog;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.DateCellEditorDef;
import com.fr.report.cellElement.FileCellEditorDef;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.cellElement.TextCellEditorDef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

public class CellEditorDefPane extends JPanel{
    private JRadioButton textEditorRadioButton;
    private JRadioButton numberEditorRadioButton;
    private JButton numberDefineButton;
    private JRadioButton comboBoxEditorRadioButton;
    private JButton comboBoxDefineButton;
    private JRadioButton dateEditorRadioButton;
    private JButton dateDefineButton;
    private JRadioButton fileEditorRadioButton;

    /**
     * Null until populate receives a combo box definition or the map dialog closes with OK; it is
     * handed on as-is to the dialog and to setMap, null included.
     */
    private Map comboBoxMap;
    /**
     * Holds the very object given to populate, not a copy, so dialog edits and update share that
     * instance with the caller.
     */
    private NumberCellEditorDef numberCellEditorDef;
    /**
     * Pattern used when no date definition has been loaded; it is replaced only when the format
     * dialog returns a SimpleDateFormat.
     */
    private String dateFormatText = "MM/dd/yyyy";

    public CellEditorDefPane() {
        // Three rows by two columns hold the five cells row by row, so the last grid cell stays
        // empty.
        this.setLayout(new GridLayout(3, 2, 4, 0));

        // Text starts selected, so calling update on a fresh pane without populate yields a text
        // editor definition.
        textEditorRadioButton = new JRadioButton(Inter.getLocText("Text"), true);
        numberEditorRadioButton = new JRadioButton(Inter.getLocText("Number"));
        numberDefineButton = new JButton(Inter.getLocText("Define"));
        comboBoxEditorRadioButton = new JRadioButton(Inter.getLocText("ComboBox"));
        comboBoxDefineButton = new JButton(Inter.getLocText("Define"));
        dateEditorRadioButton = new JRadioButton(Inter.getLocText("Date"));
        dateDefineButton = new JButton(Inter.getLocText("Format"));
        fileEditorRadioButton = new JRadioButton(Inter.getLocText("File"));
        
        this.add(
        		GUICoreUtils.createLeftBorderPane(textEditorRadioButton, 12));
        this.add(
        		GUICoreUtils.createLeftBorderPane(
        				GUICoreUtils.createFlowPane(new JComponent[]{numberEditorRadioButton,numberDefineButton}, 0),
        				12
        		));
        this.add(
        		GUICoreUtils.createLeftBorderPane(
        				GUICoreUtils.createFlowPane(new JComponent[]{comboBoxEditorRadioButton,comboBoxDefineButton}, 0),
        				12
        		));
        this.add(
        		GUICoreUtils.createLeftBorderPane(
        				GUICoreUtils.createFlowPane(new JComponent[]{dateEditorRadioButton,dateDefineButton}, 0),
        				12
        		));
        this.add(
        		GUICoreUtils.createLeftBorderPane(fileEditorRadioButton, 12)
        );

        // The group keeps exactly one kind selected, which update relies on when it checks the
        // radios in turn.
        ButtonGroup bg = new ButtonGroup();
        bg.add(textEditorRadioButton);
        bg.add(numberEditorRadioButton);
        bg.add(comboBoxEditorRadioButton);
        bg.add(dateEditorRadioButton);
        bg.add(fileEditorRadioButton);

        // The listener field is already set here because field initializers run before the
        // constructor body.
        textEditorRadioButton.addActionListener(radioActionListener);
        numberEditorRadioButton.addActionListener(radioActionListener);
        comboBoxEditorRadioButton.addActionListener(radioActionListener);
        dateEditorRadioButton.addActionListener(radioActionListener);
        fileEditorRadioButton.addActionListener(radioActionListener);

        numberDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The dialog is parented to the window holding this pane, taken as a Dialog, which
                // selects the Dialog-parent constructor.
                NumberCellEditorDefineDialog numberCellEditorDefineDialog = new NumberCellEditorDefineDialog(CellEditorDefPane.this, (Dialog) SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                // May pass null; the dialog then shows the values of a freshly constructed
                // definition.
                numberCellEditorDefineDialog.populate(numberCellEditorDef);
                numberCellEditorDefineDialog.setVisible(true);
                // The dialog is modal, so setVisible blocks and the return value is read only
                // after it closes.
                int returnValue = numberCellEditorDefineDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    // keep the edited values by making sure there is a definition to write into
                    if (numberCellEditorDef == null) {
                        numberCellEditorDef = new NumberCellEditorDef();
                    }
                    // Edits are written in place, so a definition passed to populate changes at
                    // once, before update is called.
                    numberCellEditorDefineDialog.update(numberCellEditorDef);
                }
            }
        });

        comboBoxDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MapSelectDialog mapSelectDialog = MapSelectDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                mapSelectDialog.populate(comboBoxMap);
                mapSelectDialog.setVisible(true);
                int returnValue = mapSelectDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    // Cancelling leaves the previous map untouched.
                    comboBoxMap = mapSelectDialog.update();
                }
            }
        });

        dateDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FormatDialog mapSelectDialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                // If the stored pattern cannot be turned into a SimpleDateFormat, the exception is
                // dropped and the dialog opens without a prefilled format.
                try {
                    mapSelectDialog.populate(new SimpleDateFormat(dateFormatText));
                } catch (Exception exp) {
                }
                
                mapSelectDialog.setVisible(true);
                int returnValue = mapSelectDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    Format upForamt = mapSelectDialog.update();
                    // A null result or any other Format type fails this check, so the stored
                    // pattern stays as it was.
                    if (upForamt instanceof SimpleDateFormat) {
                        dateFormatText = ((SimpleDateFormat) upForamt).toPattern();
                    }
                }
            }
        });
    }
    
    /**
     * All three define buttons are disabled first, then only the one whose radio is both enabled
     * and selected is turned back on; text and file have no button. For example, with the number
     * radio selected but disabled, its Define button stays off.
     */
    public void checkEnabled() {
        numberDefineButton.setEnabled(false);
        comboBoxDefineButton.setEnabled(false);
        dateDefineButton.setEnabled(false);

        if (numberEditorRadioButton.isEnabled()) {
            if (numberEditorRadioButton.isSelected()) {
                numberDefineButton.setEnabled(true);
            }
        }

        if (comboBoxEditorRadioButton.isEnabled()) {
            if (comboBoxEditorRadioButton.isSelected()) {
                comboBoxDefineButton.setEnabled(true);
            }
        }

        if (dateEditorRadioButton.isEnabled()) {
            if (dateEditorRadioButton.isSelected()) {
                dateDefineButton.setEnabled(true);
            }
        }
    }

    private ActionListener radioActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            checkEnabled();
        }
    };

    /**
     * A null definition, or one of an unhandled type, changes no selection; only the field
     * matching the received kind is overwritten, and the other cached settings keep their values.
     */
    public void populate(CellEditorDef cellEditorDef) {
        if (cellEditorDef != null) {
            if (cellEditorDef instanceof TextCellEditorDef) {
                textEditorRadioButton.setSelected(true);
            } else if (cellEditorDef instanceof NumberCellEditorDef) {
                numberEditorRadioButton.setSelected(true);
                // Stores the caller's object itself, so later dialog edits and update work on it.
                numberCellEditorDef = (NumberCellEditorDef) cellEditorDef;
            } else if (cellEditorDef instanceof ComboBoxCellEditorDef) {
                comboBoxEditorRadioButton.setSelected(true);
                ComboBoxCellEditorDef comboBoxCellEditorDef = (ComboBoxCellEditorDef) cellEditorDef;
                this.comboBoxMap = comboBoxCellEditorDef.getMap();
            } else if (cellEditorDef instanceof DateCellEditorDef) {
                dateEditorRadioButton.setSelected(true);
                this.dateFormatText = ((DateCellEditorDef)cellEditorDef).getFormatText();
            } else if(cellEditorDef instanceof FileCellEditorDef){
            	fileEditorRadioButton.setSelected(true);
            }
        }
        // setSelected fires no action event, so the radio listener does not run and the buttons
        // must be refreshed here.
        checkEnabled();
    }
    
    /**
     * Radios are checked in order number, combo box, date, file, with text as the fallback. Number
     * returns the same cached instance on each call, while the other kinds get a new object each
     * time.
     */
    public CellEditorDef update(){
        if (numberEditorRadioButton.isSelected()) {
            if (numberCellEditorDef == null) {
                numberCellEditorDef = new NumberCellEditorDef();
            }
            return numberCellEditorDef;
        }

        if (comboBoxEditorRadioButton.isSelected()) {
            ComboBoxCellEditorDef comboBoxCellEditorDef = new ComboBoxCellEditorDef();
            // The map may still be null if the user never confirmed the map dialog and nothing was
            // loaded.
            comboBoxCellEditorDef.setMap(comboBoxMap);
            return comboBoxCellEditorDef;
        }

        if (dateEditorRadioButton.isSelected()) {
            DateCellEditorDef dateCellEditorDef = new DateCellEditorDef();
            // Carries the pattern string only, for example the default month/day/year pattern when
            // nothing was loaded or chosen.
            dateCellEditorDef.setFormatText(dateFormatText);
            return dateCellEditorDef;
        }

        if(fileEditorRadioButton.isSelected()){
        	FileCellEditorDef fileCellEditorDef = new FileCellEditorDef();
        	return fileCellEditorDef;
        }
        return new TextCellEditorDef();
    }

    /**
     * Modal editor for the decimals and negative flags and the max and min bounds of a number
     * definition.
     */
    static class NumberCellEditorDefineDialog extends BaseDialog {
        private JCheckBox allowDecimalsCheckBox;
        private JCheckBox allowNegativeCheckBox;
        private JSpinner maxValueSpinner;
        private JSpinner minValueSpinner;

        private final CellEditorDefPane editorPane;

        public NumberCellEditorDefineDialog(CellEditorDefPane editorPane, Frame parent) {
            super(parent);
            this.editorPane = editorPane;
            this.initComponents();
        }

        public NumberCellEditorDefineDialog(CellEditorDefPane editorPane, Dialog parent) {
            super(parent);
            this.editorPane = editorPane;
            this.initComponents();
        }

        protected void initComponents() {
            super.initComponents();

            JPanel defaultPane = (JPanel) getContentPane();

            JPanel northPane = new JPanel();
            defaultPane.add(northPane, BorderLayout.NORTH);
            // Four rows: the two checkboxes, then one labelled spinner row each for max and min.
            northPane.setLayout(new GridLayout(4, 1, 2, 2));

            allowDecimalsCheckBox = new JCheckBox(Inter.getLocText("Allow Decimals"));
            northPane.add(allowDecimalsCheckBox);

            allowNegativeCheckBox = new JCheckBox(Inter.getLocText("Allow Negative"));
            northPane.add(allowNegativeCheckBox);

            maxValueSpinner = new JSpinner();
            JComponent jsc = maxValueSpinner.getEditor();
            // The text field is widened to ten columns only when the spinner uses the default
            // editor type, which exposes a text field.
            if (jsc instanceof javax.swing.JSpinner.DefaultEditor) {
                ((javax.swing.JSpinner.DefaultEditor) jsc).getTextField().setColumns(10);
            }
            northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Max Value") + ": "), maxValueSpinner}, 0));

            minValueSpinner = new JSpinner();
            jsc = minValueSpinner.getEditor();
            if (jsc instanceof javax.swing.JSpinner.DefaultEditor) {
                ((javax.swing.JSpinner.DefaultEditor) jsc).getTextField().setColumns(10);
            }
            northPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Min Value") + ": "), minValueSpinner}, 0));

            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            // Modality is what lets the pane read getReturnValue right after setVisible returns.
            this.setModal(true);
            this.setSize(360, 240);
            this.setTitle(Inter.getLocText("Number"));
            // Centers the dialog over its owner window.
            GUICoreUtils.setWindowCenter(getOwner(), this);
        }

        public void populate(NumberCellEditorDef numberCellEditorDef) {
            // With null, the controls show the defaults of a new definition instead of failing.
            if (numberCellEditorDef == null) {
                numberCellEditorDef = new NumberCellEditorDef();
            }

            allowDecimalsCheckBox.setSelected(numberCellEditorDef.isAllowDecimals());
            allowNegativeCheckBox.setSelected(numberCellEditorDef.isAllowNegative());
            // The double bounds are boxed as Double values for the spinner.
            maxValueSpinner.setValue(new Double(numberCellEditorDef.getMaxValue()));
            minValueSpinner.setValue(new Double(numberCellEditorDef.getMinValue()));
        }

        public void update(NumberCellEditorDef numberCellEditorDef) {
            // The replacement is only a local variable, so with null the values are written to an
            // object no caller can reach.
            if (numberCellEditorDef == null) {
                numberCellEditorDef = new NumberCellEditorDef();
            }

            numberCellEditorDef.setAllowDecimals(allowDecimalsCheckBox.isSelected());
            numberCellEditorDef.setAllowNegative(allowNegativeCheckBox.isSelected());
            // The spinner value is turned into text and parsed back, so an Integer 5 becomes 5.0
            // and a Double 2.5 stays 2.5.
            numberCellEditorDef.setMaxValue(Double.parseDouble("" + maxValueSpinner.getValue()));
            numberCellEditorDef.setMinValue(Double.parseDouble("" + minValueSpinner.getValue()));
        }
    }
}
