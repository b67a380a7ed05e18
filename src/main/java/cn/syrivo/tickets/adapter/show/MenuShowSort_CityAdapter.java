/*
 * Renders selectable city chips for the show search filter menu. Each chip is sized from one third
 * of the given parent width and coloured by the item's select flag. Taps go through BaseAdapter's
 * item-child click dispatch; the adapter only reads isSelect and never changes it.
 */
package cn.syrivo.tickets.adapter.show;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @describe    演出搜索的筛选菜单  城市
 */
public class MenuShowSort_CityAdapter extends BaseAdapter<ShowCity> {
    private float mParentWidth;
    private float mItemShowSortWidth;
    public MenuShowSort_CityAdapter(List<ShowCity> data, float parentWidth) {
        super(R.layout.item_menu_show_sort__show_sort_city, data);
        mParentWidth = parentWidth;
        // One third of the parent width minus 10: a parentWidth of 360 gives 110. convert passes
        // this to dp2px, so parentWidth is read in dp.
        mItemShowSortWidth = mParentWidth /3 -10;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowCity item, int position) {
        TextView textView = helper.getView(R.id.item_menu_show_sort_city__show_sort_text);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The chip width is applied on every bind from the value fixed in the constructor, so all
        // chips share one width.
        layoutParams.width = DensityUtils.dp2px(textView.getContext(), mItemShowSortWidth);
        textView.setLayoutParams(layoutParams);

        textView.setText(item.getName());
        // setSelected drives the selected drawable state, and the text colour is set in both
        // branches (white when selected, gray_262626 otherwise), so a recycled chip never keeps
        // the other state's colour.
        textView.setSelected(item.isSelect());
        if (item.isSelect()) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.gray_262626));
        }
        helper.setOnClickListener(R.id.item_menu_show_sort_city__show_sort_text , new OnItemChildClickListener());
    }
}
