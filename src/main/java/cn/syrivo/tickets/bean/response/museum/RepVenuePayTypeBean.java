package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.VenuePayType;

/**
 * Reply with the ways a museum order can be paid.
 */
public class RepVenuePayTypeBean extends BaseBean {
    /**
     * No default is set, so check for null before listing pay types.
     */
    private VenuePayType data;

    public VenuePayType getData() {
        return data;
    }
}
