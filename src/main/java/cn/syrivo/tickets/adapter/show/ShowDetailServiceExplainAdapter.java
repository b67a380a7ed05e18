/*
 * Lists the text purchase notes on the show detail page, each with an optional Glide-loaded icon
 * and a title. A divider appears under every item except the last.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ItemBuyTicketWarn;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @describe       文字展现的购票说明
 */
public class ShowDetailServiceExplainAdapter extends BaseAdapter<ItemBuyTicketWarn> {
    public ShowDetailServiceExplainAdapter(List<ItemBuyTicketWarn> data) {
        super(R.layout.item_show_detail_service_explain, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBuyTicketWarn item, int position) {
        // The icon is loaded only for a non-empty URL; otherwise the ImageView is left as it was.
        if (!TextUtils.isEmpty(item.getSimpleIcon())) {
            ImageView imageView = helper.getView(R.id.item_show_detail_service_explain__img);
            Glide.with(imageView.getContext())
                    .load(item.getSimpleIcon())
                    .into(imageView);
        }
        helper.setText(R.id.item_show_detail_service_explain__title, item.getTitle());
        // With 4 notes, positions 0 to 2 show the divider and position 3 hides it.
        helper.setVisible(R.id.item_show_detail_service_explain__line, getData().size()-1 != position);
    }
}
