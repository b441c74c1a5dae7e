/*
 * Edits a grid cell holding a TextFormObject in a dialog created for each edit.
 * getCellEditorComponent parents the dialog to the grid's window and populates it from the cell.
 * The dialog's OK and Cancel handlers stop or cancel editing on this editor. getCellEditorValue
 * returns the dialog's update result, so it depends on getCellEditorComponent having run first.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.TextFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.TextFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 编辑表单对象时处理事件
 */
public class TextFormObjectCellEditor extends AbstractCellEditor {
    private TextFormObjectEditorDialog textFormObjectEditorDialog = null;


    public Object getCellEditorValue() throws Exception {
        return textFormObjectEditorDialog.update();
    }

    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = null;
        if (cellElement != null) {
            value = cellElement.getValue();
        }
        // A non-TextFormObject value, null included, becomes a new default object. update later
        // builds a separate object, so the cell's original value is never changed in place.
        if (value == null || !(value instanceof TextFormObject)) {
            value = new TextFormObject();
        }
        Window window = SwingUtilities.getWindowAncestor(grid);
        // A grid with no Frame ancestor, including one that is not in any window, takes the Dialog
        // branch.
        if (window instanceof Frame) {
            textFormObjectEditorDialog = new TextFormObjectEditorDialog(this, (Frame) window);
        } else {
            textFormObjectEditorDialog = new TextFormObjectEditorDialog(this, (Dialog) window);
        }
        textFormObjectEditorDialog.populate((TextFormObject) value);
        return textFormObjectEditorDialog;
    }

    static class TextFormObjectEditorDialog extends TextFormObjectDialog {

        /**
         * Set after super(parent), so it is null while the base dialog initialises.
         */
        private final TextFormObjectCellEditor cellEditor;

        protected TextFormObjectEditorDialog(TextFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected TextFormObjectEditorDialog(TextFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * A failed checkValid shows its message and leaves the dialog open. On success, editing
         * stops first and then the dialog is hidden and disposed.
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
