/*
 * Screen showing NewItemActivity entries in a two-column grid with pull-to-refresh and load-more
 * from SmartRefreshLayout. onCreate builds the views, then initData reads the type and city,
 * creates the presenter and starts an automatic refresh. The refresh and load-more listeners ask
 * the presenter for pages after a short delay, and the presenter answers through the show…View and
 * show…Fail callbacks. Those callbacks keep mList and the adapter in step, because item clicks
 * look up mList by position to choose which screen to open.
 */
package cn.syrivo.tickets.activity.impl;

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
import cn.syrivo.tickets.activity.impl.museum.SYMuseumActivity;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.activity.iview.IActivityActivityView;
import cn.syrivo.tickets.adapter.NewActivityAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.NewItemActivity;
import cn.syrivo.tickets.presenter.impl.ActivityActivityPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IActivityActivityPresenter;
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

public class ActivityActivity extends ParentActivity implements IActivityActivityView,
        OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key whose value is read in initData and sent with every page request.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    private Intent intent;

    private RelativeLayout mTopRlt;

    private RecyclerView mListView;
    private NewActivityAdapter mAdapter;
    private SmartRefreshLayout refresh;

    private CityEntity mCity;
    private String  mActivityType;
    private IActivityActivityPresenter presenter;
    /**
     * Backing list given to the adapter, replaced on a first page and appended on later pages.
     * onItemClick indexes it by the clicked position, so its order must match the grid.
     */
    private List<NewItemActivity> mList;
    private TextView mActivityTitle;
    private TextView mActivityContent;

    private LinearLayout noDataLlt;
    private NewActivityAdapter.SpaceItemDecoration spaceItemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        initState();
        intent = getIntent();
        initTitle(intent, "", null);
        // initView must run before initData, since initData calls refresh.autoRefresh() and needs
        // the refresh field and its listeners already set.
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place_2);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // Sizes the placeholder to the status bar height so the content below it starts under the
        // bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mTopRlt = findViewById(R.id.base_top_layout);
        mTopRlt.setBackgroundResource(R.color.transparent);

        mListView = findViewById(R.id.activity_activity__listview);
        refresh = findViewById(R.id.activity_activity__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(gridLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new NewActivityAdapter(mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Load-more stays off while the items do not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        spaceItemDecoration = new NewActivityAdapter.SpaceItemDecoration(DensityUtils.dp2px(this,10f),0);
        mListView.addItemDecoration(spaceItemDecoration);

        noDataLlt = findViewById(R.id.activity_no_data_llt);
        // The no-data panel doubles as a retry button, handled in onClick.
        noDataLlt.setOnClickListener(this);

        mActivityTitle = findViewById(R.id.activity_activity__title);
        mActivityContent = findViewById(R.id.activity_activity__content);
    }



    private void initData() {
        mActivityType = intent.getStringExtra(ACTIVITY_TYPE);
        // The stored city supplies the city id passed with every page request.
        mCity = (CityEntity) SharePrefUtil.get("txpcConfig", "city", this);

        presenter = new ActivityActivityPresenterImpl(this);
        // Fires onRefresh, which loads the first page.
        refresh.autoRefresh();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showActivityTitleAndContent(String activityTitle, String activityContent) {
        // Empty values leave the current text in place instead of blanking it.
        if (!TextUtils.isEmpty(activityTitle)) {
            mActivityTitle.setText(activityTitle);
        }
        if (!TextUtils.isEmpty(activityContent)) {
            mActivityContent.setText(activityContent);
        }
    }

    @Override
    public void showFirstPageActivitysView(List<NewItemActivity> list, boolean hasMore) {
        noDataLlt.setVisibility(View.GONE);
        // A first page replaces everything, so the list is cleared before the new items are added.
        mList.clear();
        mList.addAll(list);
        mAdapter.refresh(mList);

        // Sets the no-more-data state from hasMore, so a new refresh turns load-more back on after
        // an earlier end of data.
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showFirstPageActivitysFail() {
        // Ends the refresh animation and shows the no-data panel, which the user can tap to retry.
        refresh.finishRefresh();
        noDataLlt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNextPageActivitysView(List<NewItemActivity> list, boolean hasMore) {
        noDataLlt.setVisibility(View.GONE);
        // Items go into both mList and the adapter so that click positions still line up with
        // mList.
        mList.addAll(list);
        mAdapter.loadMore(list);
        // With no more data the footer shows the end state and further load-more stops.
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageActivitysFail() {
        // Ends the load-more animation and shows the no-data panel.
        refresh.finishLoadMore();
        noDataLlt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Rapid repeated taps are ignored so the target screen is not opened twice.
        if (!AppUtils.isFastDoubleClick()) {
            goToLimitTimeActivity(mList.get(position));
        }
    }

    // Type 0: web page, 1: show detail, 3: museum
    private void goToLimitTimeActivity(NewItemActivity activity) {
        // Any other type, including 2, falls to default and opens nothing.
        switch (activity.getType()) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("title", activity.getTitle());
                // For web entries the content field holds the page address.
                intent.putExtra("web_url", activity.getContent());
                // link_type and movie_id are added only when they are non-empty.
                if (!TextUtils.isEmpty(activity.getLink_type())) {
                    intent.putExtra("link_type", activity.getLink_type());
                }
                if (!TextUtils.isEmpty(activity.getMovie_id())) {
                    intent.putExtra("movie_id", activity.getMovie_id());
                }
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent();
                intent1.setClass(this, ShowDetailActivity.class);
                // movie_id must hold a decimal integer here, because Integer.valueOf throws
                // NumberFormatException otherwise.
                intent1.putExtra("show_id", Integer.valueOf(activity.getMovie_id()));
                startActivity(intent1);
                break;
            case 3:
                Intent intent2 = new Intent(this, SYMuseumActivity.class);
                intent2.putExtra("attractionsId",activity.getAttractionsId());
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Waits 1000 ms before asking for the first page. The refresh animation ends when the
        // presenter calls showFirstPageActivitysView or showFirstPageActivitysFail.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageActivitys(mCity.getCityId(), mActivityType);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Waits 2000 ms before asking for the next page.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page number is passed, so the presenter decides which page comes next.
                presenter.getNextPageActivitys(mCity.getCityId(), mActivityType);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_no_data_llt:
                // A retry from the no-data panel asks for the first page at once, without the
                // refresh animation or the delay.
                presenter.getFirstPageActivitys(mCity.getCityId(), mActivityType);
                break;
        }
    }
}
