/*
 * Plain bean for one entry of a card's transaction history, pairing int amounts with order, time,
 * operator and source text. It does no checking or arithmetic: getters return what the setters
 * stored, and unlike CardInfo it does not implement Serializable.
 */
package cn.syrivo.tickets.bean.card;

/**
 * 卡消费记录
 */
public class ItemCardRecord {
    private String cardNo;
    /**
     * An int here, while CardInfo keeps its balance as a string, so moving a value between the two
     * classes needs conversion.
     */
    private int balance;//剩余金额
    private int operationPrice;//消费金额
    private String operationTime;//操作发生时间
    private String orderNo;//操作背后的订单号
    /**
     * An int code with no mapping here; unset it stays 0, so a missing value cannot be told apart
     * from a value of 0 that was actually sent.
     */
    private int operation;//引起订单变动的方式
    private String operater;
    private String bindUser;
    private int consumer;//支付金额
    private String movieName;//查影情：电影名称
    private String year;//年份
    /**
     * Kept apart from the amounts; nothing here applies it to operationPrice or payMoney, so any
     * signed total must be built by the caller.
     */
    private int type;//正负标识
    /**
     * consumer and payMoney are both described as the paid amount but are independent fields;
     * setting one does not update the other.
     */
    private int payMoney;//支付金额
    private String source;//操作来源


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getOperationPrice() {
        return operationPrice;
    }

    public void setOperationPrice(int operationPrice) {
        this.operationPrice = operationPrice;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public String getBindUser() {
        return bindUser;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public int getConsumer() {
        return consumer;
    }

    public void setConsumer(int consumer) {
        this.consumer = consumer;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
