/*
 * Binds movie tiles in two modes chosen by whether the poster URL is empty: a placeholder tile
 * with the item's default image and no name block, or a tile with the movie name, a Glide-loaded
 * poster and click listeners on the image frame and the name block.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemDKMovie;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class DKMovieAdapter extends BaseAdapter<ItemDKMovie> {
    public DKMovieAdapter(List<ItemDKMovie> data) {
        super(R.layout.item_dk_movie, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemDKMovie item, int position) {
        // In the placeholder branch the bottom label reads "coming soon", the name block is hidden
        // and no listener is set, so only tiles with a poster register clicks in this method.
        if (TextUtils.isEmpty(item.getMovie_poster())) {
            helper.setText(R.id.item_img_bottom_text, "敬请期待")
                    .setVisible(R.id.item_text_llt, false)
                    .setImageResource(R.id.item_event__image, item.getDefault_movie_img_id());
        } else {
            helper.setText(R.id.item_img_bottom_text, "点击换票")
                    .setVisible(R.id.item_text_llt, true)
                    .setText(R.id.item_movie_name_text, item.getMovie_name())
                    .setOnClickListener(R.id.item_img_flt, new OnItemChildClickListener())
                    .setOnClickListener(R.id.item_text_llt, new OnItemChildClickListener());
            Glide.with(helper.getConvertView().getContext()).load(item.getMovie_poster()).into(((ImageView) helper.getView(R.id.item_event__image)));
        }
    }
}
