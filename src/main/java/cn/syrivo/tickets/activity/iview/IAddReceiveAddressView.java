/*
 * Callbacks for adding an address: the province list arrives with a success flag, and adding and
 * updating each have their own success method.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.city.R_Province;

import java.util.List;

/**
 * 添加收货地址页对应View层接口
 */

public interface IAddReceiveAddressView extends IBaseView {
    void showCityListView(boolean success, List<R_Province> provinces);
    void addReceiveAddressSuccessView();
    void updateReceiveAddressSuccessView();
    void onFail(String msg);
}
