/*
 * Lets the user edit their nickname and save it through a presenter. initData loads the stored
 * nickname, user id and token from the txpcConfig preferences and shows the nickname in the text
 * field. goToNextActivity trims and checks the text, then asks the presenter to change it. On
 * success the new name is written back to preferences, a ChangeNickNameEvent is posted on the
 * default EventBus, and the activity finishes with RESULT_OK.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.setting.IUpdateNickNameView;
import cn.syrivo.tickets.event.setting.ChangeNickNameEvent;
import cn.syrivo.tickets.presenter.impl.setting.UpdateNickNamePresenterImpl;
import cn.syrivo.tickets.presenter.settting.IUpdateNickNamePresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends ParentActivity implements IUpdateNickNameView, View.OnClickListener {


    private String mToken;
    private String mUser;
    private TextView mNickName;
    private ImageView mCancel;
    private Intent intent;
    private String nickName;
    private IUpdateNickNamePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        initState();
        intent = getIntent();
        // Unlike the other setting screens, the title gets a save label as its second text.
        initTitle(intent, getString(R.string.update_nick_name), getString(R.string.save));
        initView();
        initData();
    }

    private void initView(){
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(layoutParams);
        mNickName = (TextView) findViewById(R.id.activity_update_nick_name__nick_name);
        mCancel = (ImageView) findViewById(R.id.activity_update_nick_name__cancel);
        mCancel.setOnClickListener(this);
    }

    private void initData(){
        // Each key falls back to an empty string when absent.
        nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", this);
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        mNickName.setText(nickName);

        presenter = new UpdateNickNamePresenterImpl(this);
    }

    @Override
    public void goToNextActivity() {
        // The trimmed text overwrites nickName, so a later success stores exactly what was sent.
        // Whitespace-only input counts as empty, and no request is made.
        nickName = mNickName.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            ToastUtils.showShortToast("昵称不能为空");
        } else {
            presenter.changeNickName(mUser, mToken, nickName);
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
    public void changeNickNameSuccess() {
        // Preferences are written before the event is posted, so the stored nickname is already
        // updated when it goes out. The result is set before finish, so the caller sees RESULT_OK.
        SharePrefUtil.putString("txpcConfig", "nickName", nickName, this);
        EventBus.getDefault().post(new ChangeNickNameEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.activity_update_nick_name__cancel:
                if(!AppUtils.isFastDoubleClick()) {
                    // Clears the field only; nothing is saved until goToNextActivity runs.
                    mNickName.setText("");
                }
                break;
        }
    }
}
