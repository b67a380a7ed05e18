/*
 * Each Tab owns a TextView placed in a TabStrip, the scroll view's only child, so tab order is
 * child order. Every selection, whether from a tap, addTab, a page swipe or a rebuild, goes
 * through selectTab, which recolours the old and new views, redraws the strip's indicator, centres
 * the tab, moves the pager and tells the listeners. onMeasure saves the width before the strip is
 * measured, and the strip's measure reads it. setupWithViewPager keeps its page listener and
 * adapter observer in fields so a later call can detach them.
 */
package cn.syrivo.tickets.custom.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs over a ViewPager, one tab per page titled with the adapter's page title. The
 * selected tab takes the selected text colour and an indicator line under it; tapping a tab shows
 * its page, and swiping the pager selects its tab. Scrollable mode (0) fits xTabDisplayNum tabs
 * across the width and scrolls the rest; fixed mode (1) shares the width among all tabs. When the
 * adapter's data changes the tabs are rebuilt and the pager's page is selected again.
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Holds each tab's TextView in position order.
     */
    private final TabStrip mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /**
     * Null until a tab exists and after removeAllTabs. Only selectTab sets it.
     */
    private Tab mSelectedTab;

    private int mMode = MODE_FIXED;
    private int mDisplayNum;
    private int mNormalColor = Color.parseColor("#929292");
    private int mSelectedColor = Color.parseColor("#ff5a5a");
    /**
     * Zero until the first measure. While it is zero, every tab takes its text's width.
     */
    private int mAvailableWidth;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private DataSetObserver mAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new TabStrip(context);
        // A WRAP_CONTENT width lets the row grow wider than the view and scroll. setFillViewport
        // stretches it when it is narrower.
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        mMode = mode;
        // The strip's measure reads the mode, so the strip has to be laid out again.
        mStrip.requestLayout();
    }

    /** How many tabs fit across the width in scrollable mode; 0 lets each tab take its text's width. */
    public void setxTabDisplayNum(int num) {
        mDisplayNum = num;
        mStrip.requestLayout();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        for (Tab tab : mTabs) {
            tab.updateView();
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        // The indicator paint belongs to the strip. This only changes its colour and redraws.
        mStrip.mPaint.setColor(color);
        mStrip.invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so a listener is never called twice for one
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab == null ? -1 : mSelectedTab.mPosition;
    }

    /** Adds a tab with this text at the end; the first tab added is selected. */
    public Tab addTab(CharSequence text) {
        // The position is the list size, so a tab's position matches its index in mTabs.
        Tab tab = new Tab(text, mTabs.size());
        mTabs.add(tab);
        mStrip.addView(tab.mView);
        if (mSelectedTab == null) {
            selectTab(tab);
        }
        return tab;
    }

    public void removeAllTabs() {
        // Listeners are not told. With mSelectedTab cleared, the next selectTab reports no
        // unselect.
        mStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    /**
     * Makes one tab per page of the pager's adapter, keeps tabs and pages in step, and rebuilds the
     * tabs whenever the adapter's data changes.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter first, so they no longer rebuild these
        // tabs.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mAdapter != null && mAdapterObserver != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mAdapter = null;
        if (viewPager == null) {
            return;
        }
        // One listener and one observer are made and reused for every pager, so the same instances
        // can be removed on the next call.
        if (mPageChangeListener == null) {
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Skips the tab that is already selected, so a swipe fires no reselect. It
                    // also skips a page with no tab yet, such as during a rebuild.
                    if (position != getSelectedTabPosition() && position < mTabs.size()) {
                        selectTab(mTabs.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter = viewPager.getAdapter();
        if (mAdapter != null) {
            if (mAdapterObserver == null) {
                mAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // A change and an invalidation both rebuild every tab from the adapter.
                        populateFromAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromAdapter();
                    }
                };
            }
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        // Builds the tabs at once. The observer rebuilds them on each later data change.
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        removeAllTabs();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(mAdapter.getPageTitle(i), i);
            mTabs.add(tab);
            mStrip.addView(tab.mView);
        }
        if (count > 0 && mViewPager != null) {
            int current = mViewPager.getCurrentItem();
            // If pages shrink, say from 5 to 2 while page 4 is shown, tab 0 is selected, and
            // selectTab then moves the pager to page 0.
            selectTab(mTabs.get(current < count ? current : 0));
        }
    }

    private void selectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        Tab old = mSelectedTab;
        // Picking the selected tab again only reports a reselect. Views and pager stay as they
        // are.
        if (old == tab) {
            // Walking backwards lets a listener remove itself during its callback without the loop
            // skipping one or going out of range.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        // Set before updateView, because updateView reads isSelected.
        mSelectedTab = tab;
        if (old != null) {
            old.updateView();
        }
        tab.updateView();
        mStrip.invalidate();
        scrollToTab(tab);
        // The check stops a loop: setCurrentItem fires onPageSelected, which finds this tab
        // already selected and does nothing.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        // Listeners hear the unselect of the old tab before the select of the new one. There is no
        // unselect when no tab was selected.
        if (old != null) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTabUnselected(old);
            }
        }
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            mListeners.get(i).onTabSelected(tab);
        }
    }

    /** Scrolls so the tab sits in the middle of the row when it can. */
    private void scrollToTab(Tab tab) {
        View view = tab.mView;
        // Before layout the view has no width. onLayout calls this again once it does.
        if (view.getWidth() == 0) {
            return;
        }
        // For a tab at left 300 with width 100 in a 400px view, the target is 150. Tabs near the
        // start clamp to 0.
        int target = view.getLeft() + view.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Saved before super.onMeasure, because that call measures the strip, which reads this
        // value.
        mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Once layout gives the tabs their widths, the selected tab is scrolled into the middle.
        if (changed && mSelectedTab != null) {
            scrollToTab(mSelectedTab);
        }
    }

    /** One tab: its text, its place in the row and its view. */
    public final class Tab {
        private final CharSequence mText;
        private final int mPosition;
        private final TextView mView;

        private Tab(CharSequence text, int position) {
            mText = text;
            // Fixed for the tab's life. A rebuild makes new Tab objects.
            mPosition = position;
            mView = new TextView(getContext());
            mView.setText(text);
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mView.setPadding(padding, 0, padding, 0);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            // At this point the tab is not yet selected, so it starts in the normal colour.
            updateView();
        }

        public CharSequence getText() {
            return mText;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mSelectedTab == this;
        }

        /** Selects this tab (and shows its page); selecting the selected tab again reports a reselect. */
        public void select() {
            selectTab(this);
        }

        private void updateView() {
            boolean selected = isSelected();
            mView.setSelected(selected);
            mView.setTextColor(selected ? mSelectedColor : mNormalColor);
        }
    }

    /** The row holding the tab views; draws the indicator under the selected one. */
    private final class TabStrip extends ViewGroup {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(Color.parseColor("#ff5a5a"));
            // The indicator is 2dp tall.
            mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getChildCount();
            int fixedWidth = 0;
            if (count > 0 && mAvailableWidth > 0) {
                // Fixed mode splits the width evenly, for example 1080 / 4 tabs = 270 each.
                // Scrollable mode with a display count of 5 gives 216 each, however many tabs
                // there are. Otherwise each tab takes its text's width.
                if (mMode == MODE_FIXED) {
                    fixedWidth = mAvailableWidth / count;
                } else if (mDisplayNum > 0) {
                    fixedWidth = mAvailableWidth / mDisplayNum;
                }
            }
            // Any height that is not exact is passed to the tabs as an upper bound of the same
            // size.
            int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            int width = 0;
            int height = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int widthSpec = fixedWidth > 0
                        ? MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
                width += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
            // An exact height is kept. Otherwise the strip is as tall as its tallest tab.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                // The scroll view stretches the row to its own width when the tabs are narrower.
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = 0;
            int height = b - t;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Tabs sit edge to edge from the left, each stretched to the strip's full height.
                child.layout(x, 0, x + child.getMeasuredWidth(), height);
                x += child.getMeasuredWidth();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab == null) {
                return;
            }
            View view = mSelectedTab.mView;
            // The parent check skips a tab whose view was removed by a rebuild. The bar spans the
            // tab's left and right edges at the strip's bottom.
            if (view.getParent() == this && view.getWidth() > 0) {
                canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(), mPaint);
            }
        }
    }

    /**
     * Callbacks reach listeners in reverse order of adding.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
