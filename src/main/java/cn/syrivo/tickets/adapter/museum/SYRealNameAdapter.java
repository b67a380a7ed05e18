/*
 * Lists real-name holders, showing each card holder's name, a readable paperwork type and a partly
 * masked card number.
 */
package cn.syrivo.tickets.adapter.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class SYRealNameAdapter extends BaseAdapter<ShowPaperWorkSubInfo> {


    public SYRealNameAdapter(List<ShowPaperWorkSubInfo> data) {
        super(R.layout.item_museum_real_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowPaperWorkSubInfo item, int position) {
        helper.setText(R.id.item_museum_real_name__name, item.getCardName());
        helper.setText(R.id.item_museum_real_name__paper_work_type, getPaperworkTypeString(item.getPaperworkType()));
        helper.setText(R.id.item_museum_real_name__card_no, modifyCardNo(item.getCardNo()));
    }

    /**
     * 获得证件类型String
     * @param paperworkType
     * @return
     */
    private String getPaperworkTypeString(String paperworkType) {
        // Linear search over code and label pairs, with column 0 the type code and column 1 the
        // label. An unknown or null type yields an empty string.
        for (int i = 0; i < ConstansUtil.PaperWorkTypeList_1.length; i++) {
            if (TextUtils.equals(paperworkType, ConstansUtil.PaperWorkTypeList_1[i][0])) {
                return ConstansUtil.PaperWorkTypeList_1[i][1];
            }
        }
        return "";
    }


    /**
     * 修改证件号
     * @param cardNo
     * @return
     */
    private String modifyCardNo(String cardNo) {
        // cardNo must not be null. Lengths 7 to 9 keep the first three characters and mask indices
        // 3 to 5, so "AB123456" becomes "AB1***456". Lengths 15 to 18 keep three leading
        // characters, mask twelve and keep everything from index 15. Other lengths are returned
        // unmasked.
        if (cardNo.length() >= 7 && cardNo.length() <= 9) {
            //港澳台通行证
            cardNo = cardNo.substring(0, 3) + "***" + cardNo.substring(6);
        } else if (cardNo.length() >= 15 && cardNo.length() <= 18) {
            //身份证
            cardNo = cardNo.substring(0, 3) + "************" + cardNo.substring(15);
        }
        return cardNo;
    }
}
