package cn.syrivo.tickets.bean.server;

import java.io.Serializable;
import java.util.List;

/**
 * A stand (price area) of a show order, with the seats taken in it; passed from the
 * order info to the create-order request as it is.
 */
public class StandVO implements Serializable {
    /**
     * Seats chosen in this stand, carried along with it into the create-order request.
     */
    private List<SeatVO> seatVO;
}
