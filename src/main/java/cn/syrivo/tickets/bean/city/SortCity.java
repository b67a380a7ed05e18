/*
 * Wraps one entry of a sorted city list, where the type code tells what the entry holds. Each
 * constructor fills only one of city or list, so the other getter returns null.
 */
package cn.syrivo.tickets.bean.city;

import java.util.List;

public class SortCity {
    private int type;// 0 城市列表  1 汉字  2 字母
    private ItemCity city;
    private List<ItemCity> list;
    private String index;

    public SortCity(int type, ItemCity city) {
        this.type = type;
        this.city = city;
    }
    public SortCity(int type, List<ItemCity> list) {
        this.type = type;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public ItemCity getCity() {
        return city;
    }

    public List<ItemCity> getList() {
        return list;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
