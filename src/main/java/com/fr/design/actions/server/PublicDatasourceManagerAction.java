/*
 * Opens the public datasource dialog on the live datasource manager and applies its changes on OK.
 * It saves them under the WEB-INF location and repaints the designer's data source tree so that it
 * shows the new data.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.design.DesignerFrame;
import com.fr.design.DatasourceTreePane;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.PublicDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Edits the public (server) table data; on OK they are written to the datasource.xml of the
 * WEB-INF resources, when a WEB-INF location is set.
 */
public class PublicDatasourceManagerAction extends UpdateAction {

	public PublicDatasourceManagerAction() {
		this.setName(Inter.getLocText("M_Server-Public_Datasource_Manager") + "...");
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/datasource.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		PublicDatasourceManagerDialog dialog = PublicDatasourceManagerDialog.showWindow(designerFrame);
		dialog.populate(datasourceManager);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		// The in-memory manager is updated even when no file is written below.
		dialog.update(datasourceManager);
		String webinf = DesignerEnvManager.getEnvManager().getWebinfLocation();
		// With no WEB-INF location set, the changes stay in memory only.
		if (webinf != null) {
			// The path is built as the WEB-INF folder, then resources, then datasource.xml.
			datasourceManager.writeXMLFile(new File(webinf + File.separator + "resources" + File.separator + "datasource.xml"));
		}
		DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
		// The tree pane may be null, so the repaint is guarded.
		if (datasourceTreePane != null) {
			datasourceTreePane.repaint();
		}
	}
}
