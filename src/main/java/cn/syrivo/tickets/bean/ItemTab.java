package cn.syrivo.tickets.bean;

/**
 * A show category tab: its id, name and image.
 */
public class ItemTab {
    private int id;
    private String name;
    private int imgId;

    /**
     * No getters exist, so the fields are only set here.
     */
    public ItemTab(int id, String name, int imgId) {
        this.id = id;
        this.name = name;
        this.imgId = imgId;
    }
}
