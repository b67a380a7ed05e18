/*
 * Mutable record for one member right. Every field has a setter, so entries can be built in code
 * rather than only parsed. The three resource ids sit beside the canSelect and select flags, but
 * no method here links them. Whoever renders an entry reads the flags and picks the id.
 */
package cn.syrivo.tickets.bean.member;

import java.util.List;

/**
 * A member right shown on the member centre; the three ids are its images for the normal,
 * selected and not-available states.
 */
public class MemberEquity {
    private String name;
    private String equityRemark;
    private List<String> equityContent;
    /**
     * Resource ids are ints, and any id that is not set stays 0.
     */
    private int normalResoureId;
    private int selectResoureId;
    private int notSelectResoureId;
    /**
     * setSelect does not look at canSelect, so the two flags can be true or false in any mix.
     */
    private boolean canSelect;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEquityRemark() {
        return equityRemark;
    }

    public void setEquityRemark(String equityRemark) {
        this.equityRemark = equityRemark;
    }

    public List<String> getEquityContent() {
        return equityContent;
    }

    /**
     * Stores the given list itself, so any later change the caller makes to it also shows here.
     */
    public void setEquityContent(List<String> equityContent) {
        this.equityContent = equityContent;
    }

    public int getNormalResoureId() {
        return normalResoureId;
    }

    public void setNormalResoureId(int normalResoureId) {
        this.normalResoureId = normalResoureId;
    }

    public int getSelectResoureId() {
        return selectResoureId;
    }

    public void setSelectResoureId(int selectResoureId) {
        this.selectResoureId = selectResoureId;
    }

    public int getNotSelectResoureId() {
        return notSelectResoureId;
    }

    public void setNotSelectResoureId(int notSelectResoureId) {
        this.notSelectResoureId = notSelectResoureId;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
