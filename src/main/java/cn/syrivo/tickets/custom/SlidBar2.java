/*
 * Draws a fixed column of 28 labels spread evenly down the padded height and maps each touch point
 * to one of them. mChoose carries the highlighted entry from touch handling to drawing: DOWN and
 * MOVE set it and trigger a scroll only when it changes, while UP and CANCEL reset it so nothing
 * stays highlighted. The scroll target comes from walking the parent's children, keeping visible
 * RecyclerViews backed by BaseAdapter, and searching their data for the first SortCity whose index
 * equals the touched label.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.city.SortCity;

import java.util.List;

/**
 * The index bar at the right edge of the city list: "定位", "热门" and A–Z from top to bottom.
 * Touching or dragging over an entry highlights it and scrolls the city list beside it (the
 * visible RecyclerView in the same parent whose rows are SortCity) to the first row with that
 * index. Entries with no rows leave the list where it is.
 */
public class SlidBar2 extends View {

    /**
     * The array order is both the drawing order and the touch mapping; each label is compared
     * exactly against SortCity.getIndex.
     */
    private static final String[] INDEXES = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no entry is highlighted.
     */
    private int mChoose = -1;

    public SlidBar2(Context context) {
        this(context, null);
    }

    public SlidBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 10sp to pixels, so the text follows the user's font scale.
        mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // When there is no room, nothing is drawn, which avoids zero-height cells.
        if (height <= 0) {
            return;
        }
        // For example, a padded height of 560 px gives cells of 20 px.
        float cell = height / (float) INDEXES.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEXES.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#ff5a5a") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            // Centres the text in its cell: with cell 20, i 2, top padding 0, ascent -9 and
            // descent 2, y is 50 + 3.5 = 53.5.
            float y = getPaddingTop() + cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(INDEXES[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no height, the view declines the gesture.
        if (height <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with height 560, no padding and y 130: 130 / 560 * 28 = 6.5, cast
                // to 6, which is "E".
                int index = (int) ((event.getY() - getPaddingTop()) / height * INDEXES.length);
                // Clamps drags above the top or below the bottom to the first or last entry.
                index = Math.max(0, Math.min(INDEXES.length - 1, index));
                // Scrolls only on a change, so moving within one cell does not rescroll.
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    scrollListTo(INDEXES[index]);
                }
                // Returning true keeps the following MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void scrollListTo(String index) {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        // The first matching list and row wins; the return stops the whole search.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child instanceof RecyclerView) || child.getVisibility() != VISIBLE) {
                continue;
            }
            RecyclerView list = (RecyclerView) child;
            if (!(list.getAdapter() instanceof BaseAdapter)) {
                continue;
            }
            BaseAdapter<?> adapter = (BaseAdapter<?>) list.getAdapter();
            List<?> data = adapter.getData();
            if (data == null) {
                continue;
            }
            for (int j = 0; j < data.size(); j++) {
                Object row = data.get(j);
                if (row instanceof SortCity && TextUtils.equals(index, ((SortCity) row).getIndex())) {
                    // Adapter positions count header rows; with one header, data row 0 is position
                    // 1.
                    int position = j + adapter.getHeaderLayoutCount();
                    // An offset of 0 puts the row at the top, whereas scrollToPosition only brings
                    // it into view.
                    if (list.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        list.scrollToPosition(position);
                    }
                    return;
                }
            }
        }
    }
}
