/*
 * Binds one venue's shows into the item_hot_venue_show cell of HotVenueAdapter's horizontal inner
 * list, with a Glide-loaded poster and the play name. Taps on the cell container go through
 * BaseAdapter's item-child click dispatch, and HotVenueAdapter listens there to open the show
 * detail screen.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @describe   场馆里的演出
 */
public class HotVenue_ShowAdapter extends BaseAdapter<ItemShow> {
    public HotVenue_ShowAdapter(List<ItemShow> data) {
        super(R.layout.item_hot_venue_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemShow item, int position) {
        helper.setOnClickListener(R.id.item_hot_venue_show__llt, new OnItemChildClickListener());

        // The poster is loaded only for a non-empty picture URL.
        if (!TextUtils.isEmpty(item.getProductPicture())) {
            ImageView showPoster = helper.getView(R.id.item_hot_venue_show__poster);
            Glide.with(showPoster.getContext())
                    .load(item.getProductPicture())
                    .into(showPoster);
        }
        helper.setText(R.id.item_hot_venue_show__name, item.getPlayName());
    }
}
