// Stand-in for com.yyydjk.library.DropDownMenu2 (a variant of yyydjk's DropDownMenu, not served by
// any registry): a row of tabs above a content view. Tapping tab i opens popup view i over the
// content, under a grey mask; tapping the same tab or the mask, or closeMenu(), closes it and
// tells the OnCloseMenuListener.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu2 extends LinearLayout {

    private static final int TEXT_SELECTED = 0xFF890C85;
    private static final int TEXT_UNSELECTED = 0xFF111111;
    private static final int MASK_COLOR = 0x88888888;
    private static final int LINE_COLOR = 0xFFCCCCCC;
    private static final String ARROW_DOWN = " \u25BE";
    private static final String ARROW_UP = " \u25B4";

    public interface OnCloseMenuListener {
        void closeFeatureMenu();
    }

    private final LinearLayout mTabMenuView;
    private final FrameLayout mContainerView;
    private View mMaskView;
    private FrameLayout mPopupMenuViews;
    private String[] mTexts = new String[0];
    private boolean[] mHighlighted = new boolean[0];
    private int mCurrentTab = -1;
    private OnCloseMenuListener mCloseListener;

    public DropDownMenu2(Context context) {
        this(context, null);
    }

    public DropDownMenu2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTabMenuView = new LinearLayout(context);
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(Color.WHITE);
        addView(mTabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View underline = new View(context);
        underline.setBackgroundColor(LINE_COLOR);
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        mContainerView = new FrameLayout(context);
        addView(mContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Builds the tabs, one per text with its popup view, above contentView. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        mTabMenuView.removeAllViews();
        mContainerView.removeAllViews();
        mCurrentTab = -1;
        mTexts = tabTexts.toArray(new String[0]);
        mHighlighted = new boolean[mTexts.length];
        for (int i = 0; i < mTexts.length; i++) {
            addTab(i);
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mContainerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(MASK_COLOR);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainerView.addView(mMaskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mPopupMenuViews = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A popup takes at most about 60% of the screen height.
                int max = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int limit = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
            }
        };
        mPopupMenuViews.setVisibility(GONE);
        mContainerView.addView(mPopupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setVisibility(GONE);
            mPopupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(final int index) {
        TextView tab = new TextView(getContext());
        tab.setSingleLine(true);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        updateTab(index);
    }

    private void updateTab(int index) {
        TextView tab = (TextView) mTabMenuView.getChildAt(index);
        if (tab == null) {
            return;
        }
        tab.setText(mTexts[index] + (index == mCurrentTab ? ARROW_UP : ARROW_DOWN));
        tab.setTextColor(mHighlighted[index] || index == mCurrentTab ? TEXT_SELECTED : TEXT_UNSELECTED);
    }

    private void switchMenu(int index) {
        if (mPopupMenuViews == null) {
            return;
        }
        if (mCurrentTab == index) {
            closeMenu();
            return;
        }
        int previous = mCurrentTab;
        mCurrentTab = index;
        for (int i = 0; i < mPopupMenuViews.getChildCount(); i++) {
            mPopupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mPopupMenuViews.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
        if (previous >= 0) {
            updateTab(previous);
        }
        updateTab(index);
    }

    /** Text of the tab whose menu is open; highlighted marks it as a chosen filter. */
    public void setTabText(String text, boolean highlighted) {
        if (mCurrentTab >= 0 && mCurrentTab < mTexts.length) {
            setTabMenuIndexText(mCurrentTab, text, highlighted);
        }
    }

    /** Text of tab index; highlighted marks it as a chosen filter. */
    public void setTabMenuIndexText(int index, String text, boolean highlighted) {
        if (index < 0 || index >= mTexts.length) {
            return;
        }
        mTexts[index] = text;
        mHighlighted[index] = highlighted;
        updateTab(index);
    }

    public boolean isShowing() {
        return mCurrentTab != -1;
    }

    /** Closes the open menu, if any, and tells the close listener. */
    public void closeMenu() {
        if (mCurrentTab == -1) {
            return;
        }
        int closed = mCurrentTab;
        mCurrentTab = -1;
        for (int i = 0; i < mPopupMenuViews.getChildCount(); i++) {
            mPopupMenuViews.getChildAt(i).setVisibility(GONE);
        }
        mPopupMenuViews.setVisibility(GONE);
        mMaskView.setVisibility(GONE);
        updateTab(closed);
        if (mCloseListener != null) {
            mCloseListener.closeFeatureMenu();
        }
    }

    public void setOnCloseMenuListener(OnCloseMenuListener listener) {
        mCloseListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
