/*
 * Binds shop orders into item_shopping_order rows. Each row gets the order number, a ¥ total, a
 * status label coloured by status code, and a goods area. The goods area switches between a
 * single-item layout and a multi-item summary depending on how many goods the order holds. The
 * divider is hidden on the final row. Clicks on the status label and the row container are
 * registered through the holder, and no handling happens in this class.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.bean.shopping.ShoppingOrder;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * 商城订单列表
 */
public class ShoppingOrderAdapter
        extends BaseRecyclerAdapter<ShoppingOrder> {

    public ShoppingOrderAdapter(Collection<ShoppingOrder> collection) {
        super(collection, R.layout.item_shopping_order);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ShoppingOrder model, int position) {
        holder.setText(R.id.item_shopping_order__order_no, model.getOrderNo());
        setOrderPrice(holder, model);
        setOrderStatus(holder, model);
        setOrderContent(holder, model);
        // The divider shows on every row except the last; with 4 orders, only position 3 hides it.
        holder.setVisible(R.id.item_shopping_order__line, position != getCount() - 1);
        holder.setOnClickListener(R.id.item_shopping_order__shopping_status);
        holder.setOnClickListener(R.id.item_shopping_order__llt);
    }

    private void setOrderStatus(SmartViewHolder holder, ShoppingOrder model) {
        TextView statusTV = (TextView) holder.getView(R.id.item_shopping_order__shopping_status);
        // Status 1 shows the to-pay text in selected_color. Every other code, including unknown
        // ones, shows the finished text in blue.
        if (model.getStatus() == 1) {
            statusTV.setText(R.string.order_to_pay_);
            statusTV.setTextColor(statusTV.getResources().getColor(R.color.selected_color));
        } else {
            statusTV.setText(R.string.business_finish);
            statusTV.setTextColor(statusTV.getResources().getColor(R.color.blue_26a4df));
        }
    }

    private void setOrderPrice(SmartViewHolder holder, ShoppingOrder model) {
        holder.setText(R.id.item_shopping_order__total_price,
                       "\u00A5" + MathUtils.toIntOrInt(model.getPrice()));
    }

    private void setOrderContent(SmartViewHolder holder, ShoppingOrder model) {
        // Exactly one good uses the single-item layout with its image, name, goods text and
        // quantity; any other size uses the two-image summary. Both layouts are toggled in
        // opposite directions on every bind, so only one of them is visible.
        if (model.getGoodList().size() == 1) {
            holder.setVisible(R.id.item_shopping_order__one_rlt, true);
            holder.setVisible(R.id.item_shopping_order__more_rlt, false);
            ShoppingInfo order = model.getGoodList().get(0);
            if (!TextUtils.isEmpty(order.getImgFront())) {
                ImageView shoppingImg =
                        (ImageView) holder.getView(R.id.item_shopping_order__one_shopping_img);
                Glide.with(shoppingImg.getContext()).load(order.getImgFront()).asBitmap()
                     .into(shoppingImg);
            }
            holder.setText(R.id.item_shopping_order__one_shopping_name, order.getName());
            holder.setText(R.id.item_shopping_order__one_shopping_content, order.getGoodsText());
            holder.setText(R.id.item_shopping_order__one_shopping_number,
                           "数量：" + order.getNum() + "份");
        } else {
            // This branch reads goods 0 and 1, so it expects at least two goods. For 3 goods it
            // shows the first two images and the text 共3件, which gives the full count rather than
            // the number pictured.
            holder.setVisible(R.id.item_shopping_order__one_rlt, false);
            holder.setVisible(R.id.item_shopping_order__more_rlt, true);
            String imgFront1 = model.getGoodList().get(0).getImgFront();
            if (!TextUtils.isEmpty(imgFront1)) {
                ImageView shoppingImg =
                        (ImageView) holder.getView(R.id.item_shopping_order__more_shopping_img_1);
                Glide.with(shoppingImg.getContext()).load(imgFront1).asBitmap().into(shoppingImg);
            }
            String imgFront2 = model.getGoodList().get(1).getImgFront();
            if (!TextUtils.isEmpty(imgFront2)) {
                ImageView shoppingImg =
                        (ImageView) holder.getView(R.id.item_shopping_order__more_shopping_img_2);
                Glide.with(shoppingImg.getContext()).load(imgFront2).asBitmap().into(shoppingImg);
            }
            holder.setText(R.id.item_shopping_order__more_shopping_type_number,
                           "共" + model.getGoodList().size() + "件");
        }
    }
}
