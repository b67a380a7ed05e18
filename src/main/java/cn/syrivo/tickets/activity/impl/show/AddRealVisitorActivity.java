/*
 * A form screen that adds a new real-name visitor or edits an existing one, depending on whether
 * the starting intent carries a ShowPaperWorkSubInfo under VISITOR_INFO. onCreate reads the intent
 * and wires the views. In edit mode it pre-fills the fields from the record, and it asks the
 * presenter for the notice text, which later arrives through showRealVisitorNoticeView and fills
 * the notice dialog. A confirm tap validates the name and number into mCardName and mCardNo, then
 * calls the presenter's add or update method with mPaperWorkType. The presenter reports back
 * through the view callbacks, and a success ends the screen with RESULT_OK.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IAddRealVisitorView;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.AlertDialog_RealNameNotice;
import cn.syrivo.tickets.custom.ShowPaperWorkTypeDialog;
import cn.syrivo.tickets.presenter.impl.show.AddRealVisitorPresenterImpl;
import cn.syrivo.tickets.presenter.show.IAddRealVisitorPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

/**
 * 添加常用观演人界面
 */
public class AddRealVisitorActivity extends ParentActivity implements View.OnClickListener, IAddRealVisitorView {
    private TextView mRealNameNotice;   //实名制须知document
    private TextView mConfirm;          //确定button
    private EditText mRealName;         //真实姓名editText
    private EditText mPaperNumber;      //证件号码editText
    private TextView mPaperWorkTypeName;//证件种类TextView，根据证件种类的改变而改变
    private LinearLayout mPaperWorkTypeLlt;     //证件种类点击背景
    /**
     * Built in onCreate only after initData, because its constructor needs cardType from the
     * intent.
     */
    private ShowPaperWorkTypeDialog mShowPaperWorkTypeDialog;
    /**
     * Created in initData; its text is set only when the presenter calls
     * showRealVisitorNoticeView.
     */
    private AlertDialog_RealNameNotice mDialog;
    private IAddRealVisitorPresenter presenter;
    /**
     * Set from the stored record in edit mode, then changed by a pick in the type dialog. 1 is
     * sent when neither gives a value.
     */
    private int mPaperWorkType = 1;
    /**
     * Read from the "txpcConfig" preferences under "USER" with an empty-string default, and sent
     * with every add or update request.
     */
    private String mUser;
    /**
     * Filled by checkRealVisitorInfoComplete from trimmed input, so they hold the current form
     * values only after a check that passed.
     */
    private String mCardNo, mCardName;
    /**
     * Taken from the CARD_TYPE extra; getStringExtra gives null when the extra is absent.
     */
    private String cardType;
    /**
     * Non-null only in edit mode, where its getId() names the record to update.
     */
    private ShowPaperWorkSubInfo mPaperWorkInfo;
    private int mode = 0;   //0代表添加实名人,1代表修改实名人

    /**
     * Intent extra keys that callers use to pass the card type and the record to edit.
     */
    public final static String CARD_TYPE = "card_type";
    public final static String VISITOR_INFO = "visitor_info";

    /**
     * Receives the user's pick from the type dialog: the label goes on screen and the code string
     * is parsed into mPaperWorkType, so picking "2" sends 2.
     */
    private ShowPaperWorkTypeDialog.OnSelectListener mShowPaperWorkTypeListener = new ShowPaperWorkTypeDialog.OnSelectListener() {
        @Override
        public void selectPaperWorkType(String type, String typeName) {
            mPaperWorkTypeName.setText(typeName);
            // The type must be a decimal string, because Integer.valueOf throws
            // NumberFormatException otherwise.
            mPaperWorkType = Integer.valueOf(type);
        }
    };
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_real_visitor);
        initState();

        // Kept in a field because initData reads its extras, so it must be set before initData
        // runs.
        intent = getIntent();
        initTitle(intent, intent.getStringExtra("middle"), null);

        initView();
        initData();

        mShowPaperWorkTypeDialog = new ShowPaperWorkTypeDialog(cardType);
        mShowPaperWorkTypeDialog.setListener(mShowPaperWorkTypeListener);
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);//状态栏占位view
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // The placeholder view is sized to the status bar height so the content starts below it.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mRealNameNotice = (TextView) findViewById(R.id.activity_add_real_visitor__real_name_notice);
        mRealNameNotice.setOnClickListener(this);

        mConfirm = (TextView) findViewById(R.id.activity_add_real_visitor__confirm);
        mConfirm.setOnClickListener(this);

        mRealName = (EditText) findViewById(R.id.activity_add_real_visitor__real_name);
        mPaperNumber = (EditText) findViewById(R.id.activity_add_real_visitor__paper_number);

        mPaperWorkTypeLlt = (LinearLayout) findViewById(R.id.activity_add_real_visitor__paper_work_type__llt);
        mPaperWorkTypeLlt.setOnClickListener(this);
        mPaperWorkTypeName = (TextView) findViewById(R.id.activity_add_real_visitor__paper_work_type__name);
    }

    private void initData() {
        cardType = intent.getStringExtra(CARD_TYPE);
        mPaperWorkInfo = (ShowPaperWorkSubInfo) intent.getSerializableExtra(VISITOR_INFO);

        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mDialog = new AlertDialog_RealNameNotice(this);
        presenter = new AddRealVisitorPresenterImpl(this);
        // Requested at creation so the notice text can be in the dialog before the user opens it.
        presenter.getRealVisitorNotice();

        // A missing VISITOR_INFO extra means add mode; a present one switches to edit mode and
        // pre-fills the form.
        if (mPaperWorkInfo == null) {
            mode = 0;
        } else {
            mode = 1;
            mRealName.setText(mPaperWorkInfo.getCardName());
            mPaperNumber.setText(mPaperWorkInfo.getCardNo());
            // The label is looked up by code in ConstansUtil.PaperWorkTypeList, and an unknown
            // code shows an empty label.
            mPaperWorkTypeName.setText(getPaperWorkType(mPaperWorkInfo.getPaperworkType()));
            String storedType = mPaperWorkInfo.getPaperworkType();
            // Only a non-empty, all-digit code replaces the default, so Integer.valueOf cannot
            // throw here: "3" gives 3, while null or "" keeps 1.
            if (!TextUtils.isEmpty(storedType) && TextUtils.isDigitsOnly(storedType)) {
                mPaperWorkType = Integer.valueOf(storedType);
            }
        }
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_real_visitor__paper_work_type__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    showPaperWorkTypeDialog();
                }
                break;

            case R.id.activity_add_real_visitor__real_name_notice:
                if (!AppUtils.isFastDoubleClick()) {
                    showRealNameNoticeDialog();
                }
                break;

            case R.id.activity_add_real_visitor__confirm:
                if (!AppUtils.isFastDoubleClick()) {
                    // The check also fills mCardName and mCardNo, so it must run before either
                    // presenter call.
                    if (checkRealVisitorInfoComplete()) {
                        if (mode == 0) {
                            presenter.addRealVisitor(mUser, mPaperWorkType, mCardNo, mCardName);
                        } else {
                            presenter.updateRealVisitor(
                                    mPaperWorkInfo.getId(),
                                    mUser,
                                    mPaperWorkType,
                                    mCardNo,
                                    mCardName);
                        }
                    }
                }
                break;
        }
    }

    private void showPaperWorkTypeDialog() {
        // A detached copy of this screen's layout is inflated and handed to the dialog's show as
        // its parent view.
        View parent = View.inflate(this, R.layout.activity_add_real_visitor, null);
        mShowPaperWorkTypeDialog.show(this, parent);
    }

    private void showRealNameNoticeDialog() {
        mDialog.show();
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showRealVisitorNoticeView(String data) {
        mDialog.setContent(data);
    }

    @Override
    public void showAddUserPaperWorkInfoSuccess() {
        ToastUtils.showShortToast("添加成功");
        // Tells the starting activity that the save succeeded before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showUpdateUserPaperWorkInfoSuccess() {
        ToastUtils.showShortToast("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * Checks the name first, then the number; the first empty field gets a toast and stops the
     * check, and input made only of spaces counts as empty because it is trimmed.
     */
    private boolean checkRealVisitorInfoComplete() {
        //验证姓名：
        mCardName = mRealName.getText().toString().trim();
        if (TextUtils.isEmpty(mCardName)) {
            ToastUtils.showShortToast("请填写姓名");
            return false;
        }

        //验证证件号
        mCardNo = mPaperNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mCardNo)) {
            ToastUtils.showShortToast("请填写证件号码");
            return false;
        }
        return true;
    }

    /**
     * Scans rows of [code, label] and returns the label of the first row whose code matches, or ""
     * when none does.
     */
    private String getPaperWorkType(String paperWorkType) {
        for (int i = 0; i < ConstansUtil.PaperWorkTypeList.length; i++) {
            if (TextUtils.equals(paperWorkType, ConstansUtil.PaperWorkTypeList[i][0])) {
                return ConstansUtil.PaperWorkTypeList[i][1];
            }
        }
        return "";
    }


}
