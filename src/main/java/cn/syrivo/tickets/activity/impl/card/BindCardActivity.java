/*
 * Binds a card to the saved user from a card number and password, once the usage rules have been
 * accepted. At start the presenter fetches the rules link, which is stored for the rules text view
 * to open in WebActivity. The bind button only acts while the agreement toggle is selected. Its
 * request goes through the presenter with the global channel id. If the channel id is rejected,
 * the presenter fetches a fresh one and the bind is retried with the stored card number and
 * password. A successful bind posts MineEvent and MyCardBagEvent so other screens refresh.
 */
package cn.syrivo.tickets.activity.impl.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.card.IBindCardView;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.QRCodeActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.event.MineEvent;
import cn.syrivo.tickets.event.MyCardBagEvent;
import cn.syrivo.tickets.presenter.card.IBindCardPresenter;
import cn.syrivo.tickets.presenter.impl.card.BindCardPresenterImpl;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BindCardActivity extends ParentActivity implements View.OnClickListener, IBindCardView {

    private EditText mCardNo;
    private EditText mPassword;
    private TextView mBindBtn;
    private ImageView mUseRuleSelect;
    private TextView mTXPCRult;

    private String userId;
    private String cardNo;
    private String password;

    private String ruleURL;

    private IBindCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        initState();
        initTitle(getIntent(), getString(R.string.bind_movie_card), "", R.mipmap.qrcode_white, true);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mBindBtn = (TextView) findViewById(R.id.activity_bind_card__bind_button);
        mBindBtn.setOnClickListener(this);
        mCardNo = (EditText) findViewById(R.id.activity_bind_card__card_no);
        mPassword = (EditText) findViewById(R.id.activity_bind_card__password);
        mUseRuleSelect = (ImageView) findViewById(R.id.activity_bind_card__use_rule_select);
        mUseRuleSelect.setOnClickListener(this);
        // The button's selected state mirrors the agreement toggle. This sets it once at start,
        // and onClick keeps it in sync afterwards.
        mBindBtn.setSelected(mUseRuleSelect.isSelected());
        mTXPCRult = (TextView) findViewById(R.id.activity_bind_card__txpc_rule);
        mTXPCRult.setOnClickListener(this);
    }

    private void initData() {
        // Reads the user id from the "txpcConfig" preferences, with "" when none is stored. It is
        // sent with every bind request.
        userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new BindCardPresenterImpl(this);
        presenter.getCardRule();
    }

    @Override
    public void goToNextActivity() {
        Intent _intent = new Intent(this, QRCodeActivity.class);
        // The result comes back in onActivityResult under BIND_CARD_REQUEST_BIND_CODE.
        startActivityForResult(_intent, ConstansUtil.BIND_CARD_REQUEST_BIND_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bind_card__use_rule_select:
                mUseRuleSelect.setSelected(!mUseRuleSelect.isSelected());
                mBindBtn.setSelected(mUseRuleSelect.isSelected());
                break;

            case R.id.activity_bind_card__txpc_rule:
                // Taps are ignored until getBindCardRule has supplied a non-empty link.
                if (!AppUtils.isFastDoubleClick() && !TextUtils.isEmpty(ruleURL)) {
                    Intent _intent = new Intent(this, WebActivity.class);
                    _intent.putExtra("web_url", ruleURL);
                    _intent.putExtra("link_type", "1");
                    _intent.putExtra("title", "卡的使用规定");
                    startActivity(_intent);
                }
                break;

            case R.id.activity_bind_card__bind_button:
                if (!AppUtils.isFastDoubleClick()) {
                    // An unselected button means the rules are not accepted, so the tap does
                    // nothing and no toast is shown.
                    if (mBindBtn.isSelected()) {
                        toBindCard();
                    }
                }
                break;
        }
    }

    private void toBindCard() {
        // The checks run in order: card number, then password, then agreement. The first failure
        // shows a toast and stops. Values are kept in fields because getChannelIdSuccess resends
        // them on a retry.
        cardNo = mCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showShortToast(getString(R.string.please_input_card_no));
        } else {
            password = mPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShortToast(getString(R.string.txpc_please_input_password));
            } else {
                boolean isSelect = mUseRuleSelect.isSelected();
                if (!isSelect) {
                    ToastUtils.showShortToast("请阅读且同意卡规定");
                } else {
                    presenter.bindCard(TXPCConfigs.getChannelId(), userId, cardNo, password);
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showBindCardSuccess() {
        ToastUtils.showShortToast("绑定成功");
        // Both events are posted so the mine screen and the card bag can reload after the bind.
        EventBus.getDefault().post(new MineEvent());
        EventBus.getDefault().post(new MyCardBagEvent());
        // Only the input boxes are cleared. The cardNo and password fields keep the last values
        // sent.
        mCardNo.setText("");
        mPassword.setText("");
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void getBindCardRule(String data) {
        ruleURL = data;
    }

    @Override
    public void showBindCardFailByChannelIdError(String method) {
        // The presenter names the failed call in method. It comes back unchanged in
        // getChannelIdSuccess to decide what to retry.
        presenter.getChannelId(method);
    }

    @Override
    public void getChannelIdSuccess(String data, String method) {
        // The new id is stored globally first, so the retry and any later request use it. Only a
        // "bindCard" failure is resent. For any other method name the id is just updated.
        TXPCConfigs.setChannelId(data);
        if (TextUtils.equals(method, "bindCard")) {
            presenter.bindCard(TXPCConfigs.getChannelId(), userId, cardNo, password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of exactly 1 posts the refresh events. RESULT_OK is -1, so it does
        // not count here.
        if (resultCode == 1 && requestCode == ConstansUtil.BIND_CARD_REQUEST_BIND_CODE) {
            EventBus.getDefault().post(new MineEvent());
            EventBus.getDefault().post(new MyCardBagEvent());
        }

    }
}
