package cn.syrivo.tickets.bean;

import java.util.Map;

/**
 * The result map the Alipay SDK hands back: resultStatus "9000" is paid, "6001" cancelled.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so compare as "9000".equals(status) rather than
        // calling equals on the field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
