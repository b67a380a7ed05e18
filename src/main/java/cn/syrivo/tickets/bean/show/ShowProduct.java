/*
 * Describes one show session with its time, notes and the list of price tiers sold for it; values
 * are stored as given.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;
import java.util.List;

/**
 * 演出场次
 */

public class ShowProduct implements Serializable {

    //    场次ID
    private int productTimeId;
    //    演出时间
    private String productTime;
    //    场次对应的票价列表
    private List<ShowPrice> priceList;
    //    场次演出信息及注意事项
    private String performMsg;
    //    发票类型(0-取票人发票 1-购买人发票)
    private int priceType;
    //    是否选择
    private boolean isSelect = true;

    /**
     * priceType is an int, so unset reads as 0, the first code listed in its field comment.
     */
    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPerformMsg() {
        return performMsg;
    }

    public void setPerformMsg(String performMsg) {
        this.performMsg = performMsg;
    }

    public int getProductTimeId() {
        return productTimeId;
    }

    public void setProductTimeId(int productTimeId) {
        this.productTimeId = productTimeId;
    }

    public String getProductTime() {
        return productTime;
    }

    public void setProductTime(String productTime) {
        this.productTime = productTime;
    }

    /**
     * Returns the stored ShowPrice list itself, so selecting a tier through it updates the tier
     * held by this session; null until set.
     */
    public List<ShowPrice> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<ShowPrice> priceList) {
        this.priceList = priceList;
    }

    /**
     * isSelect starts true, so a new session counts as selected, the opposite of a new ShowPrice.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
