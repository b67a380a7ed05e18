/*
 * Wraps one card's details in data; the class never assigns it, so it reads null until filled.
 */
package cn.syrivo.tickets.bean.response.card;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.card.CardInfo;

/**
 * Reply with one card's details.
 */
public class RepCardInfoBean extends BaseBean {
    private CardInfo data;

    public CardInfo getData() {
        return data;
    }
}
