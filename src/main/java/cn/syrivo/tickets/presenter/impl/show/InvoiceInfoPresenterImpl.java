/*
 * Fetches a user's stored address details for the invoice screen. It shows a progress dialog and
 * posts a request bean whose method name selects the getStressInfo operation on the userInfo
 * endpoint. It hides the dialog in either callback. An error code of "0" sends the data to the
 * view; any other code passes the server message to view.onFail.
 */
package cn.syrivo.tickets.presenter.impl.show;

import android.text.TextUtils;

import cn.syrivo.tickets.activity.show.IInvoiceInfoView;
import cn.syrivo.tickets.bean.request.show.ReqGetStressInfo;
import cn.syrivo.tickets.bean.response.show.RepShowAddressListBean;
import cn.syrivo.tickets.callback.BaseCallBack;
import cn.syrivo.tickets.presenter.show.IInvoiceInfoPresenter;
import cn.syrivo.tickets.service.VolleyManager;
import cn.syrivo.tickets.utils.JsonUtil;

import org.json.JSONObject;

public class InvoiceInfoPresenterImpl implements IInvoiceInfoPresenter {
    private IInvoiceInfoView view;

    public InvoiceInfoPresenterImpl(IInvoiceInfoView view) {
        this.view = view;
    }

    @Override
    public void getStressInfo(String user) {
        view.showProgressDialog("");
        ReqGetStressInfo req = new ReqGetStressInfo();
        req.setUser(user);
        req.setMethod("getStressInfo");
        JSONObject object = JsonUtil.objectToJsonObject(req);
        VolleyManager
                .getInstance()
                .request("https://m.booking.example/s/userInfo", object, new BaseCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        view.hideProgressDialog();
                        RepShowAddressListBean bean = JsonUtil
                                .jsonToBean(jsonObject, RepShowAddressListBean.class);
                        // The address data is read from the reply's userInfo part.
                        if (TextUtils.equals(bean.getErrorCode(), "0")) {
                            view.showReceiveAddressView(bean.getUserInfo());
                        } else {
                            view.onFail(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFail(int state, String errorMsg) {
                        view.hideProgressDialog();
                        // Transport errors are reported with a fixed message, so the errorMsg from
                        // the callback is not shown.
                        view.onFail("网络出现故障了");
                    }
                });
    }
}
