/*
 * Renders the category chips of the search filter menu, labelled with each PlayCategory's parent
 * name. Each chip is sized from one third of the parent width and coloured by the item's select
 * flag. Taps go through BaseAdapter's item-child click dispatch, and the adapter only reads
 * isSelect.
 */
package cn.syrivo.tickets.adapter.show;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 *  @describe  搜索的筛选菜单  类型
 */
public class MenuShowSort_ShowSortAdapter extends BaseAdapter<PlayCategory> {
    private float mParentWidth;
    private float mItemShowSortWidth;
    public MenuShowSort_ShowSortAdapter(List<PlayCategory> data, float parentWidth) {
        super(R.layout.item_menu_show_sort__show_sort, data);
        mParentWidth = parentWidth;
        // parentWidth / 3 - 10: a parentWidth of 300 gives 90. convert hands this to dp2px, so the
        // input is treated as dp.
        mItemShowSortWidth = mParentWidth /3 -10;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayCategory item, int position) {
        TextView textView = helper.getView(R.id.item_menu_show_sort__show_sort_text);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The same precomputed width is applied on every bind, so all category chips are equally
        // wide.
        layoutParams.width = DensityUtils.dp2px(textView.getContext(), mItemShowSortWidth);
        textView.setLayoutParams(layoutParams);



        textView.setText(item.getParent_name());
        // Selection sets both the drawable state and an explicit text colour in each branch, so
        // recycled chips never carry the previous item's look.
        textView.setSelected(item.isSelect());
        if (item.isSelect()) {
            textView.setTextColor(textView.getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.gray_262626));
        }
        // Taps on the chip text are dispatched through BaseAdapter's item-child click listener.
        helper.setOnClickListener(R.id.item_menu_show_sort__show_sort_text , new OnItemChildClickListener());
    }
}
