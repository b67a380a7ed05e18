/*
 * A city entry with ids, a name, an index string and a select flag. id can be set but has no
 * getter, and city_id can be read but not set.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

public class ShowCity implements Serializable {
    private String id;
    private String city_id;
    private String configId;
    private String name;
    private String index;
    private boolean select;

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getConfigId() {
        return configId;
    }

    /**
     * configId and name have setters, so a city can be built in code as well as read from the
     * server.
     */
    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
