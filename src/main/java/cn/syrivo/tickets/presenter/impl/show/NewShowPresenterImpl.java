/*
 * Loads the newest shows for a city one page at a time and reports them to the view, handling the
 * first page separately from later ones. Parameters go out as a string map. mPage is reset to 1 by
 * getFirstPageNewShowsList and reused unchanged by getNextPageNewShowsList. The success callback
 * advances it only when the reply's total is greater than its page number. Error replies, empty
 * lists and network failures leave mPage as it was, so a later next-page call asks for the same
 * page again.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.INewShowView;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.INewShowPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewShowPresenterImpl implements INewShowPresenter {

    private INewShowView view;
    /**
     * This is the page the next request will ask for. It stays 0 until the first-page call sets it
     * to 1.
     */
    private int mPage;

    public NewShowPresenterImpl(INewShowView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageNewShowsList(String cityid) {
        mPage = 1;
        getNewShowsList(cityid, mPage);
    }

    @Override
    public void getNextPageNewShowsList(String cityid) {
        getNewShowsList(cityid, mPage);
    }

    /**
     * Because page is captured here, each response is routed by the number it asked for, even if
     * mPage has changed since.
     */
    private void getNewShowsList(String cityid, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", cityid);
        // Map values are strings, so the page number is appended to an empty string.
        map.put("page", "" + page);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/getLatestPlays", map, new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        RepShowListBean bean = JsonUtil
                                .jsonToBean(jsonObject, RepShowListBean.class);
                        // Any code other than "0" counts as a server-side failure, and the
                        // requested page picks which failure view to show.
                        if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                            if (page == 1)
                                view.showFirstPageNewShowFail();
                            else
                                view.showNextPageNewShowFail();
                            view.onFail(bean.getErrorMsg());
                        } else {
                            // A null or empty list ends paging: the view gets an empty list with
                            // hasMore false rather than an error.
                            if (bean.getList() == null || bean.getList().size() == 0) {
                                if (page == 1)
                                    view.showFirstPageNewShowSuccess(new ArrayList<>(), false);
                                else {
                                    view.showNextPageNewShowSuccess(new ArrayList<>(), false);
                                }
                            } else {
                                // This branch follows the page reported in the reply, while the
                                // empty and failure cases use the requested page.
                                if (bean.getPage() == 1) {
                                    boolean hasMore = false;
                                    // For example, total 4 and page 1 sets hasMore and moves mPage
                                    // to 2; a reply for page 4 of 4 leaves mPage unchanged.
                                    if (bean.getTotal() > bean.getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showFirstPageNewShowSuccess(bean.getList(), hasMore);
                                } else {
                                    boolean hasMore = false;
                                    if (bean.getTotal() > bean.getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showNextPageNewShowSuccess(bean.getList(), hasMore);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        // Network errors pick the failure view by the requested page and then show
                        // a fixed message instead of errorMsg.
                        if (page == 1)
                            view.showFirstPageNewShowFail();
                        else
                            view.showNextPageNewShowFail();
                        view.onFail("网络出现故障了");
                    }
                });
    }
}
