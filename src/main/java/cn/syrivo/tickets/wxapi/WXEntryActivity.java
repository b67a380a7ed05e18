package cn.syrivo.tickets.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

//微信回调入口，处理由 AbsWXCallbackActivity 完成
public class WXEntryActivity extends AbsWXCallbackActivity {
}
