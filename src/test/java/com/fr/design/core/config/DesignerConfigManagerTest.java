/*
 * Checks that the designer's default configuration survives being written to XML and read back
 * into a new DesignerConfigManager, and that the default Report menu keeps its order of actions.
 * The round trip uses in-memory byte streams, so no file is touched. The product name is set on
 * the instance from the static getDesignerConfigManager before writing, and later assertions
 * compare the copy that was read back against that instance.
 */
package com.fr.design.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.SaveAsReportAction;
import com.fr.design.actions.file.SaveRemoteReportAction;
import com.fr.design.actions.report.CheckValueVerifierAction;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.core.config.menu.WindowMenuDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The configuration that Exit saves must give the same menus and toolbars when read back.
 */
public class DesignerConfigManagerTest {

	@Test
	public void savedConfigurationReadsBackItsMenusAndToolbars() throws Exception {
		// The instance from getDesignerConfigManager supplies the default menus and toolbars that
		// the read-back copy is compared with.
		DesignerConfigManager defaults = DesignerConfigManager.getDesignerConfigManager();
		defaults.setProductName("Test Designer");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		defaults.writeOutputStreamXML(out);

		// A plain constructor is used, so every value checked below must come from the XML bytes
		// and not from the defaults.
		DesignerConfigManager read = new DesignerConfigManager();
		read.readInputStreamXML(new ByteArrayInputStream(out.toByteArray()));

		assertEquals("Test Designer", read.getProductName());
		assertEquals(defaults.getMenuDefCount(), read.getMenuDefCount());
		// The default layout is expected to have exactly two toolbars.
		assertEquals(2, read.getToolBarDefCount());
		MenuDef fileMenu = read.getMenuDef(0);
		assertEquals(defaults.getMenuDef(0).getName(), fileMenu.getName());
		assertEquals('F', fileMenu.getMnemonic());
		assertTrue(fileMenu.getItem(fileMenu.getItemCount() - 1) instanceof ExitDesignerAction);
		int saveAs = 0;
		// Save As is found by its type rather than a fixed index, so adding items above it does
		// not break the test; the action just after it must be the remote save.
		while (!(fileMenu.getItem(saveAs) instanceof SaveAsReportAction)) {
			saveAs++;
		}
		assertTrue(fileMenu.getItem(saveAs + 1) instanceof SaveRemoteReportAction);
		// Index 6 must come back as a WindowMenuDef, so the reader has to restore this subclass
		// rather than a plain MenuDef.
		assertTrue(read.getMenuDef(6) instanceof WindowMenuDef);
		assertTrue(read.getToolBarDef(0).getItem(0) instanceof NewReportAction);
		assertEquals(defaults.getToolBarDef(1).getItemCount(), read.getToolBarDef(1).getItemCount());
	}

	@Test
	public void reportMenuChecksValueVerifiersAfterWriteAttributes() {
		// Index 4 of the default menus is taken as the Report menu; the loop finds the write
		// attributes action by its type, and the value verifier check must follow it directly.
		MenuDef reportMenu = DesignerConfigManager.getDesignerConfigManager().getMenuDef(4);
		int write = 0;
		while (!(reportMenu.getItem(write) instanceof ReportWriteAttrAction)) {
			write++;
		}
		assertTrue(reportMenu.getItem(write + 1) instanceof CheckValueVerifierAction);
	}
}
