/*
 * Drives the real-name visitor screen. It fetches a notice for the view and creates or edits an
 * identity-document record by posting to the server, then reports each outcome back to the view.
 * Each public method shows a progress dialog and sends one request through the shared
 * VolleyManager instance. Both callbacks hide the dialog before doing anything else. A reply
 * counts as successful only when its error code equals the string "0"; any other code passes the
 * server's message to view.onFail.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IAddRealVisitorView;
import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.request.show.ReqAddRealVisitor;
import cn.syrivo.tickets.bean.response.RepRealVisitorNoticeBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.callback.CallBack;
import cn.syrivo.tickets.presenter.show.IAddRealVisitorPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddRealVisitorPresenterImpl implements IAddRealVisitorPresenter {
    /**
     * Kept so the asynchronous callbacks can report to it after the request returns, which is
     * later than the method call that started the request.
     */
    private IAddRealVisitorView view;

    public AddRealVisitorPresenterImpl(IAddRealVisitorView view) {
        this.view = view;
    }

    @Override
    public void getRealVisitorNotice() {
        // Both callbacks below hide this dialog again, so any new exit path added to them must
        // also hide it.
        view.showProgressDialog("");
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/getRealNameNotice", new HashMap(), new CallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepRealVisitorNoticeBean bean = JsonUtil.jsonToBean(jsonObject, RepRealVisitorNoticeBean.class);
                        // TextUtils.equals treats a null code as unequal to "0", so a reply
                        // without an error code takes the failure branch.
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showRealVisitorNoticeView(bean.getData());
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        // The transport's own error text is forwarded unchanged rather than
                        // replaced by a fixed message.
                        view.onFail(errorMsg);
                    }
                });
    }

    @Override
    public void addRealVisitor(String user, int paperworkType, String cardNo, String cardName) {
        view.showProgressDialog("");
        ReqAddRealVisitor req = new ReqAddRealVisitor();
        req.setParentid(user);
        req.setPaperworkType(paperworkType);
        req.setCardNo(cardNo);
        req.setCardName(cardName);
        // The method name tells the userSubInfo endpoint which operation to run; updateRealVisitor
        // posts to the same address with a different name.
        req.setMethod("addPaperWorkSubInfo");
        // The bean is converted to JSON so that it can be posted as the request body.
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/userSubInfo", object, new BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        BaseBean bean = JsonUtil
                                .jsonToBean(jsonObject, BaseBean.class);
                        // Only the success flag matters here, so the reply is parsed as a plain
                        // BaseBean and no payload is read.
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showAddUserPaperWorkInfoSuccess();
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail(errorMsg);
                    }
                });
    }

    @Override
    public void updateRealVisitor(int id, String user, int paperworkType, String cardNo, String cardName) {
        view.showProgressDialog("");
        ReqAddRealVisitor req = new ReqAddRealVisitor();
        req.setId(id);
        req.setParentid(user);
        req.setPaperworkType(paperworkType);
        req.setCardNo(cardNo);
        req.setCardName(cardName);
        // This request differs from the add request only in the id set above and this method name.
        req.setMethod("changePaperWorkSubInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/userSubInfo", object, new BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        BaseBean bean = JsonUtil
                                .jsonToBean(jsonObject, BaseBean.class);
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showUpdateUserPaperWorkInfoSuccess();
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        view.onFail(errorMsg);
                    }
                });
    }
}
