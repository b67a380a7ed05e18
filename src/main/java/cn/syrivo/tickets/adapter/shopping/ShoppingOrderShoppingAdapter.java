/*
 * Binds the goods inside one order into item_shopping_order_shopping rows: the image when a URL
 * exists, the name, the goods text, and a quantity line wrapped in the 数量：…份 text.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * 订单中的商品列表
 */
public class ShoppingOrderShoppingAdapter
        extends BaseRecyclerAdapter<ShoppingInfo> {

    public ShoppingOrderShoppingAdapter(Collection<ShoppingInfo> collection) {
        super(collection, R.layout.item_shopping_order_shopping);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ShoppingInfo model, int position) {
        if (!TextUtils.isEmpty(model.getImgFront())) {
            ImageView shoppingImg =
                    (ImageView) holder.getView(R.id.item_shopping_order_shopping__shopping_img);
            // Glide decodes the image as a bitmap and loads it into the view; when there is no
            // URL, the view is left untouched.
            Glide.with(shoppingImg.getContext()).load(model.getImgFront()).asBitmap()
                 .into(shoppingImg);
        }
        holder.setText(R.id.item_shopping_order_shopping__shopping_name, model.getName());
        holder.setText(R.id.item_shopping_order_shopping__shopping_content, model.getGoodsText());
        holder.setText(R.id.item_shopping_order_shopping__shopping_number,
                       "数量：" + model.getNum() + "份");
        // The divider is hidden only on the last position, so with 3 goods rows 0 and 1 show it
        // and row 2 does not.
        holder.setVisible(R.id.item_shopping_order_shopping__line, position != getCount() - 1);
    }
}
