/*
 * Selects no shape: actionPerformed passes null to startDraw, which forwards it to the grid's
 * setDrawingFloatElement whenever a report frame is open.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * 浮动元素形状None选项Action
 *
 */
public class NoneShapeFloatAction extends AbstractShapeAction {
    public NoneShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_None"));
        this.setMnemonic('N');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/default.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        startDraw(null);
    }
}
