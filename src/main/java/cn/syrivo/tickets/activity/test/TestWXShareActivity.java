/*
 * Test screen that sends typed text to WeChat. onCreate builds the title bar, makes this activity
 * the click listener of the two share buttons, and creates and registers the API handle with
 * ConstansUtil.WXAPP_ID. Each click maps its button to a scene and calls share. share checks the
 * text and whether WeChat is installed, builds a text message request and shows the result of
 * sendReq. onDestroy detaches the handle.
 */
package cn.syrivo.tickets.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.utils.ConstansUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 测试：微信分享. Sends the typed text to WeChat, to a chat or to the moments, and shows whether
 * the request could be handed to WeChat.
 */
public class TestWXShareActivity extends ParentActivity implements View.OnClickListener {

    private IWXAPI api;
    private EditText mText;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_wx_share);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "微信分享测试", null);
        mText = (EditText) findViewById(R.id.activity_test_wx_share__text);
        mResult = (TextView) findViewById(R.id.activity_test_wx_share__result);
        findViewById(R.id.activity_test_wx_share__session).setOnClickListener(this);
        findViewById(R.id.activity_test_wx_share__timeline).setOnClickListener(this);
        // The handle is registered with the app id before any sendReq; the true argument asks the
        // factory to check the app signature.
        api = WXAPIFactory.createWXAPI(this, ConstansUtil.WXAPP_ID, true);
        api.registerApp(ConstansUtil.WXAPP_ID);
    }

    @Override
    public void onClick(View v) {
        // The button id picks the target: session sends to a chat, timeline to the moments; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.activity_test_wx_share__session:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.activity_test_wx_share__timeline:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
    }

    private void share(int scene) {
        // The text is trimmed, so input made only of spaces counts as empty and nothing is sent.
        String text = mText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mResult.setText("请输入分享的文字");
            return;
        }
        // Without the app there is nothing to hand the request to, so this stops before a request
        // is built.
        if (!api.isWXAppInstalled()) {
            mResult.setText("未安装微信");
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text serves as both message body and description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is made distinct per send from the clock, as "text" followed by the
        // current milliseconds.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // sendReq only tells whether the request was handed to WeChat, not whether the user
        // finished sharing, and the text shown reflects just that.
        mResult.setText(api.sendReq(req) ? "已发送到微信" : "发送失败");
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips the detach when onCreate stopped before the handle was created.
        if (api != null) {
            api.detach();
        }
    }
}
