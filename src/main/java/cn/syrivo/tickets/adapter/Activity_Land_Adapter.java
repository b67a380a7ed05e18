package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.NewItemActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The home page's horizontal strip of landscape activity cards: picture (img) and title. An item
 * without id is the trailing "more to come" card. A card click goes to the
 * AdapterView.OnItemClickListener with its position.
 */
public class Activity_Land_Adapter extends BaseRecyclerAdapter<NewItemActivity> {

    public Activity_Land_Adapter(List<NewItemActivity> data) {
        super(data, R.layout.item_activity_land);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, NewItemActivity item, int position) {
        TextView title = holder.getView(R.id.item_activity_land__title);
        ImageView image = holder.getView(R.id.item_activity_land__image);
        // An item with a null or empty id is the trailing "more" card. It gets a gray title and a
        // fixed picture, and no image is loaded for it.
        if (TextUtils.isEmpty(item.getId())) {
            title.setTextColor(title.getResources().getColor(R.color.gray_9e9e9e));
            title.setText("更多精彩");
            image.setImageResource(R.mipmap.sy_hot_venue__more_expect);
            return;
        }
        // The color is set on every bind because a recycled view may have shown the gray "more"
        // card.
        title.setTextColor(title.getResources().getColor(R.color.gray_262626));
        title.setText(item.getTitle());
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
