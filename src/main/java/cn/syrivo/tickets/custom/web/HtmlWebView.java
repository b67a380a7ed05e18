package cn.syrivo.tickets.custom.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for HTML inside a scrolling page: given an unbounded height (as in a ScrollView) it
 * takes the full height of its content instead of a fixed window, so the outer page scrolls it.
 */
public class HtmlWebView extends WebView {

    public HtmlWebView(Context context) {
        super(context);
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Unbounded height becomes "at most" a huge size so the WebView measures to its
            // content; shifting by two keeps the size inside the bits a MeasureSpec leaves for it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
