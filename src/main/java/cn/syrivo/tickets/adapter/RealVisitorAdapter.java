/*
 * Lists saved real-name visitors. Each row shows a masked name, a masked card number and a
 * document-type label looked up in ConstansUtil.PaperWorkTypeList_1. Tapping the edit icon is
 * reported through the child-click listener, and a long press on the row through the child
 * long-click listener.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class RealVisitorAdapter extends BaseAdapter<ShowPaperWorkSubInfo> {

    public RealVisitorAdapter(List<ShowPaperWorkSubInfo> data) {
        super(R.layout.item_real_visitor, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShowPaperWorkSubInfo item, int position) {
        helper.setText(R.id.item_real_visitor__name, modifyCardName(item.getCardName()));
        helper.setText(R.id.item_real_visitor__paper_work_type, getPaperworkTypeString(item.getPaperworkType()));
        helper.setText(R.id.item_real_visitor__card_no, modifyCardNo(item.getCardNo()));
        helper.setOnClickListener(R.id.item_real_visitor__update_img, new OnItemChildClickListener());
        helper.setOnLongClickListener(R.id.item_real_visitor__llt, new OnItemChildLongClickListener());
    }

    /**
     * Linear scan of a table of {code, label} pairs. It returns the label of the first row whose
     * code equals the argument, or "" when nothing matches, including when the argument is null.
     */
    private String getPaperworkTypeString(String paperWorkType) {
        String paperStr = "";
        for (int i = 0; i < ConstansUtil.PaperWorkTypeList_1.length; i++) {
            if (TextUtils.equals(paperWorkType, ConstansUtil.PaperWorkTypeList_1[i][0])) {
                paperStr = ConstansUtil.PaperWorkTypeList_1[i][1];
                break;
            }
        }
        return paperStr;
    }

    /**
     * Replaces only the first character with "*" and keeps the rest, so "ABC" becomes "*BC". A
     * one-character name is shown unchanged.
     */
    private String modifyCardName(String cardName) {
        String name;
        if (cardName.length() == 1) {
            name = cardName;
        } else {
            name = "*" + cardName.substring(1, cardName.length());
        }
        return name;
    }

    /**
     * For 7–9 characters, the first 3 are kept, indices 3–5 become "***" and the rest is kept, so
     * "12345678" becomes "123***78". For 15–18 characters, the first 3 are kept, indices 3–14
     * become twelve "*" and the tail from index 15 is kept. Any other length is returned unmasked.
     */
    private String modifyCardNo(String cardNo) {
        if (cardNo.length() >= 7 && cardNo.length() <= 9) {
            cardNo = cardNo.substring(0, 3) + "***" + cardNo.substring(6, cardNo.length());
        } else if (cardNo.length() >= 15 && cardNo.length() <= 18) {
            cardNo = cardNo.substring(0, 3) + "************" + cardNo.substring(15, cardNo.length());
        }
        return cardNo;
    }
}
