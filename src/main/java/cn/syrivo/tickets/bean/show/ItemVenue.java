/*
 * A venue with its id, name, total count of plays and its plays as ItemShow entries.
 * totalPlaysCount is stored apart from the list, so it need not equal the list's size.
 */
package cn.syrivo.tickets.bean.show;

import cn.syrivo.tickets.bean.ItemShow;
import java.util.List;

public class ItemVenue {
    private int venueId;
    private String venueName;
    private int totalPlaysCount;
    private List<ItemShow> venuePlayList;

    public int getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public int getTotalPlaysCount() {
        return totalPlaysCount;
    }

    public List<ItemShow> getVenuePlayList() {
        return venuePlayList;
    }
}
