/*
 * Static helpers for a report grid editor. They turn row heights and column widths into screen
 * rectangles, hit-test mouse points against cells and float elements, move and copy cell
 * selections, and draw lines for forced page breaks. The nested IntelliElements fills a
 * dragged-out selection. Most methods read the same shared state from a ReportPane: its Report,
 * the grid's scroll values and extents, the frozen row and column counts, the scale and the
 * current CellSelection. Layout code measures positions with DynamicValueList range values,
 * subtracts the span scrolled past the frozen area, and applies the scale last.
 * intelliElementsItorating builds an IntelliElements, whose doIntelliAction derives the drag
 * direction before it writes any cell and then installs the drag selection on the pane.
 */
package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.data.TableData;
import com.fr.design.core.DesignerContext;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一些工具函数
 */
public class GridUtils {

    /**
     * Sentinel stored in a rectangle's x to mark an entry that holds no visible piece.
     * caculateElementBounds5 resets entries to it, and its scaling pass skips them.
     * caculateElementBounds uses it as width and height for a cell it drops.
     */
    public static double InValidDouble = -1.0001;

    /**
     * Drag states for a cell-selection drag: none, moving the selection, or pulling its
     * bottom-right corner.
     */
    public static int DRAG_NONE = 0;

    public static int DRAG_CELLSELECTION = 1;

    public static int Drag_CellSelection_BottomRight_Corner = 2;

    /**
     * A second family of drag codes for header drags: resizing a column or row, or selecting whole
     * columns or rows. Its values 1 and 2 repeat those of DRAG_CELLSELECTION and
     * Drag_CellSelection_BottomRight_Corner, so a code only has meaning within the family it was
     * set from.
     */
    public static int DRAG_WIDTH = 1;

    public static int DRAG_SELECT_COLUMNS = 2;

    public static int DRAG_HEIGHT = 3;

    public static int DRAG_SELECT_ROWS = 4;


    /**
     * 根据当前gridPane的相关滚动条信息来判断是否需要分栏
     * @param tmpRectangle2Ds Rectangle2D.Double数组，存放需要绘制的单元格
     * @param columnWidthList 列宽List
     * @param rowHeightList 行高List
     * @param gridWidth 表格宽度
     * @param gridHeight 表格高度
     * @param horizentalScrollValue
     * @param verticalScrollValue 垂直滚动轴的值
     * @param horizentalEndScrollValue
     * @param verticalEndScrollValue 垂直终止滚动轴的值
     * @param column  当前列
     * @param row 当前行
     * @param columnSpan 列跨
     * @param rowSpan 行跨
     * @param frozenColumn 当前分栏的列
     * @param frozenRow 当前分栏的行
     * @param scale
     */
    public static void caculateElementBounds5(Rectangle2D.Double[] tmpRectangle2Ds, DynamicValueList columnWidthList,
                                                    DynamicValueList rowHeightList,
                                                    double gridWidth, double gridHeight,
                                                    int horizentalScrollValue, int verticalScrollValue,
                                                    int horizentalEndScrollValue, int verticalEndScrollValue,
                                                    int column, int row, int columnSpan, int rowSpan,
                                                    int frozenColumn, int frozenRow,
                                                    double scale) {
        // With frozen rows or columns the grid is cut into up to four panes: the corner above-left
        // of both freeze lines, the left strip below the frozen rows that scrolls only vertically,
        // the top strip right of the frozen columns that scrolls only horizontally, and the main
        // pane that scrolls both ways. Entries are written in pairs: the cell rectangle at an even
        // index, then the clip rectangle of its pane. A cell lying wholly in the corner gets only
        // entry 0. A cell crossing both freeze lines fills eight entries.
        if (frozenRow > 0 || frozenColumn > 0) {
            // Every entry starts invalid so the caller can tell which pieces this call produced.
            // Entries a branch does not write keep the sentinel and are skipped when scaling.
            for (int i = 0; i < tmpRectangle2Ds.length; i++) {
                tmpRectangle2Ds[i].x = InValidDouble;
            }
            // The cell starts inside the frozen columns; the next test asks whether it also ends
            // there.
            if (column < frozenColumn) {
                // The whole span stays left of the column freeze line, so only the row position
                // decides how many pieces are drawn.
                if (column + columnSpan <= frozenColumn) {
                    if (row < frozenRow) {
                        // Fully inside the corner pane: the position is measured from the grid
                        // origin with no scroll offset, and no clip entry is written.
                        if (row + rowSpan <= frozenRow) {
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);
                        } else {
                            // The cell starts in the frozen rows but reaches below them, so it is
                            // drawn twice. One copy is unscrolled and clipped to the corner; the
                            // other is shifted by the vertical scroll and clipped to the left
                            // strip.
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            // Clip of the corner pane: from the origin, frozen-columns wide and
                            // frozen-rows tall.
                            tmpRectangle2Ds[1].x = 0;
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            // The scrolled copy moves up by the height of the rows scrolled past
                            // the freeze line. E.g. frozenRow 2 and verticalScrollValue 3 subtract
                            // the range value from 2 to 5; with rows 20 high, a cell at y 20 lands
                            // at y -40, and only its part below the frozen rows shows through the
                            // clip.
                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                                    - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            // Clip of the left strip: frozen-columns wide, from the bottom of the
                            // frozen rows down to gridHeight.
                            tmpRectangle2Ds[3].x = 0;
                            tmpRectangle2Ds[3].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                        }
                    } else if (row < frozenRow + verticalEndScrollValue && row + rowSpan > frozenRow + verticalScrollValue) {
                        // Reached when the cell starts at or below the frozen rows and overlaps
                        // the visible rows: it starts before frozenRow + verticalEndScrollValue
                        // and ends after frozenRow + verticalScrollValue. A cell failing that test
                        // leaves every entry invalid. Only the vertically scrolled copy is needed,
                        // clipped to the left strip.
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, verticalScrollValue + frozenRow);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = 0;
                        tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[1].y;
                    }

                } else {
                    // The cell starts left of the column freeze line and ends right of it. Its
                    // part in the top strip or main pane is therefore also drawn shifted by the
                    // horizontal scroll.
                    if (row < frozenRow) {
                        if (row + rowSpan <= frozenRow) {
                            // The rows stay inside the frozen rows. One unscrolled copy is clipped
                            // to the corner, and one copy moved left by the scrolled columns is
                            // clipped to the top strip.
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            tmpRectangle2Ds[1].x = 0;
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            // Moves left by the width of the columns scrolled past the freeze
                            // line, the same way the vertical branches subtract scrolled row
                            // heights.
                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column) -
                                    columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            // Clip of the top strip: from the column freeze line to gridWidth,
                            // frozen-rows tall.
                            tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                            tmpRectangle2Ds[3].y = 0;
                            tmpRectangle2Ds[3].height = rowHeightList.getRangeValue(0, frozenRow);

                        } else {
                            // The cell crosses both freeze lines, so four copies are written:
                            // unscrolled in the corner (0,1), shifted vertically in the left strip
                            // (2,3), shifted horizontally in the top strip (4,5), and shifted both
                            // ways in the main pane (6,7).
                            tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            tmpRectangle2Ds[1].x = 0;
                            tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[1].y = 0;
                            tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column);
                            tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row) -
                                    rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                            tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            tmpRectangle2Ds[3].x = 0;
                            tmpRectangle2Ds[3].width = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;

                            tmpRectangle2Ds[4].x = columnWidthList.getRangeValue(0, column)
                                    - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                            tmpRectangle2Ds[4].width = columnWidthList.getRangeValue(column, column + columnSpan);

                            tmpRectangle2Ds[4].y = rowHeightList.getRangeValue(0, row);
                            tmpRectangle2Ds[4].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            tmpRectangle2Ds[5].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[5].width = gridWidth - tmpRectangle2Ds[5].x;
                            tmpRectangle2Ds[5].y = 0;
                            tmpRectangle2Ds[5].height = rowHeightList.getRangeValue(0, frozenRow);

                            tmpRectangle2Ds[6].x = columnWidthList.getRangeValue(0, column)
                                    - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                            tmpRectangle2Ds[6].width = columnWidthList.getRangeValue(column, column + columnSpan);
                            tmpRectangle2Ds[6].y = rowHeightList.getRangeValue(0, row)
                                    - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                            tmpRectangle2Ds[6].height = rowHeightList.getRangeValue(row, row + rowSpan);

                            // Clip of the main pane, from both freeze lines to the grid's far
                            // edges. Its height reuses entry 3's y, which was set a few lines
                            // earlier to the same frozen row height as entry 7's y.
                            tmpRectangle2Ds[7].x = columnWidthList.getRangeValue(0, frozenColumn);
                            tmpRectangle2Ds[7].width = gridWidth - tmpRectangle2Ds[7].x;
                            tmpRectangle2Ds[7].y = rowHeightList.getRangeValue(0, frozenRow);
                            tmpRectangle2Ds[7].height = gridHeight - tmpRectangle2Ds[3].y;
                        }

                    } else if (row < frozenRow + verticalEndScrollValue && row + rowSpan > frozenRow + verticalScrollValue) {
                        // The cell crosses the column freeze line but starts below the frozen rows
                        // and overlaps the visible rows, so both copies carry the vertical shift.
                        // One sits in the left strip (0,1), and one, also shifted horizontally,
                        // sits in the main pane (2,3).
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column);
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = 0;
                        tmpRectangle2Ds[1].width = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[1].y;

                        tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                        tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row)
                                - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                        tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                    }

                }
            } else if (column <= frozenColumn + horizentalEndScrollValue && column + columnSpan > frozenColumn + horizentalScrollValue) {
                // The cell starts right of the frozen columns. It is kept only if it starts at or
                // before frozenColumn + horizentalEndScrollValue and ends after frozenColumn +
                // horizentalScrollValue; otherwise all entries stay invalid.
                if (row < frozenRow) {
                    if (row + rowSpan <= frozenRow) {
                        // The rows are inside the frozen rows: a single copy moved left by the
                        // scrolled columns, clipped to the top strip.
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[1].x;
                        tmpRectangle2Ds[1].y = 0;
                        tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                    } else {
                        // The rows cross the row freeze line: one horizontally shifted copy in the
                        // top strip and one copy shifted both ways in the main pane.
                        tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                        tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row);
                        tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[1].x;
                        tmpRectangle2Ds[1].y = 0;
                        tmpRectangle2Ds[1].height = rowHeightList.getRangeValue(0, frozenRow);

                        tmpRectangle2Ds[2].x = columnWidthList.getRangeValue(0, column)
                                - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                        tmpRectangle2Ds[2].width = columnWidthList.getRangeValue(column, column + columnSpan);

                        tmpRectangle2Ds[2].y = rowHeightList.getRangeValue(0, row) -
                                rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                        tmpRectangle2Ds[2].height = rowHeightList.getRangeValue(row, row + rowSpan);

                        tmpRectangle2Ds[3].x = columnWidthList.getRangeValue(0, frozenColumn);
                        tmpRectangle2Ds[3].width = gridWidth - tmpRectangle2Ds[3].x;
                        tmpRectangle2Ds[3].y = rowHeightList.getRangeValue(0, frozenRow);
                        tmpRectangle2Ds[3].height = gridHeight - tmpRectangle2Ds[3].y;
                    }

                } else if (row < frozenRow + verticalEndScrollValue && row + rowSpan > frozenRow + verticalScrollValue) {
                    // The cell lies wholly in the main pane: one copy shifted both ways, clipped
                    // to the main pane.
                    tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(0, column)
                            - columnWidthList.getRangeValue(frozenColumn, frozenColumn + horizentalScrollValue);
                    tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);

                    tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(0, row)
                            - rowHeightList.getRangeValue(frozenRow, frozenRow + verticalScrollValue);
                    tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);

                    tmpRectangle2Ds[1].x = columnWidthList.getRangeValue(0, frozenColumn);
                    tmpRectangle2Ds[1].width = gridWidth - tmpRectangle2Ds[1].x;
                    tmpRectangle2Ds[1].y = rowHeightList.getRangeValue(0, frozenRow);
                    tmpRectangle2Ds[1].height = gridHeight - tmpRectangle2Ds[1].y;
                }
            }

        } else {
            // Without freezing only entry 0 is filled, with no clip. Entries 0 and 1 are reset to
            // the sentinel first, so an off-screen cell leaves both marked unused.
            tmpRectangle2Ds[0].x = InValidDouble;
            tmpRectangle2Ds[1].x = InValidDouble;

            // Visible when the cell's start column and row are at or before the last visible ones
            // and its span reaches past the first visible ones. E.g. horizentalScrollValue 3 with
            // horizentalEndScrollValue 10 keeps a cell at column 2 spanning 2 columns, since 2 + 2
            // > 3.
            if (column <= horizentalEndScrollValue && row <= verticalEndScrollValue
                    && column + columnSpan > horizentalScrollValue && row + rowSpan > verticalScrollValue) {
                // Position is measured from the first visible column and row. E.g. with
                // horizentalScrollValue 3, a cell at column 5 gets the range value from 3 to 5,
                // covering columns 3 and 4.
                tmpRectangle2Ds[0].x = columnWidthList.getRangeValue(horizentalScrollValue, column);
                tmpRectangle2Ds[0].y = rowHeightList.getRangeValue(verticalScrollValue, row);
                tmpRectangle2Ds[0].width = columnWidthList.getRangeValue(column, column + columnSpan);
                tmpRectangle2Ds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);
            }
        }

        // Scaling comes last so all the range arithmetic above stays in unscaled units. Sentinel
        // entries are skipped so their x still equals InValidDouble. E.g. scale 1.5 turns a width
        // of 40 into 60.
        if (scale != 1) {
            for (int i = 0; i < tmpRectangle2Ds.length; i++) {
                if (tmpRectangle2Ds[i].x != InValidDouble) {
                    tmpRectangle2Ds[i].x *= scale;
                    tmpRectangle2Ds[i].y *= scale;
                    tmpRectangle2Ds[i].width *= scale;
                    tmpRectangle2Ds[i].height *= scale;
                }
            }
        }
    }


    /**
     * 不带分栏信息的
     * @param bounds
     * @param rowHeightList
     * @param columnWidthList
     * @param verticalScrollValue
     * @param horizentalScrollValue
     * @param horizentalEndScrollValue
     * @param verticalEndScrollValue
     * @param row
     * @param column
     * @param rowSpan
     * @param columnSpan
     * @param isRemoveInVisibleCell
     * @param scale
     */
    public static void caculateElementBounds(Rectangle2D bounds,
                                               DynamicValueList rowHeightList,
                                               DynamicValueList columnWidthList,
                                               int verticalScrollValue,
                                               int horizentalScrollValue,
                                               int verticalEndScrollValue,
                                               int horizentalEndScrollValue,
                                               int row, int column,
                                               int rowSpan, int columnSpan,
                                               boolean isRemoveInVisibleCell,
                                               double scale) {

        // A cell whose start column lies beyond the last visible column is dropped only when
        // isRemoveInVisibleCell is set. A dropped cell gets origin -1,-1 and the sentinel as width
        // and height. Only the far side is tested, so cells before the first visible column still
        // get bounds.
        if (column > horizentalEndScrollValue && isRemoveInVisibleCell) {
            bounds.setRect(-1, -1, InValidDouble, InValidDouble);
            return;
        }
        // x is measured from the first visible column, with no frozen-pane adjustment.
        double x = columnWidthList.getRangeValue(horizentalScrollValue, column);
        double width = columnWidthList.getRangeValue(column, column + columnSpan);
        // The row test works independently of the column test; either one alone drops the cell
        // with the same marker.
        if (row > verticalEndScrollValue && isRemoveInVisibleCell) {
            bounds.setRect(-1, -1, InValidDouble, InValidDouble);
            return;
        }
        double y = rowHeightList.getRangeValue(verticalScrollValue, row);
        double height = rowHeightList.getRangeValue(row, row + rowSpan);

        //得出在屏幕上的相对位置
        bounds.setRect(x * scale, y * scale, width * scale, height * scale);
    }


    /**
     * 冻结后的单元格位置需要重新计算
     * @param bouns
     * @param rowHeightList
     * @param columnWidthList
     * @param verticalEndScrollValue
     * @param horizentalEndScrollValue
     * @param frozenRow
     * @param frozenColumn
     * @param tmpCellElement
     * @param tmpCellElemntBounds
     */
    public static void ajustFrozenCellElementPaint(Rectangle2D bouns, DynamicValueList rowHeightList,
                                                    DynamicValueList columnWidthList,
                                                    int verticalEndScrollValue, int horizentalEndScrollValue,
                                                    int frozenRow, int frozenColumn,
                                                    CellElement tmpCellElement,
                                                    Rectangle2D tmpCellElemntBounds) {
        // bouns is narrowed against the column freeze line at newWidth, the summed frozen widths.
        // A frozen-column cell has its width capped so it ends at the line: e.g. newWidth 100,
        // cell x 70 and width 50 give width 30. Any other cell has its x raised to at least
        // newWidth minus the cell's x, so the part hidden under the frozen columns is skipped.
        if (frozenColumn > 0) {
            double newWidth = columnWidthList.getRangeValue(0, frozenColumn);
            if (tmpCellElement.getColumn() < frozenColumn) {
                bouns.setRect(bouns.getX(), bouns.getY(),
                        Math.min(tmpCellElemntBounds.getWidth(), newWidth - tmpCellElemntBounds.getX()),
                        bouns.getHeight());
            } else {
                bouns.setRect(Math.max(newWidth - tmpCellElemntBounds.getX(), bouns.getX()),
                        bouns.getY(), bouns.getWidth(), bouns.getHeight());
            }
        }

        // Rows follow the same rule against the summed frozen heights. Here the cap compares
        // against bouns' current height rather than the cell's own height.
        if (frozenRow > 0) {
            double newHeight = rowHeightList.getRangeValue(0, frozenRow);
            if (tmpCellElement.getRow() < frozenRow) {
                bouns.setRect(bouns.getX(), bouns.getY(), bouns.getWidth(),
                        Math.min(bouns.getHeight(), newHeight - tmpCellElemntBounds.getY()));
            } else {
                bouns.setRect(bouns.getX(),
                        Math.max(newHeight - tmpCellElemntBounds.getY(), bouns.getY()),
                        bouns.getWidth(), bouns.getHeight());
            }
        }
    }

    /**
     * 获取光标指向的第一个浮动元素所具有的光标样式
     * 这里有两个结果，一个是光标指向的浮动元素，一个是它需要的光标。
     * @param reportPane 报表面板
     * @param evtX 光标的横坐标
     * @param evtY 光标的纵坐标
     * @return 浮动元素与光标组成的数组
     */
    public static Object[] getAboveFloatElementCursor(ReportPane reportPane, double evtX, double evtY) {
        // Returns a two-element array holding the float element and its cursor, or null when the
        // point is over no float element. Elements are checked in index order, and a later body
        // hit overwrites an earlier one, so for moving the last listed element containing the
        // point wins. A resize handle of the selected element returns at once.
        Cursor cursor = null;
        FloatElement tmpFloatElement = null;
        Object[] returnObjects = null;

        Report report = reportPane.getReport();
        int floatElementSize = report.getFloatElementCount();
        for (int i = 0; i < floatElementSize; i++) {
            tmpFloatElement = report.getFloatElement(i);
            // Locations use the grid's scroll values; no scale factor enters these coordinates.
            double floatArray[] = caculateFloatElementLocations(tmpFloatElement,
                    ReportHelper.getColumnWidthList(report), ReportHelper.getRowHeightList(report),
                    reportPane.getGrid().getVerticalValue(), reportPane.getGrid().getHorizontalValue());

            final double floatX1 = floatArray[0];
            final double floatY1 = floatArray[1];
            final double floatX2 = floatArray[2];
            final double floatY2 = floatArray[3];
            Rectangle2D floatElementRect = new Rectangle2D.Double(floatArray[0], floatArray[1],
                    tmpFloatElement.getSize().getWidth(), tmpFloatElement.getSize().getHeight());
            // Only the selected element has resize handles: eight 6 by 6 squares centred on its
            // corners and edge midpoints, listed clockwise from the top-left corner.
            if (tmpFloatElement == reportPane.getSelectedFloatElement()) {
                // 选中的浮动元素四角与四边中点上的调整区域
                Rectangle2D[] cornerRect = {
                        new Rectangle2D.Double(floatX1 - 3, floatY1 - 3, 6, 6),
                        new Rectangle2D.Double((floatX1 + floatX2) / 2 - 3, floatY1 - 3, 6, 6),
                        new Rectangle2D.Double(floatX2 - 3, floatY1 - 3, 6, 6),
                        new Rectangle2D.Double(floatX2 - 3, (floatY1 + floatY2) / 2 - 3, 6, 6),
                        new Rectangle2D.Double(floatX2 - 3, floatY2 - 3, 6, 6),
                        new Rectangle2D.Double((floatX1 + floatX2) / 2 - 3, floatY2 - 3, 6, 6),
                        new Rectangle2D.Double(floatX1 - 3, floatY2 - 3, 6, 6),
                        new Rectangle2D.Double(floatX1 - 3, (floatY1 + floatY2) / 2 - 3, 6, 6)
                };
                // Each cursor type sits at the same index as its handle, so the match in the loop
                // below picks the resize direction. E.g. index 3 is the right edge midpoint with
                // the east cursor.
                int[] cursorType = new int[]{
                        Cursor.NW_RESIZE_CURSOR,
                        Cursor.N_RESIZE_CURSOR,
                        Cursor.NE_RESIZE_CURSOR,
                        Cursor.E_RESIZE_CURSOR,
                        Cursor.SE_RESIZE_CURSOR,
                        Cursor.S_RESIZE_CURSOR,
                        Cursor.SW_RESIZE_CURSOR,
                        Cursor.W_RESIZE_CURSOR
                };
                // The first handle containing the point wins. Handles stick 3 units out past the
                // element, so a point just outside the body can still start a resize.
                for (int c = 0; c < cornerRect.length; c++) {
                    if (cornerRect[c].contains(evtX, evtY)) {
                        cursor = new Cursor(cursorType[c]);
                        break;
                    }
                }

                // A body hit that is not on a handle only records a move result and keeps
                // scanning, so a later element covering the point can replace it.
                if (floatElementRect.contains(evtX, evtY) && cursor == null) {
                    returnObjects = new Object[]{
                            tmpFloatElement, new Cursor(Cursor.MOVE_CURSOR)
                    };
                }

                if (cursor != null) {
                    return new Object[]{tmpFloatElement, cursor};
                }
            } else {
                // Unselected elements offer only the move cursor.
                if (floatElementRect.contains(evtX, evtY)) {
                    returnObjects = new Object[]{
                            tmpFloatElement, new Cursor(Cursor.MOVE_CURSOR)
                    };
                }
            }
        }
        return returnObjects;
    }

    /**
     * 计算浮动元素的起点和终点位置
     * @param floatElement 浮动元素
     * @param columnWidthList 列宽List
     * @param rowHeightList 行高List
     * @param verticalValue 垂直滚动轴的值
     * @param horizentalValue 横向滚动轴的值
     * @return x1, y1, x2, y2形成的结果数组 x1, y1 是起点 x2, y2是终点
     */
    public static double[] caculateFloatElementLocations(FloatElement floatElement, DynamicValueList columnWidthList,
                                                          DynamicValueList rowHeightList, int verticalValue, int horizentalValue) {
        // The start is the width of the columns from the first visible one up to the anchor
        // column, plus the element's left distance. E.g. horizentalValue 2, anchor column 4,
        // columns 2 and 3 summing to 160 and left distance 15 give x 175; a width of 100 then
        // gives x2 275.
        final double floatX = columnWidthList.getRangeValue(horizentalValue, floatElement.getColumn()) + floatElement.getLeftDistance();
        final double floatY = rowHeightList.getRangeValue(verticalValue, floatElement.getRow()) + floatElement.getTopDistance();
        final double floatX2 = floatX + floatElement.getSize().getWidth();
        final double floatY2 = floatY + floatElement.getSize().getHeight();
        return new double[]{floatX, floatY, floatX2, floatY2};
    }

    /**
     * 得到事件的列行组合
     * @param evtX double
     * @param evtY double
     * @return ColumnRow
     */
    public static ColumnRow getEventColumnRow(ReportPane reportPane, double evtX, double evtY) {
        // Walks column widths and row heights, scaled by the pane scale, until the running edge
        // passes the point. Frozen columns and rows are always counted first from index 0;
        // counting then resumes at the first scrolled column or row after them.
        Report report = reportPane.getReport();
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);

        int selectedCellColumn = 0;
        double tmpIntCol = 0;

        int verticalValue = reportPane.getGrid().getVerticalValue();
        int horizentalValue = reportPane.getGrid().getHorizontalValue();

        // A negative x with no frozen columns lies left of the first visible column, so widths are
        // subtracted walking leftwards. E.g. widths 50, scale 1 and horizentalValue 5: evtX -60
        // subtracts column 5 (-50, not yet below -60), then column 4 (-100), and returns 4. The
        // walk has no lower bound; getAdjustEventColumnRow clamps negative results.
        if (evtX < 0 && reportPane.getFrozenColumn() <= 0) {
            selectedCellColumn = horizentalValue;
            while (true) {
                tmpIntCol -= columnWidthList.get(selectedCellColumn) * reportPane.getScale();
                if (tmpIntCol < evtX) {
                    break;
                }
                selectedCellColumn--;
            }
        } else {

            boolean isInnerFrozen = false;


            // Frozen columns are drawn from the left edge, so they are summed first. When frozen
            // columns exist, a negative x stops at column 0 because the first right edge already
            // exceeds it.
            for (int i = 0; i < reportPane.getFrozenColumn(); i++) {
                tmpIntCol += columnWidthList.get(i) * reportPane.getScale();
                if (tmpIntCol > evtX) {
                    isInnerFrozen = true;
                    selectedCellColumn = i;
                    break;
                }
            }

            if (!isInnerFrozen) {
                // Past the frozen columns the count jumps to the first scrolled column and keeps
                // the running total. E.g. two frozen columns of 40 and horizentalValue 3 start at
                // column 5 with total 80; with column 5 at 60 wide, evtX 100 returns 5.
                selectedCellColumn = horizentalValue + reportPane.getFrozenColumn();
                while (true) {
                    tmpIntCol += columnWidthList.get(selectedCellColumn) * reportPane.getScale();
                    if (tmpIntCol > evtX) {
                        break;
                    }
                    selectedCellColumn++;
                }
            }
        }

        double tmpIntRow = 0;
        int selectedCellRow = 0;

        // Rows are found by the same walks as columns, using verticalValue, the frozen row count
        // and the row heights.
        if (evtY < 0 && reportPane.getFrozenRow() <= 0) {
            selectedCellRow = verticalValue;
            while (true) {
                tmpIntRow -= rowHeightList.get(selectedCellRow) * reportPane.getScale();
                if (tmpIntRow < evtY) {
                    break;
                }
                selectedCellRow--;
            }
        } else {
            boolean isInnerFrozen = false;

            for (int i = 0; i < reportPane.getFrozenRow(); i++) {
                tmpIntRow += rowHeightList.get(i) * reportPane.getScale();
                if (tmpIntRow > evtY) {
                    isInnerFrozen = true;
                    selectedCellRow = i;
                    break;
                }
            }

            if (!isInnerFrozen) {
                selectedCellRow = verticalValue + reportPane.getFrozenRow();
                while (true) {
                    tmpIntRow += (double) rowHeightList.get(selectedCellRow) * reportPane.getScale();
                    if (tmpIntRow > evtY) {
                        break;
                    }
                    selectedCellRow++;
                }
            }
        }
        return new ColumnRow(selectedCellColumn, selectedCellRow);
    }

    /**
     * 这个函数去掉数值为负的情况。因为负的并不会越界，总是越界在第一个或最后一个上面的。
     * @param evtX double
     * @param evtY double
     * @return ColumnRow
     */
    public static ColumnRow getAdjustEventColumnRow(ReportPane reportPane, double evtX, double evtY) {
        // Clamps the raw hit to column and row 0. Unless the pane is endless in that direction, it
        // also clamps to the report's last column and row, so dragging past any edge selects the
        // edge cell.
        ColumnRow selectedCellPoint = getEventColumnRow(reportPane, evtX, evtY);

        selectedCellPoint.setColumn(Math.max(selectedCellPoint.getColumn(), 0));
        selectedCellPoint.setRow(Math.max(selectedCellPoint.getRow(), 0));

        Report report = reportPane.getReport();

        if (!reportPane.isRowEndless() && selectedCellPoint.getRow() > report.getLastRow()) {
            selectedCellPoint.setRow(report.getLastRow());
        }
        if (!reportPane.isColumnEndless() && selectedCellPoint.getColumn() > report.getLastColumn()) {
            selectedCellPoint.setColumn(report.getLastColumn());
        }

        return selectedCellPoint;
    }


    /**
     * 执行选中cellElement
     */
    public static void doSelectCell(ReportPane reportPane, int cellColumn, int cellRow) {
        // Out-of-range targets wrap like keyboard navigation. Past the last column goes to column
        // 0 of the next row; before column 0 goes to the last column of the previous row. Each
        // step applies only when the pane is not endless in that direction. E.g. last column 9 and
        // last row 4: moving to column 10 of row 4 gives column 0, row 5, which then wraps to row
        // 0.
        Report report = reportPane.getReport();

        // fix cellColumn & cellRow
        if (!reportPane.isColumnEndless() && cellColumn > report.getLastColumn()) {
            cellColumn = 0;
            cellRow++;
            if (!reportPane.isRowEndless() && cellRow > report.getLastRow()) {
                cellRow = 0;
            }
        }
        if (!reportPane.isColumnEndless() && cellColumn < 0) {
            cellColumn = report.getLastColumn();
            cellRow--;
            if (!reportPane.isRowEndless() && cellRow < 0) {
                cellRow = report.getLastRow();
            }
        }
        // The row checks run after the column checks and can move the column again. E.g. row 5
        // past last row 4 sends the target to row 0 of the next column.
        if (!reportPane.isRowEndless() && cellRow > report.getLastRow()) {
            cellRow = 0;
            cellColumn++;
            if (!reportPane.isColumnEndless() && cellColumn > report.getLastColumn()) {
                cellColumn = 0;
            }
        }
        if (!reportPane.isRowEndless() && cellRow < 0) {
            cellRow = report.getLastRow();
            cellColumn--;
            if (!reportPane.isColumnEndless() && cellColumn < 0) {
                cellColumn = report.getLastColumn();
            }
        }

        CellSelection selection;
        // The current selection is cloned so it is not changed in place before the pane receives
        // the new one. If cloning fails, the error is logged and the selection stays as it was.
        CellSelection oldCellSelection = reportPane.getCellSelection();
        if (oldCellSelection == null) {
            selection = new CellSelection();
        } else {
            try {
                selection = (CellSelection) oldCellSelection.clone();
            } catch (CloneNotSupportedException exp) {
                FRCoreContext.log(exp);
                return;
            }
        }

        // An empty cell is selectable only when the report itself is editable. The selection and
        // the edit area both become that single cell.
        CellElement cellElement = report.getCellElement(cellColumn, cellRow);
        if (cellElement == null) {
            if (!report.getReportGUIAttr().isEditable()) {
                return;
            }

            selection.setEditColumn(cellColumn);
            selection.setEditRow(cellRow);
            selection.setEditColumnSpan(1);
            selection.setEditRowSpan(1);
            selection.setColumn(cellColumn);
            selection.setRow(cellRow);
            selection.setColumnSpan(1);
            selection.setRowSpan(1);
        } else {
            // Unless the grid allows selecting uneditable cells, the cell's editable state
            // decides. State 0 defers to the report's editable flag, 2 refuses the selection, and
            // any other value allows it. A cell with no GUI attributes uses the default one.
            if (!reportPane.getGrid().isSelectableUneditableCell()) {
                CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
                if (cellGUIAttr == null) {
                    cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
                }
                if (cellGUIAttr.getEditableState() == 0) {
                    if (!report.getReportGUIAttr().isEditable()) {
                        return;
                    }
                } else if (cellGUIAttr.getEditableState() == 2) {
                    return;
                }
            }

            // Both the selection and the edit area take the found element's own column, row and
            // spans, which can differ from the requested coordinates when the element is larger
            // than one cell.
            selection.setEditColumn(cellElement.getColumn());
            selection.setEditRow(cellElement.getRow());
            selection.setEditColumnSpan(cellElement.getColumnSpan());
            selection.setEditRowSpan(cellElement.getRowSpan());
            selection.setColumn(cellElement.getColumn());
            selection.setRow(cellElement.getRow());
            selection.setColumnSpan(cellElement.getColumnSpan());
            selection.setRowSpan(cellElement.getRowSpan());
        }
        // The pane is updated once, after every early return has been passed.
        reportPane.setCellSelection(selection);
     }


    /*
      * generate cellelementscopy based on gridsttatus, for copy, cut..
      */
    public static ElementsCopy caculateElementsCopyFromCellSelection(ReportPane reportPane) {
        // Returns null when nothing is selected.
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return null;
        }

        ElementsCopy cellElementsCopy = new ElementsCopy(cellSelection.getColumnSpan(), cellSelection.getRowSpan());

        // Rectangle is used in cell units here: column and row as x and y, spans as width and
        // height. Containment is therefore tested on the grid, not in pixels.
        Rectangle selectionBounds = new Rectangle(
                cellSelection.getColumn(), cellSelection.getRow(),
                cellSelection.getColumnSpan(), cellSelection.getRowSpan()
        );

        Report report = reportPane.getReport();
        CellElement cellElement;
        CellElement newCellElement;
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = report.getCellElement(i);

            Rectangle tmpCellBound = new Rectangle(
                    cellElement.getColumn(), cellElement.getRow(),
                    cellElement.getColumnSpan(), cellElement.getRowSpan()
            );
            // Only elements lying wholly inside the selection are copied; an element that only
            // overlaps its edge is left out. Every element of the report is scanned, whatever the
            // selection size.
            if (selectionBounds.equals(tmpCellBound) || selectionBounds.contains(tmpCellBound)) {
                try {
                    // An element that cannot be cloned is skipped; the rest of the copy still
                    // builds.
                    newCellElement = (CellElement) cellElement.clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    continue;
                }
                // Positions are stored relative to the selection's top-left cell. E.g. a selection
                // at column 3, row 5 stores an element at column 4, row 7 as column 1, row 2.
                newCellElement.setColumn(newCellElement.getColumn() - cellSelection.getColumn());
                newCellElement.setRow(newCellElement.getRow() - cellSelection.getRow());

                cellElementsCopy.addCellElement(newCellElement);
            } else if (selectionBounds.intersects(tmpCellBound)) {
            }
        }
        return cellElementsCopy;
    }


    /**
     * 根据剪贴板的内容，来复制到列行组合位置的Report中去.
     * @param elementsCopy ElementsCopy
     * @param report Report
     * @param startColumn
     * @param startRow
     * @param column 粘贴区域的起始列
     * @param row 粘贴区域的起始行
     * @param columnSpan 粘贴区域的列跨
     * @param rowSpan 粘贴区域的行跨
     */
    public static void pasteElementsCopyToReport(ElementsCopy elementsCopy, Report report,
                                                  int startColumn, int startRow,
                                                  int column, int row, int columnSpan, int rowSpan) {
        // startColumn and startRow give where relative position 0,0 lands. column, row, columnSpan
        // and rowSpan give a window; shifted elements whose origin falls outside it are dropped.
        // E.g. startColumn 10 with a window of columns 10 and 11 places relative column 1 at 11
        // and drops relative column 2, which would land at 12.
        CellElement cellElement;
        CellElement newCellElement;

        int cellElementCount = elementsCopy.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = elementsCopy.getCellElement(i);
            try {
                // Each paste clones again, so one ElementsCopy can be pasted several times, as
                // doReplication does per tile. The copy's own elements are never the ones added to
                // the report.
                newCellElement = (CellElement) cellElement.clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                continue;
            }
            newCellElement.setColumn(startColumn + newCellElement.getColumn());
            newCellElement.setRow(startRow + newCellElement.getRow());
            if (newCellElement.getColumn() < column + columnSpan && newCellElement.getRow() < row + rowSpan
                    && newCellElement.getColumn() >= column && newCellElement.getRow() >= row) {
                // Only the window test decides; nothing here clears the target area first.
                report.addCellElement(newCellElement);
            }
        }
    }


    /**
     * 将扩展后的CellSelection的内容填充并拷贝到相应的位置去
     */
    public static void intelliElementsItorating(ReportPane reportPane,
                                                 CellSelection oldCellSelection,
                                                 CellSelection dragCellSelection,
                                                 boolean isNeedRepaint,
                                                 boolean isDataChanged) {
        // Always runs the sequencing action with styles copied. The caller's repaint and
        // data-changed values only seed the instance fields.
        IntelliElements intelliElements = new IntelliElements(reportPane,
                                          oldCellSelection, dragCellSelection,
                                          isNeedRepaint, isDataChanged);
        intelliElements.setAction(IntelliElements.ACTION_SEQUENCING);
        intelliElements.setStyleSupported(true);
        intelliElements.doIntelliAction();
    }

    /**
     * 得到ReportPane最后一个显示列行组合
     */
    public static ColumnRow getLastColumnRowOfReportPane(ReportPane reportPane) {
        //end 表示索引号最大的状态
        int end;

        // Computes an exclusive end index in absolute columns. It takes the scroll value plus the
        // visible extent plus one, capped at lastColumn minus frozenColumn unless columns are
        // endless, then adds the frozen count and one more. E.g. horizontalValue 4, extent 10, 2
        // frozen and last column 50 give 15, then 17, then 18. With last column 8 the cap gives 6
        // and the result is 9, which is lastColumn + 1.
        int horizontalValue = reportPane.getGrid().getHorizontalValue();
        int horizontalExtent = reportPane.getGrid().getHorizontalExtent();
        int reportLastColumn = reportPane.getReport().getLastColumn();
        end = horizontalValue + horizontalExtent + 1;
        if (!reportPane.isColumnEndless()) {
            end = Math.min(end, reportLastColumn - reportPane.getFrozenColumn());
        }
        end += reportPane.getFrozenColumn();
        end += 1;

        // Rows use the same formula with verticalValue, the vertical extent, the frozen row count
        // and the report's last row.
        int verticalValue = reportPane.getGrid().getVerticalValue();
        int verticalExtent = reportPane.getGrid().getVerticalExtent();
        int reportLastRow = reportPane.getReport().getLastRow();
        int end2 = verticalValue + verticalExtent + 1;
        if (!reportPane.isRowEndless()) {
            end2 = Math.min(end2, reportLastRow - reportPane.getFrozenRow());
        }
        end2 += reportPane.getFrozenRow();
        end2 += 1;

        return new ColumnRow(end, end2);
    }

    /**
     * 调整最后一个显示列行为report最后一个元素
     */
    public static ColumnRow getAdjustLastColumnRowOfReportPane(ReportPane reportPane) {
        // Raises each end index to at least one past the report's last column or row, so the
        // result covers the whole report even beyond the visible area. E.g. a visible end of 18
        // with last column 50 becomes 51.
        Report report = reportPane.getReport();
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();

        ColumnRow lastColumnRow = getLastColumnRowOfReportPane(reportPane);

        lastColumnRow.setColumn(Math.max(lastColumn + 1, lastColumnRow.getColumn()));
        lastColumnRow.setRow(Math.max(lastRow + 1, lastColumnRow.getRow()));
        return lastColumnRow;
    }

    /**
     * For each cell element flagged to page before or after its columns or rows, adds a
     * full-height vertical or full-width horizontal line to paperMarginLineList, in unscaled grid
     * coordinates. It then removes lines with equal end points. The list belongs to the caller and
     * may already hold lines; an empty report returns before the duplicate pass.
     */
    public static void calculateForcedPagingOfCellElement(List paperMarginLineList, ReportPane reportPane) {
        Report report = reportPane.getReport();
        int cellElementCount = report.getCellElementCount();
        if (cellElementCount == 0) {
            return;
        }

        Line2D tmpLine2D;

        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

        double sumWidth;
        double sumHeight;

        // The pane's pixel size gives the length of each line.
        int width = reportPane.getSize().width;
        int height = reportPane.getSize().height;
        int verticalValue = reportPane.getGrid().getVerticalValue();
        int horizontalValue = reportPane.getGrid().getHorizontalValue();

        // Width of the columns scrolled out of view after the frozen ones; positions right of the
        // freeze line move left by this amount.
        double hideWidth = columnWidthList.getRangeValue(
                reportPane.getFrozenColumn(), reportPane.getFrozenColumn() + horizontalValue);
        double hideHeight = rowHeightList.getRangeValue(
                reportPane.getFrozenRow(), reportPane.getFrozenRow() + verticalValue);

        // Positions left of this width lie in the frozen columns and do not move with scrolling.
        double frozenWidth = columnWidthList.getRangeValueFromZero(reportPane.getFrozenColumn());
        double frozenHeight = rowHeightList.getRangeValueFromZero(reportPane.getFrozenRow());

        for (int i = 0; i < cellElementCount; i++) {
            CellElement tmpCellElement = report.getCellElement(i);
            if (tmpCellElement == null) {
                continue;
            }

            // A break after the element falls at the right edge of its column span. Positions
            // right of the freeze line are shifted by the scrolled width. One that then lands
            // inside the frozen area is scrolled out of view and set to -1, off the pane. E.g.
            // frozen width 100 and hidden width 200 turn an edge at 250 into -1 and an edge at 400
            // into 200.
            if (tmpCellElement.isPageAfterColumn()) {
                sumWidth = columnWidthList.getRangeValueFromZero(
                        tmpCellElement.getColumn() + tmpCellElement.getColumnSpan());
                if (sumWidth >= frozenWidth) {
                    sumWidth -= hideWidth;
                    if (sumWidth < frozenWidth) {
                        sumWidth = -1;
                    }
                }
                tmpLine2D = new Line2D.Double(sumWidth, 0, sumWidth, height);

                // A line already reported as contained is skipped here; lines with the same
                // coordinates are also removed in the pass after the loop.
                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }

            // A break before the element falls at the left edge of its first column, with the same
            // scroll handling.
            if (tmpCellElement.isPageBeforeColumn()) {
                sumWidth = columnWidthList.getRangeValueFromZero(tmpCellElement.getColumn());
                if (sumWidth >= frozenWidth) {
                    sumWidth -= hideWidth;
                    if (sumWidth < frozenWidth) {
                        sumWidth = -1;
                    }
                }
                tmpLine2D = new Line2D.Double(sumWidth, 0, sumWidth, height);

                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }

            // Row breaks repeat the column logic with row heights, the frozen row height and the
            // scrolled-out height, drawing horizontal lines across the pane width.
            if (tmpCellElement.isPageAfterRow()) {
                sumHeight = rowHeightList.getRangeValueFromZero(
                        tmpCellElement.getRow() + tmpCellElement.getRowSpan());
                if (sumHeight >= frozenHeight) {
                    sumHeight -= hideHeight;
                    if (sumHeight < frozenHeight) {
                        sumHeight = -1;
                    }
                }
                tmpLine2D = new Line2D.Double(0, sumHeight, width, sumHeight);

                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }

            if (tmpCellElement.isPageBeforeRow()) {
                sumHeight = rowHeightList.getRangeValueFromZero(tmpCellElement.getRow());
                if (sumHeight >= frozenHeight) {
                    sumHeight -= hideHeight;
                    if (sumHeight < frozenHeight) {
                        sumHeight = -1;
                    }
                }
                tmpLine2D = new Line2D.Double(0, sumHeight, width, sumHeight);

                if (!paperMarginLineList.contains(tmpLine2D)) {
                    paperMarginLineList.add(tmpLine2D);
                }
            }
        }

        Line2D tmpLine2D2;
        // Removes later lines whose four end coordinates equal an earlier line's, keeping the
        // first. k steps back after a removal because the next line has shifted into slot k. The
        // pass also covers lines that were in the list before this call.
        for (int j = 0; j < paperMarginLineList.size(); j++) {
            tmpLine2D = (Line2D) paperMarginLineList.get(j);
            for (int k = j + 1; k < paperMarginLineList.size(); k++) {
                tmpLine2D2 = (Line2D) paperMarginLineList.get(k);
                if (tmpLine2D2.getX1() == tmpLine2D.getX1()
                        && tmpLine2D2.getX2() == tmpLine2D.getX2()
                        && tmpLine2D2.getY1() == tmpLine2D.getY1()
                        && tmpLine2D2.getY2() == tmpLine2D.getY2()) {
                    paperMarginLineList.remove(k);
                    k--;
                }
            }
        }
    }

    /**
     * Makes the selection's edit spans match the element at the edit origin, changing the pane's
     * CellSelection in place. With no element there, the spans are written back unchanged; with no
     * selection, nothing happens.
     */
    public static void dealCellSelection(ReportPane reportPane) {
        CellSelection cellSelection = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        if (cellSelection == null) {
            return;
        }

        int minEditColumn = cellSelection.getEditColumn();
        int minEditRow = cellSelection.getEditRow();
        int minEditColumnSpan = cellSelection.getEditColumnSpan();
        int minEditRowSpan = cellSelection.getEditRowSpan();

        CellElement tmpCellElement = report.getCellElement(minEditColumn, minEditRow);
        if (tmpCellElement != null) {
            minEditColumnSpan = tmpCellElement.getColumnSpan();
            minEditRowSpan = tmpCellElement.getRowSpan();
        }

        cellSelection.setEditColumnSpan(minEditColumnSpan);
        cellSelection.setEditRowSpan(minEditRowSpan);
    }

    /**
     * 整齐元素的Inner class.
     */
    static class IntelliElements {

        // Direction IDs
        public static final int DIRECTION_UNDEF         = -1;
        /**
         * Fill directions. UP_TO_DOWN grows the selection downward, DOWN_TO_UP upward,
         * LEFT_TO_RIGHT rightward and RIGHT_TO_LEFT leftward.
         */
        public static final int DIRECTION_UP_TO_DOWN    = 0;
        public static final int DIRECTION_DOWN_TO_UP    = 1;
        public static final int DIRECTION_LEFT_TO_RIGHT = 2;
        public static final int DIRECTION_RIGHT_TO_LEFT = 3;

        // Action IDs
        public static final int ACTION_SEQUENCING = 0;
        /**
         * Sequencing continues a series per row or column; replication repeats the old block in
         * whole tiles across the new area.
         */
        public static final int ACTION_REPLICATION= 1;

        // Formula same paramer direction
        public static final int FORMULA_NONE_PARA_SAME   = -1;
        public static final int FORMULA_HOR_PARA_SAME    = 0;
        public static final int FORMULA_VER_PARA_SAME    = 1;


        /**
         * Stays DIRECTION_UNDEF when analyzeDirection finds no supported shape. Sequencing then
         * writes no cells but still installs the drag selection; replication does nothing.
         */
        private int  direction = DIRECTION_UNDEF;
        private int  action = ACTION_SEQUENCING;

        /**
         * When false, applyStyle leaves new elements without the source style. Cloned elements of
         * other value types copy the whole element and are not affected.
         */
        private boolean isStyleSupported = true;

        private ReportPane reportPane;
        private Report report;
        private CellSelection oldCellSelection;
        private CellSelection dragCellSelection;

        /**
         * Result flags, read through whetherNeedRepaint and whetherDataChanged after a fill. They
         * start as the values the caller passed.
         */
        private boolean isNeedRepaint;
        private boolean isDataChanged;

        /**
         * 构造函数
         */
        public IntelliElements(ReportPane reportPane, CellSelection oldCellSelection, CellSelection dragCellSection,
                                            boolean isNeedRepaint, boolean isDataChanged) {
            this.reportPane = reportPane;
            // The report is taken once here, so every read and write during a fill goes to the
            // report the pane held at construction.
            this.report = reportPane.getReport();
            this.oldCellSelection = oldCellSelection;
            this.dragCellSelection = dragCellSection;
            this.isNeedRepaint = isNeedRepaint;
            this.isDataChanged = isDataChanged;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setStyleSupported(boolean isStyleSupported) {
            this.isStyleSupported = isStyleSupported;
        }

        /**
         * analyzeDirection must run first: every branch below, as well as generateSimpleFormula
         * and applyExpandAttr, reads the direction it sets.
         */
        public void doIntelliAction() {
            analyzeDirection();
            defineRules();

            if (action == ACTION_REPLICATION) {
                doReplication();
                return;
            }

            // Each column of the old selection is filled downward on its own. A failed check in
            // any column returns from the whole method. Columns already filled keep their new
            // cells, while the selection reset and flags at the end are skipped.
            if (direction == DIRECTION_UP_TO_DOWN) {
                // Vertical
                for (int colIndex = oldCellSelection.getColumn();
                        colIndex < (oldCellSelection.getColumn() + oldCellSelection.getColumnSpan());
                        colIndex++) {
                    // All non-empty cells of the column within the old selection must hold values
                    // of one class, and the top cell must exist, before any series is guessed.
                    if (!isColumnElementsTypeSame(colIndex)) {
                        return;
                    }

                    // retrieve the first cellelement
                    CellElement firstCellElement = report.getCellElement(colIndex, oldCellSelection.getRow());
                    // The first cell picks the branch by its value type and supplies the style;
                    // the last cell is the base of the series.
                    if (firstCellElement == null) {
                        return;
                    }

                    // retrieve the last cellelement
                    CellElement lastCellElement = report.getCellElement(
                            colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1);
                    if (lastCellElement == null) {
                        return;
                    }

                    // -----------------------------------
                    // Process Integer type ...
                    // -----------------------------------
                    if (firstCellElement.getValue() instanceof Integer) {
                        // The series continues from the bottom source cell with a step of bottom
                        // minus the cell above it, or 1 for a one-row source. E.g. 5 and 7 give
                        // step 2, so three new rows get 9, 11 and 13.
                        Integer lastInteger = (Integer)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1).getValue();

                        int diff = 1;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Integer lastlastInteger = (Integer)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 2).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }

                        // New rows run from just below the old selection to the last row of the
                        // drag selection.
                        for (int rowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                                rowIndex < dragCellSelection.getRow() + dragCellSelection.getRowSpan();
                                rowIndex++) {
                            // Fresh elements carry only the value and, through applyStyle, the
                            // first source cell's style.
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            // The multiplier counts rows past the old selection's end: 1 for the
                            // first new row.
                            int value = lastInteger.intValue() + diff * (rowIndex + 1 - oldCellSelection.getRow() -
                                    oldCellSelection.getRowSpan());
                            newElement.setValue(new Integer(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Double type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Double) {
                        // Same arithmetic in double precision. E.g. 0.5 and 1.0 give step 0.5 and
                        // new values 1.5, 2.0 and so on.
                        Double lastDouble = (Double)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1).getValue();

                        double diff = 1.0d;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1.0d;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Double lastlastDouble = (Double)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 2).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }

                        for (int rowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                                rowIndex < dragCellSelection.getRow() + dragCellSelection.getRowSpan();
                                rowIndex++) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value = lastDouble.doubleValue() + diff * (rowIndex + 1 -
                                    oldCellSelection.getRow() - oldCellSelection.getRowSpan());
                            newElement.setValue(new Double(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Formula type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Formula) {
                        // Every new formula is derived from the bottom source formula and its
                        // position, not from the previous generated one, so generateSimpleFormula
                        // shifts by the full distance newRow - oldRow. A null result leaves that
                        // cell unfilled.
                        int lastOldColumnIndex = colIndex;
                        int lastOldRowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1;

                        Formula lastFormula = (Formula)report.getCellElement(lastOldColumnIndex, lastOldRowIndex).getValue();

                        for (int rowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                                rowIndex < dragCellSelection.getRow() + dragCellSelection.getRowSpan();
                                rowIndex++) {
                            Formula tmpFormula = generateSimpleFormula(lastFormula, lastOldRowIndex, lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = new CellElement();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);

                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    }
                    // -----------------------------------
                    // Process LinearDSColumn type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Each new cell takes the data set column after the previous one, chaining
                        // through lastDSColumn. Once getNextDSColumn returns null the chain stops
                        // advancing, and every later cell in this column stays empty.
                        DSColumn lastDSColumn =
                                (DSColumn)report.getCellElement(
                                        colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1).getValue();

                        for (int rowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                                rowIndex < dragCellSelection.getRow() + dragCellSelection.getRowSpan();
                                rowIndex++) {
                            if (lastDSColumn != null) {
                                DSColumn tmpDSColumn = getNextDSColumn(lastDSColumn);

                                // Computed before the null check, since whetherIsLastOne answers
                                // false for null. It is passed to applyExpandAttr, which reads it
                                // only in upward and leftward fills.
                                boolean isLastOne = whetherIsLastOne(tmpDSColumn);
                                if (tmpDSColumn != null) {
                                    CellElement newElement = new CellElement();
                                    newElement.setRow(rowIndex);
                                    newElement.setColumn(colIndex);
                                    newElement.setValue(tmpDSColumn);

                                    applyStyle(newElement, firstCellElement);
                                    applyExpandAttr(newElement, firstCellElement, isLastOne);
                                    report.addCellElement(newElement);

                                    lastDSColumn = tmpDSColumn;
                                }

                            }
                        }
                    }
                    // -----------------------------------
                    // Process Other Element ...
                    // -----------------------------------
                    else {
                        // Any other value type is repeated by cloning the bottom source cell
                        // whole, so all its attributes, style included, come along regardless of
                        // isStyleSupported. A failed clone skips that row.
                        for (int rowIndex = oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                                rowIndex < dragCellSelection.getRow() + dragCellSelection.getRowSpan();
                                rowIndex++) {
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);

                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } // for
            } else if (direction == DIRECTION_DOWN_TO_UP) {
                // Vertical & earlier
                for (int colIndex = oldCellSelection.getColumn();
                        colIndex < (oldCellSelection.getColumn() + oldCellSelection.getColumnSpan());
                        colIndex++) {
                    // Filling upward mirrors the downward branch, but the series is anchored at
                    // the top source cell. New rows run from just above the old selection up to
                    // the drag selection's top row.
                    if (!isColumnElementsTypeSame(colIndex)) {
                        return;
                    }

                    // retrieve the first cellelement
                    CellElement firstCellElement = report.getCellElement(colIndex, oldCellSelection.getRow());
                    if (firstCellElement == null) {
                        return;
                    }

                    // retrieve the last cellelement
                    CellElement lastCellElement = report.getCellElement(
                            colIndex, oldCellSelection.getRow() + oldCellSelection.getRowSpan() - 1);
                    if (lastCellElement == null) {
                        return;
                    }

                    // -----------------------------------
                    // Process Integer type ...
                    // -----------------------------------
                    if (firstCellElement.getValue() instanceof Integer) {
                        // The base is the top source cell, and the step is top minus the cell
                        // below it, or -1 for a one-row source. E.g. 10 over 12 gives step -2, so
                        // the rows above get 8, then 6; a single 10 gives 9, 8, 7.
                        Integer lastInteger = (Integer)report.getCellElement(
                                colIndex, oldCellSelection.getRow()).getValue();

                        int diff = 1;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Integer lastlastInteger = (Integer)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + 1).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }

                        for (int rowIndex = oldCellSelection.getRow() - 1;
                                rowIndex >= dragCellSelection.getRow();
                                rowIndex--) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            // The multiplier counts rows above the old selection: 1 for the row
                            // just above it.
                            int value = lastInteger.intValue() + diff * (oldCellSelection.getRow() - rowIndex);
                            newElement.setValue(new Integer(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Double type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Double) {
                        // Double values follow the same upward rule. E.g. 2.0 over 2.5 gives 1.5,
                        // then 1.0.
                        Double lastDouble = (Double)report.getCellElement(
                                colIndex, oldCellSelection.getRow()).getValue();
                        double diff = 1.0d;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1.0d;
                        }
                        if (oldCellSelection.getRowSpan() > 1) {
                            Double lastlastDouble = (Double)report.getCellElement(
                                colIndex, oldCellSelection.getRow() + 1).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }

                        for (int rowIndex = oldCellSelection.getRow() - 1;
                                rowIndex >= dragCellSelection.getRow();
                                rowIndex--) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value = lastDouble.doubleValue() + diff * (oldCellSelection.getRow() - rowIndex);
                            newElement.setValue(new Double(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Formula type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Formula) {
                        // The top source formula is the anchor here, so the shift newRow - oldRow
                        // is negative and references move up, clamped at row 0.
                        int lastOldColumnIndex = colIndex;
                        int lastOldRowIndex = oldCellSelection.getRow();

                        Formula lastFormula = (Formula)report.getCellElement(colIndex, oldCellSelection.getRow()).getValue();

                        for (int rowIndex = oldCellSelection.getRow() - 1;
                                rowIndex >= dragCellSelection.getRow();
                                rowIndex--) {
                            Formula tmpFormula = generateSimpleFormula(lastFormula, lastOldRowIndex, lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = new CellElement();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);

                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    }
                    // -----------------------------------
                    // Process LinearDSColumn type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Walks backwards through the data set columns; each new cell takes the
                        // column before the previous one.
                        DSColumn lastDSColumn =
                                (DSColumn)report.getCellElement(colIndex, oldCellSelection.getRow()).getValue();

                        for (int rowIndex = oldCellSelection.getRow() - 1;
                                rowIndex >= dragCellSelection.getRow();
                                rowIndex--) {
                            if (lastDSColumn != null) {
                                DSColumn tmpDSColumn = getPreviousDSColumn(lastDSColumn);

                                // whetherIsFirstOne answers false for null. applyExpandAttr uses
                                // the flag in upward fills to decide whether a DEFAULT column
                                // becomes SELECT.
                                boolean isFirstOne = whetherIsFirstOne(tmpDSColumn);
                                if (tmpDSColumn != null) {
                                    CellElement newElement = new CellElement();
                                    newElement.setRow(rowIndex);
                                    newElement.setColumn(colIndex);
                                    newElement.setValue(tmpDSColumn);

                                    applyStyle(newElement, firstCellElement);
                                    applyExpandAttr(newElement, firstCellElement, isFirstOne);
                                    report.addCellElement(newElement);

                                    lastDSColumn = tmpDSColumn;
                                }

                            }
                        }
                    }
                    // -----------------------------------
                    // Process Other Element ...
                    // -----------------------------------
                    else {
                        // Here lastCellElement is the bottom source cell, so every row above
                        // receives a clone of the bottom cell rather than the top one.
                        for (int rowIndex = oldCellSelection.getRow() - 1;
                                rowIndex >= dragCellSelection.getRow();
                                rowIndex--) {
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);

                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } // for
            } else if (direction == DIRECTION_LEFT_TO_RIGHT) {
                // Horizontal
                for (int rowIndex = oldCellSelection.getRow();
                        rowIndex < (oldCellSelection.getRow() + oldCellSelection.getRowSpan());
                        rowIndex++) {
                    // Filling to the right works row by row with the same rules. It reads first
                    // and last cells along the row and uses column spans in place of row spans.
                    if (!isRowElementsTypeSame(rowIndex)) {
                        return;
                    }

                    // retrieve the first cellelement
                    CellElement firstCellElement = report.getCellElement(oldCellSelection.getColumn(), rowIndex);
                    if (firstCellElement == null) {
                        return;
                    }

                    // retrieve the last cellelement
                    CellElement lastCellElement = report.getCellElement(
                            oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 1, rowIndex);
                    if (lastCellElement == null) {
                        return;
                    }

                    // -----------------------------------
                    // Process Integer type ...
                    // -----------------------------------
                    if (firstCellElement.getValue() instanceof Integer) {
                        // E.g. a row holding 3 and 6 gives step 3, so the next columns get 9, 12
                        // and so on; a single cell steps by 1.
                        Integer lastInteger = (Integer)report.getCellElement(
                                oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 1,
                                rowIndex).getValue();

                        int diff = 1;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Integer lastlastInteger = (Integer)report.getCellElement(
                                oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 2,
                                rowIndex).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }

                        for (int colIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                                colIndex < dragCellSelection.getColumn() + dragCellSelection.getColumnSpan();
                                colIndex++) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value = lastInteger.intValue() + diff * (colIndex + 1 - oldCellSelection.getColumn() -
                                    oldCellSelection.getColumnSpan());
                            newElement.setValue(new Integer(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Double type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Double) {
                        Double lastDouble = (Double)report.getCellElement(
                                oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 1,
                                rowIndex).getValue();

                        double diff = 1.0d;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1.0d;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Double lastlastDouble = (Double)report.getCellElement(
                                oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 2,
                                rowIndex).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }

                        for (int colIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                                colIndex < dragCellSelection.getColumn() + dragCellSelection.getColumnSpan();
                                colIndex++) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value = lastDouble.doubleValue() + diff * (colIndex + 1 -
                                    oldCellSelection.getColumn() - oldCellSelection.getColumnSpan());
                            newElement.setValue(new Double(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Formula type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Formula) {
                        // Shifts column references by newColumn - oldColumn from the rightmost
                        // source formula; rows stay as written.
                        int lastOldColumnIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan() - 1;
                        int lastOldRowIndex = rowIndex;

                        Formula lastFormula = (Formula)report.getCellElement(lastOldColumnIndex, rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                                colIndex < dragCellSelection.getColumn() + dragCellSelection.getColumnSpan();
                                colIndex++) {
                            Formula tmpFormula = generateSimpleFormula(lastFormula, lastOldRowIndex, lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = new CellElement();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);

                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    }
                    // -----------------------------------
                    // Process LinearDSColumn type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof DSColumn) {
                        // Chains to the following data set column for each new column, as in the
                        // downward branch.
                        DSColumn lastDSColumn =
                                (DSColumn)report.getCellElement(
                                        oldCellSelection.getColumn() +  oldCellSelection.getColumnSpan() - 1,
                                        rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                                colIndex < dragCellSelection.getColumn() + dragCellSelection.getColumnSpan();
                                colIndex++) {
                            if (lastDSColumn != null) {
                                DSColumn tmpDSColumn = getNextDSColumn(lastDSColumn);

                                boolean isLastOne = whetherIsLastOne(tmpDSColumn);
                                if (tmpDSColumn != null) {
                                    CellElement newElement = new CellElement();
                                    newElement.setRow(rowIndex);
                                    newElement.setColumn(colIndex);
                                    newElement.setValue(tmpDSColumn);

                                    applyStyle(newElement, firstCellElement);
                                    applyExpandAttr(newElement, firstCellElement, isLastOne);
                                    report.addCellElement(newElement);

                                    lastDSColumn = tmpDSColumn;
                                }

                            }
                        }
                    }
                    // -----------------------------------
                    // Process Other Element ...
                    // -----------------------------------
                    else {
                        // Clones the rightmost source cell into each new column.
                        for (int colIndex = oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                                colIndex < dragCellSelection.getColumn() + dragCellSelection.getColumnSpan();
                                colIndex++) {
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);

                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } // for
            } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
                // Horizontal & earlier
                for (int rowIndex = oldCellSelection.getRow();
                        rowIndex < (oldCellSelection.getRow() + oldCellSelection.getRowSpan());
                        rowIndex++) {
                    // Filling to the left mirrors the upward branch along rows. Both
                    // firstCellElement and lastCellElement are the leftmost source cell here.
                    if (!isRowElementsTypeSame(rowIndex)) {
                        return;
                    }

                    // retrieve the first cellelement
                    CellElement firstCellElement = report.getCellElement(oldCellSelection.getColumn(), rowIndex);
                    if (firstCellElement == null) {
                        return;
                    }

                    // retrieve the last cellelement
                    CellElement lastCellElement = report.getCellElement(
                            oldCellSelection.getColumn(), rowIndex);
                    if (lastCellElement == null) {
                        return;
                    }

                    // -----------------------------------
                    // Process Integer type ...
                    // -----------------------------------
                    if (firstCellElement.getValue() instanceof Integer) {
                        // The base is the leftmost cell, and the step is leftmost minus its right
                        // neighbour, or -1 for a single cell. E.g. 4 and 5 give step -1, so the
                        // new values going left are 3, 2, 1.
                        Integer lastInteger = (Integer)report.getCellElement(oldCellSelection.getColumn(), rowIndex).getValue();

                        int diff = 1;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Integer lastlastInteger = (Integer)report.getCellElement(
                                oldCellSelection.getColumn() + 1, rowIndex).getValue();
                            diff = lastInteger.intValue() - lastlastInteger.intValue();
                        }

                        for (int colIndex = oldCellSelection.getColumn() - 1;
                                colIndex >= dragCellSelection.getColumn();
                                colIndex--) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            int value = lastInteger.intValue() + diff * (oldCellSelection.getColumn() - colIndex);
                            newElement.setValue(new Integer(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Double type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Double) {
                        Double lastDouble = (Double)report.getCellElement(oldCellSelection.getColumn(), rowIndex).getValue();

                        double diff = 1.0d;
                        if (direction == DIRECTION_DOWN_TO_UP || direction == DIRECTION_RIGHT_TO_LEFT) {
                            diff = -1.0d;
                        }
                        if (oldCellSelection.getColumnSpan() > 1) {
                            Double lastlastDouble = (Double)report.getCellElement(
                                oldCellSelection.getColumn() + 1, rowIndex).getValue();
                            diff = lastDouble.doubleValue() - lastlastDouble.doubleValue();
                        }

                        for (int colIndex = oldCellSelection.getColumn() - 1;
                                colIndex >= dragCellSelection.getColumn();
                                colIndex--) {
                            CellElement newElement = new CellElement();
                            newElement.setRow(rowIndex);
                            newElement.setColumn(colIndex);
                            double value = lastDouble.doubleValue() + diff * (oldCellSelection.getColumn() - colIndex);
                            newElement.setValue(new Double(value));

                            applyStyle(newElement, firstCellElement);
                            report.addCellElement(newElement);
                        }
                    }
                    // -----------------------------------
                    // Process Formula type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof Formula) {
                        // The leftmost formula anchors the shift, so column references move left,
                        // clamped at column 0.
                        int lastOldColumnIndex = oldCellSelection.getColumn();
                        int lastOldRowIndex = rowIndex;

                        Formula lastFormula = (Formula)report.getCellElement(oldCellSelection.getColumn(), rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn() - 1;
                                colIndex >= dragCellSelection.getColumn();
                                colIndex--) {
                            Formula tmpFormula = generateSimpleFormula(
                                    lastFormula, lastOldRowIndex, lastOldColumnIndex, rowIndex, colIndex);
                            if (tmpFormula != null) {
                                CellElement newElement = new CellElement();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);
                                newElement.setValue(tmpFormula);

                                applyStyle(newElement, firstCellElement);
                                report.addCellElement(newElement);
                            }
                        }
                    }
                    // -----------------------------------
                    // Process LinearDSColumn type ...
                    // -----------------------------------
                    else if (firstCellElement.getValue() instanceof DSColumn) {
                        DSColumn lastDSColumn =
                                (DSColumn)report.getCellElement(oldCellSelection.getColumn(), rowIndex).getValue();

                        for (int colIndex = oldCellSelection.getColumn() - 1;
                                colIndex >= dragCellSelection.getColumn();
                                colIndex--) {
                            if (lastDSColumn != null) {
                                DSColumn tmpDSColumn = getPreviousDSColumn(lastDSColumn);

                                boolean isFirstOne = whetherIsFirstOne(tmpDSColumn);
                                if (tmpDSColumn != null) {
                                    CellElement newElement = new CellElement();
                                    newElement.setRow(rowIndex);
                                    newElement.setColumn(colIndex);
                                    newElement.setValue(tmpDSColumn);

                                    applyStyle(newElement, firstCellElement);
                                    applyExpandAttr(newElement, firstCellElement, isFirstOne);
                                    report.addCellElement(newElement);

                                    lastDSColumn = tmpDSColumn;
                                }

                            }
                        }
                    }
                    // -----------------------------------
                    // Process Other Element ...
                    // -----------------------------------
                    else {
                        // Clones the leftmost source cell into each new column.
                        for (int colIndex = oldCellSelection.getColumn() - 1;
                                colIndex >= dragCellSelection.getColumn();
                                colIndex--) {
                            try {
                                CellElement newElement = (CellElement) lastCellElement.clone();
                                newElement.setRow(rowIndex);
                                newElement.setColumn(colIndex);

                                report.addCellElement(newElement);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } // for
            }

            // Reset the new CellSelection
            reportPane.setCellSelection(dragCellSelection);
            // Reached, with the drag selection installed just above, only if no row or column
            // check failed. This includes an undefined direction, where nothing was written.
            isNeedRepaint = true;
            isDataChanged = true;
        }

        /**
         * Tiles the old block using the ElementsCopy of the pane's current selection. Growing down
         * or right needs a larger span: an equal span only asks for a repaint, and a smaller one
         * does nothing. Growing up or left always tiles.
         */
        private void doReplication() {
            if (direction == DIRECTION_UP_TO_DOWN) {
                // Vertical
                if (dragCellSelection.getRowSpan() == oldCellSelection.getRowSpan()) {
                    isNeedRepaint = true;
                } else if (dragCellSelection.getRowSpan() > oldCellSelection.getRowSpan()) {
                    // The undo point is opened before any element is pasted, so the whole tiling
                    // can be undone as one step.
                    reportPane.startUndo();

                    // Read while the pane's selection is still the old one, since the drag
                    // selection is installed only after the loop. Elements are stored relative to
                    // the old block's origin.
                    ElementsCopy elementsCopy = GridUtils.caculateElementsCopyFromCellSelection(reportPane);
                    // One tile per step of the old row span, the last one cut to the rows left in
                    // the drag area. E.g. old rows 2 to 4 and drag rows 2 to 9 paste at row 5 with
                    // height 3 and at row 8 with height 2, so the copy's third row is dropped
                    // there.
                    for (int i = (oldCellSelection.getRow() + oldCellSelection.getRowSpan());
                            i < (dragCellSelection.getRow() + dragCellSelection.getRowSpan());
                            i += oldCellSelection.getRowSpan()) {
                        GridUtils.pasteElementsCopyToReport(elementsCopy, reportPane.getReport(),
                                oldCellSelection.getColumn(), i,
                                oldCellSelection.getColumn(), i,
                                oldCellSelection.getColumnSpan(),
                                Math.min(oldCellSelection.getRowSpan(),
                                        dragCellSelection.getRow() + dragCellSelection.getRowSpan() - i));
                    }

                    // Reset the new CellSelection
                    reportPane.setCellSelection(dragCellSelection);

                    isDataChanged = true;
                }
            } else if (direction == DIRECTION_DOWN_TO_UP) {
                // Vertical & earlier
                reportPane.startUndo();

                // Tiles are placed upward from one block above the old selection. The window
                // starts no higher than the drag top, and its height, min(span, span - (dragTop -
                // i)), trims rows above it. E.g. old row 10, span 3 and drag top 5 paste a full
                // tile at 7, then a tile at 4 whose window is rows 5 and 6. The loop stops at i =
                // 1 because 1 + 3 is not past 5.
                ElementsCopy elementsCopy = GridUtils.caculateElementsCopyFromCellSelection(reportPane);
                for (int i = (oldCellSelection.getRow() - oldCellSelection.getRowSpan());
                        i + oldCellSelection.getRowSpan() > dragCellSelection.getRow();
                        i -= oldCellSelection.getRowSpan()) {
                    GridUtils.pasteElementsCopyToReport(elementsCopy, reportPane.getReport(),
                            oldCellSelection.getColumn(), i,
                            oldCellSelection.getColumn(), Math.max(i, dragCellSelection.getRow()),
                            oldCellSelection.getColumnSpan(),
                            Math.min(oldCellSelection.getRowSpan(),
                                    oldCellSelection.getRowSpan() - (dragCellSelection.getRow() - i)));
                }

                // Reset the new CellSelection
                reportPane.setCellSelection(dragCellSelection);

                isDataChanged = true;
            } else if (direction == DIRECTION_LEFT_TO_RIGHT) {
                // Horizontal
                if (dragCellSelection.getColumnSpan() == oldCellSelection.getColumnSpan()) {
                    isNeedRepaint = true;
                } else if (dragCellSelection.getColumnSpan() > oldCellSelection.getColumnSpan()) {
                    reportPane.startUndo();

                    // Horizontal tiling mirrors the downward case, using columns.
                    ElementsCopy elementsCopy = GridUtils.caculateElementsCopyFromCellSelection(reportPane);
                    for (int i = (oldCellSelection.getColumn() + oldCellSelection.getColumnSpan());
                            i < (dragCellSelection.getColumn() + dragCellSelection.getColumnSpan());
                            i += oldCellSelection.getColumnSpan()) {
                        GridUtils.pasteElementsCopyToReport(elementsCopy, reportPane.getReport(), i,
                                oldCellSelection.getRow(),
                                i, oldCellSelection.getRow(),
                                Math.min(oldCellSelection.getColumnSpan(),
                                        dragCellSelection.getColumn() + dragCellSelection.getColumnSpan() - i),
                                oldCellSelection.getRowSpan());
                    }

                    // Reset the new CellSelection
                    reportPane.setCellSelection(dragCellSelection);

                    isDataChanged = true;
                }
            } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
                // Horizontal & earlier
                reportPane.startUndo();

                // Leftward tiling mirrors the upward case, using columns.
                ElementsCopy elementsCopy = GridUtils.caculateElementsCopyFromCellSelection(reportPane);
                for (int i = (oldCellSelection.getColumn() - oldCellSelection.getColumnSpan());
                        i + oldCellSelection.getColumnSpan() > dragCellSelection.getColumn();
                        i -= oldCellSelection.getColumnSpan()) {
                    GridUtils.pasteElementsCopyToReport(elementsCopy, reportPane.getReport(), i,
                            oldCellSelection.getRow(),
                            Math.max(i, dragCellSelection.getColumn()), oldCellSelection.getRow(),
                            Math.min(oldCellSelection.getColumnSpan(),
                                    oldCellSelection.getColumnSpan() - (dragCellSelection.getColumn() - i)),
                            oldCellSelection.getRowSpan());
                }

                // Reset the new CellSelection
                reportPane.setCellSelection(dragCellSelection);

                isDataChanged = true;
            }
        }

        /**
         * 是否需要重绘
         */
        public boolean whetherNeedRepaint() {
            return isNeedRepaint;
        }

        /**
         * 是否数据被更改
         */
        public boolean whetherDataChanged() {
            return isDataChanged;
        }

        /**
         * 分析拖拽的方式
         */
        private void analyzeDirection() {
            // The drag selection is compared with the old one. Same columns with the same top row
            // means growing down; a smaller top row means growing up. Otherwise, same rows with
            // the same left column means growing right, and a smaller left column means growing
            // left. Identical selections match the first case and count as downward; a larger top
            // row or left column leaves the direction undefined.
            if (dragCellSelection.getColumn() == oldCellSelection.getColumn() &&
                    dragCellSelection.getColumnSpan() == oldCellSelection.getColumnSpan()) {
                if (dragCellSelection.getRow() == oldCellSelection.getRow()) {
                    direction = DIRECTION_UP_TO_DOWN;
                } else if (dragCellSelection.getRow() < oldCellSelection.getRow()) {
                    direction = DIRECTION_DOWN_TO_UP;
                }
            } else if (dragCellSelection.getRow() == oldCellSelection.getRow() &&
                    dragCellSelection.getRowSpan() == oldCellSelection.getRowSpan()) {
                if (dragCellSelection.getColumn() == oldCellSelection.getColumn()) {
                    direction = DIRECTION_LEFT_TO_RIGHT;
                } else if (dragCellSelection.getColumn() < oldCellSelection.getColumn()) {
                    direction = DIRECTION_RIGHT_TO_LEFT;
                }
            }
        }

        /**
         * 定义一些按照方向拖拽操作时应该遵守的规则
         */
        private void defineRules() {
        }

        /**
         * 判断行header相同的CellElement是否数据类型相同
         */
        private boolean isRowElementsTypeSame(int rowIndex) {
            // Compares the value classes of the non-empty cells of one row inside the old
            // selection. Empty cells are ignored, but a missing leftmost cell makes the row fail.
            CellElement firstElement = report.getCellElement(oldCellSelection.getColumn(), rowIndex);
            if (firstElement == null) {
                return false;
            }
            Class firstElementClass = firstElement.getValue().getClass();
            for (int colIndex = oldCellSelection.getColumn();
                    colIndex < oldCellSelection.getColumn() + oldCellSelection.getColumnSpan();
                    colIndex++) {
                CellElement tmpCellElement = report.getCellElement(colIndex, rowIndex);
                if (tmpCellElement != null) {
                    if (firstElementClass != tmpCellElement.getValue().getClass()) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 判断列header相同的CellElement是否数据类型相同
         */
        private boolean isColumnElementsTypeSame(int colIndex) {
            // Same check down one column, anchored on the top cell.
            CellElement firstElement = report.getCellElement(colIndex, oldCellSelection.getRow());
            if (firstElement == null) {
                return false;
            }
            Class firstElementClass = firstElement.getValue().getClass();
            for (int rowIndex = oldCellSelection.getRow();
                    rowIndex < oldCellSelection.getRow() + oldCellSelection.getRowSpan();
                    rowIndex++) {
                CellElement tmpCellElement = report.getCellElement(colIndex, rowIndex);
                if (tmpCellElement != null) {
                    if (firstElementClass != tmpCellElement.getValue().getClass()) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * if the DSColumn is the last one, return null
         * else return the next one
         */
        private DSColumn getNextDSColumn(DSColumn dsColumn) {
            // Returns a clone of the data set column renamed to the next column of its table data.
            // It returns null when the input is null, cloning fails, no table data is found, the
            // name is not in the table, or it is the last column. Table data is looked up by name
            // in the report first, then in the designer's shared name map. E.g. with columns id,
            // name, price: from name it returns a clone naming price; from price it returns null.
            if (dsColumn == null) {
                return null;
            }

            DSColumn newDSColumn = null;

            try {
                newDSColumn = (DSColumn)dsColumn.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }

            TableData tableData = null;

            tableData = report.getTableData(dsColumn.getDSName());

            if (tableData == null) {
                Map tableDataMap = DesignerContext.getTableDataNameMap();
                tableData = (TableData)tableDataMap.get(dsColumn.getDSName());
            }

            if (tableData == null) {
                return null;
            }

            int columnNum = tableData.getColumnCount();
            for (int colIndex = 0; colIndex < columnNum; colIndex++) {
                String tmpColumnName = tableData.getColumnName(colIndex);
                if (tmpColumnName.equals(dsColumn.getColumnName())) {
                  if (colIndex != (columnNum - 1)) {
                      newDSColumn.setColumnName(tableData.getColumnName(colIndex + 1));
                      return newDSColumn;
                  }
                }
            }

            return null;
        }

    /**
     * if the DSColumn is the first one, return null
     * else return the previous one
     */
    private DSColumn getPreviousDSColumn(DSColumn dsColumn) {
        // Mirror of getNextDSColumn, stepping back one column. E.g. from name it returns a clone
        // naming id; from id it returns null.
        if (dsColumn == null) {
            return null;
        }

        DSColumn newDSColumn = null;

        try {
            newDSColumn = (DSColumn)dsColumn.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }

        TableData tableData = null;

        tableData = report.getTableData(dsColumn.getDSName());

        if (tableData == null) {
            Map tableDataMap = DesignerContext.getTableDataNameMap();
            tableData = (TableData)tableDataMap.get(dsColumn.getDSName());
        }

        if (tableData == null) {
            return null;
        }

        int columnNum = tableData.getColumnCount();
        for (int colIndex = 0; colIndex < columnNum; colIndex++) {
            String tmpColumnName = tableData.getColumnName(colIndex);
            if (tmpColumnName.equals(dsColumn.getColumnName())) {
              if (colIndex != 0) {
                  newDSColumn.setColumnName(tableData.getColumnName(colIndex - 1));
                  return newDSColumn;
              }
            }
        }

        return null;
    }

    /**
     * if the DSColumn is the last one, return true
     * else return false
     */
    private boolean whetherIsLastOne(DSColumn dsColumn) {
        // Looks the table data up the same way and returns Column.isLastColumn's answer for this
        // DSColumn's getColumn() value. The table data passed on can be null when neither lookup
        // finds it.
        if (dsColumn == null || dsColumn.getDSName() == null) {
            return false;
        }

        TableData tableData = null;

        tableData = report.getTableData(dsColumn.getDSName());

        if (tableData == null) {
            Map tableDataMap = DesignerContext.getTableDataNameMap();
            tableData = (TableData)tableDataMap.get(dsColumn.getDSName());
        }

        return Column.isLastColumn(dsColumn.getColumn(), tableData);
    }

    /**
     * if the DSColumn is the first one, return true
     * else return false
     */
    private boolean whetherIsFirstOne(DSColumn dsColumn) {
        // Same lookup, answered by Column.isFirstColumn.
        if (dsColumn == null || dsColumn.getDSName() == null) {
            return false;
        }

        TableData tableData = null;

        tableData = report.getTableData(dsColumn.getDSName());

        if (tableData == null) {
            Map tableDataMap = DesignerContext.getTableDataNameMap();
            tableData = (TableData)tableDataMap.get(dsColumn.getDSName());
        }

        return Column.isFirstColumn(dsColumn.getColumn(), tableData);
    }

        /**
         * Generate a simple formula only containning a parameter.
         */
        private Formula generateSimpleFormula(Formula formula, int oldRow, int oldColumn, int newRow, int newColumn) {
            // Builds the target cell's formula by shifting the old formula's references by the
            // fill distance along the fill direction. Two shapes are handled: a single function
            // call whose arguments are plain cell references separated by commas, and a bare cell
            // reference. Anything else, including nested calls and ranges with a colon, yields
            // null. The new formula keeps the reserve-execute flag and starts with the old
            // content, which is replaced when a shape matches.
            Formula newFormula = new Formula();
            newFormula.setContent(formula.getContent());
            newFormula.setReserveExecute(formula.isReserveExecute());

            String oldContent = formula.getContent();
            int leftBracketPos = oldContent.indexOf('(');
            // A second opening bracket means nested or multiple calls, which this parser does not
            // handle.
            if (leftBracketPos != oldContent.lastIndexOf('(')) {
                return null;
            }

            int rightBracketPos = oldContent.lastIndexOf(')');
            // This test is false only when there is neither an opening nor a closing bracket. Any
            // formula with a bracket takes the function-call path; one without takes the
            // bare-reference path.
            if (leftBracketPos != -1 || leftBracketPos != rightBracketPos) {
                List columnRowList = new ArrayList();
                // A range such as A1:B3 would need both ends moved and is refused.
                if (oldContent.indexOf(':') != -1) {
                    return null;
                }
                char thisChar;
                int lastSeparatorPos = leftBracketPos;
                // Scans between the brackets, and each comma closes one argument. The argument is
                // split into the letters before its first digit, which name the column, and the
                // rest, which is the row; both become zero-based. E.g. B12 splits into B and 12,
                // the row index becoming 11 and the column index convertABCToInt of B minus 1.
                for (int i = leftBracketPos; i < rightBracketPos; i++) {
                    thisChar = oldContent.charAt(i);
                    if (thisChar == ',') {
                        String tmpColumnRowStr1 = oldContent.substring(lastSeparatorPos + 1, i);

                        int digitsBeginPos = -1;
                        for (int j = 0; j < tmpColumnRowStr1.length(); j++) {
                            char curChar = tmpColumnRowStr1.charAt(j);
                            if (curChar >= '0' && curChar <= '9') {
                                digitsBeginPos = j;
                                break;
                            }
                        }

                        String columnStr = tmpColumnRowStr1.substring(0, digitsBeginPos);
                        String rowStr = tmpColumnRowStr1.substring(digitsBeginPos);

                        int columnIndex = BaseCoreUtils.convertABCToInt(columnStr) - 1;
                        int rowIndex = (new Integer(rowStr)).intValue() - 1;
                        ColumnRow tmpColumnRow = new ColumnRow(columnIndex, rowIndex);

                        columnRowList.add(tmpColumnRow);
                        lastSeparatorPos = i;
                    }
                }

                // The last argument has no trailing comma, so it is parsed separately, from the
                // last separator up to the closing bracket.
                String tmpColumnRowStr = oldContent.substring(lastSeparatorPos + 1, rightBracketPos);

                int digitsBeginPos = -1;
                for (int j = 0; j < tmpColumnRowStr.length(); j++) {
                    char curChar = tmpColumnRowStr.charAt(j);
                    if (curChar >= '0' && curChar <= '9') {
                        digitsBeginPos = j;
                        break;
                    }
                }

                String columnStr = tmpColumnRowStr.substring(0, digitsBeginPos);
                String rowStr = tmpColumnRowStr.substring(digitsBeginPos);

                int columnIndex = BaseCoreUtils.convertABCToInt(columnStr) - 1;
                int rowIndex = (new Integer(rowStr)).intValue() - 1;
                ColumnRow tmpColumnRow = new ColumnRow(columnIndex, rowIndex);

                columnRowList.add(tmpColumnRow);

                StringBuffer formulaBuff = new StringBuffer();
                // The function name skips the first character of the content and ends at the
                // opening bracket. The rebuilt content is that name, the bracket and the shifted
                // references.
                String functionName = oldContent.substring(1, leftBracketPos);
                formulaBuff.append(functionName);
                formulaBuff.append('(');
                // Vertical fills move row indices by newRow - oldRow and keep columns; a result
                // below 0 is clamped to 0. E.g. references in rows 0 and 1 filled from row 3 to
                // row 5 move to rows 2 and 3, while filling upward from row 3 to row 0 sends row 1
                // to 0 instead of -2.
                if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                        || direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
                    for (int i = 0; i < columnRowList.size(); i++) {
                        ColumnRow newColumnRow = new ColumnRow();
                        ColumnRow thisColumnRow = (ColumnRow)columnRowList.get(i);

                        newColumnRow.setRow(thisColumnRow.getRow() + newRow - oldRow >= 0 ?
                                (thisColumnRow.getRow() + newRow - oldRow) : 0);

                        newColumnRow.setColumn(thisColumnRow.getColumn());
                        formulaBuff.append(newColumnRow.toSheetString());

                        if (i == columnRowList.size() - 1) {
                            formulaBuff.append(')');
                        } else {
                            formulaBuff.append(',');
                        }
                    }

                    newFormula.setContent(new String(formulaBuff));

                    return newFormula;
                } else if (direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT
                        || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                    // Horizontal fills move column indices by newColumn - oldColumn in the same
                    // way and keep rows.
                    for (int i = 0; i < columnRowList.size(); i++) {
                        ColumnRow newColumnRow = new ColumnRow();
                        ColumnRow thisColumnRow = (ColumnRow)columnRowList.get(i);

                        newColumnRow.setRow(thisColumnRow.getRow());
                        newColumnRow.setColumn(thisColumnRow.getColumn() + newColumn - oldColumn >= 0 ?
                                (thisColumnRow.getColumn() + newColumn - oldColumn) : 0);
                        formulaBuff.append(newColumnRow.toSheetString());

                        if (i == columnRowList.size() - 1) {
                            formulaBuff.append(')');
                        } else {
                            formulaBuff.append(',');
                        }
                    }

                    newFormula.setContent(new String(formulaBuff));

                    return newFormula;
                } else {
                    // An undefined direction gives no formula.
                    return null;
                }

        } else {
            // A bare reference may carry a leading '=', which is stripped before matching.
            if (oldContent.startsWith("=")) {
                oldContent = oldContent.substring(oldContent.indexOf("=") + 1);
            }

          // The content must be letters followed by digits and nothing else, e.g. C7; any other
          // content yields null.
          String pattern = "[a-zA-Z]+\\d+";
          if (oldContent.matches(pattern)) {
              ColumnRow thisColumnRow = BaseUtils.convertCellStringToColumnRow(oldContent);
              if (direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT
                      || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                  ColumnRow newColumnRow = new ColumnRow();

                  newColumnRow.setRow(thisColumnRow.getRow());
                  // E.g. a reference in column 2 filled from column 4 to column 6 moves to column
                  // 4; negative results clamp to column 0.
                  newColumnRow.setColumn(thisColumnRow.getColumn() + newColumn - oldColumn >= 0 ?
                          (thisColumnRow.getColumn() + newColumn - oldColumn) : 0);
                  newFormula.setContent(BaseUtils.convertColumnRowToCellString(newColumnRow));

                  return newFormula;
              } else if (direction == IntelliElements.DIRECTION_UP_TO_DOWN
                      || direction == IntelliElements.DIRECTION_DOWN_TO_UP) {
                  ColumnRow newColumnRow = new ColumnRow();

                  // Rows shift by the fill distance, with the same clamp at 0.
                  newColumnRow.setRow(thisColumnRow.getRow() + newRow - oldRow >= 0 ?
                          (thisColumnRow.getRow() + newRow - oldRow) : 0);

                  newColumnRow.setColumn(thisColumnRow.getColumn());
                  newFormula.setContent(
                          new String(BaseUtils.convertColumnRowToCellString(newColumnRow)));

                  return newFormula;
              }
          }
        }
        return null;
    }


        /**
         * 应用样式
         */
        private void applyStyle(CellElement newCellElement, CellElement oldCellElement) {
            // The style is cloned from the reference cell. A RuntimeException, such as one raised
            // by a missing style, is printed and leaves the new element's style as it was.
            if (isStyleSupported) {
                try {
                    newCellElement.setStyle((Style)oldCellElement.getStyle().clone());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 应用扩展属性
         */
        private void applyExpandAttr(CellElement newCellElement, CellElement refCellElement, boolean isMostUpOrLeft) {
            // Runs only when both sides hold data set columns. Going down or right, GROUP stays
            // GROUP and SELECT becomes DEFAULT. Going up or left, GROUP stays GROUP, and DEFAULT
            // becomes SELECT on the cell flagged isMostUpOrLeft and DEFAULT otherwise. All other
            // combinations keep the type cloned from the previous column.
            Object tmpObjNew = newCellElement.getValue();
            Object tmpObjRef = refCellElement.getValue();
            if (!(tmpObjNew instanceof DSColumn) || !(tmpObjRef instanceof DSColumn)) {
                return;
            } else {
                DSColumn newLinearDSColumn = (DSColumn)tmpObjNew;
                DSColumn refLinearDSColumn = (DSColumn)tmpObjRef;

                // The new element's expand attributes are changed in place.
                CellExpandAttr newCellExpandAttr = newCellElement.getCellExpandAttr();
                CellExpandAttr refCellExpandAttr = refCellElement.getCellExpandAttr();

                if (direction == IntelliElements.DIRECTION_UP_TO_DOWN
                        || direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
                    if (refLinearDSColumn.getType() == DSColumn.GROUP) {
                        newLinearDSColumn.setType(DSColumn.GROUP);
                    } else if (refLinearDSColumn.getType() == DSColumn.SELECT) {
                        newLinearDSColumn.setType(DSColumn.DEFAULT);
                    }
                } else if (direction == IntelliElements.DIRECTION_DOWN_TO_UP
                        || direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
                    if (refLinearDSColumn.getType() == DSColumn.GROUP) {
                        newLinearDSColumn.setType(DSColumn.GROUP);
                    } else if (refLinearDSColumn.getType() == DSColumn.DEFAULT) {
                        if (isMostUpOrLeft) {
                            newLinearDSColumn.setType(DSColumn.SELECT);
                        } else {
                            newLinearDSColumn.setType(DSColumn.DEFAULT);
                        }
                    }
                }

                // The expand direction always comes from the reference cell, which in
                // doIntelliAction is the first source cell rather than the cell just before the
                // new one.
                newCellExpandAttr.setDirection(refCellExpandAttr.getDirection());

                // For vertical fills of a top to bottom GROUP cell, the new cell's up parent
                // is the cell just before it in fill order. That is the cell above when filling
                // down, and the cell below when filling up.
                if ((direction == IntelliElements.DIRECTION_UP_TO_DOWN
                        || direction == IntelliElements.DIRECTION_DOWN_TO_UP)
                            && refCellExpandAttr.getDirection() == CellExpandAttr.TOP_TO_BOTTOM) {
                    if (refLinearDSColumn.getType() == DSColumn.GROUP) {
                        ColumnRow tmpColumnRow = null;
                        if (direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
                            // E.g. filling down, a new cell at row 6 gets its up parent at row 5
                            // in the reference cell's column; filling up, a new cell at row 6 gets
                            // row 7.
                            tmpColumnRow = new ColumnRow(
                                refCellElement.getColumn(), newCellElement.getRow() - 1);
                        } else {
                            tmpColumnRow = new ColumnRow(
                                refCellElement.getColumn(), newCellElement.getRow() + 1);
                        }
                        newCellExpandAttr.setUpParentDefault(false);
                        newCellExpandAttr.setUpParentColumnRow(tmpColumnRow);
                    }
                }
            }
        }
    }
}
