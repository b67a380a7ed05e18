/*
 * Declares callbacks delivering a MuseumInfo, a MuseumBookInfo (the type ISYMuseumBookView also
 * shows), or a failure message.
 */
package cn.syrivo.tickets.activity.museum;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.museum.MuseumBookInfo;
import cn.syrivo.tickets.bean.museum.MuseumInfo;

public interface ISYMuseumView extends IBaseView {
    void showSYMuseumView(MuseumInfo museumInfo);

    void getSYVenueBookInfo(MuseumBookInfo museumBookInfo);

    void onFail(String msg);

}
