/*
 * Base for paged movie list models; its query step does nothing.
 */
package cn.syrivo.tickets.model;

import in.srain.cube.views.list.PagedListDataModel;

public abstract class MovieModel<T> extends PagedListDataModel<T> {

    @Override
    protected void doQueryData() {
    }
}
