/*
 * Binds show listings into the item_heavy_recommend row, prefixing each address with the city name
 * read once from the "txpcConfig" preferences at construction. A row shows name, time, a yen price
 * that collapses to one value when min equals max, and a Glide poster. The presale badge shows
 * when status is 1; the seat-selection badge is hidden for status 1 and otherwise shows only when
 * onlineSeat is 1. Row taps go through BaseAdapter's item-child click dispatch.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShowAdapter extends BaseAdapter<ItemShow> {
    /**
     * Read only in the constructor, so a city saved later shows up only in a newly built adapter;
     * convert calls getName on it and needs it non-null.
     */
    private ShowCity mShowCity;

    public ShowAdapter(List<ItemShow> data) {
        super(R.layout.item_heavy_recommend, data);
        mShowCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", AppApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemShow item, int position) {
        helper.setOnClickListener(R.id.item_heavy_recommend__rlt, new OnItemChildClickListener());
        helper.setText(R.id.item_heavy_recommend__show_name, item.getPlayName())
                .setText(R.id.item_heavy_recommend__time, item.getPlayTime())
                .setText(R.id.item_heavy_recommend__address, mShowCity.getName() + " | " + item.getPlayAddress());
        // The prices are compared as strings with TextUtils.equals. Equal strings give a single
        // "¥" value, while different ones give "¥min～¥max" joined by a full-width tilde.
        helper.setText(R.id.item_heavy_recommend__price, TextUtils.equals(item.getMiniPrice(), item.getMaxPrice()) ? "¥" + MathUtils.toIntOrIntUnFix(item.getMiniPrice())
                : "¥" + MathUtils.toIntOrIntUnFix(item.getMiniPrice()) + "～" + "¥" + MathUtils.toIntOrIntUnFix(item.getMaxPrice()));

        // The poster is loaded only for a non-empty picture URL.
        if (!TextUtils.isEmpty(item.getProductPicture())) {
            ImageView imageView = helper.getView(R.id.item_heavy_recommend__show_poster);
            Glide.with(imageView.getContext())
                    .load(item.getProductPicture())
                    .into(imageView);
        }

        // 是否是预售
        helper.setVisible(R.id.item_heavy_recommend__presale, item.getStatus() == 1 ? true : false);
        // 是否可以选座
        helper.setVisible(R.id.item_heavy_recommend__can_select_seat, item.getStatus() == 1 ? false :
                item.getOnlineSeat() == 1 ? true : false);
    }
}
