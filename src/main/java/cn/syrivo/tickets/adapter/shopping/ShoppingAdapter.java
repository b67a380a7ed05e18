/*
 * Binds shop goods into item_shopping cells: the image when a URL exists, the name, the goods
 * text, the ¥ sale price, and a divider whose visibility setLine works out from the position and
 * the adapter's item count.
 */
package cn.syrivo.tickets.adapter.shopping;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.Collection;

/**
 * 商城的商品列表
 */
public class ShoppingAdapter
        extends BaseRecyclerAdapter<ShoppingInfo> {

    public ShoppingAdapter(Collection<ShoppingInfo> collection) {
        super(collection, R.layout.item_shopping);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ShoppingInfo model, int position) {
        if (!TextUtils.isEmpty(model.getImgFront())) {
            ImageView shoppingImg = (ImageView) holder.getView(R.id.item_shopping__shopping_img);
            Glide.with(shoppingImg.getContext()).load(model.getImgFront()).asBitmap().into(shoppingImg);
        }
        holder.setText(R.id.item_shopping__shopping_name, model.getName());
        holder.setText(R.id.item_shopping__shopping_content, model.getGoodsText());
        holder.setText(R.id.item_shopping__shopping_price, "\u00A5" + MathUtils.toIntOrInt(model.getSalePrice()));
        setLine(holder.getView(R.id.item_shopping__line), position);
    }

    /**
     * Hides the divider on the last two positions when the count is even, and only on the last
     * position when it is odd. With 6 items, positions 4 and 5 hide it; with 5 items, only
     * position 4 does. Each branch sets visibility both ways, so the result depends only on
     * position and count, not on the view's earlier state.
     */
    private void setLine(View view, int position) {
        if (getCount() % 2 == 0) {
            if (position >= getCount() - 2) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (position >= getCount() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
