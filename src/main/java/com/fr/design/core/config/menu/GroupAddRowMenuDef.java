/*
 * Rebuilds a submenu of row-insertion actions for the group report in the current report frame
 * each time updateMenu runs. It clears the menu, then stops with it empty when no report frame is
 * open or the report is not a GroupReport. Otherwise it adds items in this order: title and
 * header, one group header per group column, detail, the group footers in reverse order, then
 * footer and report footer. At the end every item copies the menu's own enabled state.
 */
package com.fr.design.core.config.menu;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.format.addrow.AddGDetailRowAction;
import com.fr.design.actions.format.addrow.AddGFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGReportFooterRowAction;
import com.fr.design.actions.format.addrow.AddGTitleRowAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.MenuDef;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import javax.swing.JMenu;

/**
 * Format - Insert Row at online menu.
 *
 */
public class GroupAddRowMenuDef extends MenuDef {
	public GroupAddRowMenuDef() {
		super.setName(Inter.getLocText("M_Format-Add_Row_at") + "->");
		super.setIconPath("/com/fr/cell/images/blank.gif");
	}

	public void updateMenu() {
		JMenu createdMnu = this.createJMenu();
		// removeAll at first.
		createdMnu.removeAll();

		// any report open ? 
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		// only group report.
		Report report = reportPane.getReport();
		if (!(report instanceof GroupReport)) {
			return;
		}
		GroupReport groupReport = (GroupReport)report; 
		
		createdMnu.add(new AddGTitleRowAction().getMenuItem());
		createdMnu.add(new AddGHeaderRowAction().getMenuItem());
		
		int[] groupColumnIndexArray = groupReport.getGroupColumnIndexs();
		String[] groupColumnNameArray = groupReport.getGroupColumnNameArray();
		// The name array is read at the same index as the index array, so it must be at least as
		// long. With group columns at indexes [2, 5], headers are added for 2 then 5, and the
		// footer loop below adds 5 then 2, so each footer mirrors its header around the detail
		// row.
		if(groupColumnIndexArray != null && groupColumnIndexArray.length > 0 ){ //different for different groups
			for(int i = 0; i < groupColumnIndexArray.length; i ++){
				createdMnu.add(new AddGGroupHeaderRowAction(groupColumnIndexArray[i], groupColumnNameArray[i]).getMenuItem());
			}
		}
		
		createdMnu.add(new AddGDetailRowAction().getMenuItem());

		if(groupColumnIndexArray != null && groupColumnIndexArray.length > 0 ){ //different for different groups
			for(int i = groupColumnIndexArray.length - 1; i >= 0; i --){
				createdMnu.add(new AddGGroupFooterRowAction(groupColumnIndexArray[i], groupColumnNameArray[i]).getMenuItem());
			}
		}
		
		createdMnu.add(new AddGFooterRowAction().getMenuItem());
		
		createdMnu.add(new AddGReportFooterRowAction().getMenuItem());
		
		// Items take the menu's enabled state, so a disabled submenu never offers active row
		// actions even though each action was just created.
		int cnt1 = createdMnu.getItemCount();
		for (int i = 0; i < cnt1; i++) {
			createdMnu.getItem(i).setEnabled(createdMnu.isEnabled());
		}
	}
}
