package cn.syrivo.tickets.presenter.ipresenter;

public interface IAddReceiveAddressPresenter {
    /**
     * 获取城市列表
     */
    void getCityList();

    /**
     * Adds a new receiving address; the mobile is a string, while the city id and the three
     * city-level ids are passed as int.
     */
    void addStreetInfo(String user, String userName, String phoneCountryCode, String mobile, String city,
                       int cityId, String address, int cityLevel1, int cityLevel2, int cityLevel3);

    /**
     * Same fields as the add call, plus the id of the stored address to replace.
     */
    void updateStreetInfo(int id, String user, String userName, String phoneCountryCode, String mobile, String city,
                          int cityId, String address, int cityLevel1, int cityLevel2, int cityLevel3);

    /**
     * Overload of getCityList; the flag says the load is for the city selection dialog, and only
     * then is a progress dialog shown.
     */
    void getCityList(boolean isShowSelectCityDialog);
}
