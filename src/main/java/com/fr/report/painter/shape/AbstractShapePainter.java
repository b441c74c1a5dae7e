/*
 * Paints a shape that a subclass supplies through getShape: the style's background fills it, then
 * its outline is drawn in the style's font foreground colour. A null style falls back to the
 * default style from the global context. XML reading and writing do nothing, and clone is the
 * shallow Object copy.
 */
package com.fr.report.painter.shape;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 抽象的画图形的类
 */
public abstract class AbstractShapePainter implements ShapePainter{

    public AbstractShapePainter() {
    }

    /**
     * 画图形
     */
    public void paint(Graphics g, double width, double height, Style style) {
        Graphics2D g2d = (Graphics2D) g;
        if(style == null){
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        // Passing one less on each axis means a 100 by 50 area asks for a 99 by 49 shape.
        Shape shape = this.getShape(width - 1,height - 1); 
        // 1)先画整个图形的背景
        Background background = style.getBackground();
        if(background != null){
            background.paint(g2d,shape);
        }
        // 2)再画整个图形的边框。
        g2d.setPaint( style.getFRFont().getForeground() );
        GraphHelper.draw(g2d, shape);    
    }

    public void readXML(Element element) {
    }

    public void writeXML(PrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
