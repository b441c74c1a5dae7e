/*
 * Swing pane for building a table data map: the user picks one named table data from the
 * datasource manager, chooses key and value column indexes from 1 through 35, and can preview that
 * table data's rows. The constructor builds the layout and fills the name list. populate reloads
 * the names and shows an existing map's settings, and update reads the current selections into a
 * new TableDataMap. preview looks up the selected table data, checks the connection and asks for
 * parameters when it is a DBTableData, then fills the preview table. The row limit is read from
 * and stored in the designer-wide DesignerEnvManager setting.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.TableDataMap;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.chart.IntComboBox;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Pane for editing a table data map: a named table data with its key and value columns, plus a preview.
 */
public class TableDataMapPane extends JPanel {
    /**
     * Holds the names from the datasource manager; update and preview use the selected string as
     * the table data name.
     */
    private JComboBox tableDataNameComboBox;
    /**
     * Offers the integers 1 through 35; update reads the choice back as an int through
     * getSelectedInt.
     */
    private IntComboBox keyColumnIndexComboBox;
    private IntComboBox valueColumnIndexComboBox;
    /**
     * Row cap for preview; it starts from the DesignerEnvManager setting and is written back to it
     * by its action listener.
     */
    private JNumberField maxPreviewNumberField;
    private PreviewTablePane previewTablePane;

    /**
     * table data map pane
     */
    public TableDataMapPane() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel tableDataMapPane = new JPanel();
        this.add(tableDataMapPane, BorderLayout.NORTH);
        tableDataMapPane.setLayout(LayoutFactory.createBorderLayout());

        //grid view pane
        JPanel gridViewPane = new JPanel();
        tableDataMapPane.add(gridViewPane, BorderLayout.CENTER);
        gridViewPane.setLayout(new FlowLayout());
        gridViewPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(Inter.getLocText("Definition")).append(":").toString()));


        //table data name combo box
        tableDataNameComboBox = new JComboBox();
        JPanel tableFlowPane = DesignUtils.createFlowLayoutPane(new JLabel(new StringBuffer().append(Inter.getLocText("Datasource-TableData_Name")).append(":").toString()), tableDataNameComboBox, 1);
        gridViewPane.add(tableFlowPane);

        //key value pane
        JPanel keyValuePane = new JPanel();
        gridViewPane.add(keyValuePane);

        //column index of key combo box
        keyColumnIndexComboBox = new IntComboBox();
        // Counting from 1 while i is below 36 adds exactly 35 choices, 1 through 35; the value
        // combo below uses the same range.
        for(int i=1; i<36; i++){
        	keyColumnIndexComboBox.addItem(new Integer(i));
        }
        
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(
										new StringBuffer().
										append(Inter.getLocText("Datasource-Column_Index")).
										append("(").
										append(Inter.getLocText("Datasource-Key")).
										append(")").
										append(":").toString()), keyColumnIndexComboBox, 1));
        //column index of value combo box
        valueColumnIndexComboBox = new IntComboBox();
        for(int i=1; i<36; i++){
        	valueColumnIndexComboBox.addItem(new Integer(i));
        }
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(
										new StringBuffer().
										append(Inter.getLocText("Datasource-Column_Index")).
										append("(").
										append(Inter.getLocText("Value")).
										append(")").
										append(":").toString()), valueColumnIndexComboBox, 1));

        JPanel previewPane = new JPanel();
        this.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0,2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        //preview table pane
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        //preview control pane
        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(LayoutFactory.createBorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,1));

        //preview parameter pane
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(
					                		new StringBuffer().
					                		append(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")).
					                		append(":").toString()
		                        			));

        //maximum number of preview rows field
        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // Starting from the stored setting lets each new pane open with the last limit committed
        // in the designer.
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        // The setting is stored only when the field fires an action event; the (int) cast drops
        // any fraction. The preview itself always reads the field directly, so a limit that was
        // typed but not committed still applies to the preview.
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);

        //preview button
        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preview();
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);

        //add the existing named table data as selectable options
        DefaultComboBoxModel tableDataComboBoxModel = (DefaultComboBoxModel) tableDataNameComboBox.getModel();
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        for (Iterator tableDataNameIterator = datasourceManager.getTableDataNameIterator(); tableDataNameIterator.hasNext();) {
            String name = (String) tableDataNameIterator.next();
            tableDataComboBoxModel.addElement(name);

        }
    }

    /**
     * populate
     *
     * @param tableDataMap the table data map to show
     */
    public void populate(TableDataMap tableDataMap) {
        // Clearing first keeps the names added by the constructor from appearing twice and picks
        // up table data added since then.
        tableDataNameComboBox.removeAllItems();

        DefaultComboBoxModel tableDataComboBoxModel = (DefaultComboBoxModel) tableDataNameComboBox.getModel();
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        // index advances together with the iterator, so it equals each name's position in the
        // model. For names A, B, C and a map naming B, index 1 is selected. If no name matches,
        // DefaultComboBoxModel keeps its automatic selection of the first element added.
        int index = 0;
        for (Iterator tableDataNameIterator = datasourceManager.getTableDataNameIterator(); tableDataNameIterator.hasNext(); index++) {
            String name = (String) tableDataNameIterator.next();
            tableDataComboBoxModel.addElement(name);
            if (ComparatorUtils.equals(tableDataMap.getTableDataName(), name)) {
                tableDataNameComboBox.setSelectedIndex(index);
            }
        }

        // The column indexes are restored after the name list is rebuilt; the preview is then
        // cleared so rows from an earlier map are not shown with this one.
        keyColumnIndexComboBox.setSelectedInt(tableDataMap.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(tableDataMap.getValueColumnIndex());

        //clear the original preview table content
        previewTablePane.clearTable();
    }

    /**
     * update
     *
     * @return the table data map built from the current selections
     */
    public Map update() {
        // A fresh map is built on every call, so no map passed to populate is changed. The name is
        // null when the list is empty.
        TableDataMap tableDataMap = new TableDataMap();
        String selectedTableDataName = (String) tableDataNameComboBox.getSelectedItem();
        tableDataMap.setTableDataName(selectedTableDataName);
        tableDataMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
        tableDataMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
        return tableDataMap;
    }

    /**
     * preview in the table data table pane
     */
    public void preview() {

        //selected table data
        String selectedTableDataName = (String) tableDataNameComboBox.getSelectedItem();

        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();

        // The lookup uses the name as selected in the combo box.
        TableData tableData = datasourceManager.getTableData(selectedTableDataName);

        try {
            // Only DBTableData gets a connection test and a parameter prompt; other kinds of table
            // data go straight to the preview model.
            if (tableData instanceof DBTableData) {
                //test the database connection first
                ((DBTableData) tableData).getDatabase().testConnection();

                Parameter[] parameters = tableData.getParameters();
                // Without parameters no dialog is shown.
                if (parameters != null && parameters.length > 0) {
                    // The dialog is owned by the window that contains this pane.
                    ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataMapPane.this), parameters);

                    // Only a return value of 0 calls update on the dialog; any other result
                    // previews with the parameters unchanged.
                    if (parameterInputDialog.getReturnValue() == 0){
                        parameterInputDialog.update();
                    }
                }
            }

            // The model receives the table data and the row cap from the field, truncated to an
            // int.
            previewTablePane.setModel(new PreviewTableModel(tableData, (int) maxPreviewNumberField.getValue()));
        } catch (Exception exp) {
            // On any failure an empty model with only the row cap replaces the earlier preview, so
            // old rows do not stay on screen. The exception is logged at SEVERE level and its
            // message is shown in an error dialog.
            previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
            frContext.getLogger().log(Level.SEVERE,exp.getMessage(), exp);

            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TableDataMapPane.this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // release runs whether the preview succeeded or failed; any exception from it is
            // ignored, so it cannot replace the result or error already shown.
            try {
                //release the table data
                tableData.release();
            } catch (Exception exp) {
            }
        }
    }
}
