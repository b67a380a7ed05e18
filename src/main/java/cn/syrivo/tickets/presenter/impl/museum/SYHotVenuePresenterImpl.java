/*
 * Loads a paged list of activities for a city and activity type and feeds it to the view one page
 * at a time. getFirstPageHotVenues resets the page cursor mPage to 1, and getNextPageHotVenues
 * reuses whatever value it holds. Both go through getHotVenues, which sends city, type and page as
 * string parameters. The response callback advances mPage only when the reply reports more pages.
 * Calling the next-page method before any first-page call requests page 0, the int field's
 * default.
 */
package cn.syrivo.tickets.presenter.impl.museum;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.museum.ISYHotVenueView;
import cn.syrivo.tickets.bean.response.RepNewActivityListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.museum.ISYHotVenuePresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SYHotVenuePresenterImpl implements ISYHotVenuePresenter {

    private ISYHotVenueView view;
    /**
     * Page to request next. It is 0 until getFirstPageHotVenues runs, and then rises by one after
     * each reply whose total exceeds its page.
     */
    private int mPage;

    public SYHotVenuePresenterImpl(ISYHotVenueView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageHotVenues(String cityId, String activityType) {
        mPage = 1;
        getHotVenues(cityId, activityType, mPage);
    }

    @Override
    public void getNextPageHotVenues(String cityId, String activityType) {
        // Failures and empty pages leave mPage unchanged, so calling this after a failed load
        // requests the same page again.
        getHotVenues(cityId, activityType, mPage);
    }

    /**
     * page is final so the callback can tell a first-page request from a later one when it reports
     * failures and empty results.
     */
    private void getHotVenues(String cityId, String activityType, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("city", cityId);
        params.put("activityType", activityType);
        params.put("page", page + "");

        VolleyManager.getInstance().request("https://m.tickets-app.example/s/newActivity", params, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepNewActivityListBean venueListBean = JsonUtil.jsonToBean(jsonObject, RepNewActivityListBean.class);
                if (!TextUtils.equals(venueListBean.getErrorCode(), "0")) {
                    view.onFail(venueListBean.getErrorMsg());
                    if (page == 1) {
                        view.showFirstPageActivitysFail();
                    } else {
                        view.showNextPageActivitysFail();
                    }
                } else {
                    // An empty or missing list ends paging: the view gets a fresh empty list with
                    // hasMore false, and mPage stays where it was.
                    if (venueListBean.getList() == null || venueListBean.getList().size() == 0) {
                        if (page == 1) {
                            view.showFirstPageActivitysView(new ArrayList<>(), false);
                        } else {
                            view.showNextPageActivitysView(new ArrayList<>(), false);
                        }
                    } else {
                        // Title and content are pushed to the view only when the title is
                        // non-empty.
                        if (!TextUtils.isEmpty(venueListBean.getActivityTitle())){
                            view.showActivityTitleAndContent(venueListBean.getActivityTitle(),venueListBean.getActivityCountent());
                        }

                        // This branch follows the page number in the reply, not the requested
                        // page. For example, a request for page 1 answered with page 1 and total 3
                        // gives hasMore true and moves mPage to 2, so the next call asks for page
                        // 2. A reply with total equal to page gives hasMore false and leaves mPage
                        // alone.
                        if (venueListBean.getPage() == 1) {
                            boolean hasMore = false;
                            if (venueListBean.getTotal() > venueListBean.getPage()) {
                                hasMore = true;
                                ++mPage;
                            }
                            view.showFirstPageActivitysView(venueListBean.getList(), hasMore);
                        } else {
                            boolean hasMore = false;
                            if (venueListBean.getTotal() > venueListBean.getPage()) {
                                hasMore = true;
                                ++mPage;
                            }
                            view.showNextPageActivitysView(venueListBean.getList(), hasMore);
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorState, String errorMsg) {
                // A transport failure shows a fixed network-error message. The requested page then
                // picks which of the two page-failure callbacks the view receives.
                view.onFail("网络出现故障了");
                if (page == 1) {
                    view.showFirstPageActivitysFail();
                } else {
                    view.showNextPageActivitysFail();
                }
            }
        });
    }
}
