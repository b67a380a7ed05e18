/*
 * Holds one string, seatPicture, with a getter only; Serializable, so it can be written whole.
 */
package cn.syrivo.tickets.bean.show;

import java.io.Serializable;

public class DaMaiSeatBean implements Serializable {
    private String seatPicture;

    public String getSeatPicture() {
        return seatPicture;
    }
}
