/*
 * Static helpers that turn table, column and condition descriptions into SQL text, read table and
 * column lists from JDBC metadata, and convert JDBC result values into Java objects.
 * createSQLString feeds every SQL builder here: createSelectSQLFromTableName uses it for the query
 * that readSQLColumns runs, and getClonedTableData uses it when it has to build a DBTableData
 * itself. getClonedTableData first asks the DatasourceManager for a named table data; otherwise it
 * scans each database's table list from readSQLTableArray for a matching name. The
 * getResultSetObject overloads map java.sql.Types codes to images, integers, trimmed strings, CLOB
 * text or timestamps.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.util.ListMap;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Condition;
import com.fr.data.condition.JoinCondition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.bind.NoSuchDatasourceException;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.alter.Alter;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLOrderByColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SQLWhereCondition;
import com.fr.data.source.sql.SelectSQL;
import com.fr.data.util.function.DataFunction;
import com.fr.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * DataUtils is the wrapper for some common methods in data package.
 */
public class DataUtils {
	
    /**
     * Builds a SELECT through SelectSQL and returns null when no table is given. Any of the other
     * arrays may be null and is then skipped, and the instanceof checks also skip null elements.
     */
    public static String createSQLString(Database database,
    		SQLColumn[] sqlColumnArray, 
			SQLTable[] sqlTableArray, 
			SQLWhereCondition[] sqlWhereConditionArray,
			SQLColumn[] groupByColumnArray,
			SQLOrderByColumn[] sqlOrderByColumnArray){
		if(sqlTableArray == null || sqlTableArray.length == 0)
			return null;
			
    	SelectSQL selectSQL = new SelectSQL();
    	
    	Object sqlColumnObject = null;
		if(sqlColumnArray != null){
			for(int i = 0; i < sqlColumnArray.length; i++){
				sqlColumnObject = sqlColumnArray[i];
				if(sqlColumnObject instanceof SQLColumn){
					selectSQL.addSelectColumn((SQLColumn) sqlColumnObject);
				}
			}
		}
		
		Object sqlTableObject = null;
		for(int j = 0; j < sqlTableArray.length; j++){
			sqlTableObject = sqlTableArray[j];
			if(sqlTableObject instanceof SQLTable){
				selectSQL.addSQLTable((SQLTable) sqlTableObject);
			}
		}
    	
    	Object sqlWhereConditionObject = null;
		if(sqlWhereConditionArray != null){
			for(int k = 0; k < sqlWhereConditionArray.length; k++){
				sqlWhereConditionObject = sqlWhereConditionArray[k];
				if(sqlWhereConditionObject instanceof SQLWhereCondition){
					selectSQL.addWhereCondition((SQLWhereCondition) 
							sqlWhereConditionObject);
				}
			}
		}else{
			// With no where conditions the database is dropped, so the SelectSQL built below never
			// gets setDatabase.
			database = null;
		}
		
    	Object groupByColumnObject = null;
		if(groupByColumnArray != null){
			for(int l = 0; l < groupByColumnArray.length; l++){
				groupByColumnObject = groupByColumnArray[l];
				if(groupByColumnObject instanceof SQLColumn){
					selectSQL.addGroupByColumn((SQLColumn) groupByColumnObject);
				}
			}
		}
    	
    	Object orderByColumnObject = null;
		if(sqlOrderByColumnArray != null){
			for(int l = 0; l < sqlOrderByColumnArray.length; l++){
				orderByColumnObject = sqlOrderByColumnArray[l];
				if(orderByColumnObject instanceof SQLOrderByColumn){
					selectSQL.addOrderByColumn((SQLOrderByColumn)
							orderByColumnObject);
				}
			}
		}
		
		if(database != null)selectSQL.setDatabase(database);
		
		return selectSQL.createSQLString();
	}

	/**
	 * Follows the chain of Alter wrappers through getOriginalTableData until it reaches one that
	 * is not an Alter, and returns that one.
	 */
	public static TableData getRootTableData(TableData baseTableData) {
		if(baseTableData instanceof Alter){
			return getRootTableData(((Alter)baseTableData).getOriginalTableData());
		}else{
			return baseTableData;
		}
	}
	
	public static void swap(int[] x, int a, int b) {
		int t = x[a];
		x[a] = x[b];
		x[b] = t;
	}
	
	/**
	 * Gives a null connection its own error before any metadata call is made. Tables are read once
	 * per schema reported by the driver, or once with a null schema when the driver has no schema
	 * term or reports no schemas.
	 */
	public static SQLTable[] readSQLTableArray(Connection connection) throws Exception{
		if(connection == null) throw new Exception("Cannot connect to database!");
	
		List sqlTableList = new ArrayList();
		SQLTable[] sqlTableArray = null;
		DatabaseMetaData databaseMetaData = connection.getMetaData();
		
		ArrayList schemas = new ArrayList();
		
		if (jdbcUseSchema(databaseMetaData)){
		    ResultSet rsSchemas = databaseMetaData.getSchemas();
            
            try {
            while (rsSchemas.next()){
                // Schema names are trimmed before use as getTables filters; a null schema name
                // here would throw.
                schemas.add(rsSchemas.getString(1).trim());
            }
            } finally {
                rsSchemas.close();
            }
		}
		
		if (schemas.size() == 0) {
		    sqlTableList.addAll(populateResult(null, databaseMetaData));
		}
		
		for (int i = 0; i < schemas.size(); i++) {
		    sqlTableList.addAll(populateResult(schemas.get(i), databaseMetaData));
		}
		
		sqlTableArray = new SQLTable[sqlTableList.size()];
		sqlTableList.toArray(sqlTableArray);
		
		return sqlTableArray;
	}
	
	
	/**
	 * Lists the tables and views for one schema, or for all of them when dbschema is null. The
	 * catalog is looked up only when a schema is given.
	 */
	private static ArrayList populateResult(Object dbschema, DatabaseMetaData databaseMetaData) throws SQLException {
	    ArrayList tableList = new ArrayList();
	    ResultSet result = null;
	    String databaseProductName = databaseMetaData.getDatabaseProductName();
	    String catalog = (dbschema == null) ? null : databaseMetaData.getConnection().getCatalog();

	    if ("ACCESS".equalsIgnoreCase(databaseProductName)) {
	        result = databaseMetaData.getTables(catalog,
	        		(dbschema == null) ? null : dbschema.toString(), "%", new String[]{"TABLE", "VIEW"});
	    } else {
	        try {
	            result = databaseMetaData.getTables(catalog,
	                    (dbschema == null) ? null : dbschema.toString(), "%", new String[]{"TABLE", "VIEW"});
	        } catch (SQLException exp) {
                // A failure on the first getTables call is followed by one more call with the same
                // arguments, whose exception is not caught.
                result = databaseMetaData.getTables(catalog,
	                    (dbschema == null) ? null : dbschema.toString(), "%", new String[]{"TABLE", "VIEW"});
	        }
	    }
	
	    try {
	    while (result.next()) {
	        String user = result.getString(1);
	        String schema = result.getString(2);
	        String table = result.getString(3);
	        String type = result.getString(4);
	
	        // Columns 1 to 4 are the JDBC catalog, schema, name and type of the table. The name is
	        // left unqualified when the schema or catalog is null or the two are equal ignoring
	        // case; otherwise it becomes "schema.table", which is the form getClonedTableData
	        // compares names against.
	        if (schema == null || user == null || schema.equalsIgnoreCase(user)) {
	            tableList.add(new SQLTable(table, type));
	        } else {
	            tableList.add(new SQLTable(new StringBuffer().append(schema).append(".").append(table).toString(), type));
	        }
	    }
	    } finally {
	        result.close();
	    }
	    return tableList;
	}
	
	
	
	/**
	 * Finds the columns by running the plain SELECT from createSelectSQLFromTableName and reading
	 * only the result metadata, not the rows. Returns null for a null database. The finally block
	 * closes the result set, statement and connection whether or not the query fails.
	 */
	public static SQLColumn[] readSQLColumns(Database database, 
											String sqlTableName,
											String sqlTableDisplayName,
											String sqlTableAlias) throws Exception{
		if(database == null) 
			return null;
		
		Map columnNameMap = null;
		if(database.getTableNameMap() != null){
			columnNameMap = database.getColumnNameMap();
		}
		
		List sqlColumnList = new ArrayList();
		SQLColumn[] sqlColumns = null;
		Connection connection = database.createConnection();
		Statement statement = null;
		ResultSet resultSet = null;
		try {
		statement = connection.createStatement();
		resultSet = statement.executeQuery(
					createSelectSQLFromTableName(sqlTableName));
		ResultSetMetaData mdata = resultSet.getMetaData();
		
		int columnCount = mdata.getColumnCount();
		for (int j = 0; j < columnCount; j++) {
			// JDBC column indexes start at 1, so the zero-based loop adds 1. The label is used as
			// the key into the display-name map.
			String columnName = mdata.getColumnLabel(j + 1);
			String columnClassName = mdata.getColumnClassName(j + 1);
			String displayName = null;
			if(columnNameMap != null){
				displayName = (String) columnNameMap.get(columnName);
			}
			sqlColumnList.add(new SQLColumn(columnName, displayName, 
										FRCoreContext.classForName(columnClassName),
										sqlTableName, 
										sqlTableDisplayName,
										sqlTableAlias));
		}
	
		sqlColumns = new SQLColumn[sqlColumnList.size()];
		sqlColumnList.toArray(sqlColumns);
		} finally {
			if(resultSet != null) resultSet.close();
			if(statement != null) statement.close();
			connection.close();
		}
				
		return sqlColumns;
	}
	
	/**
	 * Builds a localization key from the function's class name. For a class named
	 * "pkg.SumFunction" the text after the last dot is "SumFunction", the last eight characters
	 * are dropped whatever they are, and the key becomes "DataFunction-Sum".
	 */
	public static String getFunctionDisplayName(DataFunction function) {
		if(function == null) return "";
		
		// The localization key is built from the simple class name without its "Function" suffix
		String className = function.getClass().getName();

		int lastDotIndex = className.lastIndexOf(".");
		if(lastDotIndex != -1){
			lastDotIndex++;
		}else{
			lastDotIndex = 0;
		}

		StringBuffer interString = new StringBuffer("DataFunction-");
		interString.append(className.substring(lastDotIndex, 
									className.length() - "Function".length()));
		
		return Inter.getLocText(interString.toString());
	}
	
	
	/**
	 * 克隆Map对象,返回克隆后的Map对象.
	 * 其中FCloneable | HashMap | Hashtable | ListMap 均可克隆
	 */
	public static Map cloneMap(Map map) throws CloneNotSupportedException{
		if(map == null) return null;
		
		// FCloneable is tested first, so a map that is both FCloneable and a HashMap uses its own
		// clone. A map of any other type is returned as the same instance, not a copy.
		if(map instanceof FCloneable){
			return (Map)((FCloneable)map).clone();
		}else if(map instanceof HashMap){
			return (Map)((HashMap)map).clone();
		}else if(map instanceof Hashtable){
			return (Map)((Hashtable)map).clone();
		}else if(map instanceof ListMap){
			return (Map)((ListMap)map).clone();
		}else{
			return map;
		}
	}
	

	/**
	 * Passes no database, columns or conditions, so the statement selects from the single table
	 * with no filter or ordering.
	 */
	public static String createSelectSQLFromTableName(String tableName) {
		if(tableName == null) return null;
		
		SQLTable[] sqlTableArray = {new SQLTable(tableName)};
		
		return createSQLString(null, null, sqlTableArray, null, null, null);
	}
	
	/**
	 * When a source charset is given and the value is a String, the text is encoded to bytes in
	 * that charset and decoded again with newCharsetName, or with the platform default when
	 * newCharsetName is null or empty. An unknown charset name is logged and the value is returned
	 * unchanged.
	 */
	public static Object getResultSetObject(ResultSet resultSet, 
									int columnType, 
									int index, 
									String originalCharsetName,
									String newCharsetName) throws SQLException {
		Object returnObj = getResultSetObject(resultSet, columnType, index);
		if(originalCharsetName == null || originalCharsetName.length() <= 0
				|| !(returnObj instanceof String)) return returnObj;
		try {
			if(newCharsetName == null || newCharsetName.length() <= 0)
				return new String(((String) returnObj).getBytes(originalCharsetName));
			else
				return new String(((String) returnObj).getBytes(originalCharsetName), newCharsetName);
		} catch (UnsupportedEncodingException exp) {
			FRCoreContext.log(exp);
			return returnObj;
		}
	}

	/**
	 * Delegates with a null condition, so a table data built here has no where clause.
	 */
	public static TableData getClonedTableData(DatasourceManager datasourceManager, String dsName) 
	throws Exception{
		return getClonedTableData(datasourceManager, dsName, null);
	}
	
	/**
	 * Returns a clone of a table data known to the manager. Otherwise the name may carry a
	 * database prefix before a colon, for example "sales:orders" limits the search to a database
	 * named "sales" while still matching databases with a null name. Only join conditions that
	 * wrap a CommonCondition become SQL where conditions.
	 */
	public static TableData getClonedTableData(DatasourceManager datasourceManager, 
										String dsName, 
										Condition liteCondition) 
	throws Exception{
		TableData dsTableData = datasourceManager.getTableData(dsName);
		if(dsTableData != null) return (TableData)dsTableData.clone();

		List whereConditionList = new ArrayList();
		if(liteCondition != null){
			LiteConditionUtils.getAllJoinCondition(liteCondition, whereConditionList);
		}else{
			whereConditionList = null;
		}
		
		int databaseCount = datasourceManager.getDatabaseCount();
		int d = 0, times = 0;
		
		String databaseNameD = null;
		int colonIndex = dsName.indexOf(":");
		if(colonIndex != -1){
			databaseNameD = dsName.substring(0, colonIndex);
			dsName = dsName.substring(colonIndex + 1);
		}
	
		Database database;
		String databaseName;
		while(d < databaseCount){
			database = datasourceManager.getDatabase(d);
			if(database == null){
				d++;
				continue;
			}
			databaseName = database.getName();
			if(databaseName == null 
					|| databaseNameD == null
					|| ComparatorUtils.equals(databaseNameD, databaseName)){
				Connection connection = null;
				try{
					// A database that cannot be connected to is skipped after printing the stack
					// trace, and the search moves on.
					connection = database.createConnection();
				}catch(Exception e){
					e.printStackTrace();
					d++;
					continue;
				}
				SQLTable[] sqlTableArray;
				try {
					sqlTableArray = DataUtils.readSQLTableArray(connection);
				} finally {
					connection.close();
				}
				if(sqlTableArray == null){
					d++;
					continue;
				}

				// Names are compared exactly, so a table read as "schema.table" only matches a
				// dsName in that qualified form.
				for(int i = 0; i < sqlTableArray.length; i++){
					if(ComparatorUtils.equals(dsName, sqlTableArray[i].getName())){
						
						SQLTable[] sqlTableArrayForSQL = 
							new SQLTable[]{sqlTableArray[i]};
						SQLWhereCondition[] sqlWhereConditionArrayForSQL = null;
						
						if(whereConditionList != null){
							List sqlWhereConditionList = new ArrayList();
							
							for(int k = 0; k < whereConditionList.size(); k++){
								Object object = whereConditionList.get(k);
								if(object instanceof JoinCondition){
									JoinCondition joinCondition = (JoinCondition)object;
									Object tmpObject = joinCondition.getLiteCondition();
									if(tmpObject instanceof CommonCondition){
										CommonCondition commonCondition = (CommonCondition)tmpObject;
										
										int op = joinCondition.getJoin();
										String columnName = commonCondition.getSelectionColumn().getName();
										// The column is typed as String and carries the table name
										// as its table, display name and alias.
										SQLColumn sqlColumn = new SQLColumn(columnName, columnName, String.class,
												  dsName, dsName, dsName);
										
										Compare condition = commonCondition.getCompare();
										SQLWhereCondition sqlWhereCondition =
											new SQLWhereCondition(op, sqlColumn, condition);
										sqlWhereConditionList.add(sqlWhereCondition);
									}
								}
							}
							sqlWhereConditionArrayForSQL = new SQLWhereCondition[sqlWhereConditionList.size()];
							sqlWhereConditionList.toArray(sqlWhereConditionArrayForSQL);
						}
						
						dsTableData = new DBTableData(database, 
									0,
									createSQLString(database, 
													null, 
													sqlTableArrayForSQL, 
													sqlWhereConditionArrayForSQL,
													null, 
													null));
						return dsTableData;
					}
				}
				
				// When the search reaches the last database through this branch without a match,
				// it restarts from the first database up to two more times, each time moving the
				// first dotted part of dsName into the database-name filter. For "a.b.c" the first
				// pass looks for "a.b.c", the second for "b.c" in database "a", and the third for
				// "c" in database "a.b".
				if(d == databaseCount -1	//最后一次，
					&& times < 2			//而且给两次机会
					&& dsTableData == null	//并且还没有找到合适的TableData
				){
					d = 0;
					times++;
					
					int dotIndex = dsName.indexOf(".");
					if(dotIndex != -1){
						if(times == 1){
							databaseNameD = dsName.substring(0, dotIndex);
						}else{
							databaseNameD = new StringBuffer()
												.append(databaseNameD)
												.append(".")
												.append(dsName.substring(0, dotIndex))
												.toString();
						}
						dsName = dsName.substring(dotIndex + 1);
					}else{
						// A name with no dot left cannot be split again, so the loop is ended
						// instead of restarted.
						d = databaseCount;
					}
					continue;
				}
			}
			d++;
		}

		if(dsTableData == null){
			// The message shows dsName after any prefixes were removed, not the name the caller
			// passed.
			throw new NoSuchDatasourceException("No such tabledata with name \"" 
					+ dsName + "\".");
		}

		return dsTableData;
	}
	
	/**
	 * 从resultSet中得到数据，
	 * @param resultSet
	 * @param columnType：数据类型，也就是java.sql.Types中的类型。
	 * @param index：列数
	 */
	public static Object getResultSetObject(ResultSet resultSet, 
									int columnType, 
									int index) throws SQLException {
		switch (columnType) {
			case Types.LONGVARBINARY :
			case Types.VARBINARY :
			case Types.BINARY :
			case Types.BLOB :
				// Binary columns are decoded as images, and any runtime failure during decoding
				// gives the default image.
				try{
					return BaseUtils.readImage(resultSet.getBinaryStream(index));
				}catch(RuntimeException e){
					return BaseCoreConstants.getDefaultImage();
				}
						
			// 数字
			case Types.TINYINT :
			case Types.INTEGER :
			case Types.SMALLINT :
				// getInt returns 0 for SQL NULL, so a null integer column comes back as Integer 0.
				return new Integer(resultSet.getInt(index));
		
			// String
			case Types.VARCHAR:
			case Types.OTHER:
				return resultSet.getString(index);
				
			case Types.CHAR:
				String charString = resultSet.getString(index);
				
				// Strip trailing blanks and control characters
				if(charString != null){
					// Walks back from the end to the last character above a space. For "ab  " the
					// loop stops at 'b' and returns "ab". A string made only of blanks or control
					// characters falls out of the loop and is returned untrimmed.
					int i = charString.length() - 1;
					while(i >= 0){
						if(charString.charAt(i) > ' '){
							return charString.substring(0,i + 1);
						}
						i--;
					}
				}
				
				return charString;
		
			// TextString
			case Types.LONGVARCHAR:
			case Types.CLOB:
				// Holding the class lock means only one thread at a time can read a LONGVARCHAR or
				// CLOB value through this method.
				synchronized(DataUtils.class){
					Reader clobReader = null;
		
					// Read via the character stream, falling back to the binary stream if that fails
					try{
						clobReader = resultSet.getCharacterStream(index);
					}catch(Throwable e){
						// The fallback reads the bytes with the platform default charset, since
						// InputStreamReader is given no charset.
						InputStream binput = resultSet.getBinaryStream(index);
						if(binput != null){	
							clobReader = new InputStreamReader(binput);
						}
					}
					if(clobReader == null){
						// A null value, or a stream that could not be opened, gives an empty
						// string rather than null, and so does an IOException while copying.
						return "";
					}
					try{
						StringWriter stringWriter = new StringWriter();
						Utils.copyCharTo(clobReader, stringWriter);
						StringBuffer stringBuffer = stringWriter.getBuffer();
						stringWriter.close();
		
						return stringBuffer.toString();
					}catch(IOException ioe){
						return "";
					}finally{
						try{
							clobReader.close();
						}catch(IOException e){
							FRCoreContext.log(e);
						}
					}
				}

			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// DATE and TIME values are also read as Timestamps, so callers get a Timestamp for
				// all three types.
				return resultSet.getTimestamp(index);
			default:{
				return resultSet.getObject(index);
			}
		}
	}
	
	/**
	 * A driver whose schema term is null or empty is treated as having no schemas, which makes
	 * readSQLTableArray search with a null schema.
	 */
	public static boolean jdbcUseSchema(DatabaseMetaData dbmd) throws SQLException {
	    String term = dbmd.getSchemaTerm();
	    return term != null && term.length() > 0;
	}
}
