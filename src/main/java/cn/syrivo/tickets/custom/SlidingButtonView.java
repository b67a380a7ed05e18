package cn.syrivo.tickets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to reveal a button at its right end (the delete button of the
 * address list). Its one child is a horizontal row whose last child is that button. Let go past
 * half the button's width and the row opens (the listener hears onMenuIsOpen), else it closes;
 * every touch first tells the listener onDownOrMove so an open row elsewhere can be closed.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private SlidingButtonListener mListener;
    private int mButtonWidth;
    private boolean mOpen;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This is recomputed on every layout. It stays 0 when the row has no button, and then the
        // row never opens.
        mButtonWidth = 0;
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            // A lone child is the content itself, not a button.
            if (row.getChildCount() > 1) {
                mButtonWidth = row.getChildAt(row.getChildCount() - 1).getWidth();
            }
        }
        // After a size change the scroll is reset to match mOpen, so a row that was open stays
        // open.
        if (changed) {
            scrollTo(mOpen ? mButtonWidth : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener hears DOWN here even when a child, such as the button, takes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onDownOrMove(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The base class handles the lift first. settle() then overrides any fling it
                // started with the final position.
                super.onTouchEvent(ev);
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens or closes the row depending on how far it was slid. */
    private void settle() {
        // With a 160px button, a scroll of 80 opens the row and 79 closes it.
        if (mButtonWidth > 0 && getScrollX() >= mButtonWidth / 2) {
            smoothScrollTo(mButtonWidth, 0);
            // mOpen is reapplied by onLayout when the size changes.
            mOpen = true;
            if (mListener != null) {
                mListener.onMenuIsOpen(this);
            }
        } else {
            closeMenu();
        }
    }

    /** Slides the row back so its button is hidden. */
    public void closeMenu() {
        mOpen = false;
        smoothScrollTo(0, 0);
    }

    public interface SlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
