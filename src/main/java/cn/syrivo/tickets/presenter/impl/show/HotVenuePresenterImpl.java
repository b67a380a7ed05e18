/*
 * Loads the paged list of popular venues for a city and hands each page to the view, handling the
 * first page separately from later ones. mPage holds the page number that the next request will
 * ask for. getFirstPageHotVenues resets it to 1, and getNextPageHotVenues reuses its current
 * value. The success callback advances mPage by one only when the server reports more pages.
 * Because mPage changes only inside that callback, the page that a next-page call asks for depends
 * on whether the previous response has already been handled.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IHotVenueView;
import cn.syrivo.tickets.bean.response.show.RepVenueListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IHotVenuePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotVenuePresenterImpl implements IHotVenuePresenter {
    private IHotVenueView view;
    /**
     * This is the next page to request. It is 0 until getFirstPageHotVenues sets it to 1.
     */
    private int mPage;

    public HotVenuePresenterImpl(IHotVenueView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageHotVenues(String cityid) {
        mPage = 1;
        getHotVenues(cityid, mPage);
    }

    @Override
    public void getNextPageHotVenues(String cityid) {
        getHotVenues(cityid, mPage);
    }

    /**
     * The callback captures page, so each response is matched with the number it asked for, even
     * if mPage has moved on since.
     */
    private void getHotVenues(String cityid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", cityid);
        // Parameters are sent as strings, so the page number is appended to an empty string.
        map.put("page", "" + page);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/getHotVenue", map, new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        RepVenueListBean bean = JsonUtil
                                .jsonToBean(jsonObject, RepVenueListBean.class);
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            // The requested page, not the failed reply, decides whether the
                            // first-page or next-page failure view is used.
                            if (page == 1)
                                view.showFirstPageHotVenuesFail();
                            else
                                view.showNextPageHotVenuesFail();
                            view.onFail(bean.getErrorMsg());
                        } else {
                            // A null or empty list is treated as a successful end of data. An
                            // empty list with hasMore false is passed on so the view can stop
                            // paging.
                            if (bean.getVenuelist() == null || bean.getVenuelist().size() == 0) {
                                if (page == 1)
                                    view.showFirstPageHotVenuesSuccess(new ArrayList<>(), false);
                                else {
                                    view.showNextPageHotVenuesSuccess(new ArrayList<>(), false);
                                }
                            } else {
                                // Here the page number reported in the reply chooses the branch,
                                // whereas the empty and failure cases use the requested page.
                                if (bean.getPage() == 1) {
                                    boolean hasMore = false;
                                    // For example, total 3 and page 1 gives hasMore true and moves
                                    // mPage from 1 to 2; total 3 and page 3 leaves mPage unchanged
                                    // and hasMore false.
                                    if (bean.getTotal() > bean.getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showFirstPageHotVenuesSuccess(bean.getVenuelist(), hasMore);
                                } else {
                                    boolean hasMore = false;
                                    if (bean.getTotal() > bean.getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showNextPageHotVenuesSuccess(bean.getVenuelist(), hasMore);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        if (page == 1)
                            view.showFirstPageHotVenuesFail();
                        else
                            view.showNextPageHotVenuesFail();
                        // A fixed message is shown, and the errorMsg from the transport is
                        // discarded.
                        view.onFail("网络出现故障了");
                    }
                });
    }
}
