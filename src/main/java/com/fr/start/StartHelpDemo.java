/*
 * Starts a local HttpServer the first time it is called, serving files from a web-app folder under
 * the first path segment of the given URL. It then opens that URL in the system browser, or in a
 * Swing JEditorPane window when the desktop cannot browse. The static server is shared by all
 * calls, so later calls only open their URL, and the port and context chosen by the first call
 * stay in use. Any exception in start is logged as a warning instead of being thrown.
 */
package com.fr.start;

import com.fr.base.FRContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Serves the bundled help web application from its folder on the URL's local port (once) and
 * shows the URL in the browser.
 */
public class StartHelpDemo {
	/**
	 * Set by the first call; once it is non-null, later calls skip server setup entirely.
	 */
	private static HttpServer server = null;

	public static void start(String webAppPath, String urlText) {
		try {
			URL url = new URL(urlText);
			if (server == null) {
				// Backslashes become the platform separator, so a Windows-style path also resolves
				// on other systems.
				final File webAppDir = new File(webAppPath.replace('\\', File.separatorChar));
				// Binds to the name localhost on the port written in the URL; a backlog of 0 asks
				// for the system default.
				server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
				// The first path segment of the URL names the web application.
				final String context = url.getPath().substring(0, url.getPath().indexOf('/', 1));
				server.createContext(context, new HttpHandler() {
					public void handle(HttpExchange exchange) throws IOException {
						// The context prefix is removed and the rest is resolved under the folder;
						// for example, /help/doc/a.html with context /help maps to
						// webAppDir/doc/a.html.
						File file = new File(webAppDir, exchange.getRequestURI().getPath().substring(context.length()));
						// Anything that is not a regular file, or whose canonical path lies
						// outside the folder (for example through ..), gets a 404 with no body
						// (length -1).
						if (!file.isFile() || !file.getCanonicalPath().startsWith(webAppDir.getCanonicalPath())) {
							exchange.sendResponseHeaders(404, -1);
							exchange.close();
							return;
						}
						// The content type is guessed from the file name; an unknown extension
						// sends no Content-Type header.
						String contentType = URLConnection.guessContentTypeFromName(file.getName());
						if (contentType != null) {
							exchange.getResponseHeaders().set("Content-Type", contentType);
						}
						// The length is declared before the body, so exactly file.length() bytes
						// must follow.
						exchange.sendResponseHeaders(200, file.length());
						InputStream in = new FileInputStream(file);
						try {
							OutputStream out = exchange.getResponseBody();
							byte[] buf = new byte[8192];
							for (int len; (len = in.read(buf)) > 0;) {
								out.write(buf, 0, len);
							}
							// Closing the response body finishes the exchange.
							out.close();
						} finally {
							in.close();
						}
					}
				});
				server.start();
			}
			// The system browser is preferred; a platform without the browse action falls back to
			// the built-in window.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(urlText));
			} else {
				showPage(url);
			}
		} catch (Exception e) {
			// A malformed URL, a failed bind or a browser error all end up here and are only
			// logged.
			FRContext.getFRContext().getLogger().log(Level.WARNING, "Help: " + e.getMessage(), e);
		}
	}

	/**
	 * Shows the page in a window of its own, following its links, where no browser can be started.
	 */
	private static void showPage(URL url) throws IOException {
		// The pane loads the page from the URL itself.
		final JEditorPane editorPane = new JEditorPane(url);
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent evt) {
				if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						// An activated link replaces the page in the same pane; a load failure is
						// logged.
						editorPane.setPage(evt.getURL());
					} catch (IOException e) {
						FRContext.getFRContext().getLogger().log(Level.WARNING, "Help: " + e.getMessage(), e);
					}
				}
			}
		});
		JFrame frame = new JFrame(url.toString());
		frame.getContentPane().add(new JScrollPane(editorPane));
		frame.setSize(700, 500);
		// Passing null centres the window on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
