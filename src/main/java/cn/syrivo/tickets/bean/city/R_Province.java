/*
 * Top of the three-level tree, with a province id, a name and its R_City list. It is the only
 * level here that implements IPickerViewData, so the picker library gets a display string from it.
 * The lower levels only offer their names through getters.
 */
package cn.syrivo.tickets.bean.city;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class R_Province implements IPickerViewData {
    private int cityId;
    private String cityName;
    private List<R_City> list;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<R_City> getList() {
        return list;
    }

    /** The province's name on the address picker's first wheel. */
    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
