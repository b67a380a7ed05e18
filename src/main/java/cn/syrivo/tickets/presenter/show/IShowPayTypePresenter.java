/*
 * Theatre pay type lookup, and paying an order by pay and bank type.
 */
package cn.syrivo.tickets.presenter.show;

public interface IShowPayTypePresenter {
    void getTheatrePayType(String user, String token, String system, String
            payFactory);

    void theatrePay(String order, String payType, String bankType);

}
