package cn.syrivo.tickets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A picture captcha drawn on the device: four random letters and digits over noise lines. The
 * form compares what the user typed with isEqualsIgnoreCase; refresh draws a new code.
 */
public class VerifyCode extends View {

    /** Letters and digits that cannot be mistaken for each other (no 0/O, 1/I/l). */
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int LENGTH = 4;
    private static final int LINES = 4;

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#eeeeee"));
        mCode = createCode();
    }

    /** Draws a new code. */
    public void refresh() {
        mCode = createCode();
        invalidate();
    }

    /** Whether the typed text is the code shown, ignoring case. */
    public boolean isEqualsIgnoreCase(String code) {
        // Null never matches and surrounding spaces are trimmed, so " ab3K " matches the code
        // "AB3k".
        return code != null && mCode.equalsIgnoreCase(code.trim());
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default 90 x 36 dp, within what the parent allows; at density 2 that is 180 x 72 px.
        int width = resolveSize((int) (90 * density), widthMeasureSpec);
        int height = resolveSize((int) (36 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The same code always draws the same way between refreshes.
        Random random = new Random(mCode.hashCode());
        // The width is cut into LENGTH + 1 cells, leaving room on the right for the shifted last
        // character. At 180 px a cell is 36 px and character 0 starts between 18 and 35.
        float cell = w / (float) (LENGTH + 1);
        mPaint.setTextSize(h * 0.6f);
        mPaint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            // Channels stay below 150 so letters stay dark on the light grey background.
            mPaint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // nextInt needs a positive bound, hence the max(1) for very small views.
            float x = cell * (i + 0.5f) + random.nextInt((int) Math.max(1, cell / 2));
            float y = h * 0.7f + random.nextInt(Math.max(1, h / 6)) - h / 12f;
            canvas.save();
            // Tilts each character by -15 to 14 degrees around its own baseline point; save and
            // restore keep the tilt to that character.
            canvas.rotate(random.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, mPaint);
            canvas.restore();
        }
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            mPaint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h), mPaint);
        }
    }
}
