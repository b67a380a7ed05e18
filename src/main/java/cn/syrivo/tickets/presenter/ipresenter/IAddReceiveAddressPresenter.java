package cn.syrivo.tickets.presenter.ipresenter;

public interface IAddReceiveAddressPresenter {
    /**
     * 获取城市列表
     */
    void getCityList();

    /**
     * Adds a new receiving address; the phone and address code are passed as int, so a value
     * beyond the int range cannot be sent.
     */
    void addStreetInfo(String StreetProvince, String StreetCity, String StreetTown, String CityId, String StreetAddress,
                       int StreetDefault, String UserId, int StreetAddressCode, int StreetPhone, int StreetType);

    /**
     * Same fields as the add call, plus the id of the stored address to replace.
     */
    void updateStreetInfo(int streetID, String StreetProvince, String StreetCity, String StreetTown, String CityId, String StreetAddress,
                          int StreetDefault, String UserId, int StreetAddressCode, int StreetPhone, int StreetType);

    /**
     * Overload of getCityList; the flag tells a first load apart from loading more.
     */
    void getCityList(boolean isLoadMore);
}
