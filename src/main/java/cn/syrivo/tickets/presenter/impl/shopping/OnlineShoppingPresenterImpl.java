/*
 * Drives an online product list screen: it checks a user's login, loads product pages one at a
 * time, and fetches a channel id, reporting each outcome to the view given at construction. Paging
 * state lives in mPage. getFirstPageShoppingList resets it to 1, a successful page response
 * advances it only when more pages remain, and getNextPageShoppingList simply requests whatever
 * mPage holds. Each request goes through the shared VolleyManager, and each callback maps the
 * response's error code to a success, fail or channel-id error method on the view.
 */
package cn.syrivo.tickets.presenter.impl.shopping;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.shopping.IOnlineShoppingView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.ReqCheckUserLogin;
import cn.syrivo.tickets.bean.request.card.ReqChannelId;
import cn.syrivo.tickets.bean.response.card.RepChannelBean;
import cn.syrivo.tickets.bean.response.shopping.RepShoppingListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.shopping.IOnlineShoppingPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnlineShoppingPresenterImpl implements IOnlineShoppingPresenter {
    private IOnlineShoppingView view;
    //第几页
    private int mPage;

    public OnlineShoppingPresenterImpl(IOnlineShoppingView view) {
        this.view = view;
    }

    @Override
    public void checkUserIsLogin(String user, String token) {
        view.showProgressDialog("");
        ReqCheckUserLogin req = new ReqCheckUserLogin();
        req.setUser(user);
        req.setToken(token);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/product/checkUserIsLogined", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideProgressDialog();
                BaseBean bean = JsonUtil.jsonToBean(result, BaseBean.class);
                // Only error code "0" counts as logged in; any other code, including null, goes to
                // checkUserIsLoginedFail rather than onFail, so no error text is passed to the
                // view.
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.checkUserIsLoginedSuccess();
                } else {
                    view.checkUserIsLoginedFail();
                }
            }

            @Override
            public void onFail(int code, String error) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getFirstPageShoppingList() {
        // Resetting here is what restarts paging; without it a refresh would continue from the
        // last page reached.
        mPage = 1;
        getPageShoppingList(mPage);
    }

    @Override
    public void getNextPageShoppingList() {
        // No increment here: mPage was already advanced by the previous successful page, so a
        // failed next page leaves it unchanged and calling again retries the same page. If
        // getFirstPageShoppingList never ran, mPage is still 0 and page 0 is requested.
        getPageShoppingList(mPage);
    }

    private void getPageShoppingList(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("channelId", TXPCConfigs.getChannelId());
        VolleyManager.getInstance().request("https://m.shopmall.example/s/getProductList", map, new CallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                RepShoppingListBean bean = JsonUtil.jsonToBean(result, RepShoppingListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "118")) {
                    // Code 118 gets its own path; the tag string tells the view whether the first
                    // page or a later page triggered it.
                    if (page == 1) {
                        view.showBindCardFailByChannelIdError("onlineShoppingFirstPage");
                    } else {
                        view.showBindCardFailByChannelIdError("onlineShoppingNextPage");
                    }
                } else if(!TextUtils.equals(bean.getErrorCode(), "0")) {
                    if (page == 1) {
                        view.showFirstPageShoppingFail();
                    } else {
                        view.showNextPageShoppingFail();
                    }
                    view.onFail(bean.getErrorMsg());
                } else if (null == bean.getList() || bean.getList().size() == 0) {
                    if(page == 1) {
                        view.showFirstPageShoppingFail();
                    }else {
                        view.showNextPageShoppingFail();
                    }
                } else {
                    // The branch follows the page number echoed in the response, not the requested
                    // page, to choose between showFirstPageShoppingView and
                    // showNextPageShoppingView.
                    if (bean.getPage() == 1) {
                        boolean isOrNotNextPage = false;
                        // Total is compared with the page number, so it acts as a page count: with
                        // total 3, pages 1 and 2 set the next-page flag and move mPage to 2 and
                        // then 3, while page 3 leaves mPage at 3 and the flag false.
                        if (bean.getTotal() > bean.getPage()) {
                            isOrNotNextPage = true;
                            mPage++;
                        }
                        view.showFirstPageShoppingView(bean.getList(), isOrNotNextPage);
                    } else {
                        boolean isOrNotNextPage = false;
                        if (bean.getTotal() > bean.getPage()) {
                            isOrNotNextPage = true;
                            mPage++;
                        }
                        view.showNextPageShoppingView(bean.getList(), isOrNotNextPage);
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                // Network failures branch on the requested page, since there is no response page,
                // and leave mPage untouched.
                if (page == 1) {
                    view.showFirstPageShoppingFail();
                } else {
                    view.showNextPageShoppingFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getChannelId(final String method) {
        ReqChannelId req = new ReqChannelId();
        req.setSource(TXPCConfigs.CHANNEL_NAME);
        JSONObject jsonObject = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.shopmall.example/s/getMobileChannel", jsonObject, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                RepChannelBean bean = JsonUtil.jsonToBean(result, RepChannelBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // The method string is passed back unchanged so the view knows which caller
                    // asked for the channel id.
                    view.getChannelIdSuccess(bean.getData(), method);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int code, String error) {
                view.onFail("网络出现故障了");
            }
        });
    }
}
