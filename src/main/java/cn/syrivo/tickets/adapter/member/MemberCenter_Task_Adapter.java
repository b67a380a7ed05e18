/*
 * Supplies the member-center task item layout for each string in the list through the shared
 * recycler base class, which takes the data and layout id in its constructor.
 */
package cn.syrivo.tickets.adapter.member;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;

import java.util.List;

public class MemberCenter_Task_Adapter extends BaseRecyclerAdapter<String> {
    public MemberCenter_Task_Adapter(List<String> data) {
        super(data, R.layout.item_member_center__task);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, String item, int position) {

        if (TextUtils.equals(item, "1")) {
        }
    }
}
