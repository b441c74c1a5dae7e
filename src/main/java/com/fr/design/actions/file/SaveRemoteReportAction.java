/*
 * Uploads the template in the active report frame to a report server over HTTP. The user picks a
 * folder in a remote file dialog rooted at WEB-INF/reportlets. On OK, the chosen path plus a fixed
 * file name is URL-encoded into a save request, and the report is exported as the request body.
 * Any failure is printed and shown to the user in a message dialog.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.filetree.RemoteOpenFileDialog;
import com.fr.report.io.TemplateExporter;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

/**
 * Action to save a template to a remote report server
 */
public class SaveRemoteReportAction extends UpdateAction {
    
    public SaveRemoteReportAction() {
        this.setName(Inter.getLocText("M-Save_Remote_Report") + "...");
        this.setMnemonic('e');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/save.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        JReportInternalFrame jrif = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        // With no report frame open there is nothing to upload, so no dialog is shown.
        if (jrif == null) {
            return;
        }
        ReportPane reportPane = jrif.getReportPane();
        RemoteOpenFileDialog rofd = RemoteOpenFileDialog.showWindow(DesignerContext.getDesignerFrame());
        rofd.populate("WEB-INF/reportlets");
        rofd.setVisible(true);
        int returnVal = rofd.getReturnValue();
        // Any return value other than OK skips the upload entirely.
        if (returnVal == JOptionPane.OK_OPTION) {
            String path = rofd.update();
            OutputStream out = null;
            try {
                // The server address and file name are fixed, and the whole path is encoded with
                // its slashes, so a chosen folder "sales" is sent as sales%2Fabc.cpt in the query
                // string.
                URL clssURL = new URL("http://localhost:8080/WebReport/ReportServer?op=fr_file_save&path=" + URLEncoder.encode(path + "/abc.cpt", "UTF-8"));

                URLConnection connect = clssURL.openConnection();
                // 先不用缓存, 直接写
                connect.setDefaultUseCaches(false);
                connect.setUseCaches(false);
                connect.setDoInput(true);
                // Output must be enabled before connect() so that getOutputStream can carry the
                // exported template; for HTTP this makes the request a POST.
                connect.setDoOutput(true);
                // Not the default form type, which the server would read as parameters.
                connect.setRequestProperty("Content-Type", "text/xml");
                connect.connect();
                out = connect.getOutputStream();
                // The exporter writes the report straight into the connection's stream, so the
                // body is the serialized template and not form parameters.
                TemplateExporter exporter = new TemplateExporter(out);
                exporter.exportReport(reportPane.getReport());
                connect.getContentEncoding();
                out.flush();
                out.close();
            } catch (Exception exp) {
                exp.printStackTrace();
                JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), exp.toString());
            } finally {
                // Closes the stream again even after the close in the try, so it is released when
                // export throws partway through.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
    }
}
