// Stand-in for com.unionpay.UPQuerySEPayInfoCallback (UnionPay payment SDK, not served by any
// registry): the answer to UPPayAssistEx.getSEPayInfo about the phone maker's wallet.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {

    void onResult(String SEName, String seType, int cardNumbers, Bundle reserved);

    void onError(String SEName, String seType, String errorCode, String errorDesc);
}
