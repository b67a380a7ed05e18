/*
 * Binds activity list rows from ItemActivity data: the title text, and the picture loaded with
 * Glide from the item's image URL. An empty URL sets the default image directly. With a URL, the
 * same default image shows while loading and on failure.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Activity list rows: the activity's picture and title. A row click goes to the
 * AdapterView.OnItemClickListener with the row's position.
 */
public class ActivityAdapter extends BaseRecyclerAdapter<ItemActivity> {

    public ActivityAdapter(List<ItemActivity> data) {
        super(data, R.layout.item_activity);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ItemActivity item, int position) {
        holder.text(R.id.item_activity__title, item.getTitle());
        ImageView image = holder.getView(R.id.item_activity__image);
        // Setting the default here also replaces a picture left from an earlier item in a recycled
        // row.
        if (TextUtils.isEmpty(item.getImg())) {
            image.setImageResource(R.mipmap.default_movie_image);
        } else {
            Glide.with(image.getContext())
                    .load(item.getImg())
                    .placeholder(R.mipmap.default_movie_image)
                    .error(R.mipmap.default_movie_image)
                    .into(image);
        }
    }
}
