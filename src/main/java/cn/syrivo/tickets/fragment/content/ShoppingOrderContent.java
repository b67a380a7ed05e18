/*
 * Shows a paged list of shopping orders with pull-to-refresh and load-more, while the host fetches
 * pages through an OnOrdersListener. onRefresh and onLoadMore ask the host for data after a delay.
 * The host answers with loadFirstOrders or loadNextOrders, or with the matching Fail method, which
 * only stops the indicator. Row taps use the order's numeric status: 2 opens the detail page and 1
 * starts payment. mLists backs the adapter rows and is indexed by click position.
 */
package cn.syrivo.tickets.fragment.content;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.shopping.ShoppingOrderDetailActivity;
import cn.syrivo.tickets.adapter.shopping.ShoppingOrderAdapter;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;
import cn.syrivo.tickets.utils.AppUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the list's refresh and load-more events and the adapter's row-click events.
 */
public class ShoppingOrderContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener
        , AdapterView.OnItemClickListener {

    /**
     * Null until setListener is called; each use is guarded, so requests made earlier are dropped.
     */
    private OnOrdersListener listener;
    private SmartRefreshLayout refresh;
    private RecyclerView listView;
    private ShoppingOrderAdapter mAdapter;

    /**
     * Kept in step with the adapter so that onItemClick can look up the tapped order by position.
     */
    private List<ShoppingOrder> mLists = new ArrayList<>();
    private View view;

    public ShoppingOrderContent(Context context) {
        super(context);
        // Attaching to this view makes view refer to this layout; initView must come after this
        // call.
        view = inflate(context, R.layout.fragment_my_shopping_order, this);
        initView();
    }

    public ShoppingOrderContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        this.listView = (RecyclerView) view.findViewById(R.id.fragment_my_shopping_order__listview);
        this.refresh = (SmartRefreshLayout) view.findViewById(R.id.fragment_my_shopping_order__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShoppingOrderAdapter(mLists);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // No load-more is triggered while the rows do not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    public void autoRefresh() {
        refresh.autoRefresh();
    }


    /**
     * Replaces all rows with the first page; isHasMore false puts the footer into its no-more-data
     * state, and true clears any such state left earlier.
     */
    public void loadFirstOrders(List<ShoppingOrder> list, boolean isHasMore) {
        this.mLists.clear();
        this.mLists.addAll(list);
        this.mAdapter.refresh(mLists);
        refresh.finishRefresh();
        refresh.setNoMoreData(!isHasMore);
        if (!isHasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Only stops the refresh spinner; the rows on screen stay as they were.
     */
    public void loadFirstOrdersFail() {
        refresh.finishRefresh();
    }

    /**
     * 加载更多订单
     */
    public void loadNextOrders(List<ShoppingOrder> list, boolean isHasMore) {
        // The full list and the adapter both get the new page, so positions stay aligned.
        this.mLists.addAll(list);
        this.mAdapter.loadMore(list);
        if (isHasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Stops the load-more indicator without marking no more data, so the user can pull up to try
     * again.
     */
    public void loadNextOrdersFail() {
        refresh.finishLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Fast repeat taps are ignored, so the detail screen or payment is not started twice.
        if (!AppUtils.isFastDoubleClick()) {
            ShoppingOrder info = this.mLists.get(position);
            switch (v.getId()) {
                case R.id.item_shopping_order__llt:
                    // Status 2 opens the detail screen, passing the order id under "order_id";
                    // other statuses ignore taps on the row.
                    if (info.getStatus() == 2) {
                        Intent intent = new Intent(view.getContext(), ShoppingOrderDetailActivity.class);
                        intent.putExtra("order_id", info.getId());
                        view.getContext().startActivity(intent);
                    }
                    break;
                case R.id.item_shopping_order__shopping_status:
                    // Payment is requested only for status 1 and only when a listener is set; the
                    // whole order object is passed so the host has all its fields.
                    if (info.getStatus() == 1
                            && listener != null) {
                        listener.toPay(info);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the host for the first page after 1000 ms; the spinner runs until loadFirstOrders or
     * loadFirstOrdersFail is called.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadFirstOrders();
                }
            }
        }, 1000);
    }

    /**
     * Asks for the next page after 2000 ms; loadNextOrders or loadNextOrdersFail ends the
     * indicator.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadNextOrders();
                }
            }
        }, 2000);
    }

    public interface OnOrdersListener {
        void toPay(ShoppingOrder info);

        void loadFirstOrders();

        void loadNextOrders();


    }

    /**
     * Must be set for payment and paging requests to reach the host.
     */
    public void setListener(OnOrdersListener listener) {
        this.listener = listener;
    }

}
