/*
 * Member level and score requests, both keyed by the user id.
 */
package cn.syrivo.tickets.presenter.member;

public interface IMemberCenterPresenter {
    void getMemberLevel(String userId);

    void getMyScore(String userId);
}
