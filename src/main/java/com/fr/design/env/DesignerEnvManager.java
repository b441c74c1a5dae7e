/*
 * A single, lazily created holder of designer settings stored as XML in the environment home
 * folder. getEnvManager builds the instance and, if the file exists, loads it through
 * readInputStreamXML. It then fills in a default WEB-INF path when none was read. readXML and
 * writeXML define the file's format: scalar settings as attributes of DesignerEnv, with
 * WindowBounds and RecentOpenedFilePath as child elements. saveXMLFile first captures the frame's
 * bounds and then rewrites the whole file.
 */
package com.fr.design.env;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerContext;
import com.fr.util.Consts;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The user's designer environment (WEB-INF location, window bounds, welcome flag, recent files),
 * kept in DesignerEnv.xml of the environment folder.
 */
public class DesignerEnvManager extends XMLFileManager {
	/**
	 * The maximum number of recent paths kept by addResentOpenedFilePath.
	 */
	private static final int MAX_RECENT_FILES = 10;
	/**
	 * Created by the first getEnvManager call and reused after that.
	 */
	private static DesignerEnvManager designerEnvManager = null;

	private String webinfLocation = null;
	private Rectangle windowBounds = null;
	private boolean showWelcomeDialogAtStartUp = true;
	private boolean showPrivateDataDialogAtCreatingNewLinearReport = false;
	private int maxNumberOrPreviewRow = 200;
	/**
	 * Recent file paths, newest first.
	 */
	private List resentOpenedFilePathList = new ArrayList();

	/**
	 * The shared instance, read from the env file on first use; a missing file gives the defaults.
	 */
	public static DesignerEnvManager getEnvManager() {
		if (designerEnvManager == null) {
			designerEnvManager = new DesignerEnvManager();
			File envFile = designerEnvManager.getDesignerEnvFile();
			// A missing file skips reading, so the field defaults stand.
			if (envFile.exists()) {
				try {
					InputStream in = new FileInputStream(envFile);
					try {
						designerEnvManager.readInputStreamXML(in);
					} finally {
						// The finally block closes the stream even when reading throws.
						in.close();
					}
				} catch (Exception e) {
					// A read failure, such as a non-numeric number attribute, is only logged, and
					// the instance keeps whatever had been read before the failure.
					FRContext.getFRContext().getLogger().log(Level.WARNING, "Read " + envFile + ": " + e.getMessage(), e);
				}
			}
			// When the file gave no location, it defaults to HOME/WebReport/WEB-INF.
			if (designerEnvManager.webinfLocation == null) {
				designerEnvManager.webinfLocation = DesignConstants.HOME + File.separator + "WebReport" + File.separator + "WEB-INF";
			}
		}
		return designerEnvManager;
	}

	private File getDesignerEnvFile() {
		return new File(Consts.getEnvHome(), "DesignerEnv.xml");
	}

	/**
	 * Saves the environment, taking the bounds of the designer frame when it is shown in its
	 * normal state.
	 */
	public void saveXMLFile() {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// Bounds are taken only from a shown frame in NORMAL state, so a maximized or minimized
		// frame keeps the last normal bounds stored.
		if (frame != null && frame.isShowing() && frame.getExtendedState() == Frame.NORMAL) {
			windowBounds = frame.getBounds();
		}
		File envFile = getDesignerEnvFile();
		try {
			// FileOutputStream truncates the existing file, so it is always rewritten whole.
			FileOutputStream out = new FileOutputStream(envFile);
			try {
				writeOutputStreamXML(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Write failures are logged at SEVERE and not rethrown, so callers cannot tell whether
			// the save worked.
			FRContext.getFRContext().getLogger().log(Level.SEVERE, "Write " + envFile + ": " + e.getMessage(), e);
		}
	}

	public String getWebinfLocation() {
		return webinfLocation;
	}

	public void setWebinfLocation(String webinfLocation) {
		this.webinfLocation = webinfLocation;
	}

	public Rectangle getWindowBounds() {
		return windowBounds;
	}

	public void setWindowBounds(Rectangle windowBounds) {
		this.windowBounds = windowBounds;
	}

	public boolean isShowWelcomeDialogAtStartUp() {
		return showWelcomeDialogAtStartUp;
	}

	public void setShowWelcomeDialogAtStartUp(boolean showWelcomeDialogAtStartUp) {
		this.showWelcomeDialogAtStartUp = showWelcomeDialogAtStartUp;
	}

	public boolean isShowPrivateDataDialogAtCreatingNewLinearReport() {
		return showPrivateDataDialogAtCreatingNewLinearReport;
	}

	public int getMaxNumberOrPreviewRow() {
		return maxNumberOrPreviewRow;
	}

	public void setMaxNumberOrPreviewRow(int maxNumberOrPreviewRow) {
		this.maxNumberOrPreviewRow = maxNumberOrPreviewRow;
	}

	public List getResentOpenedFilePathList() {
		return resentOpenedFilePathList;
	}

	/**
	 * Puts the path first in the recent list, dropping an earlier entry of it and the oldest
	 * beyond the limit.
	 */
	public void addResentOpenedFilePath(String path) {
		// remove drops the first equal entry, if any. Re-adding a listed path moves it to the
		// front without changing the size. With ten paths, adding a new one makes eleven, and the
		// loop then drops the oldest, last entry.
		resentOpenedFilePathList.remove(path);
		resentOpenedFilePathList.add(0, path);
		while (resentOpenedFilePathList.size() > MAX_RECENT_FILES) {
			resentOpenedFilePathList.remove(resentOpenedFilePathList.size() - 1);
		}
	}

	public void readXML(Element element) {
		// An attribute that is absent keeps its current value.
		if (element.hasAttribute("webinfLocation")) {
			webinfLocation = element.getAttribute("webinfLocation");
		}
		if (element.hasAttribute("showWelcomeDialogAtStartUp")) {
			// Boolean.valueOf gives true only for "true", ignoring case; any other text gives
			// false.
			showWelcomeDialogAtStartUp = Boolean.valueOf(element.getAttribute("showWelcomeDialogAtStartUp")).booleanValue();
		}
		if (element.hasAttribute("showPrivateDataDialogAtCreatingNewLinearReport")) {
			showPrivateDataDialogAtCreatingNewLinearReport = Boolean.valueOf(element.getAttribute("showPrivateDataDialogAtCreatingNewLinearReport")).booleanValue();
		}
		if (element.hasAttribute("maxNumberOrPreviewRow")) {
			// parseInt throws NumberFormatException on text that isn't a number.
			maxNumberOrPreviewRow = Integer.parseInt(element.getAttribute("maxNumberOrPreviewRow"));
		}
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Text and whitespace nodes between elements are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element) node;
			if ("WindowBounds".equals(child.getTagName())) {
				// A missing coordinate attribute reads as an empty string, which parseInt rejects.
				windowBounds = new Rectangle(Integer.parseInt(child.getAttribute("x")), Integer.parseInt(child.getAttribute("y")),
						Integer.parseInt(child.getAttribute("width")), Integer.parseInt(child.getAttribute("height")));
			} else if ("RecentOpenedFilePath".equals(child.getTagName())) {
				// Paths are appended in document order, which matches the newest-first order
				// writeXML writes.
				resentOpenedFilePathList.add(child.getAttribute("path"));
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<DesignerEnv");
		// The location attribute is left out when it is null, so a later read falls back to the
		// default.
		if (webinfLocation != null) {
			writer.print(" webinfLocation=\"" + BaseXMLUtils.xmlAttrEncode(webinfLocation) + "\"");
		}
		writer.print(" showWelcomeDialogAtStartUp=\"" + showWelcomeDialogAtStartUp + "\"");
		writer.print(" showPrivateDataDialogAtCreatingNewLinearReport=\"" + showPrivateDataDialogAtCreatingNewLinearReport + "\"");
		// println ends the opening tag, so each child element follows on its own line.
		writer.println(" maxNumberOrPreviewRow=\"" + maxNumberOrPreviewRow + "\">");
		if (windowBounds != null) {
			writer.println("<WindowBounds x=\"" + windowBounds.x + "\" y=\"" + windowBounds.y
					+ "\" width=\"" + windowBounds.width + "\" height=\"" + windowBounds.height + "\"/>");
		}
		for (int i = 0; i < resentOpenedFilePathList.size(); i++) {
			// Paths go through xmlAttrEncode so quotes and markup characters survive as attribute
			// text.
			writer.println("<RecentOpenedFilePath path=\"" + BaseXMLUtils.xmlAttrEncode((String) resentOpenedFilePathList.get(i)) + "\"/>");
		}
		writer.println("</DesignerEnv>");
	}
}
