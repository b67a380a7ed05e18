package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.OrderDetail;

/**
 * 订单详情页对应View层接口
 */

public interface IOrderDetailView extends IBaseView{

    /**
     * Receives order detail on success, otherwise onFail.
     */
    void showOrderDetail(OrderDetail detail);
    void onFail(String msg);
}
