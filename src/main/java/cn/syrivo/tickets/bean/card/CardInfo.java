/*
 * Holds the details of one card as a plain Serializable bean: number, type, balance, prices,
 * validity window, usage limits, images, delay options and a rule list. It has no logic: each
 * getter returns its field as stored and each setter overwrites it, so no value is checked, parsed
 * or converted. Amounts, rates and dates are kept as text while several state flags are ints, and
 * callers must interpret both. Serializing an instance also serializes the elements of numCardRule
 * and the activity object, so those must be serializable as well.
 */
package cn.syrivo.tickets.bean.card;

import java.io.Serializable;
import java.util.List;

/**
 * int cardType("1-卡类型") 1:票卡 3：赠券.<br><br>
 * int status("卡当前状态") 【卡片状态（1.正常，0：停用）】<br><br>
 * String exchangeRate("兑换率")<br>
 * String museumPayRate("经济人售票费率")<br><br>
 * String salePrice, ("售卖价格") 【卡售卖价格（票卡）】<br>
 * String initPrice,<br><br>
 * String startVaildDate,<br>
 * String endVaildDate, 【卡开卡时间，由 youcard 返回（commit后使用该时间字段）】<br>
 * 【卡有效止期，由 youcard 返回（commit 后使用该时间字段）】<br>
 * 日期格式：“yyyy-MM-dd HH:mm:ss”，例如：2017-08-14 23:59:59<br><br>
 * String limitCityName,<br>
 * String limitCinemaName,<br>
 * String limitMovieName,<br>
 * String limitMovieTypeName,<br>
 * String limitHallName,<br>
 * String exceptionUseDate,<br>
 * int  paymentType, 支付类型(0:VIP不优惠 1:VIP优惠 2:特价)<br>
 * String cardScope,<br>
 * String showLimitCity,<br>
 * String showLimitPlace,<br>
 */
public class CardInfo implements Serializable{
    private String cardNo;
    private int cardType;
    /**
     * Kept as a string and never parsed here, so any arithmetic needs the caller to convert it and
     * to handle null or non-numeric text.
     */
    private String balance;
    private String cardName;
    private String cardUseRule;
    /**
     * An unset int defaults to 0, which by this rule reads as usable; status uses the opposite
     * polarity, where 0 means stopped.
     */
    private int canUse;//是否可用（0：可用）
    /**
     * An unset field stays 0, which is not the value 1 that marks a card as delayable.
     */
    private int canDelayState;//是否可延期(1 可延期)
    private String limitMovieTypeName;
    /**
     * Like balance and initPrice, this price is text, while delayPrice is an int, so the two need
     * conversion before they are compared or added.
     */
    private String salePrice;//售价
    private String initPrice;
    private String limitCinemaName;
    private String limitCityName;
    private String useTime;
    private String limitMovieName;//查影情定义
    private String remark;//查影情定义
    private String limitHallName;//查影情定义
    /**
     * Stays 0 until setPaymentType runs, so an unset object reports the first of the codes listed
     * in the class comment.
     */
    private int paymentType;
    /**
     * Stored as raw text; nothing here parses it or checks it against endVaildDate, so a start
     * later than the end is not rejected.
     */
    private String startVaildDate;//卡开卡时间，由 youcard 返回（commit后使用该时间字段）。日期格式：“yyyy-MM-dd HH:mm:ss”，例如：2017-08-14 23:59:59
    private String endVaildDate;//卡有效止期，由 youcard 返回（commit后使用该时间字段）。日期格式：“yyyy-MM-dd HH:mm:ss”，例如：2017-08-14 23:59:59
    private String exceptionUseDate;//异常使用时间 60分钟
    private String serviceTel;//客服电话
    /**
     * A freshly built object reads 0 here until the setter runs, so it appears stopped even while
     * canUse reports it usable.
     */
    private int status;//当前卡状态：1-可用，0-停用
    private String museumPayRate;//经济人售得费率
    private String exchangeRate;//兑换率
    private List<CardRule> numCardRule;//卡规则
    private String imgFront;
    private String imgBack;
    private String notUseReason;
    private String delayDate;
    /**
     * An int amount, unlike the string prices above; with no value set it reads 0, which cannot be
     * told apart from a price of zero.
     */
    private int delayPrice;
    /**
     * Serialized together with the card, so when non-null the CardActivity object must implement
     * Serializable or writing a CardInfo throws NotSerializableException.
     */
    private CardActivity activity;
    /**
     * A plain flag, false by default and changed only through setSelect; it has no link to canUse
     * or status.
     */
    private boolean select;
    private String showLimitCity;//票卡限制城市
    private String showLimitPlace;//票卡限制影城
    private String cardScope;

    public String getImgBack() {
        return imgBack;
    }

    public void setImgBack(String imgBack) {
        this.imgBack = imgBack;
    }

    public String getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public String getImgFront() {
        return imgFront;
    }

    public void setImgFront(String imgFront) {
        this.imgFront = imgFront;
    }

    public String getNotUseReason() {
        return notUseReason;
    }

    public void setNotUseReason(String notUseReason) {
        this.notUseReason = notUseReason;
    }

    public String getLimitMovieName() {
        return limitMovieName;
    }

    public void setLimitMovieName(String limitMovieName) {
        this.limitMovieName = limitMovieName;
    }

    public String getEndVaildDate() {
        return endVaildDate;
    }

    public void setEndVaildDate(String endVaildDate) {
        this.endVaildDate = endVaildDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLimitHallName() {
        return limitHallName;
    }

    public void setLimitHallName(String limitHallName) {
        this.limitHallName = limitHallName;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getStartVaildDate() {
        return startVaildDate;
    }

    public void setStartVaildDate(String startVaildDate) {
        this.startVaildDate = startVaildDate;
    }

    public String getExceptionUseDate() {
        return exceptionUseDate;
    }

    public void setExceptionUseDate(String exceptionUseDate) {
        this.exceptionUseDate = exceptionUseDate;
    }

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardUseRule() {
        return cardUseRule;
    }

    public void setCardUseRule(String cardUseRule) {
        this.cardUseRule = cardUseRule;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getLimitMovieTypeName() {
        return limitMovieTypeName;
    }

    public void setLimitMovieTypeName(String limitMovieTypeName) {
        this.limitMovieTypeName = limitMovieTypeName;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getLimitCinemaName() {
        return limitCinemaName;
    }

    public void setLimitCinemaName(String limitCinemaName) {
        this.limitCinemaName = limitCinemaName;
    }

    public String getLimitCityName() {
        return limitCityName;
    }

    public void setLimitCityName(String limitCityName) {
        this.limitCityName = limitCityName;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public CardActivity getActivity() {
        return activity;
    }

    public void setActivity(CardActivity activity) {
        this.activity = activity;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public int getCanDelayState() {
        return canDelayState;
    }

    public void setCanDelayState(int canDelayState) {
        this.canDelayState = canDelayState;
    }

    public String getDelayDate() {
        return delayDate;
    }

    public void setDelayDate(String delayDate) {
        this.delayDate = delayDate;
    }

    public int getDelayPrice() {
        return delayPrice;
    }

    public void setDelayPrice(int delayPrice) {
        this.delayPrice = delayPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCardScope() {
        return cardScope;
    }

    public void setCardScope(String cardScope) {
        this.cardScope = cardScope;
    }

    public String getShowLimitCity() {
        return showLimitCity;
    }

    public void setShowLimitCity(String showLimitCity) {
        this.showLimitCity = showLimitCity;
    }

    public String getShowLimitPlace() {
        return showLimitPlace;
    }

    public void setShowLimitPlace(String showLimitPlace) {
        this.showLimitPlace = showLimitPlace;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this card; it is
     * null if setNumCardRule was never called, so check before iterating.
     */
    public List<CardRule> getNumCardRule() {
        return numCardRule;
    }

    public void setNumCardRule(List<CardRule> numCardRule) {
        this.numCardRule = numCardRule;
    }

    public String getMuseumPayRate() {
        return museumPayRate;
    }

    public void setMuseumPayRate(String museumPayRate) {
        this.museumPayRate = museumPayRate;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
