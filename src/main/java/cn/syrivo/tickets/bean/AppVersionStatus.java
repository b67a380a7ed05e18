package cn.syrivo.tickets.bean;

/**
 * update_type 1 opens update_address in the browser, 2 downloads it in the app;
 * is_forced_update 0 lets the user skip, 1 and 2 are forced.
 */
public class AppVersionStatus {
    private String update_title;
    private String update_log;
    /**
     * Plain ints default to 0, which for is_forced_update means the update may be skipped; 0 is
     * neither update_type 1 nor 2.
     */
    private int update_type;
    private String update_address;
    private int is_forced_update;

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public String getUpdate_address() {
        return update_address;
    }

    public int getIs_forced_update() {
        return is_forced_update;
    }
}
