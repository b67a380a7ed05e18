/*
 * Loads one venue order by the id passed in the launching intent and fills a detail screen with
 * it. The order is fetched through the presenter with the user and token kept in shared
 * preferences, and the presenter's result arrives in showOrderDetail. That method fills the text
 * fields, the real-name list and a QR image of the pickup code. Taps on the two phone rows open a
 * confirmation dialog before the dialer starts. Both the Back key and the title back action go
 * through goToBack, which either just finishes or first reopens the main screen.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.museum.ISYMuseumOrderDetailView;
import cn.syrivo.tickets.adapter.museum.SYRealNameAdapter;
import cn.syrivo.tickets.bean.museum.VenueOrderInfo;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.impl.museum.SYMuseumOrderDetailPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMuseumOrderDetailPresenter;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.QRCodeUtil;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 博物馆场馆订单详情
 */
@SuppressLint("WrongConstant")
public class SYMuseumOrderDetailActivity extends ParentActivity implements ISYMuseumOrderDetailView, View.OnClickListener {

    /**
     * Intent extra key for the order number that initData reads; if it is missing or empty, no
     * request is sent and the screen keeps its layout defaults.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Taken from the "is_prifex_activity" extra, defaulting to true; when false, goToBack opens
     * MainActivity and posts TabEvent(0) before finishing.
     */
    private boolean isPreActivity;
    //海报
    private CustomImageView mMuseumPoster;

    private TextView mTicketName;
    private TextView mTicketCount;
    private TextView mTicketTime;
    private TextView mAddress;
    private TextView mOrderNo;
    private TextView mOrderTime;
    private TextView mPayType;
    private TextView mPayPrice;
    private TextView mMuseumName;
    private TextView mMuseumAddress;
    private TextView mServiceTel;
    private LinearLayout mMuseumTelLlt;
    private TextView mTicketCode;
    private LinearLayout mRealNameLlt;
    private RecyclerView mRealNameRecyclerView;
    /**
     * The same list instance is handed to the adapter in initView, so showOrderDetail refills it
     * in place rather than replacing it, otherwise the adapter would keep showing the old rows.
     */
    private List<ShowPaperWorkSubInfo> mRealNameList = new ArrayList<>();
    private ImageView mQRCodeImg;
    private SYRealNameAdapter mRealNameAdapter;
    /**
     * Stays null until the presenter delivers a result; onClick relies on that to ignore taps made
     * before loading.
     */
    private VenueOrderInfo orderDetail;
    private TextView mTicketsInfo;
    private ISYMuseumOrderDetailPresenter presenter;
    private String orderNo;
    private String mToken;
    private String mUser;
    /**
     * Holds only the most recent phone dialog, and the button listeners dismiss it through this
     * field.
     */
    private AlertDialog builder;
    private Intent intent;

    /**
     * Views must be bound before initData starts the request, because the presenter's callbacks
     * write into them; intent is stored first since initTitle and initData both read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_museum_order_detail);
        initState();
        intent = getIntent();
        initTitle(intent,getString(R.string.order_detail_2),null,false);
        initView();
        initData();
    }


    private void initView(){
        // Sizes the placeholder view to the status bar height so that content starts below the
        // bar.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mMuseumPoster = (CustomImageView) findViewById(R.id.activity_sy_museum_order_detail__museum_poster);

        mTicketName = (TextView) findViewById(R.id.activity_sy_museum_order_detail__ticket_name);
        mTicketCount = (TextView) findViewById(R.id.activity_sy_museum_order_detail__ticket_count);
        mTicketTime = (TextView) findViewById(R.id.activity_sy_museum_order_detail__ticket_time);
        mAddress = (TextView) findViewById(R.id.activity_sy_museum_order_detail__address);
        mOrderNo = (TextView) findViewById(R.id.activity_sy_museum_order_detail__order_no);
        mOrderTime = (TextView) findViewById(R.id.activity_sy_museum_order_detail__order_time);
        mPayType = (TextView) findViewById(R.id.activity_sy_museum_order_detail__pay_type);
        mPayPrice = (TextView) findViewById(R.id.activity_sy_museum_order_detail__pay_price);
        mMuseumName = (TextView) findViewById(R.id.activity_sy_museum_order_detail__museum_name);
        mMuseumAddress = (TextView) findViewById(R.id.activity_sy_museum_order_detail__museum_adress);
        mServiceTel = (TextView) findViewById(R.id.activity_sy_museum_order_detail__service_tel);
        mMuseumTelLlt = (LinearLayout) findViewById(R.id.activity_sy_museum_order_detail__museum_tel_llt);
        // Both rows share this activity as their listener, and onClick tells them apart by view
        // id.
        mMuseumTelLlt.setOnClickListener(this);
        mServiceTel.setOnClickListener(this);
        mTicketCode = (TextView) findViewById(R.id.activity_sy_museum_order_detail__tickets_code);
        mQRCodeImg = (ImageView) findViewById(R.id.activity_sy_museum_order_detail__qr_code_img);

        mTicketsInfo = (TextView) findViewById(R.id.activity_sy_museum_order_detail__tickets_info);

        mRealNameLlt = (LinearLayout) findViewById(R.id.activity_sy_museum_order_detail__real_name__llt);
        mRealNameRecyclerView = (RecyclerView) findViewById(R.id.activity_sy_museum_order_detail__real_name__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRealNameRecyclerView.setLayoutManager(layoutManager);
        mRealNameAdapter = new SYRealNameAdapter(mRealNameList);
        mRealNameRecyclerView.setAdapter(mRealNameAdapter);
    }

    private void initData(){
        orderNo = intent.getStringExtra(ORDER_ID);
        isPreActivity = intent.getBooleanExtra("is_prifex_activity",true);
        // User and token default to empty strings when nothing is stored, and they are passed to
        // the presenter unchanged.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
        presenter = new SYMuseumOrderDetailPresenterImpl(this);
        // Without an order number no fetch is made, so showOrderDetail is never called and
        // orderDetail stays null.
        if (!TextUtils.isEmpty(orderNo)){
            presenter.getOrderInfo(mUser,mToken,orderNo);
        }
    }

    @Override
    public void goToNextActivity() {

    }

    /**
     * goToBack may start MainActivity and always calls finish before the parent's handling runs.
     */
    @Override
    public void backPrefixActivity() {
        goToBack();
        super.backPrefixActivity();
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

    /**
     * The field is assigned even when data is null, so a null result also leaves the click
     * handlers inert.
     */
    @Override
    public void showOrderDetail(VenueOrderInfo data) {
        orderDetail = data;
        if (data != null){
            if (!TextUtils.isEmpty(data.getPoster())){
                Glide.with(this).load(data.getPoster()).into(mMuseumPoster);
            }

            mTicketsInfo.setText(data.getEnterInfo());
            mTicketName.setText(orderDetail.getTicketName());
            mTicketCount.setText(orderDetail.getCount()+"");
            mTicketTime.setText(orderDetail.getEnterTime());
            mAddress.setText(orderDetail.getAddress());
            mOrderNo.setText(orderDetail.getOrderNo());
            mOrderTime.setText(orderDetail.getPayTime());
            mPayType.setText(data.getPayType());
            setPayPrice(mPayPrice,orderDetail);
            mMuseumName.setText(orderDetail.getAttractionsName());
            mMuseumAddress.setText(orderDetail.getAddress());
            // The service line is hidden when the number is empty or the attraction id equals this
            // literal; this method never sets it back to visible, so it stays GONE on a later
            // call.
            if (!TextUtils.isEmpty(orderDetail.getServiceTel()) && !"1000000003".equals(orderDetail.getAttractionsId())){
                mServiceTel.setText("客服电话："+orderDetail.getServiceTel());
            }else {
                mServiceTel.setVisibility(View.GONE);
            }

            // A null or empty real-name list hides the whole section; otherwise the shared list is
            // cleared before it is refilled, which avoids duplicate rows if the detail is
            // delivered more than once.
            if (orderDetail.getRealUserList() != null && orderDetail.getRealUserList().size() > 0){
                mRealNameList.clear();
                mRealNameList.addAll(orderDetail.getRealUserList());
                mRealNameAdapter.notifyDataSetChanged();
                mRealNameLlt.setVisibility(View.VISIBLE);
            }else {
                mRealNameLlt.setVisibility(View.GONE);
            }

            // The same valid code appears here as text and is encoded as the QR image below.
            mTicketCode.setText("取票码："+orderDetail.getValidCode());

            setQRCodeView(mQRCodeImg,data);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * The pay amount is formatted by MathUtils and suffixed with the yuan unit, so nothing else is
     * shown in this field.
     */
    private void setPayPrice(TextView textView,VenueOrderInfo data) {
        StringBuffer payPrice = new StringBuffer();
        payPrice.append(MathUtils.toIntOrIntUnFix(data.getFactPayMoney())+"元");
        textView.setText(payPrice.toString());
    }

    @Override
    public void onClick(View v) {
        // order details not loaded yet
        if (orderDetail == null){
            return;
        }
        switch (v.getId()){
            // The venue row dials the order's tel and the service line dials serviceTel, so the
            // two rows can reach different numbers.
            case R.id.activity_sy_museum_order_detail__museum_tel_llt:
                callPhone(orderDetail.getTel());
                break;
            case R.id.activity_sy_museum_order_detail__service_tel:
                callPhone(orderDetail.getServiceTel());
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons. Confirming builds
     * a tel: URI and fires ACTION_DIAL, which opens the dialer with the number filled in but does
     * not place the call.
     */
    private void callPhone(final String tel){
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_2,null);
        builder = new AlertDialog.Builder(this).create();
        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        TextView message = ((TextView) layout.findViewById(R.id.alert_dialog_message));
        message.setText(tel);
        layout.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        layout.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default Back handling from finishing the activity a second
        // time.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                goToBack();
                return true;
        }
        // Only Back is consumed; other keys go on to the default handling. Back goes through
        // goToBack so that the return route is honoured.
        return super.onKeyDown(keyCode, event);
    }

    private void goToBack(){
        if (!isPreActivity){
            // The event is posted before MainActivity is started, so any subscriber already
            // registered can switch to tab 0.
            EventBus.getDefault().post(new TabEvent(0));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // finish runs on both paths, so this screen is always removed from the back stack.
        finish();
    }

    private void setQRCodeView(ImageView mQRCodeImg,VenueOrderInfo data) {
        // The QR image is a square whose side is two fifths of ScreenUtils.width_px, with the
        // division done first. For example, a width of 1080 gives 1080 / 5 = 216 and 216 × 2 = 432
        // px, and a width of 1082 also gives 432 because 1082 / 5 rounds down to 216.
        Bitmap qrBitmap = QRCodeUtil.CreateQRImage(data.getValidCode(), (ScreenUtils.width_px / 5) * 2, (ScreenUtils.width_px / 5) * 2);
        mQRCodeImg.setImageBitmap(qrBitmap);
    }
}
