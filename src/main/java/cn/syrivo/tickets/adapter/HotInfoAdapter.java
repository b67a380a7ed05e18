/*
 * Binds each hot-article item into an item_hot_info row: it loads the poster with Glide when one
 * is given, sets the title and date text, hides the divider under the last row, and puts the
 * shared child click listener on the row layout.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemHotArticle;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class HotInfoAdapter extends BaseAdapter<ItemHotArticle> {
    public HotInfoAdapter(List<ItemHotArticle> data) {
        super(R.layout.item_hot_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemHotArticle item, int position) {
        // Glide is only called when a poster string is present. With an empty poster the image
        // view is left as it was.
        if (!TextUtils.isEmpty(item.getPoster())) {
            ImageView imageView = (ImageView) helper.getView(R.id.item_hot_info__image);

            Glide.with(imageView.getContext()).load(item.getPoster()).into(imageView);
        }
        helper.setText(R.id.item_hot_info__title,item.getTitle());
        helper.setText(R.id.item_hot_info__time,item.getDate());

        // The divider shows on every row except the final one. For example, with 5 items, position
        // 4 hides it.
        helper.setVisible(R.id.item_hot_info__line,position!=(getData().size()-1));

        helper.setOnClickListener(R.id.item_hot_info__llt,new BaseAdapter.OnItemChildClickListener());
    }
}
