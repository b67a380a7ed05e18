package cn.syrivo.tickets.bean;

/**
 * isShow "1" when the type is listed under the seat map.
 */
public class SeatTypeInfo {
    private String isShow;

    public String getIsShow() {
        return isShow;
    }
}
