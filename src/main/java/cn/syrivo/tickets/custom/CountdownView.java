package cn.syrivo.tickets.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a remaining time as mm:ss (hh:mm:ss from one hour up) and counts it down once a second.
 * start(ms) begins the count; when it reaches zero the end listener is told once. updateShow only
 * redraws a time kept elsewhere (the order list drives its rows itself).
 */
public class CountdownView extends TextView {

    /**
     * Main looper, so ticks run on the UI thread and can set the text.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener mListener;
    /** elapsedRealtime at which the count reaches zero; 0 while not counting. */
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Measured on elapsedRealtime, so changing the wall clock does not shift the count.
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Cleared before the listener runs, so a start() called from the listener keeps
                // its new end time.
                mEndTime = 0;
                updateShow(0);
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(left);
            // The next tick lands on the next whole second of the remaining time.
            long delay = left % 1000;
            // E.g. 2350 ms left waits 350 ms; 2000 ms is then left and reads 00:02.
            mHandler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults apply only when the layout sets no textColor or textSize.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(Color.parseColor("#ff5a5a"));
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        updateShow(0);
    }

    /**
     * Counts down from the given milliseconds. A time of zero or less only shows 00:00 and starts
     * nothing, so the end listener is not called for it.
     */
    public void start(long millisecond) {
        // A running count is dropped first, so only one tick chain is ever posted.
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + millisecond;
        updateShow(millisecond);
        // Same alignment as the tick: 5300 ms shows 00:06, and after 300 ms shows 00:05.
        long delay = millisecond % 1000;
        mHandler.postDelayed(mTick, delay == 0 ? 1000 : delay);
    }

    /** Stops counting and keeps the time shown. */
    public void stop() {
        // An mEndTime of 0 also keeps onAttachedToWindow from starting it again.
        mEndTime = 0;
        mHandler.removeCallbacks(mTick);
    }

    /** Shows the given remaining time without starting or stopping anything. */
    public void updateShow(long millisecond) {
        if (millisecond < 0) {
            millisecond = 0;
        }
        // Rounded up, so 900 ms left still reads 00:01 until it is really over.
        long seconds = (millisecond + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        // E.g. 3725 s reads 01:02:05; 125 s reads 02:05.
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, secs));
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A count started before attaching, or paused by a detach, goes on from the real time left.
        if (mEndTime != 0) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only paused: mEndTime stays, so a reattach resumes from the time really left.
        mHandler.removeCallbacks(mTick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
