/*
 * Shows the signed-in user's coupons in two collapsible lists and lets the user redeem a code that
 * is typed in or scanned. onCreate reads the user id and token from the "txpcConfig" preferences
 * and asks the presenter for the first page of coupons. The view callbacks sort coupons into the
 * normal list (category "1") and the offset list (category "2"), then refresh both adapters. A
 * successful add, a login result or a QR result requests the first page again, which rebuilds both
 * lists. The error text under the code field is hidden again by a delayed handler message or by
 * typing.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IMyCouponsView;
import cn.syrivo.tickets.adapter.SCCouponsAdapter;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.impl.MyCouponsPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMyCouponsPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends ParentActivity implements IMyCouponsView, View.OnClickListener {
    private Intent intent;
    private RecyclerView listView;
    private ImageView my_coupons_qrcode_btn;

    /**
     * Holds category "1" coupons. It is cleared and refilled in place rather than replaced, and
     * itemClickListener looks up tapped rows in it by position.
     */
    private List<ItemCoupon> list;

    private IMyCouponsPresenter presenter;
    private SCCouponsAdapter adapter;
    /**
     * Read from preferences with "" as the fallback. It is read again after a login or QR result
     * so later requests use the current account.
     */
    private String userId;
    private String token;
    private EditText my_coupons_add_edit;
    private TextView my_coupons_add_btn;
    private TextView my_coupons_error_text;
    private ImageView mCouponPull, mOffsetCouponPull;
    /**
     * Holds category "2" coupons and backs offsetAdapter and offsetItemClickListener, the same way
     * list does.
     */
    private List<ItemCoupon> offsetList;
    private SCCouponsAdapter offsetAdapter;
    private RecyclerView offsetListView;
    private TextView mBuyTicket;

    private Animation anim_pull_in;
    private Animation anim_pull_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        // Must be assigned before initView, which passes it to initTitle.
        intent = getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        // Created after initView because the coupon callbacks write into the lists and adapters
        // that initView builds.
        presenter = new MyCouponsPresenterImpl(this);

        userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        presenter.getFirstMyCoupons(userId, token);

        // Both handles start selected, which matches both lists being visible. onClick flips the
        // state and shows or hides the list to match.
        mCouponPull.setSelected(true);
        mOffsetCouponPull.setSelected(true);
    }

    private void initView() {
        initTitle(intent, getString(R.string.mine_mycoupons), null);

        my_coupons_add_btn = (TextView) findViewById(R.id.my_coupons_add_btn);
        my_coupons_add_edit = (EditText) findViewById(R.id.my_coupons_add_edit);
        my_coupons_error_text = (TextView) findViewById(R.id.my_coupons_error_text);
        my_coupons_add_btn.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.my_coupons_listview);
        my_coupons_add_edit.addTextChangedListener(new EditChangedListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        // Both lists have nested scrolling turned off. Each RecyclerView is set up the same way,
        // with its own layout manager, backing list and click listener.
        listView.setNestedScrollingEnabled(false);
        list = new ArrayList<>();
        adapter = new SCCouponsAdapter(list, false);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

        offsetListView = (RecyclerView) findViewById(R.id.my_coupons_listview_offset);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        offsetListView.setLayoutManager(linearLayoutManager2);
        offsetListView.setNestedScrollingEnabled(false);
        offsetList = new ArrayList<>();
        offsetAdapter = new SCCouponsAdapter(offsetList, false);
        offsetListView.setAdapter(offsetAdapter);
        offsetAdapter.setOnItemClickListener(offsetItemClickListener);

        my_coupons_qrcode_btn = (ImageView) findViewById(R.id.my_coupons_qrcode_btn);
        my_coupons_qrcode_btn.setOnClickListener(this);
        mCouponPull = (ImageView) findViewById(R.id.my_coupons__normal_title_img);
        mCouponPull.setOnClickListener(this);
        mOffsetCouponPull = (ImageView) findViewById(R.id.my_coupons__offset_title_img);
        mOffsetCouponPull.setOnClickListener(this);

        anim_pull_in = AnimationUtils.loadAnimation(this, R.anim.pull_in);

        mBuyTicket = (TextView) findViewById(R.id.activity_my_coupons__buy_ticket);
        mBuyTicket.setOnClickListener(this);
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public void getFirstMyCoupons(List<ItemCoupon> coupons, boolean hasNext) {
        // Clearing both lists first means a reload replaces earlier pages instead of adding to
        // them. Coupons whose category is anything other than "1" or "2" are dropped. For example,
        // categories "1","2","3","1" give two normal coupons and one offset coupon.
        list.clear();
        offsetList.clear();
        for (int i = 0; i < coupons.size(); i++) {
            if (TextUtils.equals(coupons.get(i).getCouponCategory(), "1")) {
                list.add(coupons.get(i));
            } else if (TextUtils.equals(coupons.get(i).getCouponCategory(), "2")) {
                offsetList.add(coupons.get(i));
            }
        }
        adapter.refresh(list);
        offsetAdapter.refresh(offsetList);
    }

    @Override
    public void getNextMyCoupons(List<ItemCoupon> coupons, boolean hasNext) {
        // Later pages are split by category like the first page and appended, and a null or empty
        // page changes nothing. hasNext is not used here or in the first-page callback.
        if (coupons != null && coupons.size() != 0) {
            for (int i = 0; i < coupons.size(); i++) {
                if (TextUtils.equals(coupons.get(i).getCouponCategory(), "1")) {
                    list.add(coupons.get(i));
                } else if (TextUtils.equals(coupons.get(i).getCouponCategory(), "2")) {
                    offsetList.add(coupons.get(i));
                }
            }
            adapter.refresh(list);
            offsetAdapter.refresh(offsetList);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ConstansUtil.MY_COUPONS_REQUEST_CODE);
    }

    @Override
    public void loginout() {
        //标记为未登录，跳转到登录页面
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, this);
        // Sets the login flag to false before showing the message and opening the login screen.
        MyToastUtils.showShortToast(MyCouponsActivity.this, "账号在其他手机登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity", false);
        // Started without a request code, so coming back from this login does not trigger the
        // reload in onActivityResult.
        startActivity(intent);
    }

    @Override
    public void addCouponSuccess() {
        ToastUtils.showShortToast("添加成功");
        // Clearing the field calls afterTextChanged with empty text, which does not hide the error
        // label.
        my_coupons_add_edit.setText("");
        // Reloads from the first page so the new coupon appears in its category list.
        presenter.getFirstMyCoupons(userId, token);
    }

    @Override
    public void addCouponFail(String errMsg) {
        my_coupons_error_text.setVisibility(View.VISIBLE);
        my_coupons_error_text.setText(errMsg);
        // Each failure queues its own hide message, and none are cancelled. If the add fails at 0
        // s and again at 1.5 s, the message queued at 0 s fires at 2 s and hides the second error
        // after only 0.5 s.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity. The presenter decides when these two methods are
        // called.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_coupons_add_btn:       //添加兑换码点击事件
                // The fast double-click guard stops a repeated tap from sending the same code
                // twice.
                if (!AppUtils.isFastDoubleClick()) {
                    // The input is trimmed, so a code made only of spaces counts as empty and
                    // shows the error instead of reaching the presenter.
                    String pwd = my_coupons_add_edit.getText().toString().trim();
                    if (pwd == null || pwd.equals("")) {
                        my_coupons_error_text.setVisibility(View.VISIBLE);
                        my_coupons_error_text.setText("兑换码不能为空!");
                        handler.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    presenter.addMyCoupon(userId, pwd, token);
                }
                break;
            case R.id.my_coupons_qrcode_btn:    //兑换码扫一扫
                goToQRCodeActivity();
                break;
            case R.id.my_coupons__normal_title_img:     //普通优惠券下滑拉手
                // Toggles the selected state. The list is visible while its handle is selected and
                // GONE otherwise.
                mCouponPull.setSelected(mCouponPull.isSelected() ? false : true);
                if (mCouponPull.isSelected()) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
                break;
            case R.id.my_coupons__offset_title_img:     //抵消优惠券下滑拉手
                mOffsetCouponPull.setSelected(mOffsetCouponPull.isSelected() ? false : true);
                if (mOffsetCouponPull.isSelected()) {
                    offsetListView.setVisibility(View.VISIBLE);
                } else {
                    offsetListView.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_my_coupons__buy_ticket:      //我要购票
                if (!AppUtils.isFastDoubleClick()) {
                    // Posts TabEvent(2, 0) on the default EventBus and then closes this screen.
                    EventBus.getDefault().post(new TabEvent(2, 0));
                    finish();
                }
                break;
        }
    }

    /**
     * 进入二维码界面
     */
    private void goToQRCodeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, QRCodeActivity.class);
        startActivityForResult(intent, ConstansUtil.MY_COUPONS_REQUEST_CODE_QR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 continues. Any other result, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), is ignored.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case ConstansUtil.MY_COUPONS_REQUEST_CODE:
                // A login result reloads only if the stored login flag is true, so a login that
                // was abandoned leaves the current lists unchanged.
                boolean isLogin = SharePrefUtil
                        .getBoolean("txpcConfig", "isLogin",
                                false, this);
                if (isLogin) {
                    userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                    token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                    presenter.getFirstMyCoupons(userId, token);
                }
                break;
            case ConstansUtil.MY_COUPONS_REQUEST_CODE_QR:
                // A QR result always reads the credentials again and reloads. Redeeming the
                // scanned code is left to the QR screen before it returns.
                userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
                presenter.getFirstMyCoupons(userId, token);
                break;
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread here, and can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; it is the delayed hide sent by addCouponFail and by the
            // empty-code check.
            switch (msg.what) {
                case 0:
                    // Guards against a message arriving when the view field was never set.
                    if (my_coupons_error_text != null) {
                        my_coupons_error_text.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            //跳转
            ItemCoupon coupon = list.get(i);
            Intent intent = new Intent(view.getContext(), CouponDetailActivity.class);
            intent.putExtra("couponInfo", coupon);
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener offsetItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            //跳转
            ItemCoupon coupon = offsetList.get(i);
            Intent intent = new Intent(view.getContext(), CouponDetailActivity.class);
            intent.putExtra("couponInfo", coupon);
            startActivity(intent);
        }
    };

    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing at least one character hides a visible error early. Deleting down to empty
            // leaves it for the delayed handler to hide.
            if (editable.toString().length() > 0) {
                if (my_coupons_error_text.getVisibility() == View.VISIBLE) {
                    my_coupons_error_text.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
