/*
 * Callbacks confirming birth date, sex and header image changes, the last one with a URL string;
 * showUserPaperWorkInfo takes a boolean.
 */
package cn.syrivo.tickets.activity.iview;

/**
 * 用户详情页对应View层接口
 */

public interface IUserInfoView extends IBaseView {
    void changeBirthSuccess();
    void changeSexSuccess();
    void showUploadHeaderSuccess(String orginUrl);
    void showUserPaperWorkInfo(boolean isSure);
    void onFail(String msg);
}
