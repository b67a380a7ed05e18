package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowBanner;

import java.util.List;

/**
 * Reply with the banners of the show screen; the list is null when there are none.
 */
public class RepShowBannerBean extends BaseBean {
    private List<ShowBanner> list;

    /**
     * Null, not empty, when there are no banners, so check it before sizing a pager.
     */
    public List<ShowBanner> getList() {
        return list;
    }
}
