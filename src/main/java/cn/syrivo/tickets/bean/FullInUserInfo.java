package cn.syrivo.tickets.bean;

/**
 * sex "f" is female, "m" male, empty when unknown; birthday is "yyyy-MM-dd" or "0".
 */
public class FullInUserInfo {
    private String nickName;
    private String picture;
    private String sex;
    /**
     * Check for "0" before parsing, because "0" is not a yyyy-MM-dd date.
     */
    private String birthday;

    public String getNickName() {
        return nickName;
    }

    public String getPicture() {
        return picture;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
