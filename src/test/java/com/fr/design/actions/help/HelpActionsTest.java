/*
 * Covers the Help menu: the help pages served over HTTP from the designer's home folder, the
 * welcome dialog opening a recently used report, and the About box's text. Each test starts or
 * reuses the shared designer through ActionDriver, so DesignConstants.HOME points at its temporary
 * home, and prepares files or a DialogDriver job before running the action.
 */
package com.fr.design.actions.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.WelcomeDialog;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The Help menu's items: the help pages served from the designer, the welcome dialog's choices and
 * the About box.
 */
public class HelpActionsTest {

	@Test
	public void contentServesTheHelpFolderOnItsLocalPort() throws Exception {
		// Starting the designer sets up DesignConstants.HOME, which the help folder is resolved
		// against.
		ActionDriver.getFrame();
		File document = new File(DesignConstants.HOME, "WebReport/document");
		document.mkdirs();
		Files.write(new File(document, "index.html").toPath(), "<html><body>Help index</body></html>".getBytes("UTF-8"));
		// ContentAction is expected to serve the help folder over HTTP on the local port 8079, and
		// the request reads the index file written just before.
		ActionDriver.run(new ContentAction());
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8079/WebReport/document/index.html").openConnection();
		assertEquals(200, connection.getResponseCode());
		assertEquals("text/html", connection.getContentType());
		InputStream in = connection.getInputStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Help index"));
		in.close();
	}

	@Test
	public void welcomeOpensARecentReport() throws Exception {
		DesignerFrame frame = ActionDriver.getFrame();
		final File file = new File(DesignConstants.HOME, "recent.cpt");
		FileOutputStream out = new FileOutputStream(file);
		// Writes an empty sheet as a template file and adds it to the recent files list so the
		// welcome dialog offers it.
		new TemplateExporter(out).exportReport(new WorkSheet());
		out.close();
		DesignerEnvManager.getEnvManager().addResentOpenedFilePath(file.getAbsolutePath());
		DialogDriver.whenShown(WelcomeDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JButton) DialogDriver.find(dialog, JButton.class, file.getName())).doClick();
			}
		});
		ActionDriver.run(new WelcomeAction());
		assertEquals(file.getAbsolutePath(), DesignerHelper.getReportFrame(frame).getReportPath());
	}

	@Test
	public void aboutShowsProductCompanyWebsiteAndEmail() throws Exception {
		ActionDriver.getFrame();
		final StringBuffer text = new StringBuffer();
		DialogDriver.whenShown(javax.swing.JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				// Collects the text of every label in the About box, one per line, for the checks
				// below.
				List labels = DialogDriver.findAll(dialog, JLabel.class);
				for (int i = 0; i < labels.size(); i++) {
					text.append(((JLabel) labels.get(i)).getText()).append('\n');
				}
			}
		});
		ActionDriver.run(new AboutAction());
		DesignerConfigManager config = DesignerConfigManager.getDesignerConfigManager();
		// Each value comes from DesignerConfigManager, so the test follows whatever product
		// details are configured.
		assertTrue(text.indexOf(config.getProductName()) >= 0);
		assertTrue(text.indexOf(config.getCompanyName()) >= 0);
		assertTrue(text.indexOf(config.getWebsiteURL()) >= 0);
		assertTrue(text.indexOf(config.getSupportEmail()) >= 0);
	}
}
