/*
 * Serializable description of one payment option as shown to the user: its type code and label,
 * icon URL, group, selection state, an attached activity offer and a flag for showing a message.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;

public class ItemPayType implements Serializable {
    /**
     * Bean accessors for this flag are isCheck and setCheck, so the property name seen by
     * bean-style tools is check rather than isCheck.
     */
    private boolean isCheck;
    private String payType;
    private String payTypeStr;
    private String payImgURL;
    private String payGroup;
    /**
     * Links this option to a PayTypeByActivity record whose priceType and priceValue describe the
     * offer for this payment type.
     */
    private PayTypeByActivity activity;
    /**
     * Its accessors keep the m prefix in their names, ismIsShowMsg and setmIsShowMsg, so code
     * reading this flag must call them as they stand.
     */
    private boolean mIsShowMsg;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public String getPayImgURL() {
        return payImgURL;
    }

    public void setPayImgURL(String payImgURL) {
        this.payImgURL = payImgURL;
    }

    public String getPayGroup() {
        return payGroup;
    }

    public void setPayGroup(String payGroup) {
        this.payGroup = payGroup;
    }

    public PayTypeByActivity getActivity() {
        return activity;
    }

    public void setActivity(PayTypeByActivity activity) {
        this.activity = activity;
    }

    public boolean ismIsShowMsg() {
        return mIsShowMsg;
    }

    public void setmIsShowMsg(boolean mIsShowMsg) {
        this.mIsShowMsg = mIsShowMsg;
    }
}
