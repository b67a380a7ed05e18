/*
 * Renders member-center equity tiles from MemberEquity items, each with an icon and a name. Each
 * has one of three states. The bind step hands the row's icon and text views to two helpers that
 * apply the same state precedence, so the image and the label colour always agree for a given
 * item.
 */
package cn.syrivo.tickets.adapter.member;

import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.member.MemberEquity;

import java.util.List;

public class MemberCenter_Equity_Adapter extends BaseRecyclerAdapter<MemberEquity> {
    public MemberCenter_Equity_Adapter(List<MemberEquity> data) {
        super(data, R.layout.item_member_center__equity);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, MemberEquity item, int position) {
        setSelect((ImageView) helper.getView(R.id.item_member_icon__img), item);
        setText((TextView) helper.getView(R.id.item_member_icon__text), item);
    }


    /**
     * A tile that cannot be selected shows its not-select image even when its select flag is true.
     * Only selectable tiles choose between the select and normal images.
     */
    private void setSelect(ImageView mImg, MemberEquity memberEquity) {
        if (!memberEquity.isCanSelect()) {
            mImg.setImageResource(memberEquity.getNotSelectResoureId());
        } else if (memberEquity.isSelect()) {
            mImg.setImageResource(memberEquity.getSelectResoureId());
        } else {
            mImg.setImageResource(memberEquity.getNormalResoureId());
        }
    }

    private void setText(TextView mText, MemberEquity memberEquity) {
        mText.setText(memberEquity.getName());
        if (!memberEquity.isCanSelect()) {
            mText.setTextColor(mText.getResources().getColor(R.color.yellow_8b846f));
        } else if (memberEquity.isSelect()) {
            mText.setTextColor(mText.getResources().getColor(R.color.yellow_f2c358));
        } else {
            mText.setTextColor(mText.getResources().getColor(R.color.yellow_fef1c6));
        }
    }


}
