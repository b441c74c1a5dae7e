/*
 * Fills a ServerConfigManager, writes it to a temporary file, reads that file into a fresh manager
 * and compares each value. The values cover charset, session timeout, the printer alias and group
 * maps, and the web attributes.
 */
package com.fr.web.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The server configuration survives writing and reading ReportServerParameter.rxml.
 */
public class ServerConfigManagerTest {

	@Test
	public void writtenConfigIsReadBack() throws Exception {
		ServerConfigManager written = new ServerConfigManager();
		written.getBasicManager().setServerCharset("GBK");
		written.getSessionManager().setSessionTimeout(60000);
		// The ampersand must survive XML escaping on write and unescaping on read.
		written.getPrinterAliasListMap().put("office", "HP & Co");
		// A list value checks that group members come back in the same order.
		written.getPrinterGroupListMap().put("floor2", Arrays.asList(new String[] { "A", "B" }));
		written.getReportWebAttr().setTitle("Sales");
		written.getReportWebAttr().setPrinterList(Arrays.asList(new String[] { "office" }));
		File file = File.createTempFile("ReportServerParameter", ".rxml");
		written.writeXMLFile(file);

		ServerConfigManager read = new ServerConfigManager();
		// A fresh manager holds only what the file supplies, so every match below comes from the
		// round trip.
		read.readXMLFile(file);
		assertEquals("GBK", read.getBasicManager().getServerCharset());
		assertEquals(60000, read.getSessionManager().getSessionTimeout());
		assertEquals("HP & Co", read.getPrinterAliasListMap().get("office"));
		assertEquals(Arrays.asList(new String[] { "A", "B" }), read.getPrinterGroupListMap().get("floor2"));
		assertEquals("Sales", read.getReportWebAttr().getTitle());
		assertEquals(Arrays.asList(new String[] { "office" }), read.getReportWebAttr().getPrinterList());
		// The temporary file is removed only once every assertion above has passed.
		file.delete();
	}
}
