/*
 * One city entry with id, config id, name, pinyin and index, all strings. city_id and name have
 * setters, so an entry can be built or renamed locally; the other three have only getters.
 */
package cn.syrivo.tickets.bean.city;

public class ItemCity {
    private String city_id;
    private String configId;
    private String name;
    private String pinyin;
    private String index;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getConfigId() {
        return configId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getIndex() {
        return index;
    }
}
