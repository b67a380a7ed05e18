package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.ShowServiceNoteBean;

/**
 * Reply with the service notes of a show.
 */
public class RepShowServiceNoteBean extends BaseBean {
    /**
     * No default is set, so check for null before showing the notes.
     */
    private ShowServiceNoteBean data;

    public ShowServiceNoteBean getData() {
        return data;
    }
}
