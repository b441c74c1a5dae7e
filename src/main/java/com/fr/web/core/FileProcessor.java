package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the designer's remote file operations. The path parameter names a place under the
 * reportlets folder as "WEB-INF/reportlets/..."; "fr_file_list" answers its folders and files as
 * &lt;File name="..." directory="true|false"/&gt; elements, "fr_file_save" stores the request body there.
 */
public class FileProcessor {

	private static final String ROOT = "WEB-INF/reportlets";

	private FileProcessor() {
	}

	public static void dealWithRequest(String op, HttpServletRequest req, HttpServletResponse res) throws Exception {
		String path = WebUtils.getHTTPParameter(req, "path");
		File file = reportletsFile(path);
		if (file == null) {
			WebUtils.error(req, res, "Path not under " + ROOT + ": " + HTMLWriterUtils.htmlEncode(String.valueOf(path)));
		} else if ("fr_file_list".equals(op)) {
			res.setContentType("text/xml;charset=UTF-8");
			PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
			writer.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FileList>");
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				writer.print("<File name=\"" + BaseXMLUtils.xmlAttrEncode(files[i].getName())
						+ "\" directory=\"" + files[i].isDirectory() + "\"/>");
			}
			writer.print("</FileList>");
			writer.flush();
			writer.close();
		} else if ("fr_file_save".equals(op)) {
			Utils.mkdirs(file.getParentFile());
			OutputStream out = new FileOutputStream(file);
			try {
				Utils.copyBinaryTo(req.getInputStream(), out);
			} finally {
				out.close();
			}
			FRContext.getFRContext().getLogger().log(Level.INFO, "Saved " + path);
		} else {
			WebUtils.error(req, res, "Unknown op: " + HTMLWriterUtils.htmlEncode(op));
		}
	}

	/**
	 * The file a path names, or null when it is not "WEB-INF/reportlets" or a place below it.
	 */
	private static File reportletsFile(String path) throws IOException {
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		if (path == null || realPath == null || !(path.equals(ROOT) || path.startsWith(ROOT + "/"))) {
			return null;
		}
		File root = new File(realPath, "reportlets").getCanonicalFile();
		File file = new File(root, path.substring(ROOT.length())).getCanonicalFile();
		return file.equals(root) || file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
	}
}
