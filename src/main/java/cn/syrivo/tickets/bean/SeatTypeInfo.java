package cn.syrivo.tickets.bean;

/**
 * One entry of the seat legend under the seat map: type is the seat bitmap key it shows (as in
 * SeatTableViewV2.seatsMap, e.g. "0-1" free, "0-2" sold, "0-3" locked, "0" chosen, "5" couple
 * seat), name its label; isShow "1" when the type is listed under the seat map.
 */
public class SeatTypeInfo {
    private String type;
    private String name;
    /**
     * A string, so compare with "1"; any other value keeps the entry out of the legend.
     */
    private String isShow;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIsShow() {
        return isShow;
    }
}
