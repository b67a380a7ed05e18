/*
 * Plain data holder for the result of checking a card against a price: the card type, whether the
 * card covers it fully, and the split between card balance and what is left to pay.
 */
package cn.syrivo.tickets.bean;

public class CheckCardPrice {
    private int cardType;
    private  boolean wholeUse;
    /**
     * subBalance is a whole number while remainPayPrice is a double, so any code combining them
     * must convert between the two types itself.
     */
    private int subBalance;
    private double remainPayPrice;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isWholeUse() {
        return wholeUse;
    }

    public void setWholeUse(boolean wholeUse) {
        this.wholeUse = wholeUse;
    }

    public int getSubBalance() {
        return subBalance;
    }

    public void setSubBalance(int subBalance) {
        this.subBalance = subBalance;
    }

    public double getRemainPayPrice() {
        return remainPayPrice;
    }

    public void setRemainPayPrice(double remainPayPrice) {
        this.remainPayPrice = remainPayPrice;
    }
}
