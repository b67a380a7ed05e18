/*
 * Read-only update notice: title, change log, where the update is found and whether it is forced,
 * all kept as text.
 */
package cn.syrivo.tickets.bean;

/**
 * is_forced_update is text here, "0" meaning the update may be skipped.
 */
public class AppVersion {
    private String update_title;
    private String update_log;
    private String update_address;
    /**
     * Compared as text, not parsed to a number.
     */
    private String is_forced_update;

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getUpdate_address() {
        return update_address;
    }

    public String getIs_forced_update() {
        return is_forced_update;
    }
}
