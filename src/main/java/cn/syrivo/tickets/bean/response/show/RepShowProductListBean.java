package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowProduct;

import java.util.List;

/**
 * Reply with the times and prices of a show product; it travels to the booking screen as a
 * Serializable extra.
 */
public class RepShowProductListBean extends BaseBean {
    private int productId;

    /**
     * The times, each with its prices.
     */
    private List<ShowProduct> playProductList;

    public int getProductId() {
        return productId;
    }

    /**
     * ShowProduct must stay Serializable, since this bean goes to the booking screen as an extra.
     */
    public List<ShowProduct> getPlayProductList() {
        return playProductList;
    }
}
