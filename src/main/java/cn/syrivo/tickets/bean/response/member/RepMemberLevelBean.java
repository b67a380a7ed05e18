package cn.syrivo.tickets.bean.response.member;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.member.MemberLevel;

/**
 * Reply with the user's member level.
 */
public class RepMemberLevelBean extends BaseBean {
    /**
     * No default is set, so check for null before reading the level.
     */
    private MemberLevel data;

    public MemberLevel getData() {
        return data;
    }
}
