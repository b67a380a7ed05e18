/*
 * Lists ticket delivery methods, each row with a name, a help text chosen from its ticket model
 * and delivery type, and a selection icon. A divider sits under every row except the last. Row
 * taps go through BaseAdapter's item-child click dispatch.
 */
package cn.syrivo.tickets.adapter.show;

import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.DeliverWay;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @describe    演出取票方式
 */
public class ShowDeliveryMethodAdapter extends BaseAdapter<DeliverWay> {
    public ShowDeliveryMethodAdapter(List<DeliverWay> data) {
        super(R.layout.item_show_delivery_method, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliverWay item, int position) {
        helper.setText(R.id.item_show_delivery_method__name, item.getName());
        // The help text comes from setContext and may be an empty string.
        helper.setText(R.id.item_show_delivery_method__context, setContext(item));
        ImageView selectImg = helper.getView(R.id.item_show_delivery_method__select);
        selectImg.setImageResource(item.isSelect() ? R.mipmap.show_pay_type_selected : R.mipmap.show_pay_type_un_select);
        helper.setOnClickListener(R.id.item_show_delivery_method__llt, new OnItemChildClickListener());
        // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        helper.setVisible(R.id.item_show_delivery_method__line, getData().size() - 1 != position);
    }

    /**
     * @describe       设置取票方式的说明文字
     * @param data
     */
    private String setContext(DeliverWay data) {
        // Model 1 with type 2 gives no text, and model 1 with type 4 asks the user to bring ID to
        // the pickup point. Models 2–4 with type 1 (electronic ticket) say no pickup is needed and
        // the entry proof is in the ticket wallet. Models 2–4 with type 3 point to pickup details
        // in the wallet. Every other pair gives an empty string.
        if (data.getTicketModel() == 1 && data.getDeliveryType() == 2) {
            return "";
        } else if (data.getTicketModel() == 1 && data.getDeliveryType() == 4) {
            return "请携带相关证件前往取票点取票";
        } else if ((data.getTicketModel() == 2 ||
                data.getTicketModel() == 3 ||
                data.getTicketModel() == 4) && data.getDeliveryType() == 1) {
            // 电子票
            return "支付成功后，无需取票，前往票夹查看入场凭证";
        } else if ((data.getTicketModel() == 2 ||
                data.getTicketModel() == 3 ||
                data.getTicketModel() == 4) && data.getDeliveryType() == 3) {
            return "支付成功后，前往票夹查看取票信息";
        } else {
            return "";
        }
    }
}
