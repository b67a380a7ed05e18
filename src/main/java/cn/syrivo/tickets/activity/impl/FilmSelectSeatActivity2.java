/*
 * Drives the seat-selection screen for one showing, identified by the "planId" extra. On start it
 * asks the presenter about unpaid orders. The presenter then calls back into the
 * IFilmSelectSeatView methods, which show the hall map, floors and seat types, move on to payment,
 * or report errors. Seat taps come back through the SeatChecker and keep seatSelectList in step
 * with the seat view and the price summary. Confirming checks the seats on the current floor
 * against the view's rules, then asks the presenter to lock every selected seat. Delayed handler
 * messages surface queueing and lock-failure outcomes.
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
import cn.syrivo.tickets.adapter.FloorAdapter;
import cn.syrivo.tickets.adapter.SeatTypeAdapter;
import cn.syrivo.tickets.adapter.ShowSelectSeatAdapter;
import cn.syrivo.tickets.bean.ItemFloor;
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
 * 选座界面
 */
public class FilmSelectSeatActivity2 extends ParentActivity implements View.OnClickListener, IFilmSelectSeatView, BaseAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Created in onCreate; every server call on this screen goes through it and its results come
     * back through the view callbacks below.
     */
    private IFilmSelectPresenter mIFilmSelectPresenter;

    /**
     * Header, showing-info and recommend-button views, bound once in initView.
     */
    private TextView seatTitle, seatDate, seatTime, seatHall, seatHallType, confirmSeat, seatOne, seatTwo, seatThree, seatFour, language;
    /**
     * totalPrice shows the summed price once a seat is chosen. seatPrice receives the per-seat
     * breakdown text, but addSelectSeatText keeps it GONE.
     */
    private TextView totalPrice, seatPrice;
    private RecyclerView seatTypeListView;
    private RecyclerView seatPriceListView;
    /**
     * Draws the hall map and reports seat taps through seatChecker; it accepts at most 4 selected
     * seats (set in initView).
     */
    private SeatTableViewV2 seatTableView;
    //剩余座位
    private List<SeatInfo> oldSeatList = new ArrayList<>();
    //已选座位
    private List<SeatInfo> seatSelectList = new ArrayList<>();
    // 合法已选座位，用于单双座切换
    private List<SeatInfo> seatSelectList_1 = null;
    /**
     * Tapping this layout starts the confirm-and-lock flow in onClick.
     */
    private LinearLayout content_film_seat__confirm_layout;

    /**
     * Horizontal list of the chosen seats; tapping an item releases that seat in onItemChildClick.
     */
    private RecyclerView showSelectSeatListView;
    /**
     * Created lazily on the first addSelectSeatText call, then refilled from seatSelectList on
     * every later call.
     */
    private ShowSelectSeatAdapter showSelectSeatAdapter;

    //座位类型
    private List<SeatTypeInfo> seatTypeList = new ArrayList<>();
    //座位价格
    private List<SeatTypeInfo> seatPriceList = new ArrayList<>();

    /**
     * Holds the unpaid-order dialog from showCancelOrder, so afterOrderCancel and afterGetPayInfo
     * can dismiss it. It is null until that dialog has been shown.
     */
    private AlertDialog builder;

    private SeatTypeAdapter seatTypeAdapter;
    private SeatTypeAdapter seatPriceAdapter;
    /**
     * Read from the launching intent; sent with every seat, lock and order request.
     */
    private String planId = "";
    /**
     * Loaded from shared preferences in onCreate, and reloaded after login and before confirming.
     */
    private String mUser, mToken;

    /**
     * Holds the four quick-pick buttons; hidden while any seat is selected.
     */
    protected LinearLayout showSeatRecommendLayout;

    /**
     * Makes only the first initData call check for unpaid orders; any later call fetches the seat
     * map instead.
     */
    private boolean isFirst = true;

    /**
     * Timestamp of the last accepted pay tap in the unpaid-order dialog; taps within 1000 ms of it
     * are ignored.
     */
    private long lastClickTime = 0;
    /**
     * Last seat response, kept for prices, floor seat lists and seat types used after dealSeats
     * returns.
     */
    private RepSeatBean mRepSeatBean;
    /**
     * Passed through to PayActivity and parsed as an int in confirmLockSeat; onCreate sets it to
     * "0" when the extra is missing or empty, so the parse gets a number in that case.
     */
    private String isDK;

    /**
     * 是否有楼层等其他，例如 营业厅，厅活动等
     */
    private RelativeLayout mActivityNameOrFloorRlt;
    /**
     * 是否有楼层等其他，例如 营业厅，厅活动等
     */
    private TextView mActivityName;
    /**
     * 楼层列表控件
     */
    private RecyclerView mFloorListView;
    /**
     * Floor entries built from the response's floor names; at most one entry has its selected flag
     * set at a time.
     */
    private List<ItemFloor> mFloorList;
    private FloorAdapter mFloorAdapter;
    /**
     * Index of the floor shown on the map. It selects the floor's seat list, and it filters the
     * selection to that floor's seats in sortList and isIsland.
     */
    private int mFloorIndex = 0;

    //实例化Handler
    private Handler mHandlers = new Handler() {
        // Handles SDK_PAY_FLAG messages whose obj is a string map. It wraps the map in a PayResult
        // and acts on its status code. Any other message is ignored.
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        completePay();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToastUtils.showShortToast(FilmSelectSeatActivity2.this, "支付结果确认中");
                    } else {
                        MyToastUtils.showShortToast(FilmSelectSeatActivity2.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 显示当前请求人太多
     */
    private final int TOO_MANY_PEOPLE = 1200;

    /**
     * 请求失败，请重新刷新
     */
    private final int REQUEST_FAIL_REFRESH = 1201;

    /**
     * 支付结果消息
     */
    private final int SDK_PAY_FLAG = 1;


    /**
     * Receives the delayed messages posted by afterLockSeat. Each case hides the loading dialog
     * before showing its own prompt. onDestroy clears this handler's queue, so a pending message
     * cannot fire after the screen is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 10 s after a "101" lock response.
                case TOO_MANY_PEOPLE:// 显示人数太多
                    loadingDialog.hide();
                    showTooManyPeople();
                    break;
                // Posted 5 s after a "3" lock response; obj carries the server message.
                case REQUEST_FAIL_REFRESH:// 请求失败
                    loadingDialog.hide();
                    String message = (String) msg.obj;
                    showRequestFailRefresh(message);
                    break;
            }
        }
    };

    /**
     * Built once on first use in showTooManyPeople and reused on every later call.
     */
    private AlertNormalDialog tooManyPeopleDialog;
    /**
     * 是否使用优惠价格
     */
    private boolean isUseSelfPrice = false;

    /**
     * 可按优惠价格购买的票数
     */
    private int selfPriceCount = 0;

    /**
     * Callback through which seatTableView asks about seat state and reports taps, keeping this
     * activity's selection list in step with the map.
     */
    SeatTableViewV2.SeatChecker seatChecker = new SeatTableViewV2.SeatChecker() {

        // A seat whose tag is "1" is refused; any other tag counts as valid.
        @Override
        public boolean isValidSeat(int row, int column,String tag) {
            if (tag.equals("1")) {
                return false;
            }
            return true;
        }

        // A seat counts as sold only when its type is one of "0-2" to "4-2", e.g. "3-2" is sold
        // but "3-1" or "5-2" is not.
        @Override
        public boolean isSold(int row, int column, String type) {
            if (type.equals("0-2") || type.equals("1-2") || type.equals("2-2")
                    || type.equals("3-2") || type.equals("4-2")) {
                return true;
            } else {
                return false;
            }
        }

        // Adds the tapped seat, redraws the summary and marks the seat on the map. It then points
        // seatSelectList_1 at the same list object, so both names see every later change.
        @Override
        public void checked(SeatInfo seatInfo) {
            seatSelectList.add(seatInfo);
            addSelectSeatText();
            seatTableView.selectSeat(seatInfo);
            seatSelectList_1 = seatSelectList;
        }

        // Removes every selected entry whose row and column strings both match the tapped seat. It
        // then refreshes the summary, clears the seat on the map and keeps seatSelectList_1
        // pointing at the same list.
        @Override
        public void unCheck(SeatInfo seatInfo) {
            for (int i = 0; i < seatSelectList.size(); i++) {
                if (seatSelectList.get(i).getRow().equals(seatInfo.getRow())
                        && seatSelectList.get(i).getCol()
                        .equals(seatInfo.getCol())) {
                    seatSelectList.remove(i);
                }

            }

            addSelectSeatText();
            seatTableView.cancelSeat(seatInfo);
            seatSelectList_1 = seatSelectList;
        }

        // Returns null for every seat.
        @Override
        public String[] checkedSeatTxt(int row, int column) {
            return null;
        }
    };


    /**
     * Reads the stored user and token and the launching extras before initView, because initData
     * sends them straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_select_seat_new);
        immerseTheme(R.color.selected_color);
        mIFilmSelectPresenter = new FilmSelectPresenterImpl(this);

        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        Intent intent = getIntent();
        initTitle(intent, "选座", null);
        planId = intent.getStringExtra("planId");
        isDK = intent.getStringExtra("isDK");
        if (TextUtils.isEmpty(isDK)) {
            isDK = "0";
        }
        initView();

        initData();
    }

    /**
     * Called once from onCreate, so in practice this starts the unpaid-order check. The presenter
     * answers with showCancelOrder or with seat data.
     */
    private void initData() {
        if (isFirst) {
            isFirst = false;
            // 未支付订单请求
            mIFilmSelectPresenter.checkUnpayOrder(planId, mUser, mToken);
        } else {
            // 获取座位图
            mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
        }
    }

    /**
     * Binds the views and sets up three horizontal lists. It caps the map at 4 seats and attaches
     * seatChecker. The quick-pick buttons get their listeners later, in dealSeats, once seat data
     * exists.
     */
    private void initView() {
        // 允许在主线程进行网络请求
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        seatTypeListView = (RecyclerView) findViewById(R.id.content_film_seat__type_listview);
        seatPriceListView = (RecyclerView) findViewById(R.id.content_film_seat__price_listview);
        seatTableView = (SeatTableViewV2) findViewById(R.id.content_film_seat__show_seat);
        content_film_seat__confirm_layout = (LinearLayout) findViewById(R.id.content_film_seat__confirm_layout);
        confirmSeat = (TextView) findViewById(R.id.content_film_seat__confirm_seat);
        seatTitle = (TextView) findViewById(R.id.content_film_seat__seat_title);
        seatDate = (TextView) findViewById(R.id.content_film_seat__date);
        seatTime = (TextView) findViewById(R.id.content_film_seat__time);
        seatHall = (TextView) findViewById(R.id.content_film_seat__hall);
        language = (TextView) findViewById(R.id.content_film_seat__film_language);

        showSeatRecommendLayout = (LinearLayout) findViewById(R.id.content_film_seat__seat_recommend_layout);
        seatOne = (TextView) findViewById(R.id.content_film_seat__seat_recommend_one);
        seatTwo = (TextView) findViewById(R.id.content_film_seat__seat_recommend_two);
        seatThree = (TextView) findViewById(R.id.content_film_seat__seat_recommend_three);
        seatFour = (TextView) findViewById(R.id.content_film_seat__seat_recommend_four);

        totalPrice = (TextView) findViewById(R.id.content_film_seat__price);
        seatPrice = (TextView) findViewById(R.id.content_film_seat__price_);

        // 是否有楼层等其他，例如 营业厅，厅活动等
        mActivityNameOrFloorRlt = (RelativeLayout) findViewById(R.id.content_file_seat__activity_name_or_floor_rlt);
        mActivityName = (TextView) findViewById(R.id.content_file_seat__activity_name);
        mFloorListView = (RecyclerView) findViewById(R.id.content_file_seat__floor_list_view);

        seatTitle.setText("快速选座");

        totalPrice.setVisibility(View.GONE);
        seatPrice.setVisibility(View.GONE);
        //座位类型列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seatTypeListView.setLayoutManager(linearLayoutManager);

        //座位价格
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        seatPriceListView.setLayoutManager(linearLayoutManager1);
        seatTableView.setMaxSelected(4);
        seatTableView.setSeatChecker(seatChecker);

        content_film_seat__confirm_layout.setOnClickListener(this);

        showSelectSeatListView = (RecyclerView) findViewById(R.id.content_film_seat__show_select_seat_listview);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        showSelectSeatListView.setLayoutManager(linearLayoutManager2);
    }

    /**
     * Result code "0" carries the seat map; "100" and "200" only toast msg, and any other code is
     * ignored. For "0" the order matters: floor entries and floor indexes are built before the map
     * is drawn. The response is stored in mRepSeatBean before the later steps that read it.
     */
    @Override
    public void dealSeats(String resultCode, String msg, RepSeatBean repSeatBean) {
        switch (resultCode) {
            case "0":
                // 特殊场次，无需对号入座
                if(repSeatBean.getPlanId().equals("0600000000001015317538")){
                    showUnfixedSeatsDialog();
                }

                // Multi-floor halls show the floor strip. Each seat is stamped with its floor
                // index so later code can tell which floor a selected seat is on. The floor at
                // mFloorIndex (0 on first load) is marked as selected.
                if (repSeatBean.isMultiLayer()) {
                    mActivityNameOrFloorRlt.setVisibility(View.VISIBLE);
                    mActivityName.setVisibility(View.GONE);
                    mFloorListView.setVisibility(View.VISIBLE);
                    //楼层名称
                    toFloorList(repSeatBean.getFloorNames());
                    //设置楼层标识
                    setAddFloorIndex(repSeatBean.getSeatLists());
                    // 选中当前楼层
                    mFloorList.get(mFloorIndex).setSelected(true);
                    mFloorAdapter = new FloorAdapter(mFloorList);
                    mFloorAdapter.setOnRecyclerViewItemChildClickListener(mFloorItemClickListener);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mFloorListView.setLayoutManager(layoutManager);
                    mFloorListView.setAdapter(mFloorAdapter);
                } else {
                    if (!TextUtils.isEmpty(repSeatBean.getActivityName())) {// 营业厅等
                        mActivityNameOrFloorRlt.setVisibility(View.VISIBLE);
                        mActivityName.setVisibility(View.VISIBLE);
                        mActivityName.setText(repSeatBean.getActivityName());
                        mFloorListView.setVisibility(View.GONE);
                    } else {// 单楼层
                        mActivityNameOrFloorRlt.setVisibility(View.GONE);
                    }
                }

                // Offer pricing applies only when both the offer price and the allowed count are
                // positive. In that case the first availableCount selected seats are priced at
                // selfPrice in addSelectSeatText.
                if (repSeatBean.getSelfPrice() > 0f && repSeatBean.getAvailableCount() > 0) {// 设置活动
                    isUseSelfPrice = true;
                    selfPriceCount = repSeatBean.getAvailableCount();
                } else {// 设置原价
                    isUseSelfPrice = false;
                }

                mRepSeatBean = repSeatBean;

                // showTime is split on spaces and needs at least three parts: "A B C" shows as
                // date "A(B)" and time "C".
                String[] timeString = repSeatBean.getShowTime().split(" ");
                seatDate.setText(timeString[0] + "(" + timeString[1] + ")");
                seatTime.setText(timeString[2]);
                seatHall.setText(mRepSeatBean.getName());
                seatTableView.setScreenName(mRepSeatBean.getName());
                //将sessSeatList排序，防止有些传过来倒排
                if (mRepSeatBean.getSeatList() != null && mRepSeatBean.getSeatList().size() > 0) {
                    try {
                        if (mRepSeatBean.getSeatList().get(0).getgRow() > mRepSeatBean.getSeatList().get(mRepSeatBean.getSeatList().size() - 1).getgRow()) {
                            Collections.reverse(mRepSeatBean.getSeatList());
                        }
                    } catch (Exception e) {
                    }


                    // setData returns the remaining-seat list, kept in oldSeatList. A multi-floor
                    // hall loads only the current floor's list here; the floor click listener
                    // loads the others.
                    if (repSeatBean.isMultiLayer()) {
                        oldSeatList = seatTableView.setData(mRepSeatBean.getSeatLists().get(mFloorIndex), mRepSeatBean.getSeatTypeList());
                    } else {
                        oldSeatList = seatTableView.setData(mRepSeatBean.getSeatList(), mRepSeatBean.getSeatTypeList());
                    }

                    seatOne.setOnClickListener(this);
                    seatTwo.setOnClickListener(this);
                    seatThree.setOnClickListener(this);
                    seatFour.setOnClickListener(this);
                }
                //显示座位类型，只显示isShow为1的类型
                if (mRepSeatBean.getSeatTypeList() != null && mRepSeatBean.getSeatTypeList().size() > 0) {
                    for (int i = 0; i < mRepSeatBean.getSeatTypeList().size(); i++) {
                        if (mRepSeatBean.getSeatTypeList().get(i).getIsShow().equals("1")) {
                            seatTypeList.add(mRepSeatBean.getSeatTypeList().get(i));
                        }
                    }

                    seatTypeAdapter = new SeatTypeAdapter(seatTypeList);
                    seatTypeListView.setAdapter(seatTypeAdapter);

                    // The price list is shown only when seatPriceList has entries; otherwise its
                    // view is hidden.
                    if (seatPriceList.size() == 0) {
                        seatPriceListView.setVisibility(View.GONE);
                    } else {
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

    /**
     * Clears the stored login flag and opens login for a result, so onActivityResult can reload
     * credentials or close this screen.
     */
    @Override
    public void loginout() {
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivityForResult(intent, ConstansUtil.FILM_SELECT_SEAT_REQUEST_CODE);
    }

    /**
     * The dialog's only button closes this screen, so a failed lock always sends the user back
     * out.
     */
    @Override
    public void lockSeatFail(String errMsg) {
        final AlertDialog_One dialog = new AlertDialog_One(FilmSelectSeatActivity2.this);
        dialog.setTitle("提示");
        dialog.setMessage(errMsg);
        dialog.setSubmitButton(getString(
                R.string.txpc_confirm2),
                new AlertDialog_One.OnSubmitListener() {
                    @Override
                    public void submit(AlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * "0" opens payment with the locked order. "101" waits 10 s, then offers a retry dialog. "3"
     * waits 5 s, then toasts msg. "100" and "200" toast msg at once.
     */
    @Override
    public void afterLockSeat(String resultCode, String msg, RepLockSeatBean bean) {
        switch (resultCode) {
            case "0":
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderBean", bean);
                intent.putExtra("isDK", isDK);
                startActivity(intent);
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
            case "101":// 需要排队
                handler.sendEmptyMessageDelayed(TOO_MANY_PEOPLE, 10 * 1000);
                break;
            case "3":// 锁座失败，延迟提示
                Message message1 = new Message();
                message1.what = REQUEST_FAIL_REFRESH;
                message1.obj = msg;
                handler.sendMessageDelayed(message1, 5 * 1000);
                break;

        }
    }

    /**
     * On success the unpaid-order dialog from showCancelOrder is dismissed and the seat map is
     * requested. This relies on builder having been set there.
     */
    @Override
    public void afterOrderCancel(String resultCode, String msg, RepOrderCancelBean bean) {
        switch (resultCode) {
            case "0":
                builder.dismiss();

                mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
                break;
            case "100":
            case "200":// msg
                MyToastUtils.showShortToast(this, msg);
                break;
        }
    }

    /**
     * Handles the pay-info reply for an unpaid order. "empty" needs no payment: it dismisses the
     * dialog, reloads seats and opens PayActivity. "wxPay", "aliPay" and "unionPay" each build the
     * parameter map that PayManager.pay expects and register payCallBack. Any other pay type does
     * nothing.
     */
    @Override
    public void afterGetPayInfo(String resultCode, String msg, PayBean bean) {
        switch (resultCode) {
            case "0":
                if ("empty".equals(bean.getPayType())) {// 0元购
                    builder.dismiss();
                    mIFilmSelectPresenter.getSeats(planId, mUser, mToken);
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("orderBean", bean);
                    intent.putExtra("isDK", isDK);
                    startActivity(intent);
                } else if ("wxPay".equals(bean.getPayType())) {// 微信
                    Map<String, String> map = new HashMap<>();
                    map.put("partnerId", bean.getPartnerid());
                    map.put("prepayId", bean.getPrepayid());
                    map.put("nonceStr", bean.getNoncestr());
                    map.put("timeStamp", bean.getTimestamp());
                    map.put("sign", bean.getSign());
                    PayManager.getInstance().pay(this, "wxPay", map, payCallBack);
                } else if ("aliPay".equals(bean.getPayType())) {// 支付宝
                    Map<String, String> map = new HashMap<>();
                    map.put("aliSign", bean.getAliSign());
                    PayManager.getInstance().pay(this, "aliPay", map, payCallBack);
                } else if ("unionPay".equals(bean.getPayType())) {// 银联
                    // 支付图+移动加密控件SE支付
                    Map<String, String> map = new HashMap<>();
                    map.put("tn", bean.getTn());
                    // For "unionPay" replies, getPayFactory picks the channel name passed to pay.
                    // It is also sent as "seType" only when it differs from "unionPay".
                    if (!TextUtils.equals(bean.getPayFactory(), "unionPay")) {
                        map.put("seType", bean.getPayFactory());
                    }
                    PayManager.getInstance().pay(this, bean.getPayFactory(), map, payCallBack);
                }
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;
        }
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

    /**
     * Clears queued messages first, so delayed lock prompts cannot show on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 显示请求人数太多提示
     */
    private void showTooManyPeople() {
        // Retry calls confirmLockSeat with the current selection, skipping the floor-rule check in
        // sortList.
        if (tooManyPeopleDialog == null) {
            tooManyPeopleDialog = new AlertNormalDialog(this);
            tooManyPeopleDialog
                    .setTitle("当前请求人数太多。请重试!");
            tooManyPeopleDialog.setCancelButton("取消",
                    new AlertNormalDialog.OnCancelListener() {

                        @Override
                        public void cancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            tooManyPeopleDialog.setSubmitButton("重试",
                    new AlertNormalDialog.OnSubmitListener() {

                        @Override
                        public void submit(AlertDialog dialog) {
                            dialog.dismiss();

                            // 重新锁座
                            confirmLockSeat(seatSelectList);
                        }
                    });
        }

        tooManyPeopleDialog.show();
    }

    /**
     * 显示请求失败刷新
     *
     * @param message
     */
    private void showRequestFailRefresh(String message) {

        // Despite the method name, this only toasts the server message; nothing is reloaded.
        ToastUtils.showShortToast(message);
    }


    /**
     * 添加已经选择的座位文字
     */
    private void addSelectSeatText() {
        // Resets the summary, then switches the header between quick-pick mode (no seats) and
        // selected-seat mode. The price loop runs only when seats exist, so an empty selection
        // leaves totalPrice at "0", hidden. Example with an offer price of 20, selfPriceCount 1,
        // and seats priced 35 and 40: seat 0 uses 20 and seat 1 uses 40, so the total is 60. The
        // text joins both seat prices with "+" inside parentheses.
        double seatPrice1 = 0;
        totalPrice.setText("0");
        seatPrice.setText("");

        if (seatSelectList.size() <= 0) {
            seatTitle.setText("快速选座");
            showSeatRecommendLayout.setVisibility(View.VISIBLE);
            totalPrice.setVisibility(View.GONE);
            seatPrice.setVisibility(View.GONE);
            showSelectSeatListView.setVisibility(View.GONE);
        } else {
            seatTitle.setText("已选座位");
            showSeatRecommendLayout.setVisibility(View.GONE);
            totalPrice.setVisibility(View.VISIBLE);
            seatPrice.setVisibility(View.GONE);
            showSelectSeatListView.setVisibility(View.VISIBLE);
        }

        // The adapter gets mFloorList only once, when it is created; later calls just refill it
        // with setNewData.
        if (showSelectSeatAdapter == null) {
            showSelectSeatAdapter = new ShowSelectSeatAdapter(new ArrayList<SeatInfo>());
            showSelectSeatListView.setAdapter(showSelectSeatAdapter);
            showSelectSeatAdapter.setFloorList(mFloorList);
            showSelectSeatAdapter.setOnRecyclerViewItemChildClickListener(this);
        }
        showSelectSeatAdapter.setNewData(seatSelectList);

        String seatPriceStr = "(";
        for (int i = 0; i < seatSelectList.size(); i++) {
            if (isUseSelfPrice && i < selfPriceCount) {
                seatPrice1 = seatPrice1
                        + mRepSeatBean.getSelfPrice();
            } else {
                seatPrice1 = seatPrice1
                        + Double.valueOf(seatSelectList.get(i).getPrice());
            }
            if (isUseSelfPrice && i < selfPriceCount) {
                seatPriceStr = seatPriceStr
                        + MathUtils.toTwoPoint(mRepSeatBean.getSelfPrice()) + "元";
            } else {
                seatPriceStr = seatPriceStr
                        + MathUtils
                        .toTwoPoint(Double.valueOf(seatSelectList.get(i)
                                .getPrice()))
                        + "元";
            }
            if (i != seatSelectList.size() - 1) {
                seatPriceStr = seatPriceStr + "+";
            }
            totalPrice.setText(MathUtils.toTwoPoint(seatPrice1) + "元");
            seatPrice.setText(seatPriceStr + ")");
        }
    }

    /**
     * Confirm needs the stored login flag. Without it, login opens without a result request, so
     * nothing reloads on return. With it, credentials are reread before locking. The quick-pick
     * buttons ignore taps that AppUtils.isFastDoubleClick reports as too quick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_film_seat__confirm_layout:// 确定座位
                boolean isLogin = SharePrefUtil.getBoolean("txpcConfig", "isLogin", false, this);
                if (!isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                    mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                    if (seatSelectList.size() > 0) {
                        sortList();
                    } else {
                        MyToastUtils.showShortToast(this, "请先选择座位");
                    }
                }
                break;
            case R.id.content_film_seat__seat_recommend_one:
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

    /**
     * Copies the selected seats that are on the current floor. Bubble passes then swap only
     * adjacent entries in the same row, ordering each run of a row by gCol. The view's
     * isSelectSeat rule check runs on this subset. The lock request always sends the whole
     * selection, and if no selected seat is on this floor it is sent without any check.
     */
    private void sortList() {
        List<SeatInfo> _listSeatInfo = new ArrayList<SeatInfo>();
        for (int i = 0; i < seatSelectList.size(); i++) {
            if (seatSelectList.get(i).getFloorIndex() == mFloorIndex) {
                _listSeatInfo.add(seatSelectList.get(i));
            }
        }
        // 同一排内按列号排序
        for (int i = 0; i < _listSeatInfo.size() - 1; i++) {
            for (int j = 0; j < _listSeatInfo.size() - i - 1; j++) {
                if (_listSeatInfo.get(j).getgCol() > _listSeatInfo.get(j + 1).getgCol() && _listSeatInfo.get(j).getgRow() == _listSeatInfo.get(j + 1).getgRow()) {
                    SeatInfo seatInfo = _listSeatInfo.get(j);
                    _listSeatInfo.set(j, _listSeatInfo.get(j + 1));
                    _listSeatInfo.set(j + 1, seatInfo);
                }
            }
        }
        if (_listSeatInfo.size() == 0) {
            confirmLockSeat(seatSelectList);
        } else {
            if (seatTableView.isSelectSeat(_listSeatInfo, true)) {// 符合规则
                confirmLockSeat(seatSelectList);
            }
        }

    }

    /**
     * Sends seat ids in list order. The amount passed is the number of seats times the response's
     * base price, e.g. 3 seats at 40 gives 120. The offer pricing shown in the summary is not used
     * here.
     */
    private void confirmLockSeat(List<SeatInfo> sortList) {
        List<String> seatIdList = new ArrayList<String>();
        for (int i = 0; i < sortList.size(); i++) {
            seatIdList.add(sortList.get(i).getId());
        }
        mIFilmSelectPresenter.lockSeat(seatIdList, mUser, planId, mToken, mRepSeatBean.getServiceFee(), seatIdList.size() * mRepSeatBean.getPrice(), mRepSeatBean.getIsCheap(), Integer.valueOf(isDK));
    }


    /**
     * 快速选座
     */
    private void seatRecommend(int number) {
        // Asks the view to pick number adjoining seats; false means no suitable block exists and
        // only a toast is shown.
        boolean isSelect = seatTableView.selectSeatRecommend(number);

        if (!isSelect) {
            MyToastUtils.showShortToast(FilmSelectSeatActivity2.this, "没有适合的连坐选择");
        } else {
            seatTitle.setText("已选座位");
            showSeatRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A login result of 1 reloads credentials and checks unpaid orders again; any other login
     * result closes the screen. Every other request code is passed on to PayManager, which handles
     * results coming back from payment screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstansUtil.FILM_SELECT_SEAT_REQUEST_CODE) {
            if (resultCode == 1) {
                mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                mIFilmSelectPresenter.checkUnpayOrder(planId, mUser, mToken);
            } else {
                finish();
            }
        } else {
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps. It stays open until
     * afterOrderCancel or the "empty" pay branch dismisses it. The view with id cancel is labelled
     * pay and the one with id submit cancels the order.
     */
    @Override
    public void showCancelOrder(final String orderId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog, null);

        builder = new AlertDialog.Builder(
                this).create();
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();

        TextView message = (TextView) view.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) view.findViewById(R.id.alert_dialog__cancel);
        TextView confirm = (TextView) view.findViewById(R.id.alert_dialog__submit);

        confirm.setText("确定");
        cancel.setText("支付");

        message.setText("有未支付订单，是否取消此订单?");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A pay tap within 1000 ms of the last accepted one is dropped, preventing
                // duplicate topay requests.
                if (currentTime - lastClickTime > 1 * 1000) {
                    lastClickTime = currentTime;
                    //支付
                    mIFilmSelectPresenter.topay(orderId, mUser, mToken);
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                mIFilmSelectPresenter.cancelOrder(orderId, mUser, mToken);
            }
        });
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


    /**
     * Only a successful payment acts: it opens the order list, and this screen stays open. Cancel,
     * fail and in-progress do nothing.
     */
    PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String payType) {
            Intent intent = new Intent(FilmSelectSeatActivity2.this, MyOrdersActivity.class);
            intent.putExtra("askfrom", "pay");// 从支付界面跳转过去的
            startActivity(intent);
        }

        @Override
        public void payCancel(String payType) {

        }

        @Override
        public void payFail(String payType) {

        }

        @Override
        public void payIng(String payType) {

        }
    };

    @Override
    public void goToNextActivity() {

    }


    /**
     * Unlike payCallBack.paySuccess, this also finishes the seat screen after opening the order
     * list.
     */
    private void completePay() {
        //跳转至我的订单页面
        Intent intent2 = new Intent(FilmSelectSeatActivity2.this, MyOrdersActivity.class);
        intent2.putExtra("askfrom", "pay");// 从支付界面跳转过去的
        startActivity(intent2);
        FilmSelectSeatActivity2.this.finish();
    }

    /**
     * Releases the tapped seat from the chosen-seat strip. seatSelectList_1 is the same list
     * object as seatSelectList, so every cancelSeat call reads its seats before the removes shift
     * the indexes. Types "1-1" and "2-1" are released together with the adjacent entry of the
     * other type. Example: [A "1-1", B "2-1"], tapping B at 1 cancels both and removes index 0
     * twice, leaving the list empty. A "1-1" or "2-1" seat with no such neighbour is not released.
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_seat_select__layout:
                //解锁,判断是否是单双座
                if (mRepSeatBean.isMultiLayer()&&!isExistSeat(seatSelectList_1.get(position), mRepSeatBean.getSeatLists().get(mFloorIndex))) {
                    ToastUtils.showShortToast("请切换到 " + mFloorList.get(seatSelectList_1.get(position).getFloorIndex()).getName() + " 进行解锁");
                    return;
                }
                if (seatSelectList_1.get(position).getType().equals("1-1")) {
                    //如果后面是双座，一起解锁
                    if (position + 1 < seatSelectList_1.size() && (seatSelectList_1.get(position + 1).getType().equals("2-1"))) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position + 1));
                        seatSelectList.remove(position);
                        seatSelectList.remove(position);
                    } else if (position - 1 >= 0 && (seatSelectList_1.get(position - 1).getType().equals("2-1"))) {
                        //如果前者为双座
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position - 1));
                        seatSelectList.remove(position - 1);
                        seatSelectList.remove(position - 1);
                    }
                } else if (seatSelectList_1.get(position).getType().equals("2-1")) {
                    //如果前者为双座，一起解锁
                    if (position - 1 >= 0 && (seatSelectList_1.get(position - 1).getType().equals("1-1"))) {
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position - 1));
                        seatSelectList.remove(position - 1);
                        seatSelectList.remove(position - 1);
                    } else if (position + 1 < seatSelectList_1.size() && (seatSelectList_1.get(position + 1).getType().equals("1-1"))) {
                        //如果后面是双座
                        seatTableView.cancelSeat(seatSelectList_1.get(position));
                        seatTableView.cancelSeat(seatSelectList_1.get(position + 1));
                        seatSelectList.remove(position);
                        seatSelectList.remove(position);
                    }
                } else {
                    seatTableView.cancelSeat(seatSelectList_1.get(position));
                    seatSelectList.remove(position);
                }

                addSelectSeatText();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is kept in a local variable, not the builder field, so it is closed only by its
     * own button, not by afterOrderCancel or afterGetPayInfo.
     */
    private void showUnfixedSeatsDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog_update_version, null);
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(view);
        builder.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.alert_dialog_update_version_title);
        TextView message = (TextView) view.findViewById(R.id.alert_dialog_update_version_message);
        TextView submit = (TextView) view.findViewById(R.id.alert_dialog_update_version_submit);
        TextView cancel = (TextView) view.findViewById(R.id.alert_dialog_update_version_cancel);
        title.setText("提示");
        message.setText("本展系特殊场次，票仅作为入场用，无需对号入座！");
        submit.setText("关闭");
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        cancel.setVisibility(View.GONE);
        builder.show();
    }

    /**
     * Applies the same current-floor filter and row sort as sortList. Returns true when that
     * subset fails the view's isSelectSeat check. It returns false when nothing is selected or no
     * selected seat is on this floor.
     */
    private boolean isIsland() {
        if (seatSelectList.size() == 0) {
            return false;
        } else {
            List<SeatInfo> _listSeatInfo = new ArrayList<SeatInfo>();
            for (int i = 0; i < seatSelectList.size(); i++) {
                if (seatSelectList.get(i).getFloorIndex() == mFloorIndex) {
                    _listSeatInfo.add(seatSelectList.get(i));
                }
            }
            // 同一排内按列号排序
            for (int i = 0; i < _listSeatInfo.size() - 1; i++) {
                for (int j = 0; j < _listSeatInfo.size() - i - 1; j++) {
                    if (_listSeatInfo.get(j).getgCol() > _listSeatInfo.get(j + 1).getgCol() && _listSeatInfo.get(j).getgRow() == _listSeatInfo.get(j + 1).getgRow()) {
                        SeatInfo seatInfo = _listSeatInfo.get(j);
                        _listSeatInfo.set(j, _listSeatInfo.get(j + 1));
                        _listSeatInfo.set(j + 1, seatInfo);
                    }
                }
            }
            if (_listSeatInfo.size() == 0) {
                return false;
            } else {
                return !seatTableView.isSelectSeat(_listSeatInfo, true);
            }
        }
    }

    /**
     * 设置楼层列表
     *
     * @param floorNames
     */
    private void toFloorList(List<String> floorNames) {
        // Rebuilds the list with new entries, so every selected flag starts unset and dealSeats
        // must mark the current floor afterwards.
        if (mFloorList == null) {
            mFloorList = new ArrayList<>();
        }
        mFloorList.clear();
        for (int i = 0; i < floorNames.size(); i++) {
            ItemFloor floor = new ItemFloor();
            floor.setName(floorNames.get(i));
            mFloorList.add(floor);
        }
    }

    /**
     * Tapping the current floor does nothing, and switching is refused while the current floor's
     * selection fails isIsland. Otherwise exactly one floor is marked and the map reloads that
     * floor's seats. The whole selection is then passed back to the view through resetSelectSeats.
     * oldSeatList is not updated here.
     */
    BaseAdapter.OnRecyclerViewItemChildClickListener mFloorItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            if (mFloorList.get(position).isSelected()) {
                return;
            }

            //是否构成孤岛
            if (isIsland()) {
                return;
            }

            for (int i = 0; i < mFloorList.size(); i++) {
                mFloorList.get(i).setSelected(false);
            }
            mFloorIndex = position;
            mFloorList.get(position).setSelected(true);
            mFloorAdapter.notifyDataSetChanged();
            // 获取座位图
            seatTableView.setData(mRepSeatBean.getSeatLists().get(position), mRepSeatBean.getSeatTypeList());
            seatTableView.resetSelectSeats(seatSelectList);
        }
    };

    /**
     * Matches by seat id only; linear scan over the given floor list.
     */
    private boolean isExistSeat(SeatInfo seatInfo, List<SeatInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), seatInfo.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置座位获取楼层位置
     */
    private void setAddFloorIndex(List<List<SeatInfo>> seatLists) {
        // Writes the outer list index into every seat, e.g. all seats in the second list get floor
        // index 1. sortList, isIsland and onItemChildClick read it back.
        for (int i = 0; i < seatLists.size(); i++) {
            for (int j = 0; j < seatLists.get(i).size(); j++) {
                seatLists.get(i).get(j).setFloorIndex(i);
            }
        }
    }

}
