/*
 * Mutable bean carrying the data for a seat-lock request: a plan, a token, the chosen seat ids,
 * the user and mobile, price fields held as strings and two int flags. Each field has a plain
 * getter and setter with no checks, so unset strings and the array stay null and the int flags
 * stay 0.
 */
package cn.syrivo.tickets.bean.request;

public class ReqLockSeat  extends BaseReq{
    private String plan;

    private String token;

    /**
     * The setter stores the caller's array reference and the getter returns that same array, so
     * later edits to it show through here.
     */
    private String[] seatIdList;

    private String user;

    private String mobile;

    private int isCheap ;

    /**
     * chPrice and serviceFee are kept as strings, so this bean does no numeric parsing, rounding
     * or arithmetic on them.
     */
    private String chPrice;

    private String serviceFee;

    /**
     * An int flag like isCheap, so an explicit 0 cannot be told apart from a value that was never
     * set.
     */
    private int isDK;

    public int getIsDK() {
        return isDK;
    }

    public void setIsDK(int isDK) {
        this.isDK = isDK;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getChPrice() {
        return chPrice;
    }

    public void setChPrice(String chPrice) {
        this.chPrice = chPrice;
    }

    public int getIsCheap() {
        return isCheap;
    }

    public void setIsCheap(int isCheap) {
        this.isCheap = isCheap;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String[] getSeatIdList() {
        return seatIdList;
    }

    public void setSeatIdList(String[] seatIdList) {
        this.seatIdList = seatIdList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
