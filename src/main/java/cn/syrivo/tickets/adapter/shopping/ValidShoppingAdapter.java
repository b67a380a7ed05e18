/*
 * Binds the still-valid goods of the shopping cart into item_valid_shopping rows, showing a
 * selection marker, image, name, type, ¥ price and quantity. The row, the quantity field and the
 * minus and add controls are registered as click targets, but no handling happens here.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * 商城中购物车中有效的商品列表
 */
public class ValidShoppingAdapter
        extends BaseRecyclerAdapter<ItemShoppingCart> {

    public ValidShoppingAdapter(Collection<ItemShoppingCart> collection) {
        super(collection, R.layout.item_valid_shopping);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ItemShoppingCart model, int position) {
        ImageView selectImg = (ImageView) holder.getView(R.id.item_valid_shopping__select);
        // The selected state of the selection marker mirrors the model's flag, so rebinding a row
        // after the model changes is enough to update the marker.
        selectImg.setSelected(model.isSelected());
        if (!TextUtils.isEmpty(model.getProductImg())) {
            ImageView shoppingImg =
                    (ImageView) holder.getView(R.id.item_valid_shopping__shopping_img);
            Glide.with(shoppingImg.getContext()).load(model.getProductImg()).asBitmap()
                 .into(shoppingImg);
        }
        holder.setText(R.id.item_valid_shopping__shopping_name, model.getProductName());
        holder.setText(R.id.item_valid_shopping__shopping_content, model.getProductType());
        holder.setText(R.id.item_valid_shopping__shopping_price,
                       "\u00A5" + MathUtils.toLongOrInt(model.getProductPrice()));
        // Concatenating with an empty string turns the count into text before it is passed to
        // setText.
        holder.setText(R.id.item_valid_shopping__shopping_num, "" + model.getNum());
        holder.setOnClickListener(R.id.item_valid_shopping__llt);
        holder.setOnClickListener(R.id.item_valid_shopping__shopping_num);
        holder.setOnClickListener(R.id.item_valid_shopping__minus);
        holder.setOnClickListener(R.id.item_valid_shopping__add);
    }
}
