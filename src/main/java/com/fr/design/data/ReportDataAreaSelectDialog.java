/*
 * Shows a modal, two-tab editor for the cell-range settings of a ReportDataDefinition. The first
 * tab holds the overall data range and whether series run in rows or columns. The second tab holds
 * the category, series-name and series-value ranges. The dialog's populate and update pass the
 * same definition to both nested panels: populate copies its values into the fields, and update
 * writes the trimmed field contents back. A caller gets an instance from showWindow, calls
 * populate, shows it, and then calls update, because setVisible blocks while the dialog is modal.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportDataAreaSelectDialog extends BaseDialog{
	private JTabbedPane wizardTabbedPane;
	
	private ReportDataRangeDefinePanel reportDataRangeDefinePanel;
	
	private ReportDataDetailsDefinePanel reportDataDetailsDefinePanel;
	
	/**
	 * Picks the constructor from the owner's runtime type, so the owner must be a Dialog or a
	 * Frame; any other Window reaches the Frame cast and throws ClassCastException.
	 */
	public static ReportDataAreaSelectDialog showWindow(Window window) {
        if (window instanceof Dialog) {
            return new ReportDataAreaSelectDialog((Dialog)window);
        } else {
            return new ReportDataAreaSelectDialog((Frame)window);
        }
    }
	
	private ReportDataAreaSelectDialog(Frame parent) {
		super(parent);
		
		initComponents();
	}
	
	private ReportDataAreaSelectDialog (Dialog parent){
		super(parent);
		
		initComponents();
	}
	
	
	/**
	 * Both constructors call this after super(parent). It builds the tab pane, the two panels, the
	 * inherited control button pane, the title, size, modality and position, so every field is set
	 * before populate or update can run.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel contentPanel = (JPanel)getContentPane();
		
		contentPanel.setLayout(new BorderLayout(0,4));
		
		wizardTabbedPane = new JTabbedPane();
        contentPanel.add(wizardTabbedPane, BorderLayout.CENTER);
       
        // Both panels must exist before populate or update is called, since those methods delegate
        // to them without null checks.
        reportDataRangeDefinePanel = new ReportDataRangeDefinePanel(this);
        reportDataDetailsDefinePanel = new ReportDataDetailsDefinePanel(this);
        
        wizardTabbedPane.add(Inter.getLocText("ChartF-Data_Range"),reportDataRangeDefinePanel);
        wizardTabbedPane.add(Inter.getLocText("ChartF-Series"),reportDataDetailsDefinePanel);
        wizardTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
			}
		});
       
        // 按钮区域
        contentPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ChartF-Data_Range"));

        // The size is fixed before centering so that setWindowCenter places a 500 x 300 window
        // rather than an unsized one.
        setSize(500, 300);
        // Modality makes setVisible(true) block until the dialog closes, which is what lets a
        // caller read the edits with update right afterwards.
        this.setModal(true);
        GUICoreUtils.setWindowCenter(getOwner(), this);
	}
	 
	/**
	 * Fills the range tab first, then the detail tab. A null definition fails with
	 * NullPointerException in the first panel before the second is touched.
	 */
	public void populate(ReportDataDefinition reportDataDefinition){
		reportDataRangeDefinePanel.populate(reportDataDefinition);
		reportDataDetailsDefinePanel.populate(reportDataDefinition);
	}
	
	/**
	 * Writes every field back whether or not the user changed it, so values shown by populate are
	 * stored again in trimmed form.
	 */
	public void update(ReportDataDefinition reportDataDefinition){
		reportDataRangeDefinePanel.update(reportDataDefinition);
		reportDataDetailsDefinePanel.update(reportDataDefinition);
	}
	
	/**
	 * The range tab is a 2 x 2 SpringLayout grid: a label with the range text field, then a label
	 * with the row/column radio pair.
	 */
	private static class ReportDataRangeDefinePanel extends JPanel{
		
		private JTextField dataRangeTextField;
		
		private JRadioButton seriesInRowRB;
	    private JRadioButton seriesInColumnRB;
	    
	    private final ReportDataAreaSelectDialog dialog;
	    
	    public ReportDataRangeDefinePanel(ReportDataAreaSelectDialog dialog){
	    	this.dialog = dialog;
	    	initComponents();
	    }
	    
	    private void initComponents(){
	    	this.setLayout(LayoutFactory.createBorderLayout());
	    	
	    	JPanel dataRangePropertyPanel = new JPanel();
	    	
	        add(dataRangePropertyPanel, BorderLayout.NORTH);
	        dataRangePropertyPanel.setLayout(new SpringLayout());
	        dataRangePropertyPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Data_Range_SetUp")));
	        
	        dataRangePropertyPanel.add(new JLabel(Inter.getLocText("ChartF-Data_Range") + ":"));
	        dataRangeTextField = new JTextField(30);
	        dataRangePropertyPanel.add(createLeftPane(dataRangeTextField));
	        
	        dataRangePropertyPanel.add(new JLabel(Inter.getLocText("ChartF-Series_In") + ":"));
	        JPanel seriesPosPanel = new JPanel();
	        seriesPosPanel.setLayout(new FlowLayout());
	        seriesInRowRB = new JRadioButton(Inter.getLocText("Rows"));
	        seriesInColumnRB = new JRadioButton(Inter.getLocText("Columns"));
	        seriesPosPanel.add(seriesInRowRB);
	        seriesPosPanel.add(seriesInColumnRB);
	        ButtonGroup rbBG = new ButtonGroup();
	        rbBG.add(seriesInRowRB);
	        rbBG.add(seriesInColumnRB);
	        // Columns are preselected, so a definition that was never populated still gets
	        // seriesPos 0 when update runs.
	        seriesInColumnRB.setSelected(true);
	        dataRangePropertyPanel.add(createLeftPane(seriesPosPanel));
	        
	        // The 2 x 2 counts must match the four children added above in row order; adding a row
	        // here means changing the row count too.
	        DesignUtils.makeCompactGrid(dataRangePropertyPanel, 2, 2, 6, 6, 2, 2);
	    }
	    
	    private JPanel createLeftPane(JComponent comp){
	        return createLeftPane(comp, null);
	    }

	    /**
	     * Wraps one or two components in a left-aligned FlowLayout with no gaps, so each keeps its
	     * preferred width inside the grid cell; a null comp2 adds only comp, which is the only way
	     * the one-argument overload calls it.
	     */
	    private JPanel createLeftPane(JComponent comp, JComponent comp2){
	        JPanel leftPane = new JPanel();
	        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        leftPane.add(comp);
	        if (comp2 != null) {
	            leftPane.add(comp2);
	        }
	        return leftPane;
	    }
	    
	    /**
	     * A null data area leaves the field's earlier text in place. Series position 0 selects
	     * columns, and any other value, such as 1 or 2, selects rows.
	     */
	    public void populate(ReportDataDefinition reportDataDefinition){
	    	if(reportDataDefinition.getDataArea() != null){
	    		dataRangeTextField.setText(reportDataDefinition.getDataArea().trim());
	    	}
	    	
	        // 0: 系列在列, 其他: 系列在行
	        if(reportDataDefinition.getSeriesPos() == 0){
	    		seriesInColumnRB.setSelected(true);
	    	}else{
	    		seriesInRowRB.setSelected(true);
	    	}
	    }
	    
	    /**
	     * Stores blank text as an empty string, not null. Series position is written only as 0 or
	     * 1, so a stored 2 becomes 1 after a populate/update round trip.
	     */
	    public void update(ReportDataDefinition reportDataDefinition){
	    	if(dataRangeTextField.getText() != null){
	    		reportDataDefinition.setDataArea(dataRangeTextField.getText().trim());
	    	}
	    	
	    	if(seriesInColumnRB.isSelected()){
	    		reportDataDefinition.setSeriesPos(0);
	    	}else{
	    		reportDataDefinition.setSeriesPos(1);
	    	}
	    }
	}
	
	/**
	 * The detail tab is a 3 x 3 grid; each row is a label, a range text field and an example
	 * label.
	 */
	private static class ReportDataDetailsDefinePanel extends JPanel{
		private JTextField categoryNameTextField;
		private JTextField seriesNameTextField;
		private JTextField seriesValueTextField;
		
		private final ReportDataAreaSelectDialog dialog;
		
		public ReportDataDetailsDefinePanel(ReportDataAreaSelectDialog dialog){
			this.dialog = dialog;
			initComponents();
		}
		
		private void initComponents(){
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createTitledBorder(
					Inter.getLocText("ChartF-Data_Range_Detail_SetUp")));
			
			JPanel contentPanel = new JPanel();
			add(contentPanel, BorderLayout.NORTH);
			
			contentPanel.setLayout(new SpringLayout());
			contentPanel.add(new JLabel(Inter.getLocText(Inter.getLocText("ChartF-Category_Axis_Range") + ":")));
			categoryNameTextField = new JTextField(30);
			contentPanel.add(createLeftPane(categoryNameTextField));
			contentPanel.add(new JLabel(Inter.getLocText("Example") + "：A2:A3"));
			
			contentPanel.add(new JLabel(Inter.getLocText("系列名称区域:")));
			seriesNameTextField = new JTextField(30);
			contentPanel.add(createLeftPane(seriesNameTextField));
			contentPanel.add(new JLabel(Inter.getLocText("Example") + "：B1:C1"));
			
			contentPanel.add(new JLabel(Inter.getLocText("系列值区域:")));
			seriesValueTextField = new JTextField(30);
			contentPanel.add(createLeftPane(seriesValueTextField));
			contentPanel.add(new JLabel(Inter.getLocText("Example") + "：B2:C3"));
			
			// The 3 x 3 counts must match the nine children added above, three per row.
			DesignUtils.makeCompactGrid(contentPanel, 3, 3, 6, 6, 2, 2);
		}
		
		private JPanel createLeftPane(JComponent comp){
			return createLeftPane(comp, null);
		}
		
		private JPanel createLeftPane(JComponent comp, JComponent comp2){
			JPanel leftPane = new JPanel();
	        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        leftPane.add(comp);
	        if (comp2 != null) {
	            leftPane.add(comp2);
	        }
	        return leftPane;
		}
		
		/**
		 * Each of the three strings is copied on its own; a null value leaves that field's current
		 * text unchanged rather than clearing it.
		 */
		public void populate(ReportDataDefinition reportDataDefinition){
			if(reportDataDefinition.getCategoryNameString() != null){
				categoryNameTextField.setText(reportDataDefinition.getCategoryNameString().trim());
			}
			
			if(reportDataDefinition.getSeriesNameString() != null){
				seriesNameTextField.setText(reportDataDefinition.getSeriesNameString().trim());
			}
			
			if(reportDataDefinition.getSeriesValueString() != null){
				seriesValueTextField.setText(reportDataDefinition.getSeriesValueString().trim());
			}
		}
		
		/**
		 * Each field is trimmed before storing, so " B2:C3 " is saved as "B2:C3", and an empty
		 * field overwrites the stored string with "".
		 */
		public void update(ReportDataDefinition reportDataDefinition){
			if(categoryNameTextField.getText() != null){
				reportDataDefinition.setCategoryNameString(categoryNameTextField.getText().trim());
			}
			
			if(seriesNameTextField.getText() != null){
				reportDataDefinition.setSeriesNameString(seriesNameTextField.getText().trim());
			}
			if(seriesValueTextField.getText() != null){
				reportDataDefinition.setSeriesValueString(seriesValueTextField.getText().trim());
			}
		}
	}
}
