package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.config.DesignerConfigManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SplashWindow extends JWindow {

    public SplashWindow() {
        JPanel defaultPane = new JPanel();
        setContentPane(defaultPane);

        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        defaultPane.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        Icon slashIcon;  //用在标签上的图片
        DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
        // A configured splash image takes precedence; otherwise the bundled splash.png is used.
        // Both branches add the same label type in the centre, and only the icon source differs.
        if (designerConfigManager.getSplashImage() != null) {
            slashIcon = new ImageIcon(designerConfigManager.getSplashImage());
            defaultPane.add(new SlashLabel(this,slashIcon), BorderLayout.CENTER);
        } else {
            slashIcon = BaseUtils.readIcon("/com/fr/design/images/splash.png");
            final SlashLabel slashLabel = new SlashLabel(this, slashIcon);
            defaultPane.add(slashLabel, BorderLayout.CENTER);
        }
        // The window takes the icon's exact size, so the label fills it and the fixed text
        // coordinates in paintComponent line up with the image.
        setSize(new Dimension(slashIcon.getIconWidth(), slashIcon.getIconHeight()));
        GUIUtils.centerWindow(this);
        setVisible(true);
    }

    static class SlashLabel extends JLabel {

        private final SplashWindow splashWindow;

        SlashLabel(SplashWindow splashWindow, Icon icon) {
            super(icon);
            this.splashWindow = splashWindow;
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        public void paintComponent(java.awt.Graphics g) {
            // The superclass paints the icon first, so all text drawn afterwards lands on top of
            // the image.
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;

            // 初始化.
            FRContext frContext = FRContext.getFRContext();
            Locale locale = frContext.getLocale();

            // 画一条线。
            g2d.setPaint(Color.GRAY);
            g2d.setFont(new Font("Dialog", 0, 13));

            FontRenderContext fontRenderContext = g2d.getFontRenderContext();
            // Leading, ascent and height are measured once from the 13-point font and reused as
            // the row pitch for every later row, including the ones drawn at 12 and 11 points.
            LineMetrics fontMetrics = g2d.getFont().getLineMetrics("", fontRenderContext);
            double leading = fontMetrics.getLeading();
            double ascent = fontMetrics.getAscent();
            double fontHeight = fontMetrics.getHeight();

            // 画分割线
            double lineX1 = 135;
            double lineY1 = 116;
            double lineX2 = lineX1 + 240;
            double lineY2 = lineY1 + fontHeight;
            // Both endpoints lie at y = 116 + fontHeight, so the result is a horizontal rule from
            // x 135 to x 375, one row below the first text row.
            Line2D.Double gridLine = new Line2D.Double(lineX1, lineY1 + fontHeight, lineX2, lineY2);
            g2d.draw(gridLine);

            // 画使用者信息。
            g2d.setPaint(Color.BLACK);
            g2d.setFont(new Font("Dialog", 0, 12));

            String userName = System.getProperties().getProperty("user.name");

            String productName;
            // Locale.equals needs both language and country to match, so other Chinese locales get
            // the English text.
            if (Locale.CHINA.equals(locale)) {
                GraphHelper.drawString(g2d, "本软件使用权属于", lineX1, lineY1 + leading + ascent);
                productName = "报表设计器";
            } else {
                GraphHelper.drawString(g2d, "This product is licensed to", lineX1, lineY1 + leading + ascent);
                productName = "Report Designer.";
            }
            // A baseline of lineY1 + leading + ascent puts a row's text inside the band that
            // starts at lineY1; each extra fontHeight moves it down one band. The heading goes in
            // band 0, the user name in band 1 just under the rule, and the product name in band 2.
            GraphHelper.drawString(g2d, userName, lineX1, lineY1 + fontHeight + leading + ascent);
            GraphHelper.drawString(g2d, productName, lineX1, lineY1 + 2 * fontHeight + leading + ascent);

            // 画版权信息。
            int copyRightX1 = 88;
            int copyRightY1 = 198;
            if (Locale.CHINA.equals(locale)) {
                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                GraphHelper.drawString(g2d, "版权所有 © 2001-2007 " + designerConfigManager.getProductName() + " Inc。保留所有权利。", copyRightX1, copyRightY1 + leading + ascent);
                GraphHelper.drawString(g2d, "本软件受中国版权法及国际版权公约保护(详情见\"帮助\")", copyRightX1, copyRightY1 + leading + ascent + fontHeight);
            } else {
                g2d.setFont(new Font("Dialog", 0, 11));
                GraphHelper.drawString(g2d, "CopyRight © 2001-2007 Acme Software Inc.All rights Reserved.", copyRightX1, copyRightY1 + leading + ascent);
                GraphHelper.drawString(g2d, "This program is protected by international copyright laws.", copyRightX1, copyRightY1 + leading + ascent + fontHeight);
            }
        }
    }

    public static void main(String[] args) {
        new SplashWindow();
    }
}
