package cn.syrivo.tickets.bean.member;

/**
 * level 1 to 5; growth is the growth value reached so far.
 */
public class MemberLevel {
    private int level;
    /**
     * This is the total reached so far, not what is left to the next level.
     */
    private int growth;

    public int getLevel() {
        return level;
    }

    public int getGrowth() {
        return growth;
    }
}
