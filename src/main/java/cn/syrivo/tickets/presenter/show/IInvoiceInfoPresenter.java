/*
 * Single request for the user's stress info, given the user string.
 */
package cn.syrivo.tickets.presenter.show;

public interface IInvoiceInfoPresenter {
    void getStressInfo(String user);
}
