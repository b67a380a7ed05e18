/*
 * A banner entry: a product id kept as a string and a poster, both read-only.
 */
package cn.syrivo.tickets.bean.show;

public class ShowBanner {
    private String productId;
    private String poster;

    public String getProductId() {
        return productId;
    }

    public String getPoster() {
        return poster;
    }
}
