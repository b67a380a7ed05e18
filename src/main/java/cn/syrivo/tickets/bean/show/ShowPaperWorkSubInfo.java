/*
 * A saved real-name visitor with id, name, card number and card type. select and canSelect are the
 * only fields with setters: the first marks a chosen visitor, the second records whether choosing
 * it is allowed.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

/**
 * A real-name visitor: paperworkType "1" is an ID card.
 */
public class ShowPaperWorkSubInfo implements Serializable {
    private int id;
    private String cardName;
    private String cardNo;
    private String paperworkType;
    private boolean select;
    private boolean canSelect;

    public int getId() {
        return id;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPaperworkType() {
        return paperworkType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
