/*
 * Shows the page from the "web_url" extra in an HtmlWebView that stays hidden behind the progress
 * dialog until loading finishes, then caps image widths. The "link_type" extra decides whether a
 * bottom button appears and where it leads: types 2 and 3 open cinema screens with the movie id, 4
 * opens a museum screen, and 5 opens another WebActivity on the "link" extra. An empty type, 1 or
 * any other value hides the button. Back, from the title or the key, finishes when
 * "is_prifex_activity" is true, which is the default, and otherwise starts MainActivity.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumActivity;
import cn.syrivo.tickets.custom.web.HtmlWebView;

@SuppressLint({"WrongConstant"})
public class WebActivity extends ParentActivity implements View.OnClickListener {
    // These keys have the same values as the literal strings that initView reads.
    public static final String LINK_TYPE = "link_type";
    public static final String LINK = "link";
    public static final String WEB_URL = "web_url";
    public static final String TITLE = "title";
    public static final String MOVIE_ID = "movie_id";
    private String title;
    private String attractionsId;
    private Intent intent;
    private String type, url, link;
    private TextView mGoTV;
    private String movie_id;
    private HtmlWebView web_web_view;
    private RelativeLayout mGoRlt;
    private String cinema_id;
    private boolean isHasPrifex;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.intent = getIntent();
        immerseTheme(R.color.selected_color);
        this.initView();
    }

    public void backPrefixActivity() {
        this.goToBackOrMainActivity();
    }

    private void initView() {
        this.title = this.intent.getStringExtra("title");
        this.type = this.intent.getStringExtra("link_type");
        this.movie_id = this.intent.getStringExtra("movie_id");
        this.link = this.intent.getStringExtra("link");
        // Defaults to true, so back just closes this screen unless the caller passes false.
        this.isHasPrifex = this.intent.getBooleanExtra("is_prifex_activity", true);
        this.initTitle(this.intent, this.title, null, false);
        this.mGoRlt = (RelativeLayout) this.findViewById(R.id.web_go_rlt);
        this.mGoRlt.setOnClickListener(this);
        this.mGoTV = (TextView) this.findViewById(R.id.web_go);
        ImageView web_hand = (ImageView) this.findViewById(R.id.web_hand);
        if (TextUtils.isEmpty(this.type)) {
            this.mGoRlt.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.type, "1")) {
            this.mGoRlt.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.type, "2")) {
            this.mGoRlt.setVisibility(View.VISIBLE);
            this.mGoTV.setText("去购票");
        } else if (TextUtils.equals(this.type, "3")) {
            this.mGoRlt.setVisibility(View.VISIBLE);
            this.mGoTV.setText("去购票");
            // The cinema id is read only for type 3, and the attractions id only for types 4 and
            // 5.
            this.cinema_id = this.intent.getStringExtra("cinemaId");
        } else if (TextUtils.equals(this.type, "4")) {
            this.mGoRlt.setVisibility(View.VISIBLE);
            this.mGoTV.setText("去购票");
            this.attractionsId = this.intent.getStringExtra("attractionsId");
        } else if (TextUtils.equals(this.type, "5")) {
            this.mGoRlt.setVisibility(View.VISIBLE);
            // Type 5 also shows the hand image next to the button.
            web_hand.setVisibility(View.VISIBLE);
            this.mGoTV.setText("办卡戳这里~");
            this.attractionsId = this.intent.getStringExtra("attractionsId");
        } else {
            this.mGoRlt.setVisibility(View.GONE);
        }

        this.web_web_view = (HtmlWebView) this.findViewById(R.id.web_web_view);
        this.web_web_view.setWebViewClient(new WebActivity.MyWebViewClient());
        // Stays hidden until onPageFinished makes it visible.
        this.web_web_view.setVisibility(View.GONE);
        this.url = this.intent.getStringExtra("web_url");
        this.web_web_view.loadUrl(this.url);
        WebSettings settings = this.web_web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP content on API 21 and later.
            this.web_web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.web_web_view.requestFocus();
        // Stays open until onPageFinished dismisses it.
        this.customDialog.show();
    }

    public void goToNextActivity() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_go_rlt:
                Intent intent;
                // The type checks below are separate ifs, but only one can match because type
                // holds a single value.
                if (TextUtils.equals(this.type, "2")) {
                    intent = new Intent();
                    intent.setClass(this, SCCinemaActivity.class);
                    intent.putExtra("movieId", this.movie_id);
                    // Both cinema screens get "isDK" set to "0".
                    intent.putExtra("isDK", "0");
                    this.startActivity(intent);
                }

                if (TextUtils.equals(this.type, "3")) {
                    intent = new Intent();
                    intent.setClass(this, CinemaInfoActivity.class);
                    intent.putExtra("cinemaId", this.cinema_id);
                    intent.putExtra("movieId", this.movie_id);
                    intent.putExtra("isDK", "0");
                    this.startActivity(intent);
                }

                if (TextUtils.equals(this.type, "4")) {
                    intent = new Intent(this, SYMuseumActivity.class);
                    intent.putExtra("attractionsId", this.attractionsId);
                    this.startActivity(intent);
                }

                if (TextUtils.equals(this.type, "5")) {
                    // Opens a new WebActivity on the "link" URL with the same title. It sets no
                    // link type, so the new screen hides its button, and no back flag, so back
                    // there just finishes.
                    intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    intent.putExtra("title", this.title);
                    intent.putExtra("web_url", this.link);
                    this.startActivity(intent);
                }
        }

    }

    void goToBackOrMainActivity() {
        if (this.isHasPrifex) {
            this.finish();
        } else {
            this.startActivity(MainActivity.class, true);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys go to the parent.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isHasPrifex) {
                this.finish();
            } else {
                this.startActivity(MainActivity.class, true);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void imgReset() {//重置webview中img标签的图片大小
        // Injects script that sets each img to max-width 100% and height auto, so wide images fit
        // the view while keeping their proportions.
        web_web_view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        private MyWebViewClient() {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including links followed inside the view.
            imgReset();//重置webview中img标签的图片大小
            view.setVisibility(View.VISIBLE);
            WebActivity.this.customDialog.dismiss();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
