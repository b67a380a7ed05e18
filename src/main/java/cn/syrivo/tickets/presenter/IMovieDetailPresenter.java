/*
 * Declares one request that loads a movie's details by its movie code.
 */
package cn.syrivo.tickets.presenter;

public interface IMovieDetailPresenter {
    void getMovieDetail(String movieCode); //获取电影详情信息
}
