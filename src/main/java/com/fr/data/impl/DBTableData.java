/*
 * Serves the rows of a database query as a table with column names, types and cell values, reading
 * them lazily from one open JDBC result set; the query is either a plain SQL statement or a
 * stored-procedure call. setQuery scans the text for [?name|value?] placeholders and rebuilds the
 * parameter list, getNewQuery turns the placeholders into JDBC ? markers with their values in
 * order, and initConnectionAndResult prepares and runs that statement. hasRow drives all reading:
 * with caching on, rows pile up in rowValueList, otherwise only the current row is kept and going
 * backwards reruns the query. checkInColumn loads column metadata once, commit writes pending
 * update/insert rows back to the table named after FROM, and readXML/writeXML persist type,
 * database and query. The connection, statement and result set are shared state that release
 * closes together.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.RowValueCacheList;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.UploadedImage;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.jdbc.OracleCallableStatement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * 数据库数据表。
 *
 * 通过数据库及SQL语句查询出结果的数据表。
 *
 * hasRow(rowIndex)的实现方法：
 * 判断rowList中是否存在rowIndex的数据，如果是，则返回；否则，从数据库读到rowIndex处再返回。
 */
public class DBTableData extends AbstractTableData implements XMLable {

	/**
	 * Source of connections and of the charset name pair passed to DataUtils when each cell is
	 * converted.
	 */
	private Database database;
	// DB数据表的类型，0-普通数据库表，1-存储过程表
	private int type;
    // 执行该条SQL返回一个结果集。
	private String query;

	// 连接。
	private transient Connection connection;
	// a Statement object used for executing a static SQL statement and 
	// obtaining the results produced by it. 
	private transient Statement statement;
    // 由query执行返回的rowSet。
	private transient ResultSet resultSet;

	// 保存列名称的字符串数组。
	private transient String[] columnNameArray = null;
	// 保存列类型的int型数组。
	private transient int[] columnTypeArray = null;
	/**
	 * Database-specific type names returned by getColumnTypeName;
	 * generateColumnArrayFromResultSetMetaData fills all three column arrays together, so they
	 * always share one length.
	 */
	private transient String[] columnTypeNameArray = null;

    // 是否已经检查完毕所有记录，也即已经取到最后一行
	private transient boolean isCheckRowOver = false;


	
	// 保存行值的数组（链表）。
	private transient List rowValueList = null;
	
	// 是否缓存已读取的行
	private boolean cache = true;
    // 临时的当前行，当不使用缓存，只取当前一条数据
    private transient int currentRowIndex = -1;
    /**
     * Only used with caching off: holds the row at currentRowIndex, where currentRowIndex counts
     * rows consumed from the result set and -1 means none; release sets it back to -1.
     */
    private transient Object[] currentRowValue = null;

	// 列类型分类（内部使用）
	private static int STRING = 0;
	private static int NUMBER = 1;
	private static int NULL = 2;
	private static int STREAM = 3;
	private static int BOOLEAN = 4;

	/**
	 * Lookup tables tried in order by getColumnType; a JDBC type found in none of them falls back
	 * to NULL. DATE, TIME and TIMESTAMP count as STRING here, and BIT counts as NUMBER.
	 */
	private static int[] stringArray = new int[] {
		Types.CHAR,
		Types.VARCHAR,
		Types.LONGVARCHAR,
		Types.DATE,
		Types.TIME,
		Types.TIMESTAMP
	};
	
	private static int[] numberArray = new int[] {
		Types.BIGINT,
		Types.TINYINT,
		Types.SMALLINT,
		Types.INTEGER,
		Types.FLOAT,
		Types.REAL,
		Types.DOUBLE,
		Types.NUMERIC,
		Types.DECIMAL,
		Types.BIT
	};

	private static int[] nullArray = new int[] {
		Types.NULL
	};
	
	private static int[] streamArray = new int[] {
		Types.BINARY,
		Types.VARBINARY,
		Types.LONGVARBINARY,
		Types.BLOB,
		Types.CLOB,
		Types.ARRAY,
		Types.STRUCT,
		Types.REF,
		Types.DISTINCT,
		Types.JAVA_OBJECT,
		Types.OTHER,
		77
	};

	private static int[] booleanArray = new int[] {
		Types.BOOLEAN
	};

    
    /**
     * Starts with the JDBC-ODBC bridge driver name, empty URL, user, password and query, and type
     * 0; the empty query leaves no placeholders, so setQuery clears the parameter list.
     */
    public DBTableData(){
        this("sun.jdbc.odbc.JdbcOdbcDriver", "", "", "", 0, "");
    }
    
	/**
	 * Delegates with type 0, so the query runs as a plain prepared statement.
	 */
	public DBTableData(String driver, String url, String user, String password, String query) {
	    this(driver, url, user, password, 0, query);
	}

	/**
	 * Wraps the four connection settings in a JDBCDatabase.
	 */
	public DBTableData(String driver, String url, String user, String password, int type, String query) {
	    this(new JDBCDatabase(driver, url, user, password), type, query);
	}

    /**
     * setQuery runs last because it rebuilds the inherited parameter list from the placeholders in
     * the query text.
     */
    public DBTableData(Database database, int type, String query){
        this.setDatabase(database);
        this.setType(type);
        this.setQuery(query);
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public int getType(){
        return type;
    }

    /**
     * 1 makes initConnectionAndResult use prepareCall; any other value runs a prepared query, but
     * checkInColumn takes its separate metadata-only path only for 0, so other values read
     * metadata from the main result set.
     */
    public void setType(final int type) {
        this.type = type;
    }
    
	public String getQuery() {
	    return query;
	}

	/**
	* 设置SQL语句。
	* @param query SQL语句。可包含“[?paramName?]”类型的参数。
	*/
	public void setQuery(final String query) {
	    this.query = query;
        // Gets one DefaultParameter per distinct placeholder name, in order of first appearance.
        List dynamicParameterList = new ArrayList();

        String queryText = getQuery();
        int startIndex = 0;
        while (true) {
			startIndex = queryText.indexOf("[?", startIndex);
            if (startIndex < 0)
                break;
            // indexOf gives -1 when no closing "?]" follows, which is never greater than
            // startIndex, so an unclosed "[?" ends the scan.
            int endIndex = queryText.indexOf("?]", startIndex + 2);
            if (endIndex <= startIndex)
                break;
            String newParamNameValue = queryText.substring(startIndex + 2, endIndex);
            // "[??]" has nothing between the markers and is skipped.
            if (newParamNameValue == null || newParamNameValue.length() <= 0) {
                startIndex = endIndex + 2;
                continue;
            }

            String newParamName = newParamNameValue;
            String newParamValue = null;
            // "[?dept|10?]" yields name dept and default value "10"; without "|" the value stays
            // null.
            String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
            if (splittedNameValues.length > 0) {
                newParamName = splittedNameValues[0];
            }
            if (splittedNameValues.length > 1) {
                newParamValue = splittedNameValues[1];
            }

            // Only the first occurrence of a name counts: "[?a|1?] ... [?a|2?]" gives one
            // parameter a with value 1.
            boolean isContainParamName = false;
            for (int i = 0; i < dynamicParameterList.size(); i++) {
				if (ComparatorUtils.equals(newParamName, ((Parameter)dynamicParameterList.get(i)).getName())) {
                    isContainParamName = true;
                    break;
                }
            }
            if (!isContainParamName)
                dynamicParameterList.add(new DefaultParameter(newParamName, newParamValue));            
            startIndex = endIndex + 2;
        }

        // A placeholder with no inline value takes the value of the same-named parameter already
        // set, so values survive when the query text is edited.
        Parameter[] parameters = getParameters();
        if (parameters != null) {
	        for (int j = 0; j < dynamicParameterList.size(); j++) {
	            Parameter dParameter = (Parameter)dynamicParameterList.get(j);            
	            if (dParameter.getValue() == null) {
	                for (int i = 0; i < parameters.length; i++) {
	                    Parameter parameter = parameters[i];
						if (ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
	                        dParameter.setValue(parameter.getValue());
	                    }
	                }
	            }
	        }
        }
        // The list is replaced wholesale: names no longer in the query are dropped, and a query
        // with no placeholders leaves the parameters null.
        if (dynamicParameterList.size() > 0) {
            Parameter[] newParameters = new Parameter[dynamicParameterList.size()];
            dynamicParameterList.toArray(newParameters);
            setParameters(newParameters);
        } else {
            setParameters(null);
        }
	}

    // 将SQL语句中的[?paramName|paramValue?]替换为?，其值按顺序放入values；
    // 在引号内的参数，连同整个字符串常量换成一个?。
    public String getNewQuery(List values) {
        // With no parameters the raw query is returned, placeholders and all, and values stays
        // empty.
        Parameter[] parameters = getParameters();
        if ((parameters == null) || (parameters.length <= 0))
            return query;
        StringBuffer newQueryBuf = new StringBuffer();
        int startIndex = 0;
        while (true) {
            // lastIndex marks where text not yet copied to the buffer begins.
            int lastIndex = startIndex;
			startIndex = query.indexOf("[?", startIndex);            
            if (startIndex < 0) {
                newQueryBuf.append(query.substring(lastIndex));
                break;
            }
            newQueryBuf.append(query.substring(lastIndex, startIndex));
            
			int endIndex = query.indexOf("?]", startIndex + 2);
            // An unclosed "[?" is copied through verbatim with the rest of the query.
            if (endIndex <= startIndex) {
				newQueryBuf.append(query.substring(startIndex));
                break;
            }
            String newParamNameValue = query.substring(startIndex + 2, endIndex);
			// An empty "[??]" disappears from the output, since the scan jumps past it without
			// appending anything.
			if (newParamNameValue == null || newParamNameValue.length() <= 0) {
                startIndex = endIndex + 2;
				continue;
            } 
            
			String paramName = newParamNameValue;
            String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");            
            if (splittedNameValues.length > 0) {
                paramName = splittedNameValues[0];
            }            

			// A placeholder whose name matches no parameter is likewise dropped with no ? added
			// and no value recorded.
			for (int i = 0; i < parameters.length; i++) {
				if (ComparatorUtils.equals(paramName, parameters[i].getName())) {
                    String text = newQueryBuf.toString();
                    // An odd number of single quotes in the text built so far means the
                    // placeholder sits inside a string literal; the whole literal then becomes one
                    // bound string. Example: "where n like '%[?x?]%'" with x = "ab": the buffer is
                    // cut back to before the opening quote, "%ab%" is added to values, endIndex
                    // moves so the scan resumes after the closing quote, and the result is "where
                    // n like ?". With no closing quote the plain branch is used.
                    int literalStart = text.lastIndexOf('\'');
                    int literalEnd = query.indexOf('\'', endIndex + 2);
                    if ((text.length() - text.replace("'", "").length()) % 2 == 1 && literalEnd > 0) {
                        newQueryBuf.setLength(literalStart);
                        values.add(text.substring(literalStart + 1) + parameters[i].getValue() + query.substring(endIndex + 2, literalEnd));
                        endIndex = literalEnd - 1;
                    } else {
                        // Outside a literal the parameter's value object is bound unchanged.
                        values.add(parameters[i].getValue());
                    }
                    newQueryBuf.append('?');
                    break;
                }
            }

            startIndex = endIndex + 2;
        }

        return newQueryBuf.toString();
    }
    
	public int getColumnCount() {
	    // checkInColumn loads metadata on first use, which may open a connection.
	    checkInColumn();
	    return columnNameArray.length;
	}

	/**
	 * 取columnIndex对应的列的名称。
	 *
	 * @param columnIndex 列的索引。
	 * @return 相应的列的名称。
	 */
	public String getColumnName(int columnIndex) {
	    checkInColumn();
	    // columnIndex must lie in 0..getColumnCount()-1, otherwise the array access throws.
	    return columnNameArray[columnIndex];
	}

	public String getColumnTypeName(int columnIndex) {
	    checkInColumn();
	    return columnTypeNameArray[columnIndex];
	}	

	/**
	 * 是否含有第rowIndex行（如果缓存中没有这一行，则从数据库读取）
	 */
	public boolean hasRow(int rowIndex) {
        // Row indices start at 0; each call may read further into the result set.
        boolean result = false;
        if (cache) {
            result = cacheHasRow(rowIndex);
        } else {
            result = uncacheHasRow(rowIndex);
            // A miss leaves the connection released, and with the position back at -1 a later call
            // reopens the query and counts from its first row.
            if (!result)
                currentRowIndex = -1;
        }
        return result;
	}

	private boolean cacheHasRow(int rowIndex) {
        // Rows already cached are answered without touching the database.
        if ((rowValueList != null) && (rowValueList.size() > rowIndex)) {
			return true;
        }

        // Once the end has been reached, later misses return false without reopening the query.
        if (isCheckRowOver) {
            // 要取得的目标数据行不在缓存，数据库也读过一遍了，还是没有
            return false;
        }

        // 如果要取得的目标数据行已不在缓存中，则尝试连接数据库
		initConnectionAndResult();
        if (connection == null) {
			return false;	// 并非读完缓存中rowIndex之前的所有数据。
        }

        int columnCount = getColumnCount();
        boolean dbSuccess = true;
        
        try {
            rowval:
            for (;;) {            	
				// Appends rows until rowIndex is cached, so it reads rowIndex + 1 - size rows:
				// with 10 cached and rowIndex 14, five calls to next.
				boolean ifResultRead = resultSet.next();
				
                if (!ifResultRead) {
                    // At the end the flag is set and the connection closed, so the cached rows are
                    // now the whole table.
                    isCheckRowOver = true;
                    dbSuccess = false;
                    release();
                    break rowval;
                }                

				Object[] rObjectArray = new Object[columnCount];	
				
				for (int i = 0; i < columnCount; i++) {
					try {
						// Each cell is converted with its column's JDBC type and the database's
						// charset pair; a cell that fails becomes null instead of aborting the
						// row.
						rObjectArray[i] = DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
					} catch(SQLException sqle){
						rObjectArray[i] = null;
					}
				}

                rowValueList.add(rObjectArray);

                if (rowValueList.size() > rowIndex)
                    break rowval;
            }
        } catch (Exception exp) {
            // Any other failure closes the resources, marks reading finished so later calls don't
            // retry, and rethrows unchecked.
            try {
                release();
            } catch(Exception exp1){}
            isCheckRowOver = true;
            throw new RuntimeException(exp.getMessage(), exp);
		}
        
		// 如果数据库已读完
		if(!dbSuccess) {
			// After the end, true only if rowIndex fell within the rows that were read.
			return rowValueList.size() > rowIndex; // 读完缓存中1~rowIndex行数据，返回true,否则返回false
		} else {
            return true;
        }
	}
    
    private boolean uncacheHasRow(int rowIndex){
        // Also true when rowIndex is behind the current row; getValueAt handles backward moves by
        // reopening.
        if(currentRowIndex >= rowIndex) {
        	return true;
        }
        
		// 如果不存在该行数据，则尝试连接数据库
		initConnectionAndResult();
		if(connection == null) {
			return false;	// 并非读完缓存中rowIndex之前的所有数据。
		}

		int columnCount = getColumnCount();
		boolean dbSuccess = true;
		
		try {
			rowval:
			for(;;) {
				boolean ifResultRead = resultSet.next();
				
				if(!ifResultRead) {
					isCheckRowOver = true;
					dbSuccess = false;
					release();
					break rowval;
				}
                // Rows before rowIndex are skipped without conversion: from currentRowIndex 2,
                // asking for 5 calls next three times and converts only the last row.
                currentRowIndex++;
                if (currentRowIndex < rowIndex)
                    continue;
				currentRowValue = new Object[columnCount];
				for(int i = 0; i < columnCount; i ++) {
					try {
						currentRowValue[i] = DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
					} catch(SQLException sqle){
						currentRowValue[i] = null;
					}
				}
				// Stops on the target row so the cursor stays there for the next forward request.
				break rowval;  // 只读一次就够了
			}
		} catch (Exception exp) {
			try {
				release();
			} catch (Exception exp1) {}
            isCheckRowOver = true;
            throw new RuntimeException(exp.getMessage(), exp);
		}
		// 如果数据库已读完
		if(!dbSuccess) {
			return currentRowIndex >= rowIndex; // 读到rowIndex行数据，返回true,否则返回false
		} else {
			return true;
		}
    }

    // 返回表格模型的行的个数
	// 对于数据库而言，就是返回有多少个记录
	public int getRowCount() {
	    // Without a cache, counting steps hasRow from 0, reading each row once, and ends with the
	    // result set read to the end and released.
	    if (!cache) {
	        int rowCount = 0;
	        while (hasRow(rowCount)) {
	            rowCount++;
	        }
	        return rowCount;
	    }
	    // No cache can exceed Integer.MAX_VALUE, so this reads every row into rowValueList, whose
	    // size is then the count.
	    hasRow(Integer.MAX_VALUE);    // 直接读完所有数据
		return rowValueList.size();
	}


    // 取得第rowIndex行，columnIndex列的值。
	public Object getValueAt(int rowIndex, int columnIndex) {
        // Forward moves read ahead; backward moves close and rerun the query, then read forward
        // from the start because release resets the position. At row 7, asking for row 3 reopens
        // and calls next four times.
        if (!cache) {
            if (currentRowIndex < rowIndex) {
                hasRow(rowIndex);
            } else if (currentRowIndex > rowIndex) {
                try {
                    release();
                } catch (Exception exp) {
                    throw new RuntimeException(exp);
                }
                initConnectionAndResult();
                hasRow(rowIndex);
            }               
            // A row past the end yields null.
            if (currentRowIndex != rowIndex)
                return null;
            if ((currentRowValue.length > columnIndex) && (columnIndex >= 0)) {
                return currentRowValue[columnIndex];
            }
        }
        // 先尝试取行；若取不到且行号超出已取到的行数，再取一次。
        Object[] rowObjectArray = null;
        // Cached path: the row is loaded into rowValueList if needed and fetched from there.
        if (hasRow(rowIndex))
            rowObjectArray = (Object[])(rowValueList.get(rowIndex));
        if (rowObjectArray == null && rowIndex >= rowValueList.size()) {
            if (hasRow(rowIndex))
                rowObjectArray = (Object[])(rowValueList.get(rowIndex));
        }

        if (rowObjectArray == null) {
            return null;
        }

		// A column index past the row width yields null; columnIndex must not be negative.
		return columnIndex < rowObjectArray.length? rowObjectArray[columnIndex] : null;
	}

	/**
	 * 再回到初始状态。
	 *
	 */
	public void reset() {
		// 作相应的清理
		try {
			// Cached rows, column metadata and isCheckRowOver are kept, so already-read rows are
			// still served; when more are needed, initConnectionAndResult skips past the cached
			// count.
			release();
		} catch (Exception exp) {
			throw new RuntimeException(exp.getMessage(), exp);
		}
        
		connection = null;
		resultSet = null;
		statement = null;
	}

    public void commit() throws Exception {
        // With nothing pending no connection is opened.
        if (getUpdateInsertRowCount() <= 0)
            return;

        // Writes go through the same connection used for reading, opening the query first if
        // needed.
        initConnectionAndResult();
        if (connection == null)
            return;
        
        // Column types from the metadata choose how each value is bound.
        checkInColumn();
        try {
			// Turning auto-commit off lets all rows commit together at the end; if the driver
			// refuses, each executeUpdate stands alone and the final check skips the commit.
			connection.setAutoCommit(false);
		} catch(SQLException sqlE) {
		}
        
        
        
        // 提交的表是查询中FROM后的表
        String tableName = query.split("(?i)\\s+from\\s+")[1].trim().split("\\s+")[0];
        // The target table is the first word after the first "from" in the query: "select a from
        // emp e where ..." gives "emp"; a query with no "from" makes the split yield one piece and
        // index 1 throws.
        for(int i = 0, updateInsertRowCount = getUpdateInsertRowCount(); i < updateInsertRowCount; i ++) {
            UpdateInsertRow updateInsertRow = getUpdateInsertRow(i);
            // When isNotExecuteHasNull is set, a row holding any null, empty string or
            // Primitive.NULL value is skipped entirely.
            if (updateInsertRow.isNotExecuteHasNull()) {
                boolean containNullValue = false;
                for (int c = 0; c < updateInsertRow.getColumnNameValueCount(); c ++) {
                    Object columnValue = updateInsertRow.getColumnValue(c);
                    if ((columnValue == null) || columnValue.equals("") || Primitive.NULL.equals(columnValue)) {
                        containNullValue = true;
                        break;
                    }
                }
                if (containNullValue)
                    continue;
            }

            boolean isUpdate = false;
            int keyColumnCount = updateInsertRow.getKeyColumnNameCount();
            // With key columns, a select on the non-null keys decides between update and insert;
            // null keys are left out of the where clause, and if all are null there is no lookup
            // and the row is inserted. Keys id=5, code=null give "select * from emp where id = ?".
            if ((keyColumnCount > 0)) {
                StringBuffer strBuf = new StringBuffer("select * from ");
                strBuf.append(tableName);
                strBuf.append(" where");
                boolean hasKeyNotNull = false;
                for (int k = 0; k < keyColumnCount; k ++) {
                    String tmpKeyColumnName = updateInsertRow.getKeyColumnName(k);
                    Object tmpCValue = updateInsertRow.getColumnValue(tmpKeyColumnName);
                    if (tmpCValue != null) {
                        if (hasKeyNotNull) {
                            strBuf.append(" and");
                        }
                        strBuf.append(" ");
                        strBuf.append(tmpKeyColumnName);
                        strBuf.append(" = ?");
                        hasKeyNotNull = true;
                    }
                }
                
            	System.err.println("strBuf1="+strBuf);
                
                if (hasKeyNotNull) {
                    PreparedStatement pstatement = connection.prepareStatement(strBuf.toString());
                    int totalColumnIndex = 1;
                    for (int k = 0; k < keyColumnCount; k ++) {
                        String columnName = updateInsertRow.getKeyColumnName(k);
                        Object columnValue = updateInsertRow.getColumnValue(columnName);
                        if (columnValue != null) {
                            // The name must equal a column label of the query exactly;
                            // getColumnIndex gives -1 otherwise and the type lookup throws.
                            int columnIndex = getColumnIndex(columnName);
                            int columnType = columnTypeArray[columnIndex];
                            // Only non-null keys are bound, in the same order they were appended,
                            // so totalColumnIndex tracks the ? positions.
                            applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
                            totalColumnIndex ++;
                        }
                    }
                    ResultSet selectResultSet = pstatement.executeQuery();
                    // Any matching row makes this an update.
                    isUpdate = selectResultSet.next();
                    selectResultSet.close();
                    pstatement.close();
                }
            }
            
            System.err.println("isUpdate="+isUpdate);
            
            PreparedStatement pstatement;
            // The update sets every non-key column and filters on the non-null keys that aren't
            // Primitive.NULL; hasKeyNull flips after the first set column so later ones are
            // comma-separated.
            if (isUpdate) {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("update ");
                strBuf.append(tableName);
                boolean hasKeyNull = false;
                for (int c = 0, colNameValueCount = updateInsertRow.getColumnNameValueCount(); c < colNameValueCount; c ++) {
                    String tmpColumnName = updateInsertRow.getColumnName(c);
                    if (!updateInsertRow.containsKeyColumnName(tmpColumnName)) {
                        if (hasKeyNull) {
                            strBuf.append(", ");
                        } else {
                            strBuf.append(" set ");
                        }
                        strBuf.append(tmpColumnName);
                        strBuf.append("= ?");
                        hasKeyNull = true;
                    }
                }
                
                strBuf.append(" where");
                boolean hasKeyNotNull = false;
                for (int k = 0; k < keyColumnCount; k ++) {
                    String tmpKeyColumnName = updateInsertRow.getKeyColumnName(k);
                    Object tmpCValue = updateInsertRow.getColumnValue(tmpKeyColumnName);
                    if ((tmpCValue != null) && !Primitive.NULL.equals(tmpCValue)) {
                    	if (hasKeyNotNull) {
                    		strBuf.append(" and");
                    	}
                    	strBuf.append(" ");
                    	strBuf.append(tmpKeyColumnName);
                    	strBuf.append("= ?");
                    	hasKeyNotNull = true;
                    }
                }

                System.err.println("update="+strBuf);
                pstatement = connection.prepareStatement(strBuf.toString());
                // Set values are bound first and key values after them, matching the order of the
                // ? markers in the statement text.
                int totalColumnIndex = 1;

                for (int c = 0, colNameValueCount = updateInsertRow.getColumnNameValueCount(); c < colNameValueCount; c ++) {
                    String columnName = updateInsertRow.getColumnName(c);
                    if(!updateInsertRow.containsKeyColumnName(columnName)) {
                        Object columnValue = updateInsertRow.getColumnValue(c);
                        int columnIndex = getColumnIndex(columnName);
                        int columnType = columnTypeArray[columnIndex];
                    	System.err.println("columnIndex="+columnIndex);
                    	System.err.println("columnName="+columnName);
                    	System.err.println("columnValue2="+columnValue);
                    	if(columnValue != null)
                    	System.err.println("columnValueClass="+columnValue.getClass().getName());
                        applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
                        totalColumnIndex ++;
                    }
                }
                for (int k = 0; k < keyColumnCount; k ++) {
                    String columnName = updateInsertRow.getKeyColumnName(k);
                    Object columnValue = updateInsertRow.getColumnValue(columnName);
                    if ((columnValue != null)) {
	                    int columnIndex = getColumnIndex(columnName);
	                    int columnType = columnTypeArray[columnIndex];
	                    applyColumnTypeValue(pstatement, columnType, totalColumnIndex, columnValue);
	                    totalColumnIndex ++;
                    }
                }
            } else {
                // The insert lists every column of the row, key or not, in row order with one ?
                // each, so parameter c + 1 is column c.
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("insert into ");
                strBuf.append(tableName);
                strBuf.append("(");
                for (int c = 0, colNameValueCount = updateInsertRow.getColumnNameValueCount(); c < colNameValueCount; c ++) {
                    String tmpColumnName = updateInsertRow.getColumnName(c);
                    if (c> 0) {
                        strBuf.append(",");
                    }
                    strBuf.append(tmpColumnName);
                }
                strBuf.append(")");
                strBuf.append(" values(");
                int colNameValueCount = updateInsertRow.getColumnNameValueCount();
                for (int k = 0; k < colNameValueCount; k ++) {
                    if (k > 0)
                        strBuf.append(",");
                    strBuf.append("?");
                }
                strBuf.append(")");
                pstatement = connection.prepareStatement(strBuf.toString());
                
                
                System.out.println(strBuf);
                
                for (int c = 0; c < colNameValueCount; c ++) {                
                    String columnName = updateInsertRow.getColumnName(c);
                    Object columnValue = updateInsertRow.getColumnValue(c);      
                    System.out.print("\t"+c+":"+columnValue);
                    int columnIndex = getColumnIndex(columnName);
                    int columnType = columnTypeArray[columnIndex];   
                    System.err.println("IcolumnIndex="+columnIndex);
                    System.err.println("IcolumnName="+columnName);
                    System.err.println("IcolumnValue="+columnValue);
                    applyColumnTypeValue(pstatement, columnType, c + 1, columnValue);
                }
                
            }
            // One statement per row, executed and closed before the next row.
            pstatement.executeUpdate();
            pstatement.close();
        } 

		// Commits only if auto-commit was switched off; the connection stays open afterwards.
		if(!connection.getAutoCommit()) {
			connection.commit();
		}


    }

    /**
     * Binds one value with the setter matching the column's JDBC type, converting text where
     * needed.
     */
    private void applyColumnTypeValue(PreparedStatement pstatement, int columnType, int columnIndex, Object columnValue) throws Exception {
        // null and Primitive.NULL both become SQL NULL.
        if ((columnValue == null) || Primitive.NULL.equals(columnValue)) {
            pstatement.setObject(columnIndex, null);
            return;
        }
	
        // Numeric branches use the Number's own conversion, else parse the text, and unparsable
        // text binds 0 rather than failing. TINYINT takes only Byte directly: Integer 7 goes
        // through "7" and binds 7, but 300 fails parseByte and binds 0.
        if (columnType == java.sql.Types.TINYINT) {
            if (columnValue instanceof Byte) {
                pstatement.setByte(columnIndex, ((Byte) columnValue).byteValue());
            } else {
                try {
                    pstatement.setByte(columnIndex, Byte.parseByte("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setByte(columnIndex, (byte) 0);
                }
            }
        } else if (columnType == java.sql.Types.SMALLINT) {
            if (columnValue instanceof Number) {
                pstatement.setShort(columnIndex, ((Number) columnValue).shortValue());
            } else {
                try {
                    pstatement.setShort(columnIndex, Short.parseShort("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setShort(columnIndex, (short) 0);
                }
            }
        } else if (columnType == java.sql.Types.INTEGER) {
            if (columnValue instanceof Number) {
                pstatement.setInt(columnIndex, ((Number) columnValue).intValue());
            } else {
                try {
                    pstatement.setInt(columnIndex, Integer.parseInt("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setInt(columnIndex, 0);
                }
            }
        } else if(columnType == java.sql.Types.BIGINT) {
            if (columnValue instanceof Number) {
                pstatement.setLong(columnIndex, ((Number) columnValue).longValue());
            } else {
                try {
                    pstatement.setLong(columnIndex, Long.parseLong("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setLong(columnIndex, (long) 0);
                }
            }
        } else if (columnType == java.sql.Types.REAL) {
            if (columnValue instanceof Number) {
                pstatement.setFloat(columnIndex, ((Number) columnValue).floatValue());
            } else {
                try {
                    pstatement.setFloat(columnIndex, Float.parseFloat("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setFloat(columnIndex, (float) 0);
                }
            }
        } else if ((columnType == java.sql.Types.FLOAT) || (columnType == java.sql.Types.DOUBLE)) {
            if (columnValue instanceof Number) {
                pstatement.setDouble(columnIndex, ((Number) columnValue).doubleValue());
            } else {
                try {
                    pstatement.setDouble(columnIndex, Double.parseDouble("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setDouble(columnIndex, (double) 0);
                }
            }
        } else if ((columnType == java.sql.Types.NUMERIC) || (columnType == java.sql.Types.DECIMAL)) {
            if (columnValue instanceof Number) {
                // A Number goes through doubleValue into BigDecimal, so 0.1 becomes the exact
                // binary expansion of the double; the text path keeps the decimal digits as
                // written.
                pstatement.setBigDecimal(columnIndex, new BigDecimal(((Number) columnValue).doubleValue()));
            } else {
                try {
                    pstatement.setBigDecimal(columnIndex, new BigDecimal("" + columnValue));
                } catch(NumberFormatException numberFormatException) {
                    pstatement.setBigDecimal(columnIndex, new BigDecimal((double) 0));
                }
            }
        } else if ((columnType == java.sql.Types.LONGVARBINARY) || (columnType == java.sql.Types.BLOB)) {
            // UploadedImage supplies its raw bytes; anything else is its text in the platform
            // default charset.
            byte[] bytes = columnValue instanceof UploadedImage
                    ? ((UploadedImage) columnValue).getBytes()
                    : ("" + columnValue).getBytes();
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            pstatement.setBinaryStream(columnIndex, input, bytes.length);
        } else if ((columnType == java.sql.Types.LONGVARCHAR) || (columnType == java.sql.Types.CLOB)) {
            // Character large objects are bound as a byte stream the same way as binary ones.
            byte[] bytes = columnValue instanceof UploadedImage
                    ? ((UploadedImage) columnValue).getBytes()
                    : ("" + columnValue).getBytes();
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            pstatement.setBinaryStream(columnIndex, input, bytes.length);
        } else if ((columnType == java.sql.Types.CHAR) || (columnType == java.sql.Types.VARCHAR)) {
            pstatement.setString(columnIndex, "" + columnValue);
		} else if ((columnType == java.sql.Types.BINARY) || (columnType == java.sql.Types.VARBINARY)) {
            byte[] bytes = columnValue instanceof UploadedImage
                    ? ((UploadedImage) columnValue).getBytes()
                    : ("" + columnValue).getBytes();
            pstatement.setBytes(columnIndex, bytes);
        } else if ((columnType == java.sql.Types.DATE) || (columnType == java.sql.Types.TIME) || (columnType == java.sql.Types.TIMESTAMP)) {
            // java.sql.Date is used as is, other java.util.Date values via their milliseconds, and
            // anything else is parsed with the context's default DateFormat, whose ParseException
            // propagates out of commit.
            Date pDate;
            if (columnValue instanceof Date) {
                pDate = (Date) columnValue;
            } else if (columnValue instanceof java.util.Date) {
                pDate = new Date(((java.util.Date) columnValue).getTime());
            } else {
                FRContext frContext = FRContext.getFRContext();
                DateFormat dateFormat = frContext.getDefaultValues().getDateFormat();
                pDate = new Date(dateFormat.parse("" + columnValue).getTime());
            }
            // The one millisecond value becomes a Timestamp, Time or Date as the column requires.
            if (columnType == java.sql.Types.TIMESTAMP) {
                pstatement.setTimestamp(columnIndex, new Timestamp(pDate.getTime()));
            } else if (columnType == java.sql.Types.TIME) {
                pstatement.setTime(columnIndex, new Time(pDate.getTime()));
            } else {
                pstatement.setDate(columnIndex, pDate);
            }
        } else if (columnType == java.sql.Types.BIT) {
            // Boolean.valueOf gives true only for "true" in any case, so "1" binds false.
            pstatement.setBoolean(columnIndex, Boolean.valueOf("" + columnValue).booleanValue());
        } else {
            // 其他类型直接交给驱动处理
            pstatement.setObject(columnIndex, columnValue);
        }
	}

	// 取得columnName的列序号。
	public int getColumnIndex(String columnName) {
		// Case-sensitive exact match against the column labels; with duplicate labels the first
		// wins, and -1 means no match.
		checkInColumn();	

		for(int i = 0; i < columnNameArray.length; i ++) {
			if(columnName.equals(columnNameArray[i])) {
				return i;
			}
		}

		return -1;
	}

	public int getColumnType(int columnIndex) {
		// A negative index such as -1 from getColumnIndex counts as STRING.
		if (columnIndex < 0) {
			return STRING;
		}

		// Reads columnTypeArray without calling checkInColumn, so metadata must already be loaded.
		int type = columnTypeArray[columnIndex];
		for(int i = 0; i < stringArray.length; i ++) {
			if(stringArray[i] == type) {
				return STRING;
			}
		}
		for(int i = 0; i < numberArray.length; i ++) {
			if(numberArray[i] == type) {
				return NUMBER;
			}
		}
		for(int i = 0; i < nullArray.length; i ++) {
			if(nullArray[i] == type) {
				return NULL;
			}
		}
		for(int i = 0; i < streamArray.length; i ++) {
			if(streamArray[i] == type) {
				return STREAM;
			}
		}
		for(int i = 0; i < booleanArray.length; i ++) {
			if(booleanArray[i] == type) {
				return BOOLEAN;
			}
		}

		return NULL;
	}

	/**
	 * 初始化连接和结果集。
	 *
	 */
	private void initConnectionAndResult() {
		// An open connection means the result set is already positioned; it is reused until
		// release.
		if(connection != null) {
			return;
        }

		List values = new ArrayList();
		// Placeholder values are resolved before connecting, and the rewritten text appears in any
		// error message.
		String newQuery = getNewQuery(values);
        try {
        	Database database = getDatabase();
        	if (database == null) {
        		throw new RuntimeException("Database cannot be null!");
        	}

			connection = database.createConnection();
			if (connection == null) {
				throw new RuntimeException("Cannot connect to database: " + database.toString());
			}
            // 初始化行值数据列表
			if (rowValueList == null) {
				// The row cache is created once and kept across release and reconnects.
				rowValueList = new RowValueCacheList(4800);
			}
            if (getType() == 1) {
                statement  = connection.prepareCall(newQuery);
                CallableStatement callableStatement = (CallableStatement) statement;
                // 参数之外还有?时，第一个?是游标
                boolean hasCursor = newQuery.length() - newQuery.replace("?", "").length() > values.size();
                setParameterValues(callableStatement, values, hasCursor ? 2 : 1);
                if (hasCursor) {
                    // The cursor is read back through the Oracle JDBC statement class, so this
                    // path needs that driver.
                    callableStatement.registerOutParameter(1, -10);
                    callableStatement.execute();
                    resultSet = ((OracleCallableStatement) callableStatement).getCursor(1);
                } else {
                    resultSet = callableStatement.executeQuery();
                }                
            } else {
                statement = connection.prepareStatement(newQuery);
                setParameterValues((PreparedStatement) statement, values, 1);
                resultSet = ((PreparedStatement) statement).executeQuery();
            }

            // 跳过已缓存的行
            int rowValueSize = rowValueList.size();
            int rowValueIndex = 0;

            int i = 0;
            long time1 = System.currentTimeMillis();
            while (rowValueIndex != rowValueSize) {
                resultSet.next();
                rowValueIndex ++;
                i ++;
            }
            // Logs how many rows were skipped and the milliseconds spent.
            FRContext.getFRContext().getLogger().log(Level.INFO, "********next for " + i + " times\n" + "spend " + (System.currentTimeMillis() - time1));
        } catch(Exception sqlE) {
            // On failure whatever was opened is closed and the error is rethrown with the
            // rewritten query.
            try {
                release();
            } catch(Exception exp){}
            throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
        }
	}

	private void checkInColumn() {
		// Metadata is loaded once; neither release nor reset clears it.
		if(columnNameArray != null) {
			return;
		}

		List values = new ArrayList();
        String newQuery = getNewQuery(values);
		try {
			
			// Type 0 reads metadata on a separate short-lived connection, leaving the main result
			// set unopened.
			if (getType() == 0) {
				Database database = getDatabase();
				Connection currentConnection = database.createConnection();
				
				if (currentConnection == null) {
					throw new SQLException("Cannot connect to database!");
				}
				
				PreparedStatement currentStatement = null;
				ResultSet currentResultSet = null;
				try {
					// Wrapping the query with an always-false condition returns its columns
					// without rows; if the database rejects the wrapped form, the query itself is
					// run and only its metadata is read.
					currentStatement = currentConnection.prepareStatement("select * from (" + newQuery + ") t where 4 = 5");
					setParameterValues(currentStatement, values, 1);
					currentResultSet = currentStatement.executeQuery();
				} catch (Exception exp) {
					if (currentStatement != null) {
						currentStatement.close();
					}
					currentStatement = currentConnection.prepareStatement(newQuery);
					setParameterValues(currentStatement, values, 1);
					currentResultSet = currentStatement.executeQuery();
				}
			
				ResultSetMetaData mdata = currentResultSet.getMetaData();
				generateColumnArrayFromResultSetMetaData(mdata);
				
				currentResultSet.close();
				currentStatement.close();
				currentConnection.close();
			} else {
				// Other types open the main result set and read its metadata, leaving it open for
				// row reading.
				initConnectionAndResult();
				if(connection == null) {
					return;
				}
				
				ResultSetMetaData mdata = resultSet.getMetaData();
				generateColumnArrayFromResultSetMetaData(mdata);
			}
			
		} catch(Exception sqlE) {
			try {
				release();
			} catch (Exception exp) {} 
			sqlE.printStackTrace();
			throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
		} 
		
		// If no metadata was read, empty arrays are set so the column count is 0.
		if(columnNameArray == null) {
			columnNameArray = new String[0];
			columnTypeArray = new int[0];
			columnTypeNameArray = new String[0];
		}
	}
	
	// 从firstIndex起按顺序设置查询中参数的值。
	private static void setParameterValues(PreparedStatement statement, List values, int firstIndex) throws SQLException {
		// Values are bound in order from firstIndex; the callable path passes 2 to keep position 1
		// for the cursor.
		for (int i = 0; i < values.size(); i++) {
			statement.setObject(firstIndex + i, values.get(i));
		}
	}

	/**
	 * Uses labels, so "select id as code" gives column "code"; metadata is 1-based while the
	 * arrays are 0-based.
	 */
	private void generateColumnArrayFromResultSetMetaData(ResultSetMetaData mdata) throws SQLException {
		final int columnCount = mdata.getColumnCount();
		columnNameArray = new String[columnCount];
		columnTypeArray = new int[columnCount];
		columnTypeNameArray = new String[columnCount];

		for (int i = 0; i < columnCount; i ++) {
			columnNameArray[i] = mdata.getColumnLabel(i + 1);
			columnTypeArray[i] = mdata.getColumnType(i + 1);
			columnTypeNameArray[i] = mdata.getColumnTypeName(i + 1);
		}
	}

	// 读入XML文件。
	public void readXML(Element element) {
        super.readXML(element);

		NodeList nodeList = element.getChildNodes();
		for (int i = 0;i < nodeList.getLength();i ++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();

                // The type attribute must parse as an int or parseInt throws.
                if ("Attributes".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                            "type")) != null) {
                        setType(Integer.parseInt(tmpVal));
                    }
                } else if ("Database".equals(tmpName)) {
                    // A class attribute, as writeXML writes, hands the element to DataXMLUtils;
                    // otherwise driver, url, user and password attributes build a JDBCDatabase,
                    // with the password passed through ReportXMLUtils.unPasswordString.
                    if (BaseUtils.getAttrValue(tmpElem, "class") != null) {
                        setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
                    } else {
                        JDBCDatabase jdbcDatabase = new JDBCDatabase();
                        this.setDatabase(jdbcDatabase);

                        String tmpVal;
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                "driver")) != null) {
                            jdbcDatabase.setDriver(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                "url")) != null) {
                            jdbcDatabase.setURL(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                "user")) != null) {
                            jdbcDatabase.setUser(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
                                "password"))!= null) {
                            jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                        }
                    }
				} else if ("Query".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        // setQuery re-parses the placeholders, rebuilding the parameter list and
                        // filling values from parameters already set.
                        setQuery(tmpVal);
                    }
                } else if ("JDBCDatabase".equals(tmpName)) {
		            // A JDBCDatabase element reads itself.
		            Database database = new JDBCDatabase();
		            database.readXML(tmpElem);
		            setDatabase(database);
                }
			}
        }

        // Each plain "[?name?]" is rewritten with its current value inline, so parameter dept = 10
        // turns "[?dept?]" into "[?dept|10?]"; the field is set directly, so the parameter list is
        // not rebuilt.
        Parameter[] parameters = getParameters();
        if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];
				this.query = Utils.replaceAllString(query, "[?" + parameter.getName() + "?]", "[?" + parameter.getName() + "|" + parameter.getValue() + "?]");
            }
        }
	}

	// 写入XML文件。
	public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // The Database wrapper carries its class name, so readXML takes the DataXMLUtils path on
        // reload.
        writer.println("<Attributes type=\"" + getType() + "\" />");

		if (database != null) {
            writer.println("<Database class=\"" + database.getClass().getName() + "\">");
	        database.writeXML(writer);
	        writer.println("</Database>");
		}
        writer.println("<Query><![CDATA[" + getQuery() + "]]></Query>");
	}
    
	public void release() throws Exception {
		// Closes result set, statement and connection in that order, only while a connection is
		// open; the cache and isCheckRowOver are untouched.
		if (connection != null) {
			if(resultSet != null) {
				resultSet.close();
			}
            if (statement != null) {
            	statement.close();
            }
			connection.close();
			connection = null;
			statement = null;
			resultSet = null;
		}
        // The position resets even without a connection, so uncached reading restarts from the
        // first row.
        currentRowIndex = -1;
	}	

	public String toString() {
	    return database + "[Query:" + getQuery() + "]";
	}
	
	public Object clone() throws CloneNotSupportedException {
        // The copy shares the same Database object and gets type, query and cloned parameters but
        // no connection, cache or metadata, so it reruns the query on first use; setParameters
        // after setQuery replaces the list setQuery built.
        DBTableData newDBTableData = new DBTableData();
        newDBTableData.setDatabase(getDatabase());
        newDBTableData.setType(getType());
        newDBTableData.setQuery(getQuery());
        newDBTableData.setParameters(ParameterHelper.cloneParameters(getParameters()));
		return newDBTableData;
	}
	
	public void finalize() throws Throwable {
		super.finalize();

		// Garbage collection closes any open connection and empties the row cache.
		release();
		
		rowValueList.clear();
	}
}
