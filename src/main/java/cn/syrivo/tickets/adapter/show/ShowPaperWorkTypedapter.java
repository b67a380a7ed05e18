/*
 * Lists paperwork type names as single-choice rows. The row whose index equals selectPosition
 * shows the selected icon and every other row shows the unselected icon. Row clicks are reported
 * through BaseAdapter's OnItemChildClickListener.
 */
package cn.syrivo.tickets.adapter.show;

import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowPaperWorkTypedapter extends BaseAdapter<String>{

    /**
     * Defaults to 0, so the first row appears selected until setPosition is called. setPosition
     * only stores the index, so rows must be rebound before the new choice shows.
     */
    private int selectPosition;

    public ShowPaperWorkTypedapter(List<String> data) {
        super(R.layout.item_show_paper_work_type,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        ImageView imageView = helper.getView(R.id.item_show_paper_work_type__select);
        if (selectPosition == position){
            imageView.setImageResource(R.mipmap.show_pay_type_selected);
        }else {
            imageView.setImageResource(R.mipmap.show_pay_type_un_select);
        }

        helper.setText(R.id.item_show_paper_work_type__name,item);
        helper.setOnClickListener(R.id.item_show_paper_work_type__llt,new OnItemChildClickListener());
        helper.setVisible(R.id.item_show_paper_work_type__line,getData().size() -1 != position);
    }

    public void setPosition(int selectPosition){
        this.selectPosition = selectPosition;
    }
}
