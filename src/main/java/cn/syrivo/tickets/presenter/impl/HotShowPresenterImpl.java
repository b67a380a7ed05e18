/*
 * Pages through the hot-show list one request at a time, keeping in mPage the next page to fetch.
 * getFirstHotShows restarts at page 1 and getNextHotShows asks for mPage. Each reply decides
 * whether more pages exist and advances mPage only in that case. It then routes the list to the
 * first-page or next-page view method according to the page that was requested.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.iview.IHotShowView;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.ipresenter.IHotShowPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter of the old hot-show list (getHotPlayList, paged).
 */
public class HotShowPresenterImpl implements IHotShowPresenter {

    private IHotShowView view;
    /** Next page to ask for; getFirstHotShows resets it to 1. */
    private int mPage = 1;

    public HotShowPresenterImpl(IHotShowView view) {
        this.view = view;
    }

    @Override
    public void getFirstHotShows() {
        mPage = 1;
        getHotShows(1);
    }

    @Override
    public void getNextHotShows() {
        getHotShows(mPage);
    }

    private void getHotShows(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        VolleyManager.getInstance().request("https://m.tickets.example/s/getHotPlayList", map, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean bean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.onFail(bean.getErrorMsg());
                    return;
                }
                List<ItemShow> list = bean.getList() == null ? new ArrayList<ItemShow>() : bean.getList();
                // More pages exist only when this page had items and the total exceeds the
                // returned page number. For example, total 3 and page 2 give hasMore and mPage 3,
                // while total 3 and page 3 give no more and leave mPage as it was.
                boolean hasMore = list.size() > 0 && bean.getTotal() > bean.getPage();
                if (hasMore) {
                    mPage = bean.getPage() + 1;
                }
                // The requested page, not the returned one, picks between showFirstHotShows and
                // showNextHotShows.
                if (page == 1) {
                    view.showFirstHotShows(list, hasMore);
                } else {
                    view.showNextHotShows(list, hasMore);
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }
}
