/*
 * Binds the goods of an order being confirmed into item_shopping_confirm rows, showing the image,
 * the name, a content label, a price and an "x"-prefixed quantity. A positive delay price switches
 * the row into delay-fee mode. setContent and setPrice each test getDelayPrice() > 0 with the same
 * condition, so the label and the price change together.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * 确认订单的商品列表
 */
public class ShoppingConfirmAdapter
        extends BaseRecyclerAdapter<PayShoppingInfo> {

    public ShoppingConfirmAdapter(Collection<PayShoppingInfo> collection) {
        super(collection, R.layout.item_shopping_confirm);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PayShoppingInfo model, int position) {
        if (!TextUtils.isEmpty(model.getProductImg())) {
            ImageView shoppingImg =
                    (ImageView) holder.getView(R.id.item_shopping_confirm__shopping_img);
            Glide.with(shoppingImg.getContext()).load(model.getProductImg()).asBitmap().into(shoppingImg);
        }
        holder.setText(R.id.item_shopping_confirm__shopping_name, model.getProductName());
        setContent(holder, model);
        setPrice(holder, model);
        holder.setText(R.id.item_shopping_confirm__shopping_num, "x" + model.getNum());
    }

    private void setContent(SmartViewHolder holder, PayShoppingInfo model) {
        // Any delay price above zero replaces the product type with the fixed delay-fee label;
        // zero or a negative value keeps the type.
        if (model.getDelayPrice() > 0) {
            holder.setText(R.id.item_shopping_confirm__shopping_content, "延期费");
        } else {
            holder.setText(R.id.item_shopping_confirm__shopping_content, model.getProductType());
        }
    }

    private void setPrice(SmartViewHolder holder, PayShoppingInfo model) {
        // In delay-fee mode the price is the delay price formatted by MathUtils.toIntOrInt, with a
        // per-ticket yuan suffix and no ¥ sign. Otherwise it is ¥ plus the product price formatted
        // by toLongOrInt.
        if (model.getDelayPrice() > 0) {
            holder.setText(R.id.item_shopping_confirm__shopping_price,
                           MathUtils.toIntOrInt(model.getDelayPrice()) + "元/张");
        } else {
            holder.setText(R.id.item_shopping_confirm__shopping_price,
                           "\u00A5" + MathUtils.toLongOrInt(model.getProductPrice()));
        }
    }
}
