package cn.syrivo.tickets.bean;

/**
 * image is the Base64 text of the captcha picture; uid names it when the answer is sent back.
 */
public class CaptchaInfo {
    /**
     * Base64 text that has to be decoded to bytes before it can be shown.
     */
    private String image;
    private String uid;

    public String getImage() {
        return image;
    }

    public String getUid() {
        return uid;
    }
}
