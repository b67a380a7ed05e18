// Stand-in for com.library.flowlayout.FlowLayoutManager (FlowLayoutManager library), which no
// reachable registry serves. Lays the rows of the stand-in RecyclerView out left to right at their
// own widths and wraps to a new line when the next one does not fit.
package com.library.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    public FlowLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    protected int[] onMeasureAndPlace(int widthSpec, int heightSpec) {
        RecyclerView rv = getRecyclerView();
        int padL = rv.getPaddingLeft();
        int padR = rv.getPaddingRight();
        int padT = rv.getPaddingTop();
        int padB = rv.getPaddingBottom();
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int available = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : Math.max(0, View.MeasureSpec.getSize(widthSpec) - padL - padR);
        int cellWidthSpec = widthMode == View.MeasureSpec.UNSPECIFIED ? widthSpec
                : View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST);
        int cellHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int x = 0;
        int y = padT;
        int lineHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                layoutDecoratedWithMargins(child, padL + x, y, padL + x, y);
                continue;
            }
            measureChildInCell(child, cellWidthSpec, cellHeightSpec);
            int w = getDecoratedMeasuredWidthWithMargins(child);
            int h = getDecoratedMeasuredHeightWithMargins(child);
            if (x > 0 && x + w > available) {
                // next line
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, padL + x, y, padL + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
            maxWidth = Math.max(maxWidth, x);
        }
        y += lineHeight;
        int width = widthMode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(widthSpec)
                : maxWidth + padL + padR;
        return new int[]{width, y + padB};
    }
}
