package cn.syrivo.tickets.adapter;

import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemFloor;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class FloorAdapter extends BaseAdapter<ItemFloor> {
    private int itemWidth;

    public FloorAdapter(List<ItemFloor> data) {
        super(R.layout.item_floor, data);
        // Each tab gets an equal share of the screen width, for example 1080 px over 4 floors
        // gives 270 px; an empty list keeps the full width.
        itemWidth = data.isEmpty() ? ScreenUtils.width_px : ScreenUtils.width_px / data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemFloor item, int position) {
        TextView textView = helper.getView(R.id.item_floor__name);
        textView.setText(item.getName());
        textView.getLayoutParams().width = itemWidth;
        // The selected floor uses the highlight colour and the others grey.
        if (item.isSelected()) {
            textView.setTextColor(textView.getResources().getColor(R.color.selected_color));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.gray_929292));
        }
        helper.setOnClickListener(R.id.item_floor__name, new OnItemChildClickListener());
    }
}
