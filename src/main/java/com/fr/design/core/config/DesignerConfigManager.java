/*
 * Holds the designer's configuration (branding attributes, splash image, menu and toolbar
 * definitions, and grid popup menus keyed by report class) in one lazily created shared instance,
 * and moves it to and from an XML file under the home directory's bin folder.
 * getDesignerConfigManager creates the instance and reads the file. If reading throws for any
 * reason, it builds a built-in set of eight menus and two toolbars instead, and in both cases it
 * then registers the top-level toolbar actions with the ActionManager. readXML and writeXML map
 * the fields to a DesignerConfig element, and saveXMLFile writes that back to the same file, while
 * the popup menu maps and the parameter list live only in memory.
 */
package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;
import com.fr.design.DesignConstants;
import com.fr.design.actions.ActionManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.file.CloseReportAction;
import com.fr.design.actions.file.DesignReportAction;
import com.fr.design.actions.file.ExcelImporterAction;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.MergeDataSourcecFilesAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.file.PagePreviewAction;
import com.fr.design.actions.file.PageSetupAction;
import com.fr.design.actions.file.PrintReportAction;
import com.fr.design.actions.file.RQImporterAction;
import com.fr.design.actions.file.SaveAsReportAction;
import com.fr.design.actions.file.SaveRemoteReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.EmbeddedExportExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.file.export.SVGExportAction;
import com.fr.design.actions.file.export.TextExportAction;
import com.fr.design.actions.file.export.WordExportAction;
import com.fr.design.actions.file.newReport.GroupReportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellWriteAttrAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MapAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.addrow.AddColumnAfterAction;
import com.fr.design.actions.format.addrow.AddColumnBeforeAction;
import com.fr.design.actions.format.addrow.AddRowAfterAction;
import com.fr.design.actions.format.addrow.AddRowBeforeAction;
import com.fr.design.actions.format.style.AlignmentCenterAction;
import com.fr.design.actions.format.style.AlignmentLeftAction;
import com.fr.design.actions.format.style.AlignmentRightAction;
import com.fr.design.actions.format.style.ReportFontBoldAction;
import com.fr.design.actions.format.style.ReportFontForegroundAction;
import com.fr.design.actions.format.style.ReportFontItalicAction;
import com.fr.design.actions.format.style.ReportFontNameAction;
import com.fr.design.actions.format.style.ReportFontSizeAction;
import com.fr.design.actions.format.style.ReportFontUnderlineAction;
import com.fr.design.actions.format.style.StyleBackgroundAction;
import com.fr.design.actions.help.AboutAction;
import com.fr.design.actions.help.ContentAction;
import com.fr.design.actions.help.WelcomeAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.actions.insert.flot.FormulaFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.IsoscelesTriangleShapeFloatAction;
import com.fr.design.actions.insert.flot.LineShapeFloatAction;
import com.fr.design.actions.insert.flot.NoneShapeFloatAction;
import com.fr.design.actions.insert.flot.OvalShapeFloatAction;
import com.fr.design.actions.insert.flot.RectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.RoundedRectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.TextBoxFloatAction;
import com.fr.design.actions.report.CheckValueVerifierAction;
import com.fr.design.actions.report.GroupReportAttrAction;
import com.fr.design.actions.report.PaginateScriptAction;
import com.fr.design.actions.report.PrivateDataSourceAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.report.ReportColumnsAction;
import com.fr.design.actions.report.ReportExportAttrAction;
import com.fr.design.actions.report.ReportFooterAction;
import com.fr.design.actions.report.ReportGUIAttrAction;
import com.fr.design.actions.report.ReportHeaderAction;
import com.fr.design.actions.report.ReportParameterAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.report.ReportWebAttrAction;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.actions.server.EditPrinterGroupAction;
import com.fr.design.actions.server.FunctionManagerAction;
import com.fr.design.actions.server.GlobeParameterAction;
import com.fr.design.actions.server.MapManagerAction;
import com.fr.design.actions.server.PublicDatasourceManagerAction;
import com.fr.design.actions.server.ScheduledReportAction;
import com.fr.design.actions.server.ServerConfigManagerAction;
import com.fr.design.actions.server.WebInfDirectoryAction;
import com.fr.design.actions.window.CascadeAction;
import com.fr.design.actions.window.FrozenWindowAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.actions.window.PreviousWindowAction;
import com.fr.design.actions.window.TitleHorizontalAction;
import com.fr.design.actions.window.TitleVerticalAction;
import com.fr.design.actions.window.UnFrozenWindowAction;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.design.core.config.menu.OpenResentReportMenuDef;
import com.fr.design.core.config.menu.WindowMenuDef;
import com.fr.util.Utils;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML file manager of designer configuration
 */
public class DesignerConfigManager extends XMLFileManager {
  /**
   * Shared instance, null until the first getDesignerConfigManager call creates it; nothing here
   * resets it, so every later call returns the same object.
   */
  private static DesignerConfigManager designerConfigManager = null;
  /**
   * Branding defaults: readXML overwrites each of these only when its attribute is present, so a
   * file that lacks an attribute keeps the value set here.
   */
  private String productName = "AcmeDesigner";
  private String companyName = "Acme Corp.";
  /**
   * Stays null unless a SplashImage element with an Image child is read or a setter supplies one;
   * while null, writeXML writes an empty SplashImage element.
   */
  private Image splashImage = null;
  private String websiteURL = "http://www.acme.example";
  private String supportEmail = "support@acme.example";
  /**
   * Plain reference holder; neither readXML nor writeXML reads or writes it.
   */
  private List parameterList = new ArrayList();
  /**
   * Top-level menu definitions in order; readXML appends to it, and writeXML emits it under
   * MenuDefList only when it is non-empty.
   */
  private List menuDefList = new ArrayList();
  /**
   * Toolbar definitions in order; besides being persisted like the menus, its top-level
   * UpdateAction items are what getDesignerConfigManager registers with the ActionManager.
   */
  private List toolbarDefList = new ArrayList();
  /**
   * Grid popup menu definitions keyed by report class; these three maps are filled only through
   * the put methods below and are not written to the XML file.
   */
  private Map gridPopupMenuMap = new HashMap();
  private Map gridRowPopupMenuMap = new HashMap();
  private Map gridColumnPopupMenuMap = new HashMap();

  /**
   * Returns the shared instance, building it on the first call from the config file or, failing
   * that, from the built-in defaults, and then registering toolbar actions. Later calls skip all
   * of this and return the same object, so changes to the file after the first call are not picked
   * up.
   */
  public static DesignerConfigManager getDesignerConfigManager() {
    if (designerConfigManager == null) {
      designerConfigManager = new DesignerConfigManager();

      try {
        // A missing file makes FileInputStream throw FileNotFoundException, which lands in the
        // catch below and triggers the built-in defaults.
        InputStream xmlInputStream = new FileInputStream(designerConfigManager.getDesignerConfigFile());
        try {
          // readInputStreamXML comes from XMLFileManager; readXML below is this class's override
          // that turns the root element into fields and lists.
          designerConfigManager.readInputStreamXML(xmlInputStream);
        } finally {
          // Closed in finally so the stream is released even when parsing throws.
          xmlInputStream.close();
        }

      } catch (Exception exp) {
        // Any failure, whether a missing file or bad XML, is logged only at INFO and treated as
        // having no configuration, so startup continues with the defaults built below; they exist
        // only in memory until saveXMLFile is called.
        FRContext.getFRContext().getLogger().log(Level.INFO, exp.getMessage(), exp);
        /////////////// definition not valid, recreate them /////////////////
        // menu file
        MenuDef menuDef = new MenuDef(Inter.getLocText("M-File"), 'F');
        // The MenuDef is registered before it is filled; menuDefList holds the reference, so the
        // addItem calls that follow still show up through it. The order of the addMenuDef calls
        // (File, Edit, Insert, Format, Report, Server, Window, Help) is the order of menuDefList.
        designerConfigManager.addMenuDef(menuDef);

        // A MenuDef added as an item of another MenuDef nests inside it; this one groups the two
        // new-report kinds under the File menu.
        MenuDef newReportMenuDef = new MenuDef(Inter.getLocText("M-New_Report"), 'N');
        newReportMenuDef.setIconPath("/com/fr/design/images/m_file/new.png");
        newReportMenuDef.addItem(new WorkBookAction());
        newReportMenuDef.addItem(new GroupReportAction());
        menuDef.addItem(newReportMenuDef);

        menuDef.addItem(new OpenReportAction());
        menuDef.addItem(new OpenResentReportMenuDef());
        menuDef.addItem(new CloseReportAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new SaveReportAction());
        menuDef.addItem(new SaveAsReportAction());
        menuDef.addItem(new SaveRemoteReportAction());

        // The Import and Export labels are the localized text with "..." appended.
        MenuDef importMenuDef = new MenuDef(new StringBuffer().append(Inter.getLocText("Import")).append("...").toString());
        menuDef.addItem(importMenuDef);
        importMenuDef.setIconPath("/com/fr/design/images/m_file/import.png");
        importMenuDef.addItem(new ExcelImporterAction());
        importMenuDef.addItem(new RQImporterAction());

        MenuDef exportMenuDef = new MenuDef(new StringBuffer().append(Inter.getLocText("Export")).append("...").toString());
        menuDef.addItem(exportMenuDef);
        exportMenuDef.setIconPath("/com/fr/design/images/m_file/export.png");
        // specification of export
        exportMenuDef.addItem(new PDFExportAction());
        exportMenuDef.addItem(new ExcelExportAction());
        exportMenuDef.addItem(new WordExportAction());
        exportMenuDef.addItem(new SVGExportAction());
        exportMenuDef.addItem(new CSVExportAction());
        exportMenuDef.addItem(new TextExportAction());
        exportMenuDef.addItem(SeparatorDef.DEFAULT);
        exportMenuDef.addItem(new EmbeddedExportExportAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        menuDef.addItem(new PageSetupAction());
        menuDef.addItem(new PrintReportAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new DesignReportAction());
        menuDef.addItem(new PagePreviewAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        menuDef.addItem(new ExitDesignerAction());

        // edit menu
        menuDef = new MenuDef(Inter.getLocText("M-Edit"), 'E');
        designerConfigManager.addMenuDef(menuDef);
        menuDef.addItem(new UndoAction());
        menuDef.addItem(new RedoAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        menuDef.addItem(new CutAction());
        menuDef.addItem(new CopyAction());
        menuDef.addItem(new PasteAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new DeleteAction());
        // The Clear and Order submenus both use the same blank icon path from the cell images
        // folder.
        MenuDef clearMenuDef = new MenuDef(Inter.getLocText("M_Edit-Clear"), 'a');
        menuDef.addItem(clearMenuDef);
        clearMenuDef.setIconPath("/com/fr/cell/images/blank.gif");
        clearMenuDef.addItem(new ClearAllAction());
        clearMenuDef.addItem(new ClearFormatsAction());
        clearMenuDef.addItem(new ClearContentsAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        menuDef.addItem(new MergeCellAction());
        menuDef.addItem(new UnmergeCellAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        MenuDef orderMenuDef = new MenuDef(Inter.getLocText("M_Edit-Order"), 'O');
        menuDef.addItem(orderMenuDef);
        orderMenuDef.setIconPath("/com/fr/cell/images/blank.gif");
        orderMenuDef.addItem(new BringFloatElementToFrontAction());
        orderMenuDef.addItem(new SendFloatElementToBackAction());
        orderMenuDef.addItem(new BringFloatElementForwardAction());
        orderMenuDef.addItem(new SendFloatElementBackwardAction());

        // insert menu
        menuDef = new MenuDef(Inter.getLocText("M-Insert"), 'I');
        designerConfigManager.addMenuDef(menuDef);

        // Built with the no-argument constructor and named afterwards; the name is the localized
        // text with " ->" appended, and the Float submenu below follows the same pattern.
        MenuDef subMenuDef = new MenuDef();
        menuDef.addItem(subMenuDef);
        subMenuDef.setName(new StringBuffer().append(Inter.getLocText("M_Insert-Cell")).append(" ->").toString());
        subMenuDef.setIconPath("/com/fr/design/images/m_insert/cell.png");
        subMenuDef.addItem(new LinearDSColumnCellAction());
        subMenuDef.addItem(new ExpandNumberCellAction());
        subMenuDef.addItem(SeparatorDef.DEFAULT);
        subMenuDef.addItem(new GeneralCellAction());
        subMenuDef.addItem(new FormulaCellAction());
        subMenuDef.addItem(new ChartCellAction());
        subMenuDef.addItem(new ImageCellAction());
        subMenuDef.addItem(new BiasCellAction());

        subMenuDef = new MenuDef();
        menuDef.addItem(subMenuDef);
        subMenuDef.setName(new StringBuffer().append(Inter.getLocText("M_Insert-Float")).append(" ->").toString());
        subMenuDef.setIconPath("/com/fr/design/images/m_insert/float.png");
        subMenuDef.addItem(new TextBoxFloatAction());
        subMenuDef.addItem(new FormulaFloatAction());
        subMenuDef.addItem(new ChartFloatAction());
        subMenuDef.addItem(new ImageFloatAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new RowsAction());
        menuDef.addItem(new ColumnsAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new HyperlinkAction());

        // format menu
        menuDef = new MenuDef(Inter.getLocText("M-Format"), 'O');
        designerConfigManager.addMenuDef(menuDef);
        menuDef.addItem(new StyleAction());
        menuDef.addItem(new BorderAction());
        menuDef.addItem(new FatherCellSetupAction());
        menuDef.addItem(new CellWriteAttrAction());
        menuDef.addItem(new CellAttributeAction());
        menuDef.addItem(new HighlightAction());
        menuDef.addItem(new MapAction());
        menuDef.addItem(new BarcodeAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new GroupAddRowMenuDef());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new AddRowBeforeAction());
        menuDef.addItem(new AddRowAfterAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new AddColumnBeforeAction());
        menuDef.addItem(new AddColumnAfterAction());

        menuDef.addItem(SeparatorDef.DEFAULT);

        // report menu
        menuDef = new MenuDef(Inter.getLocText("M-Report"), 'R');
        designerConfigManager.addMenuDef(menuDef);

        menuDef.addItem(new ReportTableDataAction());
        menuDef.addItem(new PrivateDataSourceAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new ReportParameterAction());
        menuDef.addItem(SeparatorDef.DEFAULT);

        menuDef.addItem(new ReportWebAttrAction());
        menuDef.addItem(new ReportExportAttrAction());
        menuDef.addItem(new ReportGUIAttrAction());
        menuDef.addItem(new ReportWriteAttrAction());
        menuDef.addItem(new CheckValueVerifierAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new ReportHeaderAction());
        menuDef.addItem(new ReportFooterAction());
        menuDef.addItem(new ReportBackgroundAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new GroupReportAttrAction());
        menuDef.addItem(new ReportColumnsAction());
        menuDef.addItem(new PaginateScriptAction());

        // server menu
        menuDef = new MenuDef(Inter.getLocText("M-Server"), 'S');
        designerConfigManager.addMenuDef(menuDef);

        menuDef.addItem(new WebInfDirectoryAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new PublicDatasourceManagerAction());
        menuDef.addItem(new MapManagerAction());
        menuDef.addItem(new ServerConfigManagerAction());
        menuDef.addItem(new FunctionManagerAction());
        menuDef.addItem(new EditPrinterGroupAction());
        menuDef.addItem(new GlobeParameterAction());
        menuDef.addItem(new ScheduledReportAction());

        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new MergeDataSourcecFilesAction());

        // window menu
        menuDef = new WindowMenuDef(Inter.getLocText("M-Window"), 'N');
        designerConfigManager.addMenuDef(menuDef);
        menuDef.addItem(new CascadeAction());
        menuDef.addItem(new TitleHorizontalAction());
        menuDef.addItem(new TitleVerticalAction());
        menuDef.addItem(new NextWindowAction());
        menuDef.addItem(new PreviousWindowAction());
        menuDef.addItem(new FrozenWindowAction());
        menuDef.addItem(new UnFrozenWindowAction());

        // help menu
        menuDef = new MenuDef(Inter.getLocText("M-Help"), 'H');
        designerConfigManager.addMenuDef(menuDef);
        menuDef.addItem(new ContentAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new WelcomeAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new AboutAction());

        // add new items to toolbar
        ToolBarDef toolbarDef = new ToolBarDef();
        // Appended straight to the field rather than through addTooolBarDef; the effect is the
        // same append.
        designerConfigManager.toolbarDefList.add(toolbarDef);
        toolbarDef.addItem(new NewReportAction());
        toolbarDef.addItem(new OpenReportAction());
        toolbarDef.addItem(new SaveReportAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new PageSetupAction());
        toolbarDef.addItem(new PrintReportAction());
        toolbarDef.addItem(new DesignReportAction());
        toolbarDef.addItem(new PagePreviewAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new UndoAction());
        toolbarDef.addItem(new RedoAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new CutAction());
        toolbarDef.addItem(new CopyAction());
        toolbarDef.addItem(new PasteAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        // A nameless MenuDef carrying only an icon, placed as a toolbar item; its actions sit one
        // level down, where the registration loop below does not look.
        menuDef = new MenuDef();
        toolbarDef.addItem(menuDef);
        menuDef.setIconPath("/com/fr/design/images/m_insert/cellPop.png");
        menuDef.addItem(new LinearDSColumnCellAction());
        menuDef.addItem(new ExpandNumberCellAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new GeneralCellAction());
        menuDef.addItem(new FormulaCellAction());
        menuDef.addItem(new ChartCellAction());
        menuDef.addItem(new ImageCellAction());
        menuDef.addItem(new BiasCellAction());

        menuDef = new MenuDef();
        toolbarDef.addItem(menuDef);
        menuDef.setIconPath("/com/fr/design/images/m_insert/floatPop.png");
        menuDef.addItem(new NoneShapeFloatAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new TextBoxFloatAction());
        menuDef.addItem(new FormulaFloatAction());
        menuDef.addItem(new ChartFloatAction());
        menuDef.addItem(new ImageFloatAction());
        menuDef.addItem(SeparatorDef.DEFAULT);
        menuDef.addItem(new LineShapeFloatAction());
        menuDef.addItem(new OvalShapeFloatAction());
        menuDef.addItem(new RectangleShapeFloatAction());
        menuDef.addItem(new RoundedRectangleShapeFloatAction());
        menuDef.addItem(new IsoscelesTriangleShapeFloatAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new ReportTableDataAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new EditCellAction());
        toolbarDef.addItem(new StyleAction());
        toolbarDef.addItem(new BorderAction());
        toolbarDef.addItem(new CellAttributeAction());
        toolbarDef.addItem(new HighlightAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new ContentAction());

        // Second default toolbar: font, alignment, merge, colour, hyperlink and header, footer and
        // background actions.
        toolbarDef = new ToolBarDef();
        designerConfigManager.toolbarDefList.add(toolbarDef);
        toolbarDef.addItem(new ReportFontNameAction());
        toolbarDef.addItem(new ReportFontSizeAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new ReportFontBoldAction());
        toolbarDef.addItem(new ReportFontItalicAction());
        toolbarDef.addItem(new ReportFontUnderlineAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new AlignmentLeftAction());
        toolbarDef.addItem(new AlignmentCenterAction());
        toolbarDef.addItem(new AlignmentRightAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new MergeCellAction());
        toolbarDef.addItem(new UnmergeCellAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new StyleBackgroundAction());
        toolbarDef.addItem(new ReportFontForegroundAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new HyperlinkAction());
        toolbarDef.addItem(SeparatorDef.DEFAULT);
        toolbarDef.addItem(new ReportHeaderAction());
        toolbarDef.addItem(new ReportFooterAction());
        toolbarDef.addItem(new ReportBackgroundAction());
      }

      // Runs after both the read path and the default path. Each UpdateAction placed directly on a
      // toolbar is registered with the ActionManager, and all other items are skipped. Menu items
      // and actions nested inside toolbar MenuDefs are not visited. For example, the first default
      // toolbar registers NewReportAction and OpenReportAction but not LinearDSColumnCellAction
      // inside the cell drop-down.
      ActionManager actionManager = ActionManager.getActionManager();
      List toolbarDefList = designerConfigManager.toolbarDefList;

      for (int i = 0; i < toolbarDefList.size(); i++) {
        ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
        int itemCount = toolbarDef.getItemCount();

        for (int j = 0; j < itemCount; j++) {
          Object item = toolbarDef.getItem(j);

          if (item instanceof UpdateAction) {
            UpdateAction updateAction = (UpdateAction) item;
            actionManager.registerAction(updateAction);
          }
        }
      }
    }

    return designerConfigManager;
  }

  /**
   * Builds HOME, then bin, then the file name, joined with the platform separator; for example, a
   * HOME of /opt/designer gives /opt/designer/bin/DesginerConfig.xml. The same path is used for
   * reading at startup and for saving.
   */
  private File getDesignerConfigFile() {
    return new File(new StringBuffer().append(DesignConstants.HOME).append(File.separator).append("bin").append(File.separator).append("").append("DesginerConfig.xml").toString());
  }

  /**
   * Writes the current state to the config file, creating the bin directory first when it is
   * missing. writeOutputStreamXML is inherited from XMLFileManager, and writeXML below is this
   * class's override for the element content.
   */
  public void saveXMLFile() {
    File xmlFile = getDesignerConfigFile();

    // getParentFile is non-null here because the built path always has the bin folder before the
    // file name.
    if (!xmlFile.getParentFile().exists()) {
      Utils.mkdirs(xmlFile.getParentFile());
    }

    try {
      FileOutputStream fileOutputStream = new FileOutputStream(xmlFile);
      try {
        writeOutputStreamXML(fileOutputStream);
      } finally {
        fileOutputStream.close();
      }
    } catch (IOException ioe) {
      FRContext frContext = FRContext.getFRContext();
      frContext.getLogger().log(Level.SEVERE, new StringBuffer().append("Write XML file: ").append(xmlFile).toString(), ioe);
    }
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public Image getSplashImage() {
    return splashImage;
  }

  public void setSplashImage(Image splashImage) {
    this.splashImage = splashImage;
  }

  public String getWebsiteURL() {
    return websiteURL;
  }

  public void setWebsiteURL(String websiteURL) {
    this.websiteURL = websiteURL;
  }

  public String getSupportEmail() {
    return supportEmail;
  }

  public void setSupportEmail(String supportEmail) {
    this.supportEmail = supportEmail;
  }

  /**
   * Returns the live list rather than a copy, so callers that change it change this instance's
   * state.
   */
  public List getParameterList() {
    return parameterList;
  }

  /**
   * Replaces the reference with the given list as it is, null included.
   */
  public void setParameterList(List parameterList) {
    this.parameterList = parameterList;
  }

  /**
   * Appends to the end; duplicates are kept, so adding the same MenuDef twice lists it twice.
   */
  public void addMenuDef(MenuDef menuDef) {
    menuDefList.add(menuDef);
  }

  public int getMenuDefCount() {
    return menuDefList.size();
  }

  /**
   * Casts the stored element; an index outside 0 to getMenuDefCount()-1 makes the list throw
   * IndexOutOfBoundsException.
   */
  public MenuDef getMenuDef(int index) {
    return (MenuDef) menuDefList.get(index);
  }

  /**
   * Empties the list so that a following readXML or addMenuDef starts fresh; readXML itself only
   * appends.
   */
  public void clearMenuDefs() {
    menuDefList.clear();
  }

  /**
   * Appends a toolbar; the ActionManager registration in getDesignerConfigManager runs only once,
   * at creation, so it does not register toolbars added later.
   */
  public void addTooolBarDef(ToolBarDef toolbarDef) {
    toolbarDefList.add(toolbarDef);
  }

  public int getToolBarDefCount() {
    return toolbarDefList.size();
  }

  /**
   * Same index rule as getMenuDef: valid indexes run from 0 to getToolBarDefCount()-1.
   */
  public ToolBarDef getToolBarDef(int index) {
    return (ToolBarDef) toolbarDefList.get(index);
  }

  public void clearToolBarDefs() {
    toolbarDefList.clear();
  }

  /**
   * Looks up by the exact Class key and returns null when nothing was put for that class,
   * including when only a superclass of it has an entry.
   */
  public PopupMenuDef getGridPopupMenuDef(Class reportClass) {
    return (PopupMenuDef) gridPopupMenuMap.get(reportClass);
  }

  /**
   * Replaces any earlier definition stored for the same class.
   */
  public void putGridPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
    gridPopupMenuMap.put(reportClass, popupMenuDef);
  }

  /**
   * Row header popup counterpart of getGridPopupMenuDef, with the same exact-class lookup and null
   * when absent.
   */
  public PopupMenuDef getGridRowPopupMenuDef(Class reportClass) {
    return (PopupMenuDef) gridRowPopupMenuMap.get(reportClass);
  }

  public void putGridRowPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
    gridRowPopupMenuMap.put(reportClass, popupMenuDef);
  }

  /**
   * Column header popup counterpart, with the same exact-class lookup and null when absent.
   */
  public PopupMenuDef getGridColumnPopupMenuDef(Class reportClass) {
    return (PopupMenuDef) gridColumnPopupMenuMap.get(reportClass);
  }

  public void putGridColumnPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
    gridColumnPopupMenuMap.put(reportClass, popupMenuDef);
  }

  /**
   * Fills fields from a DesignerConfig element. Each attribute overrides its field only when
   * present. Child elements are matched by exact tag name, and any unknown tags are ignored.
   */
  public void readXML(Element element) {
    // A null element leaves every field as it is.
    if (element == null) {
      return;
    }

    String tmpVal;

    if ((tmpVal = BaseUtils.getAttrValue(element, "productName")) != null) {
      this.setProductName(tmpVal);
    }

    if ((tmpVal = BaseUtils.getAttrValue(element, "companyName")) != null) {
      this.setCompanyName(tmpVal);
    }

    if ((tmpVal = BaseUtils.getAttrValue(element, "websiteURL")) != null) {
      this.setWebsiteURL(tmpVal);
    }

    if ((tmpVal = BaseUtils.getAttrValue(element, "supportEmail")) != null) {
      this.setSupportEmail(tmpVal);
    }

    // getChildNodes also returns text nodes, such as whitespace between tags; the instanceof check
    // skips them.
    NodeList nodeList = element.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);

      if (node instanceof Element) {
        Element tmpElem = (Element) node;
        String name = tmpElem.getTagName();

        if (name.equals("SplashImage")) {
          this.setSplashImage(readSplashImage(tmpElem));
        } else if (name.equals("MenuDefList")) {
          readDefList(tmpElem, menuDefList);
        } else if (name.equals("ToolBarDefList")) {
          readDefList(tmpElem, toolbarDefList);
        }
      }
    }
  }

  /**
   * Turns each child element into a definition by its tag name. A "MenuDef" tag goes through
   * MenuDef.readMenuDef and any other tag through ToolBarDef.readToolBarDef, whichever list is
   * being filled; results are appended in document order.
   */
  private void readDefList(Element element, List defList) {
    NodeList nodeList = element.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      if (nodeList.item(i) instanceof Element) {
        Element tmpElem = (Element) nodeList.item(i);
        // The (Object) cast gives the conditional expression a common type so that both branches
        // feed the same add call.
        defList.add(tmpElem.getTagName().equals("MenuDef") ? (Object) MenuDef.readMenuDef(tmpElem) : ToolBarDef.readToolBarDef(tmpElem));
      }
    }
  }

  /**
   * Returns the image from the first Image child, or null when the element is null or has no Image
   * child; later Image children are ignored.
   */
  private Image readSplashImage(Element element) {
    if (element == null) {
      return null;
    }

    NodeList nodeList = element.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);

      if (node instanceof Element) {
        Element tmpElem = (Element) node;
        String name = tmpElem.getTagName();

        if (name.equals("Image")) {
          return ObjectXML.readImage(tmpElem);
        }
      }
    }

    return null;
  }

  /**
   * Writes one DesignerConfig element: four encoded attributes, a SplashImage element that is
   * always present, and then MenuDefList and ToolBarDefList only when they are non-empty. Each
   * definition writes its own XML in list order, so reading the file back into empty lists
   * restores the same order.
   */
  public void writeXML(PrintWriter writer) {
    writer.print("<DesignerConfig");
    // xmlAttrEncode encodes the value for use inside the double-quoted attribute, so characters
    // such as quotes in a name do not end the attribute early.
    writer.print(new StringBuffer().append(" productName=\"").append(BaseXMLUtils.xmlAttrEncode(getProductName())).append("\"").toString());
    writer.print(new StringBuffer().append(" companyName=\"").append(BaseXMLUtils.xmlAttrEncode(getCompanyName())).append("\"").toString());
    writer.print(new StringBuffer().append(" websiteURL=\"").append(BaseXMLUtils.xmlAttrEncode(getWebsiteURL())).append("\"").toString());
    writer.print(new StringBuffer().append(" supportEmail=\"").append(BaseXMLUtils.xmlAttrEncode(getSupportEmail())).append("\"").toString());
    writer.println(">");

    // splash image
    writer.println("<SplashImage>");

    // An empty SplashImage element reads back as null through readSplashImage, so a missing image
    // stays missing after a save and reload.
    if (splashImage != null) {
      ObjectXML.writeImage(writer, splashImage);
    }

    writer.println("</SplashImage>");

    // menu definition list
    if (menuDefList != null && menuDefList.size() > 0) {
      writer.println("<MenuDefList>");

      for (int i = 0; i < menuDefList.size(); i++) {
        MenuDef menuDef = (MenuDef) menuDefList.get(i);
        menuDef.writeXML(writer);
      }

      writer.println("</MenuDefList>");
    }

    // tool bar definition list
    if (toolbarDefList != null && toolbarDefList.size() > 0) {
      writer.println("<ToolBarDefList>");

      for (int i = 0; i < toolbarDefList.size(); i++) {
        ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
        toolbarDef.writeXML(writer);
      }

      writer.println("</ToolBarDefList>");
    }

    writer.println("</DesignerConfig>");
  }
}
