/*
 * Binds show cards with a Glide-loaded picture and the play name, and routes clicks from both the
 * buy button and the card body through OnItemChildClickListener.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeShowAdapter extends BaseAdapter<ItemShow> {

    public HomeShowAdapter(List<ItemShow> data) {
        super(R.layout.item_home_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemShow item, int position) {
        // An empty picture URL skips the load, leaving the image view with whatever it already
        // shows.
        if (!TextUtils.isEmpty(item.getProductPicture())) {
            ImageView showPoster = helper.getView(R.id.item_home_show__show_poster);
            Glide.with(showPoster.getContext()).load(item.getProductPicture()).into(showPoster);
        }
        helper.setText(R.id.item_home_show__show_name, item.getPlayName());

        helper.setOnClickListener(R.id.item_home_show__buy, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.item_home_show__rlt, new OnItemChildClickListener());
    }
}
