/*
 * Handles real-name identity binding as the view side of a presenter. On creation it reads the
 * stored USER value and asks BindIDPresenterImpl for existing ID records. The IBindIDView
 * callbacks below then either show the masked bound name and number, or reveal the entry form and
 * load a graphic captcha. Two buttons drive requests. The SMS button checks phone, ID number and
 * captcha before asking for an SMS code, and the auth button checks name, ID number, phone and SMS
 * code before submitting. Fields cache the last input read, so later calls reuse it.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.setting.IBindIDView;
import cn.syrivo.tickets.bean.CaptchaInfo;
import cn.syrivo.tickets.bean.show.IDInformation;
import cn.syrivo.tickets.custom.SMSButton;
import cn.syrivo.tickets.presenter.impl.setting.BindIDPresenterImpl;
import cn.syrivo.tickets.presenter.settting.IBindIDPresenter;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.List;

public class BindIDActivity extends ParentActivity implements View.OnClickListener, IBindIDView, SMSButton.SMSOnClickListener {

    /**
     * Mirrors the last state passed to setAuthView: set true by either success callback, and false
     * when no record is found.
     */
    private boolean isAuthSuccess = false;
    /**
     * Returned by validate(); each failed check in the SMS click handler sets it false.
     */
    private boolean isValidate = false;
    private String mUser;
    private LinearLayout mAuthSendMsgLlt;
    private TextView mGoToAuth;
    private TextView mAuthText;
    private ImageView mAuthImg;
    private SMSButton smsButton;
    private EditText mPhoneET;
    /**
     * Holds the typed graphic captcha text; mVerifyCode holds the SMS code.
     */
    private String verifyCode;
    private EditText mIDNumberET;
    private EditText mRealNameET;
    private EditText mVerifyCodeET;
    private EditText verify_code_edit;
    private ImageView verify_code_img;


    private String mIDNumber;
    private String mRealName;
    private String mVerifyCode;
    private Intent intent;
    private IBindIDPresenter presenter;
    private String mPhone;
    /**
     * Latest captcha from showCaptcha. Its uid is sent with the typed captcha text in the SMS code
     * request, and it stays null until a captcha has loaded.
     */
    private CaptchaInfo mCaptchaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_id);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.bind_id), null);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView(){
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(layoutParams);
        mGoToAuth = (TextView) findViewById(R.id.activity_bind_id__auth);
        mGoToAuth.setOnClickListener(this);
        mAuthSendMsgLlt = (LinearLayout) findViewById(R.id.activity_bind_id__auth_send_msg_llt);
        mAuthImg = (ImageView) findViewById(R.id.activity_bind_id__auth_img);
        mAuthText = (TextView) findViewById(R.id.activity_bind_id__auth_text);
        smsButton = (SMSButton) findViewById(R.id.send_msg__code_btn);
        smsButton.setDelayText("等", "秒");
        smsButton.setSMSOnClickListener(this);
        mPhoneET = (EditText) findViewById(R.id.register_code_edit);
        mIDNumberET = (EditText) findViewById(R.id.activity_bind_id__certificate_number);
        mRealNameET = (EditText) findViewById(R.id.activity_bind_id__real_name);
        mVerifyCodeET = (EditText) findViewById(R.id.activity_bind_id__verify_code);
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
        verify_code_img = (ImageView) findViewById(R.id.verify_code_img);
        verify_code_img.setOnClickListener(this);
    }

    private void initData() {
        // Reads USER from the txpcConfig preferences, or an empty string if it is absent; the same
        // value goes to every later presenter call.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new BindIDPresenterImpl(this);
        presenter.getPaperWorkInfo(mUser);
    }

    /**
     * When bound, hides the auth button and SMS row and shows the pass icon with status text. When
     * unbound, shows them again and makes the status text INVISIBLE, which keeps its space in the
     * layout.
     */
    private void setAuthView(boolean isAuthSuccess) {
        if(isAuthSuccess){
            mGoToAuth.setVisibility(View.GONE);
            mAuthSendMsgLlt.setVisibility(View.GONE);
            mAuthImg.setImageResource(R.mipmap.bind_id_pass_img);
            mAuthText.setTextColor(getResources().getColor(R.color.real_auth_text));
            mAuthText.setText("实名认证已通过");
            mAuthText.setVisibility(View.VISIBLE);
        } else {
            mGoToAuth.setVisibility(View.VISIBLE);
            mAuthSendMsgLlt.setVisibility(View.VISIBLE);
            mAuthImg.setImageResource(R.mipmap.bind_id_img);
            mAuthText.setTextColor(getResources().getColor(R.color.font_color_four));
            mAuthText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.activity_bind_id__auth:
                if(checkValidate()) {
                    // Submits only after checkValidate has filled mRealName, mIDNumber, mPhone and
                    // mVerifyCode; the literal 10 is passed through as given.
                    presenter.addPaperWorkInfo(mUser, 10, mIDNumber, mRealName, mVerifyCode, mPhone);
                }
                break;
            case R.id.verify_code_img:
                // Tapping the captcha image asks for a fresh one, which replaces mCaptchaInfo when
                // showCaptcha receives it.
                presenter.getCaptcha();
                break;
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
    public void showUserPaperWorkInfoSuccess(List<IDInformation> list) {
        isAuthSuccess = true;
        setAuthView(isAuthSuccess);
        mRealNameET.setText(setStarName(list.get(0).getCardName()));
        mIDNumberET.setText(setStarIDNumber(list.get(0).getCardNo()));
        mRealNameET.setCursorVisible(false);
        mIDNumberET.setCursorVisible(false);
    }

    @Override
    public void showUserPaperWorkInfoFail() {
        isAuthSuccess = false;
        setAuthView(isAuthSuccess);
        // No bound record, so the form is shown and a captcha is fetched at once; the SMS request
        // cannot go out without one.
        presenter.getCaptcha();
    }

    @Override
    public void showAddUserPaperWorkInfoSuccess(IDInformation cardInfo) {
        isAuthSuccess = true;
        setAuthView(isAuthSuccess);
        mRealNameET.setText(setStarName(cardInfo.getCardName()));
        mIDNumberET.setText(setStarIDNumber(cardInfo.getCardNo()));
        mRealNameET.setCursorVisible(false);
        mIDNumberET.setCursorVisible(false);
    }

    @Override
    public void sendPaperWorkSMSCodeSuccess() {
        smsButton.resetBtn();
    }

    @Override
    public void showCaptcha(CaptchaInfo captchaInfo) {
        // A null info or null image is ignored, so the earlier captcha and its uid stay in use.
        // BitmapFactory returns null for bytes it cannot decode, which leaves the image view
        // empty.
        if(captchaInfo != null && captchaInfo.getImage() != null){
            this.mCaptchaInfo = captchaInfo;
            // The captcha image arrives as a Base64-encoded bitmap
            byte[] decodedString = Base64.decode(captchaInfo.getImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            verify_code_img.setImageBitmap(decodedByte);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public boolean validate() {
        return isValidate;
    }

    @Override
    public void onClick() {
        mPhone = mPhoneET.getText().toString().trim();
        if(TextUtils.isEmpty(mPhone)){
            ToastUtils.showShortToast("请输入手机号");
            isValidate = false;
        } else {
            // Accepts 10 to 15 digits only: 13800138000 (11 digits) passes, while +8613800138000
            // fails on the plus sign.
            String reg = "^\\d{10,15}$";
            if(!mPhone.matches(reg)){
                MyToastUtils.showShortToast(this, "手机号错误");
                isValidate = false;
            } else {
                mIDNumber = mIDNumberET.getText().toString().trim();
                if(TextUtils.isEmpty(mIDNumber)){
                    ToastUtils.showShortToast("请输入证件号码");
                    isValidate = false;
                } else {
                    verifyCode = verify_code_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.showShortToast("图形验证码不能为空");
                        isValidate = false;
                    } else if (mCaptchaInfo == null) {
                        // mCaptchaInfo is set only by showCaptcha; no captcha has loaded yet.
                        ToastUtils.showShortToast("请先获取图形验证码");
                        isValidate = false;
                    } else {
                        presenter.getPaperWorkSMSCode(mPhone, mIDNumber, verifyCode, mCaptchaInfo.getUid());
                    }
                }
            }
        }
    }

    /**
     * Returns true only when name, ID number, phone (same 10 to 15 digit rule) and SMS code all
     * pass, with a toast for the first missing or bad field. Each value it reads is stored in the
     * matching field, and the auth click submits those. The local isValidate shadows the field of
     * the same name.
     */
    private boolean checkValidate() {
        boolean isValidate = false;
        mRealName = mRealNameET.getText().toString().trim();
        if(TextUtils.isEmpty(mRealName)){
            ToastUtils.showShortToast("请输入真实姓名");
        } else {
            mIDNumber = mIDNumberET.getText().toString().trim();
            if(TextUtils.isEmpty(mIDNumber)){
                ToastUtils.showShortToast("请输入证件号码");
            } else {
                mPhone = mPhoneET.getText().toString().trim();
                if(TextUtils.isEmpty(mPhone)){
                    ToastUtils.showShortToast("请输入手机号");
                } else {
                    String reg = "^\\d{10,15}$";
                    if(!mPhone.matches(reg)){
                        MyToastUtils.showShortToast(this, "手机号错误");
                    } else {
                        mVerifyCode = mVerifyCodeET.getText().toString().trim();
                        if(TextUtils.isEmpty(mVerifyCode)){
                            ToastUtils.showShortToast("请输入短信验证码");
                        } else {
                            isValidate = true;
                        }
                    }
                }
            }
        }
        return isValidate;
    }


    // Keeps the first character and masks the rest
    private String setStarName(String userName) {
        StringBuffer buffer = new StringBuffer();
        // For "Alice" the loop adds four stars, giving A****; an empty string makes substring(0,
        // 1) throw.
        buffer.append(userName.substring(0, 1));
        for(int i = 1; i < userName.length(); i++){
            buffer.append("*");
        }
        return buffer.toString();
    }

    // Keeps the first and last characters and masks everything in between
    private String setStarIDNumber(String cardNo) {
        StringBuffer buffer = new StringBuffer();
        // For 110105 the loop covers indexes 1 to 4, giving 1****5; an empty number makes
        // charAt(0) throw.
        buffer.append(cardNo.charAt(0));
        for(int i = 1; i < cardNo.length() - 1; i++){
            buffer.append("*");
        }
        buffer.append(cardNo.charAt(cardNo.length() -1));
        return buffer.toString();
    }

}
