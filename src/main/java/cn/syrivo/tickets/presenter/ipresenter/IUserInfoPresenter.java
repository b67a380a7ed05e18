/*
 * Updates a user's header picture from a path, birthday and sex, and loads the user's paperwork
 * info.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IUserInfoPresenter {
    void uploadHeader(String userId, String headerPicPath);

    /**
     * 修改用户生日
     *
     * @param userId
     * @param birthDay
     */
    void changeBirthDay(String userId, String birthDay);

    void getPaperWorkInfo(String user);

    void changeSex(String userId, String sex);
}
