/*
 * Shows one card's details loaded through a presenter, and sends the user on to its records, its
 * rules, a delay order or deletion. onCreate binds the views, then initData reads the card number
 * from the intent and the user from shared preferences and asks the presenter for the card. The
 * presenter answers through showCardDetailView, which stores the result in cardInfo; the click
 * handlers and the help dialog read that shared state. On a channel-id error the activity fetches
 * a new channel id, saves it in TXPCConfigs and repeats the call named by the method string.
 * Deletion is triggered from the help dialog's onDelete and closes the screen with RESULT_OK.
 */
package cn.syrivo.tickets.activity.impl.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.card.ICardDetailView;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.shopping.ConfirmOrderActivity;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfoList;
import cn.syrivo.tickets.custom.CardDetailHelpDialog;
import cn.syrivo.tickets.presenter.card.ICardDetailPresenter;
import cn.syrivo.tickets.presenter.impl.card.CardDetailPresenterImpl;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the presenter's view, as the click listener for the three tappable rows, and as the
 * help dialog's listener.
 */
public class CardDetailActivity extends ParentActivity implements ICardDetailView, View.OnClickListener, CardDetailHelpDialog.OnDialogClickListener {

    private Intent intent;

    private TextView mCardNo, mBalance, mEndValidTime;
    private ImageView mStatus, mCardImg;
    private LinearLayout mMovieCardRecordLlt;
    private LinearLayout mMovieCardRuleLlt;
    private String cardNo;

    private ICardDetailPresenter presenter;

    private String user;

    private CardInfo cardInfo;

    /**
     * Intent extra key under which the launching screen puts the card number; initData reads it
     * back.
     */
    public static final String CARD_NO = "card_no";
    private TextView mDelayTime;
    /**
     * 帮助弹窗
     */
    private CardDetailHelpDialog mCardDetailHelpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because presenter callbacks write straight into those views.
        setContentView(R.layout.activity_card_detail);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.movie_card_detail), "", R.mipmap.card_more, true);
        initView();
        initData();
    }

    private void initView() {
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mCardNo = (TextView) findViewById(R.id.activity_card_detail__card_no);
        mBalance = (TextView) findViewById(R.id.activity_card_detail__balance);
        mEndValidTime = (TextView) findViewById(R.id.activity_card_detail__end_valid_time);
        mStatus = (ImageView) findViewById(R.id.activity_card_detail__status);
        mCardImg = (ImageView) findViewById(R.id.activity_card_detail__card_img);
        mMovieCardRecordLlt = (LinearLayout) findViewById(R.id.activity_card_detail__movie_card_record_llt);
        mMovieCardRecordLlt.setOnClickListener(this);
        mMovieCardRuleLlt = (LinearLayout) findViewById(R.id.activity_card_detail__movie_card_rule_llt);
        mMovieCardRuleLlt.setOnClickListener(this);
        mDelayTime = (TextView) findViewById(R.id.activity_card_detail__delay_time);
        mDelayTime.setOnClickListener(this);
    }

    private void initData() {
        cardNo = intent.getStringExtra(CARD_NO);
        // Falls back to an empty string when no user is stored.
        user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new CardDetailPresenterImpl(this);
        // The result arrives later through showCardDetailView, onFail or
        // showBindCardFailByChannelIdError.
        presenter.getCardInfo(TXPCConfigs.getChannelId(), user, cardNo);
    }

    @Override
    public void goToNextActivity() {
        // Before the first successful load there is nothing to show, so the call does nothing.
        if (cardInfo == null) {
            return;
        }
        if (mCardDetailHelpDialog == null) {
            // The dialog is built once, on first use, with the service phone number of the card
            // loaded at that moment. It needs cardInfo to be set, so it does not open before
            // showCardDetailView has run.
            mCardDetailHelpDialog = new CardDetailHelpDialog(this, cardInfo.getServiceTel());
            mCardDetailHelpDialog.setListener(this);
        }
        mCardDetailHelpDialog.show();
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity; the same instance is reused for every progress
        // message.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showCardDetailView(CardInfo data) {
        // Stored before any view is filled, so the record, rule and delay clicks see the loaded
        // card from now on.
        cardInfo = data;
        mCardNo.setText("NO." + data.getCardNo());
        mEndValidTime.setText("有效期：" + data.getEndVaildDate());
        setCardStatusView(mStatus, data);
        setCardImg(data);

        String balance;
        // The balance text is "remaining/initial" in the unit for the card type. Type 4 counts
        // uses, e.g. balance "3" and initPrice "10" give "3次/10次". Type 3 counts points, formatted
        // with MathUtils.toIntOrIntUnFix. Every other type shows yuan amounts through
        // MathUtils.toPriceString.
        if (data.getCardType() == 4) {
            balance = data.getBalance() + "次/" + data.getInitPrice() + "次";
        } else if (data.getCardType() == 3) {
            balance = MathUtils.toIntOrIntUnFix(data.getBalance()) + "点/" + MathUtils.toIntOrIntUnFix(data.getInitPrice()) + "点";
        } else {
            balance = "¥" + MathUtils.toPriceString(data.getBalance()) + "/¥" + MathUtils.toPriceString(data.getInitPrice());
        }
        mBalance.setText(balance);
        //可延期且已过期的电影卡，显示延期字样，点击后去填写订单页面
        if (data.getCanDelayState() == 1 && isOverdue(data.getEndVaildDate())) {
            mDelayTime.setVisibility(View.VISIBLE);
            // getDelayDate is the number of days added, e.g. 30 gives "延期30天".
            mDelayTime.setText("延期" + data.getDelayDate() + "天");
        } else {
            mDelayTime.setVisibility(View.GONE);
        }

    }

    /**
     * The checks run in order and the first match wins, so an unusable card shows the back image
     * whatever its status. If no branch matches, for example when imgBack is empty and the card is
     * not in status 2, nothing is loaded and the ImageView keeps its current image.
     */
    private void setCardImg(CardInfo data) {
        // 不可用或余额为0显示背面图，正常状态显示正面图，其余显示背面图
        if (data.getCanUse() == 0 && !TextUtils.isEmpty(data.getImgBack())) {
            Glide.with(this).load(data.getImgBack()).into(mCardImg);
        } else if (Double.parseDouble(data.getBalance()) == 0 && !TextUtils.isEmpty(data.getImgBack())) {
            Glide.with(this).load(data.getImgBack()).into(mCardImg);
        } else if (data.getStatus() == 2 && !TextUtils.isEmpty(data.getImgFront())) {
            Glide.with(this).load(data.getImgFront()).into(mCardImg);
        } else if (!TextUtils.isEmpty(data.getImgBack())) {
            Glide.with(this).load(data.getImgBack()).into(mCardImg);
        }
    }

    /**
     * Expects the date as three numbers joined by '-', year then month then day, and compares it
     * with the current date in GMT+8. It returns true only when the end date is strictly earlier
     * than today, so a card whose end day is today is not overdue.
     */
    @SuppressLint("WrongConstant")
    private boolean isOverdue(String endVaildDate) {
        String[] end = endVaildDate.split("-");
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int endYear = Integer.valueOf(end[0]);
        int endMonth = Integer.valueOf(end[1]);
        int endDay = Integer.valueOf(end[2]);
        if (endYear != cal.get(Calendar.YEAR)) {
            return endYear < cal.get(Calendar.YEAR);
        }
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month in the string.
        if (endMonth != cal.get(Calendar.MONTH) + 1) {
            return endMonth < cal.get(Calendar.MONTH) + 1;
        }
        return endDay < cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void deleteCardSuccess() {
        ToastUtils.showShortToast("删除成功");
        // RESULT_OK tells a screen that started this one for a result that the card was deleted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showBindCardFailByChannelIdError(String method) {
        // The method name is passed along so getChannelIdSuccess knows which request to repeat.
        presenter.getChannelId(method);
    }

    @Override
    public void getChannelIdSuccess(String data, String method) {
        //更新本地channelId
        TXPCConfigs.setChannelId(data);

        // The retry reads the channel id back from TXPCConfigs after it was updated above. Any
        // method name other than these two only updates the channel id and retries nothing.
        if (TextUtils.equals(method, "getCardInfo")) {
            presenter.getCardInfo(TXPCConfigs.getChannelId(), user, cardNo);
        } else if (TextUtils.equals(method, "deleteCard")) {
            presenter.deleteCard(TXPCConfigs.getChannelId(), user, cardNo);
        }

    }

    /**
     * For status 4, and for status 2 with canUse 0, only the image is changed, so the view stays
     * as visible as it already is. Every other case hides the indicator; status 1 and unknown
     * statuses also show a toast.
     */
    private void setCardStatusView(ImageView mStatus, CardInfo data) {
        //1：未激活   2：正常  4：冻结
        if (data.getStatus() == 4) {
            //冻结
            mStatus.setImageResource(R.mipmap.card_freeze);
        } else if (data.getStatus() == 1) {
            //未激活
            ToastUtils.showShortToast("该卡未激活，请联系客服");
            mStatus.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {
            //正常
            if (data.getCanUse() == 0) {
                //过期
                mStatus.setImageResource(R.mipmap.card_overdue);
            } else {
                mStatus.setVisibility(View.GONE);
            }
        } else {
            //其他情况
            ToastUtils.showShortToast("该卡状态未知");
            mStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_card_detail__movie_card_record_llt:
                // isFastDoubleClick stops a quick second tap from opening the same screen twice.
                if (!AppUtils.isFastDoubleClick() && cardInfo != null) {
                    Intent _intent = new Intent(this, CardRecordActivity.class);
                    // Both record and rule clicks read cardInfo. It stays null until the first
                    // successful load, so a tap before then is ignored.
                    _intent.putExtra(CardRecordActivity.CARD_NO, cardInfo.getCardNo());
                    // The card type lets the record screen tell its adapter how to present
                    // entries.
                    _intent.putExtra(CardRecordActivity.CARD_TYPE, cardInfo.getCardType());
                    startActivity(_intent);
                }
                break;
            case R.id.activity_card_detail__movie_card_rule_llt:
                if (!AppUtils.isFastDoubleClick() && cardInfo != null) {
                    Intent _intent = new Intent(this, CardRuleActivity.class);
                    // The whole CardInfo goes as a Serializable extra; CardRuleActivity reads it
                    // back with getSerializableExtra under the same key.
                    _intent.putExtra(CardRuleActivity.CARD_INFO, cardInfo);
                    startActivity(_intent);
                }
                break;
            case R.id.activity_card_detail__delay_time:
                if (!AppUtils.isFastDoubleClick() && cardInfo != null) {
                    goToConfirmOrderActivity();//去订单详情填写页面
                }
                break;
        }
    }

    /**
     * 去订单详情填写页面
     */
    private void goToConfirmOrderActivity() {
        // Wraps the card as a single one-item purchase, carrying its delay price, front image,
        // name and number, so the order screen can price and show the delay.
        List<PayShoppingInfo> _list = new ArrayList<>();
        PayShoppingInfo info = new PayShoppingInfo();
        //买1张
        info.setNum(1);
        info.setDelayPrice(cardInfo.getDelayPrice());
        info.setProductImg(cardInfo.getImgFront());
        info.setProductName(cardInfo.getCardName());
        info.setCardNo(cardInfo.getCardNo());
        _list.add(info);

        PayShoppingInfoList payShoppingInfoList = new PayShoppingInfoList(_list);
        payShoppingInfoList.setOrderType(2);//设置为延期订单

        Intent _intent = new Intent(this, ConfirmOrderActivity.class);
        _intent.putExtra("shopping", payShoppingInfoList);
        startActivity(_intent);
    }

    @Override
    public void onDelete() {
        // Uses the card number from the launching intent, not cardInfo, so it works even if no
        // load has succeeded. If the presenter reports a channel-id error with "deleteCard",
        // getChannelIdSuccess repeats the delete.
        presenter.deleteCard(TXPCConfigs.getChannelId(), user, cardNo);
    }
}
