/*
 * Builds the whole layout in code: a rounded, semi-transparent black panel holding a ProgressBar
 * and a white TextView, with sizes in dp multiplied by the screen density. The constructor runs
 * initView once, so mText exists before setText can be called.
 */
package cn.syrivo.tickets.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syrivo.tickets.R;

/**
 * Modal progress dialog with a spinner and a line of text (setText), as the screens show while a
 * request runs. It cannot be closed by the back key or a touch outside; the screen dismisses it.
 */
public class CustomDialog extends Dialog {

    private TextView mText;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView(context);
    }

    private void initView(Context context) {
        // Pixel sizes are dp times density: at density 2.0 the 16 dp padding becomes 32 px and the
        // 120 dp minimum width 240 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80 percent opacity, so the screen behind shows dimly
        // through the panel.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        // The one-argument setTextSize takes sp, unlike the density-scaled pixel values used
        // above.
        mText.setTextSize(14);
        mText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density);
        layout.addView(mText, textParams);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps it from Dialog's default handling; every other key passes
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The line under the spinner; an empty text hides it. */
    public void setText(String text) {
        mText.setText(text);
        // Null is treated like empty: the view is hidden and the panel shrinks to the spinner
        // alone.
        mText.setVisibility(text == null || text.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
