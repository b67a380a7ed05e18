/*
 * Shows one venue's poster, name and address, and below them a paged list of that venue's shows.
 * The venue id comes from the launching intent under VENUE_ID and goes to
 * VenueDetailPresenterImpl. The presenter answers through the IVenueDetailView callbacks. The
 * detail callback then asks for the first page of shows, and each load-more gesture asks for the
 * next page. Taps open the show detail screen or the venue introduction screen. The address row
 * offers a dialog listing the installed map apps, and picking one hands the venue's coordinates to
 * that app through a view intent.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IVenueDetailView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;
import cn.syrivo.tickets.custom.CustomImageView;
import cn.syrivo.tickets.custom.LocationDialog;
import cn.syrivo.tickets.presenter.impl.show.VenueDetailPresenterImpl;
import cn.syrivo.tickets.presenter.show.IVenueDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.CoodinateCovertor;
import cn.syrivo.tickets.utils.LngLat;
import cn.syrivo.tickets.utils.LngLatUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VenueDetailActivity extends ParentActivity
        implements BaseAdapter.OnRecyclerViewItemChildClickListener, OnLoadMoreListener, View.OnClickListener,
        IVenueDetailView, LocationDialog.OnSelectListener {
    /**
     * This intent extra key is read in initData and passed on when opening VenueIntroduceActivity,
     * which reads the same key.
     */
    public static final String VENUE_ID = "venue_id";

    private CustomImageView mVenuePoster;
    private TextView mVenueName;
    private TextView mVenueAddress;

    private TextView mLocationName;
    private TextView mLocationVenueName;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;

    private RelativeLayout mVenueRlt;//演出场馆布局
    private RelativeLayout mLocationRlt;//地点布局

    /**
     * Rebuilt each time the location dialog opens, so it only lists the map apps installed at that
     * moment.
     */
    private List<String> locationList;

    private IVenueDetailPresenter presenter;//场馆业务类

    /**
     * Stays 0 when the intent carries no VENUE_ID, and it is sent to the presenter as text, so 0
     * becomes "0".
     */
    private int mPlayAddressId = 0;//演出场馆id

    private ShowAdapter adapter;//演出adapter
    /**
     * Kept in step with the adapter's rows, because onItemChildClick uses the clicked position to
     * index into this list.
     */
    private List<ItemShow> mList;//演出列表

    private Intent intent;
    /**
     * Stays null until showVenueDetailView runs, which is why select returns early without it.
     */
    private RepVenueDetailBean mBean;//场馆详情bean类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_detail);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.venue_detail), null);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        View viewStatusBarPlace = this.findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mVenueRlt = (RelativeLayout) findViewById(R.id.activity_venue_detail__venue_rlt);
        mVenueRlt.setOnClickListener(this);
        mLocationRlt = (RelativeLayout) findViewById(R.id.activity_venue_detail__location_rlt);
        mLocationRlt.setOnClickListener(this);
        mVenuePoster = (CustomImageView) findViewById(R.id.activity_venue_detail__img);
        mVenueName = (TextView) findViewById(R.id.activity_venue_detail__venue_name);
        mVenueAddress = (TextView) findViewById(R.id.activity_venue_detail__venue_address);
        mLocationName = (TextView) findViewById(R.id.activity_venue_detail__location_name);
        mLocationVenueName = (TextView) findViewById(R.id.activity_venue_detail__location_venue_name);
        recyclerView = (RecyclerView) findViewById(R.id.activity_venue_detail__recycler_view);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_venue_detail__refresh);

        // Pull-to-refresh is off and only load-more is used, and load-more is not offered while
        // the list is too short to fill the screen.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mList = new ArrayList<>();
        adapter = new ShowAdapter(mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    /**
     * Must run after initView, because the presenter callbacks write to the views and the adapter
     * created there.
     */
    private void initData() {
        mPlayAddressId = intent.getIntExtra(VENUE_ID, 0);
        presenter = new VenueDetailPresenterImpl(this);
        presenter.getVenueDetail(mPlayAddressId+"");
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // The fast-double-click guard stops a double tap from opening two detail screens.
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this, ShowDetailActivity.class);
            intent.putExtra("show_id", mList.get(position).getProductId());
            Bundle bundle = null;
            // Shared-element transitions need API 21 or later, so on older devices the bundle
            // stays null and startActivity opens the screen without the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById(R.id.item_heavy_recommend__show_poster),
                                "share");
                bundle = options.toBundle();
            }
            startActivity(intent, bundle);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Waits 2000 ms before asking for the next page, and the reply ends the loading footer
        // through showNextVenueShowView or showNextVenueShowFail.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageVenueShow(mPlayAddressId+"");
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_venue_detail__venue_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, VenueIntroduceActivity.class);
                    intent.putExtra(VENUE_ID, mPlayAddressId);
                    startActivity(intent);
                }
                break;
            case R.id.activity_venue_detail__location_rlt:
                if (!AppUtils.isFastDoubleClick()) {
                    showLocationDialog();
                }
                break;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is ignored, and the dialog always shows with empty text.
        customDialog.setText("");
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showVenueDetailView(RepVenueDetailBean bean) {
        mBean = bean;
        // Uses the first URL as the poster only when the list is non-null and non-empty and its
        // first entry is non-empty, and falls back to the default image otherwise.
        if (bean.getUrl() != null && bean.getUrl().size() != 0 && !TextUtils.isEmpty(bean.getUrl().get(0)))
            Glide.with(this)
                    .load(bean.getUrl().get(0))
                    .into(mVenuePoster);
        else mVenuePoster.setImageResource(R.mipmap.default_venue_bg);


        mVenueName.setText(bean.getVenueName());
        mVenueAddress.setText(bean.getAddress());

        mLocationName.setText(bean.getAddress());
        mLocationVenueName.setText(bean.getVenueName());
        // The show list is requested only after the venue detail has arrived, so the two loads run
        // one after the other.
        presenter.getFirstPageVenueShow(mPlayAddressId + "");
    }

    @Override
    public void showFirstVenueShowView(List<ItemShow> list, boolean hasMore) {
        // The first page replaces whatever was shown before, instead of appending to it.
        mList.clear();
        mList.addAll(list);
        // Gives the adapter its own copy of the list, so later pages are appended to mList and to
        // the adapter separately in showNextVenueShowView.
        adapter.setNewData(new ArrayList<>(mList));
        // Clearing the no-more flag when hasMore is true turns load-more back on after an earlier
        // page had ended it.
        refresh.setNoMoreData(!hasMore);
        if (!hasMore) refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showFirstVenueShowFail() {

    }

    @Override
    public void showNextVenueShowView(List<ItemShow> list, boolean hasMore) {
        // Appending to both keeps each mList position matching the adapter row with the same
        // position.
        mList.addAll(list);
        adapter.addData(list);
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextVenueShowFail() {
        // A failed page only ends the loading state, so the next load-more gesture asks for a page
        // again.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * Adds one label per detected map package, for example only the second label when only that
     * app is installed.
     */
    private void showLocationDialog() {
        locationList = new ArrayList<>();

        if (AppUtils.isAvilible(this, "com.baidu.BaiduMap")) {
            locationList.add("百度地图");
        }
        if (AppUtils.isAvilible(this, "com.autonavi.minimap")) {
            locationList.add("高德地图");
        }

        LocationDialog locationDialog = new LocationDialog(this, locationList);
        locationDialog.setListener(this);
        // The dialog is built in every case but shown only when at least one map app was found,
        // otherwise a toast is shown.
        if (locationList.size() == 0) {
            ToastUtils.showShortToast("您未安装导航地图");
        } else {
            locationDialog.show();
        }
    }

    /**
     * The content matches one of the labels added in showLocationDialog, compared as exact
     * strings.
     */
    @Override
    public void select(String content) {
        //唤醒第三方地图app
        if (mBean == null) return;

        if (TextUtils.equals(content, "百度地图")) {
            // Latitude goes in first and longitude second, and the URI writes index 1 of the
            // result before index 0.
            double[] bd_location = LngLatUtils.bd_encrypt(Double.valueOf(mBean.getLatitude()), Double.valueOf(mBean.getLongitude()));

            Intent baiduIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/marker?location=" + bd_location[1]
                    + "," + bd_location[0]
                    + "&title=" + mBean.getVenueName() + "&content=" + mBean.getVenueName()));
            startActivity(baiduIntent);
        } else if (TextUtils.equals(content, "高德地图")) {
            // The LngLat takes longitude first, and the converted result's latitude and longitude
            // fill the dlat and dlon parameters.
            LngLat lngLat_bd = new LngLat(Double.valueOf(mBean.getLongitude()), Double.valueOf(mBean.getLatitude()));
            LngLat lngLat_gd = CoodinateCovertor.bd_decrypt(lngLat_bd);

            StringBuffer sb = new StringBuffer("amapuri://route/plan?sourceApplication=txpc&dlat=" + lngLat_gd.getLantitude()
                    + "&dlon=" + lngLat_gd.getLongitude() + "&dname=" + mBean.getVenueName() + "&dev=0&t=0");
            Intent gaodeIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(sb.toString()));
            // Setting the package sends the intent only to that map app, not to any other handler
            // of the scheme.
            gaodeIntent.setPackage("com.autonavi.minimap");
            startActivity(gaodeIntent);
        }

    }
}
