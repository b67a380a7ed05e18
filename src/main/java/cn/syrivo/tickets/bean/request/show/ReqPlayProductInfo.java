package cn.syrivo.tickets.bean.request.show;

/**
 * Request for the times and prices a user can buy of a show product.
 */
public class ReqPlayProductInfo {
    private String mobile;

    /**
     * productId and trueBuy are ints and stay 0 until set.
     */
    private int productId;

    private int trueBuy;

    private String user;

    private String token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTrueBuy(int trueBuy) {
        this.trueBuy = trueBuy;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
