/*
 * Requests the DK movie list; DkFragment calls it from initData.
 */
package cn.syrivo.tickets.presenter;

public interface IDKPresenter {
    // 获取党课电影
    void getDKMovie();
}
