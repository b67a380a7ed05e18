/*
 * Shows the cities a show plays in, highlighting the row whose product id equals the value passed
 * to setCurrentProductId. The highlight is worked out only during binding, so after changing the
 * id the list must be refreshed to show it.
 */
package cn.syrivo.tickets.adapter;

import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.show.ShowInfo;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowCityAdapter extends BaseAdapter<ShowInfo> {
    private int currentProductId;

    public ShowCityAdapter(List<ShowInfo> data) {
        super(R.layout.item_show_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowInfo item, int position) {
        TextView name = helper.getView(R.id.item_show_city__city_name);
        // An id of 0 or below never highlights, so the default of 0 leaves every row unselected.
        // Both branches set the background and the colour because recycled views keep their
        // previous look.
        if (currentProductId > 0 && currentProductId == item.getProductId()) {
            name.setBackgroundResource(R.drawable.txpc_show_detail__show_city_select_bg);
            name.setTextColor(name.getResources().getColor(R.color.white));
        } else {
            name.setBackgroundResource(R.drawable.txpc_show_detail__show_city_unselect_bg);
            name.setTextColor(name.getResources().getColor(R.color.gray_929292));
        }
        name.setText(item.getPlayCity());
        // The divider is hidden only under the last row.
        helper.setVisible(R.id.item_show_city__line, (position != getData().size() - 1));
        helper.setOnClickListener(R.id.item_show_city__llt, new OnItemChildClickListener());
    }

    public void setCurrentProductId(int currentProductId) {
        this.currentProductId = currentProductId;
    }
}
