/*
 * Books museum tickets for one venue. After onCreate asks the presenter for the venue's booking
 * info, showSYMuseunBookView fills in the ticket name, the notice, the per-order ticket limit and
 * a calendar limited to the venue's open range with closed days disabled. Picking a day or
 * changing the count recomputes the total from the first ticket type. Submitting runs a chain of
 * presenter callbacks: login check, then unpaid-order check, then order creation, whose result
 * opens the pay screen. A failed login opens the login screen and the chain resumes in
 * onActivityResult; an existing unpaid order instead shows a dialog to pay it or cancel it.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.museum.ISYMuseumBookView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.MuseumUnpaidOrder;
import cn.syrivo.tickets.bean.museum.VenueTicketPriceInfo;
import cn.syrivo.tickets.custom.AlertNormalDialog;
import cn.syrivo.tickets.custom.MuseumBuyTicketWarnningDialog;
import cn.syrivo.tickets.presenter.impl.museum.SYMuseumBookPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMuseumBookPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.DateUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the presenter's view. Every button registered in initView reports to the single
 * onClick, which dispatches on the view id.
 */
@SuppressLint("WrongConstant")
public class SYMuseumBookActivity extends ParentActivity implements View.OnClickListener, ISYMuseumBookView {

    private CalendarView calendarView;
    private TextView mSelectTime;//日期选择控件头部，显示：2017年12月
    private TextView mSelectCount;//票的数量
    private ImageView mAddBtn;//增加票
    private ImageView mMinusBtn;//减少票
    private TextView mTicketName;//票名称
    private TextView mWarnInfo;//文字提示
    private TextView mTotalPrice;
    private ImageView mLeftMonth;
    private ImageView mRightMonth;
    private TextView mCommitBtn;
    private LinearLayout mBuyTicketWarnning;//购票提示
    private LinearLayout mDiscountInfoLlt;
    private MuseumBuyTicketWarnningDialog dialog;
    private String buyWarnInfoUrl;

    /**
     * Month the calendar is showing. It is set by the pager listener and by setDayInfo, and
     * compared against the open range to enable or block the month arrows.
     */
    private int mShowYear;
    private int mShowMonth;

    /**
     * Day sent with a new order. It is joined without zero padding, so year 2020, month 6, day 1
     * gives "2020-6-1".
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;

    /**
     * Open range parsed from the begin and end day strings. The month arrows stop at the start and
     * end months.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private String mStartTime;
    private String mEndTime;
    private Intent intent;
    /**
     * Stays between 1 and maxCount through minusCount and addCount. maxCount is 99 until
     * showSYMuseunBookView replaces it with the venue's limit.
     */
    private int selectCount = 1;
    private int maxCount = 99;
    private String userId;
    private String token;
    private String attractionsId;
    private MuseumBookInfo mInfo;
    private ISYMuseumBookPresenter presenter;
    private AlertDialog builder;
    private long lastClickTime = 0;
    private String mToken;
    private String mUser;
    /**
     * Closed days. They are passed to the calendar as disabled dates and to DateUtils.getLatestDay
     * when choosing the first selection.
     */
    private List<String> forbidList;
    /**
     * Month-day keys without zero padding, compared by checkIsDiscountInfo against the selected
     * day; an entry written as "06-01" would never match.
     */
    private String[] month_day = {
            "5-22",
            "5-25", "5-26", "5-27", "5-28", "5-29", "6-1", "6-2", "6-3", "6-4", "6-5",
            "6-8", "6-9", "6-10", "6-11", "6-12", "6-15", "6-16", "6-17", "6-18", "6-19",
            "6-22", "6-23", "6-24", "6-26", "6-29", "6-30"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_museum_book);
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        // initView must run before initData, because initData attaches listeners to calendarView
        // and writes to mSelectCount.
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.order_book), null);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        calendarView = (CalendarView) findViewById(R.id.activity_sy_museum_book__calendar_view);
        mSelectTime = (TextView) findViewById(R.id.activity_sy_museum_book__select_time);
        mSelectCount = (TextView) findViewById(R.id.activity_sy_museum_book__select_count);
        mAddBtn = (ImageView) findViewById(R.id.activity_sy_museum_book__add_btn);
        mAddBtn.setOnClickListener(this);
        mMinusBtn = (ImageView) findViewById(R.id.activity_sy_museum_book__minus_btn);
        mMinusBtn.setOnClickListener(this);
        mLeftMonth = (ImageView) findViewById(R.id.activity_sy_museum_book__left_month);
        mLeftMonth.setOnClickListener(this);
        mRightMonth = (ImageView) findViewById(R.id.activity_sy_museum_book__right_month);
        mRightMonth.setOnClickListener(this);
        mBuyTicketWarnning = (LinearLayout) findViewById(R.id.activity_sy_museum_book__buy_ticket_warnning);
        mBuyTicketWarnning.setOnClickListener(this);
        mDiscountInfoLlt = (LinearLayout) findViewById(R.id.activity_sy_museum__discount_info__llt);
        mCommitBtn = (TextView) findViewById(R.id.activity_sy_museum_book__commit_btn);
        mCommitBtn.setOnClickListener(this);
        mTicketName = (TextView) findViewById(R.id.activity_sy_museum_book__ticket_name);
        mWarnInfo = (TextView) findViewById(R.id.activity_sy_museum_book__warn_info);
        mTotalPrice = (TextView) findViewById(R.id.activity_sy_museum_book__total_price);
    }

    private void initData() {
        attractionsId = intent.getStringExtra("attractionsId");
        dialog = new MuseumBuyTicketWarnningDialog(this);
        // Fired when the calendar page changes: date[0] is the shown year and date[1] the shown
        // month. It refreshes the header text and the arrow state.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                for (int i = 0; i < date.length; i++) {
                    mShowYear = date[0];
                    mShowMonth = date[1];
                    mSelectTime.setText(mShowYear + "年" + mShowMonth + "月");
                }
                resetPreAndNextMonth();
            }
        });
        // Stores the tapped day, reprices the order and shows the discount panel only when
        // checkIsDiscountInfo accepts the day.
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                mSelectYear = date.getSolar()[0];
                mSelectMonth = date.getSolar()[1];
                mSelectDay = date.getSolar()[2];
                setPriceInfo();
                mDiscountInfoLlt.setVisibility(checkIsDiscountInfo(mSelectYear, mSelectMonth, mSelectDay) ? View.VISIBLE : View.GONE);

            }
        });

        mSelectCount.setText(selectCount+"");
        userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        presenter = new SYMuseumBookPresenterImpl(this);
        // Loads the venue info asynchronously. Until showSYMuseunBookView delivers it, mInfo stays
        // null, so setPriceInfo and order creation do nothing.
        presenter.getBuyTicketsInfo(attractionsId);
    }

    private void setPriceInfo() {
        // Uses only the first ticket type. Does nothing until showSYMuseunBookView has set mInfo,
        // or when the venue sells no ticket type.
        if (mInfo == null || mInfo.getTicketInfo().isEmpty()) {
            return;
        }
        // Total is the count times the first ticket type's price, formatted by MathUtils; 3
        // tickets at 25 give 75 before formatting.
        mTotalPrice.setText(MathUtils.toIntOrIntUnFix(selectCount*mInfo.getTicketInfo().get(0).getPrice()));
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sy_museum_book__left_month:
                preMonth();
                break;
            case R.id.activity_sy_museum_book__right_month:
                nextMonth();
                break;
            case R.id.activity_sy_museum_book__buy_ticket_warnning:
                showBuyTicketWarnningDialog();
                break;
            case R.id.activity_sy_museum_book__add_btn:
                // The count changes first, so the repricing that follows uses the new count.
                addCount();
                setPriceInfo();
                break;
            case R.id.activity_sy_museum_book__minus_btn:
                minusCount();
                setPriceInfo();
                break;
            case R.id.activity_sy_museum_book__commit_btn:
                // Debounced by AppUtils.isFastDoubleClick; a passing click starts the login,
                // unpaid-order, create-order chain.
                if (!AppUtils.isFastDoubleClick()) {
                    presenter.checkUserIsLogin(userId, token);
                }
                break;
            default:
                break;
        }
    }

    private void preMonth() {
        // Goes back only while the shown month is after the start month. With the start at 2020-5,
        // showing 2020-6 moves back and showing 2020-5 does nothing.
        if (mShowYear>=mStartYear&&!(mShowYear==mStartYear&&mShowMonth<=mStartMonth)){
            calendarView.lastMonth();
        }
    }

    private void nextMonth() {
        // Mirror of preMonth: goes forward only while the shown month is before the end month.
        if (mShowYear<=mEndYear&&!(mShowYear==mEndYear&&mShowMonth>=mEndMonth)){
            calendarView.nextMonth();
        }
    }

    private void resetPreAndNextMonth() {
        // The start-month case is tested first. When start and end fall in the same month, the
        // right arrow stays black and clickable, but nextMonth still refuses to move.
        if (mShowYear==mStartYear&&mShowMonth<=mStartMonth){
            mLeftMonth.setClickable(false);
            mLeftMonth.setImageResource(R.mipmap.gray_left);
            mRightMonth.setClickable(true);
            mRightMonth.setImageResource(R.mipmap.black_right);
        }else if (mShowYear==mEndYear&&mShowMonth>=mEndMonth){
            mLeftMonth.setClickable(true);
            mLeftMonth.setImageResource(R.mipmap.black_left);
            mRightMonth.setClickable(false);
            mRightMonth.setImageResource(R.mipmap.gray_right);
        }else {
            mLeftMonth.setClickable(true);
            mLeftMonth.setImageResource(R.mipmap.black_left);
            mRightMonth.setClickable(true);
            mRightMonth.setImageResource(R.mipmap.black_right);
        }
    }

    private void minusCount() {
        // Clamped at 1, so pressing minus at 1 leaves 1.
        selectCount--;
        if (selectCount<1){
            selectCount = 1;
        }
        mSelectCount.setText(selectCount+"");
    }

    private void addCount() {
        // Clamped at maxCount: with a venue limit of 5, pressing add at 5 leaves 5.
        selectCount++;
        if (selectCount>maxCount){
            selectCount = maxCount;
        }
        mSelectCount.setText(selectCount+"");
    }

    private void showBuyTicketWarnningDialog() {
        if (!AppUtils.isFastDoubleClick()) {
            // The dialog is anchored to a freshly inflated copy of this screen's layout. Its
            // content is buyWarnInfoUrl, which stays null until the venue info arrives.
            View parent = View.inflate(this, R.layout.activity_sy_museum_book, null);
            dialog.show(parent);
            dialog.setWarnContent(buyWarnInfoUrl);
        }
    }
    private void goToPayActivity(MuseumOrder order) {
        Intent intent = new Intent(this, SYMuseumPayActivity.class);
        // The order travels as an intent extra, so MuseumOrder must be Serializable or Parcelable.
        intent.putExtra("sy_museum_pay_order", order);
        startActivity(intent);
    }


    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showSYMuseunBookView(MuseumBookInfo info) {
        // mInfo is stored first because setPriceInfo and checkSYMuseumUnpaidOrderCount read it.
        mInfo = info;
        mTicketName.setText(info.getTicketName());
        mWarnInfo.setText(info.getPrePayNoticeTitle());
        maxCount = info.getMaxTicket();
        buyWarnInfoUrl = info.getPrePayNotice();
        // If the user opened the notice dialog before the info arrived, it now receives the loaded
        // content.
        if (dialog != null) {
            dialog.setWarnContent(buyWarnInfoUrl);
        }
        // The calendar and selection are set up before the first price is shown.
        setDayInfo(info);
        setPriceInfo();
    }

    @Override
    public void getSYMuseumOrderSuccess(MuseumOrder order) {
        goToPayActivity(order);
    }

    @Override
    public void checkSYMuseumUnpaidOrderCount(MuseumUnpaidOrder data) {

        // No unpaid order (count zero or less) creates a new order. Otherwise the user is offered
        // to pay or cancel the existing order, identified by its order number.
        if (data.getUnpaidOrder() <= 0) {
            if (mInfo == null || mInfo.getTicketInfo().isEmpty()) {
                return;
            }
            String day = mSelectYear+"-"+mSelectMonth+"-"+mSelectDay;
            // The order carries the selected day, the count as a string and the id of the first
            // ticket type only.
            presenter.createOrder(attractionsId, userId, token, day, "" + selectCount, mInfo.getTicketInfo().get(0).getId() + "");
        } else {
            showCancelOrder(data.getOrderNo());
        }

    }

    @Override
    public void checkUserIsLoginedSuccess() {
        // Second step of the submit chain, reached only after the login check succeeds.
        presenter.checkHasUnpaidOrder(userId, token);
    }

    @Override
    public void checkUserIsLoginedFail() {
        // Clears the stored login before opening the login screen for a result. onActivityResult
        // then resumes at the unpaid-order check.
        ConstansUtil.userLogout(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivityForResult(intent, ConstansUtil.SYMUSEUM_BOOK_REQUEST_CODE);
    }

    private void showUnpaidOrderDialog() {
        AlertNormalDialog dialog = new AlertNormalDialog(this);
        dialog.setTitle("提示", Gravity.CENTER);
        dialog.setMessage("发现您有该产品的待支付订单", Gravity.CENTER);
        dialog.setCancelButton("查看订单", new AlertNormalDialog.OnCancelListener() {
            @Override
            public void cancel(AlertDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SYMuseumBookActivity.this, SYMyOrdersActivity.class);
                intent.putExtra("is_prifex_activity", true);
                intent.putExtra("tab_index", 1);
                startActivity(intent);
            }
        });
        dialog.setSubmitButton("继续下单", new AlertNormalDialog.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                String day = mSelectYear+"-"+mSelectMonth+"-"+mSelectDay;
                presenter.createOrder(attractionsId, userId, token, day, "" + selectCount, mInfo.getTicketInfo().get(0).getId() + "");
            }
        });
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    private void setDayInfo(MuseumBookInfo info) {
        forbidList = new ArrayList<>();
        forbidList.addAll(info.getCloseDay());
        mStartTime = info.getBeginDay().replace("-", ".");
        mEndTime = info.getEndDay().replace("-", ".");
        mStartYear = Integer.valueOf(info.getBeginDay().split("-")[0]);
        mStartMonth = Integer.valueOf(info.getBeginDay().split("-")[1]);
        mStartDay = Integer.valueOf(info.getBeginDay().split("-")[2]);

        mEndYear = Integer.valueOf(info.getEndDay().split("-")[0]);
        mEndMonth = Integer.valueOf(info.getEndDay().split("-")[1]);
        mEndDay = Integer.valueOf(info.getEndDay().split("-")[2]);

        // The begin day is a fallback, immediately replaced by the date DateUtils.getLatestDay
        // returns for the closed days and the begin day.
        mSelectYear = mStartYear;
        mSelectMonth = mStartMonth;
        mSelectDay = mStartDay;

        int[] singleDate = DateUtils.getLatestDay(forbidList, mStartYear, mStartMonth, mStartDay);
        mSelectYear = singleDate[0];
        mSelectMonth = singleDate[1];
        mSelectDay = singleDate[2];

        // The calendar takes "year.month" for its page range and first page, "year.month.day" for
        // the preselected day, dotted full dates for the enabled range, and the closed-day list as
        // disabled dates. init() applies them all.
        calendarView.setStartEndDate(mStartYear + "." + mStartMonth, mEndYear + "." + mEndMonth)

                .setInitDate(mStartYear + "." + mStartMonth)

                .setSingleDate(mSelectYear + "." + mSelectMonth + "." + mSelectDay)

                .setDisableStartEndDate(mStartTime, mEndTime)

                .setDisableDate(forbidList)

                .init();

        // The header and arrows start from the preselected day's month.
        mShowYear = mSelectYear;
        mShowMonth = mSelectMonth;
        mSelectTime.setText(mShowYear + "年" + mShowMonth + "月");
        resetPreAndNextMonth();

    }




    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for this screen's login request with result code 1. It rereads the credentials
        // the login screen stored, then skips the login check and goes straight to the
        // unpaid-order check.
        if (ConstansUtil.SYMUSEUM_BOOK_REQUEST_CODE == requestCode && 1 == resultCode) {
            userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
            presenter.checkHasUnpaidOrder(userId, token);
        }

    }
    private boolean checkIsDiscountInfo(int selectYear, int selectMonth, int selectDay){
        // Returns true only for the hard-coded attraction id, year 2020 and a listed day. For
        // example, 2020, 6, 1 builds "6-1", which is in month_day, while 2020, 6, 7 builds "6-7",
        // which is not.
        if (!TextUtils.equals(attractionsId, "1000000002")){
            return false;
        }
        if (selectYear!=2020){
            return false;
        }
        final String selectMD = selectMonth + "-" + selectDay;
        for (int i = 0; i < month_day.length; i++) {
            if (TextUtils.equals(selectMD,month_day[i])){
              return true;
            }
        }
        return false;
    }

    public void showCancelOrder(final String orderId){
        // The dialog cannot be dismissed with back. It is kept in builder so afterOrderCancel can
        // close it after a successful cancel.
        View layout = LayoutInflater.from(SYMuseumBookActivity.this).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(SYMuseumBookActivity.this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        TextView message = layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = layout.findViewById(R.id.alert_dialog__cancel);
        TextView confirm = layout.findViewById(R.id.alert_dialog__submit);
        confirm.setText("确定");
        cancel.setText("去付款");
        message.setText("你本场次有未完成的订单，确定要取消订单吗?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > 1000) {
                    // The "go pay" button opens the orders screen on tab index 1 and closes this
                    // dialog.
                    final Intent intent = new Intent(SYMuseumBookActivity.this, SYMyOrdersActivity.class);
                    intent.putExtra("is_prifex_activity", true);
                    intent.putExtra("tab_index", 1);
                    SYMuseumBookActivity.this.startActivity(intent);
                    builder.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses userId and token, which are refreshed after a login.
                presenter.cancelOrder(orderId, userId, token);
            }
        });
    }

    @Override
    public void loginout() {
        // Marks the user as logged out and opens the login screen with request code 801.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivityForResult(intent, 801);
    }

    @Override
    public void afterOrderCancel(String resultCode, String msg, BaseBean bean) {
        // On "0" the cancel succeeded, so a toast is shown and the dialog is closed. On "100" or
        // "200" the server message is shown and the dialog stays open. Other codes are ignored.
        switch (resultCode){
            case "0":
                MyToastUtils.showShortToast(this,"取消成功");
                builder.dismiss();
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this,msg);
                break;
        }
    }
}
