/*
 * Shows the signed-in user's profile settings and lets each one be changed. initData loads the
 * cached account, birthday, gender, nickname and avatar URL from the "txpcConfig" preferences,
 * then creates the presenter and registers with EventBus. Gender and birthday are edited in place
 * through a dialog or popup. The new value is shown immediately, sent through the presenter, and
 * written back to preferences only in the matching success callback. Avatar changes go through
 * camera or gallery, then the crop screen, then upload. These steps are tied together in
 * onActivityResult by request codes. Nickname, password and about open their own screens, and a
 * nickname change comes back as a sticky event.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.TestActivity;
import cn.syrivo.tickets.activity.impl.setting.AboutActivity;
import cn.syrivo.tickets.activity.impl.setting.BasePhotoActivity;
import cn.syrivo.tickets.activity.impl.setting.ClipPhotoActivity;
import cn.syrivo.tickets.activity.impl.setting.UpdateNickNameActivity;
import cn.syrivo.tickets.activity.iview.IUserInfoView;
import cn.syrivo.tickets.custom.SexDialog;
import cn.syrivo.tickets.event.LogoutEvent;
import cn.syrivo.tickets.event.setting.ChangeNickNameEvent;
import cn.syrivo.tickets.presenter.impl.UserInfoPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IUserInfoPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.CircleImageView;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.ImageFileUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页面
 */
@SuppressLint("WrongConstant")
public class UserInfoActivity extends BasePhotoActivity implements View.OnClickListener, SexDialog.OnSelectListener,IUserInfoView {
    private RelativeLayout mHeaderRlt; // 设置头像布局
    private RelativeLayout mUpdatePWDRlt; // 修改密码布局
    private RelativeLayout mNickNameRlt; // 设置昵称布局
    private RelativeLayout mSexRlt; // 设置性别布局
    private RelativeLayout mBirthDayRlt; // 设置生日布局
    private TextView mNickName;   // 设置昵称
    private TextView mSex;   // 设置性别
    private TextView mBirthday;   // 设置生日
    private TextView mPhone;   // 设置手机号
    private CircleImageView mUserHeader;// 头像
    private RelativeLayout mAboutRlt;    // 关于头部布局
    private TextView mAboutVersionNo; // 版本号
    private TextView mLogout;  // 退出按钮

    private RelativeLayout mTestFunctionRlt;// 测试功能

    /**
     * Account string read from preference "USER". It is the identifier passed to every presenter
     * call here.
     */
    private String mUser;
    private String sex;
    private String nickName;
    private String headUrl;
    /**
     * Stored as "yyyy-MM-dd". It is updated as soon as the date popup is submitted, and
     * changeBirthSuccess persists this field.
     */
    private String birthday;

    private SexDialog sexDialog;

    /**
     * These three fields hold the date picker's current value. monthOfYear is zero-based,
     * following Calendar and DatePicker.
     */
    private int year;// 年
    private int monthOfYear;// 月份
    private int dayOfMonth;// 日
    private Intent intent;
    private IUserInfoPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initState comes from the base class. The status bar placeholder height is set separately
        // in initView.
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.setting), null);
        initView();
        initData();
    }

    private void initView() {

        View viewStatusBarPlace = findViewById(R.id.status_bar_place); // 获取上方状态栏高度占位
        ViewGroup.LayoutParams params = viewStatusBarPlace
                .getLayoutParams();
        // The placeholder view is resized to the status bar height, so the content below it starts
        // under the bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mHeaderRlt = (RelativeLayout) findViewById(R.id.activity_user_info__user_header__rlt);
        mHeaderRlt.setOnClickListener(this);
        mUpdatePWDRlt = (RelativeLayout) findViewById(R.id.activity_user_info__update_pwd);
        mUpdatePWDRlt.setOnClickListener(this);
        mNickNameRlt = (RelativeLayout) findViewById(R.id.activity_user_info__nick_name_rlt);
        mNickNameRlt.setOnClickListener(this);
        mSexRlt = (RelativeLayout) findViewById(R.id.activity_user_info__sex_rlt);
        mSexRlt.setOnClickListener(this);
        mBirthDayRlt = (RelativeLayout) findViewById(R.id.activity_user_info__birthday_rlt);
        mBirthDayRlt.setOnClickListener(this);
        mNickName = (TextView) findViewById(R.id.activity_user_info__nick_name);
        mSex = (TextView) findViewById(R.id.activity_user_info__sex);
        mBirthday = (TextView) findViewById(R.id.activity_user_info__birthday);
        mPhone = (TextView) findViewById(R.id.activity_user_info__phone);
        mUserHeader = (CircleImageView) findViewById(R.id.activity_user_info__user_header);
        mAboutRlt = (RelativeLayout) findViewById(R.id.activity_user_info__about__rlt);
        mAboutRlt.setOnClickListener(this);
        mAboutVersionNo = (TextView) findViewById(R.id.activity_user_info__about__version_no);
        mLogout = (TextView) findViewById(R.id.activity_user_info__logout);
        mLogout.setOnClickListener(this);

        mTestFunctionRlt = (RelativeLayout) findViewById(R.id.activity_user_info__test_function);
        mTestFunctionRlt.setOnClickListener(this);

    }

    private void initData() {
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        birthday = SharePrefUtil.getString("txpcConfig", "birthday", "", this);
        sex = SharePrefUtil.getString("txpcConfig", "sex", "", this);
        nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", this);
        headUrl = SharePrefUtil.getString("txpcConfig", "picture", "", this);
        mSex.setText(sex);
        // The stored "yyyy-MM-dd" value is shown as month and day only; see setBirthday.
        mBirthday.setText(setBirthday(birthday));
        mNickName.setText(nickName);
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into(mUserHeader);
        } else {
            mUserHeader.setImageResource(R.mipmap.default_member_header);
        }
        // Masks the middle of the account string. It expects at least seven characters;
        // "12345678901" becomes "123****8901".
        mPhone.setText(mUser.substring(0, 3) + "****" + mUser.substring(7));

        presenter = new UserInfoPresenterImpl(this);
        mAboutVersionNo.setText("v" + AppUtils.getVersionName(this));
        // The test function row is always hidden, so its click case cannot be reached from the
        // screen.
        mTestFunctionRlt.setVisibility(View.GONE); // 隐藏测试功能
        // Because the nickname subscriber is sticky, registering here delivers any earlier
        // ChangeNickNameEvent straight away.
        EventBus.getDefault().register(this);
    }

    /**
     * Turns "yyyy-MM-dd" into month and day text. Integer.valueOf removes leading zeros, so
     * "1990-03-05" becomes "3月5日". Empty input gives "". A non-empty value needs at least three
     * parts separated by dashes.
     */
    private String setBirthday(String birthday){
        String result;
        if(!TextUtils.isEmpty(birthday)){
            String[] date = birthday.split("-");
            result = Integer.valueOf(date[1]) + "月" + Integer.valueOf(date[2]) + "日";
        }else{
            result = "";
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        // Each action except the test function first checks AppUtils.isFastDoubleClick and ignores
        // the click when it reports true.
        switch (v.getId()) {
            // 设置头像 --> 弹出阴影层 popupwindow
            case R.id.activity_user_info__user_header__rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    // A fresh copy of this layout is inflated only to act as the popup's parent
                    // view.
                    View parent = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);
                    new PopupWindows(this, parent);
                }
                break;
            // 设置昵称
            case R.id.activity_user_info__nick_name_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent _intent = new Intent(this, UpdateNickNameActivity.class);
                    startActivity(_intent);
                }
                break;
            // 设置性别
            case R.id.activity_user_info__sex_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    // The gender dialog is built on first use and reused after that. show receives
                    // the current text so the dialog can start from it.
                    if (sexDialog == null) {
                        List<String> sexList = new ArrayList<>();
                        sexList.add("男");
                        sexList.add("女");
                        sexDialog = new SexDialog(this, sexList);
                        sexDialog.setListener(this);
                    }
                    sexDialog.show(mSex.getText().toString());
                }
                break;
            // 设置生日
            case R.id.activity_user_info__birthday_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    showBirthDayDialog();
                }
                break;
            // 修改密码
            case R.id.activity_user_info__update_pwd:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent _intent = new Intent(this, UpdatePWDActivity.class);
                    startActivity(_intent);
                }
                break;
            // 关于
            case R.id.activity_user_info__about__rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent _intent = new Intent(this, AboutActivity.class);
                    startActivity(_intent);
                }
                break;
            // 测试功能
            case R.id.activity_user_info__test_function:
                goToTestActivity();
                break;
            // 退出登录
            case R.id.activity_user_info__logout:
                if (!AppUtils.isFastDoubleClick()) {
                    logout();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 自定义Dialog  选择性别 -- 回调
     *
     * @param content
     */
    @Override
    public void select(String content) {
        // The new choice is shown before the server responds. The first list option maps to "m"
        // and anything else to "f". changeSexSuccess later saves whatever mSex shows at that time.
        mSex.setText(content);
        presenter.changeSex(mUser,TextUtils.equals(content, "男") ? "m" : "f");
    }


    /**
     * 显示日期选择器 的Dialog
     */
    @SuppressLint("WrongConstant")
    private void showBirthDayDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.content_popup_datepicker, null);

        View parent = inflater.inflate(R.layout.activity_user_info, null);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, focusable and outside-touchable settings together let a touch
        // outside the popup dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.content_popup_datepicker);


        setDatePickerDividerColor(datePicker);
        // With no saved birthday, the picker starts at today. Otherwise it starts at the saved
        // date, with the stored month turned back to zero-based: "1990-03-05" gives 1990, 2, 5.
        if (TextUtils.isEmpty(birthday)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.valueOf(birthday.split("-")[0]);
            monthOfYear = Integer.valueOf(birthday.split("-")[1]) - 1;
            dayOfMonth = Integer.valueOf(birthday.split("-")[2]);
        }
        Calendar calendarMax = Calendar.getInstance();
        // Dates after the moment the popup opens cannot be picked.
        datePicker.setMaxDate(calendarMax.getTimeInMillis());
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int years, int monthOfYears, int dayOfMonths) {

                // Copies every change into the fields, so submit reads the last value shown even
                // if the user never scrolls.
                year = years;
                monthOfYear = monthOfYears;
                dayOfMonth = dayOfMonths;
            }
        });
        TextView dateCancel = (TextView) view.findViewById(R.id.date_cancel);
        TextView datesubmit = (TextView) view.findViewById(R.id.date_submit);
        dateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        datesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day,month,date;
                // Zero-pads to the "yyyy-MM-dd" layout. monthOfYear < 9 means the one-based month
                // is below 10. For example, 1990, monthOfYear 2, day 5 becomes "1990-03-05".
                if(dayOfMonth<10){
                     day = "0"+dayOfMonth;
                }else{
                     day = ""+dayOfMonth;
                }

                if(monthOfYear<9){
                    month = "0"+(monthOfYear+1);
                }else{
                    month = ""+(monthOfYear+1);
                }
                date = year+"-"+month+"-"+day;
                mBirthday.setText(setBirthday(date));
                birthday = date;
                // The date is parsed in the device's default time zone and sent as epoch
                // milliseconds in a string. If parsing fails, nothing is sent, but the display and
                // the birthday field have already changed.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date time = simpleDateFormat.parse(birthday);
                    presenter.changeBirthDay(mUser,"" + time.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                window.dismiss();
            }
        });

        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 更改 datepicker 分割线颜色
     *
     * @param datePicker
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Relies on the DatePicker's view tree: its first child is a LinearLayout, and that
        // layout's first child holds the NumberPickers. The casts depend on that structure.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // Replaces the private "mSelectionDivider" field of each NumberPicker by reflection.
            // If the field is missing, the loop finds no match and nothing changes.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(Color.parseColor("#4476f9")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Sets the dialog text only.
        customDialog.setText(msg);
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showUserPaperWorkInfo(boolean isAuthed) {

    }

    @Override
    public void showUploadHeaderSuccess(String imgUrl) {
        ToastUtils.showShortToast("上传成功");
        Glide.with(this).load(imgUrl).into(mUserHeader);
        // Posted as sticky, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(new LogoutEvent());
    }

    @Override
    public void changeSexSuccess() {
        ToastUtils.showShortToast("更改性别成功");
        // The displayed text is saved, not the "m"/"f" code sent to the server.
        SharePrefUtil.putString("txpcConfig", "sex", mSex.getText().toString(), this);
    }

    @Override
    public void changeBirthSuccess() {
        ToastUtils.showShortToast("更改生日成功");
        // Saves the birthday field as it was set on submit, so a later submit before this callback
        // would overwrite the value saved here.
        SharePrefUtil.putString("txpcConfig", "birthday", birthday, this);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mIsKitKat comes from the base class. The two branches differ only in request codes: 2
        // and 1 for the camera, 4 and 3 for the gallery. The gallery path is also resolved
        // differently: getPhotoName in this branch, ImageFileUtils.getPath in the other.
        if (!mIsKitKat) {
            switch (requestCode) {
                // 如果是直接从相机获取
                case 2:
                    if (resultCode == RESULT_OK) {
                        // The camera writes to mPublishPhotoPath, which is passed to the crop
                        // screen with request code 5.
                        ClipPhotoActivity.startActivity(UserInfoActivity.this, mPublishPhotoPath, 5);
                    } else {
                        ToastUtils.showShortToast("取消了拍照");
                    }
                    break;

                // 从相册中选择
                case 4:
                    //从相册返回的数据
                    if (resultCode == RESULT_CANCELED) {
                        ToastUtils.showShortToast("取消了选择图片");
                    } else if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (data.getData() != null) {
                                String path = getPhotoName(data.getData(), true, "");
                                ClipPhotoActivity.startActivity(UserInfoActivity.this, path, 5);
                            }
                        }
                    }
                    break;
                case 5:      //上传修改头像
                    // The cropped image path comes from the "path" extra; data is null when the
                    // crop screen returns no result.
                    if (data != null) {
                        // Upload starts only after cropping has returned a path in the "path"
                        // extra.
                        updateImage(data.getStringExtra("path"));
                    }
                    break;
            }

        } else {
            switch (requestCode) {
                // 如果是直接从相机获取
                case 1:
                    if (resultCode == RESULT_OK) {
                        ClipPhotoActivity.startActivity(UserInfoActivity.this, mPublishPhotoPath, 5);
                    } else {
                        ToastUtils.showShortToast("取消了拍照");
                    }
                    break;

                // 从相册中选择
                case 3:
                    //从相册返回的数据
                    if (resultCode == RESULT_CANCELED) {
                        ToastUtils.showShortToast("取消了选择图片");
                    } else if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (data.getData() != null) {
                                String path = ImageFileUtils.getPath(this, data.getData());
                                ClipPhotoActivity.startActivity(UserInfoActivity.this, path, 5);
                            }
                        }
                    }
                    break;
                case 5:      //上传修改头像
                    // Same crop result handling as in the other branch.
                    if (data != null) {
                        updateImage(data.getStringExtra("path"));
                    }
                    break;
            }
        }
    }


    private void logout() {
        // Clears the stored login, notifies subscribers with a non-sticky LogoutEvent, and closes
        // this screen.
        ConstansUtil.userLogout(this);
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ChangeNickNameEvent event) {
        // The nickname is reloaded from preferences rather than taken from the event. Running on
        // the main thread makes the TextView update safe.
        nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", UserInfoActivity.this);
        mNickName.setText(nickName);
    }

    /**
     * 跳转测试功能页面
     */
    private void goToTestActivity() {
        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);
    }

    private void updateImage(String path) {
        // Sends the cropped file path together with the account. The result arrives in
        // showUploadHeaderSuccess or onFail.
        presenter.uploadHeader(mUser,path);
    }

}
