/*
 * Places each item by turning its index into a page, a row and a column. Cell sizes come from the
 * measure specs or, when a spec leaves a dimension open, from the largest measured child. The
 * method returns the width and height of all pages laid side by side. The isLast methods use the
 * same index arithmetic so that page decorations can tell grid edges apart.
 */
package com.priverix.horizontalpage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages as wide as the RecyclerView, side by side horizontally. Each page is a
 * grid of rows x columns cells filled row by row; PagingScrollHelper snaps the scrolling to pages.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {

    private final int rows;
    private final int columns;
    private final int onePageSize;

    public HorizontalPageLayoutManager(int rows, int columns) {
        // Rows and columns are clamped to at least 1, so onePageSize and the divisions below are
        // never zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.onePageSize = this.rows * this.columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getPageCount() {
        int count = getItemCount();
        // Ceiling division: 7 items on 2x3 pages (6 per page) give (7+5)/6 = 2 pages. With no
        // items the count is 0.
        return count == 0 ? 0 : (count + onePageSize - 1) / onePageSize;
    }

    @Override
    protected int[] onMeasureAndPlace(int widthSpec, int heightSpec) {
        RecyclerView rv = getRecyclerView();
        int padL = rv.getPaddingLeft();
        int padR = rv.getPaddingRight();
        int padT = rv.getPaddingTop();
        int padB = rv.getPaddingBottom();
        int n = rv.getChildCount();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // cell width: the page width split into columns, or the widest item when the width is open
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int cellWidth;
        // When the width is open, each child is measured unconstrained and the widest one, margins
        // and decorations included, sets the cell width.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            cellWidth = 0;
            for (int i = 0; i < n; i++) {
                View child = rv.getChildAt(i);
                measureChildInCell(child, unspecified, unspecified);
                cellWidth = Math.max(cellWidth, getDecoratedMeasuredWidthWithMargins(child));
            }
        } else {
            // Example: width 1080 with 20 px padding on each side and 4 columns gives 1040/4 =
            // 260. Leftover pixels from the integer division stay unused.
            cellWidth = Math.max(0, View.MeasureSpec.getSize(widthSpec) - padL - padR) / columns;
        }
        // Each page is the full spec width including padding, so every page repeats the left and
        // right padding.
        int pageWidth = widthMode == View.MeasureSpec.UNSPECIFIED ? cellWidth * columns + padL + padR
                : View.MeasureSpec.getSize(widthSpec);

        // cell height: the page height split into rows, or the tallest item when the height is open
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int cellHeight;
        int cellWidthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
        // Only EXACTLY divides the height among rows. AT_MOST is treated like an open height,
        // using the tallest child measured at cell width.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            cellHeight = Math.max(0, View.MeasureSpec.getSize(heightSpec) - padT - padB) / rows;
        } else {
            cellHeight = 0;
            for (int i = 0; i < n; i++) {
                View child = rv.getChildAt(i);
                measureChildInCell(child, cellWidthSpec, unspecified);
                cellHeight = Math.max(cellHeight, getDecoratedMeasuredHeightWithMargins(child));
            }
        }
        int cellHeightSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY);

        for (int i = 0; i < n; i++) {
            View child = rv.getChildAt(i);
            // Every child is measured again at exactly the cell size before it is placed.
            measureChildInCell(child, cellWidthSpec, cellHeightSpec);
            // Example: with 2 rows and 3 columns, i = 8 gives page 1, slot 2, row 0, column 2, so
            // left = pageWidth + padL + 2*cellWidth.
            int page = i / onePageSize;
            int indexOfPage = i % onePageSize;
            int row = indexOfPage / columns;
            int column = indexOfPage % columns;
            int left = page * pageWidth + padL + column * cellWidth;
            int top = padT + row * cellHeight;
            layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
        }
        // Uses the attached child count, and reports at least one page width even when there are
        // no children.
        int pages = n == 0 ? 1 : (n + onePageSize - 1) / onePageSize;
        // The width covers every page. The height is one page: its rows plus top and bottom
        // padding.
        return new int[]{pages * pageWidth, padT + rows * cellHeight + padB};
    }

    @Override
    public boolean isLastColumn(int position) {
        // Example with 3 columns: positions 2, 5 and 8 are last in their row.
        return position >= 0 && position < getItemCount() && (position + 1) % columns == 0;
    }

    @Override
    public boolean isLastRow(int position) {
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        // Finds the row inside the item's page. With 2 rows and 3 columns, position 10 gives 10%6
        // = 4 and 4/3 = 1, which is the last row.
        return (position % onePageSize) / columns == rows - 1;
    }

    @Override
    public boolean isPageLast(int position) {
        // With 6 items per page, positions 5, 11, 17 and so on end a page. No range check is made
        // here.
        return (position + 1) % onePageSize == 0;
    }
}
