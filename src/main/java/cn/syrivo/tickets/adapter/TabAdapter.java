/*
 * Shows play categories as header tabs with a name and an icon, fixing each tab's width to a
 * quarter of the screen width so four fit across.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class TabAdapter extends BaseAdapter<PlayCategory> {
    /**
     * Computed once when the adapter is created. If screenWidth_dp is an integer, the division
     * truncates before the result is widened to float.
     */
    private float itemWidth = ScreenUtils.screenWidth_dp / 4;

    public TabAdapter(List<PlayCategory> data) {
        super(R.layout.item_header_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayCategory item, int position) {
        helper.setText(R.id.item_header_tab__name, item.getParent_name());
        ImageView imageView = helper.getView(R.id.item_header_tab__img);
        // An empty URL skips loading, so a recycled tab keeps its earlier icon.
        if (!TextUtils.isEmpty(item.getUrl())) {
            Glide.with(imageView.getContext()).load(item.getUrl()).into(imageView);
        }
        LinearLayout layout = helper.getView(R.id.item_header_tab__llt);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The width is converted from dp to pixels and written into the existing params object in
        // place.
        params.width = DensityUtils.dp2px(imageView.getContext(), itemWidth);
        helper.setOnClickListener(R.id.item_header_tab__llt, new OnItemChildClickListener());
    }
}
