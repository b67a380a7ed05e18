// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.1.x, not
// served by any registry): a ViewGroup holding one content view (usually a list). Pulling the
// content down from its top, or autoRefresh(), starts a refresh and calls the OnRefreshListener;
// scrolling the content to its end, or pulling it up there, starts loading more and calls the
// OnLoadMoreListener, until there is no more data. A small header/footer text shows while it
// refreshes or loads; finishRefresh()/finishLoadMore() end that state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * This stub's header and footer are plain TextViews with fixed Chinese text, where the library
 * uses its own RefreshHeader and RefreshFooter views. Every offset change here jumps at once,
 * without the library's animations.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private static final String TEXT_PULL_DOWN = "下拉可以刷新";
    private static final String TEXT_RELEASE_REFRESH = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_PULL_UP = "上拉加载更多";
    private static final String TEXT_RELEASE_LOAD = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private int mState = STATE_NONE;

    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mDownX;
    private boolean mWasAtEnd;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The list whose scrolling is followed, when the content is or holds a RecyclerView. */
    private RecyclerView mObservedList;
    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkScrolledToEnd();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkScrolledToEnd();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderHeight = dp(60);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
        mHeader = makeIndicator(context);
        mFooter = makeIndicator(context);
    }

    private TextView makeIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF666666);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachIndicators();
    }

    private void attachIndicators() {
        if (mHeader.getParent() == null) {
            super.addView(mHeader, -1, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        if (mFooter.getParent() == null) {
            super.addView(mFooter, -1, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (child != mHeader && child != mFooter && (mContent == null || mContent.getParent() != this)) {
            mContent = child;
        }
        super.addView(child, index, params);
        if (child != mHeader && child != mFooter) {
            attachIndicators();
        }
    }

    /** The content view: the first child that is not the header or footer text. */
    private View content() {
        if (mContent != null && mContent.getParent() == this) {
            return mContent;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                mContent = child;
                return child;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY);
        mHeader.measure(indicatorWidth, indicatorHeight);
        mFooter.measure(indicatorWidth, indicatorHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        observeList();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        int height = b - t;
        mHeader.layout(left, top - mHeaderHeight, left + mHeader.getMeasuredWidth(), top);
        int bottom = height - getPaddingBottom();
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mHeaderHeight);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Moves header, content and footer down (positive) or up (negative) by offset pixels. */
    private void setOffset(float offset) {
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns loading more on. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // A null listener here turns loading more off, and a listener turns it on even after
        // setEnableLoadMore(false). The library only ever turns loading more on in this call, and
        // does not do even that once setEnableLoadMore has been called.
        mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** With false, content that does not fill the layout is never pulled up to load more. */
    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Starts a refresh as if the user had pulled down: the refresh listener is called. */
    @Override
    public SmartRefreshLayout autoRefresh() {
        // The refresh starts on the next main-thread message and the header opens at once, while
        // the library animates the header open first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE && mEnableRefresh) {
                    startRefresh();
                }
            }
        });
        return this;
    }

    /** Starts loading more as if the content had been scrolled to its end. */
    @Override
    public SmartRefreshLayout autoLoadMore() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE && canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            // A finished refresh shows a new first page, so loading more is allowed again.
            mNoMoreData = false;
            // endState runs at once, so the header snaps shut with none of the closing animation
            // or finish delay the library has.
            endState();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            endState();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mState == STATE_LOADING) {
            endState();
        }
        return this;
    }

    /** While true, no more loading starts; false allows it again. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    private void endState() {
        mState = STATE_NONE;
        setOffset(0);
        mHeader.setText("");
        mFooter.setText("");
        View scrollable = findScrollable();
        mWasAtEnd = scrollable != null && isAtEnd(scrollable);
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.setText(TEXT_REFRESHING);
        setOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        mFooter.setText(TEXT_LOADING);
        setOffset(-mHeaderHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData;
    }

    // ---------------------------------------------------------------- scrolling of the content

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        observeList();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    /** Follows the scrolling of a RecyclerView content directly (the window's scroll events come only with drawing). */
    private void observeList() {
        View scrollable = findScrollable();
        RecyclerView list = scrollable instanceof RecyclerView ? (RecyclerView) scrollable : null;
        if (list == mObservedList) {
            return;
        }
        if (mObservedList != null) {
            mObservedList.removeOnScrollListener(mListScrollListener);
        }
        mObservedList = list;
        if (list != null) {
            list.addOnScrollListener(mListScrollListener);
        }
    }

    /** Starts loading more when the content has just been scrolled to its end. */
    private void checkScrolledToEnd() {
        View scrollable = findScrollable();
        if (scrollable == null) {
            return;
        }
        boolean atEnd = isAtEnd(scrollable);
        boolean reached = atEnd && !mWasAtEnd;
        mWasAtEnd = atEnd;
        if (reached && mState == STATE_NONE && canLoadMore() && isShown()) {
            startLoadMore();
        }
    }

    /** At the end after scrolling: it cannot scroll further down but was scrolled away from its top. */
    private static boolean isAtEnd(View scrollable) {
        return !scrollable.canScrollVertically(1) && scrollable.canScrollVertically(-1);
    }

    private static boolean isContentFull(View scrollable) {
        return scrollable.canScrollVertically(1) || scrollable.canScrollVertically(-1);
    }

    /** The view that scrolls: the content itself or the first list or scroll view inside it. */
    private View findScrollable() {
        View content = content();
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (isScrollingView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private static boolean isScrollingView(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
            return true;
        }
        for (Class<?> c = view.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            String name = c.getSimpleName();
            if (name.equals("RecyclerView") || name.equals("NestedScrollView")) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            checkScrolledToEnd();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        if (mState != STATE_NONE) {
            return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View scrollable = findScrollable();
        if (dy > 0 && canRefresh() && (scrollable == null || !scrollable.canScrollVertically(-1))) {
            mState = STATE_PULL_DOWN;
            return true;
        }
        if (dy < 0 && canLoadMore() && (scrollable == null || !scrollable.canScrollVertically(1))
                && (mEnableLoadMoreWhenContentNotFull || (scrollable != null && isContentFull(scrollable)))) {
            mState = STATE_PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return canRefresh() || canLoadMore();
            case MotionEvent.ACTION_MOVE: {
                if (mState == STATE_NONE && !startDragIfPulled(ev)) {
                    return true;
                }
                float offset = (ev.getY() - mDownY) / 2f;
                if (mState == STATE_PULL_DOWN) {
                    offset = Math.max(0, Math.min(offset, mHeaderHeight * 2));
                    mHeader.setText(offset >= mHeaderHeight ? TEXT_RELEASE_REFRESH : TEXT_PULL_DOWN);
                    setOffset(offset);
                } else if (mState == STATE_PULL_UP) {
                    offset = Math.min(0, Math.max(offset, -mHeaderHeight * 2));
                    mFooter.setText(-offset >= mHeaderHeight ? TEXT_RELEASE_LOAD : TEXT_PULL_UP);
                    setOffset(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float offset = (ev.getY() - mDownY) / 2f;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mState == STATE_PULL_DOWN) {
                    if (up && offset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        endState();
                    }
                } else if (mState == STATE_PULL_UP) {
                    if (up && -offset >= mHeaderHeight) {
                        startLoadMore();
                    } else {
                        endState();
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
