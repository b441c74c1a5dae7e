/*
 * Shows report pages stacked vertically for print preview inside a scroll pane, and can draw
 * margin and column guides over them for interactive adjustment. The caller sets the pages with
 * print, which also makes the parent lay out again, so the new preferred size reaches the viewport
 * before repainting. paintComponent centres the pages horizontally and spaces them 8 pixels apart.
 * When margin adjustment is on, it draws the guides, and the current drag line if dragType is not
 * DEFAULT. The Scrollable methods stretch the panel to fill a larger viewport and otherwise let
 * scroll bars appear.
 */
package com.fr.view.core;

import com.fr.base.core.GraphHelper;
import com.fr.report.PaperSize;
import com.fr.report.ReportPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 预览面板，需要绘制用户的报表页面.
 */
public class InnerPreviewPane extends JPanel implements Scrollable {
	private ReportPage[] reportPages;
	
	/**
	 * When true, paintComponent draws margin lines, handles, column ticks and the drag line.
	 */
	private boolean ajustMargin = false;
	
	/**
	 * Holds one of the codes below; DEFAULT means no drag line is drawn.
	 */
	private int dragType = DEFAULT;
	
	/**
	 * Coordinate of the drag line in page space, used as x for vertical drags and as y for
	 * horizontal ones.
	 */
	private double dragXY = -1;
	
	/**
	 * Only stored and returned here; paintComponent does not read it.
	 */
	private double columnIndex = -1;
	
	/**
	 * Codes for setDragType: LEFT, RIGHT and COLUMN give a vertical drag line, TOP and BOTTOM a
	 * horizontal one.
	 */
	public static int DEFAULT = 0;
	public static int MARGIN_TOP = 1;
	public static int MARGIN_LEFT = 2;
	public static int MARGIN_BOTTOM = 3;
	public static int MARGIN_RIGHT = 4;
	public static int COLUMN = 5;
	
	public InnerPreviewPane() {
		super();
		
		setBackground(new Color(128, 128, 128));
		setOpaque(false);
	}
	
	public ReportPage[] getReportPages() {
		return reportPages;
	}
	
	public void setReportPages(ReportPage[] reportPages) {
		this.reportPages = reportPages;
	}
	
	public boolean isAjustMargin() {
		return ajustMargin;
	}
	
	public void setAjustMargin(boolean ajustMargin) {
		this.ajustMargin = ajustMargin;
	}
	
	public int getDragType() {
		return dragType;
	}

	public void setDragType(int dragType) {
		this.dragType = dragType;
	}
	
	public double getDragXY() {
		return dragXY;
	}
	
	public void setDragXY(double dragXY) {
		this.dragXY = dragXY;
	}
	
	public double getColumnIndex() {
		return columnIndex;
	}
	
	public void setColumnIndex(double columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	/**
	 * 打印一份报表.
	 * 
	 * @param reportPage 报表.
	 */
	public void print(ReportPage reportPage) {
		// A null page becomes a null array, which paints nothing and falls back to the A4
		// preferred size.
		if (reportPage == null) {
			print((ReportPage[]) null);
		} else {
			print(new ReportPage[]{reportPage});
		}
	}
	
	/**
	 * 打印多份报表.
	 * <li>也可用于打印工作簿.</li>.
	 * 
	 * @param reportPages 要打印的报表.
	 */
	public void print(ReportPage[] reportPages) {
		// getParent() is dereferenced, so the pane must already be added to a container.
		this.reportPages = reportPages;
		
		// Layout is redone first so the viewport sees the new getPreferredSize; repaint(10) then
		// asks for a repaint within 10 ms.
		getParent().validate();
		getParent().doLayout();
		repaint(10);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (reportPages == null || reportPages.length <= 0) {
			return;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		Dimension size = getSize();
		
		// The first page fixes the horizontal centring and the vertical step for every page, so
		// pages of other sizes still advance by its height plus 8.
		ReportPage reportPage = reportPages[0];
		g2d.translate((size.getWidth() - reportPage.getWidth()) / 2, 8);
		for (int i = 0; i < reportPages.length; i++) {
			if (i != 0) {
				// Translations add up, so after the loop the origin sits at the last page's
				// top-left corner, and the guides below are drawn there with the first page's
				// sizes.
				g2d.translate(0, reportPage.getHeight() + 8);
			}
			
			reportPages[i].paint(g2d);
			
			// Each page gets a border in the look-and-feel dark shadow colour, drawn after the
			// page content.
			g2d.setPaint(UIManager.getColor("controlDkShadow"));
			GraphHelper.drawRect(g2d, 0, 0, reportPages[i].getWidth(), reportPages[i].getHeight());
		}
		
		double reportPageWidth = reportPage.getWidth(); 
		double reportPageHeight = reportPage.getHeight(); 
		double marginTop = reportPage.getMarginTop();
		double marginLeft = reportPage.getMarginLeft();
		double marginBottom = reportPage.getMarginBottom();
		double marginRight = reportPage.getMarginRight();
		
		if (isAjustMargin()) {
			g2d.setPaint(Color.DARK_GRAY);
			
			GraphHelper.drawLine(g2d, 0, marginTop, reportPageWidth, marginTop, 7);
			GraphHelper.drawLine(g2d, 0, reportPageHeight - marginBottom, reportPageWidth, reportPageHeight - marginBottom, 7);
			
			GraphHelper.drawLine(g2d, marginLeft, 0, marginLeft, reportPageHeight, 7);
			GraphHelper.drawLine(g2d, reportPageWidth - marginRight, 0, reportPageWidth - marginRight, reportPageHeight, 7);
			
			g2d.setPaint(Color.BLACK);
			
			double pixBoxShort = 1.5d;	// 标尺小方块间隔 
			double pixBoxLong = 8d;		// 标尺大方块间隔
			
			// Each handle is pixBoxLong long and 2*1.5+1 = 4 thick, spanning margin-1.5 to
			// margin+2.5, with one at each end of every margin line.
			GraphHelper.fillRect(g2d, 0, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
			GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, marginTop - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
			
			GraphHelper.fillRect(g2d, marginLeft - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
			GraphHelper.fillRect(g2d, marginLeft- pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong);
			
			GraphHelper.fillRect(g2d, 0, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
			GraphHelper.fillRect(g2d, reportPageWidth - pixBoxLong, reportPageHeight - marginBottom - pixBoxShort, pixBoxLong, pixBoxShort * 2 + 1);
			
			GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
			GraphHelper.fillRect(g2d, reportPageWidth - marginRight - pixBoxShort, reportPageHeight - pixBoxLong, pixBoxShort * 2 + 1, pixBoxLong);
			
			// 在顶部画出每一列的刻度.
			double[] columnWidths = reportPage.getColumnWidthArray();
			// Ticks build up from the left margin: with marginLeft 72 and widths {100, 50}, ticks
			// fall at 172 and 222.
			double sumColumn = marginLeft;
			for (int i = 0; i < columnWidths.length; i++) {
				sumColumn += columnWidths[i];
				GraphHelper.fillRect(g2d, sumColumn - pixBoxShort, 0, pixBoxShort * 2 + 1, pixBoxLong);
				GraphHelper.drawLine(g2d, sumColumn, 0, sumColumn, pixBoxLong * 3d / 2d);
			}
			
			// 画出当前拖拽位置的线.
			if (getDragType() != DEFAULT) {
				g2d.setPaint(Color.DARK_GRAY);
				
				// The drag line spans the whole page height or width, at dragXY.
				if (dragType == MARGIN_LEFT || dragType == MARGIN_RIGHT || dragType == COLUMN) {
					GraphHelper.drawLine(g2d, getDragXY(), 0, getDragXY(), reportPageHeight, 7);
				} else if (dragType == MARGIN_TOP || dragType == MARGIN_BOTTOM) {
					GraphHelper.drawLine(g2d, 0, getDragXY(), reportPageWidth, getDragXY(), 7);
				}
			}
		}
	}
	
	public Dimension getPreferredSize() {
		if (reportPages != null && reportPages.length > 0) {
			// h+8 is truncated before it is multiplied: 2 pages of height 1123 give 1131*2+8 =
			// 2270.
			return new Dimension((int) reportPages[0].getWidth(), (int) (reportPages[0].getHeight() + 8) * reportPages.length + 8);
		} else {
			// The paper dimension is scaled before it is truncated.
			// A width of 8.27 gives 793.
			return new Dimension((int) (PaperSize.PAPERSIZE_A4.getWidth() * 96), (int) (PaperSize.PAPERSIZE_A4.getHeight() * 96));
		}
	}
	
	/** 
	 * 返回当前默认的滚动面板大小.
	 * 
	 * @return 滚动面板的大小.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// The viewport prefers the full stack of pages with no extra room.
		return getPreferredSize();
	}
	
	/**
	 * 返回单位滚动增量.
	 * 
	 * @param visibleRect 可显示的矩形.
	 * @param orientation 方向.
	 * @param direction 滚动方法.
	 * @return 返回滚动增量.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.VERTICAL:
                // A tenth of the visible extent, so a visible height of 600 scrolls 60 per unit.
                return visibleRect.height / 10;
            case SwingConstants.HORIZONTAL:
                return visibleRect.width / 10;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
	}
	
	/**
	 * 返回块增量.
	 * 
	 * @param visibleRect 可显示的矩形.
	 * @param orientation 方向.
	 * @param direction 滚动方法.
	 * @return 返回滚动增量.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.VERTICAL:
                // A block scroll moves one full visible extent.
                return visibleRect.height;
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }
	
	/**
	 * 若宽度低于预览页面有滚动条，否则不需要出现滚动条.
	 * 
	 * @return 是否在宽度上出现滚动条.
	 */
	public boolean getScrollableTracksViewportWidth() {
        // True only when the viewport is wider than the pages; the panel then fills it, and
        // paintComponent, which centres by getSize, keeps the pages in the middle.
        return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
	}
	
	/**
	 * 若高度低于预览页面有滚动条，否则不需要出现滚动条.
	 * 
	 * @return 是否在高度上出现滚动条.
	 */
	public boolean getScrollableTracksViewportHeight() {
	    // Same rule for height: a shorter preview is stretched and gets no vertical scroll bar.
	    return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
	}
}
