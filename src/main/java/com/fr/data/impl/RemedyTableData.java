/*
 * Exposes the entries of one Remedy AR System schema as table data, with column names taken from
 * the schema's fields. `initColumnNames` loads the field names and field IDs once.
 * `prepareRowValueList` then uses those IDs to fetch entries in batches, building each batch
 * column by column, and appends them to a cached row list. `hasRow`, `getValueAt` and
 * `getRowCount` drive this lazy fetching. `readXML` and `writeXML` store the connection, delegated
 * to `RemedyDatabase`, and the schema name; the static methods print schemas, fields and entries
 * to standard output.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.data.core.RowValueCacheList;
import com.remedy.arsys.api.ARException;
import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.Entry;
import com.remedy.arsys.api.EntryCriteria;
import com.remedy.arsys.api.EntryFactory;
import com.remedy.arsys.api.EntryItem;
import com.remedy.arsys.api.EntryListCriteria;
import com.remedy.arsys.api.EntryListFieldInfo;
import com.remedy.arsys.api.Field;
import com.remedy.arsys.api.FieldCriteria;
import com.remedy.arsys.api.FieldFactory;
import com.remedy.arsys.api.FieldID;
import com.remedy.arsys.api.FieldKey;
import com.remedy.arsys.api.FieldListCriteria;
import com.remedy.arsys.api.NameID;
import com.remedy.arsys.api.Schema;
import com.remedy.arsys.api.SchemaCriteria;
import com.remedy.arsys.api.SchemaFactory;
import com.remedy.arsys.api.SchemaKey;
import com.remedy.arsys.api.SchemaListCriteria;
import com.remedy.arsys.api.SchemaType;
import com.remedy.arsys.api.Timestamp;
import com.remedy.arsys.api.Value;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemedyTableData extends AbstractTableData implements XMLable {

    /**
     * Supplies a newly built server context for every API request made here.
     */
    RemedyDatabase remedyDatabase;
    String schema;
	
	/**
	 * Smallest number of entries asked for in one batch request.
	 */
	private int maxLimit = 200;

    /**
     * These fields are cached and transient. `columnNameArray` and `fieldIDList` are filled
     * together in `initColumnNames` and share index order, and `elcri` and `ec` are reused across
     * batches.
     */
    private transient String[] columnNameArray;
    private transient List fieldIDList;
    private transient List rowValueList;
    private transient EntryListCriteria elcri;
    private transient EntryCriteria ec;

    public RemedyTableData() {
    }

    public RemedyTableData(RemedyDatabase remedyDatabase, String schema) {
        this.remedyDatabase = remedyDatabase;
        this.schema = schema;
    }

    public RemedyDatabase getRemedyDatabase() {
        return remedyDatabase;
    }

    public void setRemedyDatabase(RemedyDatabase remedyDatabase) {
        this.remedyDatabase = remedyDatabase;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * The first call loads the column names from the server. Any `ARException` is wrapped in a
     * `RuntimeException`, since this signature declares none.
     */
    public int getColumnCount() {
        try {
            return initColumnNames().length;
        } catch (ARException e) {
            throw new RuntimeException(e.getMessage(), e); 
        }
    }

    public String getColumnName(int columnIndex) {
        try {
            return initColumnNames()[columnIndex];
        } catch (ARException e) {
            throw new RuntimeException(e.getMessage(), e); 
        }
    }

    /**
     * `Integer.MAX_VALUE` makes a single batch ask for the largest possible limit, and the result
     * is whatever size the cache reaches after that request.
     */
    public int getRowCount() {
        //总行数无法预知,只能取出全部行
        hasRow(Integer.MAX_VALUE);
        return rowValueList.size();
    }

    /**
     * Returns null when the row cannot be fetched or the column index lies past the row's length.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = null;
        if(hasRow(rowIndex)){
            row = (Object[])rowValueList.get(rowIndex);
        }
        if(row==null){
            return null;
        }
        return (columnIndex < row.length) ? row[columnIndex] : null;

    }


    /**
     * `row` is zero-based, so the row exists once the cache holds more than `row` entries. A miss
     * triggers exactly one batch fetch from the current end of the cache.
     */
    public boolean hasRow(int row) {
        if (rowValueList != null && rowValueList.size() > row) {
            return true;
        }
        try {
            prepareRowValueList(row);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e); 
        }
        return rowValueList.size() > row;
    }

    /**
     * Fetches one batch starting right after the rows already cached and appends it to the cache.
     */
    private void prepareRowValueList(int row){
        if(rowValueList == null){
            try {
                // Column names must be loaded first because `fieldIDList` and the row width below
                // come from them.
                this.initColumnNames();
            } catch (ARException e) {
                throw new RuntimeException(e.getMessage(), e); 
            }
            rowValueList  = new RowValueCacheList(1200*4);
        }
        if(elcri==null){
            elcri = new EntryListCriteria();
            elcri.setSchemaID(new NameID(schema));
        }
        // For example, with 150 rows cached and row 170 requested, 170-150+1 = 21, which is raised
        // to 200, so 200 entries are fetched from offset 150. With row 1000 the limit becomes 851.
        // The long arithmetic keeps `Integer.MAX_VALUE + 1` from overflowing before it is clamped.
        int start = rowValueList.size();
        elcri.setFirstRetrieve(start);
        elcri.setMaxLimit((int) Math.min(Integer.MAX_VALUE, Math.max(maxLimit, (long) row - start + 1)));
		
        if(ec == null){
            ec = new EntryCriteria();
        }
        // Holds only this batch's rows. They are appended to the cache after every column has been
        // filled.
        java.util.List vrowList = new ArrayList();
        // 每次只取一个字段,逐列填充行数据
        for(int i=0;i<this.fieldIDList.size();i++){
            // Only field `i` is requested, so entry `k` in each response is matched to row `k` by
            // position. That match depends on each request returning entries in the same order.
            EntryListFieldInfo f[] = new EntryListFieldInfo[1];
            ec.setEntryListFieldInfo(f);
            f[0] = new EntryListFieldInfo((FieldID)fieldIDList.get(i));
            Entry[] entrys = null;
            try {
                // A failed request is logged and rethrown, so the batch adds no rows.
                entrys = EntryFactory.findObjects(this.remedyDatabase.getContext(), elcri, ec, false, null);
            } catch (Exception e) {
                FRCoreContext.log(e);
                throw new RuntimeException(e.getMessage(), e);
            }
            // The first field's response sets how many rows the batch has. Later responses with
            // more entries are cut at that count, and those with fewer leave nulls in the
            // remaining rows.
            if(i == 0){
                for(int k=0;entrys!=null&&k<entrys.length;k++){
                    Object[] objs = new Object[this.columnNameArray.length];
                    vrowList.add(objs);
                }
            }
            for(int k=0;entrys!=null&&k<entrys.length&&k<vrowList.size();k++){
                Object[] objs = (Object[])vrowList.get(k);
                EntryItem items[] = entrys[k].getEntryItems();
                Object vobj = null;
                // Only the first item is used, since exactly one field was requested. `Value`
                // wrappers are unwrapped, and any non-`Serializable` result is stored as its
                // string so cached rows hold serializable values.
                if(items != null && items.length > 0){
                    vobj = items[0].getValue();
                }
                if(vobj instanceof Value){
                    vobj = ((Value)vobj).getValue();
                }
                if(vobj!=null&&!(vobj instanceof Serializable)){
                    objs[i] = vobj.toString();
                }else{
                    objs[i] = vobj;
                }
            }
        }
        // An empty response adds nothing, so `hasRow` then reports false.
        rowValueList.addAll(vrowList);
        return ;
    }


    /**
     * The result is cached after the first successful load, and later calls make no requests. Each
     * field key costs one extra `findByKey` request. A null key array yields no columns and an
     * empty `fieldIDList`, so batches then add no rows.
     */
    private String[] initColumnNames() throws ARException {
        if (columnNameArray != null) {
            return columnNameArray;
        }
        FieldListCriteria flcri = new FieldListCriteria(new NameID(schema), new Timestamp((long)0), 1);
        

        FieldKey[] keys = FieldFactory.find(this.remedyDatabase.getContext(),flcri);
        this.fieldIDList = new ArrayList();

        if (keys == null) {
            columnNameArray = new String[0];
        } else {
            int count = keys.length;
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                FieldCriteria fc = new FieldCriteria();
                fc.setRetrieveAll(true);
                Field f = FieldFactory.findByKey(this.remedyDatabase.getContext(),keys[i],fc);
                names[i] = f.getName().getValue();
                this.fieldIDList.add(f.getFieldID());
            }
            columnNameArray = names;
        }
        // Column names are sanitized in place, so the cached array holds the replaced names.
        for(int i=0;i<columnNameArray.length;i++){
            columnNameArray[i] = this.replaceSign(columnNameArray[i]);
        }
        return columnNameArray;
    }

    /**
     * Replaces each colon, whitespace character and dot with an underscore. For example, "Create
     * Date" becomes "Create_Date" and "a.b:c" becomes "a_b_c".
     */
    private String replaceSign(String str){
        return str.replaceAll("[:\\s\\.]","_");
    }

    public void readXML(Element element){
        super.readXML(element);
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i ++) {
            Node ch = list.item(i);
            if (!(ch instanceof Element)) continue;

            Element ele = (Element) ch;
            String tagName = ele.getTagName();
            // A `Database` element replaces the connection with a new one built only from the XML.
            if ("Database".equals(tagName)) {
                this.remedyDatabase = new RemedyDatabase();
                this.remedyDatabase.readXML(ele);
            } else if ("Schema".equals(tagName)) {
                String schema;
                if ((schema = BaseUtils.getElementValue(ele)) != null) {
                    this.setSchema(schema);
                }
            }
        }
    }

    /**
     * The `Database` wrapper is left out when there is no connection, so reading the output back
     * keeps whatever connection the reader already holds.
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        if(this.remedyDatabase != null){
            writer.println("<Database>");
            this.remedyDatabase.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("<Schema><![CDATA["+this.getSchema()+"]]></Schema>");
    }
    /**
     * Prints how many milliseconds `tableDataTest` took.
     */
    public static void main(String[] args){
    	long t = System.currentTimeMillis();
    	RemedyTableData.tableDataTest();
		System.out.println(System.currentTimeMillis() - t);
    }


    /**
     * Prints the number of entries in the working directory, then each entry's name.
     */
    public static void currentDirectory(){
        File file = new File(".");
        String[] str = file.list();
        System.out.println(str.length);
        for(int i=0;i<str.length;i++){
            System.out.println(str[i]);
        }
    }

    /**
     * `getRowCount` runs first and fetches the rows, and the column names are already cached by
     * then. Column names print with an "@" prefix and values with a "*" prefix, separated by tabs.
     */
    public static void tableDataTest(){
        RemedyTableData td = new RemedyTableData(new RemedyDatabase("localhost","Demo","",0,null),"AR System Message Catalog");
        int rc = td.getRowCount();
        int clc = td.getColumnCount();
        for(int c=0;c<clc;c++){
            System.out.print("@"+td.getColumnName(c)+(c==clc-1?"\n":"\t"));
        }
        for(int r=0;r<rc;r++){
            for(int c = 0; c<clc;c++){
                System.out.print("*"+td.getValueAt(r,c)+(c==clc-1?"\n":"\t"));
            }
        }
    }

	/**
	 * Builds its own context with no port or locale and makes one extra request per schema key to
	 * read the schema's name. Returns null when no key array comes back, and passes an
	 * `ARException` through unchanged.
	 */
	public static String[] getSchemaNames(String server, String user, String password) throws ARException{
		ARServerUser context = new ARServerUser();
		context.setUser(new AccessNameID(user));
		context.setPassword(new AccessNameID(password));
		context.setServer(server);
		SchemaType type = SchemaType.ALL;
		SchemaListCriteria slc = new SchemaListCriteria (type, true, new Timestamp((long)0), null, null);
		try {
			SchemaKey[] k = SchemaFactory.find(context, slc);
			if(k==null){
				return null;
			}
			String str[] = new String[k.length];
			for(int i=0;i<k.length;i++){
				SchemaCriteria sc = new SchemaCriteria();
	            sc.setRetrieveAll(true);
	            Schema o = SchemaFactory.findByKey(context, k[i],sc);
	            str[i] = o.getName().getValue();
			}
			return str;
		} catch (ARException e) {
			throw e;
		}
	}

    /**
     * Sends standard output to a file, then for each schema prints its fields and the field IDs of
     * up to 200 entries.
     */
    public static void singletonTest(){


        try {
            System.setOut(new PrintStream(new FileOutputStream("d:/log.txt")));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }


        ARServerUser context = new ARServerUser();
        String user = "Demo";
        context.setUser(new AccessNameID(user));
        String password = "";
        context.setPassword(new AccessNameID(password));

        String language = "";
        context.setLocale(language);
        String charset = "UTF-8";
        context.setCharset(charset);
        String timeZone = "";
        context.setTimeZone(timeZone);

        String server = "localhost";
        context.setServer(server);
    	SchemaType type = SchemaType.ALL;
		SchemaListCriteria slc = new SchemaListCriteria (type, true, new Timestamp((long)0), null, null);
		try {
			SchemaKey[] k = SchemaFactory.find(context, slc);
			if(k!=null){
				for(int i=0;i<k.length;i++){
					SchemaCriteria cri = new SchemaCriteria();
		            cri.setRetrieveAll(true);
		            Schema o = SchemaFactory.findByKey(context, k[i],cri);
		            String str = o.getName().getValue();
		            System.out.println(i+":"+str);
					FieldListCriteria flcri = new FieldListCriteria (new NameID(o.getName().getValue()), new Timestamp ((long)0),1);
					FieldKey[] keys = FieldFactory.find(context,flcri);
					for(int j=0;j<keys.length;j++){
						FieldCriteria fc = new FieldCriteria();
			            fc.setRetrieveAll(true);
			            Field f = FieldFactory.findByKey(context, keys[j],fc);
						System.out.print((j==0?"\t":"")+f.getName().getValue()+(j==keys.length-1?"\n":"****"));
					}
					EntryListCriteria elcri = new EntryListCriteria();
					elcri.setSchemaID(new NameID(str));
					elcri.setFirstRetrieve(0);
					// Prints the default limit before it is overridden to 200.
					System.out.println(elcri.getMaxLimit());
					elcri.setMaxLimit(200);
					EntryCriteria ec = new EntryCriteria();
					Entry[] entrys = EntryFactory.findObjects(context, elcri, ec, false, null);
					System.out.println();
					System.out.println("entrys.length is "+entrys.length);
					for(int j=0;j<entrys.length;j++){
						EntryItem[] serialValues=null;
						serialValues = entrys[j].getEntryItems();
						for(int k1=0;k1<serialValues.length;k1++){
							System.out.println(serialValues[k1].getFieldID());
						}
					}
				}
			}
		} catch (ARException e) {
			 e.printStackTrace();
    	}


    }
}
