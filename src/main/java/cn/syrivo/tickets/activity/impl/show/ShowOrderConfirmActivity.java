/*
 * Runs the confirm screen for a show ticket order, using the ProductPlaceInfo passed in the
 * launching intent. The screen fills the show summary, then asks the presenter for real-name
 * visitors, pay types, receive addresses, the express fee and exchange points. The presenter
 * answers through the show*View callbacks, which write into shared fields and views. The chosen
 * DeliverWay decides which delivery sections are visible and whether mExpressPrice is added to the
 * total. On submit, checkInfo validates and collects the contact fields, confirmAndSubmit builds a
 * ReqShowCreateOrder, and showCreateOrderView either opens the order detail for a zero amount or
 * hands signing parameters to PayManager.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.AddReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.SelectReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.VisitorActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.show.IShowOrderConfirmView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowPayTypeAdapter;
import cn.syrivo.tickets.adapter.show.ShowRealNameAdapter;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayBean;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.bean.request.show.ReqShowCreateOrder;
import cn.syrivo.tickets.bean.show.DeliverWay;
import cn.syrivo.tickets.bean.show.ExpressFeeBean;
import cn.syrivo.tickets.bean.show.InvoiceInfo;
import cn.syrivo.tickets.bean.show.MobileCCCode;
import cn.syrivo.tickets.bean.show.OpenExchangePoint;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.bean.show.ShowInvoiceInfo;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.custom.ShowContactAreaCodeDialog;
import cn.syrivo.tickets.custom.ShowDeliveryMethodDialog;
import cn.syrivo.tickets.custom.ShowPriceDetailDialog;
import cn.syrivo.tickets.custom.ShowTakeTicketAddressDialog;
import cn.syrivo.tickets.presenter.impl.show.ShowOrderConfirmPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowOrderConfirmPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 演出订单确认页
 */

@SuppressLint("WrongConstant")
public class ShowOrderConfirmActivity extends ParentActivity implements View.OnClickListener, IShowOrderConfirmView{

    /**
     * Created in initData. Every network request on this screen goes through it, and its results
     * come back to this activity through the IShowOrderConfirmView methods.
     */
    private IShowOrderConfirmPresenter presenter;

    /**
     * Read from the "txpcConfig" preferences in initData, with "" as the default, and passed as
     * the user (and token) in presenter requests and in the order request.
     */
    private String mUser;
    private String mToken;
    /**
     * Keeps the launching intent so that initData can read the PRODUCT_PLACE_INFO extra after
     * onCreate has used it for the title.
     */
    private Intent intent;

    private CustomImageView mShowPoster;
    private TextView mShowName;
    private TextView mPlayTime;
    private TextView mShowAddress;
    private TextView mShowTotalPrice;
    private ImageView mShowAgreementSelectImg;
    private TextView mShowAgreementName;
    private TextView mTicketCount;
    private TextView mShowSubmit;

    private TextView mTotalPrice;

    private TextView mUpdateRealVisitor;
    private TextView mSelectRealVisitorInfo;
    private RecyclerView mRealNameRecyclerView;
    private LinearLayout mShowRealNameLlt;

    /**
     * Backing list shared by reference with mRealNameAdapter. It is refilled in place with
     * clear/addAll so the adapter keeps seeing the same list. The isSelect flags on its items are
     * what checkInfo counts and what confirmAndSubmit sends as sub id cards.
     */
    private List<ShowPaperWorkSubInfo> mRealNameList = new ArrayList<>();
    private ShowRealNameAdapter mRealNameAdapter;
    private RecyclerView mShowPayTypeRecyclerView;
    /**
     * Shared by reference with mShowPayTypeAdapter and refilled in place by showPayTypeView, like
     * mRealNameList.
     */
    private List<ItemPayType> mShowPayTypeList = new ArrayList<>();
    private ShowPayTypeAdapter mShowPayTypeAdapter;
    /**
     * Index into mShowPayTypeList of the checked pay type, or -1 before any list has arrived.
     * checkInfo rejects -1, so confirmAndSubmit and showCreateOrderView can index the list with
     * it.
     */
    private int currentPayTypePosition = -1;

    private LinearLayout mShowDeliveryLlt;
    private TextView mShowDeliveryExpressAddReceive;
    private RelativeLayout mShowDeliveryExpressRlt;
    private TextView mShowDeliveryExpressUserName;
    private TextView mShowDeliveryExpressMobile;
    private TextView mShowDeliveryExpressUserAddress;
    private TextView mShowDeliveryExpressExpressFee;
    private ImageView mShowDeliveryExpressRightImg;
    private RelativeLayout mShowDeliverySelfTakeRlt;
    private TextView mShowDeliverySelfTakeAddress;
    private TextView mShowDeliverySelfTakeTime;
    private TextView mShowDeliverySelfTakeAddressName;
    private TextView mShowDeliverySelfTakeTel;
    private RelativeLayout mShowDeliveryETicketRlt;
    private RelativeLayout mShowDeliveryTakeTicketMachineRlt;
    private LinearLayout mShowDeliveryContactLlt;

    private LinearLayout mShowInvoiceLlt;
    private TextView mShowInvoiceName;
    private TextView mShowReminder;

    private LinearLayout mPriceDetailLlt;
    private LinearLayout mBottomLlt;

    private ImageView mShowDeliveryRightImg;
    private View mBackground;

    private EditText mShowDeliveryContactMail;
    private EditText mShowDeliveryContactUserName;
    private EditText mShowDeliveryContactMobile;

    private ShowDeliveryMethodDialog mShowDeliveryMethodDialog;
    /**
     * Replaces mDeliverWay, which the fee display, the price dialog, checkInfo and the order
     * request all read. It then re-runs setDeliverWay so the visible sections and the total match
     * the new choice.
     */
    private ShowDeliveryMethodDialog.OnSelectListener mShowDeliveryMethodDialogListener = new ShowDeliveryMethodDialog.OnSelectListener() {
        @Override
        public void onSelect(DeliverWay data) {
            mDeliverWay = data; //更新配送方式信息
            ShowOrderConfirmActivity.this.setDeliverWay(mDeliverWay);
        }
    };

    private ShowPriceDetailDialog mShowPriceDetailDialog;
    private ShowTakeTicketAddressDialog mShowTakeTicketAddressDialog;
    private LinearLayout mShowDeliveryTakeTicketMachineLlt2;
    private RelativeLayout mShowDeliveryExpressRlt2;
    private LinearLayout mShowDeliverySelfTakeLlt2;

    private TextView mShowContactAreaCode;
    private ShowContactAreaCodeDialog mShowContactAreaCodeDialog;
    /**
     * Writes the chosen country code into the area code view. confirmAndSubmit later sends this
     * text without its first character.
     */
    private ShowContactAreaCodeDialog.OnSelectListener mShowContactAreaCodeDialogListener = new ShowContactAreaCodeDialog.OnSelectListener() {
        @Override
        public void onSelect(MobileCCCode data) {
            mShowContactAreaCode.setText(data.getCountryCode());
        }
    };

    /**
     * Set from the bundled addresses in setDefaultDeliverWay, or from a fetched list in
     * showReceiveAddressView. setDeliverWay passes it to setReceiveAddress, which uses it to
     * decide whether the address card is shown.
     */
    private int mReceiveAddressCount; //收货地址的个数

    private ProductPlaceInfo mInfo;

    private DeliverWay mDeliverWay; //当前配送方式

    /**
     * Parsed from the fee response and 0 until then. It is added to the displayed total only for
     * the express way, but it is always sent as the fare price in the order request.
     */
    private int mExpressPrice; //运费

    /**
     * Set by setReceiveAddress, showReceiveAddressView, the select-address result or
     * setInvoiceInfo. Its id is sent as userStressId whenever it is non-null, whatever the
     * delivery way.
     */
    private ShowAddress mSelectReceiveAddress; //选中的地址


    /**
     * Request code for InvoiceInfoActivity. onActivityResult routes its OK result to
     * setInvoiceInfo.
     */
    public static final int INVOICE_REQUEST = 111; //发票
    /**
     * Intent extra key under which the caller must put a Serializable ProductPlaceInfo. initData
     * reads it, and every later method relies on mInfo.
     */
    public static final String PRODUCT_PLACE_INFO = "ProductPlaceInfo"; //商品占位信息
    /**
     * Filled only inside checkInfo for the non-express ways. For the express way they keep their
     * previous value, which is null unless a non-express way was checked before.
     */
    private String mContactUserName;
    private String mContactMobile;
    /**
     * Null until the invoice screen returns. While it is null, the order is sent with
     * invoiceUnseal 0 and no other invoice fields.
     */
    private InvoiceInfo mInvoiceInfo;
    /**
     * Address returned by the invoice screen. When it is set, it is passed back to that screen
     * instead of mSelectReceiveAddress, and its id becomes invoiceUserId.
     */
    private ShowAddress mCurInvoiceExpressAddress;
    /**
     * 1 for one-order-one-card and the ticket quantity for one-ticket-one-card; with neither flag
     * it stays 0. For example, 3 tickets with one-ticket-one-card gives 3.
     */
    private int maxRealVisitorCount;
    /**
     * Order number from the create-order response. A later submit sends it back through
     * setOrderNo, and the order detail screen is opened with it.
     */
    private String mOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // initData writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order_confirm);
        initState(); //沉浸式
        intent = getIntent();
        initTitle(intent, getResources().getString(R.string.order_confirm), null);
        initView();
        //直接获取根View 并设置
        View parent = View.inflate(ShowOrderConfirmActivity.this, R.layout.activity_show_order_confirm, null);
        mShowDeliveryMethodDialog = new ShowDeliveryMethodDialog();
        mShowDeliveryMethodDialog.setListener(mShowDeliveryMethodDialogListener);
        mShowPriceDetailDialog = new ShowPriceDetailDialog(ShowOrderConfirmActivity.this);
        mShowTakeTicketAddressDialog = new ShowTakeTicketAddressDialog(true, ShowOrderConfirmActivity.this, parent);
        mShowContactAreaCodeDialog = new ShowContactAreaCodeDialog();
        mShowContactAreaCodeDialog.setListener(mShowContactAreaCodeDialogListener);
        // Runs after the dialogs exist, because the express-fee callback that initData can trigger
        // writes into mShowPriceDetailDialog.
        initData();
    }

    /**
     * Looks up every view, wires click listeners, and binds both recycler views to adapters over
     * the shared lists. The adapters must exist before initData sets the card type or the
     * presenter fills the lists.
     */
    private void initView() {
        // 顶部状态栏
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // Sizes the placeholder to the status bar height so that content starts below the bar in
        // the immersive layout set by initState.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mShowPoster = (CustomImageView) findViewById(R.id.activity_show_order_confirm__show_poster);
        mShowName = (TextView) findViewById(R.id.activity_show_order_confirm__show_name);
        mPlayTime = (TextView) findViewById(R.id.activity_show_order_confirm__play_time);
        mShowAddress = (TextView) findViewById(R.id.activity_show_order_confirm__show_address);
        mShowTotalPrice = (TextView) findViewById(R.id.activity_show_order_confirm__show_total_price);
        mTicketCount = (TextView) findViewById(R.id.activity_show_order_confirm__ticket_count);

        mShowSubmit = (TextView) findViewById(R.id.activity_show_order_confirm__submit);
        mShowSubmit.setOnClickListener(this);
        mTotalPrice = (TextView) findViewById(R.id.activity_show_order_confirm__total_price);

        mRealNameRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_confirm__real_name_recycler_view);
        LinearLayoutManager mRealNameLayoutManager = new LinearLayoutManager(ShowOrderConfirmActivity.this);
        mRealNameLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRealNameRecyclerView.setLayoutManager(mRealNameLayoutManager);
        // The adapter gets the list itself, so later in-place changes followed by
        // notifyDataSetChanged are enough to refresh it.
        mRealNameAdapter = new ShowRealNameAdapter(mRealNameList);
        mRealNameAdapter.setOnRecyclerViewItemChildClickListener(mRealNameAdapterItemClickListener);
        mRealNameRecyclerView.setAdapter(mRealNameAdapter);


        mShowPayTypeRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_confirm__pay_type_recycler_view);
        LinearLayoutManager mShowPayTypeLayoutManager = new LinearLayoutManager(ShowOrderConfirmActivity.this);
        mShowPayTypeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowPayTypeRecyclerView.setLayoutManager(mShowPayTypeLayoutManager);
        mShowPayTypeAdapter = new ShowPayTypeAdapter(mShowPayTypeList);
        mShowPayTypeAdapter.setOnRecyclerViewItemChildClickListener(mShowPayTypeAdapterItemClickListener);
        mShowPayTypeRecyclerView.setAdapter(mShowPayTypeAdapter);

        mShowDeliveryLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__delivery__llt);
        // Made clickable here, but setDefaultDeliverWay switches clicks off when the product
        // offers only one delivery way.
        mShowDeliveryLlt.setOnClickListener(this);
        mPriceDetailLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__price_detail_llt);
        mPriceDetailLlt.setOnClickListener(this);
        mBottomLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__bottom_llt);

        mShowDeliveryRightImg = (ImageView) findViewById(R.id.activity_show_order_confirm__delivery__right_img);
        mBackground = findViewById(R.id.activity_show_order_confirm__background);

        mShowContactAreaCode = (TextView) findViewById(R.id.activity_show_order_confirm__contact__area_code);
        mShowContactAreaCode.setOnClickListener(this);

        mUpdateRealVisitor = (TextView) findViewById(R.id.activity_show_order_confirm__update_real_visitor);
        mUpdateRealVisitor.setOnClickListener(this);

        mShowRealNameLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__real_name__llt);
        mSelectRealVisitorInfo = (TextView) findViewById(R.id.activity_show_order_confirm__select_real_visitor_info);

        //第一个快递
        mShowDeliveryExpressAddReceive = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__express__add_receive);
        mShowDeliveryExpressAddReceive.setOnClickListener(this);
        mShowDeliveryExpressRlt = (RelativeLayout) findViewById(R.id.activity_show_order_confirm__delivery__express__rlt);
        mShowDeliveryExpressRlt2 = (RelativeLayout) findViewById(R.id.activity_show_order_confirm__delivery__express__rlt_2);
        // The filled address card opens address selection, while the add-receive text above opens
        // the add-address screen when no address exists.
        mShowDeliveryExpressRlt2.setOnClickListener(this);
        mShowDeliveryExpressUserName = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__express__user_name);
        mShowDeliveryExpressMobile = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__express__mobile);
        mShowDeliveryExpressUserAddress = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__express__user_address);
        mShowDeliveryExpressExpressFee = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__express__express_fee);
        mShowDeliveryExpressRightImg = (ImageView) findViewById(R.id.activity_show_order_confirm__delivery__express__right_img);

        //第2个自取配送方式
        mShowDeliverySelfTakeRlt = (RelativeLayout) findViewById(R.id.activity_show_order_confirm__delivery__self_take__rlt);
        mShowDeliverySelfTakeLlt2 = (LinearLayout) findViewById(R.id.activity_show_order_confirm__delivery__self_take__llt_2);
        mShowDeliverySelfTakeAddress = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__self_take__address);
        mShowDeliverySelfTakeTime = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__self_take__time);
        mShowDeliverySelfTakeAddressName = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__self_take__address_name);
        mShowDeliverySelfTakeTel = (TextView) findViewById(R.id.activity_show_order_confirm__delivery__self_take__tel);

        //联系人
        mShowDeliveryContactLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__contact__llt);
        mShowDeliveryContactMail = (EditText) findViewById(R.id.activity_show_order_confirm__contact__mail);
        mShowDeliveryContactUserName = (EditText) findViewById(R.id.activity_show_order_confirm__contact__user_name);
        mShowDeliveryContactMobile = (EditText) findViewById(R.id.activity_show_order_confirm__contact__mobile);

        //第3个电子票
        mShowDeliveryETicketRlt = (RelativeLayout) findViewById(R.id.activity_show_order_confirm__delivery__e_ticket__rlt);

        //第4个取票机
        mShowDeliveryTakeTicketMachineRlt = (RelativeLayout) findViewById(R.id.activity_show_order_confirm__delivery__take_ticket_machine__rlt);
        mShowDeliveryTakeTicketMachineLlt2 = (LinearLayout) findViewById(R.id.activity_show_order_confirm__take_ticket_address__llt_2);
        mShowDeliveryTakeTicketMachineLlt2.setOnClickListener(this);

        //协议 选中 是否同意。可点击跳转
        mShowAgreementSelectImg = (ImageView) findViewById(R.id.activity_show_order_confirm__agreement_select);
        mShowAgreementSelectImg.setOnClickListener(this);
        mShowAgreementName = (TextView) findViewById(R.id.activity_show_order_confirm__agreement_name);
        mShowAgreementName.setOnClickListener(this);
        mShowInvoiceLlt = (LinearLayout) findViewById(R.id.activity_show_order_confirm__invoice__llt);
        mShowInvoiceLlt.setOnClickListener(this);
        mShowInvoiceName = (TextView) findViewById(R.id.activity_show_order_confirm__invoice__invoice_name);
        mShowReminder = (TextView) findViewById(R.id.activity_show_order_confirm__reminder);
    }


    /***
     * 初始化数据
     */
    private void initData() {
        // The presenter must exist before the fetches below and before setDefaultDeliverWay, whose
        // address step requests the express fee.
        presenter = new ShowOrderConfirmPresenterImpl(this);
        //初始化account
        mUser = SharePrefUtil.getString("txpcConfig",
                "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig",
                "TOKEN", "", this);

        //接收界面跳转传递的数据
        mInfo = (ProductPlaceInfo) intent.getSerializableExtra(PRODUCT_PLACE_INFO);
        Glide.with(this).load(mInfo.getProductPictureSmall()).into(mShowPoster);
        mShowName.setText(mInfo.getPlayName());
        mPlayTime.setText(mInfo.getProductTime());
        mShowAddress.setText(mInfo.getPlayAddress());
        mShowTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice()));
        mTicketCount.setText(mInfo.getQuantity() + "张");

        //设置实名制条目
        if (mInfo.getIsOneOrderOneCard() == 1 || mInfo.getIsOneTicketOneCard() == 1) {
            mShowRealNameLlt.setVisibility(View.VISIBLE);
            //获取实名制信息列表
            presenter.getPaperWorkInfo(mUser, mInfo.getCardType()); //实名制列表，总价列表
        } else {
            mShowRealNameLlt.setVisibility(View.GONE);
        }

        // One-order-one-card is checked first, so it wins when both flags are 1. With neither
        // flag, the value stays 0.
        if (mInfo.getIsOneOrderOneCard() == 1) {
            maxRealVisitorCount = 1;
        } else if (mInfo.getIsOneTicketOneCard() == 1) {
            maxRealVisitorCount = mInfo.getQuantity();
        }
        // When neither flag is set, this text shows 0, but the section holding it is already gone.
        mSelectRealVisitorInfo.setText("仅需选择" + maxRealVisitorCount + "位；入场需携带对应证件");

        // The adapter receives the allowed card types before any visitor list arrives.
        mRealNameAdapter.setCardType(mInfo.getCardType());
        //设配送方式
        setDefaultDeliverWay(mInfo);

        // Adds mExpressPrice whatever the delivery way. showExpressFeeView and setDeliverWay later
        // rewrite the total according to the way.
        mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + mExpressPrice));

        // An empty reminder hides the view. Otherwise only the text is set and the visibility
        // stays as the layout defines it.
        if (TextUtils.isEmpty(mInfo.getInvoiceReminder())) {
            mShowReminder.setVisibility(View.GONE);
        } else {
            mShowReminder.setText(mInfo.getInvoiceReminder());
        }

        //同意  协议
        mShowAgreementName.setText("同意" + mInfo.getAgreementName());
        //获取支付方式列表
        presenter.getTheatrePayType(mUser, mToken, "android", PayManager.getInstance().getUnionSePayName());
        // The agreement starts accepted. onClick flips it, and checkInfo refuses to submit while
        // it is unselected.
        mShowAgreementSelectImg.setSelected(true);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        // Every action except the agreement toggle is guarded by AppUtils.isFastDoubleClick, so
        // rapid repeat taps are dropped. The toggle is unguarded so every tap flips it.
        switch (v.getId()) {
            case R.id.activity_show_order_confirm__update_real_visitor:
                if (!AppUtils.isFastDoubleClick()) {
                    goToUpdateRealVisitorActivity();
                }
                break;
            case R.id.activity_show_order_confirm__delivery__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    showDeliveryMethodDialog();
                }
                break;
            case R.id.activity_show_order_confirm__delivery__express__add_receive:
                if (!AppUtils.isFastDoubleClick()) {
                    goToAddReceiveActivity();
                }
                break;
            case R.id.activity_show_order_confirm__delivery__express__rlt_2:
                if (!AppUtils.isFastDoubleClick()) {
                    goToSelectAddressActivity();
                }
                break;
            case R.id.activity_show_order_confirm__take_ticket_address__llt_2:
                if (!AppUtils.isFastDoubleClick()) {
                    showTakeTicketAddressDialog();
                }
                break;
            case R.id.activity_show_order_confirm__contact__area_code:
                if (!AppUtils.isFastDoubleClick()) {
                    showContactAreaCodeDialog();
                }
                break;
            case R.id.activity_show_order_confirm__invoice__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    setInvoiceLogic();
                }
                break;
            case R.id.activity_show_order_confirm__agreement_select:
                mShowAgreementSelectImg.setSelected(!mShowAgreementSelectImg.isSelected());
                break;
            case R.id.activity_show_order_confirm__agreement_name:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent _intent = new Intent(this, WebActivity.class);
                    // Strips the 《 and 》 marks for the web page title; for example, "《购票协议》"
                    // becomes "购票协议".
                    _intent.putExtra("title", mInfo.getAgreementName()
                            .replace("《", "").replace("》", ""));
                    _intent.putExtra("web_url", mInfo.getAgreementUrl());
                    startActivity(_intent);
                }
                break;
            case R.id.activity_show_order_confirm__price_detail_llt:
                if (!AppUtils.isFastDoubleClick()) {
                    showPriceDetailDialog();
                }
                break;
            case R.id.activity_show_order_confirm__submit:
                if (!AppUtils.isFastDoubleClick()) {
                    confirmAndSubmit();
                }
                break;
        }
    }

    /**
     * Copies the product's invoice settings into a ShowInvoiceInfo and opens the invoice screen
     * with the current invoice info, which may be null. It also passes an address: the one
     * returned earlier by that screen if any, otherwise the current receive address. The result
     * comes back under INVOICE_REQUEST.
     */
    private void setInvoiceLogic() {
        ShowInvoiceInfo info = new ShowInvoiceInfo();
        info.setInvoiceType(mInfo.getInvoiceType());
        info.setInvoiceAddress(mInfo.getInvoiceAddress());
        info.setInvoiceBbtainMode(mInfo.getInvoiceBbtainMode());
        info.setInvoiceTime(mInfo.getInvoiceTime());
        info.setInvoiceReminder(mInfo.getInvoiceReminder());
        info.setInvoiceAttentionUrl(mInfo.getInvoiceAttentionUrl());

        Intent _intent = new Intent(this, InvoiceInfoActivity.class);
        _intent.putExtra("show_invoice_info", info);
        _intent.putExtra("invoice_info", mInvoiceInfo);
        if (mCurInvoiceExpressAddress == null) {
            _intent.putExtra("invoice_address", mSelectReceiveAddress);
        } else {
            _intent.putExtra("invoice_address", mCurInvoiceExpressAddress);
        }
        startActivityForResult(_intent, INVOICE_REQUEST);
    }


    private void confirmAndSubmit() {
        // checkInfo must pass first. It rejects a -1 pay position and fills mContactUserName and
        // mContactMobile for the non-express ways.
        if (checkInfo(mDeliverWay)) {
            ReqShowCreateOrder req = new ReqShowCreateOrder();
            req.setStandVO(mInfo.getStandVO());
            req.setUser(mUser);
            req.setIsOneOrderOneCard(mInfo.getIsOneOrderOneCard());
            req.setIsOneTicketOneCard(mInfo.getIsOneTicketOneCard());
            req.setProductId(mInfo.getProductId());
            req.setProductTimeId(mInfo.getProductTimeId());
            // Only the first price id is sent, and only when the list is non-null, non-empty and
            // its first entry is not 0.
            if (mInfo.getProductPriceId() != null && mInfo.getProductPriceId().size() > 0 && mInfo.getProductPriceId().get(0) != 0L) {
                req.setProductPriceId(mInfo.getProductPriceId().get(0));
            }
            if (mSelectReceiveAddress != null) {
                req.setUserStressId(mSelectReceiveAddress.getId());
            }
            req.setTicketCount(mInfo.getQuantity());
            // The fare is sent for every delivery way, even though the displayed total counts it
            // only for express.
            req.setFarePrice(mExpressPrice);
            req.setUserName(mContactUserName);
            req.setMobile(mContactMobile);
            // The checked pay item supplies both the pay group and the bank type string.
            req.setPayType(mShowPayTypeList.get(currentPayTypePosition).getPayGroup());
            req.setBankType(mShowPayTypeList.get(currentPayTypePosition).getPayTypeStr());
            req.setTicketModel(mDeliverWay.getTicketModel());
            req.setTotalPrice(mInfo.getTotalPrice());

            // Collects the ids of the selected visitors in list order. checkInfo has already
            // confirmed that at least maxRealVisitorCount are selected.
            List<Integer> realVisitorList = new ArrayList<>();
            for (int i = 0; i < mRealNameList.size(); i++) {
                if (mRealNameList.get(i).isSelect()) {
                    realVisitorList.add(mRealNameList.get(i).getId());
                }
            }
            req.setSubIdCards(realVisitorList);

            req.setDeliveryWay(mDeliverWay);

            String areaCode = mShowContactAreaCode.getText().toString();

            // A resubmit after an earlier create-order response carries the order number that was
            // returned.
            if (!TextUtils.isEmpty(mOrderNo)) {
                req.setOrderNo(mOrderNo);
            }
            // Drops the first character of the displayed area code; for example, a text of "+86"
            // sends "86".
            req.setPhoneCountryCode(areaCode.substring(1));

            // Without invoice info only invoiceUnseal 0 is set. With it, the invoice fields are
            // copied, and the invoice user id comes from the address the invoice screen returned.
            if (mInvoiceInfo == null) {
                req.setInvoiceUnseal(0);
            } else {
                req.setInvoiceUnseal(mInvoiceInfo.getInvoiceUnseal());
                req.setInvoiceObtainMode(mInvoiceInfo.getInvoiceObtainMode());
                req.setInvoiceTitleType(mInvoiceInfo.getInvoiceTitleType());
                req.setInvoiceTitle(mInvoiceInfo.getInvoiceTitle());
                req.setTaxpayerNum(mInvoiceInfo.getTaxpayerNum());
                req.setInvoiceUserId(mCurInvoiceExpressAddress.getId());
                req.setInvoiceMobile(mInvoiceInfo.getInvoiceMobile());
            }
            // The response is handled in showCreateOrderView.
            presenter.createOrder(req);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstansUtil.SHOW_ORDER_CONFIRM__ADD_REAL_NAME_CODE && resultCode == RESULT_OK) {
            //实名制信息更新后 重新获取实名制列表
            presenter.getPaperWorkInfo(mUser, mInfo.getCardType()); //实名制列表，总价列表
        } else if (requestCode == INVOICE_REQUEST && resultCode == RESULT_OK) {
            setInvoiceInfo(data);
        } else if (requestCode == ConstansUtil.SHOW_ORDER_CONFIRM__ADD_RECEIVE_ADDRESS_CODE && resultCode == RESULT_OK) {
            //地址新增后，重新获取地址列表
            presenter.getStressInfo(mUser);
        } else {
            if (requestCode == ConstansUtil.SHOW_ORDER_CONFIRM__SELECT_RECEIVE_ADDRESS_CODE && resultCode == RESULT_OK) {
                // Replaces the selection with the chosen address. setReceiveAddressInfo then
                // redraws the card and requests that address's express fee.
                mSelectReceiveAddress = (ShowAddress) data.getSerializableExtra("address");
                //更新运费
                setReceiveAddressInfo(mSelectReceiveAddress);
            }
            PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from ParentActivity.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showPaperWorkInfoView(List<ShowPaperWorkSubInfo> list) {
        mRealNameList.clear();
        mRealNameList.addAll(list);
        mRealNameRecyclerView.setVisibility(mRealNameList.size() == 0 ? View.GONE : View.VISIBLE);
        mRealNameAdapter.notifyDataSetChanged();
    }

    @Override
    public void showExpressFeeView(ExpressFeeBean expressFee) {
        // The fee is kept for the request whatever the way, but it is added to the total and the
        // price dialog only for the express way. For example, tickets 580 with fee 10 show 590
        // under express and 580 otherwise.
        mExpressPrice = Integer.valueOf(expressFee.getPostFee());
        mShowDeliveryExpressExpressFee.setText("运费：¥" + MathUtils.toIntOrIntUnFix(expressFee.getPostFee()));
        if (mDeliverWay.getTicketModel() == 1 && mDeliverWay.getDeliveryType() == 2) {
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + mExpressPrice));
            mShowPriceDetailDialog.setData(mInfo.getShowTickets(), mInfo.getDiscountPrice(), mExpressPrice);
        } else {
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + 0));
            mShowPriceDetailDialog.setData(mInfo.getShowTickets(), mInfo.getDiscountPrice(), 0);

        }
    }

    @Override
    public void showReceiveAddressView(List<ShowAddress> list) {
        if (mSelectReceiveAddress == null && list != null && list.size() > 0) {
            mSelectReceiveAddress = list.get(0);
            mReceiveAddressCount = list.size();
            mShowDeliveryExpressRightImg.setVisibility(View.VISIBLE);
            setReceiveAddressInfo(mSelectReceiveAddress);
            mShowDeliveryExpressAddReceive.setVisibility(View.GONE);
            mShowDeliveryExpressRlt2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPayTypeView(List<ItemPayType> list) {
        mShowPayTypeList.clear();
        mShowPayTypeList.addAll(list);
        currentPayTypePosition = 0;
        mShowPayTypeList.get(currentPayTypePosition).setCheck(true);
        mShowPayTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCreateOrderView(PayBean data) {
        //检查无需支付，直接跳订单详情
        mOrderNo = data.getOrderNo();
        // A zero amount skips payment and opens the order detail. Under express the fee counts, so
        // tickets 0 plus fee 10 still go to payment; for other ways, a ticket total of 0 is
        // enough.
        if (mDeliverWay.getTicketModel() == 1 && mDeliverWay.getDeliveryType() == 2) {
            if (mInfo.getTotalPrice() + mExpressPrice == 0) {
                goToShowOrderDetailActivity();
                return;
            }
        } else {
            if (mInfo.getTotalPrice() == 0) {
                goToShowOrderDetailActivity();
                return;
            }
        }
        //开始支付
        Map<String, String> map = new HashMap<>();
        String payType;
        ItemPayType type = mShowPayTypeList.get(currentPayTypePosition);
        // Picks the signing fields for the checked pay type. For union pay, a payFactory other
        // than "unionPay" becomes both the pay type and the seType parameter. An unknown type only
        // toasts and returns, leaving the order created with mOrderNo kept.
        switch (type.getPayType()) {
            case "aliPay":
                map.put("aliSign", data.getAliSign());
                payType = "aliPay";
                break;
            case "wxPay":
                map.put("partnerId", data.getPartnerid());
                map.put("prepayId", data.getPrepayid());
                map.put("nonceStr", data.getNoncestr());
                map.put("timeStamp", data.getTimestamp());
                map.put("sign", data.getSign());
                payType = "wxPay";
                break;
            case "unionPay":
                map.put("tn", data.getTn());
                payType = "unionPay";
                if (!TextUtils.equals(data.getPayFactory(), "unionPay")) {
                    map.put("seType", data.getPayFactory());
                    payType = data.getPayFactory();
                }
                break;
            default:
                ToastUtils.showShortToast("未知的支付方式");
                return;
        }
        // The outcome arrives in payCallBack.
        PayManager.getInstance().pay(ShowOrderConfirmActivity.this, payType, map, payCallBack);
    }

    @Override
    public void showOpenExchangePoint(OpenExchangePoint data) {
        mShowTakeTicketAddressDialog.setData(data);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void showMovieCardCount(List<CardInfo> cardList) {
        //未用到
    }

    /**
     * 展示 配送方式
     */
    private void showDeliveryMethodDialog() {
        //直接获取根View 并设置
        View parent = View.inflate(ShowOrderConfirmActivity.this, R.layout.activity_show_order_confirm, null);
        hideInput();
        mShowDeliveryMethodDialog.show(this, parent, mInfo.getDeliveryWay());
    }

    /**
     * 展示 价格详情
     */
    private void showPriceDetailDialog() {
        if (mDeliverWay.getTicketModel() == 1 && mDeliverWay.getDeliveryType() == 2) {
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + mExpressPrice));
            mShowPriceDetailDialog.setData(mInfo.getShowTickets(), mInfo.getDiscountPrice(), mExpressPrice);
        } else {
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + 0));
            mShowPriceDetailDialog.setData(mInfo.getShowTickets(), mInfo.getDiscountPrice(), 0);
        }
        hideInput();
        mShowPriceDetailDialog.show(this, mBottomLlt);
        mBackground.setVisibility(View.VISIBLE); //显示背景
        mShowPriceDetailDialog.setListener(new ShowPriceDetailDialog.OnCloseListener() {
            @Override
            public void onClose() {
                mBackground.setVisibility(View.GONE);
            }
        });
    }

    private void showTakeTicketAddressDialog() {
        // Requests exchange points only when the dialog holds none yet. The dialog opens at once,
        // and its data arrives later through showOpenExchangePoint.
        if (!mShowTakeTicketAddressDialog.isDataExist()) {
            presenter.getOpenExchangePoint(mInfo.getProductId());
        }
        View parent = View.inflate(ShowOrderConfirmActivity.this, R.layout.activity_show_order_confirm, null);
        hideInput();
        mShowTakeTicketAddressDialog.show(this, parent);
    }


    private void showContactAreaCodeDialog() {
        View parent = View.inflate(ShowOrderConfirmActivity.this, R.layout.activity_show_order_confirm, null);
        hideInput();
        mShowContactAreaCodeDialog.show(this, parent);
    }


    /**
     * 跳转 实名制更新
     */
    private void goToUpdateRealVisitorActivity() {
        // An OK result from VisitorActivity makes onActivityResult refetch the visitor list.
        Intent intent = new Intent(this, VisitorActivity.class);
        intent.putExtra("card_type", mInfo.getCardType());
        startActivityForResult(intent, ConstansUtil.SHOW_ORDER_CONFIRM__ADD_REAL_NAME_CODE);
    }

    /**
     * 跳转 选择地址
     */
    private void goToSelectAddressActivity() {
        Intent intent = new Intent(this, SelectReceiveAddressActivity.class);
        // Passes the current selection, and the chosen address comes back under the "address"
        // extra.
        intent.putExtra("address", mSelectReceiveAddress);
        intent.putExtra("is_from_mine", false);
        startActivityForResult(intent, ConstansUtil.SHOW_ORDER_CONFIRM__SELECT_RECEIVE_ADDRESS_CODE);
    }

    /**
     * 跳转 添加地址
     */
    private void goToAddReceiveActivity() {
        // After an address is added, onActivityResult refetches the list through getStressInfo.
        Intent intent = new Intent(this, AddReceiveAddressActivity.class);
        intent.putExtra("middle", getResources().getString(R.string.add_receive_address));
        startActivityForResult(intent, ConstansUtil.SHOW_ORDER_CONFIRM__ADD_RECEIVE_ADDRESS_CODE);
    }

    /**
     * 跳转 订单详情
     */
    private void goToShowOrderDetailActivity() {
        // Opens the detail for mOrderNo. This screen is not finished and stays on the back stack.
        Intent intent = new Intent(this, ShowOrderDetailActivity.class);
        intent.putExtra("show_order_id", mOrderNo);
        startActivity(intent);
    }


    // ---------------------------------------------------------------------------------------------------------------

    /**
     * 实名制adapter 的 item点击事件
     */
    private BaseAdapter.OnRecyclerViewItemChildClickListener mRealNameAdapterItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View v, int position) {
            switch (v.getId()) {
                case R.id.item_show_real_name__llt:
                    setSelectRealVisitor(position);
                    break;
            }

        }
    };

    /**
     * 支付方式adapter 的 item点击事件
     */
    private BaseAdapter.OnRecyclerViewItemChildClickListener mShowPayTypeAdapterItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseAdapter adapter, View view, int position) {
            setSelectPayType(position);
        }
    };


    //设置支付方式。当前选中的，变成未选中。点击的选中
    private void setSelectPayType(int position) {
        // Tapping the checked item does nothing, so one pay type always stays checked once a list
        // has arrived. The old item is unchecked only if a position existed.
        if (position != currentPayTypePosition) {
            if (currentPayTypePosition != -1) {
                mShowPayTypeList.get(currentPayTypePosition).setCheck(false);
            }
            mShowPayTypeList.get(position).setCheck(true);
            currentPayTypePosition = position;
            mShowPayTypeAdapter.notifyDataSetChanged();
        }
    }


    //更新实名制选中的
    private void setSelectRealVisitor(int position) {
        // Rejects visitors whose paperwork type is not found in the product's card type. Otherwise
        // it deselects a selected visitor, or selects one while fewer than maxRealVisitorCount are
        // selected. For example, with a maximum of 2 and two already selected, a third tap only
        // toasts.
        if (mInfo.getCardType().indexOf(mRealNameList.get(position).getPaperworkType()) < 0) {
            ToastUtils.showShortToast("该项目不支持此证件类型");
        } else {
            if (mRealNameList.get(position).isSelect()) { //选中的点击，取消选中
                mRealNameList.get(position).setSelect(false);
                mRealNameAdapter.notifyDataSetChanged();
            } else {
                int count = 0;
                for (int i = 0; i < mRealNameList.size(); i++) {
                    if (mRealNameList.get(i).isSelect()) {
                        count++;
                    }
                }

                if (count == maxRealVisitorCount) {
                    ToastUtils.showShortToast("所需观演人已选齐");
                } else {
                    mRealNameList.get(position).setSelect(true);
                    mRealNameAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //通过证件类型字母，返回中文名字
    private String getPaperworkTypeString(String str) {
        // Linear scan of the two-column table, comparing the code in column 0. It returns column 1
        // of the first match, or "" when nothing matches.
        String ret = "";
        for (int i = 0; i < ConstansUtil.PaperWorkTypeList_1.length; i++) {
            if (TextUtils.equals(str, ConstansUtil.PaperWorkTypeList_1[i][0])) {
                ret = ConstansUtil.PaperWorkTypeList_1[i][1];
                break;
            }
        }
        return ret;
    }


    //根据所有动态配送方式  设置默认配送方式 并且设置对应配送方式的界面
    private void setDefaultDeliverWay(ProductPlaceInfo mInfo) {
        // With no ways, it only toasts and mDeliverWay stays null. With exactly one way, the
        // delivery row is made unclickable and its arrow is hidden, since there is nothing to
        // choose.
        if (mInfo.getDeliveryWay() == null || mInfo.getDeliveryWay().size() <= 0) {
            ToastUtils.showShortToast("配送方式异常");
        } else {
            if (mInfo.getDeliveryWay().size() == 1) {
                mShowDeliveryLlt.setClickable(false); //不能点击
                mShowDeliveryRightImg.setVisibility(View.INVISIBLE); //设置箭头为不可见
            } else {
                mShowDeliveryLlt.setClickable(true); //可以点击
                mShowDeliveryRightImg.setVisibility(View.VISIBLE); //设置箭头为可见
            }
            // The first way becomes both the current way and the one marked selected in mInfo's
            // list.
            mDeliverWay = mInfo.getDeliveryWay().get(0); //保存配送方式
            mInfo.getDeliveryWay().get(0).setSelect(true);
            // The address count comes from the addresses bundled in mInfo. setReceiveAddress uses
            // it through setDeliverWay just below.
            if (mInfo.getPlayUserDetail() == null || mInfo.getPlayUserDetail().size() == 0) {
                mReceiveAddressCount = 0;
            } else {
                mReceiveAddressCount = mInfo.getPlayUserDetail().size();
            }
            setDeliverWay(mDeliverWay);
        }
    }


    /**
     * 根据选择的配送方式，设置对应的界面信息
     *
     * @param data
     */
    private void setDeliverWay(final DeliverWay data) {
        //快递
        if (data.getTicketModel() == 1 && data.getDeliveryType() == 2) {
            mShowDeliveryExpressRlt.setVisibility(View.VISIBLE);
            setReceiveAddress(mReceiveAddressCount);
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + mExpressPrice));
            mShowDeliverySelfTakeRlt.setVisibility(View.GONE);
            mShowDeliverySelfTakeLlt2.setVisibility(View.GONE);
            mShowDeliveryETicketRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineLlt2.setVisibility(View.GONE);
            mShowDeliveryContactLlt.setVisibility(View.GONE);
        } else if (data.getTicketModel() == 1 && data.getDeliveryType() == 4) { //自取
            mShowDeliveryExpressRlt.setVisibility(View.GONE);
            mShowDeliveryExpressRlt2.setVisibility(View.GONE);
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + 0));
            mShowDeliverySelfTakeRlt.setVisibility(View.VISIBLE);
            mShowDeliverySelfTakeLlt2.setVisibility(View.VISIBLE);
            setSelfTake(mInfo);
            mShowDeliveryETicketRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineLlt2.setVisibility(View.GONE);
            mShowDeliveryContactLlt.setVisibility(View.VISIBLE);
            mShowDeliveryContactMail.setVisibility(View.GONE);
        } else if ((data.getTicketModel() == 2 || data.getTicketModel() == 3 || data.getTicketModel() == 4) && (data.getDeliveryType() == 1)) {
            mShowDeliveryExpressRlt.setVisibility(View.GONE);
            mShowDeliveryExpressRlt2.setVisibility(View.GONE);
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + 0));
            mShowDeliverySelfTakeRlt.setVisibility(View.GONE);
            mShowDeliverySelfTakeLlt2.setVisibility(View.GONE);
            mShowDeliveryETicketRlt.setVisibility(View.VISIBLE);
            mShowDeliveryTakeTicketMachineRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineLlt2.setVisibility(View.GONE);
            mShowDeliveryContactLlt.setVisibility(View.VISIBLE);
            mShowDeliveryContactMail.setVisibility(View.GONE);
        } else if ((data.getTicketModel() == 2 || data.getTicketModel() == 3 || data.getTicketModel() == 4) && (data.getDeliveryType() == 3)) {
            mShowDeliveryExpressRlt.setVisibility(View.GONE);
            mShowDeliveryExpressRlt2.setVisibility(View.GONE);
            mTotalPrice.setText("¥" + MathUtils.toIntOrIntUnFix(mInfo.getTotalPrice() + 0));
            mShowDeliverySelfTakeRlt.setVisibility(View.GONE);
            mShowDeliverySelfTakeLlt2.setVisibility(View.GONE);
            mShowDeliveryETicketRlt.setVisibility(View.GONE);
            mShowDeliveryTakeTicketMachineRlt.setVisibility(View.VISIBLE);
            mShowDeliveryTakeTicketMachineLlt2.setVisibility(View.VISIBLE);
            mShowDeliveryContactLlt.setVisibility(View.VISIBLE);
            mShowDeliveryContactMail.setVisibility(View.GONE);
        }
    }


    /**
     * 设置自取信息
     */
    private void setSelfTake(ProductPlaceInfo info) {
        // Fills the self-take card from mInfo's Smzq fields.
        mShowDeliverySelfTakeAddress.setText(info.getSmzqAddress());
        mShowDeliverySelfTakeTime.setText(info.getSmzqTime());
        mShowDeliverySelfTakeAddressName.setText(info.getSmzqName());
        mShowDeliverySelfTakeTel.setText(info.getSmzqTel());
    }


    /**
     * A size of 0 hides the address card and leaves the add prompt as it was.
     */
    private void setReceiveAddress(int size) {
        if (size == 0) {
            mShowDeliveryExpressRlt2.setVisibility(View.GONE);
        } else {
            mShowDeliveryExpressRlt2.setVisibility(View.VISIBLE);
            mShowDeliveryExpressRightImg.setVisibility(View.VISIBLE);
            mShowDeliveryExpressAddReceive.setVisibility(View.GONE);
            // This selects the first bundled address when there is one, even if another was chosen
            // before. Selecting it also requests the express fee.
            if (mInfo.getPlayUserDetail() != null && mInfo.getPlayUserDetail().size() > 0) {
                mSelectReceiveAddress = mInfo.getPlayUserDetail().get(0);
            }
            setReceiveAddressInfo(mSelectReceiveAddress);
        }
    }


    /**
     * 设置 收货地址 的 详情信息
     *
     * @param address
     */
    private void setReceiveAddressInfo(ShowAddress address) {
        // Shows the name, the mobile as "(+code)number", and the three city levels joined with the
        // street. It then requests the fee for this product and the address's level-2 city, which
        // showExpressFeeView handles.
        mShowDeliveryExpressUserName.setText(address.getUserName());
        mShowDeliveryExpressMobile.setText("(+" + address.getUserPhoneContryCode() + ")" + address.getMobile());
        mShowDeliveryExpressUserAddress.setText(address.getCityLevel1Name() + address.getCityLevel2Name() + address.getCityLevel3Name() + address.getAddress());
        presenter.getExpressFee(mInfo.getProductId() + "", address.getCityLevel2() + "");
    }

    /**
     * 发票有变动，就设置使用都信息
     *
     * @param data
     */
    private void setInvoiceInfo(Intent data) {

        // The invoice address is overwritten even when no invoice info came back.
        InvoiceInfo info = (InvoiceInfo) data.getSerializableExtra("invoice_info");
        mCurInvoiceExpressAddress = (ShowAddress) data.getSerializableExtra("invoice_address");
        if (info != null) {
            mInvoiceInfo = info;
            // invoiceUnseal 0 means no invoice, and any other value is labelled as invoiced.
            if (mInvoiceInfo.getInvoiceUnseal() == 0) {
                mShowInvoiceName.setText("不开发票");
            } else {
                mShowInvoiceName.setText("已开票");
            }
            // When no receive address exists and the product offers an express way, the invoice
            // address becomes the receive address and its fee is requested.
            if (mSelectReceiveAddress == null) {
                for(int i = 0;i<mInfo.getDeliveryWay().size();i++){
                    if(mInfo.getDeliveryWay().get(i).getTicketModel()==1&&mInfo.getDeliveryWay().get(i).getDeliveryType()==2){
                        mSelectReceiveAddress = mCurInvoiceExpressAddress;
                        setReceiveAddressInfo(mSelectReceiveAddress);
                    }
                }

            }

        }
    }

    /**
     * 检查信息是否匹配
     *
     * @param data 当前配送方式
     * @return true 检查通过 false检查失败
     */
    private boolean checkInfo(DeliverWay data) {
        //检查实名制选中位数
        boolean ret = true;
        // Checks run in order: visitor count, then the fields for the delivery way, then pay type,
        // then agreement. The first two return false at once; the last two set ret so that only
        // one message shows. For example, with a maximum of 2 and one selected visitor, it toasts
        // the required count.
        if (mInfo.getIsOneOrderOneCard() == 1 || mInfo.getIsOneTicketOneCard() == 1) {
            List<Integer> realVisitorList = new ArrayList<>();
            for (int i = 0; i < mRealNameList.size(); i++) {
                if (mRealNameList.get(i).isSelect()) {
                    realVisitorList.add(mRealNameList.get(i).getId());
                }
            }
            if (realVisitorList.size() < maxRealVisitorCount) {
                ToastUtils.showShortToast("共需选择" + maxRealVisitorCount + "位观演人");
                return false;
            }
        }

        //检查 配送方式
        if (data.getTicketModel() == 1 && data.getDeliveryType() == 2) {
            if (mSelectReceiveAddress == null) {
                ToastUtils.showShortToast("请先添加收货地址");
                return false;
            }
        } else if (data.getTicketModel() == 1 && data.getDeliveryType() == 4) { //自取
            mContactUserName = mShowDeliveryContactUserName.getText().toString().trim();
            if (TextUtils.isEmpty(mContactUserName)) {
                ToastUtils.showShortToast("请填写联系人姓名");
                return false;
            } else {
                mContactMobile = mShowDeliveryContactMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mContactMobile)) {
                    ToastUtils.showShortToast("请填写联系人手机号");
                    return false;
                }
            }
        } else if ((data.getTicketModel() == 2 || data.getTicketModel() == 3 || data.getTicketModel() == 4) && (data.getDeliveryType() == 1)) {
            mContactUserName = mShowDeliveryContactUserName.getText().toString().trim();
            if (TextUtils.isEmpty(mContactUserName)) {
                ToastUtils.showShortToast("请填写联系人姓名");
                return false;
            } else {

                mContactMobile = mShowDeliveryContactMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mContactMobile)) {
                    ToastUtils.showShortToast("请填写联系人手机号");
                    return false;
                }
            }
        } else if ((data.getTicketModel() == 2 || data.getTicketModel() == 3 || data.getTicketModel() == 4) && (data.getDeliveryType() == 3)) {
            mContactUserName = mShowDeliveryContactUserName.getText().toString().trim();
            if (TextUtils.isEmpty(mContactUserName)) {
                ToastUtils.showShortToast("请填写联系人姓名");
                return false;
            } else {
                mContactMobile = mShowDeliveryContactMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mContactMobile)) {
                    ToastUtils.showShortToast("请填写联系人手机号");
                    return false;
                }
            }
        }

        //检查支付方式
        if (currentPayTypePosition == -1) {
            ToastUtils.showShortToast("请选择支付方式");
            ret = false;
        } else { //检查协议
            if (!mShowAgreementSelectImg.isSelected()) {
                ToastUtils.showShortToast("请确认同意并勾选" + mInfo.getAgreementName());
                ret = false;
            }
        }

        return ret;
    }

    //支付回调
    PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String payType) {
            ToastUtils.showShortToast("支付成功");
            goToShowOrderDetailActivity();
        }

        @Override
        public void payIng(String payType) {

        }

        @Override
        public void payFail(String payType) {
            ToastUtils.showShortToast("支付失败");
        }

        @Override
        public void payCancel(String payType) {
            ToastUtils.showShortToast("支付取消");
        }
    };
}
