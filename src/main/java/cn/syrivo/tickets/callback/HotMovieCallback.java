/*
 * Hot movie callback typed to ResponseMoviesBean via CallBack; no methods of its own.
 */
package cn.syrivo.tickets.callback;

import cn.syrivo.tickets.bean.response.ResponseMoviesBean;

public interface HotMovieCallback extends CallBack<ResponseMoviesBean> {
}
