/*
 * Loads a paged list of activities for a city and activity type and forwards each page to the
 * view. mPage is the only shared state. getFirstPageActivitys resets it to 1. getNextPageActivitys
 * requests whatever mPage holds, and the success callback advances it only when the server says
 * more pages exist. Server errors and network failures both end in onFail plus the fail callback
 * for the first or a later page.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IActivityActivityView;
import cn.syrivo.tickets.bean.response.RepNewActivityListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.ipresenter.IActivityActivityPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityActivityPresenterImpl implements IActivityActivityPresenter {

    private IActivityActivityView view;
    /**
     * Next page to request. It starts at 1 on a first-page call and goes up by one after each
     * response whose total exceeds its page.
     */
    private int mPage;

    public ActivityActivityPresenterImpl(IActivityActivityView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageActivitys(String city, String activityType) {
        mPage = 1;
        getActivitys(city, activityType, mPage);
    }

    @Override
    public void getNextPageActivitys(String city, String activityType) {
        // Uses mPage without changing it; it is advanced only in the callback. Example: total 3
        // means the pages go 1, 2, 3, and after page 3 mPage stays 3.
        getActivitys(city, activityType, mPage);
    }

    private void getActivitys(final String city, final String activityType, final int page) {

        Map<String, String> request = new HashMap();
        request.put("city", city);
        request.put("activityType", activityType);
        // The page number is sent as a decimal string.
        request.put("page", page + "");
        VolleyManager.getInstance().request("https://m.cinema.example/s/newActivity", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepNewActivityListBean repNewActivityListBean = JsonUtil.jsonToBean(jsonObject, RepNewActivityListBean.class);
                // Any error code other than "0" shows the server message and then the first-page
                // or next-page fail view. Which one is chosen by the requested page, not by the
                // page in the response.
                if (!TextUtils.equals(repNewActivityListBean.getErrorCode(), "0")) {
                    view.onFail(repNewActivityListBean.getErrorMsg());
                    if (page == 1) {
                        view.showFirstPageActivitysFail();
                    } else {
                        view.showNextPageActivitysFail();
                    }
                    return;
                }

                // An empty or missing list is shown as an empty page with hasMore false, and mPage
                // does not change.
                if (repNewActivityListBean.getList() == null || repNewActivityListBean.getList().size() == 0) {
                    if (page == 1) {
                        view.showFirstPageActivitysView(new ArrayList<>(), false);
                    } else {
                        view.showNextPageActivitysView(new ArrayList<>(), false);
                    }

                    return;
                }

                // The title and content are shown only when the title is non-empty, and this
                // happens before the list is shown.
                if (!TextUtils.isEmpty(repNewActivityListBean.getActivityTitle())) {
                    view.showActivityTitleAndContent(repNewActivityListBean.getActivityTitle(), repNewActivityListBean.getActivityCountent());
                }

                // This branch follows the page number in the response, whereas the error branches
                // above follow the requested page.
                if (repNewActivityListBean.getPage() == 1) {
                    // 如果是第一页的话
                    boolean hasMore;
                    // total is read as a page count. With page 1 and total 3, hasMore is true and
                    // mPage becomes 2.
                    if (repNewActivityListBean.getTotal() > repNewActivityListBean.getPage()) {
                        hasMore = true;
                        mPage++;
                    } else {
                        hasMore = false;
                    }
                    view.showFirstPageActivitysView(repNewActivityListBean.getList(), hasMore);
                } else {
                    boolean hasMore;
                    if (repNewActivityListBean.getTotal() > repNewActivityListBean.getPage()) {
                        hasMore = true;
                        mPage++;
                    } else {
                        hasMore = false;
                    }

                    view.showNextPageActivitysView(repNewActivityListBean.getList(), hasMore);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                // A fixed network message replaces the transport's message and state code.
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
