/*
 * Pages through a user's show orders and passes each page to the view, handling the first page
 * separately from later ones. Unlike the map-based list requests, the user and page number are
 * posted as a JSON bean. The order list sits nested under the reply's data object. mPage is set to
 * 1 by getFirstPageShowOrders and reused by getNextPageShowOrders. It moves forward only in the
 * success callback, and only when the reply reports more pages than the current one.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IMyShowOrdersView;
import cn.syrivo.tickets.bean.request.ReqShowOrdersPage;
import cn.syrivo.tickets.bean.response.show.RepShowOrdersListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.show.IMyShowOrdersPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyShowOrdersPresenterImpl implements IMyShowOrdersPresenter {

    private IMyShowOrdersView view;
    /**
     * This is the page the next request will ask for. It stays 0 until the first-page call sets it
     * to 1.
     */
    private int mPage;

    public MyShowOrdersPresenterImpl(IMyShowOrdersView view) {
        this.view = view;
    }

    @Override
    public void getFirstPageShowOrders(String user) {
        mPage = 1;
        getShowOrders(user, mPage);
    }

    @Override
    public void getNextPageShowOrders(String user) {
        getShowOrders(user, mPage);
    }

    /**
     * The callback captures page, which picks the first-page or next-page view whenever the reply
     * cannot be trusted to report its own page.
     */
    private void getShowOrders(String user, int page) {
        ReqShowOrdersPage req = new ReqShowOrdersPage();
        req.setUser(user);
        req.setPage(page);
        // The request bean is converted to JSON and sent as the POST body.
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/getUserPlayOrders", object, new BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        RepShowOrdersListBean bean = JsonUtil
                                .jsonToBean(jsonObject, RepShowOrdersListBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            // A missing data object, a missing list and an empty list all count as
                            // a successful empty page, so the view gets an empty list and hasMore
                            // false.
                            if (bean.getData() == null || bean.getData().getList() == null ||
                                    bean.getData().getList().size() == 0) {
                                if (page == 1) {
                                    view.showFirstPageShowOrdersView(new ArrayList<>(), false);
                                } else {
                                    view.showNextPageShowOrdersView(new ArrayList<>(), false);
                                }
                            } else {
                                // The page number and total come from inside data; here the
                                // reply's page, not the requested one, chooses the view method.
                                if (bean.getData().getPage() == 1) {
                                    boolean hasMore = false;
                                    // For example, total 5 and page 2 gives hasMore true and moves
                                    // mPage from 2 to 3; page 5 of 5 leaves mPage unchanged and
                                    // hasMore false.
                                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showFirstPageShowOrdersView(bean.getData().getList(), hasMore);
                                } else {
                                    boolean hasMore = false;
                                    if (bean.getData().getTotal() > bean.getData().getPage()) {
                                        hasMore = true;
                                        mPage++;
                                    }
                                    view.showNextPageShowOrdersView(bean.getData().getList(), hasMore);
                                }
                            }
                        } else {
                            // When the error code is not "0", the requested page chooses the
                            // failure view before the server message is shown.
                            if (page == 1)
                                view.showFirstPageShowOrdersFail();
                            else
                                view.showNextPageShowOrdersFail();
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        if (page == 1)
                            view.showFirstPageShowOrdersFail();
                        else
                            view.showNextPageShowOrdersFail();
                        // Network failures show a fixed message and discard errorMsg.
                        view.onFail("网络出现故障了");
                    }
                });
    }
}
