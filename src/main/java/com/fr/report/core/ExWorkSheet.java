/*
 * Binds a report sheet to two grids of its cells: oPlanar, the grid as first expanded, and
 * ePlanar, the grid after writing, so that added rows or columns and saved data stay consistent
 * between them. appendSons copies an appendable cell and its descendants into new rows or columns
 * of ePlanar, relinks their parent and child relations, then rebuildOWorkSheet refills the whole
 * sheet from ePlanar and moves formula references through SheetHelper. writeData builds one table
 * row per expanded instance of the cell that repeats most, commits every table it opened and
 * always releases them. Most other methods forward to the wrapped sheet, and only a few of them
 * also update ePlanar.
 */
package com.fr.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.Value;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateImporter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParserTokenTypes;
import com.fr.report.write.WriteSQLAttr;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;

/**
 * 原始报表和操作后的报表对象的接口.
 * <p>
 * 实现原始报表和操作后的报表都绑定到同一个对象上,而不用分别在各处分别修改属性覆盖到底这方面的
 * 工作.
 *
 */
public class ExWorkSheet extends AbstractReport {

    /**
     * The sheet that every read, write and delegated call goes to; rebuildOWorkSheet clears and
     * refills it from ePlanar.
     */
    WorkSheet oWorkSheet;//原Worksheet操作
    /**
     * Read-only input here: writeData looks up the expanded instances of a template cell in it,
     * and formula rewriting maps references from it.
     */
    Planar oPlanar;//Worksheet开始处理的数据
    /**
     * Changed by appendSons and the cell setters; it is the source rebuildOWorkSheet copies cells,
     * spans and positions from.
     */
    Planar ePlanar;//Worksheet影射的二维数据


    /**
     * Stand-alone run: imports a template file, executes it, takes the first sheet of the
     * resulting workbook as an ExWorkSheet and rewrites its formulas, then exits with status 1
     * whether or not an exception was printed.
     */
    public static void main(String[] args) {
        try {
            FRCoreContext.getFRCoreContext().setRealPath("C:\\FineReport5.2\\WebReport\\WEB-INF");
            TemplateImporter importer = new TemplateImporter(new File("d:/wb.cpt"));
            Report rpt = importer.generateReport();
            rpt.getParameters();
            rpt = rpt.execute();
            ExWorkSheet ews = (ExWorkSheet) ((WorkBook) rpt).getReport(0);
            ews.replaceFormula();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(1);
    }

    /**
     * 构造函数.
     */
    public ExWorkSheet() {
        // Leaves oWorkSheet, oPlanar and ePlanar null, and most methods below dereference them, so
        // they must be set before use.
        super();
    }

    /**
     * 构造函数.
     *
     * @param ws      传入的workSheet
     * @param oPlanar  ws处理好的二维数组
     * @param ePlanar 写数据后的二维数组
     */
    public ExWorkSheet(WorkSheet ws, Planar oPlanar, Planar ePlanar) {
        // The three fields must be assigned before rebuildOWorkSheet, which reads ePlanar and
        // writes to oWorkSheet.
        this.oWorkSheet = ws;
        this.oPlanar = oPlanar;
        this.ePlanar = ePlanar;
        //仅拷属性
        copyAttr(ws, this);
        //把ePlanar写入,相当于一次模板输出
        rebuildOWorkSheet();
    }

    /**
     * Works on a clone of each formula cell and of its formula, so the cells held by oWorkSheet
     * are not changed by this loop.
     */
    private void replaceFormula() {
        final int count = oWorkSheet.getCellElementCount();
        CellElement ce;
        Formula f;
        for (int i = 0; i < count; i++) {
            ce = oWorkSheet.getCellElement(i);
            if (ce.getValue() instanceof Formula) {
                try {
                    ce = (CellElement) ce.clone();
                    f = (Formula) (((Formula) ce.getValue()).clone());
                    // The first character of the content is dropped before rewriting, and the
                    // current cell is passed so relative references resolve against it.
                    f.setContent(replaceFormulaContent(f.getContent().substring(1), ce));
                    ce.setValue(f);
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
            }
        }
    }


    /**
     * A value check's references go to the cells the expansion made of them.
     */
    protected String moveReferences(String expression) {
        // A null current cell means references are resolved without any owning cell.
        return replaceFormulaContent(expression, null);
    }

    /**
     * Rebuilds the expression text, replacing each cell reference token with the references it
     * maps to; null or empty input gives an empty string.
     */
    private String replaceFormulaContent(String old, CellElement curCellElement) {
        if (old == null || old.length() == 0) {
            return "";
        }
        StringReader r = new StringReader(old);
        FRLexer fl = new FRLexer(r);

        Token tk = null;
        List co = new ArrayList();
        try {
            // Only cell reference and hierarchy tokens are kept; everything else is copied back
            // later as plain text between them.
            while ((tk = fl.nextToken()) != null && tk.getText() != null) {
                if (tk.getType() == FRParserTokenTypes.COLUMNROW || tk.getType() == FRParserTokenTypes.HIBERARCHY) {
                    co.add(tk);
                }
            }
        } catch (TokenStreamException e) {
            // On a lexer error the tokens collected so far are still used, so the rest of the text
            // is copied unchanged.
            FRCoreContext.log(e);
        }
        StringBuffer sb = new StringBuffer();
        // start is the index in old just past the last token copied.
        int start = 0, col;
        int len = co.size();
        String text;
        for (int i = 0; i < len; i++) {
            tk = (Token) co.get(i);
            col = tk.getColumn();
            // Token columns count from 1, so the text before a token at column 3 is
            // old.substring(start, 2); this assumes the expression is one line.
            sb.append(old.substring(start, col - 1));
            text = tk.getText();
            // Plain references or ranges, such as letters then digits with an optional colon and a
            // second reference, go to replaceArea.
            if (text.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
                String str = Arrays.asList(SheetHelper.replaceArea(text, curCellElement, oPlanar, ePlanar)).toString();
                // Arrays.asList(...).toString() gives "[X, Y]"; removing the brackets leaves the
                // new references joined by a comma and a space.
                sb.append(str.substring(1, str.length() - 1));
            } else if (text.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
                String str = Arrays.asList(SheetHelper.replaceLocation(text, curCellElement, oPlanar, ePlanar)).toString();
                sb.append(str.substring(1, str.length() - 1));
            } else {
                sb.append(text);
            }
            // Example: for "1+A1" the token starts at column 3, so "1+" is copied, and start
            // becomes 3 + 2 - 1 = 4, the end of the string.
            start = col + text.length() - 1;
        }
        // Copies the text after the last token, or the whole string when no token matched.
        sb.append(old.substring(start));

        return sb.toString();
    }

    /**
     * 添加孩子.
     *
     * @param parentColumnRow 父格对应单元格
     * @return true表示添加成功，false表示添加失败
     */
    public boolean appendSons(ColumnRow parentColumnRow) {
        // Returns false when the position lies outside ePlanar, when no expanded cell is found
        // there, or when the template cell is not appendable.
        int col = parentColumnRow.getColumn(), row = parentColumnRow.getRow();
        if (row >= ePlanar.height() || col >= ePlanar.width()) {
            return false;//如果ColumnRow不再Planar范围内,直接返回
        } else {
            FCellElement fce = null;
            // A position inside a merged area holds a Span whose obj is the owning expanded cell.
            Object fceObj = ePlanar.get(row, col);
            if (fceObj instanceof FCellElement) {
                fce = (FCellElement) fceObj;
            } else if (fceObj instanceof Span) {
                fce = (FCellElement) ((Span) fceObj).obj;
            }
            //此处不该为null
            if (fce == null) {
                return false;
            }

            //收集所有要追加的孩子格，先要知道最大范围(公式的值就是根据范围来改的)
            List ocrcsrsLst = new ArrayList();//原单元格的列行列跨度
            // The three lists are index-aligned: entry i of each describes the same cell, as
            // {column, row, columnSpan, rowSpan} in the template, the same in the expanded grid,
            // and the expanded cell itself.
            List ecrcsrsLst = new ArrayList();//扩展后单元格的列行列跨度
            List sfceLst = new ArrayList();//前面两个list的元素分别对应子格的原写入单元格元素和需经计算Planar的扩展元素

            // Appendability is read from the template cell behind the expanded cell, not from the
            // expanded copy.
            CellWriteAttr cellWriteAttr = fce.nce.rce.ce.getCellWriteAttr();
            if (cellWriteAttr == null || !cellWriteAttr.isAppendable()) {// 非追加属性,返回
                return false;
            }

            // APPEND_CURRENT copies the cell itself as well as its descendants; other appendable
            // types copy only the descendants.
            if (cellWriteAttr.getType() == CellWriteAttr.APPEND_CURRENT) {// 子孙追加
                sfceLst.add(fce);
                ocrcsrsLst.add(new int[]{fce.nce.rce.ce.getColumn(), fce.nce.rce.ce.getRow(), fce.nce.rce.ce.getColumnSpan(), fce.nce.rce.ce.getRowSpan()});
                ecrcsrsLst.add(new int[]{fce.ce.getColumn(), fce.ce.getRow(), fce.ce.getColumnSpan(), fce.ce.getRowSpan()});
            }
            collectFceSonColumnRow(fce, ocrcsrsLst, ecrcsrsLst, sfceLst);

            // Nothing collected means an appendable cell with no children under a type that
            // excludes itself.
            if (ecrcsrsLst.size() == 0) {
                return false;
            }//没有要追加的格,返回

            // Both areas are {top, bottom, left, right}; the extreme start values make the first
            // cell set every bound.
            int[] earea = new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE};//元素扩展后要插的列行区域
            int[] oarea = (int[]) earea.clone();//原元素要插的列行区域
            for (int cri = 0, crlen = ecrcsrsLst.size(); cri < crlen; cri++) {
                int[] ecrcsrs = (int[]) ecrcsrsLst.get(cri);
                // Example: expanded cells at row 4 with rowSpan 2 and at row 6 with rowSpan 1 give
                // top 4 and bottom max(5, 6) = 6.
                earea[0] = Math.min(earea[0], ecrcsrs[1]);
                earea[1] = Math.max(earea[1], ecrcsrs[1] + ecrcsrs[3] - 1);
                earea[2] = Math.min(earea[2], ecrcsrs[0]);
                earea[3] = Math.max(earea[3], ecrcsrs[0] + ecrcsrs[2] - 1);
                int[] ocrcsrs = (int[]) ocrcsrsLst.get(cri);
                oarea[0] = Math.min(oarea[0], ocrcsrs[1]);
                oarea[1] = Math.max(oarea[1], ocrcsrs[1] + ocrcsrs[3] - 1);
                oarea[2] = Math.min(oarea[2], ocrcsrs[0]);
                oarea[3] = Math.max(oarea[3], ocrcsrs[0] + ocrcsrs[2] - 1);
            }

            //按单元格的扩展方向看看是横插还是竖插
            switch (fce.ce.getCellExpandAttr().getDirection()) {
                // Direction 0 adds rows below the area; each new cell keeps the expanded column of
                // the cell it copies.
                case 0://竖插
                    int[] ecolArray = new int[ecrcsrsLst.size()];
                    for (int i = 0, len = ecolArray.length; i < len; i++) {
                        ecolArray[i] = ((int[]) (ecrcsrsLst.get(i)))[0];
                    }
                    appendTopToBottom(ocrcsrsLst, oarea, earea, sfceLst, ecolArray);
                    break;
                // Direction 1 adds columns to the right of the area; each new cell keeps the
                // expanded row of the cell it copies.
                case 1://横插
                    int[] erowArray = new int[ecrcsrsLst.size()];
                    for (int i = 0, len = erowArray.length; i < len; i++) {
                        erowArray[i] = ((int[]) (ecrcsrsLst.get(i)))[1];
                    }
                    appendLeftToRight(ocrcsrsLst, oarea, earea, sfceLst, erowArray);
                    break;
            }

            //Planar都改完了，把oWorkSheet也改掉
            rebuildOWorkSheet();
            return true;
        }
    }

    /**
     * 重写oWorkSheet.
     */
    private void rebuildOWorkSheet() {//把ePlanar的东西都写入oWorkSheet
        // Every cell is removed first, so cells that exist only in oWorkSheet and not in ePlanar
        // are lost.
        oWorkSheet.removeAllCellElements();
        int height = ePlanar.height();
        for (int r = 0; r < height; r++) {
            int width = ePlanar.width();
            for (int c = 0; c < width; c++) {
                Object obj = ePlanar.get(r, c);
                // Only owning cells are written; Span placeholders inside merged areas are
                // skipped, so each merged cell is added once at its top-left position.
                if (obj instanceof FCellElement) {
                    CellElement ce = ((FCellElement) obj).ce;
                    // The planar's spans and coordinates are written back onto the held cell
                    // itself before it is cloned.
                    ce.setRowSpan(((FCellElement) obj).rowSpan);
                    ce.setColumnSpan(((FCellElement) obj).colSpan);
                    ce.setColumn(c);
                    ce.setRow(r);
                    try {
                        CellElement newce = (CellElement) ce.clone();
                        if (ce.getValue() instanceof Formula) {//如果是公式
                            Formula f = (Formula) (((Formula) ce.getValue()).clone());
                            // Formulas are rewritten against the cell's new position so references
                            // follow the rows or columns that were inserted.
                            f.setContent(replaceFormulaContent(f.getContent().substring(1), ce));//内容都给改了
                            newce.setValue(f);
                        }
                        oWorkSheet.addCellElement(newce, false);
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk: each child is added before its own children, and the recursion stops at
     * cells with no child map.
     */
    private void collectFceSonColumnRow(FCellElement fce, List ocrcsrsLst, List ecrcsrsLst, List sfceLst) {
        Map sonNceMap = fce.sonColumnRowNCEMap;
        if (sonNceMap == null) {
            return;
        }
        Iterator sonCRItr = sonNceMap.keySet().iterator();
        while (sonCRItr.hasNext()) {
            List sonnceLst = (List) sonNceMap.get(sonCRItr.next());
            for (int si = 0, slen = sonnceLst.size(); si < slen; si++) {
                NCellElement snce = (NCellElement) sonnceLst.get(si);
                FCellElement[] sfceArr = snce.fceArray;
                // Only the last expanded instance of each child is taken, that is, the most recent
                // copy of that template cell.
                FCellElement sfce = sfceArr[sfceArr.length - 1];

                sfceLst.add(sfce);
                ocrcsrsLst.add(new int[]{sfce.nce.rce.ce.getColumn(), sfce.nce.rce.ce.getRow(), sfce.nce.rce.ce.getColumnSpan(), sfce.nce.rce.ce.getRowSpan()});
                ecrcsrsLst.add(new int[]{sfce.ce.getColumn(), sfce.ce.getRow(), sfce.ce.getColumnSpan(), sfce.ce.getRowSpan()});

                collectFceSonColumnRow(sfce, ocrcsrsLst, ecrcsrsLst, sfceLst);
            }
        }
    }

    /**
     * Inserts a copy of the template area's rows under the expanded area, widens merged cells that
     * cross the insertion point, and places empty copies of the collected cells.
     */
    private void appendTopToBottom(List ocrcsrsLst, int[] oarea, int[] earea, List sfceLst, int[] ecolArray) {
        //先把地址内要加(除了已加过的以外)的那些格做记录
        int top = earea[0], bottom = earea[1], left = earea[2], right = earea[3];
        final IntList colList = new IntList();
        final List objList = new ArrayList();

        //处理每列(除了已加入的)，每列的bottom就是最后一个元
        PlanarElementList rowElementList = ePlanar.rowHeaderList.get(bottom).elementList;
        for (int ei = 0, size = rowElementList.size(); ei < size; ei++) {
            PlanarElement tempElement = rowElementList.get(ei);
            int tempcol = tempElement.getCol();
            if (!(tempcol >= left && tempcol <= right)) {//去掉需要加的地址
                Object tempObj = tempElement.val;
                if (tempObj instanceof Span) {//获取SpanCellElement
                    colList.add(tempcol);
                    // A Span is resolved to its owner, so a cell merged across several of these
                    // columns is recorded once per column.
                    objList.add(((Span) tempObj).obj);
                } else if (tempObj instanceof SpanCellElement) {
                    colList.add(tempcol);
                    objList.add(tempObj);
                }
            }
        }

        // The number of rows added equals the template area's height, not the expanded area's,
        // because one template instance is copied.
        int heightToInsert = oarea[1] - oarea[0] + 1;
        //1.先在oWorkSheet和ePlanar中插入行
        for (int hi = 0; hi < heightToInsert; hi++) {
            oWorkSheet.insertRow(bottom + 1);
        }
        for (int hi = 0; hi < heightToInsert; hi++) {
            // Row heights of the new rows are copied from the first rows of the expanded area.
            oWorkSheet.setRowHeight(bottom + 1 + hi, oWorkSheet.getRowHeight(top + hi));
        }
        ePlanar.insertRows(bottom + 1, heightToInsert);

        //2.处理以前跨行格，此时ePlanar已经更新
        for (int ci = 0, csize = colList.size(); ci < csize; ci++) {
            int ccol = colList.get(ci);
            SpanCellElement cobj = (SpanCellElement) objList.get(ci);

            int currentTop = bottom + 1;
            PlanarElement cElement = cobj.spanElement;
            for (int ri = 0, rlen = heightToInsert; ri < rlen; ri++) {
                ePlanar.set(currentTop + ri, ccol, new Span(cobj));
                // Only the column of the owner's stored element increases rowSpan, so a cell
                // merged across two columns grows by one per new row, not two.
                if (cElement == null || cElement.getCol() == ccol) {//不在leftTop单元格所在的列就不修改
                    //fce和ce修改一下rowSpan
                    cobj.rowSpan++;
                    CellElement ce = ((FCellElement) cobj).ce;
                    ce.setRowSpan(ce.getRowSpan() + 1);
                }
            }
            // When the stored element sat in the old last row of this column, it is moved to the
            // new last row of the merged area.
            if ((cElement == null) || (cElement.getRow() == currentTop - 1 && cElement.getCol() == ccol)) {
                //span区域只有最上面一行的值才是leftTop列格元素
                cobj.spanElement = ePlanar.getElement(currentTop + heightToInsert - 1, ccol);
            }
        }

        //3.处理新单元格，在对应位置插新格
        final int startInsertRowIndex = bottom + 1;
        List newfceLst = new ArrayList();
        for (int si = 0, slen = sfceLst.size(); si < slen; si++) {
            // Example: template top 2, template row 3 and area bottom 7 put the copy at row 3 + 8
            // - 2 = 9.
            int row = ((int[]) ocrcsrsLst.get(si))[1];//用原来的跨度
            int rowSpan = ((int[]) ocrcsrsLst.get(si))[3];//用原来的跨度
            FCellElement sfce = (FCellElement) sfceLst.get(si);
            int colSpan = sfce.colSpan;//对横插无影响，竖插不需要改变跨度
            int col = ecolArray[si];

            CellElement newce;
            try {
                newce = (CellElement) sfce.ce.clone();
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
                newce = new CellElement();
            }
            newce.setRow(row + startInsertRowIndex - oarea[0]);
            newce.setColumn(col);
            newce.setRowSpan(rowSpan);
            newce.setColumnSpan(colSpan);
            // Copies keep format and attributes of the expanded cell but start with an empty
            // string value.
            newce.setValue("");
            //写入worksheet
            oWorkSheet.addCellElement(newce, false);
            //写入fce放入planar
            FCellElement newfce = new FCellElement(null);
            newfce.colSpan = colSpan;
            newfce.rowSpan = rowSpan;
            newfce.ce = newce;
            newfce.value = newce.getValue();
            Planar.setSpanCellElement(ePlanar, row + startInsertRowIndex - oarea[0], col, newfce);
            //设置孩子关系
            newfce.sonColumnRowNCEMap = new HashMap();
            newfceLst.add(newfce);
        }

        modifyPSRelation(sfceLst, newfceLst);
    }

    /**
     * Mirror of appendTopToBottom: adds a copy of the template area's columns to the right of the
     * expanded area.
     */
    private void appendLeftToRight(List ocrcsrsLst, int[] oarea, int[] earea, List sfceLst, int[] erowArray) {
        int top = earea[0], bottom = earea[1], left = earea[2], right = earea[3];
        final IntList rowList = new IntList();
        final List objList = new ArrayList();

        //处理每行(除了已加入的)，每行的right就是最后一个元
        for (int ei = 0, size = ePlanar.height(); ei < size; ei++) {
            // Scans every row outside [top, bottom] at the area's rightmost column for merged
            // cells that must widen into the new columns.
            if (!(ei >= top && ei <= bottom)) {//去掉需要加的地址
                PlanarElement tempElement = ePlanar.getElement(ei, right);
                if (tempElement == null) {
                    //空元素不处理
                    continue;
                }
                Object tempObj = tempElement.val;
                if (tempObj instanceof Span) {//获取SpanCellElement
                    rowList.add(ei);
                    objList.add(((Span) tempObj).obj);
                } else if (tempObj instanceof SpanCellElement) {
                    rowList.add(ei);
                    objList.add(tempObj);
                }
            }
        }

        // Example: template columns 1 to 2 give a width of 2, inserted at right + 1.
        int widthToInsert = oarea[3] - oarea[2] + 1;
        //1.先在oWorkSheet和ePlanar中插入列
        for (int wi = 0; wi < widthToInsert; wi++) {
            oWorkSheet.insertColumn(right + 1);
        }
        for (int wi = 0; wi < widthToInsert; wi++) {
            oWorkSheet.setColumnWidth(right + 1 + wi, oWorkSheet.getColumnWidth(left + wi));
        }
        ePlanar.insertColumns(right + 1, widthToInsert);

        //2.处理以前跨列格，此时ePlanar已经更新
        for (int ri = 0, rsize = rowList.size(); ri < rsize; ri++) {
            int rrow = rowList.get(ri);
            SpanCellElement robj = (SpanCellElement) objList.get(ri);

            int currentLeft = right + 1;
            PlanarElement cElement = robj.spanElement;
            for (int ci = 0, clen = widthToInsert; ci < clen; ci++) {
                ePlanar.set(rrow, currentLeft + ci, new Span(robj));
                // Only the row of the owner's stored element increases colSpan, so a cell merged
                // over several rows widens by one per new column.
                if (cElement == null || cElement.getRow() == rrow) {    //不在leftTop单元格所在的行就不修改
                    //fce和ce修改一下colSpan
                    robj.colSpan++;
                    CellElement ce = ((FCellElement) robj).ce;
                    ce.setColumnSpan(ce.getColumnSpan() + 1);
                }
            }
            // When the stored element sat in the old last column of this row, it moves to the new
            // last column of the merged area.
            if ((cElement == null) || (cElement.getCol() == currentLeft - 1 && cElement.getRow() == rrow)) {
                //span区域只有最左列的才是leftTop行格元素
                robj.spanElement = ePlanar.getElement(rrow, currentLeft + widthToInsert - 1);
            }
        }

        //3.处理新单元格，在对应位置插新格
        final int startInsertColIndex = right + 1;
        List newfceLst = new ArrayList();
        for (int si = 0, slen = sfceLst.size(); si < slen; si++) {
            int col = ((int[]) ocrcsrsLst.get(si))[0];//用原来的跨度
            int colSpan = ((int[]) ocrcsrsLst.get(si))[2];//用原来的跨度
            FCellElement sfce = (FCellElement) sfceLst.get(si);
            int rowSpan = sfce.rowSpan;//对竖插无影响，横插不需要改变跨度
            int row = erowArray[si];

            CellElement newce;
            try {
                newce = (CellElement) sfce.ce.clone();
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
                newce = new CellElement();
            }
            newce.setRow(row);
            // The column offset inside the template area is kept: template column minus the area's
            // left, added to the first new column.
            newce.setColumn(col + startInsertColIndex - oarea[2]);
            newce.setRowSpan(rowSpan);
            newce.setColumnSpan(colSpan);
            // TODO 需要设置一下CellWriteAttr么？
            newce.setValue("");
            oWorkSheet.addCellElement(newce, false);

            FCellElement newfce = new FCellElement(null);
            newfce.colSpan = colSpan;
            newfce.rowSpan = rowSpan;
            newfce.ce = newce;
            newfce.value = newce.getValue();
            Planar.setSpanCellElement(ePlanar, row, col + startInsertColIndex - oarea[2], newfce);
            //设置孩子关系
            newfce.sonColumnRowNCEMap = new HashMap();
            newfceLst.add(newfce);
        }

        modifyPSRelation(sfceLst, newfceLst);
    }

    /**
     * Compares by identity, not equals, and returns -1 for null or for a cell not in the list.
     */
    private int lookup(FCellElement fce, List sfceLst) {
        if (fce == null) {
            return -1;
        }
        for (int fi = 0, flen = sfceLst.size(); fi < flen; fi++) {
            if (fce == sfceLst.get(fi)) {
                return fi;
            }
        }
        return -1;
    }

    /**
     * Gives each new cell the parents it should have: a parent that was also copied is replaced by
     * its copy, and any other parent is kept.
     */
    private void modifyPSRelation(List sfceLst, List newfceLst) {
        //为每个新格建立与左父格、上父格的关系
        for (int fi = 0, flen = sfceLst.size(); fi < flen; fi++) {
            FCellElement ofce = (FCellElement) sfceLst.get(fi);
            FCellElement nfce = (FCellElement) newfceLst.get(fi);

            //lookup求fce在sfceLst中的位置，不在时返回-1
            FCellElement oLeftP = (FCellElement) ofce.nce.left, oUpP = (FCellElement) ofce.nce.up;
            int leftIdx = lookup(oLeftP, sfceLst);
            int upIdx = lookup(oUpP, sfceLst);
            NCellElement nce = null;
            // If no parent was copied, the new cell shares the old cell's relation node and so
            // becomes another instance under the same parents.
            if (leftIdx == -1 && upIdx == -1) {//父格都没有新加，沿用ofce.nce
                nce = ofce.nce;
            } else {
                // Otherwise a fresh node is made for the same template cell and appended to that
                // template cell's node array.
                nce = new NCellElement(ofce.nce.rce, null, null);
                //把新的nce追加到rce的nceArray中
                NCellElement[] oldNceArray = nce.rce.nceArray;
                nce.rce.nceArray = new NCellElement[oldNceArray.length + 1];
                System.arraycopy(oldNceArray, 0, nce.rce.nceArray, 0, oldNceArray.length);
                nce.rce.nceArray[oldNceArray.length] = nce;

                if (leftIdx == -1) {
                    nce.left = oLeftP;
                } else {
                    nce.left = (FCellElement) newfceLst.get(leftIdx);
                }
                if (upIdx == -1) {
                    nce.up = oUpP;
                } else {
                    nce.up = (FCellElement) newfceLst.get(upIdx);
                }

                //此处更改父格的孩子格Map
                if (nce.left != null) {//必须检验
                    Map crNceLstMap = ((FCellElement) nce.left).sonColumnRowNCEMap;
                    // Children are keyed by the template cell's column and row, the same key
                    // collectFceSonColumnRow walks through.
                    ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
                    List nceLst = (List) crNceLstMap.get(cr);
                    if (nceLst == null) {
                        nceLst = new ArrayList();
                        crNceLstMap.put(cr, nceLst);
                    }
                    nceLst.add(nce);
                }
                if (nce.up != null) {
                    Map crNceLstMap = ((FCellElement) nce.up).sonColumnRowNCEMap;
                    ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
                    List nceLst = (List) crNceLstMap.get(cr);
                    if (nceLst == null) {
                        nceLst = new ArrayList();
                        crNceLstMap.put(cr, nceLst);
                    }
                    nceLst.add(nce);
                }
            }
            // The new cell is appended last to its node's instance array, which makes it the
            // instance collectFceSonColumnRow will pick next.
            nfce.nce = nce;
            FCellElement[] oldArray = nce.fceArray;
            if (oldArray == null) {
                nce.fceArray = new FCellElement[]{nfce};
            } else {
                nce.fceArray = new FCellElement[oldArray.length + 1];
                System.arraycopy(oldArray, 0, nce.fceArray, 0, oldArray.length);
                nce.fceArray[oldArray.length] = nfce;
            }
        }
    }

    /**
     * Returns true without writing when the sheet has no write settings; exceptions propagate
     * after every table opened so far is released.
     */
    public boolean writeData() throws Exception {
        ReportWriteAttr rptWriteAttr = this.oWorkSheet.getReportWriteAttr();
        if (rptWriteAttr == null) {// 不进行写数据操作
            return true;
        }
        // One TableData per data source and table name, so several SQL settings on the same table
        // add to one commit.
        Map tableDataMap = new HashMap();//暂存对应那个db的table的结果,用完要commit
        // Shared across all SQL settings so the instance lookup for a given ColumnRow runs once.
        final Map crFceArrMap = new HashMap();//暂存ColumnRow对应的Fce变化数组,避免循环中重复求
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        int count = rptWriteAttr.getWriteSQLAttrCount();
        try {
        for (int rwi = 0; rwi < count; rwi++) {
            WriteSQLAttr sqlAttr = rptWriteAttr.getWriteSQLAttr(rwi);
            String db = sqlAttr.getDSName();
            String table = sqlAttr.getTableName();
            // Key format is data source name, a dot, then table name.
            TableData tableData = (TableData) tableDataMap.get(db + "." + table);
            if (tableData == null) {
                int databaseCount = datasourceManager.getDatabaseCount();
                for (int d = 0; d < databaseCount; d++) {
                    Database database = datasourceManager.getDatabase(d);
                    if (ComparatorUtils.equals(db, database.getName())) {
                        // Data sources are matched by name in a linear scan, and the first match
                        // wins.
                        tableData = new DBTableData(database, 0, DataUtils.createSelectSQLFromTableName(table));
                        break;
                    }
                }
                if (tableData != null) {
                    tableDataMap.put(db + "." + table, tableData);        //放进对应表的map
                }
            }
            // A setting whose data source is not found is logged and skipped; the others still
            // run.
            if (tableData == null) {
                // 找不到对应的数据库.
                frContext.getLogger().log(Level.WARNING, "No such database:" + db);
            } else {
                UpdateInsertRow updateInsertRow = sqlAttr.getUpdateInsertRow();
                List columnRowList = new ArrayList();
                IntList idxList = new IntList();
                List fceArrList = new ArrayList();//存放这个SQL里面外部参数各自对应的fce数组

                // The cell with the most expanded instances sets how many rows this setting
                // writes.
                ColumnRow ssColumnRow = null;//变化格最多的ColumnRow
                int maxLength = -1;
                for (int uii = 0, uiLen = updateInsertRow.getColumnNameValueCount(); uii < uiLen; uii++) {
                    Object columnValue = updateInsertRow.getColumnValue(uii);
                    if (columnValue instanceof ColumnRow) {
                        ColumnRow tmpcr = (ColumnRow) columnValue;
                        FCellElement[] fceArr = (FCellElement[]) crFceArrMap.get(tmpcr);
                        if (fceArr == null) {// 以前出现过的columnrow应该已经被添加进去了
                            //该columnrow的变化数组
                            fceArr = SheetHelper.getAllFceArray(tmpcr, oPlanar);
                            // A reference with no expanded instance is left out of the list, so it
                            // is later written as an empty string.
                            if (fceArr.length == 0) {
                                //该columnRow如果没有单元格对应，说明不需要循环写
                                continue;
                            }
                            crFceArrMap.put(tmpcr, fceArr);
                        }
                        //记列位置并把对应的变化格数组加进去
                        columnRowList.add(tmpcr);
                        idxList.add(uii);
                        fceArrList.add(fceArr);

                        //此处length表示fceArr数组的长度
                        if (ssColumnRow == null) {
                            ssColumnRow = tmpcr;
                            maxLength = fceArr.length;
                        } else if (fceArr.length > maxLength) {
                            ssColumnRow = tmpcr;
                            maxLength = fceArr.length;
                        } else if (fceArr.length == maxLength) {
                            //长度相同时取子格
                            if (isParent(
                                    (RCellElement) oPlanar.get(ssColumnRow.getRow(), ssColumnRow.getColumn()),
                                    (RCellElement) oPlanar.get(tmpcr.getRow(), tmpcr.getColumn()))) {
                                ssColumnRow = tmpcr;
                            }
                        }
                    }
                }

                List newUpdateInsertRowLst = new ArrayList();
                if (ssColumnRow != null) {
                    int idx = columnRowList.indexOf(ssColumnRow);
                    FCellElement[] fceArr = (FCellElement[]) fceArrList.get(idx);
                    UpdateInsertRow inUpdateInsertRow;
                    // Example: A1 expanded to 3 cells and B1 to 1 cell give 3 rows, each reusing
                    // the single B1 value.
                    for (int fi = 0, flen = fceArr.length; fi < flen; fi++) {
                        try {
                            inUpdateInsertRow = (UpdateInsertRow) updateInsertRow.clone();
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                            continue;
                        }
                        FCellElement ssfce = fceArr[fi];
                        CellElement ce1 = ssfce.ce;
                        // The value is read from the sheet at the instance's position, and a
                        // formula contributes its computed result.
                        Object obj = oWorkSheet.getCellValue(ce1.getColumn(), ce1.getRow());//target
                        if (obj instanceof Formula) {
                            obj = ((Formula) obj).getResult();
                        }
                        inUpdateInsertRow.setColumnValue(idxList.get(idx), obj);
                        // Ancestors are filled before the general loop; once a slot holds a value
                        // it is no longer a ColumnRow and the loop leaves it alone.
                        setUIRParentValue(inUpdateInsertRow, ssfce, columnRowList, idxList);

                        for (int ii = 0, ilen = inUpdateInsertRow.getColumnNameValueCount(); ii < ilen; ii++) {
                            Object iValue = inUpdateInsertRow.getColumnValue(ii);
                            if (iValue instanceof ColumnRow) {
                                int iidx = columnRowList.indexOf(iValue);
                                if (iidx > -1) {
                                    FCellElement[] ifceArr = (FCellElement[]) fceArrList.get(iidx);
                                    //变化格不够时取第一个
                                    CellElement tce = ifceArr.length > fi ? ifceArr[fi].ce : ifceArr[0].ce;
                                    Object iobj = oWorkSheet.getCellValue(tce.getColumn(), tce.getRow());
                                    if (iobj instanceof Formula) {
                                        iobj = ((Formula) iobj).getResult();
                                    }
                                    inUpdateInsertRow.setColumnValue(ii, iobj);
                                } else {
                                    // References not found in the sheet's expansion are written as
                                    // an empty string.
                                    inUpdateInsertRow.setColumnValue(ii, "");
                                }
                            } else if (iValue instanceof Value) {
                                inUpdateInsertRow.setColumnValue(ii, ((Value) iValue).getValue(null));
                            } else if (iValue instanceof Parameter) {
                                inUpdateInsertRow.setColumnValue(ii, ((Parameter) iValue).getValue());
                            }
                        }
                        newUpdateInsertRowLst.add(inUpdateInsertRow);
                    }
                } else {
                    //此时,ColumnRowList里面已经不可能有ColumnRow了.
                    UpdateInsertRow inUpdateInsertRow;
                    try {
                        inUpdateInsertRow = (UpdateInsertRow) updateInsertRow.clone();
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                        continue;
                    }
                    for (int ii = 0, ilen = inUpdateInsertRow.getColumnNameValueCount(); ii < ilen; ii++) {
                        Object iValue = inUpdateInsertRow.getColumnValue(ii);
                        if (iValue instanceof ColumnRow) {
                            inUpdateInsertRow.setColumnValue(ii, "");
                        } else if (iValue instanceof Value) {
                            inUpdateInsertRow.setColumnValue(ii, ((Value) iValue).getValue(null));
                        } else if (iValue instanceof Parameter) {
                            inUpdateInsertRow.setColumnValue(ii, ((Parameter) iValue).getValue());
                        }
                    }
                    newUpdateInsertRowLst.add(inUpdateInsertRow);
                }

                //以newUpdateInsertRowLst来循环添加表数据
                for (int ni = 0, nlen = newUpdateInsertRowLst.size(); ni < nlen; ni++) {
                    // Rows are only queued here; nothing is written until commit below.
                    tableData.addUpdateInsertRow((UpdateInsertRow) newUpdateInsertRowLst.get(ni));
                }
            }
        }
        // Commit runs only when every setting was processed without an exception.
        Iterator keySetIterator = tableDataMap.keySet().iterator();//将所有tabledata提交
        while (keySetIterator.hasNext()) {
            String dsTableName = (String) keySetIterator.next();
            TableData tableData = (TableData) tableDataMap.get(dsTableName);
            tableData.commit();    //提交
        }
        } finally {
            // Release runs whether or not commit succeeded.
            Iterator releaseIterator = tableDataMap.values().iterator();
            while (releaseIterator.hasNext()) {
                ((TableData) releaseIterator.next()).release();
            }
        }
        return true;
    }

    /**
     * True when prce is reachable from srce by any chain of left and up parents; a null srce ends
     * a branch with false.
     */
    private boolean isParent(RCellElement prce, RCellElement srce) {
        if (srce == null) {
            return false;
        }
        if (srce.leftParent == prce) {
            return true;
        }
        if (srce.upParent == prce) {
            return true;
        }
        if (isParent(prce, srce.leftParent)) {
            return true;
        }
        if (isParent(prce, srce.upParent)) {
            return true;
        }
        return false;
    }

    /**
     * Walks left then up ancestors recursively and, for each one whose template position is a
     * referenced cell of the row, stores that ancestor's current value, using the formula result
     * for formulas.
     */
    private void setUIRParentValue(UpdateInsertRow uir, FCellElement fce, List crListInUIR, IntList idxInUIRLst) {
        if (fce == null) {
            return;
        }
        FCellElement leftP = (FCellElement) fce.nce.left;
        if (leftP != null) {
            // Ancestors are matched by template position, since that is how the row's references
            // are listed.
            ColumnRow oColumnRow = new ColumnRow(leftP.nce.rce.ce.getColumn(), leftP.nce.rce.ce.getRow());
            int idx = crListInUIR.indexOf(oColumnRow);
            if (idx > -1) {
                Object obj = oWorkSheet.getCellValue(leftP.ce.getColumn(), leftP.ce.getRow());//targetCell
                if (obj instanceof Formula) {
                    obj = ((Formula) obj).getResult();
                }
                uir.setColumnValue(idxInUIRLst.get(idx), obj);
            }
        }
        setUIRParentValue(uir, leftP, crListInUIR, idxInUIRLst);
        FCellElement upP = (FCellElement) fce.nce.up;
        if (upP != null) {
            ColumnRow oColumnRow = new ColumnRow(upP.nce.rce.ce.getColumn(), upP.nce.rce.ce.getRow());
            int idx = crListInUIR.indexOf(oColumnRow);
            if (idx > -1) {
                Object obj = oWorkSheet.getCellValue(upP.ce.getColumn(), upP.ce.getRow());//targetCell
                if (obj instanceof Formula) {
                    obj = ((Formula) obj).getResult();
                }
                uir.setColumnValue(idxInUIRLst.get(idx), obj);
            }
        }
        setUIRParentValue(uir, upP, crListInUIR, idxInUIRLst);
    }

    // DataOperator's Methods...

    /**
     * 直接通过列行位置添加单元格元素．
     *
     * @param cellElement 单元格元素
     */
    public void addCellElement(CellElement cellElement) {
        // Defaults to overwriting an existing cell at that position.
        addCellElement(cellElement, true);
    }

    /**
     * 直接通过列行位置添加单元格．
     *
     * @param cellElement 单元格元素
     * @param isOveride   是否覆盖已经存在的对象
     */
    public void addCellElement(CellElement cellElement, boolean isOveride) {
        // Both the sheet and ePlanar are updated so a later rebuildOWorkSheet keeps this cell.
        oWorkSheet.addCellElement(cellElement, isOveride);
        //写入后的planar对象
        ePlanar.set(cellElement.getRow(), cellElement.getColumn(), cellElement, isOveride);
    }

    /**
     * 清除所有的单元格.
     */
    public void removeAllCellElements() {
        oWorkSheet.removeAllCellElements();
        ePlanar.clear();
    }

    /**
     * 设置单元格值．
     *
     * @param column   列号
     * @param row      行号
     * @param newValue 需要设置的值
     */
    public void setCellValue(int column, int row, Object newValue) {
        // When ePlanar holds an expanded cell there, its cell's value is changed; otherwise the
        // raw value is stored in the grid.
        oWorkSheet.setCellValue(column, row, newValue);
        if (ePlanar.get(row, column) instanceof FCellElement) {
            ((FCellElement) ePlanar.get(row, column)).ce.setValue(newValue);
        } else {
            ePlanar.set(row, column, newValue);
        }
    }

    public void readXML(Element element) {
        // The methods from here on act on oWorkSheet alone and leave ePlanar as it is.
        oWorkSheet.readXML(element);
    }

    public void writeXML(PrintWriter writer) {
        oWorkSheet.writeXML(writer);
    }

    public Report execute() {
        return oWorkSheet.execute();
    }

    public Iterator generateReportPageIterator() {
        return oWorkSheet.generateReportPageIterator();
    }

    /**
     * 取得单元格对象
     *
     * @param index 单元格在maps的标记
     * @return 单元格
     */
    public CellElement getCellElement(int index) {
        return oWorkSheet.getCellElement(index);
    }

    /**
     * 取得单元格指定行列的单元格．
     *
     * @param column 列号
     * @param row    行号
     * @return 指定位置的单元格
     */
    public CellElement getCellElement(int column, int row) {
        return oWorkSheet.getCellElement(column, row);
    }

    /**
     * 取得单元格对象
     *
     * @param name 单元格名字
     * @return 单元格
     */
    public CellElement getCellElement(String name) {
        return oWorkSheet.getCellElement(name);
    }

    /**
     * 取得单元格的个数
     *
     * @return 单元格个数
     */
    public int getCellElementCount() {
        return oWorkSheet.getCellElementCount();
    }

    /**
     * 取得指定行列的单元格的原值(不计算)．
     *
     * @param column 列号
     * @param row    行号
     * @return 单元格的值
     */
    public Object getCellValue(int column, int row) {
        return oWorkSheet.getCellValue(column, row);
    }

    /**
     * 取得单元格参数
     *
     * @return 并不克隆数组
     * @throws Exception 发生错误
     */
    public Parameter[] getParameters() throws Exception {
        return oWorkSheet.getParameters();
    }

    /**
     * 移除某个单元格对象
     *
     * @param cellElement 单元格元素
     * @return 移除是否成功
     */
    public boolean removeCellElement(CellElement cellElement) {
        return oWorkSheet.removeCellElement(cellElement);
    }

    /**
     * 移除某个标识处的单元格对象．
     *
     * @param index 单元格对象的标识
     * @return 移除后数据
     */
    public CellElement removeCellElement(int index) {
        return oWorkSheet.removeCellElement(index);
    }

    /**
     * 移除某个标识处的单元格对象．
     *
     * @param column 列号
     * @param row    行号
     * @return 移除后数据
     */
    public CellElement removeCellElement(int column, int row) {
        return oWorkSheet.removeCellElement(column, row);
    }

    /**
     * 重新计算所有的单元格，以便运用新的参数．
     */
    public void recalculate() {
        oWorkSheet.recalculate();
    }


    /**
     * 计算最后一个列.
     *
     * @return 最后一列的列号
     */
    public int getLastColumn() {
        // Adding 1 turns the last index into a column count, so it can be compared with the float
        // elements' far edge.
        int cellLastColumn = super.getLastColumn() + 1;

        int floatElementCount = getFloatElementCount();
        int floatLastColumn = -1;
        FloatElement floatElement;
        Point2D[] lastRowColPointArray;
        for (int i = floatElementCount - 1; i >= 0; i--) {
            floatElement = getFloatElement(i);
            lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
            // Point X holds the column just past the float element, so the final minus 1 gives an
            // index; example: cells end at index 4 (count 5) and a float reaches 7, giving 6.
            floatLastColumn = Math.max(floatLastColumn, (int) ((Point) lastRowColPointArray[0]).getX());
        }
        return Math.max(cellLastColumn, floatLastColumn) - 1;
    }

    /**
     * 计算最后一行.
     *
     * @return 最后一行的行号
     */
    public int getLastRow() {
        // Same scheme as getLastColumn, using the point's Y for rows; with no float elements the
        // value stays -1 and the cell rows decide.
        int cellLastRow = super.getLastRow() + 1;
        int floatElementCount = this.getFloatElementCount();
        int floatLastRow = -1;
        Point2D[] lastRowColPointArray;
        FloatElement floatElement;

        for (int i = floatElementCount - 1; i >= 0; i--) {
            floatElement = this.getFloatElement(i);
            lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
            floatLastRow = Math.max(floatLastRow, (int) ((Point) lastRowColPointArray[0]).getY());
        }

        return Math.max(cellLastRow, floatLastRow) - 1;
    }
}
