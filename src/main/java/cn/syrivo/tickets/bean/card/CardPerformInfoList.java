/*
 * Extends BaseBean with a data list of CardInfo entries, returned as is.
 */
package cn.syrivo.tickets.bean.card;

import cn.syrivo.tickets.bean.BaseBean;
import java.util.List;

public class CardPerformInfoList extends BaseBean {
    private List<CardInfo> data;

    public List<CardInfo> getData() {
        return data;
    }
}
