// Stand-in for android.support.v7.widget.LinearLayoutManager (support library 27/28), which no
// reachable registry serves. Lays every row of the stand-in RecyclerView out in a vertical or
// horizontal line; GridLayoutManager reuses it with more than one span per line.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation = VERTICAL;
    boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    /**
     * Ignores the XML attributes, so the list is always vertical and not reversed, whereas the
     * support class reads orientation, reverseLayout and stackFromEnd from attrs.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, VERTICAL, false);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    /**
     * Does nothing, so rows always fill from the start; in the support class true lays the list
     * out from its end.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
    }

    /**
     * Does nothing here; the support class switches how the scroll bar's size and offset are
     * computed.
     */
    public void setSmoothScrollbarEnabled(boolean enabled) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // A vertical list gives new rows match_parent width in this stub; the support class gives
        // wrap_content on both axes whatever the orientation.
        if (mOrientation == HORIZONTAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Items side by side across the scroll direction; 1 for a plain list. */
    int getSpans() {
        return 1;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        RecyclerView rv = getRecyclerView();
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (isVisibleInViewport(c, true)) {
                return rv.getChildLayoutPosition(c);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        RecyclerView rv = getRecyclerView();
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View c = rv.getChildAt(i);
            if (isVisibleInViewport(c, true)) {
                return rv.getChildLayoutPosition(c);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        // The offset is dropped and the item lands where scrollToPosition puts it; the support
        // class puts the item's start that many pixels from the list's padded start.
        scrollToPosition(position);
    }

    @Override
    protected int[] onMeasureAndPlace(int widthSpec, int heightSpec) {
        RecyclerView rv = getRecyclerView();
        boolean vertical = mOrientation == VERTICAL;
        int padCrossStart = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        int padCrossEnd = vertical ? rv.getPaddingRight() : rv.getPaddingBottom();
        int padMainStart = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int padMainEnd = vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossSize = Math.max(0, View.MeasureSpec.getSize(crossSpec) - padCrossStart - padCrossEnd);
        int spans = Math.max(1, getSpans());
        int n = rv.getChildCount();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // the rows' room along the list: the list's own size less its padding
        int mainParentSpec = vertical ? heightSpec : widthSpec;
        int mainSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, View.MeasureSpec.getSize(mainParentSpec) - padMainStart - padMainEnd),
                View.MeasureSpec.getMode(mainParentSpec));

        // cell size across the lines
        int cell;
        int cellSpec;
        if (crossMode == View.MeasureSpec.UNSPECIFIED) {
            cell = 0;
            for (int i = 0; i < n; i++) {
                View child = rv.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                measure(child, vertical, unspecified, mainSpec);
                cell = Math.max(cell, crossExtent(child, vertical));
            }
            cellSpec = unspecified;
        } else if (spans == 1) {
            cell = crossSize;
            cellSpec = View.MeasureSpec.makeMeasureSpec(crossSize, crossMode);
        } else {
            cell = crossSize / spans;
            cellSpec = View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY);
        }

        int main = padMainStart;
        int maxCross = 0;
        for (int start = 0; start < n; start += spans) {
            int end = Math.min(n, start + spans);
            int lineMain = 0;
            for (int i = start; i < end; i++) {
                View child = rv.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                if (crossMode != View.MeasureSpec.UNSPECIFIED) {
                    measure(child, vertical, cellSpec, mainSpec);
                }
                lineMain = Math.max(lineMain, mainExtent(child, vertical));
            }
            for (int i = start; i < end; i++) {
                View child = rv.getChildAt(i);
                int crossStart = padCrossStart + (i - start) * cell;
                int crossLen = child.getVisibility() == View.GONE ? 0 : crossExtent(child, vertical);
                int mainLen = child.getVisibility() == View.GONE ? 0 : mainExtent(child, vertical);
                maxCross = Math.max(maxCross, (i - start) * cell + crossLen);
                if (vertical) {
                    layoutDecoratedWithMargins(child, crossStart, main, crossStart + crossLen, main + mainLen);
                } else {
                    layoutDecoratedWithMargins(child, main, crossStart, main + mainLen, crossStart + crossLen);
                }
            }
            main += lineMain;
        }
        if (mReverseLayout) {
            // The mirrored block keeps the content's top edge, so with fewer rows than fit they
            // stay at the top; the support class gathers a reversed short list at the end edge.
            reverse(rv, vertical, main - padMainStart, padMainStart);
        }
        int contentCross;
        if (crossMode == View.MeasureSpec.EXACTLY || (spans > 1 && crossMode == View.MeasureSpec.AT_MOST)) {
            contentCross = crossSize;
        } else {
            contentCross = maxCross;
        }
        contentCross += padCrossStart + padCrossEnd;
        int contentMain = main + padMainEnd;
        return vertical ? new int[]{contentCross, contentMain} : new int[]{contentMain, contentCross};
    }

    private void reverse(RecyclerView rv, boolean vertical, int length, int start) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            android.graphics.Rect f = lp.mFrame;
            if (vertical) {
                int top = start + length - (f.bottom - start);
                f.offsetTo(f.left, top);
            } else {
                int left = start + length - (f.right - start);
                f.offsetTo(left, f.top);
            }
        }
    }

    private void measure(View child, boolean vertical, int crossSpec, int mainSpec) {
        if (vertical) {
            measureChildInCell(child, crossSpec, mainSpec, false, true);
        } else {
            measureChildInCell(child, mainSpec, crossSpec, true, false);
        }
    }

    private int crossExtent(View child, boolean vertical) {
        return vertical ? getDecoratedMeasuredWidthWithMargins(child) : getDecoratedMeasuredHeightWithMargins(child);
    }

    private int mainExtent(View child, boolean vertical) {
        return vertical ? getDecoratedMeasuredHeightWithMargins(child) : getDecoratedMeasuredWidthWithMargins(child);
    }
}
