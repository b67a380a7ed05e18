/*
 * Page-of-movies event that inherits its item list and hasMore flag from BaseDataEvent.
 */
package cn.syrivo.tickets.event;

import cn.syrivo.tickets.bean.ItemMovie;

public class HotMovieDataEvent extends BaseDataEvent<ItemMovie> {
}
