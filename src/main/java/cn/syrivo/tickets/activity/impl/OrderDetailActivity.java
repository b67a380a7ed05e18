/*
 * Shows one order, whose number arrives in the ORDER_ID intent extra, and fills the detail page
 * from the OrderDetail the presenter hands back. onCreate sets the layout, looks up every view in
 * initView, then calls initData, which reads the user and token from shared preferences and asks
 * the presenter for the order. showOrderDetail writes the text fields, keeps the order in
 * orderDetail, and lets setQRCodeView pick which pickup-code layout and admission-code banner to
 * show. onClick switches between the pickup and admission panels, opens and closes the price
 * block, and opens a confirm dialog before dialling a cinema or service number.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IOrderDetailView;
import cn.syrivo.tickets.adapter.show.ShowRealNameVisitorAdapter;
import cn.syrivo.tickets.bean.AdmissionInfo;
import cn.syrivo.tickets.bean.OrderDetail;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.presenter.impl.OrderDetailPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IOrderDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.QRCodeUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

/**
 * 订单详情界面
 */
@SuppressLint("WrongConstant")
public class OrderDetailActivity extends ParentActivity implements IOrderDetailView, View.OnClickListener {
    /**
     * Key of the intent extra that holds the order number; initData reads it with getStringExtra,
     * so the caller must put it as a String.
     */
    public static final String ORDER_ID = "order_id";

    /**
     * Cached in onCreate before initData runs, because initData reads the order number from it.
     */
    private Intent intent;
    private String orderNo;
    /**
     * Read from the "txpcConfig" preferences under "USER" and "TOKEN", with an empty string when a
     * key is absent, and passed unchanged to the presenter.
     */
    private String mUser;
    private String mToken;

    /**
     * Created in initData with this activity as its view, so it exists only after onCreate has
     * finished.
     */
    private IOrderDetailPresenter presenter;

    /**
     * Null until showOrderDetail runs; the two phone cases in onClick check it before use.
     */
    private OrderDetail orderDetail;

    /**
     * 电影海报
     */
    private SketchImageView mMoviePoster;

    /**
     * 电影海报2
     */
    private SketchImageView mMoviePoster2;

    /**
     * 电影名称
     */
    private TextView mMovieName;

    /**
     * 电影播放时间
     */
    private TextView mMovieTime;

    /**
     * 影院名称
     */
    private TextView mCinemaName;

    /**
     * 影厅和座位号
     */
    private TextView mHallAndSeat;

    /**
     * 订单编号
     */
    private TextView mOrderNo;

    /**
     * 下单时间
     */
    private TextView mOrderTime;

    /**
     * 支付方式
     */
    private TextView mPayType;

    /**
     * 应付款
     */
    private TextView mMoneyPay;

    /**
     * 电影名称
     */
    private TextView mMovieName2;

    /**
     * 电影票价
     */
    private TextView mMovieShowPrice;

    /**
     * 电影票总价
     */
    private TextView mTicketsTotalPrice;

    /**
     * 服务费
     */
    private TextView mServiceFeePrice;

    /**
     * 优惠
     */
    private TextView mDiscountPrice;

    /**
     * 实付款
     */
    private TextView mRealPayPrice;

    /**
     * 优惠信息
     */
    private TextView mDiscountInfo;
    /**
     * 优惠信息模块
     */
    private LinearLayout mDiscountInfoLlt;

    /**
     * 影院名称
     */
    private TextView mCinemaName2;

    /**
     * 影院地址
     */
    private TextView mCinemaAddress2;

    /**
     * 影院电话 模块
     */
    private LinearLayout mCinemaTelLlt;

    /**
     * 客服电话
     */
    private TextView mServiceTel;

    /**
     * 价格显示
     */
    private ImageView mOrderInfoImg;

    /**
     * 价格信息模块
     */
    private LinearLayout mOrderInfoLlt;

    /**
     * 入场码（滚动）的Banner
     */
    private ConvenientBanner mAdmissionCodeBanner;

    /**
     * 取票码切换模块
     */
    private LinearLayout mQrCodeBtnLlt;

    /**
     *取票码按钮
     */
    private TextView mCollectTicketNumberBtn;

    /**
     *入场码按钮
     */
    private TextView mAdmissionCodeBtn;

    /**
     * 取票码模块
     */
    private LinearLayout mCollectTicketNumberLlt;

    /**
     * 入场码模块
     */
    private LinearLayout mAdmissionCodeLlt;

    /**
     *取票码信息
     */
    private TextView mCollectTicketInfo;

    /**
     * 影院出票机取票二维码模块
     */
    private LinearLayout mCollectTicketQRCodeLlt;

    /**
     * 影院出票机取票二维码图片
     */
    private ImageView mCollectTicketQRCodeImg;

    /**
     * 影院出票机取票信息
     */
    private TextView mCollectTicketQRCodeInfo;

    /**
     * 影院出票机取票 序列号、验证码
     */
    private LinearLayout mCollectTicketCodeLlt;

    /**
     *影流取票码序列号
     */
    private TextView mCollectTicketCodeValidInfo;

    /**
     *影流取票码验证码
     */
    private TextView mCollectTicketCodeValidCode;

    /**
     * 影流实名制-模块-多名观影者列表
     */
    private LinearLayout mShowRealNameVisitorLlt;

    /**
     * Vertical list of real-name visitors, shown inside mShowRealNameVisitorLlt only when the
     * order carries visitor entries.
     */
    private RecyclerView mShowRealNameVisitorRecyclerView;

    /**
     * The adapter is built over this exact list, so setRealNameVisitor changes it in place and
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ShowPaperWorkSubInfo> mShowRealNameVisitorList = new ArrayList<>();
    private ShowRealNameVisitorAdapter mShowRealNameVisitorAdapter;

    /**
     * 影流实名制-模块-持身份证提示信息
     */
    private LinearLayout mShowIdentityCardLlt;
    /**
     * Holds the fixed reminder text set by setIdentityCard; its module's visibility is decided in
     * setRealNameVisitor.
     */
    private TextView mShowIdentityCardInfo;

    /**
     * The phone-confirm dialog. callServicePhone replaces it on every call, and both dialog
     * buttons dismiss whatever this field holds at the moment they are clicked.
     */
    private AlertDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_order_detail);
        initState();
        // 其他初始化
        intent = getIntent();
        initTitle(getIntent(), getString(R.string.order_detail_2), null);
        initView();
        // initData comes last because it starts the order request, and the detail callbacks write
        // into views that initView has only just looked up.
        initData();
    }

    private void initView() {
        // Resizes the placeholder view to the height from getStatusBarHeight, so the content under
        // it starts below the status bar.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        final ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        // 电影海报
        mMoviePoster = (SketchImageView) findViewById(R.id.activity_order_detail__movie_poster);
        mMoviePoster2 = (SketchImageView) findViewById(R.id.activity_order_detail__movie_poster_2);
        // 电影名称
        mMovieName = (TextView) findViewById(R.id.activity_order_detail__movie_name);
        // 电影播放时间
        mMovieTime = (TextView) findViewById(R.id.activity_order_detail__movie_time);
        // 影院名称
        mCinemaName = (TextView) findViewById(R.id.activity_order_detail__cinema_name);
        // 影厅和座位号
        mHallAndSeat = (TextView) findViewById(R.id.activity_order_detail__hall_and_seat);
        // 订单编号
        mOrderNo = (TextView) findViewById(R.id.activity_order_detail__order_no);
        // 下单时间
        mOrderTime = (TextView) findViewById(R.id.activity_order_detail__order_time);
        // 支付方式
        mPayType = (TextView) findViewById(R.id.activity_order_detail__pay_type);
        // 应付款
        mMoneyPay = (TextView) findViewById(R.id.activity_order_detail__money_pay);
        // 电影名称
        mMovieName2 = (TextView) findViewById(R.id.activity_order_detail__movie_name_2);
        // 电影票价
        mMovieShowPrice = (TextView) findViewById(R.id.activity_order_detail__movie_price);
        // 电影票总价
        mTicketsTotalPrice = (TextView) findViewById(R.id.activity_order_detail__tickets_total_price);
        // 服务费
        mServiceFeePrice = (TextView) findViewById(R.id.activity_order_detail__service_fee_price);
        // 优惠
        mDiscountPrice = (TextView) findViewById(R.id.activity_order_detail__discount_price);
        // 实付款
        mRealPayPrice = (TextView) findViewById(R.id.activity_order_detail__real_pay_price);
        // 优惠信息
        mDiscountInfo = (TextView) findViewById(R.id.activity_order_detail__discount_info);
        // 优惠信息模块
        mDiscountInfoLlt = (LinearLayout) findViewById(R.id.activity_order_detail__discount_info_llt);
        // 影院名称
        mCinemaName2 = (TextView) findViewById(R.id.activity_order_detail__cinema_name_2);
        // 影院地址
        mCinemaAddress2 = (TextView) findViewById(R.id.activity_order_detail__cinema_address_2);
        // 影院电话 模块
        mCinemaTelLlt = (LinearLayout) findViewById(R.id.activity_order_detail__cinema_tel_llt);
        // The cinema phone row, service phone text, price toggle image and the two code buttons
        // all send their taps to this activity's onClick, which tells them apart by view id.
        mCinemaTelLlt.setOnClickListener(this);
        // 客服电话
        mServiceTel = (TextView) findViewById(R.id.activity_order_detail__service_tel);
        mServiceTel.setOnClickListener(this);
        // 价格显示
        mOrderInfoImg = (ImageView) findViewById(R.id.activity_order_detail__order_info_img);
        mOrderInfoImg.setOnClickListener(this);
        // 价格信息模块
        mOrderInfoLlt = (LinearLayout) findViewById(R.id.activity_pay__price_info_llt);

        // 入场码（滚动）的Banner
        mAdmissionCodeBanner = (ConvenientBanner) findViewById(R.id.activity_order_detail__admission_code_banner);
        // 取票码切换模块
        mQrCodeBtnLlt = (LinearLayout) findViewById(R.id.activity_order_detail__qr_code_btn_llt);
        // 取票码按钮
        mCollectTicketNumberBtn = (TextView) findViewById(R.id.activity_order_detail__collect_ticket_number_btn);
        mCollectTicketNumberBtn.setOnClickListener(this);
        // 入场码按钮
        mAdmissionCodeBtn = (TextView) findViewById(R.id.activity_order_detail__admission_code_btn);
        mAdmissionCodeBtn.setOnClickListener(this);
        // 取票码模块
        mCollectTicketNumberLlt = (LinearLayout) findViewById(R.id.activity_order_detail__collect_ticket_number_llt);
        // 入场码模块
        mAdmissionCodeLlt = (LinearLayout) findViewById(R.id.activity_order_detail__admission_code_llt);
        // 取票码信息
        mCollectTicketInfo = (TextView) findViewById(R.id.activity_order_detail__collect_ticket_info);
        // 影院出票机取票二维码模块
        mCollectTicketQRCodeLlt = (LinearLayout) findViewById(R.id.activity_order_detail__collect_ticket__qrcode_llt);
        // 影院出票机取票二维码图片
        mCollectTicketQRCodeImg = (ImageView) findViewById(R.id.activity_order_detail__collect_ticket__qrcode_img);
        // 影院出票机取票信息
        mCollectTicketQRCodeInfo = (TextView) findViewById(R.id.activity_order_detail__collect_ticket__qrcode_info);
        // 影院出票机取票 序列号、验证码
        mCollectTicketCodeLlt = (LinearLayout) findViewById(R.id.activity_order_detail__collect_ticket__code_llt);
        // 影流取票码序列号
        mCollectTicketCodeValidInfo = (TextView) findViewById(R.id.activity_order_detail__collect_ticket__code__valid_info);
        // 影流取票码验证码
        mCollectTicketCodeValidCode = (TextView) findViewById(R.id.activity_order_detail__collect_ticket__code__valid_code);

        // 影流实名制-模块-多名观影者列表
        mShowRealNameVisitorLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__real_name_visitor__llt);
        mShowRealNameVisitorRecyclerView = (RecyclerView) findViewById(R.id.activity_show_order_detail__real_name_visitor__recycler_view);
        // A vertical LinearLayoutManager lays the visitor entries out as a plain top-to-bottom
        // list.
        LinearLayoutManager slideImgLayoutManager = new LinearLayoutManager(this);
        slideImgLayoutManager.setOrientation(LinearLayout.VERTICAL);
        mShowRealNameVisitorRecyclerView.setLayoutManager(slideImgLayoutManager);
        // The adapter is created once, here, and later updates only replace the contents of
        // mShowRealNameVisitorList.
        mShowRealNameVisitorAdapter = new ShowRealNameVisitorAdapter(mShowRealNameVisitorList);
        mShowRealNameVisitorRecyclerView.setAdapter(mShowRealNameVisitorAdapter);

        // 影流实名制-模块-持身份证提示信息
        mShowIdentityCardLlt = (LinearLayout) findViewById(R.id.activity_show_order_detail__identity_card__llt);
        mShowIdentityCardInfo = (TextView) findViewById(R.id.activity_show_order_detail__identity_card__info);
    }

    private void initData() {
        // Null or empty when the extra is missing; the guard below then skips the request, and the
        // page keeps its layout defaults.
        orderNo = intent.getStringExtra(ORDER_ID);
        // Both values fall back to an empty string, and the request is still sent with those empty
        // values as long as an order number exists.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        presenter = new OrderDetailPresenterImpl(this);

        // An empty order number sends no request, so neither the progress dialog nor any detail
        // callback appears.
        if (!TextUtils.isEmpty(orderNo)) {
            presenter.getOrderInfo(mUser, mToken, orderNo);
        }
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog is not declared here; the message is set before show so the dialog never
        // appears with old text.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showOrderDetail(OrderDetail data) {
        // The order is kept so the phone click handlers can read the cinema and service numbers
        // later. Clicking a phone row before this runs does nothing.
        this.orderDetail = data;
        // 电影海报
        if (!TextUtils.isEmpty(data.getMoviePoster())) {
            // 声明这是一个gif加载任务
            mMoviePoster.getOptions().setDecodeGifImage(true);
            mMoviePoster.getOptions().setShaper(new RoundRectImageShaper(10));
            Sketch.with(mMoviePoster.getContext())
                    .display(data.getMoviePoster(), mMoviePoster)
                    .shaper(new RoundRectImageShaper(5))
                    // 开启解码GIF图的开关
                    .decodeGifImage()
                    .commit();
            // 声明这是一个gif加载任务
            mMoviePoster2.getOptions().setDecodeGifImage(true);
            mMoviePoster2.getOptions().setShaper(new RoundRectImageShaper(10));
            Sketch.with(mMoviePoster2.getContext())
                    .display(data.getMoviePoster(), mMoviePoster2)
                    .shaper(new RoundRectImageShaper(5))
                    // 开启解码GIF图的开关
                    .decodeGifImage()
                    .commit();
        }

        // 电影名称
        mMovieName.setText(data.getMovieName());
        // 电影播放时间
        mMovieTime.setText(data.getPlanBeginTime().substring(0, 10) + " " + data.getWeek() + " "
                            + data.getMovieStartTime().substring(0, 5) + "-"
                            + data.getMovieEndTime().substring(0, 5));
        // 影院名称
        mCinemaName.setText(data.getCinemaName());
        // 影厅和座位号
        mHallAndSeat.setText(data.getHallName() + " " + data.getSeatInfo().replace(",", " "));
        // 取票功能相关
        setQRCodeView(data);
        // 订单编号
        mOrderNo.setText(data.getOrderNo());
        // 下单时间
        mOrderTime.setText(data.getCrtTime());
        // 电影名称
        mMovieName2.setText(data.getMovieName());
        // 电影票价
        mMovieShowPrice.setText(data.getShowPrice());
        // 电影票总价
        mTicketsTotalPrice.setText(MathUtils.toIntOrInt(data.getPayInfo().getOrderTotalFee()) + "元");
        // 服务费
        setServiceFeeView(mServiceFeePrice, data);
        // 优惠
        mDiscountPrice.setText("-" + MathUtils.toIntOrInt(data.getPayInfo().getDiscountPrice()) + "元");
        // 实付款
        mRealPayPrice.setText(MathUtils.toIntOrInt(data.getPayInfo().getRealPayFee()) + "元");
        // 优惠信息
        setDiscountInfoView(mDiscountInfo, data, mDiscountInfoLlt);
        // 影院名称
        mCinemaName2.setText(data.getCinemaName());
        // 影院地址
        mCinemaAddress2.setText(data.getAddress());
        // The cinema phone row is only ever hidden here, never shown again, so when a number
        // exists it relies on the layout default being visible.
        if (TextUtils.isEmpty(data.getCinemaTel())) {
            mCinemaTelLlt.setVisibility(View.GONE);
        }
        // 客服电话
        mServiceTel.setText("客服电话：" + data.getServiceTel());
        // 支付方式
        mPayType.setText(data.getPayType());
        // 应付款
        mMoneyPay.setText(MathUtils.toIntOrInt(data.getPayInfo().getRealPayFee()) + "元");
        // 多名观影者
        setRealNameVisitor(data);
        // 持身份证提示信息
        setIdentityCard();
    }

    private void setIdentityCard() {
        // The text is fixed; whether the user sees it depends on setRealNameVisitor, which shows
        // or hides this module together with the visitor list.
        mShowIdentityCardInfo.setText("请携带本人身份证取票入场");
    }

    private void setRealNameVisitor(OrderDetail data) {
        // With at least one visitor, the shared list is cleared and then refilled, so a repeat
        // call replaces the entries instead of adding to them. The adapter is then notified, and
        // the visitor and ID-card modules are shown together. With a null or empty list both
        // modules are hidden.
        if (data.getRealUserInfo() != null && data.getRealUserInfo().size() > 0) {
            mShowRealNameVisitorList.clear();
            mShowRealNameVisitorList.addAll(data.getRealUserInfo());
            mShowRealNameVisitorAdapter.notifyDataSetChanged();
            mShowRealNameVisitorLlt.setVisibility(View.VISIBLE);
            mShowIdentityCardLlt.setVisibility(View.VISIBLE);
        } else {
            mShowRealNameVisitorLlt.setVisibility(View.GONE);
            mShowIdentityCardLlt.setVisibility(View.GONE);
        }
    }

    // 取票功能相关
    private void setQRCodeView(final OrderDetail data) {
        // The pickup-code panel always starts visible. The switch buttons and admission panel are
        // hidden first when the flag is 1 or there are no tickets. The branches below pick one
        // layout: flag 1 gives a QR code from getVaildCode; a non-empty ticket list gives the
        // pickup code plus the admission banner; anything else gives the pickup code alone.
        mCollectTicketNumberLlt.setVisibility(View.VISIBLE);
        if (data.getIsMuseum() == 1 || data.getTicketList() == null || data.getTicketList().size() == 0) {
            mQrCodeBtnLlt.setVisibility(View.GONE);
            mAdmissionCodeLlt.setVisibility(View.GONE);
        }
        if (data.getIsMuseum() == 1) {
            // When getIsMuseum is 1, the QR code encodes getVaildCode at 140dp square, and its
            // caption is the raw ticketInfos text, without splitting.
            mCollectTicketInfo.setText(R.string.txpc_qr_code_string_4_);
            // 影院出票机取票二维码模块
            mCollectTicketQRCodeLlt.setVisibility(View.VISIBLE);
            // 获取的已预Margin的二维码
            Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getVaildCode(),
                    DensityUtils.dp2px(this, 140),
                    DensityUtils.dp2px(this, 140));
            // 影院出票机取票二维码图片
            mCollectTicketQRCodeImg.setImageBitmap(contentMarginBitmap);
            // 影院出票机取票信息
            mCollectTicketQRCodeInfo.setText(data.getTicketInfos());
        } else if (data.getTicketList() != null && data.getTicketList().size() != 0) {
            // 展示切换按钮
            mQrCodeBtnLlt.setVisibility(View.VISIBLE);

            // With no ticketInfos, the choice rests on getValidInfoBak. If it is empty, a QR code
            // of the valid code is shown. Otherwise the serial number and valid code are shown as
            // labelled text for typing in.
            if (TextUtils.isEmpty(data.getTicketInfos())) {
                if (TextUtils.isEmpty(data.getValidInfoBak())) {
                    mCollectTicketQRCodeLlt.setVisibility(View.VISIBLE);
                    mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__qrcode);
                    // 获取的已预Margin的二维码
                    Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getVaildCode(),
                            DensityUtils.dp2px(this, 140),
                            DensityUtils.dp2px(this, 140));
                    // 影院出票机取票二维码图片
                    mCollectTicketQRCodeImg.setImageBitmap(contentMarginBitmap);
                    // 影院出票机取票信息
                    mCollectTicketQRCodeInfo.setText(mCollectTicketQRCodeInfo.getContext().getString(
                            R.string.txpc_qr_code_tickets_code) + data.getVaildCode());
                } else {
                    mCollectTicketCodeLlt.setVisibility(View.VISIBLE);
                    mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__input);
                    // 影流取票码序列号
                    mCollectTicketCodeValidInfo.setText(mCollectTicketCodeValidInfo.getContext().getString(
                            R.string.txpc_qr_code_tickets_number) + data.getValidInfoBak());
                    // 影流取票码验证码
                    mCollectTicketCodeValidCode.setText(mCollectTicketCodeValidCode.getContext().getString(
                            R.string.txpc_qr_code_tickets_code) + data.getVaildCode());
                }
            } else {
                // TODO 处理下ticketInfos
                String[] ticketInfos = data.getTicketInfos().split("\\|");
                // In the single-part case, the QR code still encodes getVaildCode, and the one
                // part becomes its caption.
                if (ticketInfos.length == 1) {
                    mCollectTicketQRCodeLlt.setVisibility(View.VISIBLE);
                    mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__qrcode);
                    // 获取的已预Margin的二维码
                    Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getVaildCode(),
                            DensityUtils.dp2px(this, 140),
                            DensityUtils.dp2px(this, 140));
                    // 影院出票机取票二维码图片
                    mCollectTicketQRCodeImg.setImageBitmap(contentMarginBitmap);
                    // 影院出票机取票信息
                    mCollectTicketQRCodeInfo.setText(ticketInfos[0]);
                } else {
                    mCollectTicketCodeLlt.setVisibility(View.VISIBLE);
                    mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__input);
                    // 影流取票码序列号
                    mCollectTicketCodeValidInfo.setText(ticketInfos[0]);
                    // 影流取票码验证码
                    mCollectTicketCodeValidCode.setText(ticketInfos[1]);
                }
            }

            // 开始如果就一个图片不滚动
            if (data.getTicketList().size() == 1) {
                mAdmissionCodeBanner.setCanLoop(false);
            }
            //开始加载
            mAdmissionCodeBanner
                    .setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, data.getTicketList())
                    .setPointViewVisible(true)
                    .startTurning(300000000)
                    .setPageIndicator(new int[]{R.mipmap.dot_5, R.mipmap.dot_6})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setManualPageable(true);
            return;
        } else if (TextUtils.isEmpty(data.getTicketInfos())) {
            if (TextUtils.isEmpty(data.getValidInfoBak())) {
                mCollectTicketQRCodeLlt.setVisibility(View.VISIBLE);
                mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__qrcode);
                // 获取的已预Margin的二维码
                Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getVaildCode(),
                        DensityUtils.dp2px(this, 140),
                        DensityUtils.dp2px(this, 140));
                // 影院出票机取票二维码图片
                mCollectTicketQRCodeImg.setImageBitmap(contentMarginBitmap);
                // 影院出票机取票信息
                mCollectTicketQRCodeInfo.setText(mCollectTicketQRCodeInfo.getContext().getString(
                        R.string.txpc_qr_code_tickets_code) + data.getVaildCode());
            } else {
                mCollectTicketCodeLlt.setVisibility(View.VISIBLE);
                mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__input);
                // 影流取票码序列号
                mCollectTicketCodeValidInfo.setText(mCollectTicketCodeValidInfo.getContext().getString(
                        R.string.txpc_qr_code_tickets_number) + data.getValidInfoBak());
                // 影流取票码验证码
                mCollectTicketCodeValidCode.setText(mCollectTicketCodeValidCode.getContext().getString(
                        R.string.txpc_qr_code_tickets_code) + data.getVaildCode());
            }
        } else {
            // TODO 处理下ticketInfos
            String[] ticketInfos = data.getTicketInfos().split("\\|");
            if (ticketInfos.length == 1) {
                mCollectTicketQRCodeLlt.setVisibility(View.VISIBLE);
                mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__qrcode);
                // 获取的已预Margin的二维码
                Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getVaildCode(),
                        DensityUtils.dp2px(this, 140),
                        DensityUtils.dp2px(this, 140));
                // 影院出票机取票二维码图片
                mCollectTicketQRCodeImg.setImageBitmap(contentMarginBitmap);
                // 影院出票机取票信息
                mCollectTicketQRCodeInfo.setText(ticketInfos[0]);
            } else {
                mCollectTicketCodeLlt.setVisibility(View.VISIBLE);
                mCollectTicketInfo.setText(R.string.please_go_to_cinema_ticket_machine_to_collect_ticket__input);
                // 影流取票码序列号
                mCollectTicketCodeValidInfo.setText(ticketInfos[0]);
                // 影流取票码验证码
                mCollectTicketCodeValidCode.setText(ticketInfos[1]);
            }
        }
    }

    private void setServiceFeeView(TextView mServiceFeePrice, OrderDetail data) {
        // Builds the service-fee text: the fee total, followed by a platform-fee note when that
        // fee is above zero.
        StringBuffer serviceFeeSB = new StringBuffer();

        // Double.valueOf and Integer.valueOf throw NumberFormatException on a non-numeric string,
        // and Integer.valueOf also rejects a decimal such as "1.5", so the platform fee must be a
        // whole-number string.
        double serviceFee = Double.valueOf(data.getPayInfo().getServiceFee());

        int platfromServiceFee = Integer.valueOf(data.getPayInfo().getPlatfromServiceFee());
        if (platfromServiceFee > 0) {
            // The per-ticket fee is scaled by 100 and truncated before it is multiplied by the
            // count. A fee of "2.5" with count 2 gives 250 × 2 = 500, and "2.345" gives 234 per
            // ticket after truncation.
            int serviceFeeTotalPrice = (int) (100 * serviceFee) * data.getPayInfo().getCount();
            serviceFeeSB.append(MathUtils.toIntOrInt(String.valueOf(serviceFeeTotalPrice)) + "元");

            // The platform fee is multiplied by the count with no scaling, so "3" with count 2
            // gives 6 inside the "含平台服务费…元" note.
            int platfromServiceFeeTotalPrice = platfromServiceFee * data.getPayInfo().getCount();
            serviceFeeSB.append("（含平台服务费" + MathUtils.toIntOrInt(String.valueOf(platfromServiceFeeTotalPrice)) + "元）");
        } else {
            // With no platform fee, only the scaled fee total is shown, computed the same way as
            // above.
            int serviceFeeTotalPrice = (int) (serviceFee * 100) * data.getPayInfo().getCount();
            serviceFeeSB.append(MathUtils.toIntOrInt(String.valueOf(serviceFeeTotalPrice)) + "元");
        }

        mServiceFeePrice.setText(serviceFeeSB.toString());
    }

    /**
     * 设置优惠信息展示
     *
     * @param mDiscountInfo
     * @param data
     * @param mDiscountInfoLlt
     */
    private void setDiscountInfoView(TextView mDiscountInfo, OrderDetail data, LinearLayout mDiscountInfoLlt) {
        // A card number takes precedence over coupons; when both exist, only the card is shown.
        if (!TextUtils.isEmpty(data.getPayInfo().getCardNo())) {
            mDiscountInfo.setText("卡：" + data.getPayInfo().getCardNo());
        } else if (data.getPayInfo().getCoupons() != null && data.getPayInfo().getCoupons().length > 0) {
            StringBuffer sb = new StringBuffer();
            // Coupon strings are joined with a newline between them and none after the last, so
            // ["A","B"] shows as two lines.
            for (int i = 0; i < data.getPayInfo().getCoupons().length; i++) {
                sb.append(data.getPayInfo().getCoupons()[i]);
                if (i < data.getPayInfo().getCoupons().length - 1) {
                    sb.append("\n");
                }
            }
            mDiscountInfo.setText(sb.toString());
        } else {
            // The block is only hidden here, never shown again, so an order that has discounts
            // depends on the layout default being visible.
            mDiscountInfoLlt.setVisibility(View.GONE);
        }
    }

    private void setPayPrice(TextView textView, OrderDetail data) {
        StringBuffer payPrice = new StringBuffer();

        payPrice.append(MathUtils.toIntOrInt(data.getPayInfo().getRealPayFee()) + "元");

        if (data.getPayInfo().getCoupons() != null && data.getPayInfo().getCoupons().length > 0) {
            payPrice.append("（已使用");
            payPrice.append(data.getPayInfo().getCoupons().length);
            payPrice.append("张兑换券）");
        }

        textView.setText(payPrice.toString());

    }

    @Override
    public void onFail(String errMsg) {
        // Failures are shown to the user only as a short toast; the views keep whatever they
        // showed before.
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two buttons act as tabs. The tapped one gets the black background and the other
            // the gray one, and exactly one of the pickup and admission panels stays visible.
            case R.id.activity_order_detail__collect_ticket_number_btn:
                // 影院取票码按钮
                mCollectTicketNumberBtn.setBackgroundResource(R.drawable.txpc_shape_black_r_20);
                mAdmissionCodeBtn.setBackgroundResource(R.drawable.txpc_shape_gray_e4_r_20);
                mCollectTicketNumberLlt.setVisibility(View.VISIBLE);
                mAdmissionCodeLlt.setVisibility(View.GONE);
                break;
            case R.id.activity_order_detail__admission_code_btn:
                // 影流入场码按钮
                mCollectTicketNumberBtn.setBackgroundResource(R.drawable.txpc_shape_gray_e4_r_20);
                mAdmissionCodeBtn.setBackgroundResource(R.drawable.txpc_shape_black_r_20);
                mCollectTicketNumberLlt.setVisibility(View.GONE);
                mAdmissionCodeLlt.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_order_detail__order_info_img:
                // 显示价格信息入口按钮
                mOrderInfoImg.setSelected(!mOrderInfoImg.isSelected());
                // 价格信息模块
                mOrderInfoLlt.setVisibility(mOrderInfoImg.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.activity_order_detail__cinema_tel_llt:
                // The dialog opens only after an order has loaded, and not when
                // AppUtils.isFastDoubleClick reports a rapid repeat tap, which would otherwise
                // stack dialogs.
                if (orderDetail != null && !AppUtils.isFastDoubleClick()) {
                    callServicePhone(orderDetail.getCinemaTel());
                }
                break;
            case R.id.activity_order_detail__service_tel:
                if (orderDetail != null && !AppUtils.isFastDoubleClick()) {
                    callServicePhone(orderDetail.getServiceTel());
                }
                break;
        }
    }

    private void callServicePhone(final String tel) {
        // Inflated with no parent, because the dialog supplies its own window. The dialog cannot
        // be cancelled, so only its two buttons close it.
        final View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_2, null);
        builder = new AlertDialog.Builder(this).create();
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();

        // 消息
        TextView message = (TextView) view.findViewById(R.id.alert_dialog_message);
        // The number being offered for dialling is shown as the dialog message, so the user sees
        // it before confirming.
        message.setText(tel);
        // 取消（左侧）
        view.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // 确定（右侧）
        view.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // The dialog is dismissed first, then the dialer opens for the same number the
                // dialog showed.
                callPhone(tel);
            }
        });
    }

    private void callPhone(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. The NEW_TASK flag starts it in its own task.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    private void testLoadAdmissionCodeBannerData() {
        List<String> testList = new ArrayList<>();
        testList.add("1");
        testList.add("2");
        testList.add("3");

        mAdmissionCodeBanner
                .setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, testList)
                .setPointViewVisible(true)
                .startTurning(300000000)
                .setPageIndicator(new int[]{R.mipmap.dot_5, R.mipmap.dot_6})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setManualPageable(true); //设置允许手动滑动翻页
    }

    /*NetworkImageHolderView需要自己实现*/
    public class NetworkImageHolderView implements Holder<AdmissionInfo> {
        private ImageView imageView;
        private TextView mSeatInfo;

        @Override
        public View createView(Context context) {
            // The item layout is inflated with no parent, because the banner attaches the returned
            // view itself. The two views stored here are the ones UpdateUI later writes into.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_admission_code, null);
            imageView = (ImageView) inflate.findViewById(R.id.item_admission_code__qrcode);
            // 座位信息
            mSeatInfo = (TextView) inflate.findViewById(R.id.item_admission_code__seat_info);
            return inflate;
        }

        @Override
        public void UpdateUI(Context context, int position, AdmissionInfo data) {
            //获取的已预Margin的二维码
            Bitmap contentMarginBitmap = QRCodeUtil.CreateQRImage(data.getQrCode(),
                    DensityUtils.dp2px(context, 140),
                    DensityUtils.dp2px(context, 140));
            imageView.setImageBitmap(contentMarginBitmap);
            mSeatInfo.setText(data.getSeatInfo());
        }
    }
}
