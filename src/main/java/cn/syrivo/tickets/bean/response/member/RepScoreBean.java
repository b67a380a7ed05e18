package cn.syrivo.tickets.bean.response.member;

/**
 * Reply with the user's points.
 */
public class RepScoreBean {
    /**
     * The points.
     */
    private int data;

    /**
     * Defaults to 0, so missing points and zero points look the same.
     */
    public int getData() {
        return data;
    }
}
