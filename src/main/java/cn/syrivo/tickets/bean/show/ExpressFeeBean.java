/*
 * Holds a single postFee value as an unparsed String behind one getter and setter.
 */
package cn.syrivo.tickets.bean.show;

public class ExpressFeeBean {
    private String postFee;

    public String getPostFee() {
        return postFee;
    }

    public void setPostFee(String postFee) {
        this.postFee = postFee;
    }
}
