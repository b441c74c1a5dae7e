/*
 * Modal dialog that hosts a DBTableDataPane for defining a database query, with the inherited
 * control buttons along the bottom. showWindow picks the Frame or Dialog constructor based on the
 * owner window. Both constructors build the layout immediately. The title is the localized "Query"
 * text, and the window is centered on screen.
 */
package com.fr.design.data;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.DBTableData;
import com.fr.design.data.source.DBTableDataPane;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class NewSharedQueryDialog extends BaseDialog
{
  private DBTableDataPane dbTableDataPane;
  
  /**
   * Returns a new dialog without showing it. A non-Frame owner is cast to Dialog.
   */
  public static NewSharedQueryDialog showWindow(Window window)
  {
    if ((window instanceof Frame)) {
      return new NewSharedQueryDialog((Frame)window);
    }
    return new NewSharedQueryDialog((Dialog)window);
  }
  
  protected NewSharedQueryDialog(Frame parent)
  {
    super(parent);
    initComponents();
  }
  
  protected NewSharedQueryDialog(Dialog parent)
  {
    super(parent);
    initComponents();
  }
  
  protected void initComponents()
  {
    super.initComponents();
    
    JPanel contentPane = (JPanel)getContentPane();
    contentPane.setLayout(LayoutFactory.createBorderLayout());
    
    // This panel is added to the north region without any content.
    JPanel databasePane = new JPanel();
    contentPane.add(databasePane, "North");
    

    this.dbTableDataPane = new DBTableDataPane();
    
    contentPane.add(this.dbTableDataPane, "Center");
    contentPane.add(createControlButtonPane(), "South");
    
    setModal(true);
    setTitle(Inter.getLocText("Query"));
    setSize(640, 550);
    GUIUtils.centerWindow(this);
  }
  
  public void populate(DBTableData dbTableData)
  {
    
  }
  
  public DBTableData update()
  {
    DBTableData dbTableData = new DBTableData();
    return dbTableData;
  }
}
