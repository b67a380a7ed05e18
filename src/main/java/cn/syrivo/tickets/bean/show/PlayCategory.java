/*
 * A show category with a name, an int id and a url, plus a select flag, the only field with a
 * setter; the getters keep the underscore field names.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

public class PlayCategory implements Serializable {
    private String parent_name;
    private int parent_id;
    private String url;
    private boolean select;

    public String getParent_name() {
        return parent_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
