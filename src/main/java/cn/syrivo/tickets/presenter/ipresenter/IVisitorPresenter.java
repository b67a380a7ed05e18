/*
 * Lists a user's real visitor info and deletes one by realId.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IVisitorPresenter {
    void getRealVisitorInfoList(String userId);

    void deleteRealVisitor(String realId);

}
