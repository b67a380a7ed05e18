/*
 * Wraps a museum's info in data; the class never assigns the field, so it reads null until filled.
 */
package cn.syrivo.tickets.bean.response.museum;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.museum.MuseumInfo;

/**
 * Reply with a museum's info.
 */
public class RepMuseumInfoBean extends BaseBean {
    private MuseumInfo data;

    public MuseumInfo getData() {
        return data;
    }
}
