/*
 * A single callback passes the code, the message and the RepMovieDetail together, with no separate
 * failure method.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.response.RepMovieDetail;

/**
 * 电影详情页面见面对应View层接口
 */

public interface IMovieDetailView extends IBaseView {

    void dealMovieDetail(String code,String msg,RepMovieDetail movieDetail);
}
