/*
 * Cinema callback typed to RepCinemaBean; its methods come from BaseCallBack unchanged.
 */
package cn.syrivo.tickets.callback;

import cn.syrivo.tickets.bean.response.RepCinemaBean;

public interface CinemaCallback extends CallBack<RepCinemaBean> {
}
