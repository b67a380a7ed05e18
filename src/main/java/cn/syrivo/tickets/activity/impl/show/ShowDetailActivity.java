/*
 * Shows the detail page for one show. onCreate binds the views, reads the "show_id" extra and asks
 * the presenter for the show detail, and the presenter answers through the IShowDetailView
 * methods. The answers form a chain: the detail list fills the header and the tour-city list and
 * then requests the ticket notices, whose callback in turn requests the service notes. mShowInfo
 * holds the entry on screen; the book button, the poster viewer and the retry after login all read
 * it. On API 23 and up, scrolling fades the title bar from transparent to opaque.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.PhotoActivity;
import cn.syrivo.tickets.activity.impl.setting.BindIDActivity;
import cn.syrivo.tickets.activity.show.IShowDetailView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.ShowCityAdapter;
import cn.syrivo.tickets.adapter.show.ShowDetailServiceExplainAdapter;
import cn.syrivo.tickets.adapter.show.ShowWarnInfoAdapter;
import cn.syrivo.tickets.bean.response.show.RepShowProductListBean;
import cn.syrivo.tickets.bean.show.BuyTicketWarnBean;
import cn.syrivo.tickets.bean.show.ItemBuyTicketWarn;
import cn.syrivo.tickets.bean.show.ShowInfo;
import cn.syrivo.tickets.bean.show.ShowServiceNoteBean;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.custom.IdentityAuthDialog;
import cn.syrivo.tickets.custom.ShowServiceDialog;
import cn.syrivo.tickets.custom.blur.CustomBlurTransformation;
import cn.syrivo.tickets.presenter.impl.show.ShowDetailPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 演出详情
 */

@SuppressLint("WrongConstant")
public class ShowDetailActivity extends ParentActivity implements View.OnClickListener, IShowDetailView, BaseAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Created in initData. Every data request goes through it, and its results come back to this
     * activity through the IShowDetailView callbacks below.
     */
    private IShowDetailPresenter presenter;

    private RelativeLayout mTopRlt;
    private LinearLayout mBottomLlt;
    private ScrollView mScrollView;
    private LinearLayout nothingLlt;
    private TextView nothingText;
    private ImageView showPosterBG;
    private CustomImageView showPoster;
    private TextView mShowName;
    private TextView mShowPrice;
    private TextView mShowTime;
    private TextView mShowAddress;
    private TextView mShowBook;
    private TextView mShowDetailInfo;
    private WebView mShowDetailInfo2;
    /**
     * The product profile has three possible renderers: the plain TextView, which the image
     * getters refresh; the platform WebView, which setPartShowDetailView fills; and this SMTT
     * WebView, which initSMTTWebView configures.
     */
    private com.tencent.smtt.sdk.WebView mShowDetailInfo3;

    private LinearLayout mShowPreSaleInfoLlt;
    private LinearLayout mShowDetailLlt;
    private LinearLayout mShowWarnLlt;
    private LinearLayout mBookLlt;
    private LinearLayout mShowTourCityLlt;
    private LinearLayout mShowServiceLlt;
    private RecyclerView mShowCitysRecyclerView;
    private RecyclerView mShowWarnInfoRecyclerView;
    private RecyclerView mShowVisitNoticeRecyclerView;
    private RecyclerView mShowServiceRecyclerView;
    private TextView mShowVisitNoticeName;

    private ShowServiceDialog mShowServiceDialog;

    /**
     * Each adapter is built around the same list instance it displays. The callbacks therefore
     * clear and refill these lists in place and then notify, and never replace the reference.
     * mServiceList is created here, and the other three are created in initView.
     */
    private List<ShowInfo> mCityList;
    private List<ItemBuyTicketWarn> mWarnInfoList;
    private List<ItemBuyTicketWarn> mVisitNoticeList;
    private List<ItemBuyTicketWarn> mServiceList = new ArrayList<>();
    private ShowCityAdapter adapter;
    private ShowWarnInfoAdapter mShowWarnInfoAdapter;
    private ShowWarnInfoAdapter mShowVisitNoticeAdapter;
    private ShowDetailServiceExplainAdapter mShowServiceAdapter;

    /**
     * The entry currently displayed. It stays null until the first valid detail arrives, and
     * afterwards it changes when a tour city is tapped. The book and notice clicks, the booking
     * screen and onActivityResult all read it.
     */
    private ShowInfo mShowInfo;

    /**
     * Comes from the "show_id" extra, or -1 when the extra is absent. It is sent to the presenter
     * as a string.
     */
    private int mProductId;

    private View viewStatusBarPlace;

    /**
     * Set once, after the poster background has been laid out. The scroll listener uses it as the
     * scroll distance over which the title bar becomes fully opaque.
     */
    private int imageHeight;

    /**
     * Kept so that initData can read the extra after initTitle has used the same intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any view lookup. initView runs before initData because the
        // requests started in initData report back into views and lists that initView creates. The
        // scroll listener is attached last.
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_show_detail);
        // 设置沉浸式
        initState();
        // 初始化
        intent = getIntent();
        initTitle(intent, getString(R.string.detail), null, false);
        initView();
        initData();
        iniOnScrollListener();
    }


    /**
     * 描述：初始化界面
     */
    private void initView() {
        // ---沉浸式
        viewStatusBarPlace = findViewById(R.id.status_bar_place);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar. The scroll listener later tints this spacer in step with the title bar.
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        // ----

        // ---为空布局
        nothingLlt = (LinearLayout) findViewById(R.id.nothing__llt);
        nothingText = (TextView) findViewById(R.id.nothing__text);
        // ----

        // ----top 布局
        mTopRlt = (RelativeLayout) findViewById(R.id.base_top_layout);
        // The title bar starts transparent, which matches the color the scroll listener uses at
        // scroll position 0.
        mTopRlt.setBackgroundResource(R.color.transparent);
        // ----底部布局
        mBottomLlt = (LinearLayout) findViewById(R.id.activity_show_detail__bottom_llt);
        // ---
        mScrollView = (ScrollView) findViewById(R.id.activity_show_detail__scroll_view);
        showPosterBG = (ImageView) findViewById(R.id.activity_show_detail__show_poster_bg);
        // ---
        showPoster = (CustomImageView) findViewById(R.id.activity_show_detail__show_poster);
        // A tap on the poster reaches onClick, which opens the full-size photo screen.
        showPoster.setOnClickListener(this);
        // ---
        mShowName = (TextView) findViewById(R.id.activity_show_detail__show_name);
        // ---
        mShowPrice = (TextView) findViewById(R.id.activity_show_detail__show_price);
        // ---
        mShowTime = (TextView) findViewById(R.id.activity_show_detail__show_time);
        // --
        mShowAddress = (TextView) findViewById(R.id.activity_show_detail__show_address);
        // ---
        mShowDetailLlt = (LinearLayout) findViewById(R.id.activity_show_detail__show_detail_llt);
        mShowDetailLlt.setOnClickListener(this);
        // ---
        mShowWarnLlt = (LinearLayout) findViewById(R.id.activity_show_detail__show_warn_llt);
        // ---
        mShowBook = (TextView) findViewById(R.id.activity_show_detail__book);
        mBookLlt = (LinearLayout) findViewById(R.id.activity_show_detail__book_llt);
        // A tap on the book button reaches the first case of onClick, which checks the stored
        // login flag before it requests product info.
        mBookLlt.setOnClickListener(this);
        // ---
        mShowTourCityLlt = (LinearLayout) findViewById(R.id.activity_show_detail__show_tour_city_llt);
        // ---
        mShowCitysRecyclerView = (RecyclerView) findViewById(R.id.activity_show_detail__xshow_city_recycler_view);
        // The horizontal tour-city list. The adapter reports taps through onItemChildClick, whose
        // position indexes mCityList.
        mCityList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShowCitysRecyclerView.setLayoutManager(layoutManager);
        adapter = new ShowCityAdapter(mCityList);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        mShowCitysRecyclerView.setAdapter(adapter);
        // ---
        mShowWarnInfoRecyclerView = (RecyclerView) findViewById(R.id.activity_show_detail__warn_info_recycler_view);
        mWarnInfoList = new ArrayList<>();
        LinearLayoutManager mWarnInfoLayoutManager = new LinearLayoutManager(this);
        mWarnInfoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowWarnInfoRecyclerView.setLayoutManager(mWarnInfoLayoutManager);
        mShowWarnInfoAdapter = new ShowWarnInfoAdapter(mWarnInfoList);
        mShowWarnInfoRecyclerView.setAdapter(mShowWarnInfoAdapter);
        // With nested scrolling turned off, this list scrolls together with the outer ScrollView
        // instead of on its own. The visit-notice and service lists below are set up the same way.
        mShowWarnInfoRecyclerView.setNestedScrollingEnabled(false);
        // ---
        mShowVisitNoticeRecyclerView = (RecyclerView) findViewById(R.id.activity_show_detail__visit_notice_recycler_view);
        mVisitNoticeList = new ArrayList<>();
        LinearLayoutManager mVisitNoticeLayoutManager = new LinearLayoutManager(this);
        mVisitNoticeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowVisitNoticeRecyclerView.setLayoutManager(mVisitNoticeLayoutManager);
        mShowVisitNoticeAdapter = new ShowWarnInfoAdapter(mVisitNoticeList);
        mShowVisitNoticeRecyclerView.setAdapter(mShowVisitNoticeAdapter);
        mShowVisitNoticeRecyclerView.setNestedScrollingEnabled(false);
        // ---
        mShowServiceLlt = (LinearLayout) findViewById(R.id.activity_show_detail__service_llt);
        mShowServiceLlt.setOnClickListener(this);
        // ---
        mShowPreSaleInfoLlt = (LinearLayout) findViewById(R.id.activity_show_detail__pre_sale_info_llt);
        // ---
        mShowVisitNoticeName = (TextView) findViewById(R.id.activity_show_detail__visit_notice_name);
        // ---
        mShowServiceDialog = new ShowServiceDialog();
        // ---
        mShowDetailInfo = (TextView) findViewById(R.id.activity_show_detail__show_detail_info);
        mShowDetailInfo.setOnClickListener(this);

        mShowDetailInfo2 = (WebView) findViewById(R.id.activity_show_detail__show_detail_info_2);
        // Asks the ancestors not to intercept this gesture, so the outer ScrollView does not take
        // over scrolling inside the WebView.
        mShowDetailInfo2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the WebView still handle the event itself.
                return false;
            }
        });

        mShowDetailInfo3 = (com.tencent.smtt.sdk.WebView) findViewById(R.id.activity_show_detail__show_detail_info_3);
        // ----服务说明
        mShowServiceRecyclerView = (RecyclerView) findViewById(R.id.activity_show_detail__service__recycler_view);
        LinearLayoutManager mShowServiceLayoutManager = new LinearLayoutManager(this);
        mShowServiceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShowServiceRecyclerView.setLayoutManager(mShowServiceLayoutManager);
        // The horizontal strip of service items, backed by mServiceList.
        mShowServiceAdapter = new ShowDetailServiceExplainAdapter(mServiceList);
        mShowServiceRecyclerView.setAdapter(mShowServiceAdapter);
        mShowServiceRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 描述：初始化数据
     */
    private void initData() {
        // 获取intent中传递过来的值
        mProductId = intent.getIntExtra("show_id", -1);

        // The presenter receives this activity as its view, so its results arrive through the
        // callbacks below.
        presenter = new ShowDetailPresenterImpl(this);

        // The id is turned into a string by concatenation, so a missing extra sends "-1".
        presenter.getShowDetail(mProductId + "");
    }

    private void iniOnScrollListener() {
        // 获取控件高度
        ViewTreeObserver vto = showPosterBG.getViewTreeObserver();
        // Waits for the first layout pass, because before it the poster background has no measured
        // height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the measurement runs only once. Later layout
                // passes do not change imageHeight.
                showPosterBG.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = showPosterBG.getHeight();
                // 跟随滑动
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setOnScrollChangeListener on a View exists only from API 23. Below that the
                    // title bar keeps its transparent background.
                    mScrollView.setOnScrollChangeListener(mScrollViewOnScrollChangeListener);
                }
            }
        });
    }

    /**
     * 描述：标题栏及导航栏点击的回调接口
     */
    @Override
    public void backPrefixActivity() {
        // After the parent's handling, this runs the reverse scene transition where the platform
        // supports it, and simply finishes otherwise.
        super.backPrefixActivity();
        // 转场动画--结束
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * 描述：标题栏及导航栏点击的回调接口
     */
    @Override
    public void goToNextActivity() {

    }

    /**
     * 描述：点击事件回调接口
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_show_detail__book_llt:
                // Ignores a repeated tap in quick succession, so one tap cannot start the login
                // screen or the product request twice.
                if (!AppUtils.isFastDoubleClick()) {
                    // The login flag lives in the "txpcConfig" preferences and defaults to false
                    // when it is absent. showUserNotLogin resets it to false.
                    boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                    if (!isLogin) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        // The result comes back in onActivityResult under the same request code,
                        // which then repeats the product request below.
                        startActivityForResult(intent, ConstansUtil.SHOW_SHOW_DETAIL_REQUEST_CODE);
                    } else {
                        // 已登录--处理参数
                        String mobile = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                        String mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                        // Missing preference values arrive as empty strings. The stored USER value
                        // is passed for two of the parameters. A successful answer arrives in
                        // showShowProductView, and an unverified identity arrives in
                        // showNotRealNameSystemView.
                        presenter.getShowProductInfo(mShowInfo.getProductId(), mShowInfo.getTrueby(), mobile, mobile, mToken);
                    }
                }
                break;
            case R.id.activity_show_detail__show_poster:// 显示大图
                if (!AppUtils.isFastDoubleClick()) {
                    showShowPoster(showPoster);
                }
                break;
            case R.id.activity_show_detail__service_llt://服务说明

                showServiceExplainDialog();
                break;
            case R.id.activity_show_detail__show_warn_llt:// 购票须知
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, ShowWarnActivity.class);
                    // Sends the attention text together with the product id of the currently
                    // selected entry.
                    intent.putExtra("show_warn_info", mShowInfo.getAttention());
                    intent.putExtra("show_id", mShowInfo.getProductId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 描述：显示大图
     */
    private void showShowPoster(View view) {
        // 开启Activity
        Intent photoIntent = new Intent(this, PhotoActivity.class);
        //共享特效
        Bundle bundle = null;
        // On Lollipop and above, the tapped view takes part in a scene transition under the name
        // "share". On older versions the bundle stays null and the photo screen opens without
        // options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bundle = ActivityOptions.makeSceneTransitionAnimation(this, view, "share").toBundle();
        }
        photoIntent.putExtra("photo_url", mShowInfo.getProductPicture());
        startActivity(photoIntent, bundle);
    }

    /**
     * Shows the poster in a dialog that closes on an outside tap or an image tap. The window is
     * offset 40 down before show(). Its size is set to MATCH_PARENT after show(), so that the
     * full-screen size and the zero decor padding apply to the window that is already shown.
     */
    private void showShowPosterBig() {
        // 创建dialog
        final Dialog dia = new Dialog(this, R.style.edit_AlertDialog_style);
        // 设置自定义布局
        dia.setContentView(R.layout.alert_dialog_show_poster);
        // 屏幕外部是否取消dialog
        dia.setCanceledOnTouchOutside(true);
        // 找到控件
        ImageView posterImage = (ImageView) dia.findViewById(R.id.alert_dialog_show_poster__img);
        Glide.with(this).load(mShowInfo.getProductPicture()).into(posterImage);
        // 显示前设置位置
        // 获取当前dialog
        Window w = dia.getWindow();
        // 获取属性
        WindowManager.LayoutParams lp = w.getAttributes();
        // 设置x轴的位移
        lp.x = 0;
        // 设置y轴的位移
        lp.y = 40;
        // 应用窗口属性
        dia.onWindowAttributesChanged(lp);
        // 设置图片点击事件
        posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消失Dialog
                dia.dismiss();
            }
        });
        // 显示Dialog
        dia.show();

        // 全屏显示
        WindowManager.LayoutParams layoutParams = w
                .getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.getDecorView().setPadding(0, 0, 0, 0);

        w.setAttributes(layoutParams);
    }

    /**
     * 描述：显示实名认证弹框
     */
    private void showIdentityAuthentication() {
        // 创建实名认证对话框
        IdentityAuthDialog dialog = new IdentityAuthDialog(this);
        // 设置对话框标题
        dialog.setTitle("实名认证");
        // 设置对话框的内容
        dialog.setMessage("尊敬的用户您好：\n" +
                " 当前商品需实名认证购买，您还未进行过实名认证。\n" +
                " 请您点击下方的『实名认证』按钮进行实名认证后购买。");
        // 设置取消按钮的点击事件
        dialog.setCancelButton("随便看看", new IdentityAuthDialog.OnCancelListener() {
            @Override
            public void cancel(AlertDialog dialog) {
                // 消失Dialog
                dialog.dismiss();
            }
        });
        // 设置确认按钮的点击事件
        dialog.setSubmitButton("实名认证", new IdentityAuthDialog.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                Intent bindIntent = new Intent(ShowDetailActivity.this, BindIDActivity.class);
                startActivity(bindIntent);
            }
        });
        // 显示对话框
        dialog.show();
    }

    //----IShowDetailView

    /**
     * 描述：显示进度dilog
     */
    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity. The presenter drives this method and
        // hideProgressDialog around its requests.
        customDialog.setText(msg);
        customDialog.show();
    }

    /**
     * 描述：隐藏进度dilog
     */
    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * 描述：展示演出详情的view--ShowDetailInfo 演出详情的信息
     */
    @Override
    public void showShowDetailView(List<ShowInfo> showInfo) {
        // An invalid result hides both the scroll content and the bottom bar and shows the
        // empty-state text in their place.
        if (!checkInfo(showInfo)) {
            mScrollView.setVisibility(View.GONE);
            mBottomLlt.setVisibility(View.GONE);
            setNothingView(true, "暂无演出数据");
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mBottomLlt.setVisibility(View.VISIBLE);
            setNothingView(false, "");

            // The first entry becomes the current one. The whole list, including that entry, fills
            // the tour-city strip.
            mShowInfo = showInfo.get(0);
            setPartShowDetailView(mShowInfo);
            // ----
            if (showInfo.size() == 0) {
                mShowTourCityLlt.setVisibility(View.GONE);
            } else {
                mShowTourCityLlt.setVisibility(View.VISIBLE);
                // The list is refilled in place because the adapter holds this same instance.
                // setCurrentProductId marks which city is selected.
                mCityList.clear();
                mCityList.addAll(showInfo);
                adapter.setCurrentProductId(mShowInfo.getProductId());
                adapter.setNewData(mCityList);
            }
            // ----获取购票须知
            presenter.getBuyTicketWarnInfo(mShowInfo.getProductId());
        }
    }

    /**
     * Only the first entry is validated. The list must be non-null and non-empty, and that entry
     * needs a non-zero product id and a non-empty play name. For example, a single entry with
     * product id 0 gives false, and the empty view is shown.
     */
    private boolean checkInfo(List<ShowInfo> showInfo) {
        if (showInfo == null || showInfo.size() == 0) {
            return false;
        }

        ShowInfo show = showInfo.get(0);

        if (show.getProductId() == 0 || TextUtils.isEmpty(show.getPlayName())) {
            return false;
        }

        return true;
    }

    /**
     * 描述：展示演出服务信息的view 每场演出的详细信息
     */
    @Override
    public void showShowProductView(RepShowProductListBean bean) {
        // 跳转到选票界面
        Intent intent = new Intent(this, ShowBookTicketActivity.class);
        // The name and the pre-sale and seat flags are read from mShowInfo when this runs. The
        // bean carries the product list that the presenter returned.
        intent.putExtra("middle", mShowInfo.getPlayName());
        intent.putExtra("show__is_pre_sale", mShowInfo.getStatus());//是否是预售--1:预售
        intent.putExtra("show__is_select_seat", mShowInfo.getOnlineSeat());// 是否是在线选座
        intent.putExtra("show_book_ticket_info", bean);
        startActivity(intent);
    }

    /**
     * 描述：显示用户没有实名认证系统，需要先进性实名认证
     */
    @Override
    public void showNotRealNameSystemView() {
        // 显示实名认证弹框
        showIdentityAuthentication();
    }

    /**
     * 描述：演出的购票须知信息--展示
     */
    @Override
    public void showBuyTicketWarnView(BuyTicketWarnBean data) {
        // The lists are refilled in place, since both adapters hold these instances. The adapters
        // are notified only after both lists are updated.
        mWarnInfoList.clear();
        mWarnInfoList.addAll(data.getTicketPurchaseNotice());

        mVisitNoticeList.clear();
        mVisitNoticeList.addAll(data.getViewingNotice());

        mShowWarnInfoAdapter.notifyDataSetChanged();
        mShowVisitNoticeAdapter.notifyDataSetChanged();
        // -------获取服务说明内容
        presenter.getServiceNote(mShowInfo.getProductId());
    }


    /**
     * 描述：演出的服务说明的信息 --展示
     */
    @Override
    public void showServiceNoteView(ShowServiceNoteBean data) {
        // The dialog receives the notice list even when it is null or empty.
        mShowServiceDialog.setData(data.getServiceNotice());
        // ------
        mServiceList.clear();
        if (data.getServiceNotice() != null && data.getServiceNotice().size() > 0) {
            mServiceList.addAll(data.getServiceNotice());
            mShowServiceAdapter.notifyDataSetChanged();
        } else {
            // When there are no notices, the service row becomes INVISIBLE. Unlike GONE, this
            // keeps its space, so the layout below does not shift.
            mShowServiceLlt.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 描述：用户未登录，显示登录，由于用户过期等
     */
    @Override
    public void showUserNotLogin() {
        // The flag is cleared first. If the user backs out of the login screen, the next tap on
        // the book button then routes to login again instead of reusing a token that has expired.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        // 用户没登录，先登录用户
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ConstansUtil.SHOW_SHOW_DETAIL_REQUEST_CODE);
    }

    //----BaseAdapter.OnRecyclerViewItemChildClickListener
    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        if (!AppUtils.isFastDoubleClick()) {
            // 更新界面
            mShowInfo = mCityList.get(position);
            setPartShowDetailView(mShowInfo);
        }
    }

    private void call(String phone) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to start
        // the call. NEW_TASK starts it as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setPartShowDetailView(ShowInfo showInfo) {
        // Marks the selected entry in the city strip and redraws the strip, so the highlight
        // follows taps on cities.
        adapter.setCurrentProductId(showInfo.getProductId());
        adapter.notifyDataSetChanged();
        // ----
        if (!TextUtils.isEmpty(showInfo.getProductPicture())) {
            // Images load only when the picture URL is non-empty. Otherwise the previous entry's
            // blurred background and poster stay in place.
            Glide.with(this)
                    .load(showInfo.getProductPicture())
                    .crossFade(1000)
                    .bitmapTransform(new CustomBlurTransformation(this, 14, 1, 3))
                    .into(showPosterBG);
            Glide.with(this).load(showInfo.getProductPicture()).into(showPoster);
        }
        // ----
        mShowName.setText(showInfo.getPlayName());
        // ---
        mShowPrice.setText(TextUtils.equals(showInfo.getMiniPrice(),
                showInfo.getMaxPrice()) ? "¥" + MathUtils.toIntOrIntUnFix(showInfo.getMiniPrice()) :
                "¥" + MathUtils.toIntOrIntUnFix(showInfo.getMiniPrice()) + "~¥" + MathUtils.toIntOrIntUnFix(showInfo.getMaxPrice()));
        // 预售显示预售信息
        if (showInfo.getStatus() == 1) {
            // Status 1 shows the pre-sale row. INVISIBLE in the other case keeps the row's space.
            mShowPreSaleInfoLlt.setVisibility(View.VISIBLE);
        } else {
            mShowPreSaleInfoLlt.setVisibility(View.INVISIBLE);
        }
        // ----
        mShowTime.setText(showInfo.getPlayTime());
        // ---
        mShowAddress.setText(showInfo.getPlayAddress());
        // 设置购票按钮文字
        setBuyButton(showInfo);
        // 观演须知名称
        if (showInfo.getPlayTypeAId() == 142455) {
            // 观赛须知
            mShowVisitNoticeName.setText("观赛须知");
        } else if (showInfo.getPlayTypeAId() == 142456) {
            // 活动须知
            mShowVisitNoticeName.setText("活动须知");
        } else {
            // 观演须知
            mShowVisitNoticeName.setText("观演须知");
        }
        // ---演出详情的图片自适应屏幕--webView
        String headHtml = showInfo.getProductProfile().replace("<img",
                "<img style=\"max-width:100%;height:auto\"");
        // Every "<span" is turned into a block that wraps long words, so unbroken text does not
        // widen the page.
        String finalHtml = headHtml.replace("<span",
                "<span style=\"display:block;overflow-wrap:break-word;\"");

        // The base URL is null, so relative resource paths in the profile have no page to resolve
        // against. Absolute URLs load normally.
        mShowDetailInfo2.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);
    }


    /**
     * Configures the SMTT WebView and then loads the given HTML. The settings turn on JavaScript
     * and DOM storage, turn off caching, and fit the page to the screen width through a wide
     * viewport with overview mode. Zoom stays off.
     */
    private void initSMTTWebView(String content) {
        // 启用支持JavaScript
        WebSettings webSettings = mShowDetailInfo3.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 允许JavaScript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // ---
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mShowDetailInfo3.setHorizontalScrollBarEnabled(false);
        mShowDetailInfo3.setVerticalScrollBarEnabled(false);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // 不保存密码和表单数据
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // 不允许WebView使用多窗口
        webSettings.setSupportMultipleWindows(false);
        // 设置插件的状态
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置WebView是否使用宽视口加载界面。
        webSettings.setUseWideViewPort(true);
        // 设置WebView是否以概览模式加载界面，即缩小内容以适应屏幕宽度。
        webSettings.setLoadWithOverviewMode(true);
        // 关闭WebView内置的缩放机制
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // 关闭WebView中内置的缩放变焦机制控制。
        webSettings.setDisplayZoomControls(false);

        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // The video parameters are applied only when the extension object is present. Any
        // exception from that call is printed, and the content still loads after it.
        try {
            // 配置X5内核的视频播放参数
            if (mShowDetailInfo3.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();

                data.putBoolean("standardFullScreen", false);
                //设置是否开启画中画功能
                data.putBoolean("supportLiteWnd", true);
                // 0: 全屏 非0 : 小窗
                data.putInt("DefaultVideoScreen", 2);
                mShowDetailInfo3.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The charset is part of the MIME type so that the UTF-8 text is decoded correctly.
        mShowDetailInfo3.loadData(content, "text/html; charset=UTF-8", null);
    }

    /**
     * 描述：设置购票按钮
     */
    private void setBuyButton(ShowInfo showInfo) {
        // 已售罄
        if (showInfo.getStatus() == 4) {
            // Status 4 is checked first, so a sold-out entry shows this label whatever its
            // online-seat value.
            mShowBook.setText("已售磬");
            mBookLlt.setBackgroundResource(R.drawable.txpc_shape_gray_9a9a9a_r_25);
        } else if (showInfo.getStatus() != 1 && showInfo.getOnlineSeat() == 0) {
            // 不是预售且不需在选座
            mShowBook.setText("立即购买");
            mBookLlt.setBackgroundResource(R.drawable.txpc_shape_selected_color_r_25);
        } else if (showInfo.getStatus() != 1 && showInfo.getOnlineSeat() == 1) {
            // 不是预售，但是要选座
            mShowBook.setText("选座购买");
            mBookLlt.setBackgroundResource(R.drawable.txpc_shape_selected_color_r_25);
        } else {
            // 预售
            mShowBook.setText("立即预订");
            mBookLlt.setBackgroundResource(R.drawable.txpc_shape_selected_color_r_25);
        }
    }


    //----onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 检测是否是登录界面
        if (requestCode == ConstansUtil.SHOW_SHOW_DETAIL_REQUEST_CODE) {
            // 获取登录状态 已经登录
            if (resultCode == 1) {
                // The retry runs only for this request code, a result code of 1 and a login flag
                // that is now true. Any other outcome leaves the page unchanged.
                boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                if (isLogin) {
                    // 请求数据
                    // 已登录--处理参数
                    String mobile = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                    String mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                    // This repeats the same product request as the book button in onClick, with
                    // values freshly read from the preferences.
                    presenter.getShowProductInfo(mShowInfo.getProductId(), mShowInfo.getTrueby(), mobile, mobile, mToken);
                }
            }
        }
        // The superclass handling runs after this activity's own check.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 描述：显示服务说明
     */
    private void showServiceExplainDialog() {
        // A new, unattached copy of the activity layout is inflated only so that it can be handed
        // to the dialog's show method.
        View parent = View.inflate(this, R.layout.activity_show_detail, null);
        mShowServiceDialog.show(this, parent);
    }

    //----报错回调
    @Override
    public void onFail(String errMsg) {
        // Errors only show a short toast. The views and the current entry stay as they were.
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * 设置nothingView
     */
    private void setNothingView(boolean isVisible, String content) {
        nothingLlt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // An empty content string leaves the previous text unchanged, so hiding the view with ""
        // does not clear it.
        if (!TextUtils.isEmpty(content)) {
            nothingText.setText(content);
        }
    }

    /**
     * 自适应使用Html.ImageGetter
     */
    private final class NetworkImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // Html.ImageGetter needs a drawable straight away. This one starts at level 0 with
            // nothing at that level, so it draws nothing until the bitmap arrives.
            final LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(ShowDetailActivity.this)
                    .load(source)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);

                                // The bitmap is placed at level 1. Switching the level to 1 below
                                // then makes it the drawn layer.
                                drawable.addLevel(1, 1, bitmapDrawable);
                                // ----
                                drawable.setBounds(0, 0, ScreenUtils.width_px, ScreenUtils.width_px*resource.getHeight()/resource.getWidth());
                                // ----
                                drawable.setLevel(1);
                                // 重新设置文字以刷新TextView
                                ShowDetailActivity.this.mShowDetailInfo.invalidate();
                                // Setting the same text again makes the TextView measure and lay
                                // out the spans again with the new drawable bounds.
                                ShowDetailActivity.this.mShowDetailInfo.setText(ShowDetailActivity.this.mShowDetailInfo.getText());
                            }
                        }
                    });
            return drawable;
        }
    }

    /**
     * 异步加载网络图片
     */
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        /**
         * Filled in the background step from params[1] and used later in onPostExecute.
         */
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The arguments are taken by position: the image URL first, then the LevelListDrawable
            // to fill.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                InputStream in = new URL(source).openStream();

                // Any failure to open or read the stream is printed and ends with null, which
                // onPostExecute skips.
                return BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // This runs on the UI thread. It uses the same level switch and screen-width scaling
            // as NetworkImageGetter, for example a 600×400 image on a 1080-pixel-wide screen gives
            // bounds of 1080×720.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // ---
                mDrawable.setBounds(0, 0, ScreenUtils.width_px, ScreenUtils.width_px * bitmap.getHeight() / bitmap.getWidth());
                // ---
                mDrawable.setLevel(1);
                CharSequence t = mShowDetailInfo.getText();
                // Setting the text again makes the TextView measure the new image size.
                mShowDetailInfo.setText(t);
            }
        }
    }

    /**
     * scrollView滑动监听
     */
    private View.OnScrollChangeListener mScrollViewOnScrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // 在标题栏滑出相应高度的时候 标题栏的背景色恰好为红色
            if (scrollY <= 0) {   //设置标题的背景颜色
                // A scroll position of zero or less (overscroll) keeps both bars fully
                // transparent.
                mTopRlt.setBackgroundColor(Color.argb(0, 220, 48, 34));
                viewStatusBarPlace.setBackgroundColor(Color.argb(0, 220, 48, 34));
            } else if (scrollY > 0 && scrollY <= imageHeight) { //滑动距离小于banner图的高度时，背景颜色透明度渐变
                // The alpha grows in proportion to the scroll distance and is then truncated to an
                // int. With imageHeight 600 and scrollY 150, scale is 0.25 and alpha is 63.75,
                // drawn as 63. If imageHeight is 0, this branch is never taken, so there is no
                // division by zero.
                float scale = (float) scrollY / imageHeight;
                float alpha = (255 * scale);
                mTopRlt.setBackgroundColor(Color.argb((int) alpha, 220, 48, 34));
                viewStatusBarPlace.setBackgroundColor(Color.argb((int) alpha, 220, 48, 34));
            } else {
                // Past the poster height, the title bar and the status spacer stay fully opaque.
                mTopRlt.setBackgroundColor(Color.argb(255, 220, 48, 34));
                viewStatusBarPlace.setBackgroundColor(Color.argb(255, 220, 48, 34));
            }
        }
    };
}
