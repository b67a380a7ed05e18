/*
 * Binds each screening session into a schedule row: start and end times, language or type, hall, a
 * current price chosen from two sources, and an original price drawn struck through. The price
 * suffix depends on the area-price flag, a meeting marker shows when the session has a star
 * meeting, and the last row's divider becomes invisible. The buy button reports clicks through the
 * shared child listener.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.SessionListBean;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MovieScheduleAdapter extends BaseAdapter<SessionListBean> {
    public MovieScheduleAdapter(List<SessionListBean> data) {
        super(R.layout.item_movie_schedule_session_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionListBean item, int position) {
        String price;
        // A self_price of exactly 0 means the server's price string is shown as is. Any other
        // value is formatted by MathUtils.toTwoPoint.
        if(item.getSelf_price()==0){
            price=item.getPrice();
        }else{
            price= MathUtils.toTwoPoint(item.getSelf_price());
        }
        // Each setter returns the helper, so the calls chain. The original price gets
        // STRIKE_THRU_TEXT_FLAG, and the buy button gets a child click listener.
        helper.setText(R.id.item_schedule__start_time,item.getStartTime())
                .setText(R.id.item_schedule__end_time,item.getEndTime()+"结束")
                .setText(R.id.item_schedule__language,item.getType())
                .setText(R.id.item_schedule__hall_type,item.getHallName())
                .setText(R.id.item_schedule_app_price,price)
                .setText(R.id.item_schedule_origin_price,item.getOrgPrice()+"元")
                .setFlags(R.id.item_schedule_origin_price, TextPaint.STRIKE_THRU_TEXT_FLAG)
                .setOnClickListener(R.id.item_schedule_buy,new OnItemChildClickListener());


        // Only the value 1 selects the starting-from suffix. Every other value, including 0,
        // selects the plain currency suffix.
        if(item.getIsAreaPrice()==1){
            helper.setText(R.id.item_schedule__app_price_rmb,"元起");
        }else{
            helper.setText(R.id.item_schedule__app_price_rmb,"元");
        }
        if (!TextUtils.isEmpty(item.getCouponDisplay()) && item.getCouponDisplay().equals("1")) {
            helper.setVisible(R.id.item_schedule_coupon_llt, false);
        } else {
            helper.setVisible(R.id.item_schedule_coupon_llt, false);
        }

        // 是否有明星见面会
        helper.setVisible(R.id.item_schedule__start_meeting_llt, item.isHasStarMeeting() ? true : false);

        // The last row's divider is made INVISIBLE rather than GONE, so the row keeps the same
        // height.
        if(position==getData().size()-1){
            helper.getView(R.id.item_movie_schedule_line).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.item_movie_schedule_line).setVisibility(View.VISIBLE);
        }
    }
}
