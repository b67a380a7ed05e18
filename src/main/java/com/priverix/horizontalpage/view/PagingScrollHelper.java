/*
 * Works purely from the RecyclerView's scroll offset, range and extent along whichever axis the
 * layout manager scrolls. Page indexes are derived from the offset, and a partial last page is
 * reached by clamping to the maximum offset. The fling listener and the idle-state scroll listener
 * both go through scrollToPage. Page changes are reported only when the list comes to rest, and
 * only when the page differs from the last one reported.
 */
package com.priverix.horizontalpage.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView scroll page by page (a page is as wide, or as tall, as the view): a fling
 * moves one page in its direction, a released drag settles on the nearest page. Each time the
 * list comes to rest on another page the listener hears the page index.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private final PageOnFlingListener mOnFlingListener = new PageOnFlingListener();
    private final PageOnScrollListener mOnScrollListener = new PageOnScrollListener();
    /**
     * Holds the last page reported, so the listener hears changes only.
     */
    private int mLastPage = 0;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recycleView) {
        if (recycleView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        // Detaches the listeners from a previously set view, so only one RecyclerView drives this
        // helper.
        if (mRecyclerView != null) {
            mRecyclerView.setOnFlingListener(null);
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mRecyclerView = recycleView;
        recycleView.setOnFlingListener(mOnFlingListener);
        recycleView.addOnScrollListener(mOnScrollListener);
        // Sets the starting page without notifying the listener.
        mLastPage = getPageIndex();
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private boolean isVertical() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // With no layout manager, or one that scrolls both ways, paging runs horizontally.
        return lm != null && lm.canScrollVertically() && !lm.canScrollHorizontally();
    }

    private int pageSize() {
        return isVertical() ? mRecyclerView.getHeight() : mRecyclerView.getWidth();
    }

    private int offset() {
        return isVertical() ? mRecyclerView.computeVerticalScrollOffset()
                : mRecyclerView.computeHorizontalScrollOffset();
    }

    private int maxOffset() {
        int range = isVertical() ? mRecyclerView.computeVerticalScrollRange()
                : mRecyclerView.computeHorizontalScrollRange();
        int extent = isVertical() ? mRecyclerView.computeVerticalScrollExtent()
                : mRecyclerView.computeHorizontalScrollExtent();
        return Math.max(0, range - extent);
    }

    private int maxPage() {
        int range = isVertical() ? mRecyclerView.computeVerticalScrollRange()
                : mRecyclerView.computeHorizontalScrollRange();
        int size = pageSize();
        // Ceiling of range/size, minus one. Range 2300 with page size 1000 gives (2300+999)/1000 -
        // 1 = 2.
        return size <= 0 ? 0 : Math.max(0, (range + size - 1) / size - 1);
    }

    public int getPageIndex() {
        int size = pageSize();
        if (mRecyclerView == null || size <= 0) {
            return 0;
        }
        // A partial last page would otherwise round down. With range 2300 and page size 1000,
        // maxOffset is 1300, and round(1.3) = 1, but the end check reports page 2.
        if (offset() >= maxOffset()) {
            return maxPage();
        }
        // Rounds to the nearest page: offset 600 with page size 1000 gives page 1.
        return Math.round(offset() / (float) size);
    }

    public int getPageCount() {
        return mRecyclerView == null ? 0 : maxPage() + 1;
    }

    /**
     * Scrolls smoothly to the page with this index.
     */
    public void scrollToPage(int page) {
        if (mRecyclerView == null || pageSize() <= 0) {
            return;
        }
        page = Math.max(0, Math.min(page, maxPage()));
        // The last page may be partial, so the target is capped at maxOffset. Page 2 in the
        // example above scrolls to 1300, not 2000.
        int delta = Math.min(page * pageSize(), maxOffset()) - offset();
        if (delta == 0) {
            // No scroll means no idle callback will follow, so the page is reported here instead.
            notifyPage();
            return;
        }
        if (isVertical()) {
            mRecyclerView.smoothScrollBy(0, delta);
        } else {
            mRecyclerView.smoothScrollBy(delta, 0);
        }
    }

    private void notifyPage() {
        int page = getPageIndex();
        if (page != mLastPage) {
            mLastPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }

    private class PageOnFlingListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int size = pageSize();
            if (size <= 0) {
                return false;
            }
            int velocity = isVertical() ? velocityY : velocityX;
            // the page the list is on (or partly past), then one on in the direction of the fling
            int page = (int) Math.floor(offset() / (float) size);
            if (velocity > 0) {
                page++;
            }
            scrollToPage(page);
            // Returning true consumes the fling, so the RecyclerView does not run its own free
            // fling.
            return true;
        }
    }

    private class PageOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || pageSize() <= 0) {
                return;
            }
            // At rest between page boundaries, and not at the end, the list snaps. That scroll
            // ends in another idle state, which then notifies. At the end, a partial last page
            // counts as settled.
            if (offset() % pageSize() != 0 && offset() < maxOffset()) {
                // a drag let go between pages: settle on the nearest
                scrollToPage(getPageIndex());
            } else {
                notifyPage();
            }
        }
    }
}
