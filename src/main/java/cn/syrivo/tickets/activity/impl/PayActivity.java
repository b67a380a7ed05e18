/*
 * Runs the payment step for a seat order that was locked before this screen opened. The order
 * comes in the intent, and the screen shows it, counts down the lock time, and lets the user
 * choose a pay type, coupons or a member card, and real-name visitors. Clicks and dialog callbacks
 * update shared state: couponList/seatCouponList, mMovieCardNo, currentPayType, payPosition and
 * isFirstPayClick. The confirm row then takes the card, coupon or plain-money route, and each
 * route asks the presenter for pay info, whose answer comes back through the IPayView callbacks,
 * mainly dealPayInfo. The shown prices live in the mPayMoney and mRealPrice texts and are parsed
 * back as numbers, so every path that changes a discount must rewrite both views.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IPayView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.PayTypeAdatper;
import cn.syrivo.tickets.adapter.show.ShowRealNameAdapter;
import cn.syrivo.tickets.bean.CheckCardPrice;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.PayResult;
import cn.syrivo.tickets.bean.PayTypeByActivity;
import cn.syrivo.tickets.bean.SeatCoupon;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.AlertNormalDialog;
import cn.syrivo.tickets.custom.CountdownView;
import cn.syrivo.tickets.custom.PayCouponsDialogV2;
import cn.syrivo.tickets.custom.PayMovieCardDialog;
import cn.syrivo.tickets.custom.PriceInfoDialog;
import cn.syrivo.tickets.presenter.impl.PayPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IPayPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DateUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * One instance receives the presenter's view callbacks, the countdown end, screen clicks,
 * coupon-dialog results and card-dialog results, so all of these write the same fields below.
 */
public class PayActivity extends ParentActivity implements CountdownView.OnCountdownEndListener, IPayView,
        View.OnClickListener, PayCouponsDialogV2.PayCouponsDialogLinster, PayMovieCardDialog.OnSelectCardListener {

    public static final int CODE_RESULT = 16;

    private CountdownView countDownTime;
    private TextView mPayCinemaName;
    private TextView mPayMovieName;
    private TextView mPayPlayTime;
    private TextView mPayHallName;
    private TextView mPaySeat;
    private TextView mPayPhone;
    private TextView mPayMoney;
    private TextView mPayFee;
    private TextView pay_coupons_select_tv;
    private TextView mPayCardSelectTV;
    private TextView mPayCiCardSelectTV;

    private LinearLayout mPayButton;
    private RelativeLayout mPayCouponsPay;
    private RelativeLayout mPayCardPay;
    private RelativeLayout mPayCiCardPay;
    private TextView mRealPrice;//实际支付
    private TextView mBuyTicketWarn;//购票警告
    //锁座返回的订单数据
    private RepLockSeatBean mRepLockSeatBean;
    private RecyclerView payTypelistView;
    private PayTypeAdatper payTypeAdapter;
    private IPayPresenter mIPayPresenter;
    private String mUser;
    private String mToken;
    /**
     * Stays true until the countdown ends. While true, back asks whether to cancel the order;
     * after that, back just finishes with RESULT_OK.
     */
    private boolean userfulOrder = true;
    /**
     * Set by setPayType from the chosen pay type to a value from 0 to 5, or -1 for an unknown
     * unionPay sub-type. dealPayInfo reads it to pick the SDK parameters, and -1 makes it ask the
     * user to choose a pay method.
     */
    private int payPosition = -1;
    /**
     * Time of the last accepted confirm press. Presses within 1000 ms of it are dropped.
     */
    private long lastClickTime = 0;
    /**
     * The only message code that mHandlers reacts to.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Becomes "0" when missing or empty. initData parses it with Integer.valueOf and every
     * getPayInfo call sends it as text, so it must hold an integer.
     */
    private String isDK;

    /**
     * Shared by showCancelOrder, showNoRobActivityTickets and showVerifyFail, and each call
     * replaces it. afterOrderCancel therefore dismisses whichever of these dialogs was built last.
     */
    private AlertDialog builder;
    /**
     * useCoupons rebuilds it from seatCouponList and fills in only the passwords. While it is
     * non-empty the card rows refuse to open, and the price comes from the per-seat amounts.
     */
    private List<ItemCoupon> couponList = new ArrayList<ItemCoupon>();//用于请求优惠券支付参数传入的参数
    /**
     * Null until the coupon dialog is first opened or returns a result. useCoupons always fills it
     * before couponList becomes non-empty, which is what lets the price code loop over it safely.
     */
    private List<SeatCoupon> seatCouponList = null;//各座位的用券信息
    private PayCouponsDialogV2 couponsDialog;//优惠券对话框
    private PayMovieCardDialog cardDialog;
    //短信验证码弹窗（验证卡）
    private AlertDialog mMovieCardMsgDialog;
    /**
     * SMS code used for card payment. It is either typed into the SMS dialog or reloaded from
     * preferences when today's check already passed, and dealPayInfo saves it after a successful
     * request.
     */
    private String msgCode;
    //影票卡号码
    private String mMovieCardNo;
    //使用影票卡后需支付的金额
    private double movieCardToPay;
    //会员卡数据
    private List<CardInfo> jiDianCardInfos;
    private List<CardInfo> ciCardInfos;
    /**
     * Cleared by the first successful pay-info answer. From then on coupons, cards and a different
     * pay type can no longer be chosen, even if the SDK payment does not finish.
     */
    private boolean isFirstPayClick = true;
    private List<ItemPayType> payTypeList;
    /**
     * Row of the last tapped pay type. Once isFirstPayClick is false, only this row may be tapped
     * again.
     */
    private int payTypePosition = -1;
    /**
     * Null until the user taps a pay type. It supplies payGroup and payTypeStr to getPayInfo and
     * any per-type activity discount to setPayValue.
     */
    private ItemPayType currentPayType;
    private boolean isUseSelfPrice = false;
    private TextView mUpdateRealVisitor;
    private RecyclerView mRealNameRecyclerView;
    private TextView mSelectRealVisitorInfo;
    private ShowRealNameAdapter mRealNameAdapter;
    /**
     * Backing list of the real-name adapter. showPaperWorkInfoView changes it in place so the
     * adapter keeps the same reference, and each entry's select flag holds the user's choice.
     */
    private List<ShowPaperWorkSubInfo> mRealNameList = new ArrayList<>();
    /**
     * Only taps on the row container toggle a visitor. Taps on other child views are ignored.
     */
    private BaseAdapter.OnRecyclerViewItemChildClickListener mRealNameAdapterItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View v, int position) {
            switch (v.getId()) {
                case R.id.item_show_real_name__llt:
                    setSelectRealVisitor(position);
                    break;
            }
        }
    };

    /**
     * Handles messages tagged SDK_PAY_FLAG whose obj is a String-to-String map and wraps the map
     * in PayResult. Status "9000" shows a toast and runs completePay, "8000" only shows a pending
     * toast, and any other status shows a failure toast.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLongToast(R.string.warning_1);
                        completePay();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToastUtils.showShortToast(PayActivity.this, "支付结果确认中");
                    } else {
                        MyToastUtils.showShortToast(PayActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    private PriceInfoDialog priceInfoDialog;
    private AlertNormalDialog tooManyPeopleDialog;
    /**
     * Message code posted 10 s after the server answers a pay-info request with "101".
     */
    private final int TOO_MANY_PEOPLE = 1200;
    /**
     * Main-thread handler that hides the loading dialog and offers a retry. onDestroy removes
     * pending messages so this cannot run after the screen is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOO_MANY_PEOPLE:
                    loadingDialog.hide();
                    showTooManyPeople();
                    break;
            }
        }
    };
    /**
     * Comma-joined ids of the chosen visitors, rebuilt on each confirm press. The retry,
     * verify-fail and SMS dialogs reuse it later, outside the click that built it.
     */
    private String mIds;
    private TextView mShowTaoPiaoPiaoServiceFee;
    private ImageView mPriceInfoImg;
    private LinearLayout mPriceInfoLlt;
    private View background;
    /**
     * Whether the chosen card came from the first card row (true) or the second (false).
     * onSelectCard sets it, and the confirm routes pass it to getPayInfo.
     */
    private boolean mIsJiDian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The presenter and stored credentials must exist before initData
        // sends requests, the order bean must be read before initView (which uses its agreement
        // text), initView must bind views before initData fills them, and the dialogs are built
        // last with the presenter and order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        immerseTheme(R.color.selected_color);
        mIPayPresenter = new PayPresenterImpl(this);
        // Both credentials fall back to empty strings when not stored, and they are passed
        // unchecked to every request.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", PayActivity.this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", PayActivity.this);
        Intent intent = getIntent();
        initTitle(intent, "提交订单", null, false);
        isDK = intent.getStringExtra("isDK");
        // A missing or empty extra becomes "0" so that Integer.valueOf in initData gets a number.
        if (TextUtils.isEmpty(isDK)) {
            isDK = "0";
        }
        if (TextUtils.equals(isDK, "")) {
            isDK = "0";
        }
        mRepLockSeatBean = ((RepLockSeatBean) intent.getSerializableExtra("orderBean"));
        initView();
        initData();
        couponsDialog = new PayCouponsDialogV2(mRepLockSeatBean, mUser, mToken, mIPayPresenter, this);
        cardDialog = new PayMovieCardDialog(mRepLockSeatBean, mUser, mToken, mIPayPresenter, this);
        priceInfoDialog = new PriceInfoDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending retry message so the handler never tries to show a dialog on a
        // destroyed activity.
        handler.removeMessages(TOO_MANY_PEOPLE);
        super.onDestroy();
    }

    /**
     * Fills in the order details, starts the countdown and requests the pay types. When the order
     * has no positive activity count, it also requests card counts, the card list and visitor
     * documents. All answers arrive later through the view callbacks.
     */
    private void initData() {
        mPayCinemaName.setText(mRepLockSeatBean.getCinemaName());
        mPayMovieName.setText(mRepLockSeatBean.getMovieName());
        mPayPlayTime.setText(DateUtils.timeToDateW(mRepLockSeatBean.getPlanStartTime()));
        mPayHallName.setText(mRepLockSeatBean.getHallName() + " " + mRepLockSeatBean.getTicket());
        mPayPhone.setText(mRepLockSeatBean.getPhone());
        mPayMoney.setText(MathUtils.toTwoPoint(mRepLockSeatBean.getNeedToPay()) + "元");
        mRealPrice.setText(MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay()) + "元");
        // Service fee total is normalCount times the per-ticket fee before formatting, e.g. 3
        // tickets at 2.5 give 7.5.
        mPayFee.setText("(含服务费" + MathUtils.toTwoPoint(mRepLockSeatBean.getNormalCount() * mRepLockSeatBean.getServiceFee()) + "元)");
        if (mRepLockSeatBean.isTaopiaopiao()) {//如果是淘票票购票，显示淘票票。
            mShowTaoPiaoPiaoServiceFee.setVisibility(View.VISIBLE);
            mShowTaoPiaoPiaoServiceFee.setText("每张票，加收平台服务费" + MathUtils.toIntOrInt(mRepLockSeatBean.getPlatfromServiceFee()) + "元");
        } else {
            mShowTaoPiaoPiaoServiceFee.setVisibility(View.INVISIBLE);
        }
        dealTime();
        // The answer comes back through getPayType, which fills payTypeList.
        mIPayPresenter.getPayType(mUser, mToken, Integer.valueOf(isDK), "android", PayManager.getInstance().getUnionSePayName());
        //座位信息超过两行时，增加底部间距
        mPaySeat.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the check runs only once. Returning false cancels this
                // frame, and the next frame draws with the new bottom margin.
                mPaySeat.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mPaySeat.getLineCount() > 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPaySeat.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(PayActivity.this, 5));
                    mPaySeat.setLayoutParams(layoutParams);
                    mPaySeat.invalidate();
                }
                return false;
            }
        });
        mPaySeat.setText(mRepLockSeatBean.getTicket());
        //活动优惠不可用时，询问是否按原价继续购买
        if (mRepLockSeatBean.getActiveCount() == 0 || mRepLockSeatBean.getActiveCount() == -2) {
            // Both counts open the dialog, which picks its message by whether the count is 0, e.g.
            // -2 gives the sold-out message.
            showNoRobActivityTickets(mRepLockSeatBean.getId(), mRepLockSeatBean.getActiveCount());
        }
        //没有参与活动，显示优惠券个数
        if (mRepLockSeatBean.getActiveCount() <= 0) {
            if (mRepLockSeatBean.getCouponCount() == 0) {
                pay_coupons_select_tv.setText("无可用");
                pay_coupons_select_tv.setTextColor(getResources().getColor(R.color.gray_262626));
                pay_coupons_select_tv.getPaint().setFakeBoldText(false);
            } else {
                pay_coupons_select_tv.setTextColor(getResources().getColor(R.color.gray_262626));
                pay_coupons_select_tv.setText(mRepLockSeatBean.getCouponCount() + "张优惠券");
                pay_coupons_select_tv.getPaint().setFakeBoldText(false);
            }
            // The false flag makes the card results update the row labels
            // (showMovieCardCount/showMovieCiCardCount with valueUse false) instead of feeding an
            // open dialog.
            mIPayPresenter.getCardsCounts(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId(), false);
            mIPayPresenter.getJiDianCardsList(mUser, false);
            mIPayPresenter.getPaperWorkInfo(mUser, "1");
        }

    }

    @Override
    public void backPrefixActivity() {
        super.backPrefixActivity();

        if (userfulOrder) {
            showCancelOrder(mRepLockSeatBean.getId());
        } else {
            finish();
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as backPrefixActivity and returns true, so the default
        // handling cannot finish the screen while the order is still live.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (userfulOrder) {
                    showCancelOrder(mRepLockSeatBean.getId());
                } else {
                    finish();
                    setResult(RESULT_OK);
                }
                return true;
        }
        // Only back is consumed here. Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog that cannot be cancelled by back. Confirm asks the presenter to cancel, and the
     * dialog stays open until afterOrderCancel gets "0", which dismisses it and finishes the
     * screen.
     */
    public void showCancelOrder(String orderId) {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();

        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        TextView tip = (TextView) layout.findViewById(R.id.alert_dialog_tip);
        tip.setVisibility(View.VISIBLE);
        confirm.setText("确定");
        cancel.setText("取消");
        message.setText("确定要取消当前订单吗?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mIPayPresenter.cancelOrder(orderId, mUser, mToken);
            }
        });
    }

    private void dealTime() {
        // A surplus time of 0 leaves the countdown stopped, so onEnd never fires and userfulOrder
        // stays true. Otherwise seconds become milliseconds, e.g. 900 becomes 900000.
        if (mRepLockSeatBean.getSurplusTime() != 0) {
            countDownTime.start(mRepLockSeatBean.getSurplusTime() * 1000);
            countDownTime.setOnCountdownEndListener(this);
        }
    }

    /**
     * Binds every view and listener and builds the agreement link and visitor list from the order
     * bean, so mRepLockSeatBean must already be set.
     */
    private void initView() {
        countDownTime = (CountdownView) findViewById(R.id.content_pay_select__time);
        mPayCinemaName = (TextView) findViewById(R.id.pay_cinema_name);
        mPayMovieName = (TextView) findViewById(R.id.pay_movie_name);
        mPayPlayTime = (TextView) findViewById(R.id.pay_play_time);
        mPayHallName = (TextView) findViewById(R.id.pay_hall_name);
        mPaySeat = (TextView) findViewById(R.id.pay_seat);
        mPayPhone = (TextView) findViewById(R.id.pay_phone);
        mPayMoney = (TextView) findViewById(R.id.pay_money_detail);
        mPayFee = (TextView) findViewById(R.id.pay_fee_detail);
        pay_coupons_select_tv = (TextView) findViewById(R.id.pay_coupons_select_tv);
        mPayButton = (LinearLayout) findViewById(R.id.pay_select_confirm_pay);
        mPayButton.setOnClickListener(this);
        mPayCouponsPay = (RelativeLayout) findViewById(R.id.pay_coupons_rlt);
        mPayCouponsPay.setOnClickListener(this);
        mPayCardPay = (RelativeLayout) findViewById(R.id.pay_card_rlt);
        mPayCardPay.setOnClickListener(this);
        mPayCiCardPay = (RelativeLayout) findViewById(R.id.pay_card_ci_rlt);
        mPayCiCardPay.setOnClickListener(this);
        payTypelistView = (RecyclerView) findViewById(R.id.pay_pay_type_recyclerview);
        payTypeList = new ArrayList<ItemPayType>();
        payTypeAdapter = new PayTypeAdatper(payTypeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        payTypelistView.setLayoutManager(linearLayoutManager);
        payTypelistView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnRecyclerViewItemChildClickListener(payTypelistener);
        payTypelistView.setNestedScrollingEnabled(false);
        mPayCardSelectTV = (TextView) findViewById(R.id.pay_card_select_tv);
        mPayCiCardSelectTV = (TextView) findViewById(R.id.pay_card_select_ci_tv);
        mRealPrice = ((TextView) findViewById(R.id.activity_pay__real_price));
        mBuyTicketWarn = ((TextView) findViewById(R.id.activity_pay__buy_ticket_warn));
        // The clickable span covers only the agreement name placed after the content, e.g. a
        // 10-character content and a 4-character name give the span from 10 to 14. The content
        // must not be null because its length is read.
        SpannableStringBuilder str = new SpannableStringBuilder(mRepLockSeatBean.getAgreementContent() + mRepLockSeatBean.getAgreementName());
        str.setSpan(new AgreeMentClick(),
                mRepLockSeatBean.getAgreementContent().length(), str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置超链接
        mBuyTicketWarn.setText(str);
        mBuyTicketWarn.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        mPriceInfoLlt = ((LinearLayout) findViewById(R.id.activity_pay__price_info_llt));
        mPriceInfoLlt.setOnClickListener(this);
        mPriceInfoImg = ((ImageView) findViewById(R.id.activity_pay__price_info_img));
        mPriceInfoImg.setSelected(true);
        background = findViewById(R.id.activity_pay__background);
        // Dim overlay that is visible only while the price-detail dialog is open.
        background.setVisibility(View.GONE);
        mShowTaoPiaoPiaoServiceFee = ((TextView) findViewById(R.id.activity_pay__is_show_tao_piao_piao_service_fee));
        mUpdateRealVisitor = ((TextView) findViewById(R.id.activity_show_order_confirm__update_real_visitor));
        mUpdateRealVisitor.setOnClickListener(this);
        mRealNameRecyclerView = ((RecyclerView) findViewById(R.id.activity_show_order_confirm__real_name_recycler_view));
        LinearLayoutManager mRealNameLayoutManager = new LinearLayoutManager(this);
        mRealNameLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRealNameRecyclerView.setLayoutManager(mRealNameLayoutManager);
        mRealNameAdapter = new ShowRealNameAdapter(mRealNameList);
        mRealNameAdapter.setOnRecyclerViewItemChildClickListener(mRealNameAdapterItemClickListener);
        mRealNameRecyclerView.setAdapter(mRealNameAdapter);
        // Document type "1" is used consistently: the adapter, setSelectRealVisitor's check and
        // the visitor editor launch all use it.
        mRealNameAdapter.setCardType("1");
        mSelectRealVisitorInfo = ((TextView) findViewById(R.id.activity_show_order_confirm__select_real_visitor_info));
        // Shows how many visitors to pick, which equals normalCount; the confirm row enforces the
        // same number.
        mSelectRealVisitorInfo.setText("仅需选择" + mRepLockSeatBean.getNormalCount() + "位；入场需携带对应证件");
    }

    /**
     * Toggles one visitor. Deselecting always works; selecting works only while fewer than
     * normalCount are selected, e.g. with 2 tickets and 2 already chosen, a third tap only shows a
     * toast.
     */
    private void setSelectRealVisitor(int position) {
        // Only a type that "1" contains passes, e.g. "1" passes and "2" is rejected with a toast.
        // A null type would throw in indexOf.
        if ("1".indexOf(mRealNameList.get(position).getPaperworkType()) < 0) {
            ToastUtils.showShortToast("该项目不支持此证件类型");
            return;
        }

        if (mRealNameList.get(position).isSelect()) {
            mRealNameList.get(position).setSelect(false);
            mRealNameAdapter.notifyDataSetChanged();
            return;
        }

        int count = 0;
        for (int i = 0; i < mRealNameList.size(); i++) {
            if (mRealNameList.get(i).isSelect()) {
                count++;
            }
        }
        if (count == mRepLockSeatBean.getNormalCount()) {
            ToastUtils.showShortToast("所需观影人已选齐");
        } else {
            mRealNameList.get(position).setSelect(true);
            mRealNameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goToNextActivity() {

    }

    /**
     * Marks the order as expired and disables and recolours the pay button. From then on, back
     * finishes with RESULT_OK instead of offering to cancel.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onEnd(CountdownView countdownView) {
        userfulOrder = false;
        mPayButton.setClickable(false);
        mPayButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * customDialog and loadingDialog are inherited from ParentActivity, and these four methods
     * expose them to the presenter through IPayView.
     */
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
    public void showLoading(String msg) {
        loadingDialog.setText(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void afterOrderCancel(String resultCode, String msg, RepOrderCancelBean bean) {
        switch (resultCode) {
            case "0": //取消成功
                builder.dismiss();
                finish();
                setResult(RESULT_OK);
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }

    }

    @Override
    public void showErrorToast(String errorMsg) {
        MyToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void onFail(String errorMsg) {
        MyToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void loginout() {
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        MyToastUtils.showShortToast(this, "账号在其他手机登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivity(intent);
    }

    @Override
    public void dealPayInfo(String resultCode, String msg, PayBean bean) {
        if (TextUtils.equals(resultCode, "101")) {
            // The delay is 10 s (1000 * 10 ms). The loading dialog stays up until the handler
            // hides it.
            handler.sendEmptyMessageDelayed(TOO_MANY_PEOPLE, 1000 * 10);
            return;
        }
        if (!TextUtils.equals(resultCode, "0")) {
            ToastUtils.showShortToast(msg);
        } else {
            if (mMovieCardMsgDialog != null && mMovieCardMsgDialog.isShowing()) {
                mMovieCardMsgDialog.dismiss();
            }
            isFirstPayClick = false;
            //使用影票卡时，记录验证码及验证日期
            if (!TextUtils.isEmpty(mMovieCardNo)) {
                SharePrefUtil.putString("txpcConfig", "movie_card_msg", msgCode, this);
                // Saves the current time in milliseconds. checkShowVerifyMovieCardDialog compares
                // its calendar date in GMT+8, so the SMS step is skipped for the rest of that day.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                SharePrefUtil.putString("txpcConfig", "movie_card_msg_pre_time", cal.getTime().getTime() + "", this);
            }
            // The amount is read from the shown text, so it reflects whichever discount last wrote
            // mPayMoney, e.g. "0.00元" parses to 0 and finishes without the SDK.
            String _price = mPayMoney.getText().toString().replace("元", "");
            if (Double.valueOf(_price) <= 0) {
                completePay();
            } else {
                Map<String, String> map = new HashMap<String, String>();
                String payType;
                // Values come from setPayType. 0 and 1 send their own signed fields, 2 to 5 all
                // send tn, and 3 to 5 also send their own name as seType. -1 or any other value
                // stops with a toast before the SDK is called.
                switch (payPosition) {
                    case 0:
                        map.put("aliSign", bean.getAliSign());
                        payType = "aliPay";
                        break;
                    case 1:
                        map.put("partnerId", bean.getPartnerid());
                        map.put("prepayId", bean.getPrepayid());
                        map.put("nonceStr", bean.getNoncestr());
                        map.put("timeStamp", bean.getTimestamp());
                        map.put("sign", bean.getSign());
                        payType = "wxPay";
                        break;
                    case 2:
                        map.put("tn", bean.getTn());
                        payType = "unionPay";
                        break;
                    case 3:
                        payType = "HuaWeiPay";
                        map.put("tn", bean.getTn());
                        map.put("seType", payType);
                        break;
                    case 4:
                        payType = "MiPay";
                        map.put("tn", bean.getTn());
                        map.put("seType", payType);
                        break;
                    case 5:
                        payType = "SamsungPay";
                        map.put("tn", bean.getTn());
                        map.put("seType", payType);
                        break;
                    default:
                        MyToastUtils.showShortToast(this, "请选择支付方式");
                        return;
                }
                // The outcome arrives in payCallBack.
                PayManager.getInstance().pay(this, payType, map, payCallBack);
            }
        }
    }

    /**
     * Only success reacts, by opening the orders list without finishing this screen. Cancel,
     * pending and failure do nothing here.
     */
    PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String payType) {
            Intent intent = new Intent(PayActivity.this, MyOrdersActivity.class);
            startActivity(intent);
        }

        @Override
        public void payCancel(String payType) {

        }

        @Override
        public void payIng(String payType) {

        }

        @Override
        public void payFail(String payType) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1) {
            String _pwd = data.getStringExtra("pwd");
            couponsDialog.refresh(_pwd);
        }
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            mIPayPresenter.getPaperWorkInfo(mUser, "1");
        }
    }

    /**
     * Span over the agreement name: blue, no underline, and a tap opens the agreement URL in
     * WebActivity unless it is a fast double click.
     */
    class AgreeMentClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppApplication.getInstance().getResources().getColor(R.color.blue_4f73ff)); //设置链接的颜色
            ds.setUnderlineText(false);   //设置是否显示下划线
        }

        @Override
        public void onClick(View widget) {
            if (!AppUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(PayActivity.this, WebActivity.class);
                intent.putExtra("title", mRepLockSeatBean.getAgreementName());
                intent.putExtra("web_url", mRepLockSeatBean.getAgreementUrl());
                startActivity(intent);
            }
        }
    }

    private void showTooManyPeople() {
        // Built once and reused. Retry closes it and sends getPayInfo again with the current
        // coupon passwords, pay type, isDK, visitor ids and card flag.
        if (tooManyPeopleDialog == null) {
            tooManyPeopleDialog = new AlertNormalDialog(this);
            tooManyPeopleDialog.setTitle("当前请求人数太多。请重试!");
            tooManyPeopleDialog.setCancelButton("取消", new AlertNormalDialog.OnCancelListener() {
                @Override
                public void cancel(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            tooManyPeopleDialog.setSubmitButton("重试", new AlertNormalDialog.OnSubmitListener() {
                @Override
                public void submit(AlertDialog dialog) {
                    dialog.dismiss();
                    mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, mIds, mIsJiDian);
                }
            });
        }

        tooManyPeopleDialog.show();
    }

    /**
     * 支付完成后，跳转到订单页面
     */
    private void completePay() {
        Intent intent = new Intent(this, MyOrdersActivity.class);
        // The intent carries askfrom=pay, and finishing removes this screen so back from the
        // orders list does not return here.
        intent.putExtra("askfrom", "pay");
        startActivity(intent);
        finish();

    }

    /**
     * Single-choice list. After the first successful pay-info only the same row is accepted.
     * Tapping an unchecked row recomputes the price and payPosition and stores currentPayType;
     * then every row is unchecked and the tapped row checked again.
     */
    BaseAdapter.OnRecyclerViewItemChildClickListener payTypelistener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            if (isFirstPayClick == false && payTypePosition != position) {
                ToastUtils.showShortToast("支付方式选定后不可修改");
                return;
            }
            for (int i = 0; i < payTypeList.size(); i++) {
                ItemPayType item = payTypeList.get(i);
                // Tapping the row that is already checked skips the recomputation, so the shown
                // price is not redone for the same type.
                if (position == i && !item.isCheck()) {
                    setPayValue(item);
                    currentPayType = item;
                    setPayType(item);
                }
                item.setCheck(false);
            }
            payTypeList.get(position).setCheck(true);
            payTypePosition = position;
            payTypeAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pay__price_info_llt://价格明细
                mPriceInfoImg.setSelected(!mPriceInfoImg.isSelected());
                setPriceInfo();
                priceInfoDialog.show(this, mPriceInfoLlt);
                background.setVisibility(View.VISIBLE);
                // The listener is set again on every open. Closing flips the arrow state back and
                // hides the overlay.
                priceInfoDialog.setListener(new PriceInfoDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        mPriceInfoImg.setSelected(!mPriceInfoImg.isSelected());
                        background.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.activity_show_order_confirm__update_real_visitor:
                if (!AppUtils.isFastDoubleClick()) {
                    goToUpdateRealVisitorActivity();
                }
                break;
            case R.id.pay_coupons_rlt:
                // A chosen card blocks coupons. These checks run before the double-click filter so
                // their toasts show on every tap.
                if (!TextUtils.isEmpty(mMovieCardNo)) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    return;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    return;
                }
                if (mRepLockSeatBean.getActiveCount() > 0) {
                    ToastUtils.showShortToast("该活动不可与优惠券同时享用");
                    return;
                }
                if (!AppUtils.isFastDoubleClick()) {
                    showSelectVoucher();
                }
                break;
            case R.id.pay_card_rlt:
                // Both card rows refuse while coupons are chosen. They share one dialog and differ
                // only in the isJiDian flag passed.
                if (couponList != null && couponList.size() > 0) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    return;
                }
                if (mRepLockSeatBean.getActiveCount() > 0) {
                    ToastUtils.showShortToast("该活动不可与会员卡同时享用");
                    return;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    return;
                }
                if (!AppUtils.isFastDoubleClick()) {
                    showMovieCardDialog(true);
                }
                break;
            case R.id.pay_card_ci_rlt:
                if (couponList != null && couponList.size() > 0) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    return;
                }
                if (mRepLockSeatBean.getActiveCount() > 0) {
                    ToastUtils.showShortToast("该活动不可与会员卡同时享用");
                    return;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    return;
                }
                if (!AppUtils.isFastDoubleClick()) {
                    showMovieCardDialog(false);
                }
                break;
            case R.id.pay_select_confirm_pay:
                long _currentTime = Calendar.getInstance().getTimeInMillis();
                // Presses within 1000 ms of the last accepted one are ignored without any toast.
                if (_currentTime - lastClickTime > 1000) {
                    lastClickTime = _currentTime;
                    List<Integer> realVisitorList = new ArrayList<>();
                    for (int i = 0; i < mRealNameList.size(); i++) {
                        if (mRealNameList.get(i).isSelect()) {
                            realVisitorList.add(mRealNameList.get(i).getId());
                        }
                    }
                    // Fewer selected visitors than normalCount stops here, e.g. 2 tickets with 1
                    // chosen show the toast.
                    if (realVisitorList.size() < mRepLockSeatBean.getNormalCount()) {
                        ToastUtils.showShortToast("共需选择" + mRepLockSeatBean.getNormalCount() + "位观影人");
                        return;
                    }
                    // Stored in the field because the retry, verify-fail and SMS dialogs send it
                    // later.
                    mIds = ids(realVisitorList);
                    // Route order: a chosen card comes first, then coupons, then plain money. Only
                    // the money route needs a pay type up front.
                    if (!TextUtils.isEmpty(mMovieCardNo)) {
                        buyByMovieCard(mIds);
                    } else if (couponList != null && couponList.size() > 0) {
                        buyByCoupons(mIds);
                    } else if (currentPayType == null) {
                        MyToastUtils.showShortToast(PayActivity.this, "请选择支付方式");
                    } else {
                        buyByMoney(mIds);
                    }
                }
                break;
        }
    }

    private void goToUpdateRealVisitorActivity() {
        Intent intent = new Intent(PayActivity.this, VisitorActivity.class);
        intent.putExtra("card_type", "1");
        // Request code 10011 matches the branch in onActivityResult that reloads the visitor
        // documents.
        startActivityForResult(intent, 10011);
    }

    /**
     * Builds the price-breakdown strings for the dialog, where an empty string marks a part that
     * does not apply. Card and coupon savings are needToPay minus what is left to pay, and the
     * activity saving depends on priceType.
     */
    private void setPriceInfo() {
        // The fee is handled in cents and truncated by the cast, e.g. 2.5 becomes 250, 3 tickets
        // give 750, and 2.555 becomes 255.
        int _serviceFee = (int) (mRepLockSeatBean.getServiceFee() * 100);
        String serviceFeeTotal = MathUtils.toIntOrInt(mRepLockSeatBean.getNormalCount() * _serviceFee);
        String platfromServiceFee = "";
        if (mRepLockSeatBean.getPlatfromServiceFee() > 0) {
            // Platform fee total is per-ticket fee times count, e.g. 2 × 3 = 6. It is left empty
            // when the fee is 0 or less.
            platfromServiceFee = MathUtils.toIntOrInt(mRepLockSeatBean.getPlatfromServiceFee() * mRepLockSeatBean.getNormalCount());
        }
        String movieCardDeductPrice = "";
        if (!TextUtils.isEmpty(mMovieCardNo)) {
            // Card saving, e.g. needToPay 100 and movieCardToPay 60 give 40.
            movieCardDeductPrice = MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay() - movieCardToPay);
        }
        String couponPrice = "";
        // Coupon saving is needToPay minus the sum of per-seat amounts still to pay, e.g. 100 −
        // (20 + 0) = 80.
        if (couponList.size() > 0) {
            Double price = 0D;
            for (int i = 0; i < seatCouponList.size(); i++) {
                price = price + Double.valueOf(seatCouponList.get(i).getPriceToPay());
            }
            couponPrice = MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay() - price);
        }
        String activityDiscountPrice = "";
        // An activity saving is shown only when neither coupons nor a card are in use and the
        // chosen pay type has an activity.
        if (couponList.size() == 0 && TextUtils.isEmpty(mMovieCardNo) && currentPayType != null && currentPayType.getActivity() != null) {
            switch (currentPayType.getActivity().getPriceType()) {
                case 1:
                    // Per-ticket reduction capped at needToPay, e.g. 10 off on 3 tickets with
                    // needToPay 90 gives 30, but with needToPay 20 gives 20.
                    if (mRepLockSeatBean.getNeedToPay() >= currentPayType.getActivity().getPriceValue() * mRepLockSeatBean.getNormalCount()) {
                        //需要支付的价格大于优惠价格：优惠的价格为 优惠价格
                        activityDiscountPrice = MathUtils.toDoubleOrInt(currentPayType.getActivity().getPriceValue() * mRepLockSeatBean.getNormalCount());
                    } else {
                        //需要支付的价格小于优惠价格：优惠的价格为 需要支付的价格
                        activityDiscountPrice = MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay());
                    }
                    break;
                case 2:
                    //每张固定价格
                    activityDiscountPrice = MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay() - mRepLockSeatBean.getNormalCount() * currentPayType.getActivity().getPriceValue());
                    break;
                case 3:
                    //折扣
                    activityDiscountPrice = MathUtils.toDoubleOrInt((mRepLockSeatBean.getNeedToPay() * currentPayType.getActivity().getPriceValue()) / 100);
                    break;
            }

        }
        // The final price is parsed back from mRealPrice, so that view must hold a number followed
        // by "元".
        String realPrice = MathUtils.toDoubleOrInt(Double.valueOf(mRealPrice.getText().toString().replace("元", "")));
        priceInfoDialog.setInfo(mRepLockSeatBean.getNormalCount(), mRepLockSeatBean.getShowPrice(), serviceFeeTotal, platfromServiceFee, movieCardDeductPrice, couponPrice, activityDiscountPrice, realPrice);
    }

    private void buyByMoney(String ids) {
        // Without an activity, pay info is requested at once with no coupons. With an activity,
        // the card number is asked for first or checked as empty. payVerifyCardNoSuccess then
        // sends the real request, and payVerifyCardNoFail offers full-price payment.
        if (currentPayType.getActivity() == null) {
            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, "", currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, ids, mIsJiDian);
        } else {
            //活动限制卡号时，先输入卡号验证
            if (currentPayType.getActivity().isLimitCardFlag()) {
                showActivityVerfyDialog();
            } else {
                mIPayPresenter.payVerifyCardNo(mRepLockSeatBean.getId(), currentPayType.getActivity().getPayType(), "");
            }
        }
    }

    private void buyByCoupons(String ids) {
        // Sums the per-seat amounts still to pay. A sum of 0 means the coupons cover everything,
        // so pay info is requested with empty group and type; otherwise a pay type is required.
        Double price = 0D;
        for (int i = 0; i < seatCouponList.size(); i++) {
            price = price + Double.valueOf(seatCouponList.get(i).getPriceToPay());
        }
        if (price == 0) {
            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), "", "", isDK, ids, mIsJiDian);
        } else if (currentPayType == null) {
            MyToastUtils.showShortToast(PayActivity.this, "请选择支付方式");
        } else {
            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, ids, mIsJiDian);
        }
    }

    private void buyByMovieCard(String ids) {
        // A positive remaining price needs a pay type. The SMS check runs only when no check
        // passed today in GMT+8: then the presenter is asked to send a code and
        // showVerifyMovieCardView opens the input. Otherwise the stored code is reused and no pay
        // method is sent when nothing is left to pay.
        String _price = mPayMoney.getText().toString().replace("元", "");
        if (Double.valueOf(_price) > 0 && currentPayType == null) {
            MyToastUtils.showShortToast(PayActivity.this, "请选择支付方式");
        } else {
            //验证码在一天之内需要验证一次
            if (checkShowVerifyMovieCardDialog()) {
                mIPayPresenter.sendCardMessage(mRepLockSeatBean.getId(), mUser, mToken, mRepLockSeatBean.getPlanId());
            } else {
                msgCode = SharePrefUtil.getString("txpcConfig", "movie_card_msg", "", this);
                if (Double.valueOf(_price) <= 0) {
                    mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, "", "", "", isDK, mMovieCardNo, msgCode, mIds, mIsJiDian);
                } else {
                    mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, "", currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, mMovieCardNo, msgCode, mIds, mIsJiDian);
                }
            }
        }
    }

    private boolean isPayOrderByCoupons() {
        for (int i = 0; i < couponList.size(); i++) {
            if (TextUtils.equals(couponList.get(i).getCouponCategory(), "2")) {
                //有码券
                return false;
            }
        }
        if (couponList.size() != 0) {
            Double price = 0D;
            for (int i = 0; i < seatCouponList.size(); i++) {
                price = price + Double.valueOf(seatCouponList.get(i).getPriceToPay());
            }
            if (price == 0) {
                mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), "", "", isDK, "", false);
                return true;
            }
        }
        return false;
    }

    private void goToGetPayInfo() {
        if ((couponList != null && couponList.size() != 0) || currentPayType.getActivity() == null
                || !currentPayType.getActivity().isLimitCardFlag()) {
            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, "", false);
        } else {
            //活动限制卡号时，先输入卡号验证
            showActivityVerfyDialog();
        }
    }

    private void showSelectVoucher() {
        // A fresh copy of the screen layout is inflated only to serve as the dialog's parent view.
        // seatCouponList, created here if still null, is passed as the current per-seat choice.
        View parent = View.inflate(this, R.layout.activity_pay_new, null);
        if (seatCouponList == null) {
            seatCouponList = new ArrayList<>();
        }
        couponsDialog.showSelectVoucher(this, parent, seatCouponList);
    }

    private void showMovieCardDialog(boolean isJiDian) {
        // Passes the currently chosen card number and which card row was tapped.
        View parent = View.inflate(this, R.layout.activity_pay_new, null);
        cardDialog.showSelectCard(this, parent, mMovieCardNo, isJiDian);
    }

    @Override
    public void getFirstMyCoupons(List<ItemCoupon> list, boolean hasMore) {
        couponsDialog.getFirstMyCoupons(list, hasMore);
    }

    @Override
    public void getNextMyCoupons(List<ItemCoupon> list, boolean hasMore) {

    }

    @Override
    public void addCouponSuccess() {
        MyToastUtils.showShortToast(this, "添加成功");
        couponsDialog.clearInputCouponPwd();
        couponsDialog.refresh();
    }

    @Override
    public void getPayType(List<ItemPayType> list) {
        payTypeList.clear();
        payTypeList.addAll(list);
        if (mRepLockSeatBean.getActiveCount() > 0) {
            setPayActivityShow(false);
        } else {
            setPayActivityShow(true);
        }
        payTypeAdapter.setNewData(payTypeList);
    }

    @Override
    public void payVerifyCardNoSuccess() {
        mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, mIds, mIsJiDian);
    }

    @Override
    public void payVerifyCardNoFail(String errMsg) {
        showVerifyFail(errMsg);
    }

    /**
     * Turns payGroup, and for "unionPay" the sub-type, into payPosition for dealPayInfo. An
     * unknown payGroup keeps the previous value, while an unknown unionPay sub-type sets -1.
     */
    void setPayType(ItemPayType payType) {
        switch (payType.getPayGroup()) {
            case "aliPay":
                payPosition = 0;
                break;
            case "wxPay":
                payPosition = 1;
                break;
            case "unionPay":
                if (TextUtils.equals(payType.getPayType(), "HuaWeiPay")) {
                    payPosition = 3;
                } else if (TextUtils.equals(payType.getPayType(), "unionPay")) {
                    payPosition = 2;
                } else if (TextUtils.equals(payType.getPayType(), "MiPay")) {
                    payPosition = 4;
                } else if (TextUtils.equals(payType.getPayType(), "SamsungPay")) {
                    payPosition = 5;
                } else {
                    payPosition = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置实际和需要支付的金额
     */
    void setPayValue(ItemPayType payType) {
        // An activity on the order, chosen coupons or a chosen card already fix the shown price.
        // In those cases only the hints are hidden and the price is left alone.
        if (mRepLockSeatBean.getActiveCount() > 0) {
            setPayActivityShow(false);
        } else if (couponList != null && couponList.size() > 0) {
            setPayActivityShow(false);
        } else if (!TextUtils.isEmpty(mMovieCardNo)) {
            setPayActivityShow(false);
        } else if (payType.getActivity() == null) {
            setPayActivityShow(true);
            mPayMoney.setText(MathUtils.toTwoPoint(mRepLockSeatBean.getNeedToPay()) + "元");
            mRealPrice.setText(MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay()) + "元");
        } else {
            setPayActivityShow(true);
            double _totalPrice = 0;
            // Chooses the shown price from the pay type's activity. A priceType other than 0 to 3
            // leaves the current price text unchanged.
            switch (payType.getActivity().getPriceType()) {
                case 0:
                    //不优惠
                    mPayMoney.setText(MathUtils.toTwoPoint(mRepLockSeatBean.getNeedToPay()) + "元");
                    mRealPrice.setText(MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay()) + "元");
                    break;
                case 1:
                    //每张立减
                    if (mRepLockSeatBean.getSeatPriceList() == null) {
                        if (mRepLockSeatBean.getNeedToPay() - mRepLockSeatBean.getNormalCount() * payType.getActivity().getPriceValue() < 0) {
                            _totalPrice = 0d;
                        } else {
                            _totalPrice = mRepLockSeatBean.getNeedToPay() - mRepLockSeatBean.getNormalCount() * payType.getActivity().getPriceValue();
                        }

                    } else {
                        // With per-seat prices, each seat is reduced on its own and floored at 0,
                        // e.g. seats at 40 and 5 with 10 off give 30 + 0 = 30.
                        for (int i = 0; i < mRepLockSeatBean.getSeatPriceList().size(); i++) {
                            if (Double.valueOf(mRepLockSeatBean.getSeatPriceList().get(i).getPrice()) - payType.getActivity().getPriceValue() < 0) {
                                _totalPrice += 0.0d;
                            } else {
                                _totalPrice += Double.valueOf(mRepLockSeatBean.getSeatPriceList().get(i).getPrice()) - payType.getActivity().getPriceValue();
                            }

                        }
                    }
                    mPayMoney.setText(MathUtils.toTwoPoint(_totalPrice) + "元");
                    mRealPrice.setText(MathUtils.toDoubleOrInt(_totalPrice) + "元");
                    break;
                case 2:
                    //每张固定价格
                    if (mRepLockSeatBean.getNormalCount() * payType.getActivity().getPriceValue() < 0) {
                        _totalPrice = 0d;
                    } else {
                        _totalPrice = mRepLockSeatBean.getNormalCount() * payType.getActivity().getPriceValue();
                    }
                    mPayMoney.setText(MathUtils.toTwoPoint(_totalPrice) + "元");
                    mRealPrice.setText(MathUtils.toDoubleOrInt(_totalPrice) + "元");
                    break;
                case 3:
                    //折扣
                    _totalPrice = ((100 - payType.getActivity().getPriceValue()) * mRepLockSeatBean.getNeedToPay()) / 100;

                    mPayMoney.setText(MathUtils.toTwoPoint(_totalPrice) + "元");
                    mRealPrice.setText(MathUtils.toDoubleOrInt(_totalPrice) + "元");
                    break;
            }
        }

    }

    /**
     * Asks for a card number in a local dialog, not the shared builder field. Submit sends it for
     * checking and closes only when the length check passes; otherwise it shows a toast and stays
     * open.
     */
    private void showActivityVerfyDialog() {
        // 1.找到填写卡号布局视图
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_input_card_no, null);

        // 2.创建不带标题的弹窗，使用setView()方法
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        final EditText inputCardNo = (EditText) layout.findViewById(R.id.alert_dialog_input_card_no_edit);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog_input_card_no_submit);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog_input_card_no_cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNo = inputCardNo.getText().toString();
                if (validateCardNo(cardNo)) {
                    mIPayPresenter.payVerifyCardNo(mRepLockSeatBean.getId(), currentPayType.getActivity().getPayType(), cardNo);
                    builder.dismiss();
                } else {
                    ToastUtils.showShortToast("卡号不正确!");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Only the length is checked: 16 or more characters pass, e.g. 15 fail, and the characters
     * themselves are not inspected.
     */
    private boolean validateCardNo(String cardNo) {
        if (cardNo.length() < 16) {
            return false;
        }
        return true;
    }

    /**
     * A count of 0 and any other count each get their own message. Cancel asks the presenter to
     * cancel, and afterOrderCancel closes the screen on "0". Continue only dismisses the dialog,
     * keeping the order at full price.
     */
    private void showNoRobActivityTickets(final String orderId, int count) {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        cancel.setText("取消订单");
        submit.setText("继续购买");
        if (count == 0) {
            message.setText("你已经享受过该优惠啦！\n是否按原价继续购买？");
        } else {
            message.setText("你来晚啦，优惠都被抢光啦！\n是否按原价继续购买？");
        }
        layout.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIPayPresenter.cancelOrder(orderId, mUser, mToken);
            }

        });
        layout.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }

        });
    }

    /**
     * 卡号验证失败时，提示是否全款支付
     */
    private void showVerifyFail(String errMsg) {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        cancel.setText(getString(R.string.txpc_cancel));
        submit.setText(getString(R.string.txpc_confirm));
        message.setText(errMsg + "\n确认则全款支付,是否确认？");
        layout.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }

        });
        layout.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same request as payVerifyCardNoSuccess once the user accepts paying in
                // full.
                mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, toCoupons(couponList), currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, mIds, mIsJiDian);
                builder.dismiss();
            }

        });
    }

    @Override
    public void useCoupons(List<SeatCoupon> couponList) {
        if (seatCouponList == null) {
            seatCouponList = new ArrayList<>();
        }
        seatCouponList.clear();
        seatCouponList.addAll(couponList);
        this.couponList.clear();
        for (int i = 0; i < seatCouponList.size(); i++) {
            // A seat with a null coupon list adds no passwords, but its amount still counts in the
            // sum below.
            if (seatCouponList.get(i).getCouponList() == null) continue;
            for (int j = 0; j < seatCouponList.get(i).getCouponList().size(); j++) {
                ItemCoupon item = new ItemCoupon();
                item.setPwd(seatCouponList.get(i).getCouponList().get(j).getCouponpwd());
                this.couponList.add(item);
            }
        }
        Double price = 0D;
        for (int i = 0; i < seatCouponList.size(); i++) {
            // Each seat's amount still to pay is added up, e.g. 20 and 0 give 20.
            price = price + Double.valueOf(seatCouponList.get(i).getPriceToPay());
        }
        if (this.couponList.size() == 0) {
            if (mRepLockSeatBean.getCouponCount() == 0) {
                pay_coupons_select_tv.setText("无可用");
                pay_coupons_select_tv.setTextColor(getResources().getColor(R.color.gray_262626));
                pay_coupons_select_tv.getPaint().setFakeBoldText(false);
            } else {
                pay_coupons_select_tv.setTextColor(getResources().getColor(R.color.gray_262626));
                pay_coupons_select_tv.setText(mRepLockSeatBean.getCouponCount() + "张优惠券");
                pay_coupons_select_tv.getPaint().setFakeBoldText(false);
            }
        } else {
            pay_coupons_select_tv.setTextColor(getResources().getColor(R.color.red_d45244));
            pay_coupons_select_tv.setText("已选" + this.couponList.size() + "张优惠券");
            pay_coupons_select_tv.getPaint().setFakeBoldText(true);
        }
        // The first two branches restore the price without coupons; only the last shows the coupon
        // price and hides the activity hints.
        if (this.couponList.size() == 0 && currentPayType != null) {
            setPayValue(currentPayType);
        } else if (this.couponList.size() == 0 && currentPayType == null) {
            setPayActivityShow(true);
            mPayMoney.setText(MathUtils.toTwoPoint(mRepLockSeatBean.getNeedToPay()) + "元");
            mRealPrice.setText(MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay()) + "元");
        } else {
            setPayActivityShow(false);
            mPayMoney.setText(MathUtils.toTwoPoint(price) + "元");
            mRealPrice.setText(MathUtils.toDoubleOrInt(price) + "元");
        }
    }

    @Override
    public void getRecommendCouponList(List<SeatCoupon> datas, boolean isRequestSuccess) {
        couponsDialog.setRecommendCouponList(datas, isRequestSuccess);
    }

    @Override
    public void showMovieCardCount(int size) {
        mPayCardSelectTV.setVisibility(View.VISIBLE);
        if (size == 0) {
            mPayCardSelectTV.setText("无可用");
            mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
            mPayCardSelectTV.getPaint().setFakeBoldText(false);
        } else {
            mPayCardSelectTV.setText(size + "张卡");
            mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
            mPayCardSelectTV.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void showMovieCardCount(List<CardInfo> date, boolean valueUse) {
        jiDianCardInfos = date;
        if (valueUse) {
            cardDialog.showCards(date);
        } else {
            mPayCardSelectTV.setVisibility(View.VISIBLE);
            if (date.size() == 0) {
                mPayCardSelectTV.setText("无可用");
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCardSelectTV.getPaint().setFakeBoldText(false);
            } else {
                mPayCardSelectTV.setText(date.size() + "张卡");
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCardSelectTV.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void showMovieCiCardCount(List<CardInfo> date, boolean valueUse) {
        ciCardInfos = date;
        if (valueUse) {
            cardDialog.showCiCards(date);
        } else {
            mPayCiCardSelectTV.setVisibility(View.VISIBLE);
            if (date.size() == 0) {
                mPayCiCardSelectTV.setText("无可用");
                mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCiCardSelectTV.getPaint().setFakeBoldText(false);
            } else {
                mPayCiCardSelectTV.setText(date.size() + "张卡");
                mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCiCardSelectTV.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void getFirstPageCards(List<CardInfo> list, boolean hasMore) {
        cardDialog.getFirstPageCards(list, hasMore);
    }

    @Override
    public void getNextPageCards(List<CardInfo> list, boolean hasMore) {
        cardDialog.getNextPageCards(list, hasMore);
    }

    @Override
    public void getCheckCardPrice(CheckCardPrice data) {
        cardDialog.getCheckCardPrice(data);
    }

    @Override
    public void showVerifyMovieCardView() {
        showVerifyMovieCardDialog(mUser);
    }

    @SuppressLint("WrongConstant")
    private boolean checkShowVerifyMovieCardDialog() {
        String oldTime = SharePrefUtil.getString("txpcConfig", "movie_card_msg_pre_time", "", PayActivity.this);
        if (!TextUtils.isEmpty(oldTime)) {
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            Calendar lastday = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

            lastday.setTime(new Date(Long.valueOf(oldTime)));
            if ((today.get(Calendar.YEAR) == lastday.get(Calendar.YEAR))
                    && ((today.get(Calendar.MONTH) + 1) == (lastday.get(Calendar.MONTH) + 1))
                    && (today.get(Calendar.DAY_OF_MONTH) == lastday.get(Calendar.DAY_OF_MONTH))) {
                return false;
            }
        }
        return true;
    }

    //拼接券密码，以逗号分隔
    private String toCoupons(List<ItemCoupon> list) {
        // Joins passwords with commas and no trailing comma, e.g. a1 and b2 give "a1,b2".
        StringBuffer _coupons = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            _coupons.append(list.get(i).getPwd());
            if (i < list.size() - 1) {
                _coupons.append(",");
            }
        }
        return _coupons.toString();
    }

    @Override
    public void onSelectCard(String cardNo, String userMovieInfo, double payToPrice, boolean isJiDian) {
        mMovieCardNo = cardNo;
        this.movieCardToPay = payToPrice;
        mIsJiDian = isJiDian;
        if (isJiDian) {
            mPayCardSelectTV.setVisibility(View.VISIBLE);
            mPayCardSelectTV.setText(userMovieInfo);
            mPayCiCardSelectTV.setText(ciCardInfos.size() == 0 ? "无可用" : ciCardInfos.size() + "张卡");
            mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
            mPayCiCardSelectTV.getPaint().setFakeBoldText(false);
            if (TextUtils.isEmpty(cardNo)) {
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCardSelectTV.getPaint().setFakeBoldText(false);
            } else {
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.red_d45244));
                mPayCardSelectTV.getPaint().setFakeBoldText(true);
            }
        } else {
            mPayCiCardSelectTV.setVisibility(View.VISIBLE);
            mPayCiCardSelectTV.setText(userMovieInfo);
            mPayCiCardSelectTV.getPaint().setFakeBoldText(true);
            mPayCardSelectTV.setText(jiDianCardInfos.size() == 0 ? "无可用" : jiDianCardInfos.size() + "张卡");
            if (TextUtils.isEmpty(cardNo)) {
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCardSelectTV.getPaint().setFakeBoldText(false);
            } else {
                mPayCardSelectTV.setTextColor(getResources().getColor(R.color.red_d45244));
                mPayCardSelectTV.getPaint().setFakeBoldText(true);
            }
        }
        if (TextUtils.isEmpty(mMovieCardNo)) {
            if (currentPayType == null) {
                setPayActivityShow(true);
                mPayMoney.setText(MathUtils.toTwoPoint(mRepLockSeatBean.getNeedToPay()) + "元");
                mRealPrice.setText(MathUtils.toDoubleOrInt(mRepLockSeatBean.getNeedToPay()) + "元");
            } else {
                setPayValue(currentPayType);
            }
        } else {
            setPayActivityShow(false);
            mPayMoney.setText(MathUtils.toTwoPoint(payToPrice) + "元");
            mRealPrice.setText(MathUtils.toDoubleOrInt(payToPrice) + "元");
        }
    }

    private void showVerifyMovieCardDialog(String mobile) {
        // Built once and reused. The number is masked as its first 3 characters, "****", then
        // everything from index 7, e.g. 12345678901 becomes 123****8901. A value shorter than 7
        // characters would throw in substring.
        if (mMovieCardMsgDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_input_msg_code, null);
            mMovieCardMsgDialog = new AlertDialog.Builder(this).create();
            mMovieCardMsgDialog.setView(layout);
            mMovieCardMsgDialog.setCancelable(false);
            mMovieCardMsgDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final EditText inputMsgCode = (EditText) layout.findViewById(R.id.alert_dialog_input_msg_code__edit);
            TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog_input_msg_code__confirm);
            TextView content = (TextView) layout.findViewById(R.id.alert_dialog_input_msg_code__content);
            LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.alert_dialog_input_msg_code__cancel_llt);
            content.setText(getString(R.string.input_msg_code_content_1) + mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()) + getString(R.string.input_msg_code_content_2));


            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends pay info with the card and the typed code. dealPayInfo closes
                    // this dialog only on success, so a wrong code leaves it open for another try.
                    msgCode = inputMsgCode.getText().toString();
                    if (TextUtils.isEmpty(msgCode)) {
                        ToastUtils.showShortToast("请输入短信验证码");
                    } else {
                        String _price = mPayMoney.getText().toString().replace("元", "");
                        if (Double.valueOf(_price) <= 0) {
                            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, "", "", "", isDK, mMovieCardNo, msgCode, mIds, mIsJiDian);
                        } else {
                            mIPayPresenter.getPayInfo(mRepLockSeatBean.getId(), mUser, "", currentPayType.getPayGroup(), currentPayType.getPayTypeStr(), isDK, mMovieCardNo, msgCode, mIds, mIsJiDian);
                        }

                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMovieCardMsgDialog.dismiss();
                }
            });
        }
        mMovieCardMsgDialog.show();
    }

    /**
     * A row's hint is shown only when show is true and the row has an activity with a non-empty
     * showMsg. Every other row is cleared, then all rows refresh.
     */
    private void setPayActivityShow(boolean show) {
        for (int i = 0; i < payTypeList.size(); i++) {
            PayTypeByActivity activity = payTypeList.get(i).getActivity();
            if (activity != null && !TextUtils.isEmpty(activity.getShowMsg()) && show) {
                payTypeList.get(i).setmIsShowMsg(true);
            } else {
                payTypeList.get(i).setmIsShowMsg(false);
            }
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> data) {
        mRealNameList.clear();
        mRealNameList.addAll(data);
        mRealNameRecyclerView.setVisibility(mRealNameList.size() == 0 ? View.GONE : View.VISIBLE);
        mRealNameAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the ids with commas, e.g. [5, 9] becomes "5,9".
     */
    private String ids(List<Integer> data) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            ret.append(data.get(i));
            if (i < data.size() - 1) {
                ret.append(",");
            }
        }
        return ret.toString();
    }
}
