/*
 * Lists gender options, marks the row equal to the previously chosen value and hides the divider
 * under the last row. setPreSex must be called before binding, or be followed by a refresh, for
 * the mark to appear.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class SexAdapter extends BaseAdapter<String> {

    /**
     * 原先选中的男或女
     */
    private String preSex;

    public SexAdapter(List<String> data) {
        super(R.layout.item_sex, data);
    }

    public void setPreSex(String preSex) {
        this.preSex = preSex;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.item_sex__content, item);
        // TextUtils.equals treats two nulls as equal, so while preSex is unset only a null item
        // could be marked.
        helper.setVisible(R.id.item_sex__select, TextUtils.equals(item, preSex));
        helper.setOnClickListener(R.id.item_sex__llt, new OnItemChildClickListener());
        if (position == getData().size() - 1) {
            helper.setVisible(R.id.item_sex__line, false);
        } else {
            helper.setVisible(R.id.item_sex__line, true);
        }
    }
}
