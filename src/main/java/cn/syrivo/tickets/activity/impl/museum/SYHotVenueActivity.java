/*
 * Shows a paged, two-column grid of hot venue items for the city saved in shared preferences and
 * the activity type passed in the launching intent, and opens a web page, a show detail or a
 * museum screen when an item is tapped. onCreate builds the views first and then creates the
 * presenter and starts an automatic refresh. Pull-to-refresh and load-more post delayed presenter
 * requests, and the show and fail callbacks below take the results. The mList field and the
 * adapter must hold the same items in the same order, because a click position is looked up in
 * mList. When no further pages exist, an item with no id is appended at the end.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.activity.museum.ISYHotVenueView;
import cn.syrivo.tickets.adapter.museum.SYHotVenueAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.NewItemActivity;
import cn.syrivo.tickets.presenter.impl.museum.SYHotVenuePresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYHotVenuePresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 博物馆热门场馆列表
 */
@SuppressLint("WrongConstant")
public class SYHotVenueActivity extends ParentActivity implements ISYHotVenueView,
        OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private RecyclerView mListView;
    private RelativeLayout mTopRlt;
    private SmartRefreshLayout refresh;
    private SYHotVenueAdapter mAdapter;
    private SYHotVenueAdapter.SpaceItemDecoration spaceItemDecoration;
    private LinearLayout noDataLlt;

    private Intent intent;
    private String mActivityType;
    private CityEntity mCity;
    private ISYHotVenuePresenter presenter;
    /**
     * Click lookups index this list by adapter position, so every change here is matched by a
     * change to the adapter.
     */
    private List<NewItemActivity> mList;

    private TextView mHotVenueContent;
    /**
     * Intent extra key whose value initData reads and every presenter request passes along.
     */
    public static final String ACTIVITY_TYPE = "activity_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_hot_venue);
        initState();
        intent = getIntent();
        initTitle(intent, "", null);

        // initView must run before initData, since initData calls autoRefresh on the refresh
        // layout, which needs the layout and its listeners already set.
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        // The placeholder view takes the status bar height, so the content below it starts under
        // the status bar.
        View view = findViewById(R.id.status_bar_place_2);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = getStatusBarHeight();
        view.setLayoutParams(lp);

        mTopRlt = (RelativeLayout) findViewById(R.id.base_top_layout);
        mTopRlt.setBackgroundResource(R.color.transparent);

        mListView = (RecyclerView) findViewById(R.id.activity_sy_hot_venue__listview);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_sy_hot_venue__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Two columns, so positions fill row by row: 0 and 1 share the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(gridLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new SYHotVenueAdapter(mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Load-more stays off while the items do not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        // Spacing of 20 dp is converted to pixels for the current density before it is handed to
        // the decoration.
        spaceItemDecoration = new SYHotVenueAdapter.SpaceItemDecoration(DensityUtils.dp2px(this, 20),0);
        mListView.addItemDecoration(spaceItemDecoration);

        //加载失败时显示，点击重试
        noDataLlt = (LinearLayout) findViewById(R.id.activity_no_data_llt);
        noDataLlt.setOnClickListener(this);

        mHotVenueContent = (TextView) findViewById(R.id.activity_sy_hot_venue__content);
    }

    private void initData() {
        //活动类型
        mActivityType = intent.getStringExtra(ACTIVITY_TYPE);
        //城市信息
        mCity = (CityEntity) SharePrefUtil.get("txpcConfig", "city", this);
        presenter = new SYHotVenuePresenterImpl(this);
        refresh.autoRefresh();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showActivityTitleAndContent(String activityTitle, String activityContent) {
        // Empty or null content leaves the current text unchanged.
        if(!TextUtils.isEmpty(activityContent)){
            mHotVenueContent.setText(activityContent);
        }
    }

    @Override
    public void showFirstPageActivitysView(List<NewItemActivity> list, boolean hasMore) {
        noDataLlt.setVisibility(View.GONE);
        // A first page replaces everything. For example, 6 items with hasMore false leave mList
        // with 7 entries, the last one the id-less placeholder.
        mList.clear();
        mList.addAll(list);
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if(!hasMore) {
            mList.add(addMoreExpect());
            refresh.finishLoadMoreWithNoMoreData();
        }
        mAdapter.refresh(mList);
    }

    @Override
    public void showFirstPageActivitysFail() {
        // The list that is already shown is kept, and the retry view appears over it.
        refresh.finishRefresh();
        noDataLlt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNextPageActivitysView(List<NewItemActivity> list, boolean hasMore) {
        noDataLlt.setVisibility(View.GONE);
        // With no further pages, the placeholder is added to the page list before it goes to both
        // mList and the adapter, keeping click positions aligned.
        if(!hasMore){
            list.add(addMoreExpect());
        }
        // The same page object goes to mList and the adapter, so both grow by the same count.
        mList.addAll(list);
        mAdapter.loadMore(list);
        if(hasMore){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageActivitysFail() {
        // Stops the load-more animation without marking the end, so the user can pull to load
        // again.
        refresh.finishLoadMore();
        noDataLlt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A second tap that counts as a fast double click is ignored.
        if(!AppUtils.isFastDoubleClick()){
            goToLimitTimeActivity(mList.get(position));
        }
    }

    /**
     * 热门活动的跳转
     */
    private void goToLimitTimeActivity(NewItemActivity activity) {
        // The placeholder has a null id, so tapping it opens nothing.
        if (!TextUtils.isEmpty(activity.getId())) {

            // Type 0 opens the web page, 1 the show detail and 3 the museum; any other type opens
            // nothing.
            switch (activity.getType()) {
                case 0:
                    //0是网页跳转
                    Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    intent.putExtra("title", activity.getTitle());
                    intent.putExtra("web_url", activity.getContent());
                    // The optional extras are added only when they are non-empty.
                    if(!TextUtils.isEmpty(activity.getLink_type())) {
                        intent.putExtra("link_type", activity.getLink_type());
                    }
                    if(!TextUtils.isEmpty(activity.getMovie_id())) {
                        intent.putExtra("movie_id", activity.getMovie_id());
                    }
                    startActivity(intent);
                    break;
                case 1:
                    //1是剧目跳转
                    Intent intent1 = new Intent();
                    intent1.setClass(this, ShowDetailActivity.class);
                    // The movie id must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException.
                    intent1.putExtra("show_id",Integer.valueOf(activity.getMovie_id()));
                    startActivity(intent1);
                    break;
                case 3:
                    //3是场馆跳转
                    Intent intent2 = new Intent(this,SYMuseumActivity.class);
                    intent2.putExtra("attractionsId",activity.getAttractionsId());
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted to the layout's handler and runs after 1000 ms on the main thread.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageHotVenues(mCity.getCityId(),mActivityType);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next-page request waits 2000 ms, twice the delay used for refresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageHotVenues(mCity.getCityId(),mActivityType);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_no_data_llt:
                //重新获取数据
                presenter.getFirstPageHotVenues(mCity.getCityId(),mActivityType);
                break;
        }
    }

    /**
     * 添加一个无id的占位条目，没有更多数据时追加到列表末尾
     */
    private NewItemActivity addMoreExpect() {
        // The id is explicitly null, which is the mark that goToLimitTimeActivity uses to skip the
        // item.
        NewItemActivity itemActivity = new NewItemActivity();
        itemActivity.setId(null);
        return itemActivity;
    }
}
