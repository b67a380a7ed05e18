/*
 * Displays one show-ticket order and lets the user pay, cancel or delete it. onCreate reads the
 * order id from the Intent, initView binds the views and three vertical lists, and initData asks
 * the presenter for the order detail. The presenter answers through the IShowOrderDetailView
 * callbacks, which fill the screen; for an order with status 0 those callbacks also request the
 * list of pay types. Paying needs a pay type chosen first: the selection is kept in
 * currentPayTypePosition, the pay button requests pay info, showPayInfo hands a parameter map to
 * PayManager, and a successful payment reloads the order.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShowOrderDetailView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowOrderDetail_SeatInfo_Adapter;
import cn.syrivo.tickets.adapter.show.ShowPayTypeAdapter;
import cn.syrivo.tickets.adapter.show.ShowRealNameVisitorAdapter;
import cn.syrivo.tickets.bean.AdmissionInfo;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;
import cn.syrivo.tickets.bean.show.ShowOrderDetail;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.CountdownView;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.custom.ShowTakeTicketAddressDialog;
import cn.syrivo.tickets.presenter.impl.show.ShowOrderDetailPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowOrderDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.QRCodeUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that is also the click listener for its buttons, the end listener for the payment
 * countdown and the view that the presenter reports back to.
 */
@SuppressLint("WrongConstant")
public class ShowOrderDetailActivity extends ParentActivity implements View.OnClickListener, CountdownView.OnCountdownEndListener, IShowOrderDetailView {

    /**
     * Intent extra key for the order id that initData reads and every presenter request uses.
     */
    public static final String SHOW_ORDER_ID = "show_order_id";

    /**
     * Set in onCreate before initTitle and initData, which both read extras from it.
     */
    private Intent intent;

    /**
     * Created in initData, so clicks and callbacks that use it depend on initData having run.
     */
    private IShowOrderDetailPresenter presenter;

    /**
     * Read from the "txpcConfig" preferences with an empty-string default and passed only to the
     * pay-type request.
     */
    private String mUser;

    private String mToken;

    /**
     * Order id from SHOW_ORDER_ID; reused by reloads, cancel, delete and pay-info requests.
     */
    private String mOrderId;

    /**
     * Index into mShowPayTypeList of the checked pay type; -1 means none, which checkInfo rejects
     * before any get() on the list.
     */
    private int currentPayTypePosition = -1;

    /**
     * Latest order detail, replaced on each showShowOrderDetailView; onEnd and status 3 in
     * setOrderStatus read it.
     */
    private ShowOrderDetail mOrderDetail;

    private TextView mCancel;

    private TextView mPay;

    private TextView mDelete;

    private RelativeLayout mSurplusTimeRlt;

    private CountdownView mSurplusTime;

    private CustomImageView mShowPoster;

    private TextView mShowName;

    private TextView mShowTime;

    private TextView mShowAddress;

    private TextView mShowTotalPrice;

    private TextView mShowTicketCount;

    private TextView mExpressType;

    private TextView mReceiveInfo;

    private TextView mShoppingPrice;

    private TextView mExpressPrice;

    private TextView mTotalPrice;

    private TextView mTotalPrice2;

    /**
     * Cleared to an empty string in the express branch of setDiliverWay, next to
     * mReceiveAddressInfo, which holds the address.
     */
    private TextView mReceiveAddressInfo_;

    private TextView mReceiveAddressInfo;

    private TextView mOrderNo;

    private TextView mOrderTime;

    private TextView mOrderStatus;

    private ShowOrderDetail_SeatInfo_Adapter mShowOrderDetailSeatInfoAdapter;

    private RecyclerView mShowOrderDetailSeatInfoRecyclerView;

    private LinearLayout mExpressPriceLlt;

    private LinearLayout mUnPayLlt;

    /**
     * Backing list of the seat adapter; it is cleared and refilled in place because the adapter
     * was built on this same list object.
     */
    private List<String> mShowOrderDetailSeatInfoList = new ArrayList<>();

    /**
     * From the "is_prifex_activity" extra; when false, going back, cancelling or deleting first
     * opens MyShowOrdersActivity, and finish() runs either way.
     */
    private boolean isPreActivity;

    private LinearLayout mShowSelfTakeLlt;

    private LinearLayout mReceiveAddressInfoLlt;

    private TextView mShowSelfTakeName;

    private TextView mShowSelfTakeAddress;

    private TextView mShowSelfTakeTime;

    private TextView mShowSelfTakeTel;

    private LinearLayout mPayTypeLlt;

    private RecyclerView mShowPayTypeRecyclerView;

    private ShowPayTypeAdapter mShowPayTypeAdapter;

    /**
     * Backing list of the pay-type adapter, refilled in place by showPayTypeView; the checked
     * flags on its items and currentPayTypePosition together mark the selection.
     */
    private List<ItemPayType> mShowPayTypeList = new ArrayList<>();

    private LinearLayout mDiscountPriceLlt;

    private TextView mDiscountPrice;

    private LinearLayout mShowDeliveryTakeTicketMachineLlt;

    private TextView mShowIdentityCardInfo;

    private LinearLayout mShowIdentityCardLlt;

    private LinearLayout mShowRealNameVisitorLlt;

    private RecyclerView mShowRealNameVisitorRecyclerView;

    private ShowRealNameVisitorAdapter mShowRealNameVisitorAdapter;

    /**
     * Backing list of the real-name visitor adapter, refilled in place by setRealNameVisitor.
     */
    private List<ShowPaperWorkSubInfo> mShowRealNameVisitorList = new ArrayList<>();

    private LinearLayout mShowQRCodeLlt;

    private TextView mShowQRCodeInfo;

    private TextView mShowQRCodeDynamic;

    private ConvenientBanner mQRCodeBanner;

    private TextView mShowPerformMsg;

    /**
     * Built at the end of onCreate; filled through showOpenExchangePoint and opened by
     * showTakeTicketAddressDialog.
     */
    private ShowTakeTicketAddressDialog mShowTakeTicketAddressDialog;

    private LinearLayout mShowInTicketingLlt;

    private TextView mShowPreSaleNoCodeTV;

    /**
     * Product id of the loaded order, used to fetch exchange points when the dialog is opened
     * without data.
     */
    private int mProductId;

    /**
     * Pay-type adapter item clicks go straight to setSelectPayType with the tapped position.
     */
    private BaseAdapter.OnRecyclerViewItemChildClickListener mShowPayTypeAdapterItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            setSelectPayType(position);
        }
    };

    /**
     * Handed to PayManager in showPayInfo. Success reloads the order detail so the status,
     * countdown and buttons reflect the payment; the in-progress callback does nothing; fail and
     * cancel only show a toast.
     */
    PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String payType) {
            ToastUtils.showShortToast("支付成功");
            presenter.getOrderDetail(mOrderId);
        }

        @Override
        public void payIng(String payType) {

        }

        @Override
        public void payFail(String payType) {
            ToastUtils.showShortToast("支付失败");
        }

        @Override
        public void payCancel(String payType) {
            ToastUtils.showShortToast("支付取消");
        }
    };

    /**
     * The steps run in a fixed order: the layout must be set before initView looks up views, and
     * initView must run before initData, which attaches the countdown listener to a view that
     * initView bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order_detail);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.order_detail_2), null, false);
        initView();
        initData();

        // pop_dialog
        View parent = View.inflate(this, R.layout.activity_show_order_detail, null);
        // The dialog gets a separately inflated copy of this screen's layout as its parent view
        // rather than the live content view.
        mShowTakeTicketAddressDialog = new ShowTakeTicketAddressDialog(false, this, parent);
    }

    /**
     * Title-bar back goes through goToBack before the parent class handles it, so the orders list
     * can be opened first.
     */
    @Override
    public void backPrefixActivity() {
        goToBack();
        super.backPrefixActivity();
    }

    @Override
    public void goToNextActivity() {

    }

    /**
     * Looks up every view once. The status-bar spacer is resized to the status bar height, and the
     * seat, pay-type and visitor lists each get a vertical LinearLayoutManager and an adapter
     * built on the field lists.
     */
    private void initView() {

        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // Sets the spacer's height to getStatusBarHeight() so the content starts below the status
        // bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mCancel = (TextView) findViewById(R.id.activity_show_order_detail__cancel);
        mCancel.setOnClickListener(this);
        mPay = (TextView) findViewById(R.id.activity_show_order_detail__pay);
        mPay.setOnClickListener(this);
        mDelete = (TextView) findViewById(R.id.activity_show_order_detail__delete);
        mDelete.setOnClickListener(this);

        mSurplusTimeRlt = (RelativeLayout) findViewById(R.id.activity_show_order_detail__count_down_time_rlt);

        mSurplusTime = (CountdownView) findViewById(R.id.activity_show_order_detail__count_down_time);

        mShowPoster = (CustomImageView) findViewById(R.id.activity_show_order_detail__show_poster);

        mShowName = (TextView) findViewById(R.id.activity_show_order_detail__show_name);
        mShowTime = (TextView) findViewById(R.id.activity_show_order_detail__show_time);
        mShowAddress = (TextView) findViewById(R.id.activity_show_order_detail__show_address);

        mShowTotalPrice = (TextView) findViewById(R.id.activity_show_order_detail__show_total_price);
        mShowTicketCount = (TextView) findViewById(R.id.activity_show_order_detail__ticket_count);

        mExpressType = (TextView) findViewById(R.id.activity_show_order_detail__express_type);
        mReceiveInfo = (TextView) findViewById(R.id.activity_show_order_detail__receive_info);

        mShoppingPrice = (TextView) findViewById(R.id.activity_show_order_detail__shopping_price);
        mExpressPrice = (TextView) findViewById(R.id.activity_show_order_detail__express_price);
        mTotalPrice = (TextView) findViewById(R.id.activity_show_order_detail__total_price);
        mTotalPrice2 = (TextView) findViewById(R.id.activity_show_order_detail__total_price_2);

        mReceiveAddressInfo_ = (TextView) findViewById(R.id.activity_show_order_detail__receive_address_info_);
        mReceiveAddressInfo = (TextView) findViewById(R.id.activity_show_order_detail__receive_address_info);

        mOrderNo = (TextView) findViewById(R.id.activity_show_order_detail__order_no);
        mOrderTime = (TextView) findViewById(R.id.activity_show_order_detail__order_time);
        mOrderStatus = (TextView) findViewById(R.id.activity_show_order_detail__order_status);

        mExpressPriceLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__express_price_llt);
        mUnPayLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__unpay_llt);


        mShowOrderDetailSeatInfoRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_detail__seat_info_recycler_view);
        LinearLayoutManager mShowOrderDetailSeatInfoLayoutManager = new LinearLayoutManager(this);
        mShowOrderDetailSeatInfoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowOrderDetailSeatInfoRecyclerView.setLayoutManager(mShowOrderDetailSeatInfoLayoutManager);
        mShowOrderDetailSeatInfoAdapter = new ShowOrderDetail_SeatInfo_Adapter(mShowOrderDetailSeatInfoList);
        mShowOrderDetailSeatInfoRecyclerView.setAdapter(mShowOrderDetailSeatInfoAdapter);

        mShowSelfTakeLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__self_take__llt);
        mReceiveAddressInfoLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__receive_address_info__llt);
        mDiscountPriceLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__discount_price_llt);
        mDiscountPrice = (TextView) findViewById(R.id.activity_show_order_detail__discount_price);

        mShowSelfTakeName = (TextView) findViewById(R.id.activity_show_order_detail__self_take__name);
        mShowSelfTakeAddress = (TextView) findViewById(R.id.activity_show_order_detail__self_take__address);
        mShowSelfTakeTime = (TextView) findViewById(R.id.activity_show_order_detail__self_take__time);
        mShowSelfTakeTel = (TextView) findViewById(R.id.activity_show_order_detail__self_take__tel);

        mPayTypeLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__pay_type__llt);
        mShowPayTypeRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_detail__pay_type_recycler_view);

        LinearLayoutManager mShowPayTypeLayoutManager = new LinearLayoutManager(this);
        mShowPayTypeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowPayTypeRecyclerView.setLayoutManager(mShowPayTypeLayoutManager);
        mShowPayTypeAdapter = new ShowPayTypeAdapter(mShowPayTypeList);
        // Only the pay-type list reacts to item clicks; the seat and visitor lists are display
        // only.
        mShowPayTypeAdapter.setOnRecyclerViewItemChildClickListener(mShowPayTypeAdapterItemClickListener);
        mShowPayTypeRecyclerView.setAdapter(mShowPayTypeAdapter);

        mShowDeliveryTakeTicketMachineLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__take_ticket_address__llt);
        // The take-ticket-point row is clickable and opens the address dialog through onClick.
        mShowDeliveryTakeTicketMachineLlt.setOnClickListener(this);

        mShowIdentityCardLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__identity_card__llt);
        mShowIdentityCardInfo = (TextView) findViewById(R.id.activity_show_order_detail__identity_card__info);

        mShowRealNameVisitorLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__real_name_visitor__llt);
        mShowRealNameVisitorRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_detail__real_name_visitor__recycler_view);

        LinearLayoutManager mShowRealNameVisitorLayoutManager = new LinearLayoutManager(this);
        mShowRealNameVisitorLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowRealNameVisitorRecyclerView.setLayoutManager(mShowRealNameVisitorLayoutManager);
        mShowRealNameVisitorAdapter = new ShowRealNameVisitorAdapter(mShowRealNameVisitorList);
        mShowRealNameVisitorRecyclerView.setAdapter(mShowRealNameVisitorAdapter);

        mShowQRCodeLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__qr_code__llt);
        mShowQRCodeInfo = (TextView) findViewById(R.id.activity_show_order_detail__qr_code__info);
        mShowQRCodeDynamic = (TextView) findViewById(R.id.activity_show_order_detail__qr_code__dynamic);
        mQRCodeBanner = (ConvenientBanner) findViewById(R.id.activity_show_order_detail__qr_code__banner);

        mShowPerformMsg = (TextView) findViewById(R.id.activity_show_order_detail__perform_msg);

        mShowInTicketingLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__in_ticketing__llt);

        mShowPreSaleNoCodeTV = (TextView) findViewById(R.id.activity_show_order_detail__pre_sale_no_code__tv);
    }

    /**
     * Collects the inputs, then triggers the first load. The presenter is created only after the
     * countdown listener is attached, so a detail that arrives at once can start the countdown
     * safely.
     */
    private void initData() {

        mOrderId = intent.getStringExtra(SHOW_ORDER_ID);

        // Missing extra defaults to false, which means back, cancel and delete will open
        // MyShowOrdersActivity.
        isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);

        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        mSurplusTime.setOnCountdownEndListener(this);

        presenter = new ShowOrderDetailPresenterImpl(this);

        // The result comes back through showShowOrderDetailView, or through onFail.
        presenter.getOrderDetail(mOrderId);
    }

    /**
     * Every action runs only when AppUtils.isFastDoubleClick() returns false, so a tap it flags as
     * a fast double click starts no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_show_order_detail__take_ticket_address__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    showTakeTicketAddressDialog();
                }
                break;
            case R.id.activity_show_order_detail__cancel:
                if (!AppUtils.isFastDoubleClick()) {
                    presenter.cancelShowOrder(mOrderId);
                }
                break;
            case R.id.activity_show_order_detail__pay:
                if (!AppUtils.isFastDoubleClick()) {
                    // checkInfo guarantees currentPayTypePosition is not -1, so get() is safe
                    // here; the request sends the chosen item's pay group and pay type string.
                    if (checkInfo()) {
                        presenter.getPayInfo(mOrderId, mShowPayTypeList.get(currentPayTypePosition).getPayGroup(), mShowPayTypeList.get(currentPayTypePosition).getPayTypeStr());
                    }
                }
                break;
            case R.id.activity_show_order_detail__delete:
                if (!AppUtils.isFastDoubleClick()) {
                    presenter.deleteShowOrder(mOrderId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the countdown finishes on an order still in status 0, the screen switches to the status
     * 2 layout; mOrderDetail keeps status 0 and nothing is sent to the server.
     */
    @Override
    public void onEnd(CountdownView cv) {
        if (mOrderDetail.getStatus() == 0) {
            setOrderStatus(2);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity; the presenter shows and hides it around
        // requests.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * Fills the whole screen from one detail. mOrderDetail is assigned first because
     * setOrderStatus reads it for status 3. setPreSaleInfo runs after setQRCode, so its visibility
     * choice for the pre-sale text overrides the hide done in setQRCode. Called again after a
     * successful payment.
     */
    @Override
    public void showShowOrderDetailView(ShowOrderDetail data) {

        // 订单信息
        mOrderDetail = data;

        // 项目id
        mProductId = data.getProductId();

        // 剩余时间
        mSurplusTime.start(data.getSurplusTime() * 1000);

        // 演出名称
        mShowName.setText(data.getPlayName());

        // 演出图片
        if (!TextUtils.isEmpty(data.getProductPictureSmall())) {
            Glide.with(this).load(data.getProductPictureSmall()).into(mShowPoster);
        }

        // 演出时间
        mShowTime.setText(data.getProductTime());

        // 演出地点
        mShowAddress.setText(data.getPlayAddress());

        // 订单总金额
        mShowTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(data.getTotalPrice() + data.getExpressPrice()));

        // 订单票张数
        mShowTicketCount.setText(data.getQuantity() + "张");

        // 商品金额
        mShoppingPrice.setText("¥" + MathUtils.toIntOrIntUnFix(data.getTotalPrice() + data.getDiscountPrice()));

        // 配送信息
        setDiliverWay(data);

        // 身份证信息
        setIdentityCard(data);

        // 实名制观演人基本信息
        setRealNameVisitor(data);

        // 动态二维码
        setQRCode(data);
        setPreSaleInfo(data);

        // 到达场馆,换取实名电子票
        setInTicketing(data);

        // 订单编号
        mOrderNo.setText(data.getOrderNo());

        // 下单时间
        mOrderTime.setText(data.getCrtTime());

        // 订单状态
        setOrderStatus(data.getStatus());

        // 订单总金额
        mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(data.getTotalPrice() + data.getExpressPrice()));
        mTotalPrice2.setText("¥" + MathUtils.toIntOrIntUnFix(data.getTotalPrice() + data.getExpressPrice()));

        // 优惠金额
        mDiscountPriceLlt.setVisibility(data.getDiscountPrice() == 0 ? View.GONE : View.VISIBLE);
        mDiscountPrice.setText("-¥" + MathUtils.toIntOrIntUnFix(data.getDiscountPrice()));

        // 温馨提示
        if (TextUtils.isEmpty(data.getPerformMsg())) {
            mShowPerformMsg.setVisibility(View.GONE);
        } else {
            mShowPerformMsg.setVisibility(View.VISIBLE);
            mShowPerformMsg.setText(data.getPerformMsg());
        }

        // 座位信息
        mShowOrderDetailSeatInfoList.clear();
        mShowOrderDetailSeatInfoList.addAll(data.getShowTickets());
        mShowOrderDetailSeatInfoAdapter.notifyDataSetChanged();

        // 请求支付方式列表
        if (data.getStatus() == 0) {
            presenter.getTheatrePayType(mUser, mToken, "android", PayManager.getInstance().getUnionSePayName());
        }
    }

    /**
     * Replaces the pay-type rows in place and redraws the list.
     */
    @Override
    public void showPayTypeView(List<ItemPayType> list) {
        mShowPayTypeList.clear();
        mShowPayTypeList.addAll(list);
        mShowPayTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Receives exchange points requested by setDiliverWay or by showTakeTicketAddressDialog and
     * stores them in the dialog.
     */
    @Override
    public void showOpenExchangePoint(OpenExchangePoint data) {
        mShowTakeTicketAddressDialog.setData(data);
    }

    /**
     * After a delete succeeds, opens the orders list unless isPreActivity is set, passing the flag
     * along, then closes this screen.
     */
    @Override
    public void showDeleteShowOrderSuccess() {
        if (!isPreActivity) {
            Intent intent = new Intent(ShowOrderDetailActivity.this, MyShowOrdersActivity.class);
            intent.putExtra("is_prifex_activity", isPreActivity);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Same navigation as after a delete.
     */
    @Override
    public void showCancelShowOrderSuccess() {
        if (!isPreActivity) {
            Intent intent = new Intent(ShowOrderDetailActivity.this, MyShowOrdersActivity.class);
            intent.putExtra("is_prifex_activity", isPreActivity);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Builds the parameter map that PayManager needs, based on the selected item's getPayType().
     * aliPay sends one signature, wxPay sends five fields, and unionPay sends tn. If
     * getPayFactory() is something other than "unionPay", say X, the map also gets seType X and X
     * becomes the pay type name passed to PayManager. An unknown type shows a toast and returns
     * without paying.
     */
    @Override
    public void showPayInfo(PayBean data) {

        Map<String, String> map = new HashMap<>();

        String payType = null;

        // Relies on currentPayTypePosition still pointing at the item that was chosen when the pay
        // info was requested.
        ItemPayType type = mShowPayTypeList.get(currentPayTypePosition);
        switch (type.getPayType()) {
            case "aliPay":
                //支付宝支付
                map.put("aliSign", data.getAliSign());
                payType = "aliPay";
                break;

            case "wxPay":
                //微信APP支付
                map.put("partnerId", data.getPartnerid());
                map.put("prepayId", data.getPrepayid());
                map.put("nonceStr", data.getNoncestr());
                map.put("timeStamp", data.getTimestamp());
                map.put("sign", data.getSign());
                payType = "wxPay";
                break;
            case "unionPay":
                //银联支付
                map.put("tn", data.getTn());
                payType = "unionPay";
                if (!TextUtils.equals(data.getPayFactory(), "unionPay")) {
                    map.put("seType", data.getPayFactory());
                    payType = data.getPayFactory();
                }
                break;
            default:
                ToastUtils.showShortToast("未知的支付方式");
                return;
        }
        PayManager.getInstance().pay(this, payType, map, payCallBack);
    }

    /**
     * Maps a status code to the status text and to the visibility of four areas: countdown, unpaid
     * button bar, delete button and pay-type block. Status 0 ("waiting for payment") shows
     * countdown, bar and pay types. Statuses 2 ("invalid") and 4 ("cancelled") show only delete.
     * Status 1, status 3 and any unknown code hide all four.
     */
    private void setOrderStatus(int status) {
        switch (status) {
            case 0:
                mOrderStatus.setText("等待付款");
                mSurplusTimeRlt.setVisibility(View.VISIBLE);
                mUnPayLlt.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                mPayTypeLlt.setVisibility(View.VISIBLE);
                break;
            case 1:
                mOrderStatus.setText("已支付");
                mSurplusTimeRlt.setVisibility(View.GONE);
                mUnPayLlt.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
                mPayTypeLlt.setVisibility(View.GONE);
                break;
            case 2:
                mOrderStatus.setText("无效");
                mSurplusTimeRlt.setVisibility(View.GONE);
                mUnPayLlt.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                mPayTypeLlt.setVisibility(View.GONE);
                break;
            case 3:
                // For status 3 the text is "paid" when saleType is 1, "completed" when QR codes
                // exist, "paid" for ticketModel 3 with deliveryType 1 or 3, and "completed"
                // otherwise; the first match wins.
                if (mOrderDetail.getSaleType() == 1) {
                    mOrderStatus.setText("已支付");
                } else if (mOrderDetail.getQrCodes() != null && mOrderDetail.getQrCodes().size() != 0) {
                    mOrderStatus.setText("已完成");
                } else if (mOrderDetail.getSelectedDeliverWay().getTicketModel() == 3 && mOrderDetail.getSelectedDeliverWay().getDeliveryType() == 1) {
                    mOrderStatus.setText("已支付");
                } else if (mOrderDetail.getSelectedDeliverWay().getTicketModel() == 3 && mOrderDetail.getSelectedDeliverWay().getDeliveryType() == 3) {
                    mOrderStatus.setText("已支付");
                } else {
                    mOrderStatus.setText("已完成");
                }
                mSurplusTimeRlt.setVisibility(View.GONE);
                mUnPayLlt.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
                mPayTypeLlt.setVisibility(View.GONE);
                break;
            case 4:
                mOrderStatus.setText("已取消");
                mSurplusTimeRlt.setVisibility(View.GONE);
                mUnPayLlt.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                mPayTypeLlt.setVisibility(View.GONE);
                break;
            default:
                mOrderStatus.setText("未知状态");
                mSurplusTimeRlt.setVisibility(View.GONE);
                mUnPayLlt.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
                mPayTypeLlt.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goToBack();
                return true;
        }
        // Only back is consumed here; it uses goToBack instead of the default handling. Other keys
        // go on to the default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Used by both the title-bar back and the hardware back key. Unlike the cancel and delete
     * paths, the Intent here carries no "is_prifex_activity" extra.
     */
    private void goToBack() {
        if (!isPreActivity) {
            Intent intent = new Intent(this, MyShowOrdersActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Chooses the delivery layout from the selected deliver way's ticketModel and deliveryType.
     * (1,2) shows the express fee and recipient address; (1,4) shows the contact and the self-take
     * block; ticketModel 2, 3 or 4 with deliveryType 1 shows only the contact; the same models
     * with deliveryType 3 also show the take-ticket-point row. Any other pair sets only the name,
     * so the other views keep their layout visibility.
     */
    private void setDiliverWay(ShowOrderDetail data) {

        mExpressType.setText(data.getSelectedDeliverWay().getName());

        if (data.getSelectedDeliverWay().getTicketModel() == 1 && data.getSelectedDeliverWay().getDeliveryType() == 2) {
            mExpressPriceLlt.setVisibility(View.VISIBLE);
            mExpressPrice.setText("+¥" + MathUtils.toIntOrIntUnFix(data.getExpressPrice()));

            mReceiveAddressInfoLlt.setVisibility(View.VISIBLE);
            // Recipient line is name, four spaces, "(+code)" and mobile; for example name A, code
            // 86 and mobile 123456 give "A    (+86)123456".
            mReceiveInfo.setText(data.getRecipientName() + "    (+" + data.getRecipientCountryCode() + ")" + data.getRecipientMobile());
            mReceiveAddressInfo_.setText("");
            mReceiveAddressInfo.setText(data.getRecipientAddress());

            mShowSelfTakeLlt.setVisibility(View.GONE);

            mShowDeliveryTakeTicketMachineLlt.setVisibility(View.GONE);

        } else if (data.getSelectedDeliverWay().getTicketModel() == 1 && data.getSelectedDeliverWay().getDeliveryType() == 4) {
            mExpressPriceLlt.setVisibility(View.GONE);

            mReceiveInfo.setText(data.getConnectionUserName() + "    (+" + data.getConnectionCountryCode() + ")" + data.getConnectionUserPhone());

            mReceiveAddressInfoLlt.setVisibility(View.VISIBLE);

            mReceiveAddressInfoLlt.setVisibility(View.GONE);

            mShowSelfTakeLlt.setVisibility(View.VISIBLE);


            // 门店自取
            mShowSelfTakeName.setText(data.getSmzqName());
            mShowSelfTakeAddress.setText(data.getSmzqAddress());
            mShowSelfTakeTime.setText(data.getSmzqTime());
            mShowSelfTakeTel.setText(data.getSmzqTel());

            mShowDeliveryTakeTicketMachineLlt.setVisibility(View.GONE);

        } else if ((data.getSelectedDeliverWay().getTicketModel() == 2 || data.getSelectedDeliverWay().getTicketModel() == 3 || data.getSelectedDeliverWay().getTicketModel() == 4)
                && data.getSelectedDeliverWay().getDeliveryType() == 1) {
            mExpressPriceLlt.setVisibility(View.GONE);
            mReceiveInfo.setText(data.getConnectionUserName() + "    (+" + data.getConnectionCountryCode() + ")" + data.getConnectionUserPhone());

            mReceiveAddressInfoLlt.setVisibility(View.GONE);

            mShowSelfTakeLlt.setVisibility(View.GONE);

            mShowDeliveryTakeTicketMachineLlt.setVisibility(View.GONE);

        } else if ((data.getSelectedDeliverWay().getTicketModel() == 2 || data.getSelectedDeliverWay().getTicketModel() == 3 || data.getSelectedDeliverWay().getTicketModel() == 4)
                && data.getSelectedDeliverWay().getDeliveryType() == 3) {
            mExpressPriceLlt.setVisibility(View.GONE);

            mReceiveInfo.setText(data.getConnectionUserName() + "    (+" + data.getConnectionCountryCode() + ")" + data.getConnectionUserPhone());

            mReceiveAddressInfoLlt.setVisibility(View.GONE);

            mShowSelfTakeLlt.setVisibility(View.GONE);


            mShowDeliveryTakeTicketMachineLlt.setVisibility(View.VISIBLE);
            // Fetches the exchange points for this product now, so the dialog usually has data
            // before the row is tapped.
            presenter.getOpenExchangePoint(data.getProductId());
        }
    }

    /**
     * Only for status 3 with saleType other than 1. ticketModel 2 with deliveryType 3 asks the
     * user to exchange with their ID card, and with deliveryType 1 to enter directly with it.
     * Other cases leave the row at its layout visibility.
     */
    private void setIdentityCard(ShowOrderDetail data) {
        if (data.getStatus() == 3 && data.getSaleType() != 1) {
            if (data.getSelectedDeliverWay().getTicketModel() == 2 && data.getSelectedDeliverWay().getDeliveryType() == 3) {
                mShowIdentityCardInfo.setText("请携带本人身份证换票入场");
                mShowIdentityCardLlt.setVisibility(View.VISIBLE);
            } else if (data.getSelectedDeliverWay().getTicketModel() == 2 && data.getSelectedDeliverWay().getDeliveryType() == 1) {
                mShowIdentityCardInfo.setText("请携带本人身份证直接入场");
                mShowIdentityCardLlt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty visitor list hides the section; otherwise the rows are replaced in place and
     * the section is shown.
     */
    private void setRealNameVisitor(ShowOrderDetail data) {

        if (data.getRealUserInfo() == null || data.getRealUserInfo().size() <= 0) {
            mShowRealNameVisitorLlt.setVisibility(View.GONE);
        } else {
            mShowRealNameVisitorList.clear();
            mShowRealNameVisitorList.addAll(data.getRealUserInfo());
            mShowRealNameVisitorAdapter.notifyDataSetChanged();
            mShowRealNameVisitorLlt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only for status 3 with saleType other than 0, unlike the saleType != 1 checks
     * elsewhere. The text is made visible first, then a message is picked by (ticketModel,
     * deliveryType), and unmatched pairs hide it again. Outside that condition the view is left as
     * it was.
     */
    private void setPreSaleInfo(ShowOrderDetail data) {
        if (data.getStatus() == 3 && data.getSaleType() != 0) {
            mShowPreSaleNoCodeTV.setVisibility(View.VISIBLE);
            if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 1) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后提供二维码");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 3) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后提供二维码");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 1 && data.getSelectedDeliverWay().getDeliveryType() == 2) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后配送");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 1 && data.getSelectedDeliverWay().getDeliveryType() == 4) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后门店自取");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 4 && data.getSelectedDeliverWay().getDeliveryType() == 1) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后在订单中查看");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 4 && data.getSelectedDeliverWay().getDeliveryType() == 3) {
                mShowPreSaleNoCodeTV.setText("预售类型的项目，\n待正常售票后在订单中查看");
            } else {
                mShowPreSaleNoCodeTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the arrive-at-venue row for status 1 or 3, saleType other than 1, no QR codes, and
     * ticketModel 3 with deliveryType 3 or 1; it never hides the row.
     */
    private void setInTicketing(ShowOrderDetail data) {
        if ((data.getStatus() == 1 || data.getStatus() == 3)
                && data.getSaleType() != 1
                && (data.getQrCodes() == null || data.getQrCodes().size() == 0)) {
            if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 3) {
                mShowInTicketingLlt.setVisibility(View.VISIBLE);
            } else if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 1) {
                mShowInTicketingLlt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For status 3 with saleType other than 1, sets the hint text for ticketModel 3 and, when QR
     * codes exist, shows them in the banner. An empty or null list leaves the QR block at its
     * layout visibility.
     */
    private void setQRCode(ShowOrderDetail data) {

        if (data.getStatus() == 3 && data.getSaleType() != 1) {

            if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 1) {
                mShowQRCodeInfo.setText("请扫二维码，直接验票入场");
            } else if (data.getSelectedDeliverWay().getTicketModel() == 3 && data.getSelectedDeliverWay().getDeliveryType() == 3) {
                mShowQRCodeInfo.setText("请到指定取票点，扫码取票");
            }

            if (data.getQrCodes() == null || data.getQrCodes().size() <= 0) {

            } else {
                mShowQRCodeLlt.setVisibility(View.VISIBLE);

                if (data.getQrCodes().size() == 1) {
                    // A single code turns looping off; with several codes the banner's looping
                    // setting is left unchanged.
                    mQRCodeBanner.setCanLoop(false);
                }

                // Each AdmissionInfo in the QR list becomes one page rendered by
                // NetworkImageHolderView, with dot indicators centred and swiping enabled.
                mQRCodeBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, data.getQrCodes())
                        .setPointViewVisible(true)
                        .startTurning(300000000L)
                        .setPageIndicator(new int[]{R.mipmap.dot_5, R.mipmap.dot_6})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setManualPageable(true);

                // The dynamic-code note appears only when getDependencyDynamicQRCode() is exactly
                // 1.
                if (data.getDependencyDynamicQRCode() == 1) {
                    mShowQRCodeDynamic.setVisibility(View.VISIBLE);
                }

                // 预售二维码已下发，预售提示信息不显示
                mShowPreSaleNoCodeTV.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Banner page holder. createView inflates item_qr_code and keeps its image and seat views, and
     * UpdateUI uses those fields, so it depends on createView having run for the same holder. Each
     * page draws its QR bitmap from the string at display time.
     */
    public class NetworkImageHolderView implements Holder<AdmissionInfo> {
        private ImageView imageView;
        private TextView mSeatInfo;

        @Override
        public View createView(Context context) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_qr_code, null);
            imageView = (ImageView) layout.findViewById(R.id.item_qr_code__qrcode);
            mSeatInfo = (TextView) layout.findViewById(R.id.item_qr_code__seat_info);
            return layout;
        }

        @Override
        public void UpdateUI(Context context, int position, AdmissionInfo data) {
            // The QR bitmap is generated from the admission's code string at the pixel size
            // DensityUtils.dp2px gives for 121 on both sides.
            Bitmap mQrBitmap = QRCodeUtil.CreateQRImage(data.getQrCode(), DensityUtils.dp2px(imageView.getContext(), 121.0F), DensityUtils.dp2px(imageView.getContext(), 121.0F));
            imageView.setImageBitmap(mQrBitmap);
            mSeatInfo.setText(data.getSeatInfo());
        }
    }

    /**
     * Tapping the already selected item does nothing. Otherwise the old item is unchecked (if
     * any), the new one is checked and stored; for example going from -1 to 2 checks item 2, and
     * then tapping 0 unchecks 2 and checks 0. The whole list is redrawn.
     */
    private void setSelectPayType(int position) {
        if (position != currentPayTypePosition) {

            if (currentPayTypePosition != -1) {
                // 取消选中
                mShowPayTypeList.get(currentPayTypePosition).setCheck(false);
            }

            // 设置选中
            mShowPayTypeList.get(position).setCheck(true);
            currentPayTypePosition = position;
            mShowPayTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The only rule is that a pay type has been chosen; otherwise it shows a toast and returns
     * false.
     */
    private boolean checkInfo() {
        boolean result = true;

        if (currentPayTypePosition == -1) {
            ToastUtils.showShortToast("请选择支付方式");
            result = false;
        }

        return result;
    }

    /**
     * If the dialog has no exchange points yet it requests them, and they arrive later through
     * showOpenExchangePoint. The dialog is shown right away, with a freshly inflated copy of the
     * layout as parent.
     */
    private void showTakeTicketAddressDialog() {

        if (!mShowTakeTicketAddressDialog.isDataExist()) {
            presenter.getOpenExchangePoint(mProductId);
        }

        View parent = View.inflate(this, R.layout.activity_show_order_detail, null);
        mShowTakeTicketAddressDialog.show(this, parent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach PayManager after the parent class has handled them, so a payment started
        // in showPayInfo can finish and report to payCallBack.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
