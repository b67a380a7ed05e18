// Stand-in for android.support.v7.widget.GridLayoutManager (support library 27/28), which no
// reachable registry serves. Lines of spanCount equal cells, laid out by LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        // Requests layout even for an unchanged count; the support class returns early then.
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    int getSpans() {
        return mSpanCount;
    }
}
