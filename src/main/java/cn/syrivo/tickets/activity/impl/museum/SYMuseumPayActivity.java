/*
 * Runs the checkout screen for a venue ticket order that arrives as a serialized extra, and lets
 * the user pay with coupons, one of two kinds of card, or a cash pay type. On creation it fills
 * the order summary, starts the payment countdown and asks the presenter for pay types, card
 * counts and, when needed, the visitor list; the presenter answers through the ISYMuseumPayView
 * callbacks. Coupons and cards exclude each other, and after the first cash payment attempt the
 * chosen pay type is locked. confirmPay picks one payment path, and delPayInfo either opens the
 * order detail screen or hands the signed data to PayManager.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.VisitorActivity;
import cn.syrivo.tickets.activity.museum.ISYMuseumPayView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.museum.SYVenuePayTypeAdatper;
import cn.syrivo.tickets.adapter.show.ShowRealNameAdapter;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.museum.ItemVenuePayType;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.PayMuseum;
import cn.syrivo.tickets.bean.museum.VenuePayType;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.CountdownView;
import cn.syrivo.tickets.custom.MuseumPayCouponsDialog;
import cn.syrivo.tickets.custom.SYPayMovieCardDialog;
import cn.syrivo.tickets.presenter.impl.museum.SYMuseumPayPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMuseumPayPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressLint("WrongConstant")
public class SYMuseumPayActivity extends ParentActivity implements View.OnClickListener, CountdownView.OnCountdownEndListener, ISYMuseumPayView, MuseumPayCouponsDialog.MuseumPayCouponsDialogListener, SYPayMovieCardDialog.OnSelectCardListener {
    /**
     * View fields are bound once in initView and only read or updated afterwards.
     */
    private TextView mTicketName;
    private TextView mTicketCount;
    private TextView mConfirmPay;

    private TextView mUseTime;
    private TextView mEntryTime;

    private TextView mPayPhone;
    private TextView mCouponsSelect;
    private TextView mMovieCardSelect;

    private LinearLayout mRealNameLlt;
    private TextView mRealNameUpdate;
    private TextView mCountDownTimeStr;
    private CountdownView countDownTime;

    private LinearLayout mPayCouponsLlt;
    private RelativeLayout mPayCouponsRlt;
    private LinearLayout mPayMovieCardLlt;
    private RelativeLayout mPayMovieCardRlt;
    private LinearLayout mPayTypeLlt;

    /**
     * Shared by showCancelOrder and cancelOrderSuccess, so the success callback can dismiss the
     * prompt the user confirmed.
     */
    private AlertDialog builder;
    private RelativeLayout mPayCiCardPay;

    private RecyclerView payTypelistView;
    private SYVenuePayTypeAdatper payTypeAdapter;

    private RecyclerView mRealNameRecyclerView;
    private ShowRealNameAdapter mRealNameAdapter;
    private List<ShowPaperWorkSubInfo> mRealNameList = new ArrayList<>();

    /**
     * Stays true until delPayInfo starts a cash payment; after that the click handlers refuse any
     * change of coupons, cards or pay type.
     */
    private boolean isFirstPayClick = true;
    /**
     * Index into payTypeList of the checked cash pay type, or -1 when none is checked; confirmPay
     * needs it to be 0 or more for the cash path.
     */
    private int payTypePosition = -1;
    /**
     * The pay type used for the first cash attempt; after the lock only this row may be toggled.
     */
    private int prePayTypePosition = -1;
    private List<ItemVenuePayType> payTypeList;
    /**
     * True while the countdown runs; back then offers to cancel the order. onEnd sets it false,
     * and back then just finishes.
     */
    private boolean userfulOrder = true;

    private MuseumPayCouponsDialog museumPayCouponsDialog;
    /**
     * Coupons picked in the coupon dialog; a non-empty list blocks card selection and makes
     * confirmPay take the coupon path.
     */
    private List<ItemCoupon> couponList = new ArrayList<>();

    /**
     * Card numbers picked in the card dialog, replaced as a whole by onSelectCard; a non-empty
     * list blocks coupon selection.
     */
    private List<String> mMovieCardNo = new ArrayList<>();
    private SYPayMovieCardDialog cardDialog;

    private MuseumOrder museumOrder;
    private ISYMuseumPayPresenter presenter;
    private String subPapeworkId;
    private String mUser;
    private String mToken;
    /**
     * SMS code for card payment, either typed in the verify dialog or read back from preferences;
     * delPayInfo stores it after a card payment.
     */
    private String msgCode;

    private AlertDialog mMovieCardMsgDialog;
    private String cardType;
    private Intent intent;

    public static final String SYMUSEUM_PAY_ORDER = "sy_museum_pay_order";
    /**
     * Card lists kept from the presenter callbacks so onSelectCard can restore the count label of
     * the card kind not being used.
     */
    private List<CardInfo> ciCardInfos;
    private List<CardInfo> jiDianCardInfos;
    private TextView mPayCiCardSelectTV;
    private boolean mIsJiDian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_museum_pay);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.commit_order), null, false);
        initView();
        initData();
    }

    private void initView() {
        // Sizes the placeholder view to the status bar height so content starts below it.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mConfirmPay = (TextView) findViewById(R.id.activity_sy_museum_pay__confirm_pay);
        mConfirmPay.setOnClickListener(this);
        mRealNameLlt = (LinearLayout) findViewById(R.id.activity_sy_museum_pay__real_name__llt);
        mRealNameUpdate = (TextView) findViewById(R.id.activity_sy_museum_pay__update_receive);
        mRealNameUpdate.setOnClickListener(this);
        mTicketName = (TextView) findViewById(R.id.activity_sy_museum_pay__ticket_name);
        mTicketCount = (TextView) findViewById(R.id.activity_sy_museum_pay__ticket_count);
        mUseTime = (TextView) findViewById(R.id.activity_sy_museum_pay__use_time);
        mEntryTime = (TextView) findViewById(R.id.activity_sy_museum_pay__entry_time);
        mPayPhone = (TextView) findViewById(R.id.activity_sy_museum__pay_phone);
        mCouponsSelect = (TextView) findViewById(R.id.activity_sy_museum__pay_coupons_select_tv);
        mMovieCardSelect = (TextView) findViewById(R.id.activity_sy_museum__pay_movie_select_tv);
        mCountDownTimeStr = (TextView) findViewById(R.id.activity_sy_museum_pay__time_str);
        countDownTime = (CountdownView) findViewById(R.id.activity_sy_museum_pay__time);
        mPayCouponsLlt = (LinearLayout) findViewById(R.id.activity_sy_museum__pay_coupons_llt);
        mPayCouponsRlt = (RelativeLayout) findViewById(R.id.activity_sy_museum__pay_coupons_rlt);
        mPayCouponsRlt.setOnClickListener(this);
        mPayMovieCardLlt = (LinearLayout) findViewById(R.id.activity_sy_museum__pay_movie_llt);
        mPayMovieCardRlt = (RelativeLayout) findViewById(R.id.activity_sy_museum__pay_movie_rlt);
        mPayMovieCardRlt.setOnClickListener(this);
        mPayCiCardPay = (RelativeLayout) findViewById(R.id.pay_card_ci_rlt);
        mPayCiCardPay.setOnClickListener(this);
        mPayTypeLlt = (LinearLayout) findViewById(R.id.activity_sy_museum__pay_type_llt);
        payTypelistView = (RecyclerView) findViewById(R.id.activity_sy_museum_pay__pay_type_recyclerview);

        // The adapter wraps the same payTypeList that showPayTypeView and setSelectPayType later
        // change in place, so a notify is enough to redraw.
        payTypeList = new ArrayList<>();
        payTypeAdapter = new SYVenuePayTypeAdatper(payTypeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        payTypelistView.setLayoutManager(linearLayoutManager);
        payTypelistView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnRecyclerViewItemChildClickListener(payTypelistener);
        // Turned off so the list scrolls with the page instead of on its own.
        payTypelistView.setNestedScrollingEnabled(false);

        mRealNameRecyclerView = (RecyclerView) findViewById(R.id.activity_sy_museum_pay__real_name_recycler_view);
        LinearLayoutManager mRealNameLayoutManager = new LinearLayoutManager(this);
        mRealNameLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRealNameRecyclerView.setLayoutManager(mRealNameLayoutManager);
        mRealNameAdapter = new ShowRealNameAdapter(mRealNameList);
        mRealNameAdapter.setOnRecyclerViewItemChildClickListener(mRealNameAdapterItemClickListener);
        mRealNameRecyclerView.setAdapter(mRealNameAdapter);
        mPayCiCardSelectTV = (TextView) findViewById(R.id.pay_card_select_ci_tv);
    }

    private void initData() {
        // Everything below needs the order; when the extra is missing, the screen stays empty and
        // the presenter and dialogs are never created.
        museumOrder = (MuseumOrder) intent.getSerializableExtra(SYMUSEUM_PAY_ORDER);
        if (museumOrder != null) {
            mTicketName.setText(museumOrder.getTicketName());
            mTicketCount.setText("购票数量：" + museumOrder.getCount() + "张");
            mUseTime.setText("使用时间：" + museumOrder.getDay());
            // These attractions show no entry time
            if (TextUtils.equals("1000000004", museumOrder.getAttractionsId()) || TextUtils.equals("1000000005", museumOrder.getAttractionsId())) {
                mEntryTime.setVisibility(View.GONE);
            } else {
                mEntryTime.setText("入场时间：" + museumOrder.getEnterTime());

            }
            mPayPhone.setText(museumOrder.getMobile());
            // Must run before the fetches so the countdown listener is set before the user can
            // act.
            dealTime();
            setCardType(museumOrder);
            // The starting amount is the full order total; coupons and cards later lower it.
            factMoney = museumOrder.getTotalPrice();
            setPriceInfo(MathUtils.toIntOrIntUnFix(factMoney));
            // The stored user and token are passed to every presenter call and to both dialogs.
            mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
            presenter = new SYMuseumPayPresenterImpl(this);
            museumPayCouponsDialog = new MuseumPayCouponsDialog(this, presenter, museumOrder.getDay(), mUser, mToken, museumOrder, this);
            cardDialog = new SYPayMovieCardDialog(museumOrder, mUser, mToken, presenter, this);
            presenter.getPayType(museumOrder.getAttractionsId());
            // The final false asks for a count to show on the label rather than a list for the
            // dialog; the reply comes back through showMovieCiCardCount.
            presenter.getCardsCounts(museumOrder.getOrderNo(), mUser, mToken, museumOrder.getAttractionsId(), false);
            presenter.getJiDianCardsList(mUser, false);
            // Only the value 1 loads visitors here, while checkPaperWork treats every value other
            // than 0 as requiring them.
            if (museumOrder.getNeedRealName() == 1) {
                mRealNameLlt.setVisibility(View.VISIBLE);
                presenter.getPaperWorkInfo(mUser, cardType);
            }
        }
    }

    @Override
    public void backPrefixActivity() {
        super.backPrefixActivity();
        if (userfulOrder) {
            showCancelOrder(museumOrder.getOrderNo());
        } else {
            finish();
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed: it shows the cancel prompt or finishes. Other keys go on to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (userfulOrder) {
                    showCancelOrder(museumOrder.getOrderNo());
                } else {
                    finish();
                    setResult(Activity.RESULT_OK);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void dealTime() {
        // The remaining time is in seconds and the view takes milliseconds, so 900 seconds starts
        // a 900000 ms countdown; zero or less hides both the timer and its label.
        if (museumOrder.getSurplusTime() > 0) {
            countDownTime.start(museumOrder.getSurplusTime() * 1000);
            countDownTime.setOnCountdownEndListener(this);
        } else {
            countDownTime.setVisibility(View.GONE);
            mCountDownTimeStr.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This row opens the card dialog for the non-isJiDian card kind; the movie card row
            // below opens it with isJiDian true.
            case R.id.pay_card_ci_rlt:
                if (couponList != null && couponList.size() > 0) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    break;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    break;
                }
                showMovieCardDialog(false);
                break;
            case R.id.activity_sy_museum_pay__update_receive:
                // The double-click guard keeps one tap from opening the visitor screen twice.
                if (!AppUtils.isFastDoubleClick()) {
                    goToUpdateRealVisitorActivity();
                }
                break;
            case R.id.activity_sy_museum__pay_coupons_rlt:
                if (mMovieCardNo.size() > 0) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    break;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    break;
                }
                showSelectVoucher();
                break;
            case R.id.activity_sy_museum__pay_movie_rlt:
                if (couponList != null && couponList.size() > 0) {
                    ToastUtils.showShortToast("卡兑换券不能同享");
                    break;
                }
                if (!isFirstPayClick) {
                    ToastUtils.showShortToast("支付方式选定后不可修改");
                    break;
                }
                showMovieCardDialog(true);
                break;
            case R.id.activity_sy_museum_pay__confirm_pay:
                confirmPay();
                break;
        }
    }

    /**
     * Chooses one payment path in priority order: coupons first, then cards that cover the whole
     * amount, then the checked cash pay type; with none of these the user is asked to pick a pay
     * type.
     */
    private void confirmPay() {
        if (!AppUtils.isFastDoubleClick() && checkPaperWork()) {
            // The coupon path sends the joined coupon passwords and no card numbers or pay type.
            if (couponList.size() > 0) {
                presenter.payTicket(museumOrder.getAttractionsId(), museumOrder.getDay(), mUser, mToken,
                        subPapeworkId, toCoupons(couponList), museumOrder.getOrderNo(), new ArrayList<String>(), "", "", "");
            } else if (mMovieCardNo.size() > 0 && factMoney == 0) {
                buyByMovieCard();
            } else if (payTypePosition >= 0) {
                // The saved SMS code from an earlier card payment is sent along with any chosen
                // cards, next to the cash pay type and bank type.
                msgCode = SharePrefUtil.getString("txpcConfig", "movie_card_msg", "", this);
                presenter.payTicket(museumOrder.getAttractionsId(), museumOrder.getDay(), mUser, mToken,
                        subPapeworkId, "", museumOrder.getOrderNo(), mMovieCardNo, msgCode,
                        payTypeList.get(payTypePosition).getPayType(), payTypeList.get(payTypePosition).getBankType());
            } else {
                ToastUtils.showShortToast("请选择支付方式");
            }
        }
    }

    /**
     * Returns true at once when the order needs no real names; otherwise it needs at least as many
     * selected visitors as tickets and fills subPapeworkId as a side effect.
     */
    private boolean checkPaperWork() {
        if (museumOrder.getNeedRealName() == 0) {
            return true;
        } else {
            int realNameCount = 0;
            StringBuffer realNameId = new StringBuffer();
            for (int i = 0; i < mRealNameList.size(); i++) {
                if (mRealNameList.get(i).isSelect()) {
                    realNameCount += 1;
                    // Each id is followed by a comma, so ids 11 and 12 build "11,12," and the
                    // trailing comma is cut below to give "11,12".
                    realNameId.append(mRealNameList.get(i).getId() + ",");
                }
            }
            if (realNameCount < museumOrder.getCount()) {
                ToastUtils.showShortToast("请选择游玩人信息");
                return false;
            } else {
                subPapeworkId = realNameId.substring(0, realNameId.length() - 1);
                return true;
            }
        }
    }

    @Override
    public void onEnd(CountdownView cv) {
        userfulOrder = false;
        mConfirmPay.setClickable(false);
        mConfirmPay.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * The dialog cannot be dismissed by touching outside; only cancel closes it, and confirm
     * leaves it open until cancelOrderSuccess dismisses it.
     */
    public void showCancelOrder(final String orderId) {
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
                // The presenter answers with cancelOrderSuccess on success or onFail otherwise.
                presenter.cancelOrder(orderId, mUser, mToken);
            }
        });
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from ParentActivity.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void cancelOrderSuccess() {
        builder.dismiss();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void getMyCoupons(List<ItemCoupon> list) {
        museumPayCouponsDialog.getMyCoupons(list);
    }

    @Override
    public void addCouponSuccess() {
        // After a coupon is added by password, the input is cleared and the list reloaded so the
        // new coupon shows up.
        ToastUtils.showShortToast("添加成功");
        museumPayCouponsDialog.clearInputCouponPwd();
        museumPayCouponsDialog.refresh();
    }

    @Override

    public void delPayInfo(PayMuseum payMuseum) {

        // After a card payment the code and the current time in milliseconds are saved, so
        // checkShowVerifyMovieCardDialog can skip SMS for the rest of that day.
        if (mMovieCardNo.size() > 0) {
            SharePrefUtil.putString("txpcConfig", "movie_card_msg", msgCode, this);
            Calendar cal = Calendar.getInstance(
                    TimeZone.getTimeZone("GMT+8:00"));
            SharePrefUtil.putString("txpcConfig", "movie_card_msg_pre_time", cal.getTime().getTime() + "", this);
            // With the cards covering everything, nothing is left to pay, so the order detail
            // screen opens at once.
            if (factMoney == 0) {
                Intent intent = new Intent(this, SYMuseumOrderDetailActivity.class);
                intent.putExtra("is_prifex_activity", false);
                intent.putExtra("order_id", payMuseum.getOrderNo());
                startActivity(intent);
                return;
            }
        }
        // A coupon order needs no cash step either; in the else branch a cash pay type must be
        // checked, since confirmPay only reaches payTicket with payTypePosition of 0 or more or
        // with coupons.
        if (couponList.size() > 0) {
            Intent intent = new Intent(this, SYMuseumOrderDetailActivity.class);
            intent.putExtra("is_prifex_activity", false);
            intent.putExtra("order_id", payMuseum.getOrderNo());
            startActivity(intent);
        } else {
            // From here on the pay type is locked, and prePayTypePosition records which row the
            // lock allows.
            isFirstPayClick = false;
            prePayTypePosition = payTypePosition;
            Map<String, String> map = new HashMap<>();
            String payType = "";
            // Alipay needs only the server signature, while WeChat Pay needs the five signed
            // fields mapped to the names PayManager reads; for any other type, an empty type and
            // map are passed.
            if (TextUtils.equals(payTypeList.get(payTypePosition).getPayType(), "aliPay")) {
                map.put("aliSign", payMuseum.getAliSign());
                payType = "aliPay";
            } else if (TextUtils.equals(payTypeList.get(payTypePosition).getPayType(), "wxPay")) {
                map.put("partnerId", payMuseum.getPartnerid());
                map.put("prepayId", payMuseum.getPrepayid());
                map.put("nonceStr", payMuseum.getNoncestr());
                map.put("timeStamp", payMuseum.getTimestamp());
                map.put("sign", payMuseum.getSign());
                payType = "wxPay";
            }
            // Results come back through payCallBack, and for some channels also through
            // onActivityResult.
            PayManager.getInstance().pay(this, payType, map, payCallBack);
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
    public void showVerifyMovieCardView() {
        showVerifyMovieCardDialog(mUser);
    }

    @Override
    public void showPayTypeView(VenuePayType data) {
        if (data != null && data.getCustomPayList() != null && data.getCustomPayList().size() > 0) {
            for (int i = 0; i < data.getCustomPayList().size(); i++) {
                if (TextUtils.equals(data.getCustomPayList().get(i).getPayType(), "coupon")) {
                    mPayCouponsLlt.setVisibility(View.VISIBLE);
                    presenter.getCouponsCounts(museumOrder.getAttractionsId(), museumOrder.getDay(), mUser, mToken);
                } else if (TextUtils.equals(data.getCustomPayList().get(i).getPayType(), "card")) {
                    mPayMovieCardLlt.setVisibility(View.VISIBLE);

                }
            }
        }
        if (data.getCashPayList() != null && data.getCashPayList().size() > 0) {
            payTypeList.clear();
            payTypeList.addAll(data.getCashPayList());
            // The first cash pay type starts checked, so confirmPay can pay at once without a tap.
            payTypePosition = 0;
            payTypeList.get(payTypePosition).setCheck(true);
            payTypeAdapter.setNewData(payTypeList);
        } else {
            mPayTypeLlt.setVisibility(View.GONE);

        }
    }


    @Override
    public void showMovieCouponCount(int count) {
        mCouponsSelect.setVisibility(View.VISIBLE);
        if (count == 0) {
            mCouponsSelect.setText("无可用");
            mCouponsSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mCouponsSelect.getPaint().setFakeBoldText(false);
        } else {
            mCouponsSelect.setText(count + "张优惠券");
            mCouponsSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mCouponsSelect.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void showMovieCardCount(int count) {
        mMovieCardSelect.setVisibility(View.VISIBLE);
        if (count == 0) {
            mMovieCardSelect.setText("无可用");
            mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mMovieCardSelect.getPaint().setFakeBoldText(false);
        } else {
            mMovieCardSelect.setText(count + "张卡");
            mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mMovieCardSelect.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> data) {
        mRealNameList.clear();
        mRealNameList.addAll(data);
        mRealNameRecyclerView.setVisibility(mRealNameList.size() == 0 ? View.GONE : View.VISIBLE);
        mRealNameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void showMovieCiCardCount(List<CardInfo> cardInfos, boolean valueUse) {
        ciCardInfos = cardInfos;
        if (valueUse) {
            cardDialog.showCiCards(cardInfos);
        } else {
            mPayCiCardSelectTV.setVisibility(View.VISIBLE);
            if (cardInfos.size() == 0) {
                mPayCiCardSelectTV.setText("无可用");
                mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCiCardSelectTV.getPaint().setFakeBoldText(false);
            } else {
                mPayCiCardSelectTV.setText(cardInfos.size() + "张卡");
                mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCiCardSelectTV.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void showMovieCardCount(List<CardInfo> cardInfos, boolean valueUse) {
        jiDianCardInfos = cardInfos;
        if (valueUse) {
            cardDialog.showCards(cardInfos);
        } else {
            mMovieCardSelect.setVisibility(View.VISIBLE);
            if (cardInfos.size() == 0) {
                mMovieCardSelect.setText("无可用");
                mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
                mMovieCardSelect.getPaint().setFakeBoldText(false);
            } else {
                mMovieCardSelect.setText(cardInfos.size() + "张卡");
                mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
                mMovieCardSelect.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * SMS is only requested when checkShowVerifyMovieCardDialog says so; entering the code and
     * paying then happen in the dialog opened by showVerifyMovieCardView. Otherwise the code saved
     * by the last card payment is reused.
     */
    private void buyByMovieCard() {
        if (checkShowVerifyMovieCardDialog()) {
            presenter.sendCardMessage(museumOrder.getOrderNo(), mUser, mToken, "");
        } else {
            msgCode = SharePrefUtil.getString("txpcConfig", "movie_card_msg", "", this);
            presenter.payTicket(museumOrder.getAttractionsId(), museumOrder.getDay(), mUser, mToken,
                    subPapeworkId, "", museumOrder.getOrderNo(), mMovieCardNo, msgCode, "", "");
        }
    }

    private void showSelectVoucher() {
        // A fresh copy of the layout is inflated only to serve as the dialog's parent view.
        View parent = View.inflate(this, R.layout.activity_sy_museum_pay, null);
        museumPayCouponsDialog.showSelectVoucher(parent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with result 1 returns a coupon password to reload the coupon dialog;
        // the visitor screen's result reloads visitors; all other results go to PayManager.
        if (requestCode == 1001 && resultCode == 1) {
            String _pwd = data.getStringExtra("pwd");
            museumPayCouponsDialog.refresh(_pwd);
        } else if (requestCode == ConstansUtil.SYMUSEUM_ORDER_CONFIRM__ADD_REAL_NAME_CODE && resultCode == Activity.RESULT_OK) {
            presenter.getPaperWorkInfo(mUser, cardType);
        } else {
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void useCoupons(List<ItemCoupon> couponList) {
        this.couponList.clear();
        this.couponList.addAll(couponList);
        mCouponsSelect.setVisibility(View.VISIBLE);
        if (this.couponList.size() == 0) {
            mCouponsSelect.setText("无可用");
            mCouponsSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mCouponsSelect.getPaint().setFakeBoldText(false);
        } else {
            mCouponsSelect.setTextColor(getResources().getColor(R.color.red_d45244));
            mCouponsSelect.setText("已选" + this.couponList.size() + "张优惠券");
            mCouponsSelect.getPaint().setFakeBoldText(true);
        }

        // Each coupon covers one ticket, so with a ticket price of 30, 3 tickets and 1 coupon the
        // amount becomes 30 × 2 = 60.
        factMoney = museumOrder.getTicketPrice() * (museumOrder.getCount() - couponList.size());
        setPriceInfo(MathUtils.toIntOrIntUnFix(factMoney));
    }

    /**
     * Joins the coupon passwords with commas, so "a" and "b" give "a,b" and an empty list gives
     * "".
     */
    private String toCoupons(List<ItemCoupon> list) {
        StringBuffer _coupons = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            _coupons.append(list.get(i).getPwd());
            if (i < list.size() - 1) {
                _coupons.append(",");
            }
        }
        return _coupons.toString();
    }

    private void showMovieCardDialog(boolean isJiDian) {
        View parent = View.inflate(this, R.layout.activity_sy_museum_pay, null);
        cardDialog.showSelectCard(this, parent, "", isJiDian);
    }

    private void showVerifyMovieCardDialog(String mobile) {
        // The dialog is built once and reused, so its listeners and masked number are set only on
        // the first call.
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
            // The mobile keeps its first 3 characters and everything from index 7, so
            // "12345678901" shows as "123****8901".
            content.setText(getString(R.string.input_msg_code_content_1) + mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()) + getString(R.string.input_msg_code_content_2));
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The typed code is kept in msgCode so delPayInfo can save it for same-day
                    // reuse after a successful payment.
                    msgCode = inputMsgCode.getText().toString();
                    if (TextUtils.isEmpty(msgCode)) {
                        ToastUtils.showShortToast("请输入短信验证码");
                    } else {
                        presenter.payTicket(museumOrder.getAttractionsId(), museumOrder.getDay(), mUser, mToken,
                                subPapeworkId, "", museumOrder.getOrderNo(), mMovieCardNo, msgCode, "", "");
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


    // SMS verification is needed unless the last card payment was made today
    @SuppressLint("WrongConstant")
    private boolean checkShowVerifyMovieCardDialog() {
        String oldTime = SharePrefUtil.getString("txpcConfig", "movie_card_msg_pre_time", "", this);
        if (TextUtils.isEmpty(oldTime)) {
            return true;
        } else {
            Calendar today = Calendar.getInstance(
                    TimeZone.getTimeZone("GMT+8:00"));
            Calendar lastday = Calendar.getInstance(
                    TimeZone.getTimeZone("GMT+8:00"));
            // The stored value is the millisecond time written by delPayInfo.
            lastday.setTime(new Date(Long.valueOf(oldTime)));

            if (today.get(Calendar.YEAR) == lastday.get(Calendar.YEAR) &&
                    today.get(Calendar.MONTH) + 1 == lastday.get(Calendar.MONTH) + 1 &&
                    today.get(Calendar.DAY_OF_MONTH) == lastday.get(Calendar.DAY_OF_MONTH)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Only success has an effect, opening the order detail for this order; failure and cancel
     * leave the user on this screen to try again.
     */
    PayCallBack payCallBack = new PayCallBack() {

        @Override
        public void payIng(String payType) {

        }

        @Override
        public void paySuccess(String payType) {
            Intent intent = new Intent(SYMuseumPayActivity.this, SYMuseumOrderDetailActivity.class);
            intent.putExtra("is_prifex_activity", false);
            intent.putExtra("order_id", museumOrder.getOrderNo());
            startActivity(intent);
        }

        @Override
        public void payFail(String payType) {

        }

        @Override
        public void payCancel(String payType) {

        }
    };

    BaseAdapter.OnRecyclerViewItemChildClickListener payTypelistener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            // After the first payment attempt, only the pay type used for that attempt can be
            // tapped, which deselects or reselects it; switching to another one is refused.
            if (!isFirstPayClick && prePayTypePosition != position) {
                ToastUtils.showShortToast("支付方式选定后不可修改");
                return;
            }
            setSelectPayType(position);
        }
    };

    @Override
    public void onSelectCard(List<String> cardNo, String useMovieInfo, int payToPrice, boolean isJiDian) {
        mMovieCardNo = cardNo;
        mMovieCardSelect.setVisibility(View.VISIBLE);
        mIsJiDian = isJiDian;
        if (isJiDian) {
            mMovieCardSelect.setVisibility(View.VISIBLE);
            mMovieCardSelect.setText(useMovieInfo);
            mMovieCardSelect.setTextColor(getResources().getColor(R.color.red_d45244));
            mMovieCardSelect.getPaint().setFakeBoldText(true);
            if (ciCardInfos.size() == 0) {
                mPayCiCardSelectTV.setText("无可用");
                mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
                mPayCiCardSelectTV.getPaint().setFakeBoldText(false);
            }
            mPayCiCardSelectTV.setText(ciCardInfos.size() == 0 ? "无可用" : ciCardInfos.size() + "张卡");
            mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.gray_262626));
            mPayCiCardSelectTV.getPaint().setFakeBoldText(true);
        } else {
            mPayCiCardSelectTV.setVisibility(View.VISIBLE);
            mPayCiCardSelectTV.setText(useMovieInfo);
            mPayCiCardSelectTV.setTextColor(getResources().getColor(R.color.red_d45244));
            mPayCiCardSelectTV.getPaint().setFakeBoldText(true);
            if (jiDianCardInfos.size() == 0) {
                mMovieCardSelect.setText("无可用");
                mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
                mMovieCardSelect.getPaint().setFakeBoldText(false);
            }
            mMovieCardSelect.setText(jiDianCardInfos.size() == 0 ? "无可用" : jiDianCardInfos.size() + "张卡");
            mMovieCardSelect.setTextColor(getResources().getColor(R.color.gray_262626));
            mMovieCardSelect.getPaint().setFakeBoldText(true);
        }

        // No cards chosen restores the full total; otherwise the dialog's remaining amount is
        // used, and 0 makes confirmPay take the card-only path.
        if (mMovieCardNo.size() == 0) {
            factMoney = museumOrder.getTotalPrice();
            setPriceInfo(MathUtils.toIntOrIntUnFix(factMoney));
        } else {
            factMoney = payToPrice;
            setPriceInfo(MathUtils.toIntOrIntUnFix(payToPrice));
        }
    }

    private void setCardType(MuseumOrder museumOrder) {

        cardType = museumOrder.getCardTypes();
        mRealNameAdapter.setCardType(cardType);
    }

    private void goToUpdateRealVisitorActivity() {
        Intent intent = new Intent(this, VisitorActivity.class);
        intent.putExtra("card_type", cardType);
        startActivityForResult(intent, ConstansUtil.SYMUSEUM_ORDER_CONFIRM__ADD_REAL_NAME_CODE);
    }

    private void setSelectPayType(int position) {
        // Toggles one row: with row 0 checked, tapping row 2 unchecks 0 and checks 2, and tapping
        // row 2 again unchecks it and sets the position to -1.
        if (payTypePosition == position) {
            payTypeList.get(position).setCheck(false);
            payTypePosition = -1;
            payTypeAdapter.notifyDataSetChanged();
        } else {
            if (payTypePosition != -1) {
                payTypeList.get(payTypePosition).setCheck(false);
            }
            payTypeList.get(position).setCheck(true);
            payTypePosition = position;
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    private BaseAdapter.OnRecyclerViewItemChildClickListener mRealNameAdapterItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View v, int position) {
            switch (v.getId()) {
                case R.id.item_show_real_name__llt:
                    setSelectRealVisitor(position);
                    break;
                default:
                    break;
            }
        }
    };

    private void setSelectRealVisitor(int position) {
        // The visitor's document type must occur in the cardType string, checked with indexOf as a
        // substring match.
        if (cardType.indexOf(mRealNameList.get(position).getPaperworkType()) < 0) {
            ToastUtils.showShortToast("该项目不支持此证件类型");
        } else {
            if (mRealNameList.get(position).isSelect()) {
                mRealNameList.get(position).setSelect(false);
                mRealNameAdapter.notifyDataSetChanged();
            } else {
                // Selection stops at the ticket count: with 2 tickets and 2 visitors selected, a
                // third tap is refused, while deselecting always works.
                int count = 0;
                for (int i = 0; i < mRealNameList.size(); i++) {
                    if (mRealNameList.get(i).isSelect()) {
                        count += 1;
                    }
                }
                if (count == museumOrder.getCount()) {
                    ToastUtils.showShortToast("所需观演人已选齐");
                } else {
                    mRealNameList.get(position).setSelect(true);
                    mRealNameAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Amount shown on the pay button and checked by confirmPay and delPayInfo, where 0 means the
     * cards cover the whole order.
     */
    private int factMoney;

    /**
     * The amount arrives already formatted by MathUtils.toIntOrIntUnFix.
     */
    private void setPriceInfo(String price) {
        mConfirmPay.setText("¥" + price + "  立即支付");
    }

    @Override
    public void showDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(layout);
        dialog.setCancelable(false);
        dialog.show();
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        cancel.setVisibility(View.GONE);
        View line = layout.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        TextView tip = (TextView) layout.findViewById(R.id.alert_dialog_tip);
        tip.setVisibility(View.VISIBLE);
        confirm.setText("知道了");
        cancel.setText("取消");
        message.setText("卡片已被锁定，您有未支付的订单，需取消后方可再次进行购票或购物?");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
