/*
 * Shows a seat-map web page for a show and turns the page's seat-selection link into a seat info
 * request. The seat bean and a time label arrive in the intent, and the bean's seat picture URL is
 * loaded into the WebView. The view's client intercepts every link: a link containing the marker
 * string is parsed into query parameters for the presenter, and any other link loads in the same
 * view. The presenter answers through showProductPlaceInfoView, which opens the order confirm
 * screen, or through onFail, which shows the message as a toast.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShowSelectSeatView;
import cn.syrivo.tickets.bean.show.DaMaiSeatBean;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;
import cn.syrivo.tickets.presenter.impl.show.ShowSelectSeatPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowSelectSeatPresenter;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShowSelectSeatActivity extends ParentActivity implements IShowSelectSeatView {
    public static final String SEAT_VIEW = "seat_view";
    /**
     * This is the extra key for the text shown in mShowTime.
     */
    public static final String NAME = "name";
    private Intent intent;
    private WebView mWebView;
    private DaMaiSeatBean daMaiSeatBean;
    private String showTime;
    private IShowSelectSeatPresenter presenter;
    private TextView mShowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_select_seat);
        initState();
        intent = getIntent();
        initTitle(intent, "演出选座", null);
        initView();
        initData();
    }

    private void initView() {
        /** 状态栏 */
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mShowTime = ((TextView) findViewById(R.id.activity_show_select_seat__show_time));
        mWebView = ((WebView) findViewById(R.id.activity_show_select_seat__web_view));
    }

    private void initData() {
        daMaiSeatBean = ((DaMaiSeatBean) intent.getSerializableExtra(SEAT_VIEW));
        showTime = intent.getStringExtra(NAME);
        mShowTime.setText(showTime);
        mWebView.loadUrl(daMaiSeatBean.getSeatPicture());
        // 因为要处理web页签的跳转所以设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for all links keeps navigation inside this code. The marked link
                // is consumed without being loaded, and any other URL is loaded explicitly in this
                // same view.
                if (url.contains("txpc-android-damai-show-seat-view")) {
                    requestProductPlaceInfo(url);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // On API 16 and above, setAllowUniversalAccessFromFileURLs is looked up by reflection and
        // set to false. Any reflection failure is only printed, and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);//利用反射机制去修改设置对象
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);//修改设置
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        //设置在5.0上webview的cookie可用
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        // The presenter is created last and is first used when the page triggers a marked link.
        presenter = new ShowSelectSeatPresenterImpl(this);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showProductPlaceInfoView(ProductPlaceInfo info) {
        // The returned info is passed as an extra under ProductPlaceInfo. This screen is not
        // finished, so it stays behind the confirm screen.
        Intent intent = new Intent(ShowSelectSeatActivity.this, ShowOrderConfirmActivity.class);
        intent.putExtra("ProductPlaceInfo", info);
        startActivity(intent);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * 解析选座链接的参数并请求座位信息
     *
     * @param url
     */
    private void requestProductPlaceInfo(String url) {
        // Every value except user comes from the link's query, and a missing parameter comes back
        // null from getQueryParameter and is passed on as is. user comes from the txpcConfig
        // preferences, defaulting to empty. For example, a link with productId=5&quantity=2 gives
        // productId "5" and quantity "2", and the other values are null.
        Uri uri = Uri.parse(url);
        String productId = uri.getQueryParameter("productId");
        String productTimeId = uri.getQueryParameter("productTimeId");
        String productPriceId = uri.getQueryParameter("productPriceId");
        String quantity = uri.getQueryParameter("quantity");
        String user = SharePrefUtil.getString("txpcConfig","USER","",this);
        String requestId = uri.getQueryParameter("requestId");
        String token = uri.getQueryParameter("token");
        String seatInfo = uri.getQueryParameter("seatInfoV2");
        String cityId = uri.getQueryParameter("cityId");
        presenter.getProductPlaceInfo(productId, productTimeId, productPriceId, quantity, user, requestId, token, seatInfo, cityId);
    }
}
