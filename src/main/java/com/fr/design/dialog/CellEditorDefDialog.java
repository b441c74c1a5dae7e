/*
 * A modal dialog that hosts a CellEditorDefPane under a titled border, above the base dialog's
 * control buttons. The populate method hands a CellEditorDef to the pane and update returns
 * whatever the pane builds, so the dialog holds no editor state of its own.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.CellEditorDefPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.CellEditorDef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 单元格编辑定义对话框
 */

public class CellEditorDefDialog extends BaseDialog {

	/**
	 * Picks the constructor that matches the owner's type. Any Window that is not a Frame is cast
	 * to Dialog.
	 */
	public static CellEditorDefDialog showWindow(Window window) {
		if(window instanceof Frame){
        	return new CellEditorDefDialog((Frame)window);
		}else{
			return new CellEditorDefDialog((Dialog)window);
		}
	}

	private CellEditorDefPane cellEditorDefPane;
	
	
	protected CellEditorDefDialog(Frame frame){
		super(frame);
		initComponents();
	}

	protected CellEditorDefDialog(Dialog dialog){
		super(dialog);
		initComponents();
	}

	/**
	 * 对话框内载入组件。
	 */
	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel)getContentPane();

		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		// With BorderLayout, the editor pane fills the north panel's full width. The north slot of
		// the content pane keeps it at its preferred height.
		northPane.setLayout(new BorderLayout());
		
		cellEditorDefPane = new CellEditorDefPane();
		northPane.add(cellEditorDefPane);
		cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor")));	

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Editor"));

		this.setSize(450, 320);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 载入对应单元格数据
	 */
	public void populate(CellEditorDef cellEditorDef) {
	     cellEditorDefPane.populate(cellEditorDef);
	}

	/**
	 * 更新对应单元格数据
	 */
	public CellEditorDef update() {
		   // The result comes straight from the pane. Applying it to a cell is left to the caller.
		   return cellEditorDefPane.update();
	}
	
}
