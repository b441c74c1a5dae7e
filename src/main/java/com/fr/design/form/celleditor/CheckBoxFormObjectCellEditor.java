/*
 * Edits a grid cell holding a CheckBoxFormObject in a dialog built anew for each edit.
 * getCellEditorComponent creates the dialog under the grid's window, fills it from the cell and
 * returns it. The dialog's OK and Cancel handlers stop or cancel editing on this editor.
 * getCellEditorValue reads the most recent dialog through update, so it needs
 * getCellEditorComponent to have been called first.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.CheckBoxFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.CheckBoxFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 编辑表单对象时处理事件
 */
public class CheckBoxFormObjectCellEditor extends AbstractCellEditor {
    private CheckBoxFormObjectEditorDialog checkBoxFormObjectEditorDialog = null;

    public Object getCellEditorValue() throws Exception {
        return checkBoxFormObjectEditorDialog.update();
    }

    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = null;
        if (cellElement != null) {
            value = cellElement.getValue();
        }
        // Any cell value that is not a CheckBoxFormObject, including null or a missing cell, is
        // swapped for a new default object, so the cast below is safe from ClassCastException.
        if (value == null || !(value instanceof CheckBoxFormObject)) {
            value = new CheckBoxFormObject();
        }
        Window window = SwingUtilities.getWindowAncestor(grid);
        // A grid with no Frame ancestor, including one that is not in any window, takes the Dialog
        // branch.
        if (window instanceof Frame) {
            checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog(this, (Frame) window);
        } else {
            checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog(this, (Dialog) window);
        }
        checkBoxFormObjectEditorDialog.populate((CheckBoxFormObject) value);
        return checkBoxFormObjectEditorDialog;
    }

    static class CheckBoxFormObjectEditorDialog extends CheckBoxFormObjectDialog {
        /**
         * Set after super(parent), so it is still null during the base dialog's own construction.
         */
        private final CheckBoxFormObjectCellEditor cellEditor;

        protected CheckBoxFormObjectEditorDialog(CheckBoxFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected CheckBoxFormObjectEditorDialog(CheckBoxFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * A failed checkValid only shows its message, so the dialog stays open and editing
         * continues. On success, editing is stopped before the dialog is hidden and disposed.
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
            // 1 marks cancel, against 0 for OK. Editing is cancelled before the dialog closes.
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            dispose();
        }
    }
}
