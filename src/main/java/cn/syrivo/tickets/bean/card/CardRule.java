/*
 * Serializable bean for one card rule, holding a card number plus movie-type and hall limits as
 * text. It is the element type of the rule list in CardInfo, so it is written out whenever a
 * CardInfo is serialized.
 */
package cn.syrivo.tickets.bean.card;

import java.io.Serializable;

/**
 * cardNo 预编号<br>
 * limitMovieTypeName 限制电影类型范围（IMAX，巨幕）<br>
 */
public class CardRule implements  Serializable{
    private String cardNo;
    private String limitMovieTypeName;

    private String limitHallName;//查影情定义

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLimitMovieTypeName() {
        return limitMovieTypeName;
    }

    public void setLimitMovieTypeName(String limitMovieTypeName) {
        this.limitMovieTypeName = limitMovieTypeName;
    }

    public String getLimitHallName() {
        return limitHallName;
    }

    public void setLimitHallName(String limitHallName) {
        this.limitHallName = limitHallName;
    }
}
