// Stand-in for io.dcloud.feature.payment.weixin.AbsWXCallbackActivity (DCloud's WeChat callback
// activity, not served by any registry). WeChat opens the app's WXEntryActivity with its answer;
// this hands the intent to the served WeChat SDK and closes itself. Payment stays unpaid: no
// payment answer is turned into a paid order here.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "AbsWXCallbackActivity";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        try {
            if (mApi != null && intent != null) {
                mApi.handleIntent(intent, this);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "WeChat intent not handled", e);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            Log.i(TAG, "WeChat answer type=" + resp.getType() + " errCode=" + resp.errCode);
        }
    }
}
