/*
 * Shows a group report in the grid editor and labels each row header with the band that row falls
 * in. getRowHeaderText walks the bands in print order and keeps a running start row. Group headers
 * are visited outermost to innermost, and group footers in the reverse order. Both popup menus
 * carry a freshly built add-row sub menu, so rows are added to a band rather than inserted at a
 * raw index.
 */
package com.fr.design;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.report.GroupReport;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * The editor of a group (banded) report. Its rows are the bands: report header, page header,
 * group headers, detail, group footers, page footer and report footer; the row header names the
 * band of each row, and the menus add rows to a band.
 */
public class DesignGroupReportPane extends ReportPane {
	public DesignGroupReportPane(GroupReport groupReport) {
		super(groupReport);
	}

	protected int getRowHeaderWidth() {
		return 110;
	}

	/**
	 * The band of the row and the row's number inside it, e.g. "Detail 1".
	 */
	protected String getRowHeaderText(int row) {
		GroupReport report = (GroupReport) getReport();
		int[] groupIndexes = report.getGroupColumnIndexs();
		String[] groupNames = report.getGroupColumnNameArray();
		// A null index array is treated as zero groups, so both group loops are skipped and detail
		// follows the page header directly.
		int groupCount = groupIndexes == null ? 0 : groupIndexes.length;
		// start is the first row of the current band and count is its size; each test is row <
		// start + count, then start moves past the band. Example: 1 report header row and 2 page
		// header rows put row 2 in the page header at index 2 - 1 = 1, labeled 2.
		int start = 0;
		int count = report.getReportHeaderRowCount();
		if (row < start + count) {
			return band(Inter.getLocText("Utils-Report_Header"), row - start);
		}
		start += count;
		count = report.getPageHeaderRowCount();
		if (row < start + count) {
			return band(Inter.getLocText("Utils-Page_Header"), row - start);
		}
		start += count;
		// Group name i labels the header of group column groupIndexes[i], so the two arrays are
		// read as parallel and must have the same length.
		for (int i = 0; i < groupCount; i++) {
			count = report.getGroupHeaderRowCount(groupIndexes[i]);
			if (row < start + count) {
				return band("[" + groupNames[i] + "] " + Inter.getLocText("Utils-Group_Header"), row - start);
			}
			start += count;
		}
		count = report.getDetailRowCount();
		if (row < start + count) {
			return band(Inter.getLocText("Utils-Group_Detail"), row - start);
		}
		start += count;
		// Footers run from the last group back to the first, so the innermost group closes before
		// the outer ones.
		for (int i = groupCount - 1; i >= 0; i--) {
			count = report.getGroupFooterRowCount(groupIndexes[i]);
			if (row < start + count) {
				return band("[" + groupNames[i] + "] " + Inter.getLocText("Utils-Group_Footer"), row - start);
			}
			start += count;
		}
		count = report.getPageFooterRowCount();
		if (row < start + count) {
			return band(Inter.getLocText("Utils-Page_Footer"), row - start);
		}
		start += count;
		count = report.getReportFooterRowCount();
		if (row < start + count) {
			return band(Inter.getLocText("Utils-Report_Footer"), row - start);
		}
		// A row beyond every band gets an empty label.
		return "";
	}

	/**
	 * Turns the zero-based position inside a band into a one-based number for the label.
	 */
	private static String band(String name, int index) {
		return name + " " + (index + 1);
	}

	/**
	 * A new menu and new action instances are built on every right click on a cell, with add-row
	 * placed beside delete.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new EditCellAction().getMenuItem());
		popupMenu.add(new StyleAction().getMenuItem());
		popupMenu.add(new BorderAction().getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(new CutAction().getMenuItem());
		popupMenu.add(new CopyAction().getMenuItem());
		popupMenu.add(new PasteAction().getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(new DeleteAction().getMenuItem());
		popupMenu.add(addRowMenu());
		popupMenu.addSeparator();
		popupMenu.add(new HyperlinkAction().getMenuItem());
		return popupMenu;
	}

	/**
	 * index is the row whose header was clicked; the delete-row and row-height actions act on it
	 * and are given a point one pixel below and right of the mouse.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int index) {
		JPopupMenu popupMenu = new JPopupMenu();
		DeleteRowAction dAction = new DeleteRowAction();
		dAction.setIndex(index);
		dAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		RowHeightAction rhAction = new RowHeightAction();
		rhAction.setIndex(index);
		rhAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		popupMenu.add(addRowMenu());
		popupMenu.add(dAction.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(rhAction.getMenuItem());
		return popupMenu;
	}

	/**
	 * A new definition is made and updated on each call, so every popup gets its own freshly built
	 * add-row menu.
	 */
	private static javax.swing.JMenu addRowMenu() {
		GroupAddRowMenuDef menuDef = new GroupAddRowMenuDef();
		menuDef.updateMenu();
		return menuDef.createJMenu();
	}
}
