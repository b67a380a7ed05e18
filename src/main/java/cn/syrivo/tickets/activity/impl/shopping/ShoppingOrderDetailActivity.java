/*
 * Shows one shopping order: the order_id extra gives the id, the presenter fetches the order, and
 * showShoppingOrderDetailView fills in the price, order number, creation time, pay method and
 * goods list. The goods list is one ArrayList shared with the RecyclerView adapter, cleared and
 * refilled on each result. The copy icon puts the displayed order number on the clipboard.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.shopping.IShoppingOrderDetailView;
import cn.syrivo.tickets.adapter.shopping.ShoppingOrderShoppingAdapter;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;
import cn.syrivo.tickets.presenter.impl.shopping.ShoppingOrderDetailPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IShoppingOrderDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for the copy icon.
 */
public class ShoppingOrderDetailActivity extends ParentActivity implements IShoppingOrderDetailView, View.OnClickListener {

    /**
     * Intent extra key under which callers pass the order id as an int.
     */
    public static final String ORDER_ID = "order_id";
    private RecyclerView mListView;
    private ShoppingOrderShoppingAdapter mAdapter;
    private IShoppingOrderDetailPresenter presenter;
    /**
     * Handed to the adapter when it is created and then refilled in place, so the adapter and this
     * field see the same list.
     */
    private List<ShoppingInfo> mLists = new ArrayList<ShoppingInfo>();
    private int mOrderId;
    private Intent intent;
    private TextView mTotalPrice;
    private TextView mOrderNo;
    private TextView mOrderCrtTime;
    private TextView mPayType;
    private TextView mSendTime;
    private TextView mLogisticsInfo;
    private LinearLayout mSendTimeLlt;
    private LinearLayout mLogisticsInfoLlt;
    private ImageView mCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_detail);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.order_detail_2), null);
        initView();
        initData();
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mListView = (RecyclerView) findViewById(R.id.activity_shopping_order_detail__recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical linear list for the goods in the order.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShoppingOrderShoppingAdapter(mLists);
        mListView.setAdapter(mAdapter);

        mTotalPrice = (TextView) findViewById(R.id.activity_shopping_order_detail__total_price);
        mOrderNo = (TextView) findViewById(R.id.activity_shopping_order_detail__order_no);
        mOrderCrtTime = (TextView) findViewById(R.id.activity_shopping_order_detail__order_crt_time);
        mPayType = (TextView) findViewById(R.id.activity_shopping_order_detail__pay_type);
        mSendTime = (TextView) findViewById(R.id.activity_shopping_order_detail__send_time);
        mLogisticsInfo = (TextView) findViewById(R.id.activity_shopping_order_detail__logistics_info);
        mSendTimeLlt = (LinearLayout) findViewById(R.id.activity_shopping_order_detail__send_time_llt);
        mLogisticsInfoLlt = (LinearLayout) findViewById(R.id.activity_shopping_order_detail__logistics_info_llt);
        mCopy = (ImageView) findViewById(R.id.activity_shopping_order_detail__copy);
        mCopy.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when the extra is missing; the id goes to the presenter as a decimal
        // string, for example 1025 becomes "1025".
        mOrderId = intent.getIntExtra(ORDER_ID, 0);

        presenter = new ShoppingOrderDetailPresenterImpl(this);
        presenter.getShoppingOrderDetail(mOrderId + "");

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
    public void showShoppingOrderDetailView(ShoppingOrder order) {
        // Total price formatted by MathUtils behind the yuan sign, the same way the product page
        // shows prices.
        mTotalPrice.setText("¥" + MathUtils.toIntOrInt(order.getPrice()));
        mOrderNo.setText(order.getOrderNo());
        mOrderCrtTime.setText(order.getCrtTime());
        mPayType.setText(getPayType(order.getPayType()));

        // The send time and logistics rows are hidden and blanked for every order, whatever the
        // order holds.
        mSendTimeLlt.setVisibility(View.GONE);
        mSendTime.setText("");
        mLogisticsInfoLlt.setVisibility(View.GONE);
        mLogisticsInfo.setText("");
        // Clearing before addAll makes a repeated result replace the goods instead of adding to
        // them; refresh then redraws from the same list.
        mLists.clear();
        mLists.addAll(order.getGoodList());
        mAdapter.refresh(mLists);
    }

    private String getPayType(String payType) {
        // Maps the three known pay codes to display labels; TextUtils.equals treats null as
        // unequal to each code, so null or any other value gives the unknown label.
        return TextUtils.equals(payType, "wxPay") ?
                "微信" : TextUtils.equals(payType, "aliPay") ? "支付宝" :
                TextUtils.equals(payType, "unionPay") ? "银联" : "未知";
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_order_detail__copy:
                // Quick repeat taps are dropped, so the copy and its toast happen once per tap
                // burst.
                if (!AppUtils.isFastDoubleClick()) {
                    // The order number shown on screen is copied, and a success toast is shown.
                    copy(mOrderNo.getText().toString());
                }
                break;
        }
    }

    private void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showShortToast("复制成功");
    }
}
