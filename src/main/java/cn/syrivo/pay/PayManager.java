/*
 * Wraps three payment SDKs (Ali, WX and Union, including device wallets) behind one singleton
 * entry point. init registers the WX API and asks the Union SDK which device wallet exists. pay
 * then routes a request by its type key, reads that channel's fields from the data map and starts
 * the SDK. Ali results come back from a worker thread through mHandlers, and Union results come
 * back through onActivityResult, which the host activity has to forward. Both end in the one
 * stored PayCallBack. Each pay call overwrites activity and mPayCallBack, so only the most recent
 * request gets reported.
 */
package cn.syrivo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.syrivo.tickets.bean.PayResult;
import cn.syrivo.tickets.utils.MyToastUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field is instance state on the single shared object, so it persists and is shared across
 * all pay calls.
 */
public class PayManager { // 支付管理器

    /**
     * Keys accepted by pay(); the same key is passed back to PayCallBack to say which channel
     * reported.
     */
    public static final String ALI_PAY = "aliPay";
    public static final String WX_PAY = "wxPay";
    public static final String UNION_PAY = "unionPay";

    /**
     * Wallet keys; pay() acts on one only when it equals the name the device query stored in
     * unionSePayName.
     */
    public static final String UNION_HUAWEI_PAY = "HuaWeiPay";
    public static final String UNION_SAMSUNG_PAY = "SamsungPay";
    public static final String UNION_MI_PAY = "MiPay";

    private static final String WX_AppId = "YOUR_WX_APP_ID";

    private boolean isDebug = false;

    private IWXAPI api;
    private Activity activity;
    private PayCallBack mPayCallBack;
    private static PayManager payManager;

    /**
     * Sent with every Union start call; setUebug rewrites it.
     */
    String union_mode = "01"; // 00:正式 01:测试

    /**
     * Set asynchronously by the device query. It is null before the callback runs, empty after
     * onError, and null if the reported seType has no entry in unionSEPAY.
     */
    private String unionSePayName;
    private String unionSeType;
    /**
     * Maps seType codes reported by the SDK to wallet names; filled in initUnionPay, and a
     * repeated init re-puts the same entries.
     */
    private Map<String, String> unionSEPAY = new HashMap<>();

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    /**
     * The three steps are independent of each other, but each has to run before pay uses its
     * channel, because api and unionSePayName are only set here.
     */
    public void init(Context context) { // 初始化
        initAliPay();
        initWXPay(context);
        initUnionPay(context);
    }

    public PayCallBack getPayCallBack() {
        return this.mPayCallBack;
    }

    private void initAliPay() {
    }

    /**
     * The what code that marks Ali result messages; any other code reaching mHandlers is reported
     * as payFail.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Bound to the looper of the thread that constructs PayManager; payByAliPay's worker thread
     * posts here so toasts and callbacks run on that thread.
     */
    private Handler mHandlers = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult extracts the status and
                    // result fields from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // For example, status 9000 leads to paySuccess, 8000 leads to a toast and
                    // payIng, and any other value, null included, leads to a toast and payFail.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        if (mPayCallBack != null) {
                            mPayCallBack.paySuccess(ALI_PAY);
                        }
                    } else {
                        // 8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToastUtils.showShortToast(activity, "支付结果确认中");
                            if (mPayCallBack != null) {
                                mPayCallBack.payIng(ALI_PAY);
                            }
                        } else {
                            // 支付失败
                            MyToastUtils.showShortToast(activity, "支付失败");
                            if (mPayCallBack != null) {
                                mPayCallBack.payFail(ALI_PAY);
                            }
                        }
                    }
                    break;
                }
                default:
                    if (mPayCallBack != null) {
                        mPayCallBack.payFail(ALI_PAY);
                    }
                    break;
            }
        }
    };

    private void initWXPay(Context context) {
        // Registering the app id with the SDK lets later sendReq calls go through.
        api = WXAPIFactory.createWXAPI(context, WX_AppId);
        api.registerApp(WX_AppId);
    }

    private void initUnionPay(Context context) {
        unionSEPAY.put("02", "SamsungPay");
        unionSEPAY.put("04", "HuaWeiPay");
        unionSEPAY.put("27", "MeizuPay");
        unionSEPAY.put("30", "LePay");
        unionSEPAY.put("21", "ZETPay");
        unionSEPAY.put("25", "MiPay");
        unionSEPAY.put("33", "vivoPay");
        unionSEPAY.put("32", "SmartisanPay");

        // The query is asynchronous, so a wallet payment requested before onResult arrives finds
        // no match and does nothing.
        UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String SEName, String seType, int cardNumbers, Bundle reserved) {
                // For example, seType "25" maps to "MiPay", which equals UNION_MI_PAY, so pay()
                // with that key proceeds.
                unionSePayName = unionSEPAY.get(seType);
                unionSeType = seType;
                System.out.println(">>>>>>>>> seType = " + seType + ", unionSePayName = " + unionSePayName);
            }
            @Override
            public void onError(String SEName, String seType, String errorCode, String errorDesc) {
                // An empty name never equals a wallet key, so wallet payments are refused;
                // unionSeType keeps whatever value it had before.
                unionSePayName = "";
            }
        });
    }

    /**
     * true selects mode "01" and false selects "00"; the change applies from the next Union start
     * call.
     */
    public void setUebug(boolean isDebug) {
        this.isDebug = isDebug;

        if (isDebug) {
            union_mode = "01";
        } else {
            union_mode = "00";
        }
    }

    /**
     * Activity and callback are stored before dispatch so asynchronous results reach this caller.
     * A key missing from data gives a null field that is passed on unchanged. An unknown payType
     * starts nothing and fires no callback.
     */
    public void pay(Activity context, String payType, Map<String, String> data, PayCallBack callBack) {
        this.mPayCallBack = callBack;
        this.activity = context;

        switch (payType) {
            case ALI_PAY:
                String aliSign = data.get("aliSign"); // 支付宝签名
                payByAliPay(aliSign);
                break;
            case WX_PAY:
                String nonceStr = data.get("nonceStr");
                String timestamp = data.get("timeStamp");
                String partnerId = data.get("partnerId");
                String prepayId = data.get("prepayId");
                String sign = data.get("sign");
                // The package value is fixed, and appId comes from the class constant rather than
                // from data.
                payByWXPay(WX_AppId, partnerId, prepayId, "Sign=WXPay", nonceStr, timestamp, sign);
                break;
            case UNION_PAY:
                String tn = data.get("tn");
                payByUnionPay(tn);
                break;
            case UNION_HUAWEI_PAY:
            case UNION_SAMSUNG_PAY:
            case UNION_MI_PAY:
                // If the device wallet differs, or the query has not answered yet, nothing starts
                // and no callback fires.
                if (TextUtils.equals(unionSePayName, payType)) { // 如果在手机中找到该支付方式, 才支持
                    String tnn = data.get("tn");
                    payByUnionPay(tnn, unionSeType);
                }
                break;
            default:
                break;
        }
    }

    private void payByUnionPay(final String tn) {
        // The outcome arrives in the activity's onActivityResult, which has to call this class's
        // onActivityResult.
        UPPayAssistEx.startPay(activity, null, null, tn, union_mode);
    }

    private void payByUnionPay(final String tn, final String type) {
        UPPayAssistEx.startSEPay(activity, null, null, tn, union_mode, type);
    }

    private void payByWXPay(final String appId, final String partnerId, final String prepayId, final String packageValue, final String nonceStr, final String timeStamp, final String sign) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // WX results are not read in this class; getPayCallBack exposes the stored callback to
        // whatever code does read them.
        api.sendReq(request);
    }

    private void payByAliPay(final String data) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // instead of the caller's.
                Map<String, String> result = alipay.payV2(data, true); // 调用支付接口，获取支付结果
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                // Posting the result hands it to mHandlers' thread; calling mPayCallBack directly
                // here would run it on the worker thread.
                mHandlers.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless requestCode is 10 and resultCode is RESULT_OK.
        if (data != null && requestCode == 10 && resultCode == activity.RESULT_OK) {
            try {
                // 处理银联支付控件返回的支付结果
                // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                String str = data.getExtras().getString("pay_result");
                // A missing extra leaves str null, and the resulting exception is caught and
                // printed, so no callback fires. Strings other than the three listed are ignored.
                if (str.equalsIgnoreCase("success")) {
                    if (mPayCallBack != null) {
                        mPayCallBack.paySuccess(UNION_PAY);
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                    if (mPayCallBack != null) {
                        mPayCallBack.payFail(UNION_PAY);
                    }
                } else if (str.equalsIgnoreCase("cancel")) {
                    if (mPayCallBack != null) {
                        mPayCallBack.payCancel(UNION_PAY);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the field itself, so changes made by a caller affect later lookups in the query
     * callback.
     */
    public Map<String, String> getUnionSEPAY() {
        return this.unionSEPAY;
    }

    /**
     * null before the device query answers, and empty after an error.
     */
    public String getUnionSePayName() {
        return this.unionSePayName;
    }
}
