package cn.syrivo.tickets.presenter.settting;

/**
 * Presenter for binding an identity document to the user.
 */
public interface IBindIDPresenter {
    void getPaperWorkSMSCode(String paperNo, String mobile, String userName, String userId);

    void getCaptcha();

    /**
     * The paper type is an int here while other fields are strings; code is the SMS code from
     * getPaperWorkSMSCode.
     */
    void addPaperWorkInfo(String userName, int paperType, String paperNo, String token, String
            endTime, String code);

    void getPaperWorkInfo(String userId);
}
