/*
 * View callbacks for the DK screen, adding an error toast and delivery of the DK movie response to
 * IBaseView.
 */
package cn.syrivo.tickets.fragment;

import cn.syrivo.tickets.activity.IBaseView;
import cn.syrivo.tickets.bean.response.RepDKMovieBean;

public interface IDKView extends IBaseView {
    void showErrorToast(String msg);

    void showDKMovie(RepDKMovieBean repDKMovieBean);

}
