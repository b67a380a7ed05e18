/*
 * Shows a pageable list of orders inside a pull-to-refresh layout and forwards user actions to an
 * OnOrdersListener set by the host. Refresh and load-more gestures become listener calls after a
 * short delay. The host answers by calling loadFirstOrders or loadNextOrders, which update
 * ordersLists and the OrderAdapter together and tell the refresh layout whether more pages exist.
 * Row clicks are matched to ordersLists by position, so the list and the adapter's rows must stay
 * in step. The adapter's countdown timer runs only while this view is attached to a window.
 */
package cn.syrivo.tickets.fragment.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.OrderDetailActivity;
import cn.syrivo.tickets.adapter.OrderAdapter;
import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of MyOrdersActivity: a list of film orders (the finished or the unpaid ones) with pull
 * to refresh and paging. Finished orders open OrderDetailActivity; unpaid ones offer pay and
 * cancel through the OnOrdersListener the activity sets.
 */
@SuppressLint("WrongConstant")
public class MyOrdersFinishedContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Host callback. Every use is null-checked, so before setListener is called, gestures and
     * buttons reach no one.
     */
    private OnOrdersListener listener;

    private SmartRefreshLayout refresh;
    private RecyclerView listView;
    private OrderAdapter orderAdapter;

    /**
     * Backing list. It is handed to OrderAdapter at construction and read by position in
     * onItemClick, and loadFirstOrders and loadNextOrders keep it equal to the adapter's rows.
     */
    private List<ItemOrder> ordersLists = new ArrayList<>();
    /**
     * Inflating with this view as the attached root returns the root itself, so children and the
     * context are looked up on this layout.
     */
    private View view;

    public MyOrdersFinishedContent(Context context) {
        super(context, null);
        view = inflate(context, R.layout.fragment_my_orders_finished, this);
        initView();
    }

    /**
     * Used when the view is declared in XML. It does the same inflation and wiring as the
     * code-only constructor, which passes a null AttributeSet.
     */
    public MyOrdersFinishedContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        view = inflate(context, R.layout.fragment_my_orders_finished, this);
        initView();
    }

    private void initView() {
        this.listView = (RecyclerView) view.findViewById(R.id.fragment_my_orders__listview);
        this.refresh = (SmartRefreshLayout) view.findViewById(R.id.fragment_my_orders__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter starts on ordersLists itself. Later changes reach it through refresh and
        // loadMore.
        orderAdapter = new OrderAdapter(ordersLists);
        listView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // cannot trigger a next-page request by itself.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    /**
     * 加载第一页订单: replaces the list.
     */
    public void loadFirstOrders(List<ItemOrder> list, boolean isHasMore) {
        // Clearing first makes a first page replace all earlier rows. A null list leaves the page
        // empty.
        this.ordersLists.clear();
        if (list != null) {
            this.ordersLists.addAll(list);
        }
        // Old rows' countdowns must not write into rows now bound to other orders.
        orderAdapter.resetRefreshTime();
        this.orderAdapter.refresh(ordersLists);
        refresh.finishRefresh();
        // Ends the spinner, then sets the no-more flag from isHasMore. For example, a first page
        // of 3 orders with isHasMore false also puts the footer into its no-more state.
        refresh.setNoMoreData(!isHasMore);
        if (!isHasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 加载更多订单
     */
    public void loadNextOrders(List<ItemOrder> list, boolean isHasMore) {
        // A null page adds nothing but still ends the load-more state below. A real page goes both
        // to ordersLists and to the adapter's loadMore, keeping positions aligned for onItemClick.
        if (list != null) {
            this.ordersLists.addAll(list);
            this.orderAdapter.loadMore(list);
        }
        if (isHasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    public void autoRefresh() {
        refresh.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ignores a quick second tap and any position outside ordersLists, such as one left from
        // rows the last loadFirstOrders replaced.
        if (AppUtils.isFastDoubleClick() || position < 0 || position >= ordersLists.size()) {
            return;
        }
        ItemOrder itemOrder = ordersLists.get(position);
        // The clicked view's id picks the action: the pay button, the cancel link, or any other
        // part of the row.
        switch (v.getId()) {
            case R.id.item_orders_pay_button:
                toPay(itemOrder);
                break;
            case R.id.item_orders_unpaid_cancel_order:
                confirmCancel(itemOrder);
                break;
            default:
                // The row or its finished part: the order's detail.
                if (TextUtils.equals(itemOrder.getState(), "finish")) {
                    goToOrderDetailActivity(itemOrder);
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page one is asked for after 1000 ms. The spinner ends when the host calls
        // loadFirstOrders, which runs finishRefresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadFirstOrders();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is asked for after 2000 ms. loadNextOrders then ends the footer, either
        // with finishLoadMore or with the no-more state.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadNextOrders();
                }
            }
        }, 2000);
    }

    /**
     * 立即支付: a film order whose time to pay ran out can no longer be paid.
     */
    private void toPay(ItemOrder itemOrder) {
        // Only orders with isMuseum 0 are checked for time-out. For example, a surplus of 900 s
        // and a start 20 minutes ago give 900000 − 1200000 = −300000 ms, so the toast shows and no
        // payment is asked for.
        if (itemOrder.getIsMuseum() == 0 && remainingMillis(itemOrder) <= 0) {
            ToastUtils.showShortToast("订单已超时");
            return;
        }
        if (listener != null) {
            // The list rows carry neither a DK flag nor a bank type: a plain order paid the default way.
            listener.toPay(itemOrder.getId(), "0", "");
        }
    }

    private void confirmCancel(final ItemOrder itemOrder) {
        // A confirm dialog guards cancelling. Both buttons dismiss it, but only the positive one
        // forwards the order id and its isMuseum value to the host.
        new AlertDialog.Builder(getContext())
                .setTitle("取消订单")
                .setMessage("确定取消该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.cancelOrder(itemOrder.getId(), itemOrder.getIsMuseum());
                        }
                    }
                })
                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Remaining pay time in ms: the surplus seconds × 1000, minus the ms elapsed since
     * getStartTime. A missing or non-numeric surplus counts as 0, so such an order reads as
     * expired as soon as any time has passed.
     */
    private static long remainingMillis(ItemOrder item) {
        long surplus;
        try {
            surplus = Long.valueOf(item.getSurplusTime()) * 1000;
        } catch (NumberFormatException e) {
            surplus = 0;
        }
        return surplus - (System.currentTimeMillis() - item.getStartTime());
    }

    /**
     * Opens the detail screen for this order id, started from the view's context.
     */
    private void goToOrderDetailActivity(ItemOrder itemOrder) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, itemOrder.getId());
        view.getContext().startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with cancelRefreshTime on detach, so each new attach restarts the adapter's
        // countdown.
        orderAdapter.startRefreshTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The adapter's countdown timer must not outlive the screen.
        orderAdapter.cancelRefreshTime();
        super.onDetachedFromWindow();
    }

    /**
     * Given by MyOrdersActivity: paging, and pay and cancel of an unpaid order.
     */
    public interface OnOrdersListener {
        /**
         * Called on load-more. The footer ends only when the host calls back loadNextOrders.
         */
        void loadNextOrders();

        /**
         * Called on refresh. The spinner ends only when the host calls back loadFirstOrders.
         */
        void loadFirstOrders();

        /**
         * This list passes isDK "0" and an empty bank type.
         */
        void toPay(String orderId, String isDK, String bankType);

        /**
         * Receives the order id and its isMuseum value, and only after the user confirms.
         */
        void cancelOrder(String orderId, int isMuseum);
    }

    /**
     * May be set after construction. Gestures made before this call reach no host.
     */
    public void setListener(OnOrdersListener listener) {
        this.listener = listener;
    }
}
