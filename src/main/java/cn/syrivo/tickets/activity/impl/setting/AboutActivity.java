/*
 * Shows the about screen: the app version label and three tappable rows. initView binds the rows
 * to this activity's onClick, which routes each one by view id. Two rows open WebActivity, passing
 * a page address, a link type and a title as extras. The third row hands off to MarketUtil for the
 * app's own package name, or falls back to a toast.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MarketUtil;
import cn.syrivo.tickets.utils.ToastUtils;

public class AboutActivity extends ParentActivity implements View.OnClickListener {


    private RelativeLayout mAgreementRlt;
    private RelativeLayout mScoringRlt;
    private TextView mVersionNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initState();
        initTitle(getIntent(), getString(R.string.about_pc), null);
        initView();
        initData();
    }

    /**
     * Sizes the status bar placeholder to the parent's getStatusBarHeight() before binding the
     * three rows to this listener.
     */
    private void initView(){
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(layoutParams);
        mVersionNo = (TextView) findViewById(R.id.activity_about__version_no);
        mPrivacyAgreeLlt = (RelativeLayout) findViewById(R.id.activity_about__privacy_agree__rlt);
        mPrivacyAgreeLlt.setOnClickListener(this);
        mAgreementRlt = (RelativeLayout) findViewById(R.id.activity_about__agreement_rlt);
        mAgreementRlt.setOnClickListener(this);
        mScoringRlt = (RelativeLayout) findViewById(R.id.activity_about__scoring_rlt);
        mScoringRlt.setOnClickListener(this);
    }

    /**
     * Assigned in initView; Java allows the field to be declared below the method that uses it.
     */
    private RelativeLayout mPrivacyAgreeLlt;

    private void initData(){
        // The label is a fixed prefix, then "v", then the version name, so version name 2.3.1
        // shows as the prefix followed by v2.3.1.
        mVersionNo.setText("版本：v" + AppUtils.getVersionName(this));
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.activity_about__scoring_rlt:
                goToScoring();
                break;
            case R.id.activity_about__agreement_rlt:
                goToAgreementActivity();
                break;
            case R.id.activity_about__privacy_agree__rlt:
                goToPrivcayAgreeActivity();
                break;
        }
    }

    private void goToPrivcayAgreeActivity() {
        // isFastDoubleClick skips the launch on a rapid repeat tap, so a double tap opens one
        // page, not two.
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(AboutActivity.this, WebActivity.class);
            intent.putExtra("web_url", "https://m.ticketapp.example/PrivacyPolicy.html");
            // link_type is put as the String "1", not an int, so it has to be read back with
            // getStringExtra.
            intent.putExtra("link_type", "1");
            intent.putExtra("title", "星橙用户协议及隐私政策");
            startActivity(intent);
        }
    }

    private void goToAgreementActivity() {
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(AboutActivity.this, WebActivity.class);
            intent.putExtra("web_url", "https://m.ticketapp.example/payAgreement.html");
            intent.putExtra("link_type", "1");
            intent.putExtra("title", "服务条款");
            startActivity(intent);
        }
    }

    private void goToScoring() {
        // Opens the market page only when MarketUtil.checkMarket reports true for this package;
        // otherwise it shows a short toast. Unlike the web rows, this path has no
        // fast-double-click guard.
        if(MarketUtil.checkMarket(this, getPackageName())) {
            MarketUtil.goToMarket(this, getPackageName());
        }else{
            ToastUtils.showShortToast("该应用市场还未发布过星橙，请等待我们后续完善发布");
        }
    }
}
