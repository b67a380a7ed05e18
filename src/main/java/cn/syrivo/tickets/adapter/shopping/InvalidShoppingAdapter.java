/*
 * Binds cart items that can no longer be bought into item_invalid_shopping rows. Two binding paths
 * fill the same image, name, type and price views: onBindViewHolder takes a SmartViewHolder and
 * writes a fixed out-of-stock reason, while the overriding convert takes a BaseViewHolder, shows
 * the item's own reason from getNoAvailReason and also attaches a long-click listener to the row
 * container. BaseAdapter decides which path runs.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 商城中失效的商品
 */
public class InvalidShoppingAdapter
        extends BaseAdapter<ItemShoppingCart> {

    public InvalidShoppingAdapter(List<ItemShoppingCart> data) {
        super(R.layout.item_invalid_shopping, data);
    }

    protected void onBindViewHolder(SmartViewHolder holder, ItemShoppingCart model, int position) {
        // The image is loaded only when a URL is present, and Glide decodes it as a bitmap into
        // the view.
        if (!TextUtils.isEmpty(model.getProductImg())) {
            ImageView shoppingImg = (ImageView) holder.getView(R.id.item_invalid_shopping__shopping_img);
            Glide.with(shoppingImg.getContext()).load(model.getProductImg()).asBitmap().into(shoppingImg);
        }
        holder.setText(R.id.item_invalid_shopping__shopping_name, model.getProductName());
        holder.setText(R.id.item_invalid_shopping__shopping_content, model.getProductType());
        holder.setText(R.id.item_invalid_shopping__shopping_price, "\u00A5" + MathUtils.toLongOrInt(model.getProductPrice()));
        holder.setText(R.id.item_invalid_shopping__invalid_reason, "商品库存不足");
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemShoppingCart item, int position) {
        if (!TextUtils.isEmpty(item.getProductImg())) {
            ImageView shoppingImg = (ImageView) helper.getView(R.id.item_invalid_shopping__shopping_img);
            Glide.with(shoppingImg.getContext()).load(item.getProductImg()).asBitmap().into(shoppingImg);
        }
        helper.setText(R.id.item_invalid_shopping__shopping_name, item.getProductName());
        helper.setText(R.id.item_invalid_shopping__shopping_content, item.getProductType());
        // The price is the ¥ sign followed by the value as formatted by MathUtils.toLongOrInt.
        helper.setText(R.id.item_invalid_shopping__shopping_price, "\u00A5" + MathUtils.toLongOrInt(item.getProductPrice()));
        helper.setText(R.id.item_invalid_shopping__invalid_reason, item.getNoAvailReason());
        // Long presses on the row container are passed to OnItemChildLongClickListener rather than
        // handled here.
        helper.setOnLongClickListener(R.id.item_invalid_shopping__llt, new OnItemChildLongClickListener());
    }
}
