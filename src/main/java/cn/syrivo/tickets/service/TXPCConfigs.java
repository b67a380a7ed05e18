/*
 * Holds a static channel id, which is null until setChannelId stores one and is read through
 * getChannelId. Also maps a score to member levels 1 to 5 over the MemberLevel thresholds.
 */
package cn.syrivo.tickets.service;

public class TXPCConfigs {

    public class MemberLevel {
        public static final int LEVEL_1 = 0;
        public static final int LEVEL_2 = 300;
        public static final int LEVEL_3 = 1500;
        public static final int LEVEL_4 = 4000;
        public static final int LEVEL_5 = 128000;
    }

    private static String txpc_channel;

    public static String CHANNEL_NAME = "txpc_mobile";

    public static String getChannelId() {
        return txpc_channel;
    }

    public static void setChannelId(String channelId) {
        TXPCConfigs.txpc_channel = channelId;
    }

    /**
     * Tests the thresholds from highest down, so 1500 returns 3, 299 returns 1, and any negative
     * score also returns 1.
     */
    public static int getMemberLevel(int score) {
        if (score >= MemberLevel.LEVEL_5) {
            return 5;
        } else if (score >= MemberLevel.LEVEL_4) {
            return 4;
        } else if (score >= MemberLevel.LEVEL_3) {
            return 3;
        } else if (score >= MemberLevel.LEVEL_2) {
            return 2;
        } else {
            return 1;
        }
    }

}
