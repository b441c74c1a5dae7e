/*
 * Converts a report definition read from a stream into a WorkSheet. generateReport parses the
 * stream into a ReportDefine and closes it. convertoFineReport then copies every data set into the
 * sheet's table data, recording each name in tableDataNameList. Only after that does it turn each
 * non-empty grid cell into a CellElement, with a value, spans, column width and a Style from
 * createStyleFromCell. The order matters because isFormula relies on those names to tell data set
 * references from formulas. The static helpers split and replace text literally, without regular
 * expressions.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.data.TableData;
import com.fr.data.core.DefaultDatabase;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;
import com.fr.util.Utils;
import com.runqian.base.module.DataSetConfig;
import com.runqian.base.module.DataSetConfigs;
import com.runqian.report.cellset.CellPropertyDefine;
import com.runqian.report.usermodel.Env;
import com.runqian.report.usermodel.ReportDefine;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends AbstractImporter, which receives the stream in the constructor and hands it back through
 * getInputStream.
 */
public class RQImporter extends AbstractImporter {
	/**
	 * When true, each stage writes trace lines to standard output. The unsupported-expression
	 * message and the two standard-error lines in convertBuildInData print whatever this flag
	 * says.
	 */
	private boolean debug = true;
	
	/**
	 * Names of every data set converted so far, duplicates included. It is filled before any cell
	 * is read and isFormula matches expressions against it.
	 */
	private List tableDataNameList = null;
	
	/**
	 * Opens the file at once, so a missing file fails here with FileNotFoundException rather than
	 * later in generateReport.
	 */
	public RQImporter(File file) throws FileNotFoundException {
		this(new FileInputStream(file));
	}

	public RQImporter(InputStream inputStream) {
		super(inputStream);
		
		tableDataNameList = new ArrayList();
		tableDataNameList.clear();
	}

	/**
	 * Any exception while parsing is printed and turns into a null result. The stream is closed in
	 * every case, so a later call has no open stream to read from.
	 */
	public Report generateReport() {
		com.runqian.report.usermodel.Report rqReport = null;
		ReportDefine define;

		try {
			define = new ReportDefine(getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				getInputStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Report frReport = convertoFineReport(define);
		return frReport;
	}

	/**
	 * Works in three passes over one new WorkSheet. First come the data sets, then trace-only
	 * passes over connections, macros and parameters, then every cell of the row-by-column grid.
	 */
	private Report convertoFineReport(ReportDefine rqReport) {
		Report frReport = null;
		DataSetConfigs rqDataSetConfigs = rqReport.getDataSetConfigs();
		com.runqian.report.usermodel.Env rqEnv = new Env(rqReport);
		
		int rqReportType = rqReport.getReportType();
		// The report type is read, but all three branches are empty, so every type converts the
		// same way.
		if(rqReportType==CellPropertyDefine.CRT_GRID.intValue() ) {
			
		} else if(rqReportType==CellPropertyDefine.CRT_CROSS.intValue() ){
			
		} else if(rqReportType==CellPropertyDefine.CRT_COMPLEX.intValue()){
			
		}
		frReport = new WorkSheet();
		
		rqEnv.getDBType();
		
		// Connections, like the macros and parameters below, are only printed when debug is set;
		// nothing from them reaches the WorkSheet.
		Map rqConnectionMap = rqEnv.getConnections();
		if(rqConnectionMap!=null) {
			Set rqConnectionKeySet = rqConnectionMap.keySet();
			Iterator rqConnectionKeyIterator = rqConnectionKeySet.iterator();
			if(rqConnectionKeyIterator != null) {
				while(rqConnectionKeyIterator.hasNext()) {
					Object rqConnectionKey = rqConnectionKeyIterator.next();
					Object rqConnectionVal = rqConnectionMap.get(rqConnectionKey);
					if(rqConnectionVal!=null) {
						if(debug)
							System.out.println("Connection found: " + rqConnectionVal.toString());
					}
				}
			}
		}
		
		// Each data set is stored in the report under its own name, and its name is appended to
		// tableDataNameList before the cells are converted.
		String[] rqDataSetNames = rqDataSetConfigs.getDataSetNames();
		for(int i=0;i<rqDataSetNames.length;i++) {
			DataSetConfig rqDataSetConfig = rqDataSetConfigs.get(rqDataSetNames[i]);
			TableData frTableData = null;
			tableDataNameList.add(rqDataSetConfig.getName());
			// SQL type 8 holds built-in data
			if(rqDataSetConfig.getSQLType() == 8) {
				// Embedded data: convertBuildInData parses the columns and rows out of the data
				// set's SQL text.
				frTableData = new EmbeddedTableData(); 
				convertBuildInData(rqDataSetConfig, (EmbeddedTableData)frTableData);
				frReport.putTableData(rqDataSetConfig.getName(), frTableData);
			} else {
				// Any other SQL type becomes a DBTableData over a new DefaultDatabase, with the
				// data set's SQL text passed along.
				DefaultDatabase frDatabase = new DefaultDatabase();
				frTableData = new DBTableData(frDatabase, 0, rqDataSetConfig.getSQL());
				frReport.putTableData(rqDataSetConfig.getName(), frTableData);
			}

			if(rqDataSetConfig!=null){
			    if(debug) {
			       DataSetConfig dsc = rqDataSetConfig;
			       System.out.println("DataSetCofig found: " + dsc.toString());
			       System.out.println("name: " + dsc.getName());
			       System.out.println("data source name: " + dsc.getDataSourceName());
			       System.out.println("begin row: " + dsc.getBeginRow());
			       System.out.println("end row: " + dsc.getEndRow());
			       System.out.println("SQL: " + dsc.getSQL());
			       System.out.println("SQL type: " + dsc.getSQLType());
			       System.out.println("SQL type name: " + DataSetConfig.getSqlTypeName(dsc.getSQLType()));
			       System.out.println("SQL parameters: " + dsc.getSqlArguments().toString());
			       String[] sqlArg = dsc.getSqlArguments();
			       for(int j=0;j<sqlArg.length;j++)
					   System.out.println("SQL parameter "+ j + ": "+sqlArg[j]);
			       System.out.println("Info of this DataSetConfig object ended.");
			    }
			}
		}
		
		Map macroMap = rqEnv.getMacrosMap();
		if(macroMap!=null) {
			Set macroKeySet = macroMap.keySet();
			Iterator macroKeyIterator = macroKeySet.iterator();
			if(macroKeyIterator != null) {
				while(macroKeyIterator.hasNext()) {
					Object macroKey = macroKeyIterator.next();
					Object macroValue = macroMap.get(macroKey);
					if(macroValue!=null) {
						if(debug)
							System.out.println("Macro found: " + macroValue.toString());
					}
				}
			}
		}
		
		Map paraMap = rqEnv.getParamsMap();
		if(paraMap!=null) {
			Set paraKeySet = paraMap.keySet();
			Iterator parakeyIterator = paraKeySet.iterator();
			if(parakeyIterator != null) {
				while(parakeyIterator.hasNext()) {
					Object paraKey = parakeyIterator.next();
					Object paraContent = paraMap.get(paraKey);
					if(paraContent!=null) {
						if(debug)
							System.out.println("Parameter found: " + paraContent.toString());
					}
				}
			}
		}
		
		// Visits every position of the grid. A position with neither a stored value nor an
		// expression (code 4102) is skipped, and a stored value takes precedence over the
		// expression.
		int rowNum = rqReport.getRowCount();
		int colNum = rqReport.getColCount();
		for(int rowIndex=0;rowIndex<rowNum;rowIndex++) {
			for(int colIndex=0;colIndex<colNum;colIndex++) {
				Object tmpObj = rqReport.getValue(rowIndex, colIndex);
				String tmpExp = rqReport.getExp(rowIndex,colIndex, (short) 4102);
				
				if(tmpObj==null && tmpExp==null) {
				       //do nothing
				}else{
					CellElement cellElement = new CellElement(colIndex-1, rowIndex-1, tmpObj);
					if(tmpObj!=null)
					    cellElement.setValue(tmpObj);
					else if(tmpExp!=null){
					    if(debug) 
					    	System.out.println("An expression found:\" "+ tmpExp +"\"");
					    String refinedExp = delExpPreSpace("          "+ tmpExp);
					    if(debug)
					    	System.out.println("Refined expression is:\" "+refinedExp+"\"");
					    // Example: with data sets ds1 and ds2, "ds1.amount" is a data set
					    // reference and "sum(A1)" is a formula. Formulas lose every "{}" before
					    // being wrapped in a Formula.
					    if(isFormula(tmpExp)) {
					    	tmpExp = Utils.replaceAllString(tmpExp, "{}", "");
					                    Formula tmpFormula = new Formula(tmpExp);
					                    cellElement.setValue(tmpFormula);
					    } else {
					    	// Parsing uses the first dot and the first pair of brackets. For
					    	// "ds1.group(region)", posDot is 3 and posLeftBracket is 9, which
					    	// yields data set "ds1", keyword "group" and column "region".
					    	// "ds1.amount" yields data set "ds1" and column "amount".
					    	DSColumn tmpLinearDSColumn = new DSColumn();
					    	int posDot = tmpExp.indexOf(".");
							int posLeftBracket = tmpExp.indexOf("(");
							int posRightBracket = tmpExp.indexOf(")");
							// Without a bracket, "ds.col" gives DEFAULT. With one,
							// "ds.group(col)" gives GROUP and "ds.select(col)" gives SELECT. Any
							// other keyword leaves the type unset.
							if(posLeftBracket==-1) {
							        if(debug) System.out.println("This dataset query has no bracket.");
							        String dataSourceName = tmpExp.substring(0, posDot);
							        String columnName = tmpExp.substring(posDot+1);
							        tmpLinearDSColumn.setDSName(dataSourceName.trim());
							        tmpLinearDSColumn.setColumnName(columnName.trim());
							        tmpLinearDSColumn.setType(DSColumn.DEFAULT);
							} else {
								String dataSourceName = tmpExp.substring(0, posDot);
								String typeStr = tmpExp.substring(posDot+1, posLeftBracket);
								String columnName = tmpExp.substring(posLeftBracket+1, posRightBracket);
								tmpLinearDSColumn.setDSName(dataSourceName.trim());
								tmpLinearDSColumn.setColumnName(columnName.trim());
								if(typeStr.equalsIgnoreCase("group")) {
								     	tmpLinearDSColumn.setType(DSColumn.GROUP);
								} else if(typeStr.equalsIgnoreCase("select")) {
								     	tmpLinearDSColumn.setType(DSColumn.SELECT);
								} else {
								     	System.out.println("Error: unsupported expression found of RAQ file when converting.");
								}
							}
							cellElement.setValue(tmpLinearDSColumn);
							// Expansion direction is set only on data set columns. The
							// CellExpandAttr is fetched, changed and set back on the same element.
							CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
							Integer extenAttr = (Integer)rqReport.getValue(rowIndex, colIndex, (short) 4501);
							// Vertical and default both map to TOP_TO_BOTTOM, and horizontal maps to
							// LEFT_TO_RIGHT. Every other value, including a missing one, maps to NONE.
							if(extenAttr==CellPropertyDefine.CEX_VERTICAL || extenAttr==CellPropertyDefine.CEX_DEFAULT) {
							     	cellExpandAttr.setDirection(CellExpandAttr.TOP_TO_BOTTOM);
							} else if(extenAttr==CellPropertyDefine.CEX_HORIZONTAL) {
							     	cellExpandAttr.setDirection(CellExpandAttr.LEFT_TO_RIGHT);
							} else {
							     	cellExpandAttr.setDirection(CellExpandAttr.NONE);
							}
							cellElement.setCellExpandAttr(cellExpandAttr);
					    }
					}
					
					// The merge text is parsed as "r1,c1-r2,c2" and spans are inclusive
					// differences. For example, "2,3-4,5" gives rowSpan 3 and columnSpan 3.
					String mergeStr = (String)rqReport.getValue(rowIndex, colIndex, (short) 4103);
					if(mergeStr!=null) {
						int hyphenPos = mergeStr.indexOf('-');
						if(hyphenPos==-1)
						    break;
						String beginStr = mergeStr.substring(0, hyphenPos);
						String endStr = mergeStr.substring(hyphenPos+1);
						
						int commaPos = beginStr.indexOf(',');
						if(commaPos==-1)
						    break;
						int beginRow = new Integer(beginStr.substring(0,commaPos));
						int beginCol = new Integer(beginStr.substring(commaPos+1));
						
						commaPos = endStr.indexOf(',');
						if(commaPos==-1)
						    break;
						int endRow = new Integer(endStr.substring(0,commaPos));
						int endCol = new Integer(endStr.substring(commaPos+1));
						
						cellElement.setRowSpan(endRow - beginRow +1);
						cellElement.setColumnSpan(endCol - beginCol +1);
					}
					
					// Every cell that carries a width (code 2101) rewrites its column's width, so
					// the last such cell in a column decides it.
					Integer cellWidth = (Integer)rqReport.getValue(rowIndex, colIndex, (short) 2101);
					if(cellWidth!=null && frReport!=null) {
						frReport.setColumnWidth(colIndex-1, cellWidth.intValue());
					}
					
					// The Style is built from this cell's own properties only, independent of
					// neighbouring cells.
					Style thisElementStyle = createStyleFromCell(rqReport, rowIndex, colIndex);
					cellElement.setStyle(thisElementStyle);
					frReport.addCellElement(cellElement, false);
				}
			}
		}
		return frReport;
	}

	/**
	 * Reads the font, the four borders, the alignment and the background from one cell. Each
	 * property is applied only when the stored object has the expected wrapper type, so a missing
	 * or mistyped value leaves either the fallback set here or the Style's default.
	 */
	private Style createStyleFromCell(ReportDefine rqReport, int rowIndex, int colIndex) {
		Style style = new Style();
		
		// create Font
		Object fontName = rqReport.getValue(rowIndex, colIndex, (short) 4301);
		// Bold adds 1 and italic adds 2, the same values as java.awt.Font BOLD and ITALIC, so bold
		// italic gives 3.
		int fontStyle = 0;
		Object fontBoldObject = rqReport.getValue(rowIndex, colIndex, (short) 4304); 
		if(fontBoldObject instanceof Boolean) {
			if(((Boolean) fontBoldObject).booleanValue())
				fontStyle ++;
		}
		Object fontItalicObject = rqReport.getValue(rowIndex, colIndex, (short) 4305);
		if(fontItalicObject instanceof Boolean) {
			if(((Boolean)fontItalicObject).booleanValue())
				fontStyle += 2;
		}
		// 12 is used whenever no Integer size is stored.
		int fontSize = 12;
		Object fontSizeObject = rqReport.getValue(rowIndex, colIndex, (short) 4302);
		if(fontSizeObject instanceof Integer) {
			fontSize = ((Integer)fontSizeObject).intValue();
		}
		// String concatenation turns a missing font name into the text "null".
		FRFont frFont = new FRFont(""+fontName, fontStyle, fontSize);
		Object hasUnderLineObj = rqReport.getValue(rowIndex, colIndex, (short) 4306);
		if(hasUnderLineObj instanceof Boolean) {
			if(((Boolean)hasUnderLineObj).booleanValue())
				frFont.setUnderline(1);
		}
		Object foregroundObj = rqReport.getValue(rowIndex, colIndex, (short) 4303);
		if(foregroundObj instanceof Integer) {
			// new Color(int) reads the low 24 bits as RGB and sets alpha to fully opaque.
			frFont.setForeground(new Color(((Integer)foregroundObj).intValue()));
		}
		style.setFRFont(frFont);
		
		// bottom border
		Integer boderLineStyle = CellPropertyDefine.CBS_NONE;
		float boderLineWidth = 1;
		Object boderLineStyleObj = rqReport.getValue(rowIndex, colIndex, (short) 4410);
		if(boderLineStyleObj instanceof Integer) {
			boderLineStyle = (Integer)boderLineStyleObj;
		}
		Object borderLineWidthObj = rqReport.getValue(rowIndex, colIndex, (short) 4411);
		if(borderLineWidthObj instanceof Float) {
			boderLineWidth = ((Float)borderLineWidthObj).floatValue();
		}
		// createStyleBoderLine folds the style and the width into a single line code.
		style.setBorderBottom(createStyleBoderLine(boderLineWidth, boderLineStyle));
		
		// bottom border color
		Object borderColorObj = rqReport.getValue(rowIndex, colIndex, (short) 4412);
		if(borderColorObj instanceof Integer) {
			style.setBorderBottomColor(new Color(((Integer)borderColorObj).intValue()));
		}
		// left border
		boderLineStyle = CellPropertyDefine.CBS_NONE;
		boderLineWidth = 1;
		boderLineStyleObj = rqReport.getValue(rowIndex, colIndex, (short) 4401);
		if(boderLineStyleObj instanceof Integer) {
			boderLineStyle = (Integer)boderLineStyleObj;
		}
		borderLineWidthObj = rqReport.getValue(rowIndex, colIndex, (short) 4402);
		if(borderLineWidthObj instanceof Float) {
			boderLineWidth = ((Float)borderLineWidthObj).floatValue();
		}
		style.setBorderLeft(createStyleBoderLine(boderLineWidth, boderLineStyle));
		//left border color
		borderColorObj = rqReport.getValue(rowIndex, colIndex, (short) 4403);
		if(borderColorObj instanceof Integer) {
			style.setBorderLeftColor(new Color(((Integer)borderColorObj).intValue()));
		}
		
		// top border
		boderLineStyle = CellPropertyDefine.CBS_NONE;
		boderLineWidth = 1;
		boderLineStyleObj = rqReport.getValue(rowIndex, colIndex, (short) 4407);
		if(boderLineStyleObj instanceof Integer) {
			boderLineStyle = (Integer)boderLineStyleObj;
		}
		borderLineWidthObj = rqReport.getValue(rowIndex, colIndex, (short) 4408);
		if(borderLineWidthObj instanceof Float) {
			boderLineWidth = ((Float)borderLineWidthObj).floatValue();
		}
		style.setBorderTop(createStyleBoderLine(boderLineWidth, boderLineStyle));
		//top border color
		borderColorObj = rqReport.getValue(rowIndex, colIndex, (short) 4409);
		if(borderColorObj instanceof Integer) {
			style.setBorderTopColor(new Color(((Integer)borderColorObj).intValue()));
		}
		
		// right border
		boderLineStyle = CellPropertyDefine.CBS_NONE;
		boderLineWidth = 1;
		boderLineStyleObj = rqReport.getValue(rowIndex, colIndex, (short) 4404);
		if(boderLineStyleObj instanceof Integer) {
			boderLineStyle = (Integer)boderLineStyleObj;
		}
		borderLineWidthObj = rqReport.getValue(rowIndex, colIndex, (short) 4405);
		if(borderLineWidthObj instanceof Float) {
			boderLineWidth = ((Float)borderLineWidthObj).floatValue();
		}
		style.setBorderRight(createStyleBoderLine(boderLineWidth, boderLineStyle));
		//right border color
		borderColorObj = rqReport.getValue(rowIndex, colIndex, (short) 4406);
		if(borderColorObj instanceof Integer) {
			style.setBorderRightColor(new Color(((Integer)borderColorObj).intValue()));
		}
		
		//Horizontal Alignment
		Object horizontalAlignObj = rqReport.getValue(rowIndex, colIndex, (short) 4201);
		if(horizontalAlignObj instanceof Integer) {
			Integer horizontalAlign = (Integer)horizontalAlignObj;
			if(horizontalAlign == CellPropertyDefine.CA_CENTER) {
				style.setHorizontalAlignment(0);
			} else if(horizontalAlign == CellPropertyDefine.CA_LEFT) {
				style.setHorizontalAlignment(2);
			} else if(horizontalAlign == CellPropertyDefine.CA_RIGHT) {
				style.setHorizontalAlignment(4);
			}
		}
		
		//vertical Alignment
		Object verticalAlignObj = rqReport.getValue(rowIndex, colIndex, (short) 4202);
		// Only bottom, middle and top are mapped; other values leave the vertical alignment
		// untouched.
		if(verticalAlignObj instanceof Integer) {
			Integer verticalAlign = (Integer)verticalAlignObj;
			if(verticalAlign == CellPropertyDefine.CVA_BOTTOM) {
				style.setVerticalAlignment(3);
			} else if(verticalAlign == CellPropertyDefine.CVA_MIDDLE) {
				style.setVerticalAlignment(0);
			} else if(verticalAlign == CellPropertyDefine.CVA_TOP) {
				style.setVerticalAlignment(1);
			}
		}
		
		// Background
		Object backgroundColorObj = rqReport.getValue(rowIndex, colIndex, (short) 4413);
		// A white background, compared as an RGB int, is treated as no background and left unset.
		if(backgroundColorObj instanceof Integer) {
			if(((Integer)backgroundColorObj).intValue() != Color.WHITE.getRGB()) {
				style.setBackground(new ColorBackground(new Color(((Integer)backgroundColorObj).intValue())));
			}
		}
		
		return style;
	}
	
	/**
	 * Maps a border style and width to one line code. None gives 0 and double gives 6 whatever the
	 * width. Solid, dotted and dashed pick by width bands: up to 0, above 0 up to 1, above 1 up to
	 * 2, and above 2. For example, dashed at 1.5 gives 8, dotted at 3 gives 5 and solid at 0 gives
	 * 0. A style outside these five gives 0.
	 */
	private int createStyleBoderLine(float lineWidth,Integer lineStyle) {
		int line = 0;
		if(CellPropertyDefine.CBS_NONE.intValue()==lineStyle.intValue()) {
			line = 0;
		} else if(CellPropertyDefine.CBS_SOLID.intValue()==lineStyle.intValue()) {
			line = 1;
			if(lineWidth<=0) {
				line = 0;
			} else if(lineWidth>0 && lineWidth<=1 ) {
				line = 1;
			} else if(lineWidth>1 && lineWidth<=2) {
				line = 2;
			} else {
				line = 5;
			}
		} else if(CellPropertyDefine.CBS_DOTTED.intValue()==lineStyle.intValue()) {
			line = 7;
			if(lineWidth<=0) {
				line = 0;
			} else if(lineWidth>0 && lineWidth<=1 ) {
				line = 7;
			} else if(lineWidth>1 && lineWidth<=2) {
				line = 12;
			} else {
				line = 5;
			}
		} else if(CellPropertyDefine.CBS_DASHED.intValue()==lineStyle.intValue()) {
			line = 3;
			if(lineWidth<=0) {
				line = 0;
			} else if(lineWidth>0 && lineWidth<=1 ) {
				line = 3;
			} else if(lineWidth>1 && lineWidth<=2) {
				line = 8;
			} else {
				line = 5;
			}
		} else if(CellPropertyDefine.CBS_DOUBLE.intValue()==lineStyle.intValue()) {
			line = 6;
		}

		return line;
	}
	
	/**
	 * Scans tableDataNameList for any name followed by a dot anywhere in the text, so "x+ds1.a"
	 * also counts as a reference. A short name can also match inside a longer one: name "s"
	 * matches "ds.col". With an empty list, every expression is a formula.
	 */
	private boolean isFormula(String str) {
		int size = tableDataNameList.size();
		for(int i=0;i<size;i++) {
			String name = (String)tableDataNameList.get(i);
			if(debug) System.out.println("Judging formula "+ str +" with name "+name+" of length "+name.length());
			if(str.indexOf(name+".")!=-1) {
				if(debug)
				    System.out.println(str + " is not a formula but a dataset quiry.");
				return false;
			}
		}
		if(debug) System.out.println(str + " is a formula.");
		return true;
	}
	
	/**
	 * Prints the table row by row, each value followed by ", ". Its only caller is
	 * convertBuildInData, when debug is set.
	 */
	private void testEmbeddedTableData(EmbeddedTableData frTableData) {
		System.out.println("Testing embedded table data: ");
		int rowNum = frTableData.getRowCount();
		int colNum = frTableData.getColumnCount();
		for(int row=0;row<rowNum;row++) {
			System.out.print("row "+row+": ");
			for(int col=0;col<colNum;col++) {
				System.out.print(frTableData.getValueAt(row, col)+", ");
			}
			System.out.println();
		}
	}
	
	/**
	 * The SQL text must hold "types=", "data=" and "names=" in that order, or the substring bounds
	 * fail. Each value starts one character after its "=" and stops two characters before the next
	 * key; the names value also drops the final character. For types="A",data="B",names="C" this
	 * gives A, B and C.
	 */
	private void convertBuildInData(DataSetConfig rqDataSetConfig, EmbeddedTableData frTableData) {
		String rqSQL = rqDataSetConfig.getSQL();
		
		int posTypes = rqSQL.indexOf("types=");
		int posData = rqSQL.indexOf("data=");
		int posNames = rqSQL.indexOf("names=");
		
		String rqSqlTypesStr = rqSQL.substring(posTypes + new String("types=").length() + 1, posData - 2);
		String rqSqlDataStr = rqSQL.substring(posData + new String("data=").length() + 1, posNames - 2);
		String rqSqlNamesStr = rqSQL.substring(posNames + new String("names=").length() + 1, rqSQL.length() -1);
		
		if(debug) {
			System.out.println("SQL type string: "+ rqSqlTypesStr);
			System.out.println("SQL data string: "+ rqSqlDataStr);
			System.out.println("SQL name string: "+ rqSqlNamesStr);
		}
		
		// The delimiter is the two-character text backslash-t, not a tab character, because
		// splitString matches its delimiter literally.
		String[] columnNames = splitString(rqSqlNamesStr, "\\t");
		
		String[] columnTypes = splitString(rqSqlTypesStr, "\\t");
		
		// Adds one column per name, and columnTypes needs at least as many entries. Both branches
		// add a String column, so every embedded column holds text.
		for(int i=0;i<columnNames.length;i++) {
			if(debug)
				System.out.println("Add column with name " + columnNames[i] + " of type " + columnTypes[i]);
			if( columnTypes[i].equals(new String("19"))) {
				frTableData.addColumn(columnNames[i], String.class);
			} else {		
			    frTableData.addColumn(columnNames[i], String.class);
			}
			
		}
		
		// Written to standard error whatever debug says.
		System.err.println("oldData=" + rqSqlDataStr);
		// remove the escaped quotes \"
		rqSqlDataStr = replaceAllString(rqSqlDataStr, "\\\"", "");
		System.err.println("newData=" + rqSqlDataStr);
		
		// Rows split on the literal text backslash-n and cells on backslash-t. Each row's cells go
		// to addRow as Strings in order, however many there are.
		String[] allEdbArray = splitString(rqSqlDataStr, "\\n");
		if(debug){
			System.out.println("Rows of the dataset after spliting: ");
			for(int i=0;i<allEdbArray.length;i++) {
				System.out.println(i+ ": "+allEdbArray[i]);
			}
		}
		
		for(int i=0;i<allEdbArray.length;i++) {
			String[] edbLineArray = splitString(allEdbArray[i], "\\t");
			List rowList = new ArrayList();
			rowList.clear();
			for(int j=0;j<edbLineArray.length;j++) {
				if(debug) System.out.println("("+i+", "+j+"): "+edbLineArray[j]);
				rowList.add(edbLineArray[j]);
			}
			frTableData.addRow(rowList);
		}
		
		if(debug)
			testEmbeddedTableData(frTableData);
		
		if(rqDataSetConfig!=null) return;
	}
	
	/**
	 * Drops leading spaces only, not tabs or other whitespace, by copying from the first non-space
	 * character on. For example, "  a b " gives "a b ", and an all-space string gives "".
	 */
	private String delExpPreSpace(String oldExp) {
		boolean copyAllowed = false;
		StringBuffer buff = new StringBuffer();
		if(debug)
			System.out.println("Parameter obtained:\" "+oldExp+"\", "+
					"initial buffer is\""+buff+"\", "+
					"note that ascii code of space is "+ (int)(' '));
		for(int i=0;i<oldExp.length();i++) {
			if(debug)
				System.out.println("Current char is "+oldExp.charAt(i)+" of ascii code "
						+(int)oldExp.charAt(i));
			if(copyAllowed==false && oldExp.charAt(i)!=' ')
				copyAllowed = true;
			if(copyAllowed)
				buff.append(oldExp.charAt(i));
			
		}
		return new String(buff);
	}

	/**
	 * Turns the character into a one-character string and splits on that.
	 */
	public static String[] splitString(String string, char delimiter) {
		return splitString(string, delimiter + "");
	}
	/**
	 * Splits literally and keeps empty fields: "a,,b" on "," gives a, "" and b, and a trailing
	 * delimiter adds a trailing "". Null or empty input gives an empty array. The delimiter must
	 * be non-empty, because with "" indexOf always returns 0 and the loop never advances.
	 */
	public static String[] splitString(String string, String delimiter) {
		if (string == null || string.length() == 0) return new String[]{};
		List list = new ArrayList();
		int delimPos;
		while ((delimPos = string.indexOf(delimiter)) >= 0) {
			list.add(string.substring(0, delimPos));
			string = string.substring(delimPos + delimiter.length());
		}
		list.add(string);
		String[] stringArray = new String[list.size()];
		list.toArray(stringArray);
		return stringArray;
	}
	
	public static String replaceAllString(String allString, String oldText, String newText) {
		return replaceAllString(allString, oldText, newText, -1);
	}
	/**
	 * A negative instanceNum replaces every occurrence. Otherwise only the instanceNum-th match
	 * (counting from 1) is replaced and the others are copied back, so "a" to "X" in "aaa" with 2
	 * gives "aXa". Zero or a count past the last match changes nothing. Search resumes after each
	 * match, so overlaps are skipped: "aa" occurs once in "aaa".
	 */
	public static String replaceAllString(String allString, String oldText, String newText, int instanceNum) {
		if (allString == null || allString.length() <= 0) return allString;
		StringBuffer newStringBuf = new StringBuffer();
		int strPos;
		if (instanceNum < 0) {
			while ((strPos = allString.indexOf(oldText)) >= 0) {
				newStringBuf.append(allString.substring(0, strPos));
				newStringBuf.append(newText);
				allString = allString.substring(strPos + oldText.length());
			}
			newStringBuf.append(allString);
		} else {
			int num = 0;
			while ((strPos = allString.indexOf(oldText)) >= 0) {
				num ++;
				newStringBuf.append(allString.substring(0, strPos));
				if (num == instanceNum) {
					newStringBuf.append(newText);
				} else {
					newStringBuf.append(oldText);
				}
				allString = allString.substring(strPos + oldText.length());
			}
			newStringBuf.append(allString);
		}
		return newStringBuf.toString();
	}
	
	/**
	 * Replaces every occurrence like replaceAllString and returns a new StringBuffer. Null or
	 * empty input returns the given buffer itself.
	 */
	public static StringBuffer replaceAllStringBuffer(StringBuffer allStringBuffer, String oldText, String newText) {
		if (allStringBuffer == null || allStringBuffer.length() <= 0) return allStringBuffer;
		String allString = allStringBuffer.toString();
		StringBuffer newStringBuffer = new StringBuffer();
		int stringPos;
		while ((stringPos = allString.indexOf(oldText)) >= 0) {
			newStringBuffer.append(allString.substring(0, stringPos));
			newStringBuffer.append(newText);
			allString = allString.substring(stringPos + oldText.length());
		}
		newStringBuffer.append(allString);
		return newStringBuffer;
	}
	
}
