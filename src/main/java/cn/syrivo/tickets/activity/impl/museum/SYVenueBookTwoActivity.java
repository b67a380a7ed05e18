/*
 * Booking screen for one venue's tickets: it loads the venue's ticket types through the presenter,
 * shows them as a single-choice list with a count between 1 and 99 and a running total, and turns
 * a commit tap into an order. The order step runs as a chain of presenter callbacks: login check,
 * then unpaid-order check, then either order creation, which opens the payment screen, or a dialog
 * offering to cancel the existing order. A failed login detours through LoginActivity and resumes
 * at the unpaid-order check in onActivityResult. The callbacks share mList, currentPosition,
 * selectCount, userId and token, so the selection on screen is what gets ordered.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.museum.ISYMuseumBookView;
import cn.syrivo.tickets.adapter.museum.SYVenueTicketPriceAdapter;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.MuseumUnpaidOrder;
import cn.syrivo.tickets.bean.museum.VenueTicketPriceInfo;
import cn.syrivo.tickets.custom.AlertNormalDialog;
import cn.syrivo.tickets.presenter.impl.museum.SYMuseumBookPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMuseumBookPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 场馆票二次页面
 */
public class SYVenueBookTwoActivity extends ParentActivity implements ISYMuseumBookView, AdapterView.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SYVenueTicketPriceAdapter mAdapter;
    /**
     * Same list instance the adapter was built with, so clearing and refilling it here changes
     * what the adapter shows.
     */
    private List<VenueTicketPriceInfo> mList = new ArrayList<>();
    /**
     * Index into mList of the selected ticket type, or -1 before any data has loaded; commit and
     * the total price both do nothing while it is -1.
     */
    private int currentPosition = -1;
    /**
     * Kept within 1..maxCount by minusCount and addCount.
     */
    private int selectCount = 1;
    private int maxCount = 99;
    private ISYMuseumBookPresenter presenter;
    private String userId;
    private String token;
    private String attractionsId;
    private TextView mSelectCount;
    private ImageView mAddBtn;
    private ImageView mMinusBtn;
    private TextView mTotalPrice;
    private TextView mCommitBtn;
    /**
     * The launching intent, read for the title and for the attractionsId extra.
     */
    private Intent intent;
    /**
     * Held in a field so afterOrderCancel can dismiss the cancel-order dialog after a successful
     * cancellation.
     */
    private AlertDialog builder;
    /**
     * Time of the last accepted tap on the cancel dialog's order-list button, for its one-second
     * guard.
     */
    private long lastClickTime = 0;
    private String mUser;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_venue_book);
        // mUser and mToken are read once here; userId and token are refreshed after login, so
        // the two pairs can differ.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", SYVenueBookTwoActivity.this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", SYVenueBookTwoActivity.this);

        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.order_book), null);
        // initView runs before initData because the load started in initData ends in
        // showSYMuseunBookView, which needs mAdapter and mTotalPrice to exist.
        initView();
        initData();
    }


    private void initView() {
        // Sizes the placeholder view to the status bar height so content starts below it.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_sy_venue_book__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SYVenueTicketPriceAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mSelectCount = (TextView) findViewById(R.id.activity_sy_venue_book__select_count);
        mAddBtn = (ImageView) findViewById(R.id.activity_sy_venue_book__add_btn);
        mAddBtn.setOnClickListener(this);
        mMinusBtn = (ImageView) findViewById(R.id.activity_sy_venue_book__minus_btn);
        mMinusBtn.setOnClickListener(this);
        mTotalPrice = (TextView) findViewById(R.id.activity_sy_venue_book__total_price);
        mCommitBtn = (TextView) findViewById(R.id.activity_sy_venue_book__commit_btn);
        mCommitBtn.setOnClickListener(this);
    }

    private void initData() {
        attractionsId = intent.getStringExtra("attractionsId");
        userId = SharePrefUtil.getString("txpcConfig", "USER", "", SYVenueBookTwoActivity.this);
        token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", SYVenueBookTwoActivity.this);
        presenter = new SYMuseumBookPresenterImpl(this);
        // showSYMuseunBookView is the view callback that fills the list from this ticket-info
        // result.
        presenter.getBuyTicketsInfo(attractionsId);
    }


    @Override
    public void goToNextActivity() {

    }

    @Override
    public void showProgressDialog(String text) {
        customDialog.setText(text);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showSYMuseunBookView(MuseumBookInfo info) {
        // Replaces the list. A non-empty result selects the first type and resets the count to 1,
        // so the total shows one ticket of the first type.
        mList.clear();
        mList.addAll(info.getTicketInfo());
        if (mList.size() != 0) {
            currentPosition = 0;
            selectCount = 1;
            mList.get(currentPosition).setSelect(true);
            updateTotalPrice();
            mAdapter.refresh(mList);
        }
    }


    @Override
    public void getSYMuseumOrderSuccess(MuseumOrder order) {
        goToPayActivity(order);
    }


    @Override
    public void checkSYMuseumUnpaidOrderCount(MuseumUnpaidOrder data) {
        // Zero or fewer unpaid orders lets the order go ahead. It is created with the count and
        // the selected ticket id as strings. Otherwise the user gets the cancel dialog for the
        // returned order number.
        if (data.getUnpaidOrder() <= 0) {
            // The commit tap that started this chain required a selected ticket type.
            presenter.createOrder(attractionsId, userId, token, "", selectCount + "", mList.get(currentPosition).getId() + "");
        } else {
            showCancelOrder(data.getOrderNo());
        }
    }

    @Override
    public void checkUserIsLoginedSuccess() {
        // Second step of the commit chain: login confirmed, so check for unpaid orders.
        presenter.checkHasUnpaidOrder(userId, token);
    }

    @Override
    public void checkUserIsLoginedFail() {
        // Clears the stored login, then opens LoginActivity for a result. A successful return
        // continues the chain in onActivityResult.
        ConstansUtil.userLogout(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", true);
        startActivityForResult(intent, ConstansUtil.SYMUSEUM_BOOK_REQUEST_CODE);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for this request counts as a completed login. Credentials are re-read
        // from preferences, because the login stored new ones, and the chain resumes at the
        // unpaid-order check without repeating the login check.
        if (requestCode == ConstansUtil.SYMUSEUM_BOOK_REQUEST_CODE && resultCode == 1) {
            //登录
            userId = SharePrefUtil.getString("txpcConfig", "USER", "", SYVenueBookTwoActivity.this);
            userId = SharePrefUtil.getString("txpcConfig", "USER", "", SYVenueBookTwoActivity.this);
            token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", SYVenueBookTwoActivity.this);
            presenter.checkHasUnpaidOrder(userId, token);
        }
    }

    private void goToPayActivity(MuseumOrder order) {
        // Hands the created order to the payment screen as the "sy_museum_pay_order" extra.
        Intent intent = new Intent(this, SYMuseumPayActivity.class);
        intent.putExtra("sy_museum_pay_order", order);
        startActivity(intent);
    }

    /**
     * Two-button prompt. The first button opens the order list on tab index 1. The second
     * dismisses and creates the order anyway with the current selection and count.
     */
    private void showUnpaidOrderDialog() {
        AlertNormalDialog dialog = new AlertNormalDialog(SYVenueBookTwoActivity.this);
        dialog.setTitle("提示", Gravity.CENTER);
        dialog.setMessage("发现您有该产品的待支付订单", Gravity.CENTER);
        dialog.setCancelButton("查看订单", new AlertNormalDialog.OnCancelListener() {
            @Override
            public void cancel(AlertDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SYVenueBookTwoActivity.this, SYMyOrdersActivity.class);
                intent.putExtra("is_prifex_activity", true);
                intent.putExtra("tab_index", 1);
                startActivity(intent);
            }
        });
        dialog.setSubmitButton("继续下单", new AlertNormalDialog.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                presenter.createOrder(attractionsId, userId, token, "", selectCount + "", mList.get(currentPosition).getId() + "");
            }
        });
        dialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Single choice: every flag is cleared before the tapped one is set, and the full redraw
        // then clears the old row's highlight.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
        mList.get(position).setSelect(true);
        currentPosition = position;
        mAdapter.notifyDataSetChanged();
        // The count is kept, so only the unit price changes. For example, 2 tickets go from 2×30
        // to 2×45.
        updateTotalPrice();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sy_venue_book__minus_btn:
                // The count changes first, so the total is recomputed from the new value.
                minusCount();
                updateTotalPrice();
                break;
            case R.id.activity_sy_venue_book__add_btn:
                addCount();
                updateTotalPrice();
                break;
            case R.id.activity_sy_venue_book__commit_btn:
                // The login check starts the chain login, then unpaid-order check, then order
                // creation, so suppressing fast double taps prevents duplicate chains. With no
                // ticket type selected (none loaded yet, or none sold) there is nothing to order.
                if (currentPosition != -1 && !AppUtils.isFastDoubleClick()) {
                    presenter.checkUserIsLogin(userId, token);
                }
                break;
        }
    }

    private void minusCount() {
        selectCount--;
        // Floor at 1. Pressing minus at 1 goes to 0 and is reset to 1.
        if (selectCount < 1) {
            selectCount = 1;
        }
        mSelectCount.setText(selectCount + "");
    }

    private void addCount() {
        selectCount++;
        // Cap at maxCount. Pressing plus at 99 goes to 100 and is set back to 99.
        if (selectCount > maxCount) {
            selectCount = maxCount;
        }
        mSelectCount.setText(selectCount + "");
    }

    /**
     * Uses the selected ticket's price; with an empty or unloaded list (currentPosition -1) the
     * total is left as it is. Example: price 35 with selectCount 3 shows 105.
     */
    private void updateTotalPrice() {
        if (currentPosition == -1) return;
        mTotalPrice.setText(MathUtils.toIntOrInt(mList.get(currentPosition).getPrice() * selectCount));
    }

    public void showCancelOrder(final String orderId) {
        // The layout is inflated before the dialog exists, so its buttons can be looked up and
        // wired after show().
        View layout = LayoutInflater.from(SYVenueBookTwoActivity.this).inflate(R.layout.alert_dialog, null);
        builder = new AlertDialog.Builder(SYVenueBookTwoActivity.this).create();
        builder.setView(layout);//调用dialog的样式
        // Not cancelable, so the dialog closes only through the order-list button or a successful
        // cancellation.
        builder.setCancelable(false);
        builder.show();
        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView cancel = (TextView) layout.findViewById(R.id.alert_dialog__cancel);
        TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        confirm.setText("确定");
        cancel.setText("去付款");
        message.setText("你本场次有未完成的订单，确定要取消订单吗?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wall-clock milliseconds from Calendar are compared with the previous accepted
                // tap.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // ignore repeated taps within one second
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    Intent intent = new Intent(SYVenueBookTwoActivity.this, SYMyOrdersActivity.class);
                    intent.putExtra("is_prifex_activity", true);
                    intent.putExtra("tab_index", 1);
                    startActivity(intent);
                    // Dismissed only after the order-list screen is started. Taps inside the
                    // one-second window do neither.
                    builder.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses userId and token, which are refreshed after a login.
                presenter.cancelOrder(orderId, userId, token);
            }
        });
    }

    @Override
    public void loginout() {
        // Marks the user as logged out in preferences before sending them to the login screen.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, SYVenueBookTwoActivity.this);
        Intent intent = new Intent(SYVenueBookTwoActivity.this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivityForResult(intent, 801);
    }

    @Override
    public void afterOrderCancel(String resultCode, String msg, BaseBean bean) {
        // Codes "100" and "200" show the server message and leave the dialog open for another try.
        // "0" confirms the cancellation and closes the dialog. Any other code is ignored. No new
        // order is created here; the user has to commit again.
        switch (resultCode) {
            case "100":
            case "200":
                MyToastUtils.showShortToast(SYVenueBookTwoActivity.this, msg);
                break;
            case "0":
                MyToastUtils.showShortToast(SYVenueBookTwoActivity.this, "取消成功");
                builder.dismiss();
                break;
        }
    }
}
