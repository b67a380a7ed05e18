/*
 * Holds one coupon_position setting next to OPEN (1) and CLOSE (0) constants; the class itself
 * does not tie the field to those values.
 */
package cn.syrivo.tickets.bean;

public class AppConfig {
    public static final int OPEN = 1;
    public static final int CLOSE = 0;

    private int coupon_position;

    public int getCoupon_position() {
        return coupon_position;
    }

    public void setCoupon_position(int coupon_position) {
        this.coupon_position = coupon_position;
    }

}
