package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.BuyTicketWarnBean;

/**
 * Reply with the notes to read before buying show tickets.
 */
public class RepBuyTicketWarnBean extends BaseBean {
    /**
     * No default is set, so check for null before showing the notes.
     */
    private BuyTicketWarnBean data;

    public BuyTicketWarnBean getData() {
        return data;
    }
}
