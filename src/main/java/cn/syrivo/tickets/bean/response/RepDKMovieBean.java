/*
 * Extends BaseBean with a list of ItemDKMovie entries in the field named list, null until setList
 * is called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemDKMovie;

import java.util.List;

public class RepDKMovieBean extends BaseBean {
    private List<ItemDKMovie> list;

    public List<ItemDKMovie> getList() {
        return list;
    }

    public void setList(List<ItemDKMovie> list) {
        this.list = list;
    }
}
