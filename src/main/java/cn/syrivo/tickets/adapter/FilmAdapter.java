/*
 * Binds movie poster cards through BaseRecyclerAdapter with the movie name, an optional release
 * date block and a poster loaded by Glide.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemMovie;

import com.bumptech.glide.Glide;

import java.util.List;

public class FilmAdapter extends BaseRecyclerAdapter<ItemMovie> {

    public FilmAdapter(List<ItemMovie> data) {
        super(data, R.layout.item_main_hot_movie);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemMovie item, int position) {
        helper.text(R.id.item_main_hot_movie_name, item.getName());
        // A hasPlan of 0 shows the release date and makes the date block visible; otherwise the
        // date block is set INVISIBLE.
        if (item.getHasPlan() == 0) {
            helper.getView(R.id.item_main_hot_movie_time_llt).setVisibility(View.VISIBLE);
            // The date text is the show time with a fixed suffix appended as is; no date parsing
            // happens here.
            helper.text(R.id.item_main_hot_movie_time, item.getShowTime() + "上映");
        } else {
            // INVISIBLE rather than GONE keeps the date block's space in the layout.
            helper.getView(R.id.item_main_hot_movie_time_llt).setVisibility(View.INVISIBLE);
        }

        ImageView imageView = helper.getView(R.id.item_main_hot_movie_poster);
        // With an empty poster URL no request is made, so the view keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(item.getMoviePoster())) {
            Glide.with(imageView.getContext()).load(item.getMoviePoster()).into(imageView);
        }

    }
}
