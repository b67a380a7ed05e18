/*
 * Receives movie details together with a response code and message string.
 */
package cn.syrivo.tickets.activity;

import cn.syrivo.tickets.bean.response.RepMovieDetail;

public interface IMovieDetailView extends IBaseView{
    void dealMovieDetail(String code, String s, RepMovieDetail data);


}
