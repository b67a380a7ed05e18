/*
 * Extends BaseBean with a list of DkJoinCity entries; the field is named list and keeps the
 * caller's list reference as set.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.DkJoinCity;

import java.util.List;

public class RepDkJoinCinemasBean extends BaseBean{
    private List<DkJoinCity> list;

    public List<DkJoinCity> getList() {
        return list;
    }

    public void setList(List<DkJoinCity> list) {
        this.list = list;
    }
}
