/*
 * BasePageBean specialised to ItemActivity entries, adding no fields of its own.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BasePageBean;
import cn.syrivo.tickets.bean.ItemActivity;

public class ResponseActivityBean extends BasePageBean<ItemActivity> {
}
