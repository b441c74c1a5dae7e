/*
 * Chart-data binding wizard with two tabs: a data-source step and a chart-definition step.
 * populate loads a ChartDataDefinition into both panes, and update writes both panes back into it.
 * When the user switches to the chart tab, the chart pane is refilled with the column names of the
 * currently chosen data source.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.filter.DefaultTableDataFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ChartPainterDialog extends AbstractBindDialog
{
  private ChartDefinitionPane chartDefinitionPane = new ChartDefinitionPane();
  
  /**
   * Creates the dialog but does not show it. Any window that is not a Frame is cast to Dialog, so
   * a plain Window fails that cast.
   */
  public static ChartPainterDialog showWindow(Window window)
  {
    if ((window instanceof Frame)) {
      return new ChartPainterDialog((Frame)window);
    }
    return new ChartPainterDialog((Dialog)window);
  }
  
  private ChartPainterDialog(Frame parent)
  {
    super(parent);
    initComponents();
  }
  
  private ChartPainterDialog(Dialog parent)
  {
    super(parent);
    initComponents();
  }
  
  protected void initComponents()
  {
    super.initComponents();
    
    JPanel contentPane = (JPanel)getContentPane();
    
    // Uses a 4-pixel vertical gap between the tab area and the button row, and sets a taller size
    // than the base dialog.
    contentPane.setLayout(new BorderLayout(0, 4));
    
    this.wizardTabbedPane = new JTabbedPane();
    contentPane.add(this.wizardTabbedPane, "Center");
    
    addWizardTabbedPaneTabs();
    this.wizardTabbedPane.addChangeListener(this.appliedWizardTabChangeListener);
    
    contentPane.add(createControlButtonPane(), "South");
    
    setTitle(new StringBuffer().append(Inter.getLocText("BindD-Bind_Data")).append("...").toString());
    
    setSize(600, 450);
    setModal(true);
    GUICoreUtils.setWindowCenter(getOwner(), this);
    checkControlButtons();
  }
  
  private void addWizardTabbedPaneTabs()
  {
    this.wizardTabbedPane.addTab(Inter.getLocText("Datasource"), this.tableDataSelectPane);
    this.wizardTabbedPane.addTab(Inter.getLocText("Chart"), this.chartDefinitionPane);
  }
  
  /**
   * Reading the columns on every switch to the chart tab keeps the chart's field choices in step
   * with the data source. The step before can change the data source at any time.
   */
  public void changeWizardTab()
  {
    if (this.lastSelectedComponent == null) {
      this.lastSelectedComponent = this.tableDataSelectPane;
    }
    
    Component selectTabComponent = this.wizardTabbedPane.getSelectedComponent();
    
    if (selectTabComponent == this.chartDefinitionPane) {
      this.chartDefinitionPane.populate(getTableDataSelectPane().getColumnNameArray());
    }
    


    this.lastSelectedComponent = selectTabComponent;
  }
  
  public void checkValid()
    throws Exception
  {
    super.checkValid();
  }
  
  /**
   * Any other FilterDefinition type is ignored, leaving both panes as they were.
   */
  public void populate(FilterDefinition definition)
  {
    if ((definition instanceof ChartDataDefinition)) {
      ChartDataDefinition chartDataDefinition = (ChartDataDefinition)definition;
      this.tableDataSelectPane.populate(chartDataDefinition.getTableData());
      this.chartDefinitionPane.populate(chartDataDefinition);
    }
  }
  
  /**
   * Writes nothing for types other than ChartDataDefinition. A missing table-data filter is first
   * replaced by a DefaultTableDataFilter, so the definition always leaves with a non-null filter.
   */
  public void update(FilterDefinition definition)
  {
    if (!(definition instanceof ChartDataDefinition)) {
      return;
    }
    
    ChartDataDefinition chartDataDefinition = (ChartDataDefinition)definition;
    if (chartDataDefinition.getTableDataFilter() == null) {
      chartDataDefinition.setTableDataFilter(new DefaultTableDataFilter());
    }
    chartDataDefinition.setTableData(this.tableDataSelectPane.update());
    this.chartDefinitionPane.update(chartDataDefinition);
  }
}
