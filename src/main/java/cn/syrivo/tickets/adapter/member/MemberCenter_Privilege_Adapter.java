/*
 * Lists member privileges as plain text rows, binding each string straight into the content view
 * of the privilege item layout, whose id the constructor hands to the base class.
 */
package cn.syrivo.tickets.adapter.member;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;

import java.util.List;

public class MemberCenter_Privilege_Adapter extends BaseRecyclerAdapter<String>{
    public MemberCenter_Privilege_Adapter(List<String> data) {
        super(data, R.layout.item_member_center__privilege);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, String item, int position) {
        helper.setText(R.id.item_member_center__privilege__content, item);
    }
}
