/*
 * Loads a user's receiving addresses and deletes one by its int id.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface ISelectReceiveAddressPresenter {
    /**
     * 获取收货地址
     *
     * @param userid
     */
    void getStressInfo(String userid);

    void deleteStressInfo(String userid, int id);
}
