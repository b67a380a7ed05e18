package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BasePageBean;
import cn.syrivo.tickets.bean.ItemCinema;

/**
 * One page of cinemas; list, page and total come from BasePageBean.
 */
public class RepCinemaBean extends BasePageBean<ItemCinema> {
}
