/*
 * Shows a paged list of hot venues for the city saved in preferences, with an empty-state panel
 * that also works as a retry button. Refresh and load-more post delayed presenter calls with the
 * city's config id. The presenter answers through the success or fail callback for the first or
 * next page. An empty first page or a failed first load hides the refresh layout and shows the
 * panel with a message, and tapping the panel requests the first page again. mList mirrors the
 * adapter data so a tapped position gives the venue id for VenueDetailActivity.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IHotVenueView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.HotVenueAdapter;
import cn.syrivo.tickets.bean.show.ItemVenue;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.presenter.impl.show.HotVenuePresenterImpl;
import cn.syrivo.tickets.presenter.show.IHotVenuePresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class HotVenueActivity extends ParentActivity implements OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener, IHotVenueView, View.OnClickListener {
    private RecyclerView recyclerView;              //列表
    private SmartRefreshLayout refresh;
    private HotVenueAdapter adapter;                //列表适配器
    private List<ItemVenue> mList;                  //列表数据源
    private IHotVenuePresenter presenter;
    private LinearLayout nothingLlt;
    private TextView nothingText;
    /**
     * Read from the "txpcConfig" preferences under "show_city" in initData; every request uses its
     * config id, so it has to be non-null when a request fires.
     */
    private ShowCity mCity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_venue);
        initState();
        initTitle(getIntent(), getString(R.string.hot_venue), null);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);//状态栏占位view
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        nothingLlt = (LinearLayout) findViewById(R.id.nothing__llt);
        // The empty-state panel is clickable and acts as a retry for the first page.
        nothingLlt.setOnClickListener(this);
        nothingText = (TextView) findViewById(R.id.nothing__text);

        recyclerView = (RecyclerView) findViewById(R.id.activity_hot_venue__recycler_view);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_hot_venue__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more stays off while the list is shorter than the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        adapter = new HotVenueAdapter(mList, this);

        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        // Read once at start, so a city saved later is not seen until the activity is created
        // again.
        mCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", HotVenueActivity.this);
        presenter = new HotVenuePresenterImpl(this);
        // The presenter is created before autoRefresh, which fires onRefresh and uses it.
        refresh.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first page is requested 1000 ms after the refresh starts.
                presenter.getFirstPageHotVenues(mCity.getConfigId());
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page is requested 2000 ms after load-more starts.
                presenter.getNextPageHotVenues(mCity.getConfigId());
            }
        }, 2000);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this, VenueDetailActivity.class);
            // The position indexes mList, which matches the adapter only while both are updated
            // together.
            intent.putExtra("venue_id", mList.get(position).getVenueId());
            startActivity(intent);
        }
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showFirstPageHotVenuesSuccess(List<ItemVenue> list, boolean hasMore) {
        mList.clear();
        mList.addAll(list);
        // An empty first page hides the whole refresh layout and shows the panel with a no-data
        // message; a non-empty page brings the layout back.
        if (list.size() == 0) {
            refresh.setVisibility(View.GONE);
            setNothingView(true, "暂无数据");
        } else {
            refresh.setVisibility(View.VISIBLE);
            setNothingView(false, "");
        }
        // The adapter is given a copy, so mList and the adapter's list are separate objects kept
        // equal by hand.
        adapter.setNewData(new ArrayList<>(mList));
        // Setting the no-more flag from hasMore clears a no-more state left by an earlier round.
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if (!hasMore) refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showFirstPageHotVenuesFail() {
        refresh.finishRefresh();
        // A failed first load hides the list even when earlier pages were shown, and the panel
        // shows its own message.
        refresh.setVisibility(View.GONE);
        setNothingView(true, "暂无演出数据");
    }

    @Override
    public void showNextPageHotVenuesSuccess(List<ItemVenue> list, boolean hasMore) {
        // An empty page appends nothing, but the footer state still follows hasMore.
        mList.addAll(list);

        adapter.addData(list);
        if (hasMore) refresh.finishLoadMore();
        else refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNextPageHotVenuesFail() {
        // Only stops the footer indicator; earlier pages stay and load-more remains available.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        // Only shows a toast; stopping the indicators is left to the page-specific fail callbacks.
        ToastUtils.showLongToast(errMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nothing__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    // Called directly rather than through autoRefresh, so there is no pull
                    // animation and no delay; a success makes the refresh layout visible again.
                    presenter.getFirstPageHotVenues(mCity.getConfigId());
                }
                break;
        }

    }

    private void setNothingView(boolean isVisible, String content) {
        nothingLlt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Text changes only when content is non-empty, so hiding the panel with "" keeps the
        // previous message.
        if (!TextUtils.isEmpty(content)) {
            nothingText.setText(content);
        }
    }
}
