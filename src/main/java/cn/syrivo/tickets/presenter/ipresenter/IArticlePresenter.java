/*
 * Requests one article by its string id; the method returns nothing.
 */
package cn.syrivo.tickets.presenter.ipresenter;

public interface IArticlePresenter {
    void getArticleInfo(String id);
}
