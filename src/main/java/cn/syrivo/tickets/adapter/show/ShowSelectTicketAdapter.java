/*
 * Lists show sessions as expandable rows. Each row shows the session time, a discount badge, an
 * optional remark and an up or down arrow. When item.isSelect() is true, a nested RecyclerView of
 * the session's price options is shown; otherwise it is gone. The nested list uses
 * ShowSelectTicketTimeAdapter in a FlowLayoutManager. Clicks inside it are forwarded to the outer
 * listener with both the session index and the price index. Clicks on the time header go through
 * BaseAdapter's child-click mechanism.
 */
package cn.syrivo.tickets.adapter.show;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowProduct;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;

import java.util.List;

@SuppressLint("WrongConstant")
public class ShowSelectTicketAdapter extends BaseAdapter<ShowProduct> {

    /**
     * Uses this class's own two-index interface, not BaseAdapter's. It is null until setListener
     * is called, and nested price clicks are dropped while it is null.
     */
    private OnItemChildClickListener listener;

    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils
            .dp2px(AppApplication.getInstance(), 10));

    public ShowSelectTicketAdapter(List<ShowProduct> data) {
        super(R.layout.item_show_select_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowProduct item, int position) {
        setTicketTime((TextView) helper.getView(R.id.item_show_select_ticket__time), item);

        RecyclerView recyclerView = helper.getView(R.id.item_show_select_ticket__recycler_view);

        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // always shows its current item's price list. The click callback captures this bind's
        // position.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

        recyclerView.setLayoutManager(flowLayoutManager);

        ShowSelectTicketTimeAdapter adapter = new ShowSelectTicketTimeAdapter(item.getPriceList());
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
                if (listener != null) {
                    // position is the session row index from convert and childPosition is the
                    // index within that session's price list. The adapter argument is the nested
                    // price adapter.
                    listener.onItemChildClick(adapter, view, position, childPosition);
                }
            }
        });

        ImageView selectImg = helper.getView(R.id.item_show_select_ticket__img);
        if (item.isSelect()) {
            selectImg.setImageResource(R.mipmap.show_up);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            selectImg.setImageResource(R.mipmap.show_down);
            recyclerView.setVisibility(View.GONE);
        }


        // The discount badge shows only when the session's priceType is 1.
        helper.setVisible(R.id.item_show_select_ticket__is_discount, item.getPriceType() == 1);

        setRemarkInfo((TextView) helper.getView(R.id.item_show_select_ticket__remark), item);

        helper.setOnClickListener(R.id.item_show_select_ticket__time_rlt, new BaseAdapter.OnItemChildClickListener());
    }

    private void setTicketTime(TextView view, ShowProduct item) {
        // Caps the time text at the screen width in pixels minus 92dp, so ScreenUtils.width_px
        // must be set before binding.
        view.setMaxWidth(ScreenUtils.width_px - DensityUtils.dp2px(view.getContext(), 92));
        view.setText(item.getProductTime());
    }

    private void setRemarkInfo(TextView view, ShowProduct item) {
        // A null or empty remark hides the view. Otherwise the remark is shown and made visible
        // again, which resets recycled rows.
        if (TextUtils.isEmpty(item.getPerformMsg())) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(item.getPerformMsg());
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseAdapter adapter, View view, int position, int childPosition);
    }
}
