/*
 * Lists saved identity entries for real-name ticket selection. On each bind, convert first
 * recomputes the entry's canSelect flag by checking whether its paperwork type occurs in cardType.
 * It then sets the name, type label and masked number, each coloured dark or light gray according
 * to that flag. The icon shows selected or unselected for selectable entries and a disabled image
 * otherwise. setCardType(String) must be called before any row binds.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class ShowRealNameAdapter extends BaseAdapter<ShowPaperWorkSubInfo>{

    /**
     * Read with indexOf on every bind, so a null value throws NullPointerException. Matching is by
     * substring: with cardType "1,2", the types "1" and "2" are both selectable, and an empty type
     * matches any string.
     */
    private String cardType;

    public ShowRealNameAdapter(List<ShowPaperWorkSubInfo> data) {
        super(R.layout.item_show_real_name,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowPaperWorkSubInfo item, int position) {
        // Writes canSelect back onto the data item itself, so the setters that follow, and any
        // later reader of the item, see the flag for the current cardType.
        calculationCanSelect(item);
        setCardName((TextView) helper.getView(R.id.item_show_real_name__name),item);
        setCardType((TextView) helper.getView(R.id.item_show_real_name__paper_work_type),item);
        setCardNo((TextView) helper.getView(R.id.item_show_real_name__card_no),item);
        setCardSelectImg((ImageView) helper.getView(R.id.item_show_real_name__select_img),item);

        helper.setOnClickListener(R.id.item_show_real_name__llt,new OnItemChildClickListener());
        helper.setVisible(R.id.item_show_real_name__line,getData().size() - 1 != position);
    }

    private void setCardName(TextView view,ShowPaperWorkSubInfo item){
        view.setText(item.getCardName());
        view.setTextColor(item.isCanSelect() ? view.getResources().getColor(R.color.gray_1c1c1c) : view.getResources().getColor(R.color.gray_cdcdcd));
    }
    private void setCardType(TextView view,ShowPaperWorkSubInfo item){
        view.setText(getPaperworkTypeString(item.getPaperworkType()));
        view.setTextColor(item.isCanSelect() ? view.getResources().getColor(R.color.gray_929292) : view.getResources().getColor(R.color.gray_e2e2e2));
    }
    private void setCardNo(TextView view,ShowPaperWorkSubInfo item){
        view.setText(modifyCardNo(item.getCardNo()));
        view.setTextColor(item.isCanSelect() ? view.getResources().getColor(R.color.gray_929292) : view.getResources().getColor(R.color.gray_e2e2e2));
    }
    private void setCardSelectImg(ImageView view,ShowPaperWorkSubInfo item){
        if (item.isCanSelect()){
            view.setImageResource(item.isSelect() ? R.mipmap.show_real_name_selected : R.mipmap.show_real_name_un_select);
        }else {
            view.setImageResource(R.mipmap.show_real_name_not_select);
        }
    }

    private void calculationCanSelect(ShowPaperWorkSubInfo item){
        if (cardType.indexOf(item.getPaperworkType()) >= 0){
            item.setCanSelect(true);
        }else {
            item.setCanSelect(false);
        }
    }

    /**
     * Scans PaperWorkTypeList_1 for the first row whose column 0 equals the code and returns that
     * row's column 1. When nothing matches it returns "".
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
     * Masks by length. With 7–9 characters it keeps the first three and everything from index 6,
     * so "123456789" becomes "123***789". With 15–18 characters it keeps the first three, then
     * twelve stars, then everything from index 15. Any other length is returned unmasked, and a
     * null number throws.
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

    /**
     * Public overload that stores the accepted-types string. It shares its name with the private
     * setCardType(TextView, item) that sets the type label.
     */
    public void setCardType(String cardType){
        this.cardType = cardType;
    }
}
