// Stand-in for android.support.v7.widget.RecyclerView (support library 27/28), which no reachable
// registry serves. Keeps the API the app calls. It binds every row through the adapter (no recycling),
// lets the layout manager place the rows, applies item decorations and scrolls with View scrolling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnFlingListener mOnFlingListener;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private boolean mBinding;
    private boolean mPendingFullSync;

    private int mPendingScrollPosition = NO_POSITION;
    private int mContentWidth;
    private int mContentHeight;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
        setClipToPadding(true);
        setFocusableInTouchMode(false);
    }

    // ---------------------------------------------------------------- adapter and layout manager

    public void setAdapter(Adapter adapter) {
        if (mAdapter == adapter) {
            fullSync();
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        scrollTo(0, 0);
        fullSync();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * removeAndRecycleExistingViews is ignored and this does just what setAdapter does; the
     * support class keeps the old views for reuse when the flag is false.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        setAdapter(adapter);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout == layout) {
            return;
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null && layout.mRecyclerView != this) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * Does nothing in this stub; in the support class a fixed size lets item changes skip asking
     * the parent for a new layout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Takes any object and does nothing, so item changes never animate; the support class takes an
     * ItemAnimator and by default animates adds, removes, moves and changes.
     */
    public void setItemAnimator(Object animator) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return mItemDecorations.get(index);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    // ---------------------------------------------------------------- holders

    public ViewHolder getChildViewHolder(View child) {
        if (child == null) {
            return null;
        }
        // A view carrying these layout params gives its holder even if it sits in another
        // RecyclerView; the support class throws IllegalArgumentException for a view whose parent
        // is another view.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams) {
            return ((LayoutParams) lp).mViewHolder;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item has a bound holder here, so any position from 0 to the item count minus one
        // yields one; the support class returns null for positions with no laid-out child.
        if (position >= 0 && position < mHolders.size()) {
            return mHolders.get(position);
        }
        return null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Ignores the child's translation; the support class adds translationX and
            // translationY to the bounds it tests.
            if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void removeAllHolders() {
        for (ViewHolder h : mHolders) {
            h.mPosition = NO_POSITION;
            h.mOwner = null;
        }
        mHolders.clear();
        removeAllViews();
    }

    /** Creates or reuses one holder per adapter position and binds every one of them. */
    private void fullSync() {
        if (mAdapter == null) {
            removeAllHolders();
            return;
        }
        if (mBinding) {
            mPendingFullSync = true;
            return;
        }
        mBinding = true;
        try {
            do {
                mPendingFullSync = false;
                Map<Integer, LinkedList<ViewHolder>> pool = new HashMap<>();
                for (ViewHolder h : mHolders) {
                    LinkedList<ViewHolder> l = pool.get(h.mItemViewType);
                    if (l == null) {
                        l = new LinkedList<>();
                        pool.put(h.mItemViewType, l);
                    }
                    l.add(h);
                }
                int count = mAdapter.getItemCount();
                ArrayList<ViewHolder> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    int type = mAdapter.getItemViewType(i);
                    LinkedList<ViewHolder> l = pool.get(type);
                    ViewHolder h = l != null && !l.isEmpty() ? l.removeFirst() : createHolder(type);
                    list.add(h);
                }
                applyHolders(list);
                bindRange(0, count);
            } while (mPendingFullSync);
        } finally {
            mBinding = false;
        }
    }

    private ViewHolder createHolder(int type) {
        return mAdapter.createViewHolder(this, type);
    }

    private void bindRange(int start, int end) {
        for (int i = start; i < end && i < mHolders.size(); i++) {
            ViewHolder h = mHolders.get(i);
            h.mPosition = i;
            mAdapter.bindViewHolder(h, i);
        }
    }

    /** Makes the children exactly the item views of list, in order. */
    private void applyHolders(List<ViewHolder> list) {
        boolean same = list.size() == mHolders.size() && list.size() == getChildCount();
        for (int i = 0; same && i < list.size(); i++) {
            same = list.get(i) == mHolders.get(i) && getChildAt(i) == list.get(i).itemView;
        }
        if (same) {
            // the same rows in the same order: keep the children as they are
            for (int i = 0; i < list.size(); i++) {
                list.get(i).mPosition = i;
                list.get(i).mOwner = this;
            }
            requestLayout();
            invalidate();
            return;
        }
        ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        mHolders.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            ViewHolder h = list.get(i);
            h.mPosition = i;
            h.mOwner = this;
        }
        detachAllViewsFromParent();
        for (ViewHolder h : old) {
            if (!list.contains(h)) {
                removeDetachedView(h.itemView, false);
                if (mAdapter != null) {
                    mAdapter.onViewRecycled(h);
                }
                h.mPosition = NO_POSITION;
                h.mOwner = null;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ViewHolder h = list.get(i);
            LayoutParams lp = holderLayoutParams(h);
            if (old.contains(h)) {
                attachViewToParent(h.itemView, i, lp);
            } else {
                addViewInLayout(h.itemView, i, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private LayoutParams holderLayoutParams(ViewHolder h) {
        ViewGroup.LayoutParams p = h.itemView.getLayoutParams();
        LayoutParams lp;
        if (p instanceof LayoutParams) {
            lp = (LayoutParams) p;
        } else if (p == null) {
            lp = mLayout != null ? mLayout.generateDefaultLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else if (p instanceof MarginLayoutParams) {
            lp = new LayoutParams((MarginLayoutParams) p);
        } else {
            lp = new LayoutParams(p);
        }
        lp.mViewHolder = h;
        h.itemView.setLayoutParams(lp);
        return lp;
    }

    private void onItemsChanged(int start, int count) {
        if (mBinding || mAdapter == null || mHolders.size() != mAdapter.getItemCount()) {
            fullSync();
            return;
        }
        for (int i = start; i < start + count && i < mHolders.size(); i++) {
            if (mHolders.get(i).mItemViewType != mAdapter.getItemViewType(i)) {
                fullSync();
                return;
            }
        }
        mBinding = true;
        try {
            bindRange(start, start + count);
        } finally {
            mBinding = false;
        }
        if (mPendingFullSync) {
            fullSync();
        }
        requestLayout();
        invalidate();
    }

    private void onItemsInserted(int start, int count) {
        if (mBinding || mAdapter == null || start < 0 || start > mHolders.size()
                || mHolders.size() + count != mAdapter.getItemCount()) {
            fullSync();
            return;
        }
        mBinding = true;
        try {
            ArrayList<ViewHolder> list = new ArrayList<>(mHolders);
            for (int i = 0; i < count; i++) {
                list.add(start + i, createHolder(mAdapter.getItemViewType(start + i)));
            }
            applyHolders(list);
            // Binds again every item from start to the end, since their positions moved; the
            // support class binds only the inserted ones and shifts the positions of the rest.
            bindRange(start, list.size());
        } finally {
            mBinding = false;
        }
        if (mPendingFullSync) {
            fullSync();
        }
    }

    private void onItemsRemoved(int start, int count) {
        if (mBinding || mAdapter == null || start < 0 || start + count > mHolders.size()
                || mHolders.size() - count != mAdapter.getItemCount()) {
            fullSync();
            return;
        }
        mBinding = true;
        try {
            ArrayList<ViewHolder> list = new ArrayList<>(mHolders);
            for (int i = 0; i < count; i++) {
                list.remove(start);
            }
            applyHolders(list);
            // Rebinds every item after the removed range; the support class only shifts their
            // positions without binding them again.
            bindRange(start, list.size());
        } finally {
            mBinding = false;
        }
        if (mPendingFullSync) {
            fullSync();
        }
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            fullSync();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemsChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onItemsInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onItemsRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move rebuilds and rebinds the whole list instead of moving one view as the support
            // class does.
            fullSync();
        }
    }

    // ---------------------------------------------------------------- measure and layout

    Rect getItemDecorInsetsForChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration d : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            d.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdapter != null && mAdapter.getItemCount() != mHolders.size()) {
            // items changed without a notify: as the real one, lay out the adapter's current items
            fullSync();
        }
        mState.mItemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        if (mLayout == null) {
            mContentWidth = getPaddingLeft() + getPaddingRight();
            mContentHeight = getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(mContentWidth, widthMeasureSpec),
                    resolveSize(mContentHeight, heightMeasureSpec));
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getItemDecorInsetsForChild(getChildAt(i));
        }
        int[] size = mLayout.onMeasureAndPlace(widthMeasureSpec, heightMeasureSpec);
        int w = resolveSize(size[0], widthMeasureSpec);
        int h = resolveSize(size[1], heightMeasureSpec);
        if ((MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && w != size[0])
                || (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && h != size[1])) {
            // the rows were placed for a size we did not get: place them again for the real one
            size = mLayout.onMeasureAndPlace(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        mContentWidth = size[0];
        mContentHeight = size[1];
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null && (r - l != getMeasuredWidth() || b - t != getMeasuredHeight())) {
            // laid out at another size than measured: place again for the real size
            int[] size = mLayout.onMeasureAndPlace(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            mContentWidth = size[0];
            mContentHeight = size[1];
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect f = lp.mFrame;
            if (mLayout == null) {
                child.layout(0, 0, 0, 0);
            } else {
                child.layout(f.left, f.top, f.right, f.bottom);
            }
        }
        if (mPendingScrollPosition != NO_POSITION) {
            int pos = mPendingScrollPosition;
            mPendingScrollPosition = NO_POSITION;
            scrollToLaidOutPosition(pos);
        } else {
            clampScroll();
        }
        // as the real one does after a layout: listeners may look at what is now visible
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, 0, 0);
        }
    }

    private void clampScroll() {
        int x = Math.max(0, Math.min(getScrollX(), getMaxScrollX()));
        int y = Math.max(0, Math.min(getScrollY(), getMaxScrollY()));
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private int getMaxScrollX() {
        if (mLayout == null || !mLayout.canScrollHorizontally()) {
            return 0;
        }
        return Math.max(0, mContentWidth - getWidth());
    }

    private int getMaxScrollY() {
        if (mLayout == null || !mLayout.canScrollVertically()) {
            return 0;
        }
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams()
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (int i = 0; i < mItemDecorations.size(); i++) {
            mItemDecorations.get(i).onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (int i = 0; i < mItemDecorations.size(); i++) {
            mItemDecorations.get(i).onDrawOver(c, this, mState);
        }
    }

    // ---------------------------------------------------------------- scrolling

    public void scrollToPosition(int position) {
        if (mLayout == null || position < 0 || position >= mHolders.size()) {
            return;
        }
        if (isLayoutRequested() || getWidth() == 0) {
            mPendingScrollPosition = position;
            requestLayout();
            return;
        }
        scrollToLaidOutPosition(position);
    }

    private void scrollToLaidOutPosition(int position) {
        if (mLayout == null || position < 0 || position >= mHolders.size()) {
            return;
        }
        View child = mHolders.get(position).itemView;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The item's leading edge goes to the padded start, held in range by scrollTo; a support
        // LinearLayoutManager scrolls only as far as needed to make the item visible.
        int x = mLayout.canScrollHorizontally() ? child.getLeft() - lp.mDecorInsets.left - lp.leftMargin - getPaddingLeft() : 0;
        int y = mLayout.canScrollVertically() ? child.getTop() - lp.mDecorInsets.top - lp.topMargin - getPaddingTop() : 0;
        mScroller.forceFinished(true);
        scrollTo(x, y);
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null || position < 0 || position >= mHolders.size()) {
            return;
        }
        View child = mHolders.get(position).itemView;
        int x = mLayout.canScrollHorizontally() ? child.getLeft() - getPaddingLeft() - getScrollX() : 0;
        int y = mLayout.canScrollVertically() ? child.getTop() - getPaddingTop() - getScrollY() : 0;
        smoothScrollBy(x, y);
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null) {
            return;
        }
        if (!mLayout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!mLayout.canScrollVertically()) {
            dy = 0;
        }
        if (dx == 0 && dy == 0) {
            return;
        }
        mScroller.forceFinished(true);
        // A fixed 250 ms; the support class derives the duration from the distance.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, 250);
        setScrollState(SCROLL_STATE_SETTLING);
        startFlinger();
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally() || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        // The listener and the scroller get the velocity uncapped; the support class first clamps
        // each axis to plus or minus the maximum fling velocity.
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) {
            return true;
        }
        mScroller.forceFinished(true);
        mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
        setScrollState(SCROLL_STATE_SETTLING);
        startFlinger();
        return true;
    }

    public void stopScroll() {
        mScroller.forceFinished(true);
        removeCallbacks(mFlinger);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Moves to an absolute content position clamped to the scroll range, e.g. 500 with 300 of
        // overflow gives 300; the support class ignores scrollTo and only logs a warning.
        x = Math.max(0, Math.min(x, getMaxScrollX()));
        y = Math.max(0, Math.min(y, getMaxScrollY()));
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    /** Drives smooth scrolls and flings frame by frame. */
    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                if (mScroller.isFinished()) {
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    postOnAnimation(this);
                }
            } else if (mScrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    private void startFlinger() {
        removeCallbacks(mFlinger);
        postOnAnimation(mFlinger);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrolled(l - oldl, t - oldt);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, l - oldl, t - oldt);
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    public int computeVerticalScrollOffset() {
        // getScrollY moves in this stub and children keep content coordinates; in the support
        // class the View scroll stays 0, children are moved instead and the layout manager
        // computes this value.
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return Math.max(mContentWidth, getWidth());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    private boolean canScrollNow() {
        return getMaxScrollX() > 0 || getMaxScrollY() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null || !canScrollNow()) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                trackVelocity(e, true);
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(e, false);
                if (isDragStart(e)) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return mScrollState == SCROLL_STATE_DRAGGING;
        }
    }

    private boolean isDragStart(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX);
        float dy = Math.abs(e.getY() - mDownY);
        if (mLayout.canScrollVertically() && getMaxScrollY() > 0 && dy > mTouchSlop && dy > dx) {
            return true;
        }
        return mLayout.canScrollHorizontally() && getMaxScrollX() > 0 && dx > mTouchSlop && dx > dy;
    }

    private void trackVelocity(MotionEvent e, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null || !canScrollNow()) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                trackVelocity(e, true);
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(e, false);
                if (mScrollState != SCROLL_STATE_DRAGGING && isDragStart(e)) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int dx = mLayout.canScrollHorizontally() ? (int) (mLastX - e.getX()) : 0;
                    int dy = mLayout.canScrollVertically() ? (int) (mLastY - e.getY()) : 0;
                    scrollBy(dx, dy);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(e, false);
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int vx = -(int) mVelocityTracker.getXVelocity();
                    int vy = -(int) mVelocityTracker.getYVelocity();
                    if (!fling(vx, vy)) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            // Secondary pointer downs and ups land here and are not tracked; the support class
            // switches its active pointer when the tracked one lifts.
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- nested types

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        final Rect mFrame = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder != null ? mViewHolder.getLayoutPosition() : NO_POSITION;
        }

        public int getViewAdapterPosition() {
            return mViewHolder != null ? mViewHolder.getAdapterPosition() : NO_POSITION;
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }

        public boolean isPreLayout() {
            // Always false, as no item animations run here; in the support class these turn true
            // during a predictive-animation pass.
            return false;
        }

        public boolean willRunPredictiveAnimations() {
            return false;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, parent.getChildLayoutPosition(view), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        RecyclerView mOwner;
        private boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getOldPosition() {
            return NO_POSITION;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            // The flag is kept but nothing in this stub reads it; the support class will not
            // recycle a holder set unrecyclable.
            mRecyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return mRecyclable;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition
                    + " type=" + mItemViewType + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // Changing this with observers registered is allowed here; the support class throws
            // IllegalStateException then.
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when"
                        + " created. Ensure that you are not passing 'true' to the attachToRoot"
                        + " parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            if (mHasStableIds) {
                holder.mItemId = getItemId(position);
            }
            // The payload list is always empty, even after notifyItemChanged with a payload; the
            // support class passes the collected payloads on.
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        public void onViewRecycled(VH holder) {
        }

        /**
         * Never called by this stub, nor is the detached hook below; the support class calls them
         * as a holder's view is attached to or detached from the window.
         */
        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Registering twice is silently ignored; the support class throws
            // IllegalStateException for an observer already registered.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that is not registered does nothing here; the support class
            // throws IllegalStateException.
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /**
     * Places the rows. The stand-in has no recycler: {@link #onMeasureAndPlace} measures every child
     * of the RecyclerView and sets its frame (content coordinates; the RecyclerView scrolls with
     * View scrolling), returning the content size including the padding.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public boolean isAutoMeasureEnabled() {
            return true;
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }

        public int getItemCount() {
            if (mRecyclerView == null || mRecyclerView.mAdapter == null) {
                return 0;
            }
            return mRecyclerView.mAdapter.getItemCount();
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public View findViewByPosition(int position) {
            if (mRecyclerView == null) {
                return null;
            }
            ViewHolder h = mRecyclerView.findViewHolderForAdapterPosition(position);
            return h != null ? h.itemView : null;
        }

        public int getPosition(View view) {
            return mRecyclerView != null ? mRecyclerView.getChildLayoutPosition(view) : NO_POSITION;
        }

        public int getWidth() {
            return mRecyclerView != null ? mRecyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        public int getPaddingLeft() {
            return mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.smoothScrollToPosition(position);
        }

        /** Item decoration insets of a child, as last computed by the RecyclerView. */
        public void getDecoratedBoundsWithMargins(View child, Rect out) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            out.set(child.getLeft() - in.left - lp.leftMargin, child.getTop() - in.top - lp.topMargin,
                    child.getRight() + in.right + lp.rightMargin, child.getBottom() + in.bottom + lp.bottomMargin);
        }

        /** Measures a child inside a cell given as parent specs, leaving room for decorations and margins. */
        public void measureChildInCell(View child, int cellWidthSpec, int cellHeightSpec) {
            measureChildInCell(child, cellWidthSpec, cellHeightSpec, false, false);
        }

        /**
         * As above; along an axis that scrolls, wrap_content gets no limit and match_parent the
         * cell's size, as in the support library.
         */
        public void measureChildInCell(View child, int cellWidthSpec, int cellHeightSpec,
                boolean scrollsHorizontally, boolean scrollsVertically) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int wUsed = in.left + in.right + lp.leftMargin + lp.rightMargin;
            int hUsed = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            int wSpec = scrollsHorizontally ? scrollAxisSpec(cellWidthSpec, wUsed, lp.width)
                    : ViewGroup.getChildMeasureSpec(cellWidthSpec, wUsed, lp.width);
            int hSpec = scrollsVertically ? scrollAxisSpec(cellHeightSpec, hUsed, lp.height)
                    : ViewGroup.getChildMeasureSpec(cellHeightSpec, hUsed, lp.height);
            child.measure(wSpec, hSpec);
        }

        private static int scrollAxisSpec(int parentSpec, int used, int childDimension) {
            int mode = MeasureSpec.getMode(parentSpec);
            int size = Math.max(0, MeasureSpec.getSize(parentSpec) - used);
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(size, mode);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        /** Measured width of a child plus its decoration insets and margins. */
        public int getDecoratedMeasuredWidthWithMargins(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredWidth() + lp.mDecorInsets.left + lp.mDecorInsets.right
                    + lp.leftMargin + lp.rightMargin;
        }

        /** Measured height of a child plus its decoration insets and margins. */
        public int getDecoratedMeasuredHeightWithMargins(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredHeight() + lp.mDecorInsets.top + lp.mDecorInsets.bottom
                    + lp.topMargin + lp.bottomMargin;
        }

        /** Sets the frame of a child from the box that holds it with its decoration insets and margins. */
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            lp.mFrame.set(left + in.left + lp.leftMargin, top + in.top + lp.topMargin,
                    right - in.right - lp.rightMargin, bottom - in.bottom - lp.bottomMargin);
        }

        /**
         * Measures every child of the RecyclerView (all rows are bound) and places each one with
         * {@link #layoutDecoratedWithMargins}; returns {content width, content height} with padding.
         */
        protected abstract int[] onMeasureAndPlace(int widthSpec, int heightSpec);

        public int findFirstVisibleItemPosition() {
            if (mRecyclerView == null) {
                return NO_POSITION;
            }
            RecyclerView rv = mRecyclerView;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View c = rv.getChildAt(i);
                if (isVisibleInViewport(c, false)) {
                    return rv.getChildLayoutPosition(c);
                }
            }
            return NO_POSITION;
        }

        public int findLastVisibleItemPosition() {
            if (mRecyclerView == null) {
                return NO_POSITION;
            }
            RecyclerView rv = mRecyclerView;
            for (int i = rv.getChildCount() - 1; i >= 0; i--) {
                View c = rv.getChildAt(i);
                if (isVisibleInViewport(c, false)) {
                    return rv.getChildLayoutPosition(c);
                }
            }
            return NO_POSITION;
        }

        boolean isVisibleInViewport(View c, boolean completely) {
            RecyclerView rv = mRecyclerView;
            int l = rv.getScrollX();
            int t = rv.getScrollY();
            int r = l + rv.getWidth();
            int b = t + rv.getHeight();
            if (completely) {
                return c.getLeft() >= l && c.getRight() <= r && c.getTop() >= t && c.getBottom() <= b;
            }
            return c.getRight() > l && c.getLeft() < r && c.getBottom() > t && c.getTop() < b;
        }
    }
}
