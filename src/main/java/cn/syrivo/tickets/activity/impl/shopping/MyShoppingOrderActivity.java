/*
 * Shows the user's shopping orders in two swipeable pages, finished at index 0 and unpaid at index
 * 1, each a ShoppingOrderContent whose listener asks the presenter for a first or next page using
 * the user and token read from shared preferences. The view callbacks then hand each result list
 * or failure to the matching page. Each page loads lazily: the finished page refreshes in initData
 * and the unpaid page on its first tab click, tracked by the isFinishFirst and isUnpaidFirst
 * flags. Paying an unpaid order goes through presenter.productPay, then payControlView, then
 * PayManager. A channel-id error fetches and stores a new id, then replays the payment.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.shopping.IMyShoppingOrderView;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;
import cn.syrivo.tickets.bean.show.PayInfo;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.fragment.content.ShoppingOrderContent;
import cn.syrivo.tickets.presenter.impl.shopping.MyShoppingOrderPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IMyShoppingOrderPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;
import cn.syrivo.tickets.view.LockableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyShoppingOrderActivity extends ParentActivity implements
        View.OnClickListener, IMyShoppingOrderView {

    private LinearLayout my_orders_finished;
    private LinearLayout my_orders_unfinished;
    private TextView my_orders_finished_text;
    private TextView my_orders_unfinished_text;

    private ViewPagerAdapter adapter;
    private List<View> list;

    private Intent intent;
    private boolean isPreActivity;

    private String mUser;
    private String mToken;
    private IMyShoppingOrderPresenter presenter;

    private ShoppingOrderContent myOrdersFinishedContent;
    private ShoppingOrderContent myOrdersUnpaidContent;

    /**
     * True means the page has not been loaded yet, or must reload; each flag is cleared before
     * autoRefresh so a tab click triggers at most one load.
     */
    private boolean isUnpaidFirst = true;
    private boolean isFinishFirst = true;

    LockableViewPager my_orders_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shopping_order);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.shopping_order), null);
        // initView must run before initData, because initData calls autoRefresh on the page
        // objects created in initView.
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        my_orders_finished = (LinearLayout) findViewById(R.id.my_orders_finished);
        my_orders_unfinished = (LinearLayout) findViewById(R.id.my_orders_unfinished);
        my_orders_finished_text = (TextView) findViewById(R.id.my_orders_finished_text);
        my_orders_unfinished_text = (TextView) findViewById(R.id.my_orders_unfinished_text);
        my_orders_finished.setOnClickListener(this);
        my_orders_unfinished.setOnClickListener(this);
        // The finished tab starts highlighted to match page 0, which the pager shows first.
        my_orders_finished_text.setSelected(true);

        my_orders_viewpager = (LockableViewPager) findViewById(R.id.activity_my_shopping_order__viewpager);
        list = new ArrayList<>();
        myOrdersFinishedContent = new ShoppingOrderContent(this);
        myOrdersFinishedContent.setListener(ordersFinishListener);
        myOrdersUnpaidContent = new ShoppingOrderContent(this);
        myOrdersUnpaidContent.setListener(ordersUnpaidListener);
        // Insertion order fixes the page indices, 0 for finished and 1 for unpaid, which onClick
        // and paySuccess rely on in setCurrentItem.
        list.add(myOrdersFinishedContent);
        list.add(myOrdersUnpaidContent);
        adapter = new ViewPagerAdapter(list);
        my_orders_viewpager.setAdapter(adapter);
    }

    private void initData() {
        // A missing extra defaults to false, which makes goToBack open MainActivity before
        // finishing.
        isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);
        // An empty string is used when nothing is stored; user and token are passed unchanged to
        // every presenter request.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        // Both page listeners call presenter, so it is created before the first autoRefresh below.
        presenter = new MyShoppingOrderPresenterImpl(this);
        // The finished page loads here, so the flag is cleared and the first click on the finished
        // tab does not load it again.
        isFinishFirst = false;
        myOrdersFinishedContent.autoRefresh();
    }

    @Override
    public void backPrefixActivity() {
        goToBack();
        super.backPrefixActivity();
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_orders_finished:
                resetBtn();
                my_orders_finished_text.setSelected(true);
                my_orders_viewpager.setCurrentItem(0);
                // Only the first visit to a tab refreshes it; later visits keep the list already
                // loaded.
                if (isFinishFirst) {
                    isFinishFirst = false;
                    myOrdersFinishedContent.autoRefresh();
                }
                break;
            case R.id.my_orders_unfinished:
                resetBtn();
                my_orders_unfinished_text.setSelected(true);
                my_orders_viewpager.setCurrentItem(1);
                if (isUnpaidFirst) {
                    isUnpaidFirst = false;
                    myOrdersUnpaidContent.autoRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears both highlights so that exactly one tab is selected once the caller selects its own.
     */
    private void resetBtn() {
        my_orders_finished_text.setSelected(false);
        my_orders_unfinished_text.setSelected(false);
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
    public void showFirstPageUnpayShoppingOrderView(List<ShoppingOrder> list, boolean hasMore) {
        myOrdersUnpaidContent.loadFirstOrders(list, hasMore);
    }

    @Override
    public void showFirstPageUnpayShoppingOrderFail() {
        myOrdersUnpaidContent.loadFirstOrdersFail();
    }

    @Override
    public void showNextPageUnpayShoppingOrderView(List<ShoppingOrder> list, boolean hasMore) {
        myOrdersUnpaidContent.loadNextOrders(list, hasMore);
    }

    @Override
    public void showNextPageUnpayShoppingOrderFail() {
        myOrdersUnpaidContent.loadNextOrdersFail();
    }

    @Override
    public void showFirstPageFinishShoppingOrderView(List<ShoppingOrder> list, boolean hasMore) {
        myOrdersFinishedContent.loadFirstOrders(list, hasMore);
    }

    @Override
    public void showFirstPageFinishShoppingOrderFail() {
        myOrdersFinishedContent.loadFirstOrdersFail();
    }

    @Override
    public void showNextPageFinishShoppingOrderView(List<ShoppingOrder> list, boolean hasMore) {
        myOrdersFinishedContent.loadNextOrders(list, hasMore);
    }

    @Override
    public void showNextPageFinishShoppingOrderFail() {
        myOrdersFinishedContent.loadNextOrdersFail();
    }

    /**
     * Builds the parameter map PayManager needs for each pay type. For unionPay with payFactory
     * "unionPay", the map is {tn} and the type is "unionPay". With any other factory value X,
     * seType X is added and X becomes the pay type. An unknown type shows a toast and returns
     * without paying.
     */
    @Override
    public void payControlView(PayInfo data) {
        String payType;
        Map<String, String> map = new HashMap<>();
        switch (data.getPayType()) {
            case "aliPay":
                map.put("aliSign", data.getAliSign());
                payType = "aliPay";
                break;
            case "wxPay":
                map.put("partnerId", data.getPartnerid());
                map.put("prepayId", data.getPrepayid());
                map.put("nonceStr", data.getNoncestr());
                map.put("timeStamp", data.getTimestamp());
                map.put("sign", data.getSign());
                payType = "wxPay";
                break;
            case "unionPay":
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
     * Only paySuccess has behaviour; payIng, payFail and payCancel leave the pages and flags as
     * they were.
     */
    PayCallBack payCallBack = new PayCallBack() {
        // After a successful payment the order is no longer unpaid, so the view jumps to the
        // finished tab and reloads it, and the unpaid tab is marked to reload when it is next
        // shown. isFinishFirst is left unchanged.
        @Override
        public void paySuccess(String payType) {
            ToastUtils.showShortToast("支付成功");
            resetBtn();
            my_orders_finished_text.setSelected(true);
            my_orders_viewpager.setCurrentItem(0);
            myOrdersFinishedContent.autoRefresh();
            isUnpaidFirst = true;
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

    private ShoppingOrderContent.OnOrdersListener ordersUnpaidListener = new ShoppingOrderContent.OnOrdersListener() {
        @Override
        public void loadNextOrders() {
            presenter.getNextPageUnpayShoppingOrderList(mUser, mToken);
        }

        @Override
        public void loadFirstOrders() {
            presenter.getFirstPageUnpayShoppingOrderList(mUser, mToken);
        }

        @Override
        public void toPay(ShoppingOrder info) {
            // The id is turned into a string by concatenation, and the order's payFactory fills
            // the bankType slot that getChannelIdSuccess also passes when it replays this call.
            presenter.productPay(mUser, mToken, info.getId() + "", info.getPayType(), info.getPayFactory());
        }
    };
    private ShoppingOrderContent.OnOrdersListener ordersFinishListener = new ShoppingOrderContent.OnOrdersListener() {
        @Override
        public void loadNextOrders() {
            presenter.getNextPageFinishShoppingOrderList(mUser, mToken);
        }

        @Override
        public void loadFirstOrders() {
            presenter.getFirstPageFinishShoppingOrderList(mUser, mToken);
        }

        // Payment requests from the finished page are ignored.
        @Override
        public void toPay(ShoppingOrder info) {

        }
    };

    /**
     * The failed call's arguments are passed along so getChannelIdSuccess can replay the same
     * request.
     */
    @Override
    public void showBindCardFailByChannelIdError(String method, String orderId, String payType, String bankType) {
        presenter.getChannelId(method, orderId, payType, bankType);
    }

    @Override
    public void getChannelIdSuccess(String data, String method, String orderId, String payType, String bankType) {
        // The new channel id is stored before the replay so the retried request runs after it is
        // set; only the productPay method is replayed, and other method names just store the id.
        TXPCConfigs.setChannelId(data);
        if (TextUtils.equals(method, "productPay")) {
            presenter.productPay(mUser, mToken, orderId, payType, bankType);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here (returns true) so the default back handling does not run;
        // all other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goToBack();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * When not opened with is_prifex_activity set, posts TabEvent(4) to EventBus subscribers and
     * starts MainActivity; the activity finishes in both cases.
     */
    private void goToBack() {
        if (!isPreActivity) {
            EventBus.getDefault().post(new TabEvent(4));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
