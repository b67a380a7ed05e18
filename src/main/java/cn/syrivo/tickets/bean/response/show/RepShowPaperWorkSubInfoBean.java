package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;

import java.util.List;

/**
 * Reply with the user's visitors (ID documents); the presenters put an empty list in when data is
 * null.
 */
public class RepShowPaperWorkSubInfoBean extends BaseBean {
    private List<ShowPaperWorkSubInfo> data;

    public List<ShowPaperWorkSubInfo> getData() {
        return data;
    }

    /**
     * Lets presenters put an empty list in place of null so later code can iterate without null
     * checks.
     */
    public void setData(List<ShowPaperWorkSubInfo> data) {
        this.data = data;
    }
}
