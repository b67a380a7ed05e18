/*
 * One ticket kind of a venue: id, name, description, price and market price in fen. select is the
 * only field with a setter.
 */
package cn.syrivo.tickets.bean.museum;

/**
 * Prices are fen.
 */
public class VenueTicketPriceInfo {
    private int id;
    private String ticketName;
    private String description;
    /**
     * For example, a price of 3000 against a marketPrice of 4000 shows as 30.00 against 40.00
     * yuan, a 10.00 yuan gap.
     */
    private int price;
    private int marketPrice;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
