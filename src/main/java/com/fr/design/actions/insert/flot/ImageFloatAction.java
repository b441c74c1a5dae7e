/*
 * Inserts a picture as a float element: executeAction lets the user pick one file, reads and fully
 * loads the image, sizes a new element to the image's pixel dimensions, places it at the center of
 * the report pane and selects it. It returns true only when an element was added, and false on a
 * missing pane, a cancelled dialog or a selection that is not a regular file.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFileChooser;

/**
 * 插入图片action
 *
 */
public class ImageFloatAction extends UndoableAction {

    public ImageFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Image"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
    }

    /**
     * 执行插入图片
     * @param evt 事件
     * @return boolean 是否成功
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();

        ImageFileChooser imageFileChooser = new ImageFileChooser();
        imageFileChooser.setMultiSelectionEnabled(false);
        int retValue = imageFileChooser.showOpenDialog(DesignerContext.getDesignerFrame());
        // Only an explicit cancel is caught here; other dialog results fall through to the file
        // check below.
        if ( retValue == JFileChooser.CANCEL_OPTION) {
            return false;
        }
        File file = imageFileChooser.getSelectedFile();
        if ( file == null || !file.isFile()) {
            return false;
        }

        Image img = BaseUtils.readImage(file.getPath());
        // Wait for loading to finish before sizing: AWT reports -1 for width and height while an
        // image is still loading.
        GraphHelper.waitForImage(img);
        FloatElement imageFloatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Image", report),
                img
        );
        // For example, a 300 by 200 pixel image gives a 300 by 200 element.
        imageFloatElement.setSize(new Dimension(img.getWidth(null), img.getHeight(null)));

        DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, imageFloatElement);

        reportPane.setSelectedFloatElement(imageFloatElement);

        return true;
    }

    /**
     * 刷新
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
