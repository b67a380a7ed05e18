package cn.syrivo.tickets.bean;

import java.io.Serializable;

/**
 * Common head of every server reply: errorCode "0" means success, "10086" that the login token is
 * no longer valid; errorMsg is the text to show otherwise.
 */
public class BaseBean implements Serializable {
    /**
     * errorCode is text, so compare it as "0".equals(...) rather than as a number.
     */
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
