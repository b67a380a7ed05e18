// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). The served aar's payV2 waits for the
// Alipay app or its H5 page and so blocks forever offline and under Robolectric. Payment is a
// billing service: this stand-in never takes money and answers every payV2 with the result the
// real SDK gives when the user cancels (resultStatus "6001"). Only a test may make it answer
// otherwise, through answerNextPayWith.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    private static String sNextStatus;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Test hook: the next payV2 answers this resultStatus ("9000" paid, "8000" pending, "4000"
     * failed, "6001" cancelled) instead of "6001". It applies to one payment only.
     */
    public static synchronized void answerNextPayWith(String resultStatus) {
        sNextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = sNextStatus != null ? sNextStatus : STATUS_CANCELLED;
        sNextStatus = null;
        return status;
    }

    /** Called on a worker thread, like the real one; returns the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Ignores orderInfo and showPayLoading and answers at once; the real SDK opens Alipay and
        // waits for the user.
        String status = takeStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", memoOf(status));
        return result;
    }

    private static String memoOf(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "支付失败";
            default:
                return "用户中途取消";
        }
    }
}
