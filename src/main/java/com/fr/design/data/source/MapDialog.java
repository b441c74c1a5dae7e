/*
 * Modal dialog that places a MapPane above the dialog's control buttons and passes populate and
 * update straight through to it. showWindow picks the constructor that matches the parent's type.
 */
package com.fr.design.data.source;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;

public class MapDialog extends BaseDialog {

    private MapPane mapPane;

    /**
     * Any window that is not a Frame is cast to Dialog, so the parent must be one of the two.
     */
    public static MapDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new MapDialog((Frame) window);
        }

        return new MapDialog((Dialog) window);
    }

    private MapDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private MapDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Both constructors call this after their super call, so the dialog is built once for either
     * kind of parent.
     */
    protected void initComponents() {
        super.initComponents();

        Container defaultPane = getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        mapPane = new MapPane();
        defaultPane.add(mapPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("DS-Private_Map"));
        setSize(680, 500);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(Map map) {
        mapPane.populate(map);
    }

    public Map update() {
        return mapPane.update();
    }
}
