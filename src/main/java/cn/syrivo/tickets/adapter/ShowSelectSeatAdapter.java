/*
 * Lists selected seats as text made of an optional floor name, then the row followed by 排 and the
 * column followed by 座, with an optional price in 元. Floor names come from the list given to
 * setFloorList and are looked up by each seat's floor index.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemFloor;
import cn.syrivo.tickets.bean.SeatInfo;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowSelectSeatAdapter extends BaseAdapter<SeatInfo> {

    List<ItemFloor> mFloorList;

    public ShowSelectSeatAdapter(List<SeatInfo> data) {
        super(R.layout.item_seat_select_text2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeatInfo item, int position) {
        StringBuffer seatInfo = new StringBuffer();
        // The floor prefix is added only when the index is non-negative and a floor list has been
        // set. The index must also fall inside that list.
        if (item.getFloorIndex() >= 0 && mFloorList != null) {
            seatInfo.append(mFloorList.get(item.getFloorIndex()).getName());
        }
        seatInfo.append(item.getRow() + "排"
                + item.getCol() + "座");
        helper.setText(R.id.item_seat_select__text, seatInfo);
        if (TextUtils.isEmpty(item.getPrice())) {
            helper.setVisible(R.id.item_seat_select__price, false);
        } else {
            helper.setVisible(R.id.item_seat_select__price, true);
            // Double.valueOf throws NumberFormatException for any non-empty price that is not
            // numeric.
            double price = Double.valueOf(item.getPrice());
            String priceStr;
            // Two decimals are shown only when there is a fractional part in cents. For example,
            // 35.5 gives 3550 % 100 = 50, which goes to toTwoPoint, while 40.0 gives 0 and shows
            // "40". Fractions below one cent and negative prices take the integer branch.
            if ((price * 100) % 100 > 0) {
                priceStr = MathUtils.toTwoPoint(price);
            } else {
                priceStr = (int) (price) + "";
            }

            helper.setText(R.id.item_seat_select__price, priceStr + "元");
        }
        helper.setOnClickListener(R.id.item_seat_select__layout, new OnItemChildClickListener());

    }

    public void setFloorList(List<ItemFloor> list) {
        mFloorList = list;
    }
}
