/*
 * Binds hot-show records into the item_heavy_recommend row through the scwang BaseRecyclerAdapter,
 * which hands each row's SmartViewHolder, item and position to onBindViewHolder. Each bind loads
 * the small poster with Glide when a URL is present, then fills the name, time, address and a
 * price range.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.show.ItemHotShow;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 热门演出
 *
 */
public class HotShowAdapter extends BaseRecyclerAdapter<ItemHotShow> {

    public HotShowAdapter(List<ItemHotShow> data) {
        super(data, R.layout.item_heavy_recommend);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemHotShow item, int position) {
        // Glide is called only for a non-empty small-picture URL; when it is empty, the ImageView
        // is left as it was.
        if (!TextUtils.isEmpty(item.getProductPictureSmall())) {
            ImageView showPoster = helper.getView(R.id.item_heavy_recommend__show_poster);
            Glide.with(showPoster.getContext())
                    .load(item.getProductPictureSmall())
                    .into(showPoster);
        }
        helper.setText(R.id.item_heavy_recommend__show_name, item.getPlayName());
        helper.setText(R.id.item_heavy_recommend__time, item.getPlayTime());
        helper.setText(R.id.item_heavy_recommend__address, item.getPlayAddress());
        // Both bounds go through MathUtils.toTwoPoint and are joined as "min-max元", so equal
        // bounds still show as a range.
        helper.setText(R.id.item_heavy_recommend__price, MathUtils.toTwoPoint(item.getMiniPrice()) + "-" + MathUtils.toTwoPoint(item.getMaxPrice()) + "元");
    }
}
