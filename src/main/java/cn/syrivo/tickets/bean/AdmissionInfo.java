package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * One admission (ticket) of an order: the code to show as QR image and the seat it is for.
 */
public class AdmissionInfo implements Serializable {
    /**
     * Serializable, so admissions can be put in an Intent extra or a Bundle.
     */
    private String qrCode;
    private String seatInfo;

    public String getQrCode() {
        return qrCode;
    }

    public String getSeatInfo() {
        return seatInfo;
    }
}
