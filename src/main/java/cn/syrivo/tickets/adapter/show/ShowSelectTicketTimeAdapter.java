/*
 * Binds one session's price options as chips. The background and the price text colour follow the
 * item's selection, and priceStatus 2 gets a lighter gray when the chip is unselected. Either a
 * discount image or the plain price view is shown, decided by priceType and the discount message.
 * Chip clicks are reported through BaseAdapter's OnItemChildClickListener, which the session
 * adapter relays outward.
 */
package cn.syrivo.tickets.adapter.show;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowPrice;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

@SuppressLint("WrongConstant")
public class ShowSelectTicketTimeAdapter extends BaseAdapter<ShowPrice>{
    public ShowSelectTicketTimeAdapter(List<ShowPrice> data) {
        super(R.layout.item_show_select_ticket_time,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowPrice item, int position) {
        helper.setOnClickListener(R.id.item_show_select_ticket_time__llt,new OnItemChildClickListener());

        setBackGround(helper.getView(R.id.item_show_select_ticket_time__llt),item);

        setPrice((TextView) helper.getView(R.id.item_show_select_ticket_time__price),item);

        setDiscountImg( helper.getView(R.id.item_show_select_ticket_time__discount_img),helper.getView(R.id.item_show_select_ticket_time__price_view),item);
    }

    /**
     * 设置价格的文本显示 ，（北京 380 元）
     */
    private void setPrice(TextView view,ShowPrice item){

        // Selection wins over status: selected chips are red_ca402f. Unselected chips are
        // gray_d0d0d0 when priceStatus is 2 and gray_939393 otherwise.
        view.setText(item.getPriceInfo());

        if (item.isSelect()){
            view.setTextColor(view.getResources().getColor(R.color.red_ca402f));
        }else {
            if (item.getPriceStatus() == 2){
                view.setTextColor(view.getResources().getColor(R.color.gray_d0d0d0));
            }else {
                view.setTextColor(view.getResources().getColor(R.color.gray_939393));
            }
        }
    }

    private void setBackGround(View view,ShowPrice item){
        if (item.isSelect()){
            view.setBackgroundResource(R.mipmap.show_time_ticket_selected);
        }else {
            view.setBackgroundResource(R.mipmap.show_time_ticket);
        }
    }

    /**
     * 设置折扣价的文本显示 ，（九折）
     */
    private void setDiscountPrice(TextView view,ShowPrice item){

        // Text appears only when isCombineTicket is 1 and a discount message exists. Otherwise the
        // text is cleared, so a recycled view drops its old message. Colours follow the same rules
        // as setPrice.
        if (item.getIsCombineTicket() == 1 && !TextUtils.isEmpty(item.getDiscountMsg())) {
            view.setText(item.getDiscountMsg());
        } else {
            view.setText("");
        }

        if (item.isSelect()){
            view.setTextColor(view.getResources().getColor(R.color.red_ca402f));
        }else {
            if (item.getPriceStatus() == 2){
                view.setTextColor(view.getResources().getColor(R.color.gray_d0d0d0));
            }else {
                view.setTextColor(view.getResources().getColor(R.color.gray_939393));
            }
        }


    }


    /**
     * 设置折扣价的 图片
     */
    private void setDiscountImg(View view,View view2,ShowPrice item){
        // With priceType 1 and a non-empty discount message, the discount image replaces the price
        // view; otherwise the price view shows. Each branch sets both visibilities, so a recycled
        // chip never keeps the other state.
        if (item.getPriceType() == 1 && !TextUtils.isEmpty(item.getDiscountMsg())){
            view.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);

        }else {
            view.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);

        }

    }


}
