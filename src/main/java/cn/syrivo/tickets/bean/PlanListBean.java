/*
 * One date of a movie's plan, holding its sessions as SessionListBean entries. selected marks the
 * chosen date and is the only field with a setter.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;
import java.util.List;

public class PlanListBean implements Serializable {
    private String date;
    private List<SessionListBean> sessionList;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public List<SessionListBean> getSessionList() {
        return sessionList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
