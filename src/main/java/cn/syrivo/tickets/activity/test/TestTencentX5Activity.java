/*
 * Test screen that shows a fixed HTML page in the X5 WebView. onCreate sizes the status-bar spacer
 * to the status bar and sets a title bar with no right button. It then configures the WebView and
 * writes into the info text which core draws the page, along with the SDK versions. The page is
 * loaded only after that, and onDestroy frees the WebView.
 */
package cn.syrivo.tickets.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 测试：腾讯X5内核. Shows a page in the X5 WebView and tells whether the X5 core or the system
 * WebView draws it.
 */
public class TestTencentX5Activity extends ParentActivity {

    private static final String PAGE = "<html><body><h3>X5 WebView</h3><p>腾讯浏览服务测试页</p></body></html>";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_tencent_x5);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "X5内核测试", null);

        TextView info = (TextView) findViewById(R.id.activity_test_tencent_x5__info);
        mWebView = (WebView) findViewById(R.id.activity_test_tencent_x5__web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every link opens inside this WebView; returning true tells the view the URL was already
        // handled here, so no other app is asked to open it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A null extension means the view fell back to the system WebView, so the X5 core version
        // is read only when an extension exists.
        boolean x5 = mWebView.getX5WebViewExtension() != null;
        info.setText("内核：" + (x5 ? "X5 " + QbSdk.getTbsVersion(this) : "系统WebView")
                + "    SDK：" + QbSdk.getTbsSdkVersion());
        // With no base URL or history URL, the page comes only from the PAGE string, read as UTF-8
        // HTML.
        mWebView.loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    protected void onDestroy() {
        // The check keeps a destroy from running on a view that was never found.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
