package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply of getCityIdByName: the city id (-1 when the name matched no city) and its area code.
 */
public class RepCityIdBean extends BaseBean {
    /**
     * Starts at -1, the no-match value, so an object never filled in reads as no city rather than
     * as city 0.
     */
    private int cityId = -1;
    private String addCode;

    public int getCityId() {
        return cityId;
    }

    public String getAddCode() {
        return addCode;
    }
}
