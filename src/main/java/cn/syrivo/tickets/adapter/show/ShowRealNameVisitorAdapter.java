/*
 * Read-only list of chosen visitors showing name, paperwork type label and masked card number. It
 * has no selection state, click handling or divider.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowRealNameVisitorAdapter extends BaseAdapter<ShowPaperWorkSubInfo>{
    public ShowRealNameVisitorAdapter(List<ShowPaperWorkSubInfo> data) {
        super(R.layout.item_show_real_name_visitor,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowPaperWorkSubInfo item, int position) {
        helper.setText(R.id.item_show_real_name_visitor__name,item.getCardName());
        helper.setText(R.id.item_show_real_name_visitor__paper_work_type,getPaperworkTypeString(item.getPaperworkType()));
        helper.setText(R.id.item_show_real_name_visitor__card_no,modifyCardNo(item.getCardNo()));
    }

    /**
     * Returns column 1 of the first PaperWorkTypeList_1 row whose column 0 equals the code, or ""
     * when none matches.
     */
    private String getPaperworkTypeString(String paperworkType){

        String s = "";
        for (int i = 0;i < ConstansUtil.PaperWorkTypeList_1.length;i++){
            if (TextUtils.equals(paperworkType,ConstansUtil.PaperWorkTypeList_1[i][0])){
                s = ConstansUtil.PaperWorkTypeList_1[i][1];
                return s;
            }
        }
        return s;
    }

    /**
     * For example, the 8-character "AB123456" becomes "AB1" + "***" + "56" = "AB1***56". Lengths
     * below 7 or from 10 to 14 pass through unmasked.
     */
    private String modifyCardNo(String cardNo){

        if (cardNo.length() >= 7 && cardNo.length() <= 9) {
            cardNo = cardNo.substring(0, 3) + "***"
                    + cardNo.substring(6);
        }else if (cardNo.length() >= 15 && cardNo.length() <= 18) {
            cardNo = cardNo.substring(0, 3) + "************"
                    + cardNo.substring(15);
        }
        return cardNo;
    }
}
