/*
 * Lists buy-ticket notices, each with an optional icon loaded by Glide, a title and body text. A
 * divider follows every row except the last.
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

public class ShowServiceExplainAdapter extends BaseAdapter<ItemBuyTicketWarn>{
    public ShowServiceExplainAdapter(List<ItemBuyTicketWarn> data) {
        super(R.layout.item_show_service_explain,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBuyTicketWarn item, int position) {
        // An empty or null icon URL issues no request, so the image view keeps whatever drawable
        // it already holds.
        if (!TextUtils.isEmpty(item.getIcon())){
            ImageView imageView = helper.getView(R.id.item_show_service_explain__img);
            Glide.with(imageView.getContext()).load(item.getIcon()).into(imageView);
        }
        helper.setText(R.id.item_show_service_explain__title,item.getTitle());
        helper.setText(R.id.item_show_service_explain__context,item.getContext());

        helper.setVisible(R.id.item_show_service_explain__line,getData().size() - 1 != position);
    }
}
