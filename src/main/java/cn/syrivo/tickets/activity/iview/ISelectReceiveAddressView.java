/*
 * Callbacks delivering the address list, a deletion result identified by list position, or a
 * failure message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.show.ShowAddress;

import java.util.List;

/**
 * 选择收货地址页对应View层接口
 */

public interface ISelectReceiveAddressView extends IBaseView {
    void showReceiveAddressView(List<ShowAddress> showAddresses);
    void deleteReceiveAddressView(int position); //删除收货地址成功后更新收货地址列表
    void onFail(String msg);
}
