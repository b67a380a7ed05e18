/*
 * Loads a card's operation history page by page for a list screen. The first-page and next-page
 * methods both funnel into getCardRecords, which posts user id, card number and page to the
 * operationHistory endpoint and reports to either the first-page or the next-page callbacks on the
 * view. mPage is the shared cursor: getFirstPageCardRecords resets it to 1 and the reply handler
 * advances it only when the server reports more pages, so getNextPageCardRecords relies on an
 * earlier successful load to ask for a new page.
 */
package cn.syrivo.tickets.presenter.impl.card;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.card.ICardRecordView;
import cn.syrivo.tickets.bean.request.card.ReqCardRecord;
import cn.syrivo.tickets.bean.response.card.RepCardRecordBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.card.ICardRecordPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 卡记录逻辑处理类
 */

public class CardRecordPresenterImpl implements ICardRecordPresenter {
    private ICardRecordView view;
    /**
     * Page number the next request uses; 0 until getFirstPageCardRecords sets it to 1, then moved
     * only by the reply handler.
     */
    private int mPage;

    public CardRecordPresenterImpl(ICardRecordView view) {
        this.view = view;
    }

    /**
     * 获取第一页卡记录
     */
    @Override
    public void getFirstPageCardRecords(String userId, String cardNo) {
        mPage = 1;
        getCardRecords(userId, cardNo, mPage);
    }

    /**
     * 获取下一页卡记录
     */
    @Override
    public void getNextPageCardRecords(String userId, String cardNo) {
        // Reuses mPage exactly as the previous reply left it, without resetting it.
        getCardRecords(userId, cardNo, mPage);
    }

    /**
     * 获取卡记录
     */
    private void getCardRecords(String userId, String cardNo, final int page) {
        ReqCardRecord req = new ReqCardRecord();
        req.setUserId(userId);
        req.setCardNo(cardNo);
        req.setPage(page);
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager.getInstance().request("https://m.cinema-app.example/s/operationHistory", object, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RepCardRecordBean bean = JsonUtil.jsonToBean(jsonObject, RepCardRecordBean.class);
                if (!TextUtils.equals(bean.getErrorCode(), "0")) {
                    // On an error code, the requested page picks the first or next fail callback,
                    // and the server message then also goes to onFail.
                    if (page == 1) {
                        view.showFirstPageCardRecordsFail();
                    } else {
                        view.showNextPageCardRecordsFail();
                    }
                    view.onFail(bean.getErrorMsg());
                } else {
                    if (bean.getData() != null &&
                            bean.getData().getPageInfo() != null &&
                            bean.getData().getPageInfo().size() != 0) {
                        // Here the page number in the reply, not the requested one, chooses the
                        // first-page or next-page view.
                        if (bean.getData().getPage() == 1) {
                            boolean more = false;
                            // getTotal is compared with the page number: with total 3, pages 1 and
                            // 2 report more and move mPage to 2 and 3, and page 3 reports no more
                            // and leaves mPage at 3.
                            if (bean.getData().getTotal() > bean.getData().getPage()) {
                                more = true;
                                mPage++;
                            }
                            view.showFirstPageCardRecordsView(bean.getData().getPageInfo(), more);
                        } else {
                            boolean more = false;
                            if (bean.getData().getTotal() > bean.getData().getPage()) {
                                more = true;
                                mPage++;
                            }
                            view.showNextPageCardRecordsView(bean.getData().getPageInfo(), more);
                        }
                    } else {
                        // An empty first page is shown as a failure, while an empty later page
                        // appends nothing and turns off loading more.
                        if (page == 1) {
                            view.showFirstPageCardRecordsFail();
                        } else {
                            view.showNextPageCardRecordsView(new ArrayList<>(), false);
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String errorMsg) {
                if (page == 1) {
                    view.showFirstPageCardRecordsFail();
                } else {
                    view.showNextPageCardRecordsFail();
                }
                view.onFail("网络出现故障了");
            }
        });
    }
}
