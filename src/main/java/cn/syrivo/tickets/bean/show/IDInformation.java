/*
 * A card holder's name and card number as two read-only strings; Serializable, so it can be
 * written whole.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

public class IDInformation implements Serializable {
    private String cardName;
    private String cardNo;

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
