/*
 * A country name and its code, both fixed by the constructor and read-only afterwards, plus a
 * select flag, the only field that can change after construction.
 */
package cn.syrivo.tickets.bean.show;

public class MobileCCCode {
    private String countryName;
    private String countryCode;
    private boolean select;

    public MobileCCCode(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
