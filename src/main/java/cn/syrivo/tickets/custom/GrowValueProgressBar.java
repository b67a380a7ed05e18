/*
 * Draws a horizontal progress bar in three layers: a thin rounded track, a fill whose length is
 * progress/max of the width, and a rounded bubble ending at the fill's right edge that shows the
 * progress number. init reads the colors once from styled attributes. onMeasure sets radius from
 * the measured height, and onDraw uses it. setProgress clamps the value into 0..max and asks for a
 * redraw; setMax only stores the new maximum.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.syrivo.tickets.R;

/**
 * 成长值进度条
 */

public class GrowValueProgressBar extends View{

    /**
     * One paint serves the track, fill, bubble and text; each step sets its color before drawing.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //背景色
    private int backColor;
    //进度条颜色
    private int barColor;
    //文字颜色
    private int textColor;
    /**
     * Half the measured height; it is the bubble's corner radius and the side padding around the
     * text.
     */
    private int radius;
    /**
     * Fixed at 10 px; progressRadius of 5 makes the track ends fully round.
     */
    private float progressHeight;
    private float progressRadius;
    int progress = 0;
    private int max = 100;

    public GrowValueProgressBar(Context context) {
        super(context,(AttributeSet)null);
        init(context,null,0);
    }

    public GrowValueProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context,attrs,0);
    }

    public GrowValueProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.GrowValueProgressBar,defStyleAttr,0);
        progressHeight = 10.0f;
        progressRadius = progressHeight / 2;
        // Only attributes present in the XML or style are iterated, so a color that is never given
        // stays at the int default 0, not at the getColor fallback.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr){
                case 0:
                    backColor = typedArray.getColor(attr,Color.GRAY);
                    break;
                case 1:
                    barColor = typedArray.getColor(attr,Color.GREEN);
                    break;
                case 2:
                    textColor = typedArray.getColor(attr,Color.WHITE);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画背景
        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The track spans the full width, centered vertically; with height 40 its top is 15 and
        // its bottom is 25.
        canvas.drawRoundRect(new RectF(0,(getMeasuredHeight() - progressHeight) / 2,getMeasuredWidth(),(getMeasuredHeight() + progressHeight) / 2),progressRadius,progressRadius,mPaint);

        //画进度条
        mPaint.setColor(barColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The product is computed in int before the RectF is built; for example width 300,
        // progress 37, max 100 gives a fill ending at 111.
        canvas.drawRoundRect(new RectF(0,(getMeasuredHeight() - progressHeight) / 2,getMeasuredWidth() * progress / max,(getMeasuredHeight() + progressHeight) / 2),progressRadius,progressRadius,mPaint);

        //画气泡进度
        final String text = progress + "";
        //气泡背景起点位置x,y，和宽高
        float bg_x = getMeasuredWidth() * progress / max - mPaint.measureText(text) - radius * 2;
        float bg_y = 0;
        float bg_width = mPaint.measureText(text) + radius * 2;
        float bg_height = getMeasuredHeight();

        // A short fill would push the bubble off the left edge, so it is pinned at 0 instead.
        if (bg_x < 0) {
            bg_x = 0;
        }
        // The paint still holds barColor, so the bubble matches the fill.
        canvas.drawRoundRect(new RectF(bg_x,bg_y,bg_x + bg_width,bg_y + bg_height),radius,radius,mPaint);
        {
            mPaint.setColor(textColor);
            mPaint.setTextSize(getMeasuredHeight() / 1.2f);
            float x = getMeasuredWidth() * progress / max - mPaint.measureText(text) - radius;
            // Ascent is negative, so subtracting half of ascent+descent from mid-height centers
            // the glyphs vertically.
            float y = getMeasuredHeight() / 2.0f - mPaint.getFontMetrics().ascent / 2 - mPaint.getFontMetrics().descent / 2;

            // When the bubble is pinned, the text starts one radius from the left, matching the
            // bubble's padding.
            if (bg_x == 0) {
                x = radius;
            }
            canvas.drawText(text,x,y,mPaint);
        }
    }

    /**
     * Clamps the value, so 150 with max 100 becomes 100 and -5 becomes 0; postInvalidate can also
     * be called off the UI thread.
     */
    public  void setProgress(int progress){
        if (progress > max) {
            this.progress = max;
        }else if (progress < 0){
            this.progress = 0;
        }else {
            this.progress = progress;
        }
        postInvalidate();
    }

    /**
     * Does not re-clamp the current progress or redraw.
     */
    public void setMax(int _max) {
        max = _max;
    }
}
