package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;

/**
 * Reply with the seat and price info of a show ticket choice.
 */
public class RepProductPlaceInfoBean extends BaseBean {
    /**
     * No default is set, so check for null before reading prices.
     */
    private ProductPlaceInfo data;

    public ProductPlaceInfo getData() {
        return data;
    }
}
