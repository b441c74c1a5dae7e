/*
 * Builds a Swing settings pane for a web report toolbar: which buttons appear, where the bar sits,
 * whether icons and text show, and the icon for each of ten buttons. populate copies a
 * ReportWebAttr into the controls and update writes the controls back, so callers populate before
 * showing the pane and update after editing. Each icon row pairs an IconViewPane, which holds and
 * paints the current icon object, with a ChangeButton that loads an image file from disk and a
 * DefaultButton that puts back the built-in resource path. The icon object in a pane is therefore
 * either a resource path string or a ToolbarIconNameImage, and paint handles both.
 */
package com.fr.design.web;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.ReportWebAttr;
import com.fr.report.core.ToolbarIconNameImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Tab content whose widgets are all created in the constructor; populate and update are the only
 * link between these widgets and the model.
 */
public class ToolBarPane extends JPanel {

	/**
	 * The six show flags map one-to-one onto ReportWebAttr show properties in both populate and
	 * update.
	 */
	private JCheckBox isShowPDFPrintCheckBox;
	private JCheckBox isShowPDFCheckBox;
	private JCheckBox isShowExcelCheckBox;
	private JCheckBox isShowPrintCheckBox;
	private JCheckBox isShowExportCheckBox;
	private JCheckBox isShowEmailCheckBox;
	
	/**
	 * Only two choices are offered while the model stores four position codes; populate and update
	 * fold them.
	 */
	private JRadioButton topPositionRadioButton;
	private JRadioButton bottomPositionRadioButton;
	
	private JCheckBox isIconVisibleCheckBox;
	private JCheckBox isTextVisibleCheckBox;
	
	/**
	 * Each pane is paired with one ReportWebAttr icon property; the print pane maps to the
	 * ServerPrint property.
	 */
	private IconViewPane firstIconViewPane;
	private IconViewPane nextIconViewPane;
	private IconViewPane previousIconViewPane;
	private IconViewPane lastIconViewPane;
	private IconViewPane pdfPrintIconViewPane;
	private IconViewPane pdfIconViewPane;
	private IconViewPane excelIconViewPane;
	private IconViewPane printIconViewPane;
	private IconViewPane exportIconViewPane;
	private IconViewPane emailIconViewPane;
	
	/**
     * 设置图标用,默认大小一致
     */
    private JButton unusedButton = new JButton(Inter.getLocText("Change"));
	
	/**
	 * 构造选项卡
	 */
	public ToolBarPane() {
		// Every widget field is assigned here, so populate and update can rely on them being
		// non-null.
		initComponents();
	}
	
	/**
	 * 初始化面板
	 */
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel defaultPane = new JPanel();
		add(defaultPane, BorderLayout.CENTER);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel attributePane = new JPanel();
		defaultPane.add(attributePane, BorderLayout.CENTER);
		attributePane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel attributeNorthPane = new JPanel();
		attributePane.add(attributeNorthPane, BorderLayout.NORTH);
		attributeNorthPane.setLayout(new BoxLayout(attributeNorthPane, BoxLayout.Y_AXIS));
		
		/**
		 * 工具条按钮显示
		 */
		JPanel showPane = new JPanel();
		attributeNorthPane.add(showPane);
		// GridLayout ignores the column count when rows is non-zero, so the six check boxes lay
		// out as 2 rows of (6 + 1) / 2 = 3.
		showPane.setLayout(new GridLayout(2, 4));
		showPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Show")));
		
		isShowPDFPrintCheckBox = new JCheckBox(Inter.getLocText("Utils-Print[Client]"));
		showPane.add(createLeftFlowPane(null, isShowPDFPrintCheckBox));
		isShowPDFCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-PDF"));
		showPane.add(createLeftFlowPane(null, isShowPDFCheckBox));
		isShowExcelCheckBox = new JCheckBox(Inter.getLocText("Excel"));
		showPane.add(createLeftFlowPane(null, isShowExcelCheckBox));
		isShowPrintCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Print[Server]"));
		showPane.add(createLeftFlowPane(null, isShowPrintCheckBox));
		isShowExportCheckBox = new JCheckBox(Inter.getLocText("Export"));
		showPane.add(createLeftFlowPane(null, isShowExportCheckBox));
		isShowEmailCheckBox = new JCheckBox(Inter.getLocText("Email"));
		showPane.add(createLeftFlowPane(null, isShowEmailCheckBox));
		
		JPanel ptvPane = new JPanel();
		attributeNorthPane.add(ptvPane);
		ptvPane.setLayout(new GridLayout(1, 2));
		
		/**
		 * 工具条位置
		 */
		JPanel toolbarPositionPane = new JPanel();
		ptvPane.add(toolbarPositionPane);
		toolbarPositionPane.setLayout(new GridLayout(1, 2));
		toolbarPositionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Position")));
		
		// Top starts selected, so a position code that populate does not recognise still leaves
		// one button chosen.
		topPositionRadioButton = new JRadioButton(Inter.getLocText("Top"), true);
		toolbarPositionPane.add(createLeftFlowPane(null, topPositionRadioButton));
		bottomPositionRadioButton = new JRadioButton(Inter.getLocText("Bottom"));
		toolbarPositionPane.add(createLeftFlowPane(null, bottomPositionRadioButton));
		
		// The group makes the two buttons exclusive, which update relies on when it writes
		// anything not bottom as top.
		ButtonGroup positionBG = new ButtonGroup();
		positionBG.add(topPositionRadioButton);
		positionBG.add(bottomPositionRadioButton);
		
		/**
		 * 图标与文字
		 */
		JPanel iconTextVisiblePane = new JPanel();
		ptvPane.add(iconTextVisiblePane);
		iconTextVisiblePane.setLayout(new GridLayout(1, 2));
		iconTextVisiblePane.setBorder(BorderFactory
				.createTitledBorder(Inter.getLocText("Visibility")));
		
		isIconVisibleCheckBox = new JCheckBox(Inter.getLocText("Icon"));
		iconTextVisiblePane.add(createLeftFlowPane(null, isIconVisibleCheckBox));
		isTextVisibleCheckBox = new JCheckBox(Inter.getLocText("Text"));
		iconTextVisiblePane.add(createLeftFlowPane(null, isTextVisibleCheckBox));
		
		/**
		 * 图标设置
		 */
		JPanel iconPane = new JPanel();
		attributeNorthPane.add(iconPane);
		// With 4 rows the ten icon rows take (10 + 3) / 4 = 3 columns, filling 4 by 3 with the
		// last two cells empty.
		iconPane.setLayout(new GridLayout(4, 3));
		iconPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Icon")));
		
		// The empty initial icon object is replaced by createIconViewEditPane just below, which
		// sets the default resource path.
		firstIconViewPane = new IconViewPane(this, "");
		firstIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-First"));
		// The same path is passed twice: the first becomes the pane's starting icon and the
		// Default button's target, the second is stored by the Change button as its icon object.
		iconPane.add(createCenterFlowPane(createIconViewEditPane(firstIconViewPane, "/com/fr/web/images/first.png", "/com/fr/web/images/first.png")));
		
		nextIconViewPane = new IconViewPane(this, "");
		nextIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Next"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(nextIconViewPane, "/com/fr/web/images/next.png", "/com/fr/web/images/next.png")));
		
		previousIconViewPane = new IconViewPane(this, "");
		previousIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Previous"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(previousIconViewPane, "/com/fr/web/images/previous.png", "/com/fr/web/images/previous.png")));
		
		lastIconViewPane = new IconViewPane(this, "");
		lastIconViewPane.setToolTipText(Inter.getLocText("Utils-Last_Page"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(lastIconViewPane, "/com/fr/web/images/last.png", "/com/fr/web/images/last.png")));
		
		pdfPrintIconViewPane = new IconViewPane(this, "");
		pdfPrintIconViewPane.setToolTipText(Inter.getLocText("Utils-Print[Client]"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfPrintIconViewPane, "/com/fr/web/images/pdfPrint.png", "/com/fr/web/images/pdfPrint.png")));
		
		pdfIconViewPane = new IconViewPane(this, "");
		pdfIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-PDF"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfIconViewPane, "/com/fr/web/images/pdf.png", "/com/fr/web/images/pdf.png")));
		
		excelIconViewPane = new IconViewPane(this, "");
		excelIconViewPane.setToolTipText(Inter.getLocText("Excel"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(excelIconViewPane, "/com/fr/web/images/excel.png", "/com/fr/web/images/excel.png")));
		
		printIconViewPane = new IconViewPane(this, "");
		printIconViewPane.setToolTipText(Inter.getLocText("ReportServerP-Print[Server]"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(printIconViewPane, "/com/fr/web/images/serverPrint.png", "/com/fr/web/images/serverPrint.png")));
		
		exportIconViewPane = new IconViewPane(this, "");
		exportIconViewPane.setToolTipText(Inter.getLocText("Export"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(exportIconViewPane, "/com/fr/web/images/export.png", "/com/fr/web/images/export.png")));
		
		emailIconViewPane = new IconViewPane(this, "");
		emailIconViewPane.setToolTipText(Inter.getLocText("Email"));
		iconPane.add(createCenterFlowPane(createIconViewEditPane(emailIconViewPane, "/com/fr/web/images/email.png", "/com/fr/web/images/email.png")));
	}
	
	/**
	 * Wraps a component in a left-aligned flow row led by a two-space label as indent; every call
	 * here passes a null name, so no caption label is added.
	 */
	private JPanel createLeftFlowPane(String name, JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		centerFlowPane.add(new JLabel("  "));
		if (name != null && name.length() > 0) {
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		return centerFlowPane;
	}
	
	private JPanel createCenterFlowPane(JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		centerFlowPane.add(comp);
		return centerFlowPane;
	}
	
	/**
	 * Shows the default icon at once, then puts the pane, a 4-pixel gap and both buttons on one
	 * line. The ChangeButton gets changeIconPath as its icon object and defaultIconPath as its
	 * icon name. Both buttons act on the same IconViewPane, so whichever is clicked last decides
	 * what update reads.
	 */
	private JPanel createIconViewEditPane(IconViewPane iconViewPane, String defaultIconPath, String changeIconPath) {
		iconViewPane.setIconObject(defaultIconPath);
		JPanel iconViewEditPane = new JPanel();
		iconViewEditPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		iconViewEditPane.add(iconViewPane);
		iconViewEditPane.add(Box.createHorizontalStrut(4));
		iconViewEditPane.add(new ChangeButton(this, changeIconPath, defaultIconPath, iconViewPane));
		iconViewEditPane.add(new DefaultButton(this, defaultIconPath, iconViewPane));
		return iconViewEditPane;
	}
	
	/**
	 * 刷新参数表单
	 * @param reportWebAttr 参数
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		// Sets every control straight from the model with no defaults of its own; a null
		// reportWebAttr throws NullPointerException here.
		isShowPDFPrintCheckBox.setSelected(reportWebAttr.isShowPDFPrint());
		isShowPDFCheckBox.setSelected(reportWebAttr.isShowPDF());
		isShowExcelCheckBox.setSelected(reportWebAttr.isShowExcel());
		isShowPrintCheckBox.setSelected(reportWebAttr.isShowPrint());
		isShowExportCheckBox.setSelected(reportWebAttr.isShowExport());
		isShowEmailCheckBox.setSelected(reportWebAttr.isShowEmail());
		
		// 1, 2: top positions; 3, 4: bottom positions
		int toolbarPositon = reportWebAttr.getToolbarPosition();
		// Any other code leaves the radio buttons as they were, which is Top on a fresh pane or
		// the earlier choice if populate already ran.
		if (toolbarPositon == 1 || toolbarPositon == 2) {
			topPositionRadioButton.setSelected(true);
		} else if (toolbarPositon == 3 || toolbarPositon == 4) {
			bottomPositionRadioButton.setSelected(true);
		}
		
		isIconVisibleCheckBox.setSelected(reportWebAttr.isIconVisible());
		isTextVisibleCheckBox.setSelected(reportWebAttr.isTextVisible());
		
		firstIconViewPane.setIconObject(reportWebAttr.getFirstIconObject());
		nextIconViewPane.setIconObject(reportWebAttr.getNextIconObject());
		previousIconViewPane.setIconObject(reportWebAttr.getPreviousIconObject());
		lastIconViewPane.setIconObject(reportWebAttr.getLastIconObject());
		// Icons are copied as they are, so a null value makes that pane paint only its border.
		pdfIconViewPane.setIconObject(reportWebAttr.getPdfIconObject());
		pdfPrintIconViewPane.setIconObject(reportWebAttr.getPdfPrintIconObject());
		excelIconViewPane.setIconObject(reportWebAttr.getExcelIconObject());
		printIconViewPane.setIconObject(reportWebAttr.getServerPrintIconObject());
		exportIconViewPane.setIconObject(reportWebAttr.getExportIconObject());
		emailIconViewPane.setIconObject(reportWebAttr.getEmailIconObject());
	}
	
	/**
	 * 更新参数表单
	 * @param reportWebAttr 参数
	 */
	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setShowPDFPrint(isShowPDFPrintCheckBox.isSelected());
		reportWebAttr.setShowPDF(isShowPDFCheckBox.isSelected());
		reportWebAttr.setShowExcel(isShowExcelCheckBox.isSelected());
		reportWebAttr.setShowPrint(isShowPrintCheckBox.isSelected());
		reportWebAttr.setShowExport(isShowExportCheckBox.isSelected());
		reportWebAttr.setShowEmail(isShowEmailCheckBox.isSelected());
		
		// Position is folded to the first code of each pair: a model holding 2 shows Top and is
		// written back as 1, and 4 comes back as 3.
		if (bottomPositionRadioButton.isSelected()) {
			reportWebAttr.setToolbarPosition(3);
		} else {
			reportWebAttr.setToolbarPosition(1);
		}
		
		reportWebAttr.setIconVisible(isIconVisibleCheckBox.isSelected());
		reportWebAttr.setTextVisible(isTextVisibleCheckBox.isSelected());
		
		// Each pane returns what it holds: a resource path string if untouched or reset, or a
		// ToolbarIconNameImage if a file was chosen.
		reportWebAttr.setFirstIconObject(firstIconViewPane.getIconObject());
		reportWebAttr.setNextIconObject(nextIconViewPane.getIconObject());
		reportWebAttr.setPreviousIconObject(previousIconViewPane.getIconObject());
		reportWebAttr.setLastIconObject(lastIconViewPane.getIconObject());
		reportWebAttr.setPdfPrintIconObject(pdfPrintIconViewPane.getIconObject());
		reportWebAttr.setPdfIconObject(pdfIconViewPane.getIconObject());
		reportWebAttr.setExcelIconObject(excelIconViewPane.getIconObject());
		reportWebAttr.setServerPrintIconObject(printIconViewPane.getIconObject());
		reportWebAttr.setExportIconObject(exportIconViewPane.getIconObject());
		reportWebAttr.setEmailIconObject(emailIconViewPane.getIconObject());
	}

	/**
	 * Bordered preview box for one toolbar icon; the back reference to the outer pane is used only
	 * to size the box from its reference button.
	 */
	static class IconViewPane extends JPanel {

		/**
		 * Either a ToolbarIconNameImage or an object whose toString is a classpath resource path;
		 * null paints nothing.
		 */
		private Object iconObject;
		private final ToolBarPane toolBarPane;

		public IconViewPane(ToolBarPane toolBarPane, Object iconObject) {
			this.toolBarPane = toolBarPane;
			setBorder(BorderFactory.createLineBorder(UIManager
					.getColor("TabbedPane.shadow")));
			setIconObject(iconObject);
		}

		public Object getIconObject() {
			return iconObject;
		}

		/**
		 * Each change asks for a repaint within 10 ms, so the preview follows populate and both
		 * buttons.
		 */
		public void setIconObject(Object iconObject) {
			this.iconObject = iconObject;
			repaint(10L);
		}

		/**
		 * Paints the border and background first, then centres the image; a path is read again on
		 * every paint rather than cached.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			if (iconObject == null) {
				return;
			}
			try {
				Image img;
				if (iconObject instanceof ToolbarIconNameImage) {
					img = ((ToolbarIconNameImage) iconObject).getImage();
				} else {
					// An unreadable resource is logged, and the pane stays an empty bordered box.
					img = BaseUtils.readImage(BaseUtils.readResource(iconObject.toString()));
				}
				// Waiting comes before measuring because Image.getWidth(null) and getHeight(null)
				// return -1 while the size is still unknown, which would skew the centring.
				GraphHelper.waitForImage(img);
				Dimension size = getSize();
				// Centres by halving the spare space: a 16 by 16 image in a 36 by 24 box is drawn
				// at (10, 4); an image larger than the box gets negative offsets and is clipped.
				g.drawImage(img, (size.width - img.getWidth(null)) / 2, (size.height - img.getHeight(null)) / 2, null);
			} catch (Exception exp) {
				// Any read or draw failure is logged, and the box keeps only what super.paint
				// drew.
				FRCoreContext.log(exp);
			}
		}

		/**
		 * Width is fixed at 36, and the height is copied from a "Change" button that is not added
		 * to any layout, so the box matches the real Change and Default buttons beside it.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(36, toolBarPane.unusedButton.getPreferredSize().height);
		}
	}
	
	/**
	 * Lets the user pick one image file and puts it into its IconViewPane as a
	 * ToolbarIconNameImage named by iconName.
	 */
	static class ChangeButton extends JButton implements ActionListener {
		
		private Object iconObject;
		private String iconName;
		private IconViewPane iconViewPane;
		private final ToolBarPane toolBarPane;

		public ChangeButton(ToolBarPane toolBarPane, Object iconObject, String iconName, IconViewPane iconViewPane) {
			super(Inter.getLocText("Change"));
			this.toolBarPane = toolBarPane;
			setIconObject(iconObject);
			setIconName(iconName);
			setIconViewPane(iconViewPane);
			addActionListener(this);
		}
		
		public Object getIconObject() {
			return iconObject;
		}

		public void setIconObject(Object iconObject) {
			this.iconObject = iconObject;
		}

		public String getIconName() {
			return iconName;
		}

		public void setIconName(String iconName) {
			this.iconName = iconName;
		}

		public IconViewPane getIconViewPane() {
			return iconViewPane;
		}

		public void setIconViewPane(IconViewPane iconViewPane) {
			this.iconViewPane = iconViewPane;
		}

		/**
		 * Only CANCEL_OPTION returns at once; other non-approve results fall through to the
		 * selected-file check, which also rejects directories and missing files.
		 */
		public void actionPerformed(ActionEvent evt) {
			ImageFileChooser imageFileChooser = new ImageFileChooser();
			imageFileChooser.setMultiSelectionEnabled(false);
			int returnVal = imageFileChooser.showOpenDialog(toolBarPane);
			if (returnVal == JFileChooser.CANCEL_OPTION) {
				return;
			}
			File selectedFile = imageFileChooser.getSelectedFile();
			if (selectedFile == null || !selectedFile.isFile()) {
				return;
			}
			try {
				// The name is the default resource path given by createIconViewEditPane, so a
				// custom image keeps the name of the icon it replaces; a read failure is logged
				// and the preview keeps its previous icon.
				ToolbarIconNameImage toolbarIconNameImage = new ToolbarIconNameImage(
						iconName, BaseUtils.readImage(
								new FileInputStream(selectedFile)));
				iconViewPane.setIconObject(toolbarIconNameImage);
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}
	}
	
	/**
	 * Puts the pane back to its built-in resource path string, dropping any image chosen with the
	 * Change button.
	 */
	static class DefaultButton extends JButton implements ActionListener {
		
		private String iconPath;
		private IconViewPane iconViewPane;
		private final ToolBarPane toolBarPane;

		public DefaultButton(ToolBarPane toolBarPane, String iconPath, IconViewPane iconViewPane) {
			super(Inter.getLocText("Default"));
			this.toolBarPane = toolBarPane;
			setIconPath(iconPath);
			setIconViewPane(iconViewPane);
			addActionListener(this);
		}
		
		public String getIconPath() {
			return iconPath;
		}

		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}

		public IconViewPane getIconViewPane() {
			return iconViewPane;
		}

		public void setIconViewPane(IconViewPane iconViewPane) {
			this.iconViewPane = iconViewPane;
		}

		public void actionPerformed(ActionEvent evt) {
			// Stores the path string, not an image, so a later update writes that path into the
			// model.
			iconViewPane.setIconObject(getIconPath());
		}
	}
}
