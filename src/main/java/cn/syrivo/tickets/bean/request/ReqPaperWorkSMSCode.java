package cn.syrivo.tickets.bean.request;

/**
 * Request for the SMS code that confirms binding an ID document; the captcha code and uid come from
 * an earlier captcha reply.
 */
public class ReqPaperWorkSMSCode {
    private String mobile;

    private String cardNo;

    /**
     * captchaCode and uid must come from the same captcha reply. Taking them from two replies
     * pairs a code with the wrong uid.
     */
    private String captchaCode;

    private String uid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
