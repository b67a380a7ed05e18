/*
 * Shows the user's orders on two swipeable pages: finished orders at index 0 and unpaid orders at
 * index 1. Each page is a MyOrdersFinishedContent with its own listener. The listeners send the
 * stored user and token to the presenter, which answers through the IMyOrdersView methods, and
 * those hand each list to the matching page. Paying an unpaid order goes through presenter.topay
 * and then afterGetPayInfo, which either opens PayActivity or gives PayManager the parameters for
 * one payment channel. Returning from login or payment, and a sticky MyOrderEvent, reload the
 * first page of the relevant list.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumPayActivity;
import cn.syrivo.tickets.activity.iview.IMyOrdersView;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.PayResult;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.response.RepOrderCancelBean;
import cn.syrivo.tickets.event.MyOrderEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.fragment.content.MyOrdersFinishedContent;
import cn.syrivo.tickets.presenter.impl.MyOrdersPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMyOrdersPresenter;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.view.LockableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles taps on the two tab headers and receives the presenter's results as its IMyOrdersView.
 */
public class MyOrdersActivity extends ParentActivity implements View.OnClickListener, IMyOrdersView {
    private LinearLayout my_orders_finished; // 已完成的订单
    private LinearLayout my_orders_unfinished; // 未完成的订单
    private TextView my_orders_finished_text;
    private TextView my_orders_unfinished_text;
    /**
     * The pager's current index decides which list gets reloaded after login, so its page order
     * must match the order in which initView fills list.
     */
    LockableViewPager my_orders_viewpager;
    private List<View> list;
    private ViewPagerAdapter adapter;
    private Intent intent; // 用于界面间传递
    /**
     * Read from the "is_prifex_activity" extra. When it is false, leaving this screen starts
     * MainActivity first.
     */
    private boolean isPreActivity; // 之前的Activity

    IMyOrdersPresenter presenter;
    public static final String TAB_INDEX = "tab_index";
    /**
     * user and token come from the "txpcConfig" preferences in intData and are read again after a
     * successful login. An empty user means nothing is stored under USER.
     */
    private String mAskFrom, user, token;
    /**
     * Each flag turns false once its tab has had a first-page request. This stops a later tab tap
     * from loading the same list again.
     */
    private boolean isUnpaidFirst = true; // 是否是第一次进入未完成界面
    private boolean isFinishFirst = true; // 是否是第一次进入已完成界面
    private MyOrdersFinishedContent myOrdersFinishedContent;
    private MyOrdersFinishedContent myOrdersUnpaidContent;
    /**
     * Set by the unpaid listener's toPay, because the PayBean that arrives later in
     * afterGetPayInfo does not carry it. It is then passed on as the "isDK" extra.
     */
    private String currentOrderIsDK = "0";

    /**
     * Finished orders only page through their list, so toPay and cancelOrder do nothing here.
     */
    private MyOrdersFinishedContent.OnOrdersListener ordersFinishListener = new MyOrdersFinishedContent.OnOrdersListener() {
        @Override
        public void loadNextOrders() {
            // No request is sent while user is still the empty default from preferences.
            if (!user.equals("")) {
                presenter.getNextFinishOrders(user, token);
            }

        }

        @Override
        public void loadFirstOrders() {
            if (!user.equals("")) {
                presenter.getFirstFinishOrders(user, token);
            }
        }

        @Override
        public void toPay(String orderId, String isDK, String bankType) {

        }

        @Override
        public void cancelOrder(String orderId, int isMuseum) {

        }
    }; // 已完成的订单

    private MyOrdersFinishedContent.OnOrdersListener ordersUnpaidListener = new MyOrdersFinishedContent.OnOrdersListener() {

        @Override
        public void loadNextOrders() {
            if (!user.equals("")) {
                presenter.getNextUnpaidOrders(user, token);
            }
        }

        @Override
        public void loadFirstOrders() {
            presenter.getFirstUnpaidOrders(user, token);
        }

        @Override
        public void toPay(String orderId, String isDK, String bankType) {
            // Must be stored before the request, since afterGetPayInfo reads it when the presenter
            // answers.
            currentOrderIsDK = isDK;
            presenter.topay(orderId, user, token, bankType);
        }

        @Override
        public void cancelOrder(String orderId, int isMuseum) {
            // Only isMuseum 0 sends a cancel request; any other value is ignored here.
            switch (isMuseum) {
                case 0:
                    presenter.cancelOrder(orderId, user, token);
                    break;

                default:
                    break;

            }

        }
    }; // 未完成的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // Kept in a field before initView, because initView reads the title setup and the
        // "is_prifex_activity" extra from it.
        intent = getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        // The presenter is created before intData, because autoRefresh there can drive the
        // listeners, which call the presenter.
        presenter = new MyOrdersPresenterImpl(this);
        mAskFrom = intent.getStringExtra("askfrom");
        intData();

    }

    private void initView() {
        initTitle(intent, getString(R.string.txpc_my_orders), null, false);

        my_orders_finished = (LinearLayout) findViewById(R.id.my_orders_finished);
        my_orders_unfinished = (LinearLayout) findViewById(R.id.my_orders_unfinished);
        my_orders_finished_text = (TextView) findViewById(R.id.my_orders_finished_text);
        my_orders_unfinished_text = (TextView) findViewById(R.id.my_orders_unfinished_text);
        my_orders_finished.setOnClickListener(this);
        my_orders_unfinished.setOnClickListener(this);
        // The finished header starts out selected; intData moves the selection to the unpaid
        // header when the starting tab is 1.
        my_orders_finished_text.setSelected(true);
        my_orders_viewpager = (LockableViewPager) findViewById(R.id.my_orders_viewpager);

        list = new ArrayList<>();

        myOrdersFinishedContent = new MyOrdersFinishedContent(this);
        myOrdersFinishedContent.setListener(ordersFinishListener); // 设置监听
        myOrdersUnpaidContent = new MyOrdersFinishedContent(this);
        myOrdersUnpaidContent.setListener(ordersUnpaidListener); // 设置监听

        // The order of these adds fixes the page indices used everywhere else: 0 is finished and 1
        // is unpaid.
        list.add(myOrdersFinishedContent);
        list.add(myOrdersUnpaidContent);

        adapter = new ViewPagerAdapter(list);
        my_orders_viewpager.setAdapter(adapter);

        isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);
    }

    private void intData() {
        // Credentials are read before registering with EventBus. A sticky MyOrderEvent is
        // delivered at registration, and its handler already uses user and token.
        user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        EventBus.getDefault().register(this);

        // 初始化展示的页面
        int tab = intent.getIntExtra(TAB_INDEX, 0);
        // Only TAB_INDEX 1 opens the unpaid page. A missing extra defaults to 0, and it and any
        // other value open the finished page.
        if (tab == 1) {
            // The starting tab's flag is cleared because autoRefresh below loads that tab. A later
            // tap on it then sends no duplicate request.
            isUnpaidFirst = false;
            my_orders_viewpager.setCurrentItem(1);
            resetBtn();
            my_orders_unfinished_text.setSelected(true);
        } else {
            isFinishFirst = false;
            my_orders_viewpager.setCurrentItem(0);
        }

        // Example: tab 1 leaves the current item at 1, so only the unpaid page refreshes. The
        // finished page waits for its first tap, since isFinishFirst is still true.
        if (my_orders_viewpager.getCurrentItem() == 1) {
            myOrdersUnpaidContent.autoRefresh();
        } else {
            myOrdersFinishedContent.autoRefresh();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Each branch clears both header highlights, selects the tapped one and switches page. It
        // requests the first page only on the first visit to that tab.
        switch (v.getId()) {
            case R.id.my_orders_finished: // 已完成的订单
                resetBtn();
                my_orders_finished_text.setSelected(true);
                my_orders_viewpager.setCurrentItem(0);
                if (isFinishFirst) {
                    isFinishFirst = false;
                    presenter.getFirstFinishOrders(user, token);
                }
                break;
            case R.id.my_orders_unfinished: // 未完成的订单
                resetBtn();
                my_orders_unfinished_text.setSelected(true);
                my_orders_viewpager.setCurrentItem(1);
                if (isUnpaidFirst) {
                    isUnpaidFirst = false;
                    presenter.getFirstUnpaidOrders(user, token);
                }
                break;
            default:
                break;
        }
    }

    private void resetBtn() {
        my_orders_finished_text.setSelected(false);
        my_orders_unfinished_text.setSelected(false);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void backPrefixActivity() {
        // goToBack has already called finish(); the parent's handling runs after it.
        goToBack();
        super.backPrefixActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key with true keeps default back handling from running, so
            // goToBack alone decides where the user lands.
            case KeyEvent.KEYCODE_BACK:
                goToBack();
                return true;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * These four callbacks only route presenter results: first-page calls replace a page's list,
     * next-page calls extend it, and hasMore is passed through unchanged.
     */
    @Override
    public void getFirstFinishOrders(List<ItemOrder> list, boolean hasMore) {
        myOrdersFinishedContent.loadFirstOrders(list, hasMore);
    }

    @Override
    public void getFirstUnpaidOrders(List<ItemOrder> list, boolean hasMore) {
        myOrdersUnpaidContent.loadFirstOrders(list, hasMore);
    }

    @Override
    public void getNextFinishOrders(List<ItemOrder> list, boolean hasMore) {
        myOrdersFinishedContent.loadNextOrders(list, hasMore);
    }

    @Override
    public void getNextUnpaidOrders(List<ItemOrder> list, boolean hasMore) {
        myOrdersUnpaidContent.loadNextOrders(list, hasMore);
    }

    @Override
    public void onFail(String errMsg) {
        MyToastUtils.showShortToast(this, errMsg);
    }

    @Override
    public void loginout() {
        // The login flag is cleared before LoginActivity opens. Its result arrives in
        // onActivityResult under MY_ORDERS_REQUEST_CODE.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        MyToastUtils.showShortToast(this, "账号在其他手机登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivityForResult(intent, ConstansUtil.MY_ORDERS_REQUEST_CODE);
    }

    @Override
    public void afterGetPayInfo(String resultCode, String msg, PayBean bean) {
        // "0" means the pay info is usable. "100" and "200" show the server message, and any other
        // code is ignored.
        switch (resultCode) {
            case "0":
                // The payType "empty" opens PayActivity with the whole bean and the remembered
                // isDK. Any other payType builds a channel-specific key map for PayManager.
                if ("empty".equals(bean.getPayType())) {
                    Intent intent = new Intent(MyOrdersActivity.this, PayActivity.class);
                    intent.putExtra("orderBean", bean);
                    intent.putExtra("isDK", currentOrderIsDK);
                    startActivityForResult(intent, ConstansUtil.MY_ORDERS_REQUEST_PAY_CODE);
                } else {
                    if ("wxPay".equals(bean.getPayType())) {
                        Map<String, String> map = new HashMap();
                        map.put("partnerId", bean.getPartnerid());
                        map.put("prepayId", bean.getPrepayid());
                        map.put("nonceStr", bean.getNoncestr());
                        map.put("timeStamp", bean.getTimestamp());
                        map.put("sign", bean.getSign());
                        PayManager.getInstance().pay(MyOrdersActivity.this, "wxPay", map, payCallBack);
                    } else if ("aliPay".equals(bean.getPayType())) {
                        Map<String, String> map = new HashMap();
                        map.put("aliSign", bean.getAliSign());
                        PayManager.getInstance().pay(MyOrdersActivity.this, "aliPay", map, payCallBack);

                    } else if ("unionPay".equals(bean.getPayType())) {
                        Map<String, String> map = new HashMap();
                        map.put("tn", bean.getTn());
                        // seType is added only when payFactory is not "unionPay". Example:
                        // payFactory "unionPay" sends a map with just tn, and payFactory is also
                        // the channel name passed to pay.
                        if (!TextUtils.equals(bean.getPayFactory(), "unionPay")) {
                            map.put("seType", bean.getPayFactory());
                        }
                        PayManager.getInstance().pay(MyOrdersActivity.this, bean.getPayFactory(), map, payCallBack);
                    }
                }
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;

            default:
                break;
        }

    }

    @Override
    public void afterOrderCancel(String resultCode, String msg, RepOrderCancelBean repOrderCancelBean) {
        switch (resultCode) {
            case "0":
                // On success the unpaid list is fetched again from its first page, so it reflects
                // the cancellation.
                presenter.getFirstUnpaidOrders(user, token);
                break;
            case "100":
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void getMuseumUnPayOrder(MuseumOrder musemuOrder) {
        // Museum orders use the same pay request code, so a RESULT_OK return from
        // SYMuseumPayActivity also reloads the unpaid list.
        Intent intent = new Intent(MyOrdersActivity.this, SYMuseumPayActivity.class);
        intent.putExtra("sy_museum_pay_order", musemuOrder);
        startActivityForResult(intent, ConstansUtil.MY_ORDERS_REQUEST_PAY_CODE);

    }

    @Override
    public void cancelOrderSuccess() {
        presenter.getFirstUnpaidOrders(user, token);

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to PayManager first, so payment flows it started get their
        // results before this screen checks its own request codes.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstansUtil.MY_ORDERS_REQUEST_CODE) {
            // Result 1 from login means success: credentials are read again and the visible page
            // is reloaded. Any other result closes this screen.
            if (resultCode == 1) {
                user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                if (my_orders_viewpager.getCurrentItem() == 1) {
                    presenter.getFirstUnpaidOrders(user, token);
                } else {
                    presenter.getFirstFinishOrders(user, token);
                }
            } else {
                finish();
            }
        }

        // A successful payment screen returns RESULT_OK, and the unpaid list is then reloaded.
        if ((requestCode == ConstansUtil.MY_ORDERS_REQUEST_PAY_CODE) && (resultCode == RESULT_OK)){
            presenter.getFirstUnpaidOrders(user, token);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered still
     * arrives, on the main thread. Only tab index 1 triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MyOrderEvent event) {

        if (event.getTabIndex() == 1) {
            presenter.getFirstUnpaidOrders(user, token);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in intData.
        EventBus.getDefault().unregister(this);
    }

    private void goToBack() {
        // When this screen was not opened from another one, it posts TabEvent(4) and starts
        // MainActivity before finishing. Otherwise it only finishes.
        if (!isPreActivity) {

            // 回到home
            EventBus.getDefault().post(new TabEvent(4));

            Intent intent = new Intent(MyOrdersActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private final int SDK_PAY_FLAG = 1;

    /**
     * Expects msg.obj to be a Map<String, String> of payment results. Only the success status
     * reloads the unpaid list; the other statuses just show a toast.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        MyToastUtils.showShortToast(MyOrdersActivity.this, "支付成功");
                        presenter.getFirstUnpaidOrders(user, token);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToastUtils.showShortToast(MyOrdersActivity.this, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            MyToastUtils.showShortToast(MyOrdersActivity.this, "支付失败");

                        }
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
     * On success this starts a fresh MyOrdersActivity with askfrom "pay". Without a TAB_INDEX
     * extra it opens on the finished page. The ongoing, failure and cancel callbacks do nothing.
     */
    PayCallBack payCallBack=new PayCallBack() {
        @Override
        public void paySuccess(String payType) {
            // 跳转到订单页
            Intent intent= new Intent(MyOrdersActivity.this,MyOrdersActivity.class);
            intent.putExtra("askfrom","pay");
            startActivity(intent);
        }

        @Override
        public void payIng(String payType) {

        }

        @Override
        public void payFail(String payType) {

        }

        @Override
        public void payCancel(String payType) {
        }


    };

}
