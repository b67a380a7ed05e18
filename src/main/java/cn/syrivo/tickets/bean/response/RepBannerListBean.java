package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.Banner;
import cn.syrivo.tickets.bean.BaseBean;

import java.util.List;

/**
 * Reply of getMobileCarousel: the carousel banners, in display order.
 */
public class RepBannerListBean extends BaseBean {
    private List<Banner> data;

    /**
     * Keep the list order; it is the order the banners are shown in.
     */
    public List<Banner> getData() {
        return data;
    }
}
