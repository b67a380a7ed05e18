/*
 * Feeds the shows tab: a banner carousel, category lists for a city, and a paged list of
 * recommended shows. Each method sends a parameter map through VolleyManager and reports to the
 * IShowFragmentView, treating an error code of "0" as success. The recommended list keeps the page
 * to request in mPage: getFirstPageRecommendShowList resets it to 1, getNextPageRecommendShowList
 * reuses it, and the shared callback advances it only after a non-empty page that still has more
 * to come. Callers should therefore load the first page before asking for the next one.
 */
package cn.syrivo.tickets.presenter.impl;

import android.text.TextUtils;

import cn.syrivo.tickets.bean.response.show.RepPlayCategoryListBean;
import cn.syrivo.tickets.bean.response.show.RepShowBannerBean;
import cn.syrivo.tickets.bean.response.show.RepShowListBean;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.fragment.IShowFragmentView;
import cn.syrivo.tickets.presenter.ipresenter.IShowFragmentPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowFragmentPresenterImpl implements IShowFragmentPresenter {
    private IShowFragmentView view;
    /**
     * Page number to request next; it is 0 until getFirstPageRecommendShowList sets it to 1, and
     * otherwise only successful replies in getRecommendShowList change it.
     */
    private int mPage;

    public ShowFragmentPresenterImpl(IShowFragmentView view) {
        this.view = view;
    }

    @Override
    public void getShowCarousel() {
        // The carousel request sends no parameters and shows no progress dialog.
        Map<String, String> request = new HashMap();
        VolleyManager.getInstance().request("https://m.tickets.example/s/getPlayCarousel", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowBannerBean bean = JsonUtil.jsonToBean(jsonObject, RepShowBannerBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    // A successful reply without a list is turned into an empty list, so the view
                    // never receives null here.
                    if (bean.getList() == null) {
                        view.showShowBanner(new ArrayList<>());
                    } else {
                        view.showShowBanner(bean.getList());
                    }
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getShowCategoryList(String playCityId, boolean isAll) {
        view.showProgressDialog("");
        Map<String, String> request = new HashMap();
        request.put("cityId", playCityId);
        // The boolean is sent as the text "true" or "false".
        request.put("isAll", "" + isAll);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getPlayCategoryList", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPlayCategoryListBean bean = JsonUtil.jsonToBean(jsonObject, RepPlayCategoryListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showShowsCategoryList(bean.getCategoryList());
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getShowCategoryListForSort(String playCityId) {
        view.showProgressDialog("");
        Map<String, String> request = new HashMap<>();
        request.put("cityId", playCityId);
        request.put("isAll", "true");
        VolleyManager.getInstance().request("https://m.tickets.example/s/getPlayCategoryList", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPlayCategoryListBean bean = JsonUtil.jsonToBean(jsonObject, RepPlayCategoryListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showShowsCategoryListForSort(bean);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    @Override
    public void getShowCategoryListForSort(String playCityId, final int parent_id) {
        view.showProgressDialog("");
        Map<String, String> request = new HashMap<>();
        request.put("cityId", playCityId);
        request.put("isAll", "true");
        VolleyManager.getInstance().request("https://m.tickets.example/s/getPlayCategoryList", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.hideProgressDialog();
                RepPlayCategoryListBean bean = JsonUtil.jsonToBean(jsonObject, RepPlayCategoryListBean.class);
                if (TextUtils.equals(bean.getErrorCode(), "0")) {
                    view.showShowsCategoryListForSort(bean, parent_id);
                } else {
                    view.onFail(bean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                view.hideProgressDialog();
                view.onFail("网络出现故障了");
            }
        });
    }

    /**
     * 获取第一页演出推荐数据
     *
     * @param playCityId 演出所在城市id
     */
    @Override
    public void getFirstPageRecommendShowList(String playCityId) {
        mPage = 1;
        getRecommendShowList(playCityId, mPage);
    }

    @Override
    public void getNextPageRecommendShowList(String playCityId) {
        // Relies on mPage having been advanced by the last reply; if that reply failed, was empty
        // or had no more pages, mPage is unchanged and the same page number is requested again.
        getRecommendShowList(playCityId, mPage);
    }

    private void getRecommendShowList(String playCityId, final int page) {
        Map<String, String> request = new HashMap<>();
        request.put("cityId", playCityId);
        request.put("page", "" + page);
        VolleyManager.getInstance().request("https://m.tickets.example/s/getRecommendPlayList", request, new CallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepShowListBean repShowListBean = JsonUtil.jsonToBean(jsonObject, RepShowListBean.class);
                boolean hasMore;
                if (TextUtils.equals(repShowListBean.getErrorCode(), "0")) {
                    if (repShowListBean.getList() != null && repShowListBean.getList().size() != 0) {
                        // First or next page is decided here from the page number in the reply,
                        // but in the empty and error branches below from the requested page.
                        if (repShowListBean.getPage() == 1) {
                            //有具体数据
                            if (repShowListBean.getTotal() > repShowListBean.getPage()) {
                                hasMore = true;
                                mPage++;
                            } else {
                                hasMore = false;
                            }
                            view.showFirstPageRecommendShowListSuccess(repShowListBean.getList(), hasMore);
                        } else {
                            if (repShowListBean.getTotal() > repShowListBean.getPage()) {
                                hasMore = true;
                                mPage++;
                            } else {
                                hasMore = false;
                            }
                            view.showNextPageRecommendShowListSuccess(repShowListBean.getList(), hasMore);
                        }
                    } else {
                        //web服务器给我的数据为空
                        //区分第一页加载还是下一页加载
                        if (page == 1) {
                            // An empty reply is delivered as a success with hasMore false, so the
                            // view stops offering more pages.
                            view.showFirstPageRecommendShowListSuccess(new ArrayList<>(), false);
                        } else {
                            view.showNextPageRecommendShowListSuccess(new ArrayList<>(), false);
                        }
                    }
                } else {
                    //服务器処理出現問題
                    //由于 服务器側出現問題 數據加載錯誤後 設置hasmoredate 為false 不讓界面 到bottomlayout中
                    if (page == 1) {
                        view.showFirstPageRecommendShowListSuccess(new ArrayList<>(), false);
                    } else {
                        view.showNextPageRecommendShowListSuccess(new ArrayList<>(), false);
                    }
                    view.onFail(repShowListBean.getErrorMsg());
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {//網絡問題 訪問不到服務器
                // A network failure uses the Fail view methods instead of an empty success list,
                // and mPage is left as it was, so the same page can be tried again.
                if (page == 1) {
                    //第一页加载失败
                    view.showFirstPageRecommendShowListFail();
                } else {
                    //下一页加载失败
                    //网络访问不到服务器
                    view.showNextPageRecommendShowListFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }
}
