/*
 * Declares callbacks for two independent paged ItemShow lists, search results and recommendations,
 * each with its own first-page and next-page success and failure methods; both success kinds pass
 * the list with a boolean.
 */
package cn.syrivo.tickets.activity.show;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.ItemShow;

import java.util.List;

public interface ISearchShowView extends IBaseView {
    void showFirstPageSearchShowView(List<ItemShow> showList, boolean hasMore);

    void showNextPageSearchShowView(List<ItemShow> showList, boolean hasMore);

    void showFirstPageSearchShowFail();

    void showNextPageSearchShowFail();

    void showFirstPageRecommendShowListSuccess(List<ItemShow> showList, boolean hasMore);

    void showNextPageRecommendShowListSuccess(List<ItemShow> showList, boolean hasMore);

    void showFirstPageRecommendShowListFail();

    void showNextPageRecommendShowListFail();

    void onFail(String msg);

}
