/*
 * Lists sort options as strings. The one equal to the adapter's select value is highlighted with
 * the selected colour and a visible image; every other row is gray with the image hidden, and the
 * last row has no divider.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MenuCinemaSortAdapter extends BaseAdapter<String> {
    public MenuCinemaSortAdapter(List<String> data) {
        super(R.layout.item_menu_cinema_sort, data);
    }

    /**
     * Text of the chosen option, compared with each item by string equality. Null or empty
     * highlights no row.
     */
    private String select;

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        TextView textView=helper.getView(R.id.item_menu_cinema_sort__content);
        textView.setText(item);

        // A row is highlighted only when select is non-empty and equals its text exactly. For
        // example, select "A" highlights every item "A" and no item "a".
        if(TextUtils.isEmpty(select)||!TextUtils.equals(select,item)){
            textView.setTextColor(textView.getResources().getColor(R.color.gray_929292));
            helper.setVisible(R.id.item_menu_cinema_sort__img,false);
        }else{
            textView.setTextColor(textView.getResources().getColor(R.color.selected_color));
            helper.setVisible(R.id.item_menu_cinema_sort__img,true);
        }


        if(position==getData().size()-1){
            helper.setVisible(R.id.item_menu_cinema_sort__line,false);
        }else{
            helper.setVisible(R.id.item_menu_cinema_sort__line,true);
        }
        helper.setOnClickListener(R.id.item_menu_cinema_sort__rlt,new BaseAdapter.OnItemChildClickListener());
    }

    /**
     * Only stores the value and does not redraw. Rows change on their next bind, so the caller
     * must refresh the adapter for the highlight to move.
     */
    public void setSelect(String select){
        this.select=select;
    }
}
