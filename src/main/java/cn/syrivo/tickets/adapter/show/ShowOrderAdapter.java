/*
 * Binds each simple show order to one list row: order number, product name, show time, venue,
 * total price with a "¥" prefix, ticket count with a "张" suffix, a status label and an optional
 * poster. onBindViewHolder fills the text fields through the holder. It then hands the status
 * TextView to setShowOrderStatus, which turns the numeric order status into a label. The poster is
 * loaded with Glide only when a picture URL is present.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.show.ItemSimpleShowOrder;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShowOrderAdapter extends BaseRecyclerAdapter<ItemSimpleShowOrder> {
    public ShowOrderAdapter(List<ItemSimpleShowOrder> data) {
        super(data, R.layout.item_show_order);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemSimpleShowOrder item, int position) {
        helper.setText(R.id.item_show_order__order_no,item.getOrderId());
        helper.setText(R.id.item_show_order__show_name,item.getProductName());
        helper.setText(R.id.item_show_order__show_time,item.getProductTime());
        helper.setText(R.id.item_show_order__show_venue,item.getPlayAddress());
        // The raw total price goes through MathUtils.toIntOrIntUnFix before the yuan sign is
        // prepended, so its number format is decided by that utility.
        helper.setText(R.id.item_show_order__show_price,"¥" + MathUtils.toIntOrIntUnFix(item.getTotalPrice()));
        helper.setText(R.id.item_show_order__ticket_count,item.getQuantity() + "张");

        setShowOrderStatus((TextView) helper.getView(R.id.item_show_order__order_status),item);

        // An empty or null picture URL issues no Glide request, so the poster view keeps whatever
        // drawable it already holds.
        if (!TextUtils.isEmpty(item.getProductPicture())){
            ImageView showPoster = (ImageView) helper.getView(R.id.item_show_order__order_poster);
            Glide.with(showPoster.getContext()).load(item.getProductPicture()).into(showPoster);
        }
    }

    private void setShowOrderStatus(TextView view, ItemSimpleShowOrder item){
        // Every branch, including default, sets the same selected_color, so only the label text
        // differs. Any status outside 0–4 shows 未知状态.
        switch (item.getOrderStatus()){
            //订单暂存 0
            //已支付 1
            //订单无效 2
            //已完结 3
            //已取消 4
            //未知 默认
            case 0:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("等待付款");
                break;
            case 1:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("已支付");
                break;
            case 2:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("无效");
                break;
            case 3:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("已完成");
                break;
            case 4:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("已取消");
                break;
            default:
                view.setTextColor(view.getResources().getColor(R.color.selected_color));
                view.setText("未知状态");
                break;

        }
    }
}
