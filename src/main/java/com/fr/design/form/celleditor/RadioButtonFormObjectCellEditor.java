/*
 * Edits a grid cell holding a RadioButtonFormObject in a dialog. getCellEditorComponent builds a
 * new dialog under the grid's window, fills it with populate and returns it. When the user
 * confirms or cancels, the inner dialog calls stopCellEditing or cancelCellEditing on this editor.
 * getCellEditorValue then returns a new object from the dialog's update, which requires that
 * getCellEditorComponent has already run.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.RadioButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.RadioButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 编辑表单对象时处理事件
 */
public class RadioButtonFormObjectCellEditor extends AbstractCellEditor {
    private RadioButtonFormObjectEditorDialog radioButtonFormObjectEditorDialog = null;

    public Object getCellEditorValue() throws Exception {
        return radioButtonFormObjectEditorDialog.update();
    }

    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = null;
        if (cellElement != null) {
            value = cellElement.getValue();
        }
        // Any value that is not a RadioButtonFormObject, including null, is replaced by a new one.
        // populate therefore never receives null and never takes its early return.
        if (value == null || !(value instanceof RadioButtonFormObject)) {
            value = new RadioButtonFormObject();
        }
        Window window = SwingUtilities.getWindowAncestor(grid);
        // A grid with no Frame ancestor, including one that is not in any window, takes the Dialog
        // branch.
        if (window instanceof Frame) {
            radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog(this, (Frame) window);
        } else {
            radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog(this, (Dialog) window);
        }
        radioButtonFormObjectEditorDialog.populate((RadioButtonFormObject) value);
        return radioButtonFormObjectEditorDialog;
    }

    static class RadioButtonFormObjectEditorDialog extends RadioButtonFormObjectDialog {
        /**
         * Assigned after super(parent) returns, so it is still null while the base dialog is being
         * built.
         */
        private final RadioButtonFormObjectCellEditor cellEditor;

        protected RadioButtonFormObjectEditorDialog(RadioButtonFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected RadioButtonFormObjectEditorDialog(RadioButtonFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * If checkValid throws, its message is shown and the dialog stays open with editing
         * active. Otherwise editing stops while the fields are still in place, and then the dialog
         * is hidden and disposed.
         */
        protected void doOK() {
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }
            setReturnValue(0);
            cellEditor.stopCellEditing();
            this.setVisible(false);
            dispose();
        }

        protected void doCancel() {
            // 1 marks cancel, against 0 for OK. Editing is cancelled before the dialog is closed.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            dispose();
        }
    }
}
