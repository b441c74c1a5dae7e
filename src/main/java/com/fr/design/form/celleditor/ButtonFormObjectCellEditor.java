/*
 * Edits a grid cell holding a ButtonFormObject in a dialog. getCellEditorComponent builds a fresh
 * editor dialog owned by the grid's window, fills it from the cell value and returns it. The
 * dialog's OK and Cancel handlers call back into this editor, and getCellEditorValue reads the
 * result through update. getCellEditorValue therefore needs getCellEditorComponent to have run
 * first.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.form.ButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.ButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 编辑表单对象时处理事件
 */
public class ButtonFormObjectCellEditor extends AbstractCellEditor {
    private ButtonFormObjectEditorDialog textFormObjectEditorDialog = null;


    public Object getCellEditorValue() throws Exception {
        return textFormObjectEditorDialog.update();
    }

    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = null;
        if (cellElement != null) {
            value = cellElement.getValue();
        }
        // A missing cell, an empty cell or a value of another type is replaced by a new default
        // ButtonFormObject, so the cast below cannot fail.
        if (value == null || !(value instanceof ButtonFormObject)) {
            value = new ButtonFormObject();
        }
        Window window = SwingUtilities.getWindowAncestor(grid);
        // A grid with no Frame ancestor, including one that is not in any window, takes the Dialog
        // branch.
        if (window instanceof Frame) {
            textFormObjectEditorDialog = new ButtonFormObjectEditorDialog(this, (Frame) window);
        } else {
            textFormObjectEditorDialog = new ButtonFormObjectEditorDialog(this, (Dialog) window);
        }
        textFormObjectEditorDialog.populate((ButtonFormObject) value);
        return textFormObjectEditorDialog;
    }

    static class ButtonFormObjectEditorDialog extends ButtonFormObjectDialog {

        /**
         * Assigned only after super(parent) returns, so it is unset while the base dialog builds
         * itself.
         */
        private final ButtonFormObjectCellEditor cellEditor;

        protected ButtonFormObjectEditorDialog(ButtonFormObjectCellEditor cellEditor, Frame parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        protected ButtonFormObjectEditorDialog(ButtonFormObjectCellEditor cellEditor, Dialog parent) {
            super(parent);
            this.cellEditor = cellEditor;
        }

        /**
         * If checkValid throws, its message is shown and the dialog stays open with editing still
         * active. Otherwise editing is stopped while the fields are intact, and then the dialog is
         * hidden and disposed.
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
            setReturnValue(1);
            cellEditor.cancelCellEditing();
            this.setVisible(false);
            dispose();
        }
    }
}
