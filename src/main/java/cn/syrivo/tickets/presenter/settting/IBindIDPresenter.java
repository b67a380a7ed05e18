package cn.syrivo.tickets.presenter.settting;

/**
 * Presenter for binding an identity document to the user.
 */
public interface IBindIDPresenter {
    void getPaperWorkSMSCode(String mobile, String cardNo, String captchaCode, String uid);

    void getCaptcha();

    /**
     * The paper work type is an int here while other fields are strings; regCode is the SMS code
     * from getPaperWorkSMSCode.
     */
    void addPaperWorkInfo(String user, int paperworkType, String cardNo, String cardName, String
            regCode, String mobile);

    void getPaperWorkInfo(String user);
}
