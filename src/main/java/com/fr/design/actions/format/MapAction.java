/*
 * Assigns a data dictionary map to the selected cells. The dialog is filled from the map of the
 * cell at the edit position when that cell exists. On a 0 result, the edit cell is created if
 * missing and given the dialog's map. That cell's map is then read back and set on each existing
 * cell in the selection. A selected float element ends the action before any dialog is shown.
 * update() requires an open report with a cell selection.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.MapSelectDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;
import java.util.Map;

public class MapAction extends UndoableAction{

	 public MapAction() {
	        this.setName(Inter.getLocText("M_Format-Data_Dictionary"));
	        this.setMnemonic('D');


	        setSmallIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
	    }
	    
	    public boolean executeAction(EventObject evt) {
	        ReportPane rePane = getReportPane();
	        
	        if (rePane == null) {
	            return false;
	        }
	        
	        FloatElement fe = rePane.getSelectedFloatElement();
	        if(fe != null){
	        	return false;
	        }
	        
	        MapSelectDialog msd = MapSelectDialog.showWindow(DesignerContext.getDesignerFrame());
	            CellSelection cellSel = rePane.getCellSelection();
	            Report report = rePane.getReport();
	            CellElement ele = report.getCellElement(cellSel.getEditColumn(), cellSel.getEditRow());
	            // When the edit cell is empty, populate is not called, so the dialog keeps the
	            // state showWindow gave it.
	            if(ele != null){
	            	msd.populate(ele.getMap());
	            }
	            msd.setVisible(true);
	            int response = msd.getReturnValue();
	            int rowSpan, columnSpan;
	            // Only a return value of 0 writes maps and returns true; any other value returns
	            // false with no change.
	            if(response == 0) {       		
	            	if(ele == null){
	            		ele = new CellElement(cellSel.getEditColumn(), cellSel.getEditRow());
	            		report.addCellElement(ele);
	            	}
	            	Map map = msd.update();
	            	
	            	ele.setMap(map);
	            	rowSpan = cellSel.getRowSpan();
	            	columnSpan = cellSel.getColumnSpan();
	            	// cellMap is read back from the edit cell after setMap, so the walk hands out
	            	// whatever that cell returns rather than the dialog's result directly.
	            	Map cellMap = ele.getMap();
	            	int row = cellSel.getRow();
	            	int col = cellSel.getColumn();
	            	
	            	// The loops start at the selection's top-left cell. Cells that do not exist are skipped.
	            	for(int i = row; i< row + rowSpan; i++){
	            		for(int j = col; j < col + columnSpan; j++){
	            			ele = report.getCellElement(j, i);
	            			if(ele != null) {
	            				ele.setMap(cellMap);
	            			}
	            			
	            		}
	            	}
	            	return true;
	            }
	        return false;
	    }
	    
	    /**
	     * Disables the action after the shared report check when the report pane has no cell
	     * selection.
	     */
	    @Override
	    public void update() {
	        ActionUtils.checkContainReportEnabled(this);
	        if (!isEnabled()) return;

	        DesignerFrame dl = DesignerContext.getDesignerFrame();
	        JReportInternalFrame jrif = DesignerHelper.getReportFrame(dl);
	        ReportPane rePane = jrif.getReportPane();
	        CellSelection cellsel = rePane.getCellSelection();
	        if (cellsel == null) {
	            this.setEnabled(false);
	        }
	    }
	    
}
