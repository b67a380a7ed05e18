/*
 * Holds booking data for one venue ticket: its name, price options, a pre-payment notice, a
 * bookable date window, closed days and a ticket cap. Values are stored as given and dates stay as
 * text, so nothing here checks that a chosen day falls between beginDay and endDay or outside
 * closeDay.
 */
package cn.syrivo.tickets.bean.museum;

import java.util.List;

public class MuseumBookInfo {
    private String ticketName;
    private List<VenueTicketPriceInfo> ticketInfo;
    private String prePayNoticeTitle;
    private String prePayNotice;
    private String beginDay;
    private String endDay;
    private List<String> closeDay;
    /**
     * An unset cap reads 0, the same as an explicit cap of zero, so callers cannot tell the two
     * apart from this field alone.
     */
    private int maxTicket;

    public List<String> getCloseDay() {
        return closeDay;
    }

    public void setCloseDay(List<String> closeDay) {
        this.closeDay = closeDay;
    }

    public int getMaxTicket() {
        return maxTicket;
    }

    public void setMaxTicket(int maxTicket) {
        this.maxTicket = maxTicket;
    }

    public String getPrePayNotice() {
        return prePayNotice;
    }

    public void setPrePayNotice(String prePayNotice) {
        this.prePayNotice = prePayNotice;
    }

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getPrePayNoticeTitle() {
        return prePayNoticeTitle;
    }

    public void setPrePayNoticeTitle(String prePayNoticeTitle) {
        this.prePayNoticeTitle = prePayNoticeTitle;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public List<VenueTicketPriceInfo> getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(List<VenueTicketPriceInfo> ticketInfo) {
        this.ticketInfo = ticketInfo;
    }
}
