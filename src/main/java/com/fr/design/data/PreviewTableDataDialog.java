/*
 * Modal dialog that previews the rows of a TableData in a table, capped at a row limit the user
 * can edit. Call populate first to set the table data; the Preview button then runs previewSQL.
 * previewSQL tests the database connection for DBTableData and asks for parameter values when the
 * data declares any. It then loads the rows into the preview model, and releases the table data
 * afterwards whether or not loading succeeded. The row limit is read from and saved to the
 * designer environment settings, so it carries over between previews.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.design.data.source.PreviewTableModel;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PreviewTableDataDialog extends BaseDialog
{
  private PreviewTablePane previewTablePane;
  private JNumberField maxPreviewNumberField;
  /**
   * Set by populate. previewSQL reads it and releases it after each preview.
   */
  private TableData tableData;
  
  public static PreviewTableDataDialog showWindow(Window window)
  {
    if ((window instanceof Frame)) {
      return new PreviewTableDataDialog((Frame)window);
    }
    return new PreviewTableDataDialog((Dialog)window);
  }
  
  private PreviewTableDataDialog(Frame parent)
  {
    super(parent);
    initComponents();
  }
  
  private PreviewTableDataDialog(Dialog parent)
  {
    super(parent);
    initComponents();
  }
  
  protected void initComponents()
  {
    super.initComponents();
    
    Container defaultPane = getContentPane();
    defaultPane.setLayout(new BorderLayout(0, 4));
    
    JPanel previewPane = new JPanel();
    defaultPane.add(previewPane, "Center");
    previewPane.setLayout(new BorderLayout(0, 2));
    previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
    
    this.previewTablePane = new PreviewTablePane();
    previewPane.add(this.previewTablePane, "Center");
    
    JPanel previewControlPane = new JPanel();
    previewPane.add(previewControlPane, "North");
    previewControlPane.setLayout(LayoutFactory.createBorderLayout());
    previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
    
    JPanel previewParameterPane = new JPanel();
    previewControlPane.add(previewParameterPane, "Center");
    // FlowLayout alignment 0 is FlowLayout.LEFT, so the label and the field line up on the left
    // with 2-pixel gaps.
    previewParameterPane.setLayout(new FlowLayout(0, 2, 0));
    previewParameterPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")).append(":").toString()));
    

    this.maxPreviewNumberField = new JNumberField();
    this.maxPreviewNumberField.setColumns(4);
    this.maxPreviewNumberField.setInteger(true);
    DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
    // Starts from the saved row limit, so a limit changed in an earlier session is kept.
    this.maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
    // Saves the field's value, cast to int, as the designer-wide row limit whenever the field
    // fires an action.
    this.maxPreviewNumberField.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        designerEnvManager.setMaxNumberOrPreviewRow((int)((JNumberField)evt.getSource()).getValue());
      }
    });
    previewParameterPane.add(this.maxPreviewNumberField);
    
    JButton previewButton = new JButton(Inter.getLocText("Preview"));
    previewButton.setMnemonic('P');
    previewButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Defers the preview to a later event-dispatch turn, letting the button press finish
        // first.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            PreviewTableDataDialog.this.previewSQL();
          }
        });
        
      }
      
    });
    previewControlPane.add(previewButton, "East");
    
    defaultPane.add(createControlButtonPane(), "South");
    
    setTitle(Inter.getLocText("TableData"));
    setSize(640, 500);
    setModal(true);
    GUIUtils.centerWindow(this);
  }
  
  public void populate(TableData tableData)
  {
    this.tableData = tableData;
  }
  
  /**
   * If populate was never called, tableData is null. The resulting exception goes to the catch
   * block, and release in finally fails silently.
   */
  public void previewSQL()
  {
    try
    {
      // Testing the connection first means a database that cannot be reached is reported before
      // any query or parameter prompt.
      if ((this.tableData instanceof DBTableData)) {
        DBTableData dbTableData = (DBTableData)this.tableData;
        dbTableData.getDatabase().testConnection();
      }
      Parameter[] parameters = this.tableData.getParameters();
      if ((parameters != null) && (parameters.length > 0)) {
        ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), parameters);
        // The entered parameter values are written back only when the input dialog returns 0. Any
        // other result previews with the parameters unchanged.
        if (parameterInputDialog.getReturnValue() == 0) {
          parameterInputDialog.update();
        }
      }
      // The row cap is the current field value, cast to int, and can differ from the saved setting
      // if the field has not fired an action.
      this.previewTablePane.setModel(new PreviewTableModel(this.tableData, (int)this.maxPreviewNumberField.getValue()));
    } catch (Exception exp) {
      // Replaces the table with an empty model that has the same cap, logs the failure, and shows
      // an error dialog. Message type 0 is JOptionPane.ERROR_MESSAGE.
      this.previewTablePane.setModel(new PreviewTableModel((int)this.maxPreviewNumberField.getValue()));
      FRContext frContext = FRContext.getFRContext();
      frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
      JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), 0);
    }
    finally
    {
      try
      {
        // Frees resources held by the table data after every attempt. Failures here are ignored,
        // so they cannot hide the preview result or the error already shown.
        this.tableData.release();
      }
      catch (Exception exp) {}
    }
  }
}
