/*
 * Shows a balance screen with a hotline entry. onCreate sets the layout, then runs initState,
 * initTitle, initView and initData in order. initView styles the header and registers the hotline
 * row's click handler, and initData fills the balance text and builds the hotline dialog. Tapping
 * the row shows that dialog, which calls back into callPhone to open the dialer, while
 * goToNextActivity opens EBeiBillActivity; both tap paths are guarded by
 * AppUtils.isFastDoubleClick.
 */
package cn.syrivo.tickets.activity.impl.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.custom.AlertDialogSalePhone;
import cn.syrivo.tickets.utils.AppUtils;

/**
 * 我的电子贝页面
 */

public class MyEBeiActivity extends ParentActivity implements View.OnClickListener, AlertDialogSalePhone.OnClickButtonListener {
    private RelativeLayout mTopRlt;
    private ImageView mTopLeftImg;
    private TextView mTitle;
    private TextView mTopRight;
    private TextView mBalance;//余额
    private LinearLayout mSalePhoneLlt;//售票热线条目
    /**
     * Built once in initData and reused on every tap; showSalePhoneDialog relies on it being set
     * by then.
     */
    private AlertDialogSalePhone mSalePhoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_my_e_bei);
        initState();
        initTitle(getIntent(), getString(R.string.txpc_e_bei), getString(R.string.bill));
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {
        // A tap is ignored while AppUtils.isFastDoubleClick returns true, so a quick double tap
        // does not start two bill pages.
        if (!AppUtils.isFastDoubleClick()) {
            //电子贝账单页
            Intent intent = new Intent(this, EBeiBillActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        //填充状态栏高度
        View view = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight();
        view.setLayoutParams(params);

        mTopRlt = (RelativeLayout) findViewById(R.id.base_top_layout);
        mTopRlt.setBackgroundColor(mTopRlt.getContext().getResources().getColor(R.color.transparent));
        mTitle = (TextView) findViewById(R.id.title_title);
        mTitle.setTextColor(getResources().getColor(R.color.black_030303));
        mTitle.getPaint().setFakeBoldText(true);
        // Right-hand header text, styled black to match the title.
        mTopRight = (TextView) findViewById(R.id.base_movie_city_text);
        mTopRight.setTextColor(getResources().getColor(R.color.black_030303));
        mTopLeftImg = (ImageView) findViewById(R.id.base_back_image);
        mTopLeftImg.setColorFilter(getResources().getColor(R.color.gray_9c9c9c));

        mBalance = (TextView) findViewById(R.id.activity_wallet_my_e_bei__card__balance);
        mSalePhoneLlt = (LinearLayout) findViewById(R.id.activity_wallet_my_e_bei__sale_phone__llt);
        mSalePhoneLlt.setOnClickListener(this);
    }

    private void initData() {
        //余额文字信息
        Spannable sp = new SpannableString("5000.00");
        // For 5000.00 (length 7), indices 0 to 4 cover "5000." and get the sp_28 size.
        // AbsoluteSizeSpan with dip false takes a pixel size, hence getDimensionPixelSize. The
        // text needs at least two characters, or length - 2 is negative and setSpan throws.
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_28), false), 0, sp.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The last two characters, 00 in this case, get the smaller sp_15 size.
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_15), false), sp.length() - 2, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mBalance.setText(sp);

        mSalePhoneDialog = new AlertDialogSalePhone(this);
        mSalePhoneDialog.setPhone("010-55550100");
        // The dialog calls back into this activity's callPhone.
        mSalePhoneDialog.setListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the hotline row has a case; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.activity_wallet_my_e_bei__sale_phone__llt://售票热线条目
                if (!AppUtils.isFastDoubleClick()) {
                    showSalePhoneDialog();
                }
                break;
        }
    }

    /**
     * 显示售票热线弹窗
     */
    private void showSalePhoneDialog() {
        mSalePhoneDialog.show();
    }

    @Override
    public void callPhone(String phone) {
        // TextUtils.isEmpty is true for null and for an empty string, so neither one opens the
        // dialer.
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
