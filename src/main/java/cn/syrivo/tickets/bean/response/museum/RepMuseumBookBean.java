package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;

/**
 * Reply with what can be booked at a museum.
 */
public class RepMuseumBookBean extends BaseBean {
    /**
     * No default is set, so check for null before reading booking data.
     */
    private MuseumBookInfo data;

    public MuseumBookInfo getData() {
        return data;
    }
}
