/*
 * A modal dialog for editing the value-to-text pairs shown by a combo box. It holds a single
 * CustomMapPane with Value and Text columns. populate wraps a non-empty map in a CustomMap and
 * loads it, and update reads the pane back and returns its list map.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.data.impl.CustomMap;
import com.fr.design.data.source.CustomMapPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;

import javax.swing.JPanel;

/**
 *  定义下拉框的文字显示进来.
 */
public class TextListDialog extends BaseDialog {
    private CustomMapPane customMapPane;

    /**
     * 显示下拉框对话框
     * @return 对话框
     */
    public static TextListDialog showWindow(Window window) {
    	if(window instanceof Frame){
    		return new TextListDialog((Frame)window);
    	}
    	return new TextListDialog((Dialog)window);
    }

    private TextListDialog(Frame parent) {
        super(parent);
        initComponents();
    }


    private TextListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

	protected void initComponents() {
    	super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();

        customMapPane = new CustomMapPane(Inter.getLocText("Value"), Inter.getLocText("Text"));
        defaultPane.add(customMapPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);


        setTitle(Inter.getLocText("ComboBox"));
        setModal(true);
        setSize(420, 320);
        GUIUtils.centerWindow(this);
    }
    /**
     * 下拉框显示的文字.
     */
    public void populate(Map cm) {
        // A null or empty map returns early, so the pane keeps whatever it held when it was built.
        if (cm == null || cm.size() <= 0) {
            return;
        }
        customMapPane.populate(new CustomMap(cm));
    }

    /**
     * 更新下拉框显示的Map.
     */
    public Map update() {
        // The cast relies on the pane's update returning a CustomMap; the caller gets its list
        // map, not the wrapper.
        CustomMap customMap = (CustomMap) customMapPane.update();
        return customMap.getListMap();
    }
}
