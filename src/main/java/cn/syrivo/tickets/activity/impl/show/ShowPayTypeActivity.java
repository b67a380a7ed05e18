/*
 * Runs the payment-method screen for a show order that was already created. It takes the order
 * from the launching intent, starts a countdown from the order's remaining time and asks the
 * presenter for the available pay types, which come back through showPayTypeView and fill the
 * list. Tapping an item makes it the current selection. The pay button then sends the order id and
 * that item's group and type string to the presenter, and its PayInfo reply in showPayInfoView is
 * turned into a parameter map for PayManager. A successful payment opens the order detail screen;
 * an expired countdown or a confirmed exit does the same unless is_prifex_activity was true, and
 * all three finish this screen.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShowPayTypeView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowPayTypeAdapter;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.request.show.RepCreateOrderBean;
import cn.syrivo.tickets.bean.show.PayInfo;
import cn.syrivo.tickets.custom.CountdownView;
import cn.syrivo.tickets.custom.OrderExitDialog;
import cn.syrivo.tickets.presenter.impl.show.ShowPayTypePresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowPayTypePresenter;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPayTypeActivity extends ParentActivity implements CountdownView.OnCountdownEndListener, IShowPayTypeView, BaseAdapter.OnRecyclerViewItemChildClickListener, View.OnClickListener {
    public static final String SHOW_ORDER_KEY = "show_order";
    private Intent intent;
    private CountdownView mShowCountDown;
    private RecyclerView recyclerView;
    private ShowPayTypeAdapter adapter;
    private List<ItemPayType> mList;
    /**
     * Index in mList of the checked pay type. -1 means nothing is chosen; the pay button checks
     * for it before paying, and setSelectPayType checks for it before unchecking the old item.
     */
    private int currentPayTypePosition = -1;
    private TextView mPayBtn;
    private String mUser;
    private String mToken;
    private RepCreateOrderBean mBean;
    /**
     * Read from the is_prifex_activity extra. When it is true, timing out or confirming exit only
     * finishes this screen instead of opening the order detail. The flag is always passed on to
     * the detail screen.
     */
    private boolean isPreActivity;
    private IShowPayTypePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pay_type);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.select_pay_type), null, false);
        // initView must run before initData, because initData starts mShowCountDown and sets the
        // text of mPayBtn, and both are found in initView.
        initView();
        initData();
    }

    private void initView() {
        /** 状态栏 */
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mShowCountDown = ((CountdownView) findViewById(R.id.activity_show_pay_type__down_time));
        mShowCountDown.setOnCountdownEndListener(this);
        mPayBtn = (TextView) findViewById(R.id.activity_show_pay_type__pay);
        mPayBtn.setOnClickListener(this);
        recyclerView = ((RecyclerView) findViewById(R.id.activity_show_pay_type__recycler_view));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // mList is the list handed to the adapter. showPayTypeView and setSelectPayType change it
        // in place and then call notifyDataSetChanged.
        mList = new ArrayList<>();
        adapter = new ShowPayTypeAdapter(mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        // The order is expected under SHOW_ORDER_KEY. mBean is dereferenced right away for the
        // countdown and the price label, and later for the order id.
        mBean = ((RepCreateOrderBean) intent.getSerializableExtra(SHOW_ORDER_KEY));
        isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "",this);
        mToken = SharePrefUtil.getString("txpcConfig","TOKEN","",this);
        // getSurplusTime is multiplied by 1000 for the countdown, so 900 becomes 900000 ms, a
        // 15-minute window that ends in onEnd.
        mShowCountDown.start(mBean.getOrder().getSurplusTime() * 1000);
        mPayBtn.setText("立即支付 " + MathUtils.toDoubleOrInt(mBean.getOrder().getTotalPrice()) + "元");
        presenter = new ShowPayTypePresenterImpl(this);
        // The pay types are requested with the stored user and token (empty strings if unset), the
        // platform tag and PayManager's union SE pay name. The results arrive through
        // showPayTypeView or onFail.
        presenter.getTheatrePayType(mUser, mToken, "android",PayManager.getInstance().getUnionSePayName());
    }

    @Override
    public void backPrefixActivity() {
        showExitOrderDialog();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onEnd(CountdownView cv) {
        // Time has run out. Unless the screen was opened with is_prifex_activity true, the order
        // detail is shown; this screen closes either way.
        if (!isPreActivity) {
            Intent intent = new Intent(this, ShowOrderDetailActivity.class);
            intent.putExtra("show_order_id",mBean.getOrder().getOrderId());
            intent.putExtra("is_prifex_activity",isPreActivity);
            startActivity(intent);
        }
        finish();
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
    public void showPayInfoView(PayInfo data) {
        String payType;
        Map<String, String> map = new HashMap<>();
        // The presenter's pay type decides which PayInfo fields go into the map that
        // PayManager.pay receives. An unrecognised type shows a toast and returns without paying.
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
                // For a union payment, a payFactory other than unionPay selects a third-party
                // union channel. Its name becomes both the seType entry and the payType given to
                // PayManager, and tn is kept. If payFactory is unionPay, payType stays unionPay
                // and no seType is added.
                if (!TextUtils.equals(data.getPayFactory(),"unionPay")){//第三方银联
                    map.put("seType",data.getPayFactory());//银联控件服务类型
                    payType = data.getPayFactory();
                }
                break;
            default:
                ToastUtils.showShortToast("未知的支付方式");
                return;
        }
        // The outcome is reported to payCallBack. Activity results for the pay flow reach
        // PayManager through onActivityResult.
        PayManager.getInstance().pay(this, payType, map, payCallBack);
    }

    /** 支付状态回调 */
    PayCallBack payCallBack = new PayCallBack() {

        // The paid order's detail replaces this screen, which also ends its countdown.
        @Override
        public void paySuccess(String payType) {
            ToastUtils.showShortToast("支付成功");
            Intent intent = new Intent(ShowPayTypeActivity.this, ShowOrderDetailActivity.class);
            intent.putExtra("show_order_id",mBean.getOrder().getOrderId());
            intent.putExtra("is_prifex_activity",isPreActivity);
            startActivity(intent);
            finish();
        }

        @Override
        public void payIng(String payType) {

        }

        // Failure and cancel only show a toast. The screen, the countdown and the current
        // selection stay as they are, so the user can pay again.
        @Override
        public void payFail(String payType) {
            ToastUtils.showShortToast("支付失败");

        }

        @Override
        public void payCancel(String payType) {
            ToastUtils.showShortToast("支付取消");
        }
    };

    @Override
    public void showPayTypeView(List<ItemPayType> list) {
        // The list contents are replaced in place and the adapter is told to redraw.
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        setSelectPayType(position);
    }

    private void setSelectPayType(int position) {

        // Tapping the item that is already checked does nothing. Otherwise the previous item is
        // unchecked if there was one, the new one is checked and the list is redrawn.
        if (position != currentPayTypePosition) {
            if (currentPayTypePosition != -1)
                mList.get(currentPayTypePosition).setCheck(false);
            mList.get(position).setCheck(true);
            currentPayTypePosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_show_pay_type__pay:
                // Without a selection only a toast is shown. Otherwise the presenter is asked to
                // pay, and its PayInfo reply reaches showPayInfoView.
                if (currentPayTypePosition == -1)
                    ToastUtils.showShortToast("请选择支付方式");
                else {
                    presenter.theatrePay(mBean.getOrder().getOrderId(),
                            mList.get(currentPayTypePosition).getPayGroup(),
                            mList.get(currentPayTypePosition).getPayTypeStr());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and sent to the exit dialog, so this key does not leave the
            // screen directly.
            case KeyEvent.KEYCODE_BACK: {
                showExitOrderDialog();
                return true;
            }
            default: {
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to PayManager, which was given this activity in
        // pay().
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示退出的dialog
     */
    private void showExitOrderDialog() {
        OrderExitDialog dialog = new OrderExitDialog(this);
        // Choosing to continue paying only dismisses the dialog, and the countdown keeps running.
        dialog.setCancelButton("继续支付", new OrderExitDialog.OnCancelListener() {
            @Override
            public void cancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setSubmitButton("确认离开", new OrderExitDialog.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                // Confirming the exit works like onEnd: the detail screen opens only when
                // is_prifex_activity was false, and then this screen finishes.
                if (!isPreActivity){
                    Intent intent = new Intent(ShowPayTypeActivity.this, ShowOrderDetailActivity.class);
                    intent.putExtra("show_order_id",mBean.getOrder().getOrderId());
                    intent.putExtra("is_prifex_activity",isPreActivity);
                    startActivity(intent);
                }
                ShowPayTypeActivity.this.finish();
            }
        });
        dialog.show();
    }
}
