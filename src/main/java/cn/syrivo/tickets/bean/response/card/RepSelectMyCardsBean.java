package cn.syrivo.tickets.bean.response.card;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.card.CardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with one page of the user's cards.
 */
public class RepSelectMyCardsBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * One page of cards: the page number, the number of pages and the items of the page.
     */
    public static class Data implements Serializable {
        private int page;

        /**
         * Page count, not card count: page 2 of total 2 is the last page.
         */
        private int total;

        /**
         * No default list is set, so callers must allow for null.
         */
        private List<CardInfo> pageInfo;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public List<CardInfo> getPageInfo() {
            return pageInfo;
        }
    }
}
