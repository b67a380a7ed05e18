/*
 * Shows a paged list of venue orders with pull-to-refresh and load-more, while the host does the
 * fetching through an OnOrdersListener. A pull or autoRefresh makes onRefresh ask the listener for
 * the first page after a short delay, and a pull-up makes onLoadMore ask for the next page. The
 * host then calls loadFirstOrders or loadNextOrders to fill the list and stop the refresh or
 * load-more indicator. Row taps are routed by the id of the tapped child view: open the detail
 * page, show a QR-code dialog, pay, or cancel. ordersLists is the row data that click positions
 * index into, so it must stay in step with the adapter.
 */
package cn.syrivo.tickets.fragment.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumOrderDetailActivity;
import cn.syrivo.tickets.adapter.museum.SYOrderAdapter;
import cn.syrivo.tickets.bean.museum.VenueOrder;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.QRCodeUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's refresh and load-more listener and as the adapter's row-click listener, so
 * every user action on the list arrives in this class.
 */
@SuppressLint("WrongConstant")
public class SYMyOrdersContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Each call through it is guarded by a null check, so until setListener is called, payment,
     * cancel and page requests are silently dropped.
     */
    private OnOrdersListener listener;

    private SmartRefreshLayout refresh;
    private RecyclerView listView;
    private SYOrderAdapter orderAdapter;

    /**
     * Updated alongside the adapter in loadFirstOrders and loadNextOrders, because onItemClick
     * looks up the tapped order here by adapter position.
     */
    private List<VenueOrder> ordersLists = new ArrayList<>();
    private View view;
    /**
     * Holds only the most recently built QR dialog; each showQRCodeDialog call replaces it.
     */
    private AlertDialog builder;

    public SYMyOrdersContent(Context context) {
        super(context, null);
        // With this view passed as root, the layout's children are attached here and the returned
        // view is this layout itself.
        view = inflate(context, R.layout.fragment_my_orders_finished, this);
        // Must run after inflate, because it looks up child views by id.
        initView();
    }

    public SYMyOrdersContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        this.listView = (RecyclerView) view.findViewById(R.id.fragment_my_orders__listview);
        this.refresh = (SmartRefreshLayout) view.findViewById(R.id.fragment_my_orders__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        listView.setLayoutManager(linearLayoutManager);
        orderAdapter = new SYOrderAdapter(ordersLists);
        listView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // does not trigger a second request at once.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

    }

    /**
     * Replaces the whole list with a first page. For example, 10 orders with isHasMore false show
     * those 10 rows, stop the refresh spinner and put the footer into its no-more-data state.
     */
    public void loadFirstOrders(List<VenueOrder> list, boolean isHasMore) {
        // Cleared before adding so that a repeat refresh does not show the same orders twice.
        this.ordersLists.clear();
        this.ordersLists.addAll(list);
        this.orderAdapter.refresh(ordersLists);
        refresh.finishRefresh();
        // Passing false when more pages exist clears a no-more-data state left by an earlier,
        // shorter result, so load-more works again after a refresh.
        refresh.setNoMoreData(!isHasMore);
        if (!isHasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * 加载更多订单
     */
    public void loadNextOrders(List<VenueOrder> list, boolean isHasMore) {
        // Only the new page is passed to the adapter's loadMore, while the full list grows here;
        // both must get the same items so positions keep matching.
        this.ordersLists.addAll(list);
        this.orderAdapter.loadMore(list);
        // Either branch ends the load-more indicator; the else branch also locks load-more until
        // the next first-page load resets it.
        if (isHasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Starts the refresh animation, which calls onRefresh and so leads to
     * listener.loadFirstOrders.
     */
    public void autoRefresh() {
        refresh.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps that come too soon after the previous one are ignored, so a double tap does not
        // open two screens or send two payments.
        if (!AppUtils.isFastDoubleClick()) {
            VenueOrder itemOrder = this.ordersLists.get(position);
            switch (v.getId()) {
                case R.id.item_museum_order__rlt:
                    // Only orders whose state is exactly "finish" open the detail page; taps on
                    // other orders do nothing.
                    if (TextUtils.equals(itemOrder.getState(), "finish")) {
                        goToOrderDetailActivity(itemOrder);
                    }
                    break;
                case R.id.item_museum_order__finish_llt:
                    if (TextUtils.equals(itemOrder.getState(), "finish")) {
                        showQRCodeDialog(itemOrder);
                    }
                    break;
                // Payment is offered whatever the order's state; the choice of listener call
                // depends on the pay type in toPay.
                case R.id.item_museum_order__pay_button:
                    toPay(itemOrder);
                    break;
                case R.id.item_museum_order__cancel_order:
                    if (listener != null) {
                        listener.cancelOrder(itemOrder.getOrderNo());
                    }
                    break;
            }
        }
    }

    /**
     * Waits 1000 ms before asking the host for the first page; the spinner keeps running until the
     * host calls loadFirstOrders.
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
     * Waits 2000 ms before asking for the next page; loadNextOrders then ends the indicator.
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

    /**
     * 立即支付
     */
    private void toPay(VenueOrder itemOrder) {
        // TextUtils.isEmpty is true for both null and "", so an order with no recorded pay type
        // uses the one-argument toPay. Otherwise the stored pay and bank types are passed on.
        if (TextUtils.isEmpty(itemOrder.getPayType())) {
            if (listener != null) {
                listener.toPay(itemOrder.getOrderNo());
            }
        } else {
            if (listener != null) {
                listener.toPay(itemOrder.getOrderNo(), itemOrder.getPayType(), itemOrder.getBankType());
            }
        }
    }

    /**
     * The detail screen receives the order number under the extra "order_id".
     */
    private void goToOrderDetailActivity(VenueOrder itemOrder) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), SYMuseumOrderDetailActivity.class);
        intent.putExtra("order_id", itemOrder.getOrderNo());
        view.getContext().startActivity(intent);
    }

    /**
     * Fills the shared dialog_qr_code layout for a venue order. It hides the parts of that layout
     * this order type does not use and shows the order number, ticket name, entry time, pickup
     * code and a QR image of that code.
     */
    private void showQRCodeDialog(VenueOrder itemOrder) {
        View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_qr_code, null);
        builder = new AlertDialog.Builder(view.getContext()).create();
        builder.setView(inflate);
        builder.setCancelable(true);
        LinearLayout qrCodeBtnLlt = (LinearLayout) inflate.findViewById(R.id.dialog_qr_code__qr_code_btn_llt);
        // Hides the button row so the dialog only displays the code; setCancelable(true) lets a
        // back press or an outside tap close it.
        qrCodeBtnLlt.setVisibility(GONE);

        TextView orderNo = (TextView) inflate.findViewById(R.id.dialog_qr_code_order_no);
        orderNo.setText(view.getContext().getString(R.string.txpc_qr_code_order_no) + itemOrder.getOrderNo());
        TextView movieName = (TextView) inflate.findViewById(R.id.dialog_qr_code_movie_name);
        movieName.setText(itemOrder.getTicketName());
        TextView movieTime = (TextView) inflate.findViewById(R.id.dialog_qr_code_movie_time);
        movieTime.setTextColor(getResources().getColor(R.color.selected_color));
        movieTime.setText("入场时间：" + itemOrder.getEnterTime());

        View movieTicketDetails = inflate.findViewById(R.id.dialog_qr_code__admission_code_llt);
        movieTicketDetails.setVisibility(GONE);

        View movieHall = inflate.findViewById(R.id.dialog_qr_code_tickets_number);
        movieHall.setVisibility(GONE);

        View movieSeat = inflate.findViewById(R.id.dialog_qr_code_seat_info_);
        movieSeat.setVisibility(GONE);
        movieSeat = inflate.findViewById(R.id.dialog_qr_code_seat_info);
        movieSeat.setVisibility(GONE);
        ImageView movieImg = (ImageView) inflate.findViewById(R.id.dialog_qr_code_img);
        // The QR content is just the order's valid code, the same value shown as the pickup code.
        StringBuffer qrCode = new StringBuffer();
        TextView code = (TextView) inflate.findViewById(R.id.dialog_qr_code_qr_info_1);
        code.setVisibility(GONE);

        code = (TextView) inflate.findViewById(R.id.dialog_qr_code_tickets_code);
        code.setText("取票码" + itemOrder.getValidCode());
        movieImg.setVisibility(VISIBLE);
        qrCode.append(itemOrder.getValidCode());
        // dp2px turns 200 dp into pixels for this screen's density, so the QR bitmap is square and
        // about the same physical size on every device.
        Bitmap bitmap = QRCodeUtil.CreateQRImage(qrCode.toString(), DensityUtils.dp2px(view.getContext(), 200), DensityUtils.dp2px(view.getContext(), 200));
        movieImg.setImageBitmap(bitmap);
        TextView movieEnterTime = (TextView) inflate.findViewById(R.id.dialog_qr_code_qr_info_2);
        movieEnterTime.setTextColor(getResources().getColor(R.color.selected_color));
        movieEnterTime.setText(itemOrder.getEnterInfo());
        // Shown only after every field is set, so the dialog never appears half filled.
        builder.show();
    }

    /**
     * Implemented by the host to do the network work. toPay is overloaded: the short form is used
     * when the order has no pay type.
     */
    public interface OnOrdersListener {
        void toPay(String orderNo);

        void toPay(String orderNo, String payType, String bankType);

        void cancelOrder(String orderNo);

        void loadFirstOrders();

        void loadNextOrders();

    }

    /**
     * Must be called for payment, cancel and paging requests to reach the host.
     */
    public void setListener(OnOrdersListener listener) {
        this.listener = listener;
    }
}
