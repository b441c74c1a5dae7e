/*
 * Hosts one report in an internal frame with two tabs: a design tab, with a cell element editor
 * pane above the report pane, and a preview tab. The preview tab's placeholder panel is replaced
 * by a PreviewPane the first time preview is shown. Switching to preview renders the report there;
 * on failure the frame logs the error, switches back to design and shows a dialog. A data change
 * listener on the report pane marks the frame dirty and rewrites both this frame's title and the
 * main designer window's title.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui.CellElementEditorPane;
import com.fr.report.Report;
import com.fr.view.PreviewPane;

import java.awt.BorderLayout;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JReportInternalFrame extends JInternalFrame {
	private JTabbedPane tabbedPane;
	private ReportPane reportPane;
	private com.fr.view.PreviewPane previewPane;
	private String reportType; //报表类型
	private String reportPath = null;//打开的报表路径
	private boolean isDataChanged = false;//数据是否变化
	private CellElementEditorPane cellElementEditorPane;
	public static final int DESIGN = 0;
	public static final int PREVIEW = 1;

	public JReportInternalFrame( ReportPane reportPane ){
		// Empty title; the four flags make the frame resizable, closable, maximizable and
		// iconifiable.
		super("", true, true, true, true);
		this.reportPane = reportPane;
		// The listener field is already set at this point, because instance field initializers run
		// before the rest of the constructor body.
		this.reportPane.addReportDataChangeListener( reportDataChangeListener );

		JPanel contentPanel = new JPanel();
		this.setContentPane( contentPanel );
		contentPanel.setLayout( new BorderLayout() );

		tabbedPane = new JTabbedPane( JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPanel.add(tabbedPane, BorderLayout.CENTER);

		JPanel designPane = new JPanel();
		designPane.setLayout( LayoutFactory.createBorderLayout() );
		
		
		cellElementEditorPane = new CellElementEditorPane();
		designPane.add( cellElementEditorPane, BorderLayout.NORTH );
		cellElementEditorPane.addListenersToReportPane( this.reportPane );
		cellElementEditorPane.populate( this.reportPane );
		designPane.add( this.reportPane, BorderLayout.CENTER );
		
		// The static icons are usable here because static fields are initialized before any
		// instance is built, even though they are declared further down.
		tabbedPane.addTab(Inter.getLocText( "Design" ), DesignIcon, designPane);
		// Tab indices 0 and 1 must stay equal to DESIGN and PREVIEW. getState, designReport,
		// printPreview and the tab listener all rely on that match.
		tabbedPane.addTab(Inter.getLocText( "Preview" ), PreivewIcon, new JPanel());
		
		tabbedPane.addChangeListener(tabChangeActionListener);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}	
	
	public ReportPane getReportPane() {
		return reportPane;
	}
    
	public String getReportPath(){
		return reportPath;
	}
	
    public void setReportPath(String rptPath){
    	this.reportPath = rptPath;
    }

    public boolean isDataChanged() {
        return  isDataChanged;
    }

    public void setDataChanged(boolean isDataChanged) {
        this.isDataChanged = isDataChanged;
    }

    
    
	private static final Icon DesignIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/design_large.png");
	private static final Icon PreivewIcon = BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png");

	
	/**
	 * Only index 1 maps to PREVIEW; every other index, including -1 when no tab is selected,
	 * reports DESIGN.
	 */
	public int getState( ) {
		if (tabbedPane.getSelectedIndex( ) == 1) {
			return PREVIEW;
		} else {
			return DESIGN;
		}
	}
	
	public void designReport() {
		tabbedPane.setSelectedIndex(0);
	}
	
	public void printPreview( ) {
		tabbedPane.setSelectedIndex(1);
	}
	
	private PreviewPane getPreviewPane() {
		// Created lazily and swapped into tab 1 in place of the empty placeholder panel; later
		// calls reuse the same pane.
		if (previewPane == null) {
			previewPane = new PreviewPane();
			tabbedPane.setComponentAt(1, previewPane);
		}
		return previewPane;
	}
	
	private ChangeListener	tabChangeActionListener	= new javax.swing.event.ChangeListener() {
														public void stateChanged(ChangeEvent e) {
														    
														    DesignerContext.getDesignerFrame().checkActionEnabled();														    
														    int compIndex = tabbedPane.getSelectedIndex();
														    if (compIndex == DESIGN){
														        return;
														    }
														    
														    Report report = getReportPane().getReport();														    
														    if ( compIndex == PREVIEW ) {
																try {
																	getPreviewPane().print(report);
																	// Paginate lines are turned on in the design grid
																	// only if printing the preview did not throw.
																	getReportPane().getGrid().setShowPaginateLine(true);
																} catch ( Exception exp ) {
																	FRContext frCtx = FRContext.getFRContext();
																	frCtx.getLogger().log( Level.SEVERE, exp.getMessage(), exp );
																	// With compIndex 1 this selects (1 + 1) % 2 = 0, the
																	// design tab. That change fires this listener again,
																	// and the nested call returns early at the design
																	// check.
																	tabbedPane.setSelectedIndex((compIndex + 1) % 2);
																	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(getReportPane()), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
																}

															}
															//改变ActionEnabled状态，用于充分暴露预览显示时的一些状态
															DesignerContext.getDesignerFrame().checkActionEnabled();
														}
													};

	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
			public void reportDataChanged( ReportDataChangeEvent evt ) {
					setDataChanged( true );
					// Null values are concatenated as the text "null"; for example, type "Sheet"
					// and path "/r1" give "Sheet-/r1*".
					setTitle( getReportType() + "-" + getReportPath() + "*");
					DesignerConfigManager designCfg = DesignerConfigManager.getDesignerConfigManager();
					DesignerFrame desigerFrame = DesignerContext.getDesignerFrame(); 
					// The main window title is built from the frame title set just above, so that
					// setTitle call must come first.
					desigerFrame.setTitle(designCfg.getProductName() + " - " + getTitle());
			}
		};

	/**
	 * @return the reportType
	 */
	public String getReportType() {
		return reportType;
	}

	/**
	 * @param reportType the reportType to set
	 */
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	
}
