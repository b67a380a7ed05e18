/*
 * Draws a row of indicator dots, one per string in the list, each either a selected or an
 * unselected dot image.
 */
package cn.syrivo.tickets.adapter.member;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;

import java.util.List;

public class MemberCenter_Equity_Dot_Adapter extends BaseRecyclerAdapter<String> {
    public MemberCenter_Equity_Dot_Adapter(List<String> data) {
        super(data, R.layout.item_member_center__equity__dot);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, String item, int position) {
        ImageView dotImg = (ImageView)helper.getView(R.id.item_member_center__equity__dot__img);

        // Only the exact string "1" counts as selected. Any other value gets the unselected dot,
        // including null, which TextUtils.equals accepts.
        if (TextUtils.equals(item, "1")) {
            dotImg.setImageResource(R.mipmap.member_center__equity__dot_select);
        } else {
            dotImg.setImageResource(R.mipmap.member_center__equity__dot_un_select);
        }

    }
}
