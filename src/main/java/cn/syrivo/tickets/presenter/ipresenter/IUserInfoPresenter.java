package cn.syrivo.tickets.presenter.ipresenter;

/**
 * Presenter for editing the user profile: header picture, birthday, sex.
 */
public interface IUserInfoPresenter {
    void uploadHeader(String token, String headerPicPath);

    /**
     * 修改用户生日
     *
     * @param userId
     * @param birthDay
     */
    void changeBirthDay(String userId, String birthDay);

    void getPaperWorkInfo(String token);

    void changeSex(String userId, String sex);
}
