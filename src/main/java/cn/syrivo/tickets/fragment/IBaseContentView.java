/*
 * Callback contract for content that receives a movie response bean or an error message to show.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.bean.response.ResponseMoviesBean;

public interface IBaseContentView {
    /**
     * 处理返回的电影数据
     * @param responseMovies 返回的电影
     */
    void dealMovie(ResponseMoviesBean responseMovies);

    void showErrorToast(String errMsg);
}
