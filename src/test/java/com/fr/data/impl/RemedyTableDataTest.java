/*
 * Tests RemedyTableData against a folder of text files that setup writes, then points the
 * remedy.data.dir system property at. The folder holds users.txt with one user and password, plus
 * a "Help Desk" folder with a field list and 250 tab-separated entries. The tests read columns and
 * rows, list the form names, check that a wrong password is refused and can be corrected, and
 * write a DatasourceManager to an XML stream and read it back.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fr.data.DatasourceManager;
import com.remedy.arsys.api.ARException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class RemedyTableDataTest {

	@Before
	public void writeDataFolder() throws IOException {
		// createTempFile reserves a unique name; deleting the file frees that path so mkdirs can
		// create a folder there.
		File dir = File.createTempFile("remedy", "");
		dir.delete();
		File form = new File(dir, "Help Desk");
		form.mkdirs();
		write(new File(dir, "users.txt"), "Demo\tsecret\n");
		// Each field line gives an id, a name and an optional type; the second field has no type.
		write(new File(form, "fields.txt"), "1\tRequest ID\tINTEGER\n8\tShort Description\n");
		StringBuffer entries = new StringBuffer();
		// Entry i has the value i in the first field and "case i" in the second.
		for (int i = 1; i <= 250; i++) {
			entries.append(i).append("\tcase ").append(i).append('\n');
		}
		write(new File(form, "entries.txt"), entries.toString());
		System.setProperty("remedy.data.dir", dir.getPath());
	}

	private static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	@Test
	public void readsFormFieldsAndEntriesInBatches() {
		RemedyTableData td = new RemedyTableData(new RemedyDatabase("localhost", "Demo", "secret", 0, null), "Help Desk");
		assertEquals(2, td.getColumnCount());
		// The space in a field name shows up as an underscore in the column name.
		assertEquals("Request_ID", td.getColumnName(0));
		assertEquals("Short_Description", td.getColumnName(1));
		assertEquals("case 1", td.getValueAt(0, 1));
		// Row 249 is the last of 250 entries; the first field is declared INTEGER and comes back
		// as an Integer.
		assertEquals(new Integer(250), td.getValueAt(249, 0));
		assertEquals(250, td.getRowCount());
	}

	@Test
	public void schemaNamesNeedValidUser() throws Exception {
		assertArrayEquals(new String[]{"Help Desk"}, RemedyTableData.getSchemaNames("localhost", "Demo", "secret"));
		try {
			RemedyTableData.getSchemaNames("localhost", "Demo", "wrong");
			fail();
		} catch (ARException e) {
		}
	}

	@Test
	public void readsRowsAfterAFailedLoginIsRetried() {
		// The wrong password makes the first read fail.
		RemedyTableData td = new RemedyTableData(new RemedyDatabase("localhost", "Demo", "wrong", 0, null), "Help Desk");
		try {
			td.getRowCount();
			fail();
		} catch (RuntimeException e) {
		}
		// The password is changed on the same database object, and the same table data then reads
		// all 250 rows, so the earlier failure is not kept.
		td.getRemedyDatabase().setPassword("secret");
		assertEquals(250, td.getRowCount());
	}

	@Test
	public void datasourceFileKeepsUserWithAmpersand() throws Exception {
		DatasourceManager manager = new DatasourceManager();
		// An ampersand in the user name must be escaped in XML; the check below shows it comes
		// back unchanged.
		manager.putTableData("help", new RemedyTableData(new RemedyDatabase("localhost", "R&D", "secret", 0, null), "Help Desk"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.writeOutputStreamXML(out);

		DatasourceManager read = new DatasourceManager();
		read.readInputStreamXML(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("R&D", ((RemedyTableData) read.getTableData("help")).getRemedyDatabase().getUser());
	}
}
