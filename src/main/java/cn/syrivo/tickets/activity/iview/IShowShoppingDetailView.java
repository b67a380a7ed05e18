/*
 * Callbacks delivering a RepShowShoppingDetailBean for the goods detail screen, or a failure
 * message.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.response.show.RepShowShoppingDetailBean;

/**
 * 演出商品详情页对应View层接口
 */

public interface IShowShoppingDetailView extends IBaseView {
    void showShoppingDetail(RepShowShoppingDetailBean shoppingDetail);
    void onFail(String msg);
}
