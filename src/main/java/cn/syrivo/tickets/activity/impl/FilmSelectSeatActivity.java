/*
 * Runs the cinema seat-selection screen. It asks FilmSelectPresenterImpl for unpaid orders and
 * seat data, and the presenter reports back through the IFilmSelectSeatView callbacks: dealSeats,
 * afterLockSeat, afterOrderCancel and afterGetPayInfo. Seats chosen on the SeatTableViewV2 map or
 * from the recommendation buttons reach seatSelectList through seatChecker. addSelectSeatText then
 * redraws the selected-seat strip and the prices. On confirm, the list is sorted within each row,
 * sent to lockSeat, and a good result opens PayActivity. If an unpaid order exists, a dialog lets
 * the user pay it or cancel it. Payment goes through PayManager, and a success opens
 * MyOrdersActivity.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IFilmSelectSeatView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.SeatTypeAdapter;
import cn.syrivo.tickets.adapter.ShowSelectSeatAdapter;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.PayResult;
import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.bean.SeatTypeInfo;
import cn.syrivo.tickets.bean.response.RepLockSeatBean;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.bean.response.RepSeatBean;
import cn.syrivo.tickets.custom.AlertDialog_One;
import cn.syrivo.tickets.custom.AlertNormalDialog;
import cn.syrivo.tickets.custom.SeatTableViewV2;
import cn.syrivo.tickets.presenter.impl.FilmSelectPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IFilmSelectPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click listener for the confirm and recommendation
 * buttons. It also listens for child clicks on the selected-seat strip.
 */
public class FilmSelectSeatActivity extends ParentActivity implements View.OnClickListener, IFilmSelectSeatView, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private RecyclerView seatTypeListView, seatPriceListView;//非固定票价浮动价格、票价
    private SeatTableViewV2 seatTableView;//视图
    private LinearLayout content_film_seat__confirm_layout;//确认选座layout
    private TextView confirmSeat;//确认选座
    private TextView seatTitle;//座位顶部标题
    private TextView seatDate;//座位选择日期
    private TextView seatTime;//座位选择时间
    private TextView seatHall;//放映厅
    private TextView seatHallType;
    private TextView filmType;
    private TextView language;

    protected LinearLayout showSeatRecommendLayout;//推荐大布局
    private TextView seatOne, seatTwo, seatThree, seatFour;//座位推荐1个、2个、3个、4个
    /**
     * Holds the list returned by seatTableView.setData in dealSeats. Nothing else in this class
     * reads it.
     */
    private List<SeatInfo> oldSeatList = new ArrayList<>();
    /**
     * The working selection, with at most four entries because of setMaxSelected(4). seatChecker
     * appends and removes entries, onItemChildClick removes entries, and sortList reorders them in
     * place.
     */
    private List<SeatInfo> seatSelectList = new ArrayList<>();//选择的座位列表
    /**
     * Stays null until the first checked or unCheck call, then points to the same list object as
     * seatSelectList rather than a copy. onItemChildClick reads seat types through this reference.
     */
    private List<SeatInfo> seatSelectList_1 = null;//选择的座位的主要用于变更已选择的座位时备用
    private List<SeatTypeInfo> seatTypeList = new ArrayList<>();//票类型动态列表
    private List<SeatTypeInfo> seatPriceList = new ArrayList<>();//区域价格动态列表
    private SeatTypeAdapter seatTypeAdapter, seatPriceAdapter;//非固定票价
    private TextView totalPrice, seatPrice;//总价格
    private RelativeLayout mActivityNameOrFloorRlt;
    private TextView mActivityName;
    /**
     * Schedule id from the launching Intent's "planId" extra. It is passed to every presenter
     * request.
     */
    private String planId = "";//排期Id
    /**
     * Makes the first initData call check for unpaid orders instead of loading seats directly.
     */
    private boolean isFirst = true;

    private String mUser, mToken;
    private RepSeatBean mRepSeatBean;

    private IFilmSelectPresenter mIFilmSelectPresenter;

    private AlertDialog builder;
    private String tag = "FilmSelectSeatActivity";
    private boolean isFirstClickWeixinPay = true;
    /**
     * Timestamp of the last accepted "pay" tap in showCancelOrder. Used to ignore taps that come
     * within 1000 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * Set in dealSeats only when both the self price and the available count are positive.
     * addSelectSeatText then charges the self price for the first selfPriceCount seats.
     */
    private boolean isUseSelfPrice = false;
    /**
     * Number of selected seats, counted from the start of seatSelectList, that are charged
     * mRepSeatBean's self price instead of their own price.
     */
    private int selfPriceCount = 0;
    /**
     * Handles messages whose what is SDK_PAY_FLAG and whose obj is a Map<String, String> result.
     * Status "9000" calls completePay, "8000" shows a pending toast, and any other status shows a
     * failure toast.
     */
    private Handler mHandlers = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast relies on the sender putting a Map<String, String> in
                    // msg.obj; any other type throws ClassCastException here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        completePay();
                        // Returning here skips the toasts below, and completePay has already
                        // finished the activity.
                        return;
                    }
                    else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToastUtils.showShortToast(FilmSelectSeatActivity.this, "支付结果确认中");
                    }
                    else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToastUtils.showShortToast(FilmSelectSeatActivity.this, "支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to every PayManager.pay call in afterGetPayInfo. Only paySuccess reacts, by opening
     * the order list with "askfrom" set to "pay". Unlike completePay, it does not finish this
     * screen.
     */
    PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String payMethod) {
            Intent intent = new Intent(FilmSelectSeatActivity.this, MyOrdersActivity.class);
            intent.putExtra("askfrom", "pay");
            startActivity(intent);
        }

        @Override
        public void payFail(String payMethod) {
        }

        @Override
        public void payCancel(String payMethod) {
        }

        @Override
        public void payIng(String payMethod) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_select_seat);
        immerseTheme(R.color.selected_color);

        mIFilmSelectPresenter = new FilmSelectPresenterImpl(this);

        // Reads the stored user and token from the "txpcConfig" preferences, defaulting to empty
        // strings. onClick and onActivityResult read them again after a login.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        Intent intent = getIntent();

        initTitle(intent, "选座", null);

        planId = intent.getStringExtra("planId");

        // A missing or empty "isDK" extra becomes "0". This matters because confirmLockSeat parses
        // it with Integer.valueOf, which would throw on null or empty text.
        isDK = intent.getStringExtra("isDK");
        if (TextUtils.isEmpty(isDK)) {
            isDK = "0";
        }

        // initView must run before initData, because presenter callbacks write into the views it
        // looks up.
        initView();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The first call checks for an unpaid order on this plan. Any later call loads the seats
        // directly.
        if (isFirst) {
            isFirst = false;
            mIFilmSelectPresenter.checkUnpayOrder(planId, mUser, mToken);
        }
        else {
            mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
        }
    }


    /**
     * 初始化页面
     */
    private void initView() {

        // Lifts every StrictMode restriction for the calling thread, which is the main thread
        // during onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //票类型
        seatTypeListView = (RecyclerView) findViewById(R.id.content_film_seat__type_listview);
        //选中区域价格
        seatPriceListView = (RecyclerView) findViewById(R.id.content_film_seat__price_listview);
        //座位选择电影院图
        seatTableView = (SeatTableViewV2) findViewById(R.id.content_film_seat__show_seat);
        //确认选座
        content_film_seat__confirm_layout = (LinearLayout) findViewById(R.id.content_film_seat__confirm_layout);
        confirmSeat = (TextView) findViewById(R.id.content_film_seat__confirm_seat);
        seatTitle = (TextView) findViewById(R.id.content_film_seat__seat_title);
        //日期、时间、厅、语言
        seatDate = (TextView) findViewById(R.id.content_film_seat__date);
        seatTime = (TextView) findViewById(R.id.content_film_seat__time);
        seatHall = (TextView) findViewById(R.id.content_film_seat__hall);
        language = (TextView) findViewById(R.id.content_film_seat__film_language);
        showSeatRecommendLayout = (LinearLayout) findViewById(R.id.content_film_seat__seat_recommend_layout);
        seatOne = (TextView) findViewById(R.id.content_film_seat__seat_recommend_one);
        seatTwo = (TextView) findViewById(R.id.content_film_seat__seat_recommend_two);
        seatThree = (TextView) findViewById(R.id.content_film_seat__seat_recommend_three);
        seatFour = (TextView) findViewById(R.id.content_film_seat__seat_recommend_four);
        //总价格、座位价格
        totalPrice = (TextView) findViewById(R.id.content_film_seat__price);
        seatPrice = (TextView) findViewById(R.id.content_film_seat__price_);

        mActivityNameOrFloorRlt = (RelativeLayout) findViewById(R.id.content_file_seat__activity_name_or_floor_rlt);
        mActivityName = (TextView) findViewById(R.id.content_file_seat__activity_name);

        // Starting state with nothing selected: the "quick select" title shows and both price
        // views are hidden. addSelectSeatText switches between this state and the selected state.
        seatTitle.setText("快速选座");
        totalPrice.setVisibility(View.GONE);
        seatPrice.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seatTypeListView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        seatPriceListView.setLayoutManager(linearLayoutManager1);
        //最多选中4个座位
        seatTableView.setMaxSelected(4);
        //座位逻辑监听
        seatTableView.setSeatChecker(seatChecker);

        // The recommendation buttons get their listeners later, in dealSeats, and only when a seat
        // list arrives.
        content_film_seat__confirm_layout.setOnClickListener(this);

        //已选择座位列表
        showSelectSeatListView = (RecyclerView) findViewById(R.id.content_film_seat__show_select_seat_listview);
        // Horizontal strip of the selected seats. Its adapter is created lazily in
        // addSelectSeatText.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        showSelectSeatListView.setLayoutManager(linearLayoutManager2);

    }

    /**
     * 获取座位信息后的处理
     *
     * @param resultCode
     * @param msg
     * @param repSeatBean
     */
    @Override
    public void dealSeats(String resultCode, String msg, RepSeatBean repSeatBean) {
        // Only "0" is processed. "100" and "200" show the server message, and other codes are
        // ignored.
        switch (resultCode) {
            case "0":

                // This one hard-coded plan id gets an extra notice dialog; every other plan skips
                // it.
                if (repSeatBean.getPlanId().equals("0600000000001015317538")) {
                    showUnfixedSeatsDialog();
                }

                // The activity banner shows only when the response carries a non-empty activity
                // name.
                if (TextUtils.isEmpty(repSeatBean.getActivityName())) {
                    mActivityNameOrFloorRlt.setVisibility(View.GONE);
                }
                else {
                    mActivityNameOrFloorRlt.setVisibility(View.VISIBLE);
                    mActivityName.setText(repSeatBean.getActivityName());
                }

                // Example: selfPrice 30 and availableCount 2 turns self pricing on for the first
                // two selected seats. A self price of 0, or a count of 0, turns it off.
                if (repSeatBean.getSelfPrice() <= 0 || repSeatBean.getAvailableCount() <= 0) {
                    isUseSelfPrice = false;
                }
                else {
                    isUseSelfPrice = true;
                    selfPriceCount = repSeatBean.getAvailableCount();
                }

                mRepSeatBean = repSeatBean;
                // showTime must contain at least three space-separated tokens, or the index 2
                // access throws. Example: "A B C" gives the date text "A(B)" and the time text
                // "C".
                String[] timeString = repSeatBean.getShowTime().split(" ");
//                1.设置座位选择日期时间放映厅input
                seatDate.setText(timeString[0] + "(" + timeString[1] + ")");
                seatTime.setText(timeString[2]);
                seatHall.setText(mRepSeatBean.getName());
                seatTableView.setScreenName(mRepSeatBean.getName());//设置荧幕名称

//                2.设置电影院坐席
                if (mRepSeatBean.getSeatList() != null && mRepSeatBean.getSeatList().size() > 0) {
                    //首先判断是否反向
                    try {
                        // If the first seat's gRow is greater than the last one's, the list is
                        // reversed so rows run in ascending order before reaching setData. Any
                        // exception during this check is swallowed, so setData still runs.
                        if (mRepSeatBean.getSeatList().get(0).getgRow() > mRepSeatBean.getSeatList().get(mRepSeatBean.getSeatList().size() - 1).getgRow()) {
                            //说明是反向的
                            Collections.reverse(mRepSeatBean.getSeatList());
                        }
                    } catch (Exception e) {

                    }
                    // The listeners are attached only after the map has data, so the
                    // recommendation buttons do nothing until seats are loaded.
                    oldSeatList = seatTableView.setData(mRepSeatBean.getSeatList(), mRepSeatBean.getSeatTypeList());

                    seatOne.setOnClickListener(this);
                    seatTwo.setOnClickListener(this);
                    seatThree.setOnClickListener(this);
                    seatFour.setOnClickListener(this);
                }

//                3.设置票类型动态列表
                if (mRepSeatBean.getSeatTypeList() != null && mRepSeatBean.getSeatTypeList().size() > 0) {

                    // Only seat types whose isShow is "1" enter the horizontal type list. The
                    // entries are appended to the existing field list.
                    for (int i = 0; i < mRepSeatBean.getSeatTypeList().size(); i++) {
                        if (mRepSeatBean.getSeatTypeList().get(i).getIsShow().equals("1")) {
                            seatTypeList.add(mRepSeatBean.getSeatTypeList().get(i));
                        }
                    }
                    seatTypeAdapter = new SeatTypeAdapter(seatTypeList);
                    seatTypeListView.setAdapter(seatTypeAdapter);

                    // When seatPriceList is empty the price row is hidden; otherwise it gets its
                    // own SeatTypeAdapter.
                    if (seatPriceList.size() == 0) {
                        seatPriceListView.setVisibility(View.GONE);
                    }
                    else {
                        seatPriceAdapter = new SeatTypeAdapter(seatPriceList);
                        seatPriceListView.setAdapter(seatPriceAdapter);
                    }
                }

                break;

            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }
    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(this, msg);
    }

    @Override
    public void loginout() {
        // Marks the user as logged out before opening the login screen. The request code sends the
        // result to onActivityResult, which reloads credentials or closes this screen.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        this.startActivityForResult(intent, ConstansUtil.FILM_SELECT_SEAT_REQUEST_CODE);
    }

    @Override
    public void lockSeatFail(String resultMessage) {
        // The only button closes the dialog and then finishes the whole seat screen.
        AlertDialog_One dialog_one = new AlertDialog_One(this);
        dialog_one.setTitle("提示");
        dialog_one.setMessage(resultMessage);
        dialog_one.setSubmitButton(this.getString(R.string.txpc_confirm2), new AlertDialog_One.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                FilmSelectSeatActivity.this.finish();
            }
        });
        dialog_one.show();
    }

    private String isDK;
    /**
     * Message codes for the delayed handler below. SDK_PAY_FLAG is the code that mHandlers checks.
     */
    private final int TOO_MANY_PEOPLE = 1200;
    private final int REQUEST_FAIL_REFRESH = 1201;
    private final int SDK_PAY_FLAG = 1;

    /**
     * On "0", the RepLockSeatBean goes to PayActivity as "orderBean" together with isDK, and this
     * screen stays open.
     */
    @Override
    public void afterLockSeat(String resultCode, String msg, RepLockSeatBean bean) {
        switch (resultCode) {
            case "0":
                Intent intent = new Intent(FilmSelectSeatActivity.this, PayActivity.class);
                intent.putExtra("orderBean", bean);
                intent.putExtra("isDK", isDK);
                FilmSelectSeatActivity.this.startActivity(intent);
                break;

            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
            case "101":
                // 请求人数过多代码101
                handler.sendEmptyMessageDelayed(TOO_MANY_PEOPLE, 1000 * 10);
                break;
            // Code "101" waits 10 seconds and code "3" waits 5 seconds before the handler shows
            // its prompt. The failure message travels in message.obj.
            case "3":
                // 5秒后提示请求失败
                Message message = new Message();
                // REQUEST_FAIL_REFRESH makes the handler cast obj to String and show it as a
                // toast.
                message.what = REQUEST_FAIL_REFRESH;
                message.obj = msg;
                handler.sendMessageDelayed(message, 5000);
                break;
        }
    }

    @Override
    public void afterOrderCancel(String resultCode, String msg, RepOrderCancelBean bean) {
        switch (resultCode) {
            case "0":
                // Assumes showCancelOrder has already set builder. After the cancel succeeds, the
                // dialog is closed and the seats are reloaded for the same plan.
                builder.dismiss();
                mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }
    }

    /**
     * Runs the delayed prompts scheduled in afterLockSeat. Each one first hides loadingDialog and
     * then shows either the retry dialog or the failure toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOO_MANY_PEOPLE:
                    FilmSelectSeatActivity.this.loadingDialog.hide();
                    showTooManyPeople();
                    break;
                case REQUEST_FAIL_REFRESH:
                    FilmSelectSeatActivity.this.loadingDialog.hide();
                    showRequestFailRefresh((String) msg.obj);
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages so they cannot show dialogs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private AlertNormalDialog tooManyPeopleDialog;

    /**
     * The dialog is built once and then reused on each later call.
     */
    private void showTooManyPeople() {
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
                    // Retry sends the current seatSelectList straight to confirmLockSeat, without
                    // the sort and isSelectSeat check that sortList applies.
                    confirmLockSeat(seatSelectList);
                }
            });
        }
        tooManyPeopleDialog.show();
    }

    private AlertNormalDialog refreshDialog;

    /**
     * Only shows the text as a toast; refreshDialog is not used here.
     */
    private void showRequestFailRefresh(String message) {
        ToastUtils.showShortToast(message);
    }

    /**
     * 选择座位后列表
     */
    private RecyclerView showSelectSeatListView;
    private ShowSelectSeatAdapter showSelectSeatAdapter;

    /**
     * Rebuilds the selected-seat strip and the prices from seatSelectList on every change. An
     * empty list brings back the recommendation layout and hides the totals. A non-empty list
     * shows the strip and the total.
     */
    private void addSelectSeatText() {
        totalPrice.setText("0");
        seatPrice.setText("");
        if (seatSelectList.size() <= 0) {
            seatTitle.setText("快速选座");
            showSeatRecommendLayout.setVisibility(View.VISIBLE);
            totalPrice.setVisibility(View.GONE);
            seatPrice.setVisibility(View.GONE);
            showSelectSeatListView.setVisibility(View.GONE);
        }
        else {
            seatTitle.setText("已选座位");
            showSeatRecommendLayout.setVisibility(View.GONE);
            totalPrice.setVisibility(View.VISIBLE);
            seatPrice.setVisibility(View.GONE);
            showSelectSeatListView.setVisibility(View.VISIBLE);
        }

        // The adapter is created and given its child-click listener on the first call. Later calls
        // only replace its data.
        if (showSelectSeatAdapter == null) {
            showSelectSeatAdapter = new ShowSelectSeatAdapter(new ArrayList<SeatInfo>());
            showSelectSeatListView.setAdapter(showSelectSeatAdapter);
            showSelectSeatAdapter.setOnRecyclerViewItemChildClickListener(this);
        }
        showSelectSeatAdapter.setNewData(seatSelectList);

        // Example: selfPriceCount 1, self price 30, two seats priced "45". The running total
        // becomes 30 and then 75. The breakdown is the two amounts formatted by
        // MathUtils.toTwoPoint, each followed by "元" and joined by "+" inside parentheses.
        double price = 0;
        String seatPriceStr = "(";

        for (int i = 0; i < seatSelectList.size(); i++) {
            // getPrice is parsed with Double.valueOf, so a seat price that is not numeric throws
            // NumberFormatException here.
            if (isUseSelfPrice && i < selfPriceCount) {
                price += mRepSeatBean.getSelfPrice();
            }
            else {
                price += Double.valueOf(seatSelectList.get(i).getPrice());
            }

            if (isUseSelfPrice && i < selfPriceCount) {
                seatPriceStr += MathUtils.toTwoPoint(mRepSeatBean.getSelfPrice()) + "元";
            }
            else {
                seatPriceStr += MathUtils.toTwoPoint((Double.valueOf(seatSelectList.get(i).getPrice()))) + "元";
            }

            // A "+" is added after every seat except the last.
            if (i != (seatSelectList.size() - 1)) {
                seatPriceStr = seatPriceStr + "+";
            }

            // The text is updated inside the loop, so when the list is empty the total keeps the
            // "0" set at the top.
            totalPrice.setText(MathUtils.toTwoPoint(price) + "元");
            seatPrice.setText(seatPriceStr + ")");
        }
    }

    //座位选择逻辑
    SeatTableViewV2.SeatChecker seatChecker = new SeatTableViewV2.SeatChecker() {

        // Tells SeatTableViewV2 which seat types exist and which are sold. It also reflects each
        // check or uncheck into seatSelectList and onto the map.
        @Override
        public boolean isValidSeat(int row, int column, String type) {
            // Type "1" marks a grid cell as not being a seat; every other type counts as a seat.
            return !type.equals("1");
        }

        @Override
        public boolean isSold(int row, int column, String type) {
            // Exactly the five types "0-2" through "4-2" count as sold.
            return type.equals("0-2") || type.equals("1-2") || type.equals("2-2") || type.equals("3-2") || type.equals("4-2");
        }

        @Override
        public void checked(SeatInfo seatInfo) {
            //选中座位信息
            seatSelectList.add(seatInfo);
            //已选座位界面数值
            addSelectSeatText();
            //座位选中显示
            seatTableView.selectSeat(seatInfo);
            // From this point seatSelectList_1 and seatSelectList are the same object.
            seatSelectList_1 = seatSelectList;
        }

        @Override
        public void unCheck(SeatInfo seatInfo) {
            // Removes entries whose row and column strings both match the unchecked seat. The
            // index keeps counting up after a removal.
            for (int i = 0; i < seatSelectList.size(); i++) {
                if (seatSelectList.get(i).getRow().equals(seatInfo.getRow()) && seatSelectList.get(i).getCol().equals(seatInfo.getCol())) {
                    seatSelectList.remove(i);
                }
            }
            addSelectSeatText();
            //座位取消选中
            seatTableView.cancelSeat(seatInfo);
            seatSelectList_1 = seatSelectList;
        }

        @Override
        public String[] checkedSeatTxt(int row, int column) {
            // Returning null leaves the label text for each checked seat to SeatTableViewV2.
            return null;
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_film_seat__confirm_layout:
                // Reads the login flag fresh from preferences. If the user is not logged in, the
                // login screen opens with startActivity, so onActivityResult is not triggered.
                boolean b = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                if (!b) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivity(intent);
                    break;
                }
                // Reloads the credentials in case a login changed them since onCreate.
                mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                if (seatSelectList.size() > 0) {
                    sortList();
                }
                else {
                    MyToastUtils.showShortToast(this, "请先选择座位");
                }
                break;

            case R.id.content_film_seat__seat_recommend_one:
                // AppUtils.isFastDoubleClick filters repeated taps before asking the map for 1 to
                // 4 adjacent seats.
                if (!AppUtils.isFastDoubleClick()) {
                    seatRecommend(1);
                }
                break;
            case R.id.content_film_seat__seat_recommend_two:
                if (!AppUtils.isFastDoubleClick()) {
                    seatRecommend(2);
                }
                break;
            case R.id.content_film_seat__seat_recommend_three:
                if (!AppUtils.isFastDoubleClick()) {
                    seatRecommend(3);
                }
                break;
            case R.id.content_film_seat__seat_recommend_four:
                if (!AppUtils.isFastDoubleClick()) {
                    seatRecommend(4);
                }
                break;
        }
    }

    /*
     * 排序
     */
    private void sortList() {
        // sortList refers to seatSelectList itself, so the swaps below reorder the live selection.
        List<SeatInfo> sortList = seatSelectList;
        for (int i = 0; i < sortList.size() - 1; i++) {
            for (int j = 0; j < sortList.size() - i - 1; j++) {
                // Bubble pass that swaps neighbours only when they share a gRow and the left one
                // has the larger gCol. Example: [row 5 col 8, row 5 col 6] becomes [col 6, col 8].
                // Neighbours in different rows are never swapped.
                if (sortList.get(j).getgCol() > sortList.get(j + 1).getgCol() && sortList.get(j).getgRow() == sortList.get(j + 1).getgRow()) {
                    //交换seatArrayList[j]和seatArrayList[j+1]
                    SeatInfo seatInfo = sortList.get(j);
                    sortList.set(j, sortList.get(j + 1));
                    sortList.set(j + 1, seatInfo);
                }

            }
        }//以上为交换排列

        // The lock request is sent only if seatTableView.isSelectSeat accepts the ordered list.
        if (seatTableView.isSelectSeat(sortList, true)) {
            confirmLockSeat(sortList);
        }
    }

    /**
     * Collects the seat ids in list order and sends them to lockSeat. The amount passed is the
     * seat count times mRepSeatBean's price; for example, 3 seats at a price of 40 give 120. The
     * service fee and the cheap flag are also passed, along with isDK parsed as an integer.
     */
    private void confirmLockSeat(List<SeatInfo> sortList) {
        List<String> seatIdList = new ArrayList<String>();

        //解析出座位Id
        for (int i = 0; i < sortList.size(); i++) {
            seatIdList.add(sortList.get(i).getId());
        }
//        锁定座位
        mIFilmSelectPresenter.lockSeat(seatIdList, mUser, planId, mToken, mRepSeatBean.getServiceFee(), seatIdList.size() * mRepSeatBean.getPrice(), mRepSeatBean.getIsCheap(), Integer.valueOf(isDK));
    }

    private void seatRecommend(int num) {
        // selectSeatRecommend reports whether the map found a suitable block of num seats. On
        // success only the header is switched here.
        boolean isSelect = seatTableView.selectSeatRecommend(num);
        if (!isSelect) {
            MyToastUtils.showShortToast(this, "没有适合的连坐选择");
        }
        else {
            seatTitle.setText("已选座位");
            showSeatRecommendLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the login started by loginout. Result code 1 reloads the credentials and
        // checks for unpaid orders again; any other result closes this screen.
        if (requestCode == ConstansUtil.FILM_SELECT_SEAT_REQUEST_CODE) {
            if (resultCode == 1) {
                mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                mIFilmSelectPresenter.checkUnpayOrder(planId, mUser, mToken);
            }
            else {
                finish();
            }

        }
        else {
            // Results for any other request code are forwarded to PayManager.
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showCancelOrder(String orderId) {
        View layout = LayoutInflater.from(FilmSelectSeatActivity.this).inflate(R.layout.alert_dialog, null);
        // Stored in the builder field so that afterOrderCancel and afterGetPayInfo can dismiss it.
        // Because it is not cancelable, the user must choose one of its two buttons.
        builder = new AlertDialog.Builder(FilmSelectSeatActivity.this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        confirm.setText("确定");
        cancel.setText("支付");
        message.setText("有未支付订单，是否取消此订单?");

        // The button labelled as the cancel slot starts payment of the unpaid order; the submit
        // slot cancels the order.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去支付
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A tap counts only if more than 1000 ms have passed since the last accepted tap.
                // That prevents duplicate topay requests.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    mIFilmSelectPresenter.topay(orderId, mUser, mToken);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消订单
                mIFilmSelectPresenter.cancelOrder(orderId, mUser, mToken);
            }
        });
    }


    @Override
    public void showProgressDialog(String message) {
        // Progress uses customDialog, while showLoading and hideLoading use the separate
        // loadingDialog.
        customDialog.setText(message);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void afterGetPayInfo(String resultCode, String msg, PayBean bean) {
        switch (resultCode) {
            case "0":
                // A pay type of "empty" closes the unpaid-order dialog, reloads the seats and
                // opens PayActivity with the PayBean. The three SDK types instead hand the
                // parameters to PayManager.
                if ("empty".equals(bean.getPayType())) {
                    builder.dismiss();
                    mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
                    Intent intent = new Intent(FilmSelectSeatActivity.this, PayActivity.class);
                    intent.putExtra("orderBean", bean);
                    intent.putExtra("isDK", isDK);
                    FilmSelectSeatActivity.this.startActivity(intent);

                }
                else if ("wxPay".equals(bean.getPayType())) {
                    // Builds the five parameters for the "wxPay" channel from the PayBean fields.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("partnerId", bean.getPartnerid());
                    params.put("prepayId", bean.getPrepayid());
                    params.put("nonceStr", bean.getNoncestr());
                    params.put("timeStamp", bean.getTimestamp());
                    params.put("sign", bean.getSign());
                    PayManager.getInstance().pay(this, "wxPay", params, payCallBack);

                }
                else if ("aliPay".equals(bean.getPayType())) {
                    // The "aliPay" channel gets only the signed order string.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("aliSign", bean.getAliSign());
                    PayManager.getInstance().pay(this, "aliPay", params, payCallBack);

                }
                else if ("unionPay".equals(bean.getPayType())) {
                    // The "unionPay" branch sends the transaction number and uses getPayFactory as
                    // the channel name. seType is added only when that factory is not "unionPay"
                    // itself.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tn", bean.getTn());
                    if (!TextUtils.equals(bean.getPayFactory(), "unionPay")) {
                        params.put("seType", bean.getPayFactory());
                    }
                    PayManager.getInstance().pay(this, bean.getPayFactory(), params, payCallBack);
                }
                break;

            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }
    }

    /**
     * Shows the order list marked as coming from payment and closes this screen.
     */
    private void completePay() {
        Intent intent = new Intent(FilmSelectSeatActivity.this, MyOrdersActivity.class);
        intent.putExtra("askfrom", "pay");
        FilmSelectSeatActivity.this.startActivity(intent);
        finish();

    }

    @Override
    public void showLoading(String loading) {
        // Shown by the presenter and hidden both by hideLoading and by the delayed prompts in
        // handler.
        loadingDialog.setText(loading);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // A tap on a seat in the selected strip deselects it. The types "1-1" and "2-1" are
            // removed as a pair when the matching partner sits right next to them in the list.
            // Example: a pair at positions 2 and 3 is removed by calling remove(2) twice, because
            // the first removal shifts the partner down to 2.
            case R.id.item_seat_select__layout: {
                //取消已选座位，情侣座成对取消
                if (seatSelectList_1.get(position).getType().equals("1-1")) {
                    // The partner is searched after the tapped seat first, then before it. If no
                    // adjacent partner is found, nothing is removed.
                    if (position + 1 < seatSelectList_1.size() && seatSelectList_1.get(position + 1).getType().equals("2-1")) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position + 1));
                        seatSelectList.remove(position);
                        seatSelectList.remove(position);
                    }
                    else if (position - 1 >= 0 && seatSelectList_1.get(position - 1).getType().equals("2-1")) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position - 1));
                        // Removing at position - 1 twice deletes the partner and then the tapped
                        // seat, which has shifted into that index.
                        seatSelectList.remove(position - 1);
                        seatSelectList.remove(position - 1);
                    }
                }
                else if (seatSelectList_1.get(position).getType().equals("2-1")) {
                    // For type "2-1" the order is reversed: before the tapped seat first, then
                    // after it.
                    if (position - 1 >= 0 && seatSelectList_1.get(position - 1).getType().equals("1-1")) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position - 1));
                        seatSelectList.remove(position - 1);
                        seatSelectList.remove(position - 1);
                    }
                    else if (position + 1 < seatSelectList_1.size() && seatSelectList_1.get(position + 1).getType().equals("1-1")) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position + 1));
                        seatSelectList.remove(position);
                        seatSelectList.remove(position);
                    }
                }
                else {
                    // Any other seat type is removed on its own from both the map and the list.
                    seatTableView.cancelSeat(seatSelectList_1.get(position));
                    seatSelectList.remove(position);
                }

                // Redraws the strip and the totals from the shortened list.
                addSelectSeatText();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Notice shown by dealSeats for one special plan. It reuses the update-version layout, hides
     * its cancel button and leaves one close button.
     */
    private void showUnfixedSeatsDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_update_version, null);
        // This is a local variable that shadows the builder field, so the unpaid-order dialog
        // reference is left untouched.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        TextView title = (TextView) layout.findViewById(R.id.alert_dialog_update_version_title);
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_update_version_message);
        TextView submit = (TextView) layout.findViewById(R.id.alert_dialog_update_version_submit);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog_update_version_cancel);

        title.setText("提示");
        message.setText("本展系特殊场次，票仅作为入场用，无需对号入座！");
        submit.setText("关闭");
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // Hiding the cancel button together with setCancelable(false) leaves the close button as
        // the only way to dismiss the dialog.
        cancel.setVisibility(View.GONE);
        builder.show();
    }
}
