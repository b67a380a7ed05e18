/*
 * Extends BaseBean with one SearchMovieOrCinemaBean object in data, null until setData is called.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.SearchMovieOrCinemaBean;

public class RepSearchMovieOrCinemaBean extends BaseBean{

    private SearchMovieOrCinemaBean data;

    public SearchMovieOrCinemaBean getData() {
        return data;
    }

    public void setData(SearchMovieOrCinemaBean data) {
        this.data = data;
    }
}
