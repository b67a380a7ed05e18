// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (bigkoo's ConvenientBanner 2.0.x, not
// served by any registry): a banner showing one page per data item, each page's view made and
// filled by its own Holder. It turns to the next page every startTurning interval (wrapping
// around when it may loop), can be swiped by hand, shows a row of indicator dots and reports a
// tap on a page with that page's data position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page is built and filled here, once, when setPages is called: one Holder per data item,
 * with UpdateUI run only at this point. The library pages with a ViewPager adapter, which makes
 * holders as pages are needed and fills a page each time it is instantiated.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final FrameLayout mPager;
    private final LinearLayout mIndicator;
    private final List<View> mPages = new ArrayList<>();
    private final List<ImageView> mDots = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private int[] mIndicatorRes;
    private int mCurrent;

    private boolean mCanLoop = true;
    private boolean mManualPageable = true;
    private boolean mTurning;
    private boolean mCanTurn;
    private long mTurningTime;
    private OnItemClickListener mOnItemClickListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            showNext();
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPager = new FrameLayout(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mIndicator, lp);
    }

    /** One page per item of datas; each page's view comes from a new Holder of the creator. */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        mPager.removeAllViews();
        mPages.clear();
        mCurrent = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            @SuppressWarnings("unchecked")
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, mDatas.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            mPager.addView(page, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mPages.add(page);
        }
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
        return this;
    }

    /** Whether the pages wrap around from the last to the first. */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public boolean isCanLoop() {
        return mCanLoop;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** Dots under the pages: page_indicatorId[0] for the other pages, [1] for the page shown. */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        mIndicatorRes = page_indicatorId;
        mIndicator.removeAllViews();
        mDots.clear();
        if (page_indicatorId == null || page_indicatorId.length < 2) {
            return this;
        }
        for (int i = 0; i < mPages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            dot.setImageResource(i == mCurrent ? page_indicatorId[1] : page_indicatorId[0]);
            mIndicator.addView(dot, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mDots.add(dot);
        }
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        lp.removeRule(CENTER_HORIZONTAL);
        if (align == PageIndicatorAlign.ALIGN_PARENT_LEFT) {
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.leftMargin = dp(10);
        } else if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT) {
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = dp(10);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        mIndicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** Whether the pages can be swiped by hand. */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        mManualPageable = manualPageable;
        return this;
    }

    public boolean isManualPageable() {
        return mManualPageable;
    }

    /** Turns to the next page every autoTurningTime milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mCanTurn = true;
        mTurningTime = autoTurningTime;
        mTurning = true;
        mHandler.postDelayed(mSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mSwitchTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    /** Data position of the page shown. */
    public int getCurrentItem() {
        return mCurrent;
    }

    private void showNext() {
        int count = mPages.size();
        if (count < 2) {
            return;
        }
        if (mCurrent + 1 < count) {
            showPage(mCurrent + 1);
        } else if (mCanLoop) {
            showPage(0);
        }
    }

    private void showPrevious() {
        int count = mPages.size();
        if (count < 2) {
            return;
        }
        if (mCurrent > 0) {
            showPage(mCurrent - 1);
        } else if (mCanLoop) {
            showPage(count - 1);
        }
    }

    /**
     * Switching only swaps which page is VISIBLE, with no scroll animation, even when wrapping
     * from the last page to the first; the library's ViewPager scrolls to the new page.
     */
    private void showPage(int index) {
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        mCurrent = index;
        for (int i = 0; i < mPages.size(); i++) {
            View page = mPages.get(i);
            page.setTranslationX(0);
            page.setVisibility(i == index ? VISIBLE : GONE);
        }
        if (mIndicatorRes != null && mIndicatorRes.length >= 2) {
            for (int i = 0; i < mDots.size(); i++) {
                mDots.get(i).setImageResource(i == index ? mIndicatorRes[1] : mIndicatorRes[0]);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            // Turning goes on once the finger is lifted.
            if (mCanTurn) {
                startTurning(mTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (mCanTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mManualPageable || mPages.size() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mManualPageable || mPages.size() < 2) {
            return super.onTouchEvent(ev);
        }
        View page = mPages.get(mCurrent);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                page.setTranslationX(ev.getX() - mDownX);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                page.setTranslationX(0);
                mDragging = false;
                // A swipe turns the page only when the finger has moved more than a fifth of the
                // banner width, e.g. 216 px on a 1080 px banner, and fling speed plays no part;
                // the library's ViewPager also turns on a fast, short fling.
                if (Math.abs(dx) > getWidth() / 5f) {
                    if (dx < 0) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                page.setTranslationX(0);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCanTurn && !mTurning) {
            startTurning(mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the banner is not on screen; it starts again when attached.
        mHandler.removeCallbacks(mSwitchTask);
        mTurning = false;
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
