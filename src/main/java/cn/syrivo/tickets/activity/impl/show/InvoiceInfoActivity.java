/*
 * Lets the user decide whether to request an invoice for a show order, choose a personal or
 * company title, and pick mail delivery to a receive address or pick-up. The chosen InvoiceInfo
 * and ShowAddress go back to the caller through setResult. onCreate binds the views first, then
 * initData replays the intent extras onto them. If no address was passed, initData asks the
 * presenter for the user's addresses, and the reply arrives in showReceiveAddressView. onClick
 * keeps the selected views and the matching mInvoiceInfo fields in step. Confirm runs
 * checkInvoiceInfo, which copies the typed text into mInvoiceInfo. Address changes come back from
 * the select and add screens through onActivityResult.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.AddReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.SelectReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.show.IInvoiceInfoView;
import cn.syrivo.tickets.bean.show.InvoiceInfo;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.bean.show.ShowInvoiceInfo;
import cn.syrivo.tickets.presenter.impl.show.InvoiceInfoPresenterImpl;
import cn.syrivo.tickets.presenter.show.IInvoiceInfoPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.List;

/**
 * Suppresses lint's WrongConstant check for the whole class.
 */
@SuppressLint("WrongConstant")
public class InvoiceInfoActivity extends ParentActivity implements View.OnClickListener, IInvoiceInfoView {
    /**
     * Intent extra key for a previously saved InvoiceInfo. The confirm result writes the same
     * string as a literal, so the two must change together.
     */
    public static final String INVOICE_INFO = "invoice_info";
    /**
     * Request code for SelectReceiveAddressActivity. onActivityResult matches on it to read the
     * picked address.
     */
    public static final int INVOICE_ADDRESS_CODE = 120;
    /**
     * Intent extra key for an already chosen ShowAddress. Confirm also returns the address under
     * this same literal string.
     */
    public static final String INVOICE_ADDRESS = "invoice_address";
    /**
     * Intent extra key for the ShowInvoiceInfo that supplies the pick-up address, pick-up time,
     * reminder text and the attention URL.
     */
    public static final String SHOW_INVOICE_INFO = "show_invoice_info";
    private Intent intent;
    private LinearLayout mExpressDistributionLlt, mTakeMyselfLlt, mPersonLlt, mCompanyLlt, mInvoiceContent1Llt, mInvoiceContent2Llt, mEDNameAndPhoneLlt;
    private RelativeLayout mInvoiceReceiveAddressRlt;
    private ImageView mPersonImg, mCompanyImg, mExpressDistributionImg, mTakeMyselfImg;
    private TextView mNoMakeInvoice, mMakeInvoice, mTMAddress, mTMTime, mInvoiceWarn, mEDName, mEDPhone, mEDAddress, mConfirm, mAddReceive;
    private EditText mPersonName, mCompanyName, mCompanyNumber, mTMPhone;
    /**
     * Model edited by every selection click and returned on confirm. initData only creates or
     * loads it when the SHOW_INVOICE_INFO extra is present.
     */
    private InvoiceInfo mInvoiceInfo;
    /**
     * mUser is read from shared preferences and passed to the presenter's address lookup. The
     * other strings hold the trimmed text taken from the inputs during checkInvoiceInfo.
     */
    private String mStrPersonName, mStrCompanyName, mStrCompanyNumber, mStrTMPhone, mUser;
    private IInvoiceInfoPresenter presenter;
    /**
     * Current receive address. It comes from the intent extra, from the first entry of the
     * presenter's list, or from the selection screen's result. It is returned on confirm even when
     * null.
     */
    private ShowAddress mAddress;
    private ShowInvoiceInfo mShowInvoiceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        // initView must run before initData, because initData writes into the views it binds.
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.invoice_info), getString(R.string.invoice_know));
        initView();
        initData();
    }

    private void initView() {
        // Sizes the placeholder view to the status bar height, so the content starts below the
        // status bar.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mNoMakeInvoice = (TextView) findViewById(R.id.activity_invoice_info__no_make_invoice);
        mNoMakeInvoice.setOnClickListener(this);
        mMakeInvoice = (TextView) findViewById(R.id.activity_invoice_info__make_invoice);
        mMakeInvoice.setOnClickListener(this);

        mPersonLlt = (LinearLayout) findViewById(R.id.activity_invoice_info__person_llt);
        mPersonLlt.setOnClickListener(this);
        mPersonImg = (ImageView) findViewById(R.id.activity_invoice_info__person_img);
        mCompanyLlt = (LinearLayout) findViewById(R.id.activity_invoice_info__company_llt);
        mCompanyLlt.setOnClickListener(this);
        mCompanyImg = (ImageView) findViewById(R.id.activity_invoice_info__company_img);
        mPersonName = (EditText) findViewById(R.id.activity_invoice_info__person_name);
        mCompanyName = (EditText) findViewById(R.id.activity_invoice_info__company_name);
        mCompanyNumber = (EditText) findViewById(R.id.activity_invoice_info__company_number);

        mExpressDistributionLlt = (LinearLayout) findViewById(R.id.activity_invoice_info__express_distribution_llt);
        mExpressDistributionLlt.setOnClickListener(this);
        mExpressDistributionImg = (ImageView) findViewById(R.id.activity_invoice_info__express_distribution_img);
        mTakeMyselfLlt = (LinearLayout) findViewById(R.id.activity_invoice_info__take_myself_llt);
        mTakeMyselfLlt.setOnClickListener(this);
        mTakeMyselfImg = (ImageView) findViewById(R.id.activity_invoice_info__take_myself_img);

        mEDNameAndPhoneLlt = (LinearLayout) findViewById(R.id.activity_invoice_info__express_distribution_name_and_phone_llt);
        mEDName = (TextView) findViewById(R.id.activity_invoice_info__express_distribution_name);
        mEDAddress = (TextView) findViewById(R.id.activity_invoice_info__express_distribution_address);
        mEDPhone = (TextView) findViewById(R.id.activity_invoice_info__express_distribution_phone);
        mTMAddress = (TextView) findViewById(R.id.activity_invoice_info__take_myself_address);
        mTMTime = (TextView) findViewById(R.id.activity_invoice_info__take_myself_time);
        mTMPhone = (EditText) findViewById(R.id.activity_invoice_info__take_myself_phone);

        mInvoiceReceiveAddressRlt = (RelativeLayout) findViewById(R.id.activity_invoice_info__receive_address_rlt);
        mInvoiceReceiveAddressRlt.setOnClickListener(this);
        mInvoiceContent1Llt = (LinearLayout) findViewById(R.id.activity_invoice_info__invoice_content_1);
        mInvoiceContent2Llt = (LinearLayout) findViewById(R.id.activity_invoice_info__invoice_content_2);

        mInvoiceWarn = (TextView) findViewById(R.id.activity_invoice_info__invoice_warn);
        mConfirm = (TextView) findViewById(R.id.activity_invoice_info__confirm);
        mConfirm.setOnClickListener(this);

        mAddReceive = (TextView) findViewById(R.id.activity_invoice_info__delivery__express__add_receive);
        mAddReceive.setOnClickListener(this);
    }

    private void initData() {
        // Reads with an empty default, so a missing user is passed to the presenter as an empty
        // string.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new InvoiceInfoPresenterImpl(this);
        mAddress = (ShowAddress) intent.getSerializableExtra(INVOICE_ADDRESS);
        // With no address passed in, the address row waits for the presenter's reply. Otherwise
        // the address is shown at once and the add button is hidden.
        if (mAddress == null) {
            presenter.getStressInfo(mUser);
        } else {
            mInvoiceReceiveAddressRlt.setVisibility(View.VISIBLE);
            mAddReceive.setVisibility(View.GONE);
            setInvoiceReceiveAddressView(mAddress);
        }

        mShowInvoiceInfo = (ShowInvoiceInfo) intent.getSerializableExtra(SHOW_INVOICE_INFO);
        // The invoice state below is only set up when the display info was passed.
        if (mShowInvoiceInfo != null) {
            // Default state is no invoice, personal title and mail delivery. The stored invoice
            // below may override all three.
            clickNoMakeInvoice();
            mPersonImg.setSelected(true);
            mExpressDistributionImg.setSelected(true);//先初始化为邮寄
            mTMAddress.setText(mShowInvoiceInfo.getInvoiceAddress());
            mTMTime.setText("取票时间：" + mShowInvoiceInfo.getInvoiceTime());
            mInvoiceWarn.setText(mShowInvoiceInfo.getInvoiceReminder());
            // With no saved invoice, a new one starts with unseal 0, matching the "no invoice"
            // state set just above.
            mInvoiceInfo = (InvoiceInfo) intent.getSerializableExtra(INVOICE_INFO);
            if (mInvoiceInfo == null) {
                mInvoiceInfo = new InvoiceInfo();
                mInvoiceInfo.setInvoiceUnseal(0);
            } else {
                // A nonzero unseal means an invoice was requested. resetButton clears the
                // highlight left by clickNoMakeInvoice before clickMakeInvoice highlights the
                // other button.
                if (mInvoiceInfo.getInvoiceUnseal() != 0) {
                    resetButton();
                    clickMakeInvoice();
                    // Title type 0 is the personal title, as set by the person click in onClick.
                    // Any other value restores the company name and taxpayer number.
                    if (mInvoiceInfo.getInvoiceTitleType() == 0) {
                        mPersonImg.setSelected(true);
                        mCompanyImg.setSelected(false);
                        showPersonView();
                        mPersonName.setText(mInvoiceInfo.getInvoiceTitle());
                    } else {
                        mPersonImg.setSelected(false);
                        mCompanyImg.setSelected(true);
                        showCompanyView();
                        mCompanyName.setText(mInvoiceInfo.getInvoiceTitle());
                        mCompanyNumber.setText(mInvoiceInfo.getTaxpayerNum());
                    }
                }
                // 20 is the value the pick-up click stores. Any other mode keeps the mail view
                // chosen above.
                if (mInvoiceInfo.getInvoiceObtainMode() == 20) {
                    mExpressDistributionImg.setSelected(false);
                    mTakeMyselfImg.setSelected(true);
                    showTakeMyselfView();
                    mTMPhone.setText(mInvoiceInfo.getInvoiceMobile());
                }
            }
        }
    }

    @Override
    public void goToNextActivity() {
        // The fast double click guard stops two WebActivity screens opening from one quick double
        // tap.
        if (!AppUtils.isFastDoubleClick()) {
            Intent _intent = new Intent(this, WebActivity.class);
            _intent.putExtra("title", "发票说明");
            // Reads mShowInvoiceInfo, which initData only fills from the SHOW_INVOICE_INFO extra.
            _intent.putExtra("web_url", mShowInvoiceInfo.getInvoiceAttentionUrl());
            startActivity(_intent);
        }
    }

    /**
     * Clears both invoice toggle buttons. Each toggle click calls this first, so exactly one
     * button ends up highlighted.
     */
    private void resetButton() {
        mNoMakeInvoice.setSelected(false);
        mNoMakeInvoice.setTextColor(getResources().getColor(R.color.gray_262626));
        mMakeInvoice.setSelected(false);
        mMakeInvoice.setTextColor(getResources().getColor(R.color.gray_262626));
    }

    /**
     * Hides both content blocks and the warning, so only the no-invoice button stays in view.
     */
    private void clickNoMakeInvoice() {
        mNoMakeInvoice.setSelected(true);
        mNoMakeInvoice.setTextColor(getResources().getColor(R.color.white));
        mInvoiceContent1Llt.setVisibility(View.GONE);
        mInvoiceContent2Llt.setVisibility(View.GONE);
        mInvoiceWarn.setVisibility(View.GONE);

    }

    /**
     * Shows the title block, the delivery block and the warning text.
     */
    private void clickMakeInvoice() {
        mMakeInvoice.setSelected(true);
        mMakeInvoice.setTextColor(getResources().getColor(R.color.white));
        mInvoiceContent1Llt.setVisibility(View.VISIBLE);
        mInvoiceContent2Llt.setVisibility(View.VISIBLE);
        mInvoiceWarn.setVisibility(View.VISIBLE);
    }

    /**
     * Only one set of title inputs is visible at a time. checkInvoiceInfo reads whichever set
     * matches the title type.
     */
    private void showPersonView() {
        mPersonName.setVisibility(View.VISIBLE);
        mCompanyName.setVisibility(View.GONE);
        mCompanyNumber.setVisibility(View.GONE);
    }

    private void showCompanyView() {
        mPersonName.setVisibility(View.GONE);
        mCompanyName.setVisibility(View.VISIBLE);
        mCompanyNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Mail delivery shows the receive address row and hides the pick-up address, time and phone.
     */
    private void showExpressDistributionView() {
        mInvoiceReceiveAddressRlt.setVisibility(View.VISIBLE);
        mTMAddress.setVisibility(View.GONE);
        mTMTime.setVisibility(View.GONE);
        mTMPhone.setVisibility(View.GONE);
    }

    private void showTakeMyselfView() {
        mInvoiceReceiveAddressRlt.setVisibility(View.GONE);
        mTMAddress.setVisibility(View.VISIBLE);
        mTMTime.setVisibility(View.VISIBLE);
        mTMPhone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each selection case updates the views and then the matching mInvoiceInfo field. That
        // field, not the view state, is what checkInvoiceInfo and the caller see.
        switch (v.getId()) {
            case R.id.activity_invoice_info__no_make_invoice:
                resetButton();
                clickNoMakeInvoice();
                mInvoiceInfo.setInvoiceUnseal(0);
                break;
            case R.id.activity_invoice_info__make_invoice:
                resetButton();
                clickMakeInvoice();
                mInvoiceInfo.setInvoiceUnseal(1);
                break;
            case R.id.activity_invoice_info__person_llt:
                mPersonImg.setSelected(true);
                mCompanyImg.setSelected(false);
                showPersonView();
                mInvoiceInfo.setInvoiceTitleType(0);
                break;
            case R.id.activity_invoice_info__company_llt:
                mPersonImg.setSelected(false);
                mCompanyImg.setSelected(true);
                showCompanyView();
                mInvoiceInfo.setInvoiceTitleType(1);
                break;
            case R.id.activity_invoice_info__express_distribution_llt:
                mExpressDistributionImg.setSelected(true);
                mTakeMyselfImg.setSelected(false);
                showExpressDistributionView();
                // 10 is stored for mail and 20 for pick-up. Only the value 20 is tested elsewhere,
                // in initData and checkInvoiceInfo.
                mInvoiceInfo.setInvoiceObtainMode(10);
                break;
            case R.id.activity_invoice_info__take_myself_llt:
                mExpressDistributionImg.setSelected(false);
                mTakeMyselfImg.setSelected(true);
                showTakeMyselfView();
                mInvoiceInfo.setInvoiceObtainMode(20);
                break;
            case R.id.activity_invoice_info__delivery__express__add_receive:
                if (!AppUtils.isFastDoubleClick()) {
                    goTOAddReceiveActivity();
                }
                break;
            case R.id.activity_invoice_info__receive_address_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent _intent = new Intent(this, SelectReceiveAddressActivity.class);
                    // Hands the current address to the selection screen. The result returns to
                    // onActivityResult under INVOICE_ADDRESS_CODE.
                    _intent.putExtra("address", mAddress);
                    _intent.putExtra("is_from_mine", false);
                    startActivityForResult(_intent, INVOICE_ADDRESS_CODE);
                }
                break;
            case R.id.activity_invoice_info__confirm:
                if (!AppUtils.isFastDoubleClick()) {
                    // Returns to the caller only when validation passes. The check also writes the
                    // typed title, taxpayer number and phone into mInvoiceInfo before it is put in
                    // the result.
                    if (checkInvoiceInfo(mInvoiceInfo)) {
                        Intent _intent = new Intent();
                        _intent.putExtra("invoice_info", mInvoiceInfo);
                        _intent.putExtra("invoice_address", mAddress);
                        setResult(RESULT_OK, _intent);
                        finish();
                    }

                }

                break;
        }
    }

    /**
     * Returns true at once when no invoice is requested (unseal 0), without reading any input.
     * Otherwise it needs a non-blank title for the chosen type, plus a phone for pick-up. Example:
     * company selected with name "  Acme " is stored as "Acme". A blank name shows a short toast
     * and returns false, and mInvoiceInfo keeps its earlier title.
     */
    private boolean checkInvoiceInfo(InvoiceInfo mInvoiceInfo) {
        if (mInvoiceInfo.getInvoiceUnseal() != 0) {
            if (mInvoiceInfo.getInvoiceTitleType() == 0) {
                mStrPersonName = mPersonName.getText().toString().trim();
                if (TextUtils.isEmpty(mStrPersonName)) {
                    ToastUtils.showShortToast("姓名不能为空");
                    return false;
                }
                mInvoiceInfo.setInvoiceTitle(mStrPersonName);
            } else {
                mStrCompanyName = mCompanyName.getText().toString().trim();
                if (TextUtils.isEmpty(mStrCompanyName)) {
                    ToastUtils.showShortToast("公司名称不能为空");
                    return false;
                }
                mInvoiceInfo.setInvoiceTitle(mStrCompanyName);
                // The taxpayer number is stored even when blank. Only the company name is
                // required.
                mStrCompanyNumber = mCompanyNumber.getText().toString().trim();
                mInvoiceInfo.setTaxpayerNum(mStrCompanyNumber);
            }
            // Mail delivery needs no field here. The address is sent separately as mAddress.
            if (mInvoiceInfo.getInvoiceObtainMode() == 20) {
                mStrTMPhone = mTMPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mStrTMPhone)) {
                    ToastUtils.showShortToast("自取手机号不能为空");
                    return false;
                }
                mInvoiceInfo.setInvoiceMobile(mStrTMPhone);
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked address replaces mAddress and refreshes the shown name, phone and address.
        if (requestCode == INVOICE_ADDRESS_CODE && resultCode == RESULT_OK) {
            mAddress = (ShowAddress) data.getSerializableExtra("address");
            setInvoiceReceiveAddressView(mAddress);
        } else if (requestCode == ConstansUtil.SHOW_INVOICE__ADD_RECEIVE_ADDRESS__CODE && resultCode == RESULT_OK) {
            // After a new address is added, the list is fetched again. showReceiveAddressView
            // keeps an existing mAddress, or takes the first address from the list.
            presenter.getStressInfo(mUser);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Phone is shown as "(+" code ")" mobile; for example, code 86 and mobile 13800000000 give
     * "(+86)13800000000". The three city levels and the street are joined with no separator.
     */
    private void setInvoiceReceiveAddressView(ShowAddress address) {
        mEDName.setText(address.getUserName());
        mEDPhone.setText("(+" + address.getUserPhoneContryCode() + ")" + address.getMobile());
        mEDAddress.setText(address.getCityLevel1Name() + address.getCityLevel2Name() + address.getCityLevel3Name() + address.getAddress());
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from ParentActivity. The presenter calls these around its
        // request.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showReceiveAddressView(List<ShowAddress> list) {
        if (list.size() == 0) {
            if (mAddress == null) {
                mInvoiceReceiveAddressRlt.setVisibility(View.GONE);
                mAddReceive.setVisibility(View.VISIBLE);
            } else {
                mInvoiceReceiveAddressRlt.setVisibility(View.VISIBLE);
                mAddReceive.setVisibility(View.GONE);
                setInvoiceReceiveAddressView(mAddress);
            }

        } else {
            if (mAddress == null) {
                mAddress = list.get(0);
                mInvoiceReceiveAddressRlt.setVisibility(View.VISIBLE);
                mAddReceive.setVisibility(View.GONE);
                setInvoiceReceiveAddressView(mAddress);
            } else {
                mInvoiceReceiveAddressRlt.setVisibility(View.VISIBLE);
                mAddReceive.setVisibility(View.GONE);
                setInvoiceReceiveAddressView(mAddress);
            }
        }
    }


    @Override
    public void onFail(String errMsg) {
        // Presenter errors are shown as a short toast. The views keep their current state.
        ToastUtils.showShortToast(errMsg);
    }

    private void goTOAddReceiveActivity() {
        Intent intent = new Intent(this, AddReceiveAddressActivity.class);
        intent.putExtra("middle", getString(R.string.add_receive_address));
        // The request code comes from ConstansUtil. onActivityResult answers it by reloading the
        // address list.
        startActivityForResult(intent, ConstansUtil.SHOW_INVOICE__ADD_RECEIVE_ADDRESS__CODE);
    }
}
