/*
 * Read-only details of a venue order: the attraction's id, name and poster, ticket name and count,
 * entry time and info, and address. It also holds the payment time, type and amount, a valid code,
 * two phone numbers and the list of real-name users. No field has a setter.
 */
package cn.syrivo.tickets.bean.museum;

import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import java.util.List;

public class VenueOrderInfo {
    private String orderNo;
    private String attractionsId;
    private String attractionsName;
    private String poster;
    private String ticketName;
    private int count;
    private String enterTime;
    private String enterInfo;
    private String address;
    private String payTime;
    private String payType;
    /**
     * factPayMoney is an int, unlike the string payment fields beside it, and reads 0 when absent.
     */
    private int factPayMoney;
    private String validCode;
    private String serviceTel;
    private String tel;
    /**
     * Each entry is a ShowPaperWorkSubInfo. The list is returned as is and is null when none was
     * filled.
     */
    private List<ShowPaperWorkSubInfo> realUserList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAttractionsId() {
        return attractionsId;
    }

    public String getAttractionsName() {
        return attractionsName;
    }

    public String getPoster() {
        return poster;
    }

    public String getTicketName() {
        return ticketName;
    }

    public int getCount() {
        return count;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getEnterInfo() {
        return enterInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public int getFactPayMoney() {
        return factPayMoney;
    }

    public String getValidCode() {
        return validCode;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getTel() {
        return tel;
    }

    public List<ShowPaperWorkSubInfo> getRealUserList() {
        return realUserList;
    }
}
