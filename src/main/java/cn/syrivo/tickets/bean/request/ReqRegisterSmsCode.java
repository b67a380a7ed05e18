package cn.syrivo.tickets.bean.request;

/**
 * Request for the SMS code of a new registration; the captcha code and uid come from the captcha
 * reply.
 */
public class ReqRegisterSmsCode {
    private String userId;

    private String phone;

    /**
     * captchaCode and uid come from one captcha reply and are sent as a pair.
     */
    private String captchaCode;

    private String uid;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
