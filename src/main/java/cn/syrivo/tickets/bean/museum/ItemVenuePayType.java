/*
 * One payment option: a label, an icon, payType, and bankType naming the UnionPay kind. check is
 * the only field with a setter, and it marks the chosen option.
 */
package cn.syrivo.tickets.bean.museum;

/**
 * payType "aliPay", "wxPay", "coupon", "card" or a UnionPay kind named by bankType.
 */
public class ItemVenuePayType {
    private String name;
    private String icon;
    private String payType;
    private String bankType;
    /**
     * Defaults to false, so no option starts checked.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPayType() {
        return payType;
    }

    public String getBankType() {
        return bankType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
