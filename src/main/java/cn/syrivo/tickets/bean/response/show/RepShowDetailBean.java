/*
 * A single show's details arrive as a list under data, so readers take its elements; it stays null
 * unless filled.
 */
package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowInfo;

import java.util.List;

/**
 * Reply with a show's details.
 */
public class RepShowDetailBean extends BaseBean {
    private List<ShowInfo> data;

    public List<ShowInfo> getData() {
        return data;
    }
}
