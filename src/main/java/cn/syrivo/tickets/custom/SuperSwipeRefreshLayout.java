package cn.syrivo.tickets.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container around one scrolling child (the list). While the list is at its top,
 * pulling down shows the header view set with setHeaderView above it; the listener hears the pull
 * distance and whether letting go now would refresh (pulled at least the header's height). Let go
 * far enough and the header stays while onRefresh runs, until setRefreshing(false). With
 * setTargetScrollWithLayout(true) the list moves down with the header, else the header slides over
 * it.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** How much of the finger's travel becomes pull distance. */
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private View mTarget;
    private OnPullRefreshListener mListener;
    private boolean mTargetScrollWithLayout = true;
    private boolean mRefreshing;

    private final int mTouchSlop;
    private float mInitialDownY;
    private boolean mBeingDragged;
    private boolean mPullEnable;
    /** How far the header is pulled down now, in px. */
    private int mOffset;
    private ValueAnimator mAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull starts only after the finger moves down more than this, so taps and small jitters
        // still reach the list.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setHeaderView(View header) {
        if (header == null) {
            return;
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
        requestLayout();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** true shows the header as refreshing (without calling onRefresh); false slides it away. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            animateOffsetTo(headerHeight());
        } else {
            // Reset without a callback: the next pull's startDrag reports false to the listener
            // anyway.
            mPullEnable = false;
            animateOffsetTo(0);
        }
    }

    /**
     * The first child that is not the header, cached once found; the list must be the first such
     * child.
     */
    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    private int headerHeight() {
        // 0 without a header or before it is measured; release and setOffset require a positive
        // height, so such a header never arms a refresh.
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = target();
        if (target != null) {
            // When the list moves with the header, its top is exactly the header's bottom.
            int targetTop = top + (mTargetScrollWithLayout ? mOffset : 0);
            target.layout(left, targetTop, left + target.getMeasuredWidth(), targetTop + target.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header's bottom sits mOffset below the top: hidden at 0, fully shown when
            // mOffset equals its height. A 120 px header at mOffset 60 is half visible.
            int headerTop = top + mOffset - mHeaderView.getMeasuredHeight();
            // Added after the list, so it is drawn over it when the list does not move with it.
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
    }

    private boolean canTargetScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only while the list is at its top, so scrolling back up inside the list still
        // works; while refreshing every touch goes to the list.
        if (!isEnabled() || mRefreshing || mHeaderView == null || canTargetScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel past the slop counts; upward moves stay with the list.
                if (!mBeingDragged && ev.getY() - mInitialDownY > mTouchSlop) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mHeaderView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                // Returning true keeps the rest of the gesture coming here; when the list can
                // still scroll up the gesture is let go.
                return !canTargetScrollUp();
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, slop included: 300 px of finger travel gives a 150
                // px offset, so the first drag step is already about half the slop.
                float dy = ev.getY() - mInitialDownY;
                if (!mBeingDragged && dy > mTouchSlop) {
                    startDrag();
                }
                if (mBeingDragged) {
                    // Moving back above the down point clamps at 0 rather than going negative.
                    setOffset((int) Math.max(0, dy * DRAG_RATE));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A cancel never refreshes; only a real lift can.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    /** A new pull begins: the header reads "pull" again until it is pulled far enough. */
    private void startDrag() {
        mBeingDragged = true;
        mPullEnable = false;
        if (mListener != null) {
            mListener.onPullEnable(false);
        }
    }

    /** The finger left: refresh if pulled far enough, else slide back. */
    private void release(boolean up) {
        // With a 120 px header, lifting at 120 refreshes and at 119 slides back.
        if (up && mOffset >= headerHeight() && headerHeight() > 0) {
            // Set before the animation so its frames neither re-arm onPullEnable nor let touches
            // start a new pull.
            mRefreshing = true;
            animateOffsetTo(headerHeight());
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void setOffset(int offset) {
        // Repeated values, such as animator frames that round to the same int, cause no layout and
        // no listener calls.
        if (offset == mOffset) {
            return;
        }
        mOffset = offset;
        requestLayout();
        if (mListener != null) {
            mListener.onPullDistance(offset);
            // Only a finger decides whether letting go refreshes; sliding back after a refresh
            // does not change it.
            if (mBeingDragged && !mRefreshing) {
                boolean enable = offset >= headerHeight() && headerHeight() > 0;
                if (enable != mPullEnable) {
                    mPullEnable = enable;
                    mListener.onPullEnable(enable);
                }
            }
        }
    }

    private void animateOffsetTo(int offset) {
        // Only one animation drives the offset; the new one starts from wherever the old one
        // stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
