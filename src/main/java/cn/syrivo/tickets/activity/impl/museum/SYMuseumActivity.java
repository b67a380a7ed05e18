/*
 * Shows a venue's detail screen. On creation it binds the views, reads the "attractionsId" extra
 * and asks a presenter for the venue, which answers through showSYMuseumView to fill in the name,
 * address, images, prices and an HTML introduction, then reveals the scroll view. Taps open web
 * pages, request booking info and route to one of two booking screens, or offer the installed map
 * apps for navigation. All these handlers read the stored MuseumInfo, so they rely on the fetch
 * having completed. The introduction web view gets a client that fits images to the page width and
 * shows the view half a second after loading ends.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.museum.ISYMuseumView;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;
import cn.syrivo.tickets.bean.museum.MuseumInfo;
import cn.syrivo.tickets.custom.LocationDialog;
import cn.syrivo.tickets.custom.web.HtmlWebView;
import cn.syrivo.tickets.presenter.impl.museum.SYMuseumPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.CoodinateCovertor;
import cn.syrivo.tickets.utils.LngLat;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for the map-app dialog, so presenter
 * callbacks and dialog selections both arrive as method calls on this activity.
 */
@SuppressLint("WrongConstant")
public class SYMuseumActivity extends ParentActivity implements View.OnClickListener,
        ISYMuseumView, LocationDialog.OnSelectListener {

    private ImageView mMuseumLocation;
    private TextView mMuseumName;
    private TextView mMuseumAddress;
    private ImageView imageView;
    private HtmlWebView webView;
    private LinearLayout mBuyTicketWarnLlt;
    private TextView mBuyTicketWarnBtn;
    private TextView mSpecialNote;
    private TextView mBuyChannel;
    private HtmlWebView mScenicIntro;
    private ImageView mScenicIntro2;
    private HtmlWebView mOpenTime;
    private ImageView mOpenTime2;
    private TextView mBookBtn;
    private TextView mWaterPriceInfo;
    private TextView mPriceInfo;
    private TextView mPrice;

    private Intent intent;
    private ISYMuseumPresenter presenter;
    private String attractionsId;
    /**
     * Null until showSYMuseumView runs; the click, touch, booking and map handlers all dereference
     * it.
     */
    private MuseumInfo info;
    /**
     * Rebuilt from scratch on each showLocationDialog call, so it lists only the apps installed at
     * that moment.
     */
    private List<String> locationList;
    private ScrollView mScorllView;
    /**
     * Bound to the thread that constructs the activity, so handleMessage runs there; any message,
     * whatever its content, makes the introduction web view visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mScenicIntro.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_museum);
        // Views must be bound before initData starts the fetch, because the presenter's callbacks
        // write straight into these fields.
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.venue_detail), null);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // The placeholder view is given exactly the status bar's height so the content below
        // starts under the bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mBookBtn = (TextView) findViewById(R.id.activity_sy_museum__book_btn);
        mBookBtn.setOnClickListener(this);
        mBuyTicketWarnBtn = (TextView) findViewById(R.id.activity_sy_museum__buy_ticket_warn_btn);
        mBuyTicketWarnBtn.setOnClickListener(this);
        mMuseumLocation = (ImageView) findViewById(R.id.activity_sy_museum__museum_location);
        mMuseumLocation.setOnClickListener(this);
        mMuseumName = (TextView) findViewById(R.id.activity_sy_museum__museum_name);
        mMuseumAddress = (TextView) findViewById(R.id.activity_sy_museum__museum_address);
        imageView = (ImageView) findViewById(R.id.activity_sy_museum__image_view);
        webView = (HtmlWebView) findViewById(R.id.activity_sy_museum__web_view);
        mSpecialNote = (TextView) findViewById(R.id.activity_sy_museum__special_note);
        mScenicIntro = (HtmlWebView) findViewById(R.id.activity_sy_museum__scenic_intro);
        mOpenTime = (HtmlWebView) findViewById(R.id.activity_sy_museum__open_time);
        // Fires on ACTION_UP only and returns false, so the web view still receives the touch for
        // its own scrolling and zooming.
        mOpenTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!AppUtils.isFastDoubleClick()) {
                        Intent intent = new Intent();
                        intent.setClass(SYMuseumActivity.this, WebActivity.class);
                        intent.putExtra("title", getString(R.string.scenic_info));
                        intent.putExtra("web_url", info.getPlaceInfo());
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        mBuyChannel = (TextView) findViewById(R.id.activity_sy_museum__buy_channel);
        mBuyChannel.setOnClickListener(this);
        mScenicIntro2 = (ImageView)findViewById(R.id.activity_sy_museum__scenic_intro_2);
        mOpenTime2 = (ImageView)findViewById(R.id.activity_sy_museum__open_time_2);
        mOpenTime2.setOnClickListener(this);
        mScorllView = (ScrollView)findViewById(R.id.activity_sy_museum__scroll_view);
        // Kept invisible until showSYMuseumView has filled the content, so a half-empty layout is
        // never shown.
        mScorllView.setVisibility(View.INVISIBLE);

        mBuyTicketWarnLlt = (LinearLayout)findViewById(R.id.activity_sy_museum__buy_ticket_warn_llt);
        mWaterPriceInfo = (TextView)findViewById(R.id.activity_sy_museum__water_price_info);
        mPrice = (TextView)findViewById(R.id.activity_sy_museum__price);
        mPriceInfo = (TextView)findViewById(R.id.activity_sy_museum__price_info);
    }

    private void initData() {
        // Passed to the presenter unchanged, and reused later for booking requests and booking
        // intents.
        attractionsId = intent.getStringExtra("attractionsId");
        presenter = new SYMuseumPresenterImpl(SYMuseumActivity.this);
        presenter.getSYMuseumInfo(attractionsId);
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public void onClick(View v){
        // Every branch is guarded by isFastDoubleClick, so two quick taps do not start two screens
        // or two requests.
        switch(v.getId()) {
            case R.id.activity_sy_museum__museum_location:
                if (!AppUtils.isFastDoubleClick()) {
                    showLocationDialog();
                }
                break;
            case R.id.activity_sy_museum__buy_channel:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(SYMuseumActivity.this, WebActivity.class);
                    intent.putExtra("title", getString(R.string.buy_channel));
                    intent.putExtra("web_url", info.getBuyChannel());
                    startActivity(intent);
                }
                break;
            case R.id.activity_sy_museum__open_time_2:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(SYMuseumActivity.this, WebActivity.class);
                    intent.putExtra("title", getString(R.string.scenic_info));
                    intent.putExtra("web_url", info.getPlaceInfo());
                    startActivity(intent);
                }
                break;
            case R.id.activity_sy_museum__buy_ticket_warn_btn:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(SYMuseumActivity.this, WebActivity.class);
                    intent.putExtra("title", getString(R.string.buy_ticket_warnning));
                    intent.putExtra("web_url", info.getPayNoticeApp());
                    startActivity(intent);
                }
                break;
            case R.id.activity_sy_museum__book_btn:
                if (!AppUtils.isFastDoubleClick()) {
                    // Nothing is opened here; the presenter replies through getSYVenueBookInfo,
                    // which picks the booking screen.
                    presenter.getBuyTicketsInfo(attractionsId);
                }
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity; these two methods let the presenter show and
        // hide it around requests.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showSYMuseumView(MuseumInfo info) {
        this.info = info;
        // If the address contains this fixed substring, that substring is shown as the name in
        // place of the attraction name.
        if (info.getAddress().indexOf("兴业太古汇") >= 0) mMuseumName.setText("兴业太古汇");
        else mMuseumName.setText(info.getAttractionsName());
        mMuseumAddress.setText(info.getAddress());
        // This field holds an image URL for the header image; an empty value skips the load and
        // leaves the view as it was.
        if (!TextUtils.isEmpty(info.getMuseumInfo())) {
            Glide.with(imageView.getContext()).load(info.getMuseumInfo()).into(imageView);
        }
        // The warning row appears only when a notice title exists, but the button shows a fixed
        // resource string, not the title.
        if (TextUtils.isEmpty(info.getPayNoticeTitle())) {
            mBuyTicketWarnLlt.setVisibility(View.GONE);
        } else {
            mBuyTicketWarnLlt.setVisibility(View.VISIBLE);
            mBuyTicketWarnBtn.setText(getString(R.string.venue_buy_ticket_warn));
        }
        mBuyChannel.setText(info.getBuyChannelTitle());
        mSpecialNote.setText(info.getIllustrate());
        // The introduction is loaded as a URL into the web view; MyWebViewClient later resizes its
        // images and shows it.
        if (!TextUtils.isEmpty(info.getIntroduct())) {
            setImageWebView(mScenicIntro, info.getIntroduct());
        }
        if (!TextUtils.isEmpty(info.getOpenTimeUrl())) {
            Glide.with(mOpenTime2.getContext()).load(info.getOpenTimeUrl()).into(mOpenTime2);
        }
        mScorllView.setVisibility(View.VISIBLE);

        // A market price of 0 means there is no original price to compare. The struck-through row
        // is hidden and the sale price is labelled as the plain selling price. Any other value
        // shows the market price struck through and relabels the sale price as a discount price.
        if(info.getMarketPrice() == 0){
            mWaterPriceInfo.setVisibility(View.GONE);
            mPriceInfo.setText("售价：");
        } else {
            mWaterPriceInfo.setText("门市价：" + MathUtils.toIntOrIntUnFix(info.getMarketPrice()) + "元");
            // setFlags replaces the paint's whole flag set, leaving strike-through as the only
            // flag.
            mWaterPriceInfo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            mWaterPriceInfo.setVisibility(View.VISIBLE);
            mPriceInfo.setText("特惠价：");
        }
        // The sale price is shown in both branches, formatted by the same MathUtils helper as the
        // market price.
        mPrice.setText(MathUtils.toIntOrIntUnFix(info.getSalePrice()));
    }

    @Override
    public void getSYVenueBookInfo(MuseumBookInfo info) {

        // The route depends only on the stored venue's landmark type, not on the MuseumBookInfo
        // argument. Type 2 opens SYVenueBookTwoActivity; every other value opens
        // SYMuseumBookActivity, and both receive the same attractionsId.
        if (this.info.getLandmarkType() == 2) {
            Intent intent = new Intent(this, SYVenueBookTwoActivity.class);
            intent.putExtra("attractionsId", attractionsId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SYMuseumBookActivity.class);
            intent.putExtra("attractionsId", attractionsId);
            startActivity(intent);
        }
    }

    /**
     * Loads the image as a bitmap and stretches the view to the full screen width, keeping the
     * aspect ratio. For example, a 600x400 bitmap on a 1080px screen gets height 1080*400/600 =
     * 720. Multiplying before dividing keeps integer precision.
     */
    private void setImageIntroduct(final ImageView imageView, String introduct) {
        Glide.with(this)
                .load(introduct)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> glideAnimation) {
                              int width = bitmap.getWidth();
                              int height = bitmap.getHeight();
                              imageView.getLayoutParams().width = ScreenUtils.width_px;
                              imageView.getLayoutParams().height = (ScreenUtils.width_px * height)/width;
                              imageView.setImageBitmap(bitmap);
                          }
                      }
                );
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    private void showLocationDialog() {
        // The two map apps are detected by package name, and each one installed adds its label to
        // the dialog list.
        locationList = new ArrayList<>();
        if (AppUtils.isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            locationList.add("百度地图");
        }
        if (AppUtils.isAvilible(this, "com.autonavi.minimap")) {
            locationList.add("高德地图");
        }
        LocationDialog locationDialog = new LocationDialog(this, locationList);
        locationDialog.setListener(this);
        // With no map app installed, the dialog is built but never shown, and a toast appears
        // instead.
        if (locationList.size() == 0) {
            ToastUtils.showShortToast("您未安装导航地图");
        } else {
            locationDialog.show();
        }
    }


    @Override
    public void select(String content) {
        // The match uses the same labels showLocationDialog put in the list. The first app
        // receives the stored lat and lon unchanged in a marker URI, with the attraction name as
        // both title and content.
        if (TextUtils.equals(content, "百度地图")) {
            Intent baiduIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("baidumap://map/marker?location=" + info.getLat() + "," + info.getLon()
                            + "&title=" + info.getAttractionsName() + "&content=" + info.getAttractionsName()));
            startActivity(baiduIntent);
        } else if (TextUtils.equals(content, "高德地图")) {
            // For the second app, the stored coordinates are converted with bd_decrypt before they
            // go into its viewMap URI. Note that LngLat takes longitude first.
            LngLat lngLat_bd = new LngLat(Double.valueOf(info.getLon()), Double.valueOf(info.getLat()));
            LngLat lngLat_gd = CoodinateCovertor.bd_decrypt(lngLat_bd);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication=txpc&poiname="
                    + info.getAttractionsName() + "&lat=" + lngLat_gd.getLantitude() + "&lon=" + lngLat_gd.getLongitude() + "&dev=0"));
            // Setting the package sends this view intent only to that app, not to any other
            // handler of the scheme.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for this request code opens the booking screen; every other result is
        // ignored.
        if (requestCode == ConstansUtil.SYMUSEUM_REQUEST_CODE && resultCode == 1) {
            Intent intent = new Intent(SYMuseumActivity.this, SYMuseumBookActivity.class);
            startActivity(intent);
        }
    }

    private void setImageWebView(HtmlWebView webView, String url) {
        // Installs the client that resizes images and reveals the view once the page finishes
        // loading.
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must be on, or the javascript: URL injected by imgReset would not run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webView.loadUrl(url);
    }

    private void imgReset(WebView view) {
        // Caps every img at 100% width with automatic height, so wide images fit the single-column
        // view without sideways scrolling.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "   img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Only setImageWebView installs this client, and only on the introduction view, so the handler
     * message it sends always reveals that view.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
            // Waits 500 ms after the resize script is injected before the handler makes the view
            // visible.
            handler.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside the same web view and returns true, so navigation never
            // leaves this screen for a browser.
            view.loadUrl(url);
            return true;
        }
    }

}
