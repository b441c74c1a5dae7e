package com.fr.design.core;

import com.fr.base.Inter;

import javax.swing.JComboBox;

/**
 * Chooses the paging of a group: no page break, a page break, or a page break restarting the
 * page numbers, in the order of PageUtils' NOPAGE, PAGE and REPAGE.
 */
public class PageInforComboBox extends JComboBox {

	public PageInforComboBox() {
		super(new String[]{Inter.getLocText("Page-No_Page_Break"), Inter.getLocText("Page-Page_Break"), Inter.getLocText("Page-Page_Break_Restart_Number")});
	}

	public void setPageInfor(Integer pageInfor) {
		setSelectedIndex(pageInfor.intValue());
	}

	public int getPageInfor() {
		return getSelectedIndex();
	}
}
