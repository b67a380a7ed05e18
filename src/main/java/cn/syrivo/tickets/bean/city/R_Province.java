package cn.syrivo.tickets.bean.city;

import java.util.List;

public class R_Province {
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
}
