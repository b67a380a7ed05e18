/*
 * Shows one product's details, fetched by the presenter for the productId extra, and lets the user
 * add it to the cart or buy it at once. A tap on either button first checks the locally stored
 * login flag and the stock, then opens the quantity dialog. The dialog's confirmSelect asks the
 * presenter to verify the stored user and token, and the presenter answers through
 * checkUserIsLoginedSuccess or checkUserIsLoginedFail. The from code carried through that check
 * picks the outcome: 1 opens the cart, 2 adds to the cart and 3 goes to order confirmation. The
 * credentials are read again from preferences when a login started for result comes back.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.shopping.IShoppingDetailView;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfoList;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.custom.shopping.AddShoppingCartDialog;
import cn.syrivo.tickets.presenter.impl.shopping.ShoppingDetailPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IShoppingDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the presenter's view callback and as the quantity dialog's
 * confirm listener, so all three routes land in this one object and share its fields.
 */
public class ShoppingDetailActivity extends ParentActivity implements View.OnClickListener,
        IShoppingDetailView, AddShoppingCartDialog.OnConfirmListener {

    private TextView mAddShoppingCart;
    private TextView mRightWayBuy;
    private ImageView mShoppingImg;
    private TextView mShoppingName;
    private TextView mShoppingContent;
    private TextView mShoppingPrice;
    private ImageView mShoppingDetailImg;
    private TextView mShoppingIntro;
    private IShoppingDetailPresenter presenter;
    /**
     * Product id from the productId extra; it is 0 when the extra is absent, and it is still sent
     * to the presenter.
     */
    private int id;
    /**
     * mUser and mToken are read from the txpcConfig preferences at start and again after a
     * successful login result; both default to an empty string.
     */
    private String mUser;
    private String mToken;
    private WebView mShoppingDetailWebView;
    private AddShoppingCartDialog mDialog;
    /**
     * Set only from non-null detail data; the buttons and checkUserIsLoginedSuccess use it for the
     * stock check, the dialog contents and the order.
     */
    private ShoppingInfo mInfo;
    private boolean isLogin;
    /**
     * Quantity preset in the dialog; it is written only in showShoppingCartDialog, where 0 becomes
     * 1, so the dialog opens at 1 each time.
     */
    private int mNumber;
    /**
     * 0 means the dialog was opened to add to the cart and 1 to buy now; confirmSelect turns these
     * into from codes 2 and 3.
     */
    private int mCartMode = 0;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.detail),"",R.mipmap.shopping_cart,true);
        // initView runs before initData so the views exist before the presenter's detail result
        // writes into them.
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // Sizes the placeholder to the status bar height so the content starts below the status
        // bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mAddShoppingCart = (TextView) findViewById(R.id.activity_shopping_detail__add_shopping_cart);
        mAddShoppingCart.setOnClickListener(this);
        mRightWayBuy = (TextView) findViewById(R.id.activity_shopping_detail__right_way_buy);
        mRightWayBuy.setOnClickListener(this);
        mShoppingImg = (ImageView) findViewById(R.id.activity_shopping_detail__card_img);
        mShoppingName = (TextView) findViewById(R.id.activity_shopping_detail__shopping_name);
        mShoppingContent = (TextView) findViewById(R.id.activity_shopping_detail__shopping_content);
        mShoppingPrice = (TextView) findViewById(R.id.activity_shopping_detail__shopping_price);
        mShoppingDetailImg = (ImageView) findViewById(R.id.activity_shopping_detail__shopping_detail);
        mShoppingIntro = (TextView) findViewById(R.id.activity_shopping_detail__shopping_intro);
        // One dialog instance is reused for every open; showShoppingCartDialog resets its number,
        // product and listener each time.
        mDialog = new AddShoppingCartDialog(this);
        mShoppingDetailWebView = (WebView) findViewById(R.id.activity_shopping_detail__shopping_detail_view);
    }

    private void initData(){
        id = intent.getIntExtra("productId",0);
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        presenter = new ShoppingDetailPresenterImpl(this);
        presenter.getShoppingDetail(id);
    }

    @Override
    public void goToNextActivity() {
        if (!AppUtils.isFastDoubleClick()){
            presenter.checkUserIsLogin(mUser,mToken,1,-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_detail__add_shopping_cart:
                if (!AppUtils.isFastDoubleClick()) {
                    // This local flag only decides whether the dialog opens; the presenter's login
                    // check still runs later, in confirmSelect.
                    isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                    if (!isLogin) {
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivity(i);
                        return;
                    }
                    // mInfo is only set by showShoppingDetailView with non-null data. If the
                    // button is tapped before the detail has loaded, the tap is ignored.
                    if (mInfo == null) return;
                    // A stock of 0 or less blocks the dialog and shows an out-of-stock toast
                    // instead.
                    if (mInfo.getStore() <= 0){
                        ToastUtils.showShortToast("该商品暂无库存");
                        return;
                    }
                    mCartMode = 0;
                    showShoppingCartDialog();
                }
                break;
            case R.id.activity_shopping_detail__right_way_buy:
                if (!AppUtils.isFastDoubleClick()) {
                    isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                    if (!isLogin) {
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivity(i);
                        return;
                    }
                    if (mInfo == null) return;
                    if (mInfo.getStore() <= 0){
                        ToastUtils.showShortToast("该商品暂无库存");
                        return;
                    }
                    // Same checks as the add button; only the mode differs, so confirming leads to
                    // order confirmation instead of the cart.
                    mCartMode = 1;
                    showShoppingCartDialog();
                }
                break;
        }
    }

    private void showShoppingCartDialog() {
        // A fresh copy of this layout, not attached to the window, is inflated only to serve as
        // the anchor view that the dialog's show method takes.
        View parent = View.inflate(this, R.layout.activity_shopping_detail, null);
        if (mNumber == 0){
            mNumber = 1;
        }
        // A quantity of 0 is replaced by 1 above, so the dialog never starts at zero items.
        mDialog.setNumber(mNumber);
        mDialog.setShoppingInfo(mInfo);
        mDialog.setOnConfirmListener(this);
        mDialog.showSelectVoucher(parent);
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
    public void checkUserIsLoginedSuccess(int from, int number) {
        switch (from){
            case 1:
                Intent i = new Intent(this, ShoppingCartActivity.class);
                startActivity(i);
                break;
            case 2:
                presenter.addShoppingCart(mUser,mToken,mInfo,number);
                break;
            case 3:
                // Buy now wraps the single product and its quantity in a one-element
                // PayShoppingInfoList with order type 1 and passes it as the shopping extra.
                List<PayShoppingInfo> list = new ArrayList<PayShoppingInfo>();
                PayShoppingInfo info = new PayShoppingInfo();
                info.valueOf(mInfo,number);
                list.add(info);
                PayShoppingInfoList payShoppingInfoList = new PayShoppingInfoList(list);
                payShoppingInfoList.setOrderType(1);
                Intent _i = new Intent(this, ConfirmOrderActivity.class);
                _i.putExtra("shopping",payShoppingInfoList);
                startActivity(_i);
                break;
        }
    }

    @Override
    public void checkUserIsLoginedFail() {
        // A failed check opens login for result; onActivityResult then reloads the credentials but
        // does not repeat the action, so the user taps again.
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i,ConstansUtil.SHOPPING_DETAIL_REQUEST_LOGIN_CODE);
    }

    @Override
    public void showShoppingDetailView(ShoppingInfo data) {
        if (data != null){
            mInfo = data;
            // The front image loads only when its URL is non-empty; otherwise the image view keeps
            // what the layout gives it.
            if (!TextUtils.isEmpty(data.getImgFront()))
                Glide.with(this).load(data.getImgFront()).asBitmap().into(mShoppingImg);
            mShoppingName.setText(data.getName());
            mShoppingContent.setText(data.getGoodsText());
            // The sale price is formatted by MathUtils and shown after the yuan sign.
            mShoppingPrice.setText("¥"+ MathUtils.toIntOrInt(data.getSalePrice()));
            mShoppingIntro.setText(data.getDesc());
            loadShoppingDetailView(data.getImageDetail());
        }
    }

    @Override
    public void showAddProductSuccessView() {
        ToastUtils.showShortToast("添加成功，可去购物车查看");
    }

    private void loadShoppingDetailView(String imageDetailImageUrl) {
        // Each call installs a new client and applies the settings again before loading; the image
        // detail field is loaded as a page URL.
        mShoppingDetailWebView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = mShoppingDetailWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript has to stay on for the script that imgReset injects through a javascript URL
        // to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);//是否可以缩放
        mShoppingDetailWebView.loadUrl(imageDetailImageUrl);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void confirmSelect(int number) {
        // Mode 0 maps to from code 2 and mode 1 to from code 3; any other mode does nothing.
        if (mCartMode == 0)
            presenter.checkUserIsLogin(mUser,mToken,2, number);
        else if (mCartMode == 1){
            presenter.checkUserIsLogin(mUser,mToken,3, number);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for this request code counts as a successful login; other results
        // keep the old or empty credentials.
        if (resultCode == 1 && requestCode == ConstansUtil.SHOPPING_DETAIL_REQUEST_LOGIN_CODE){
            mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including pages reached through links, so the images
            // are resized on each one.
            super.onPageFinished(view, url);
            //重置webview中img标签的图片大小
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open inside this WebView rather than in another app, and returning true stops
            // the default handling.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 重置webview中img标签的图片大小
     */
    private void imgReset() {
        // Walks every img element, caps its width at the page width and sets its height to auto so
        // the aspect ratio is kept.
        mShoppingDetailWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
}
