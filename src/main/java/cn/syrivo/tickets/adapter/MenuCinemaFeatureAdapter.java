/*
 * Renders each Special as a text option in a feature menu. Its colour and selected state come from
 * the item's own selected flag, and its container gets the shared child click listener.
 */
package cn.syrivo.tickets.adapter;

import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MenuCinemaFeatureAdapter extends BaseAdapter<Special> {
    public MenuCinemaFeatureAdapter(List<Special> data) {
        super(R.layout.item_menu_cinema_feature, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Special item, int position) {
        TextView textView=helper.getView(R.id.item_menu_cinema_feature__content);
        textView.setText(item.getName());

        // Selection is stored on the Special itself, so a caller flips isSelected on the data and
        // rebinds. Selected rows get white text and the view's selected state, which state-list
        // drawables read; other rows get gray and unselected.
        if(!item.isSelected()){
            textView.setTextColor(textView.getResources().getColor(R.color.gray_929292));
            textView.setSelected(false);
        }else{

            textView.setTextColor(textView.getResources().getColor(R.color.white));
            textView.setSelected(true);

        }
        helper.setOnClickListener(R.id.item_menu_cinema_feature__rlt,new BaseAdapter.OnItemChildClickListener());
    }
}
