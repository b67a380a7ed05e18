/*
 * Shows a pull-to-refresh, paged list of activities for the city stored in shared preferences, and
 * opens a web page when an item is tapped. onCreateView creates the presenter and reads the stored
 * city. onViewCreated then builds the views and asks for page 1. Results come back through
 * showActivity, which either replaces or appends to the adapter and to activityInfoLists, the
 * running copy used for clicks. Pull-down restarts at page 1 and pull-up asks for page + 1, each
 * after a delay, and each later onStart reloads page 1 if the stored city has changed.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.adapter.ActivityAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemActivity;
import cn.syrivo.tickets.bean.response.ResponseActivityBean;
import cn.syrivo.tickets.fragment.IActivityView;
import cn.syrivo.tickets.presenter.impl.ActivityPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IActivityPresenter;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements IActivityView, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

    private LinearLayout mBackLayout;
    private LinearLayout mCityLayout;
    private TextView mTitle;
    private LinearLayout  mActivityListLlt,mActivityNoDataLlt;
    private RecyclerView activityListView;
    private SmartRefreshLayout refresh;
    private ActivityAdapter activityAdapter;
    /**
     * Holds only the list from the most recent response; the items gathered across pages live in
     * activityInfoLists.
     */
    private List<ItemActivity> activityInfoList = new ArrayList<>();
    /**
     * Every item loaded since the last first-page result, in display order; onItemClick indexes it
     * by adapter position, so it must grow and reset together with the adapter.
     */
    private List<ItemActivity> activityInfoLists = new ArrayList<>();
    private IActivityPresenter mIActivityPresenter;
    private ResponseActivityBean mActivityBean;
    /**
     * Last page shown; load-more asks for page + 1 and only a response moves it forward, so a
     * failed request leaves it unchanged.
     */
    private int page = 1;
    View view;

    private CityEntity city;
    /**
     * Skips the city check on the first onStart, because initData has just requested data for that
     * same city.
     */
    private boolean isFirst = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activity,container,false);
        mIActivityPresenter = new ActivityPresenterImpl(this);
        // Both the presenter and city must exist before onViewCreated runs, since initData and
        // onStart use them.
        city = (CityEntity) SharePrefUtil.get("txpcConfig","city",view.getContext());
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
         if (isFirst) {
             //首次，不处理
             isFirst = false;
         }else {
             //非首次加载，比较原城市信息与现城市信息是否一致
             CityEntity cityNew = (CityEntity) SharePrefUtil.get("txpcConfig","city",view.getContext());
             // A difference in name, district or type counts as a change; for example, the same
             // city name with another district still reloads from page 1.
             if (!city.getCityName().equals(cityNew.getCityName())
                     || !city.getDistrict().equals(cityNew.getDistrict()) || !city.getType().equals(cityNew.getType())) {
                 //如果城市信息不一致，则重新赋值，并重新加载数据
                 city = cityNew;
                 page = 1;
                 mIActivityPresenter.getActivity(city.getCityId(),page);
             }
         }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        activityInfoList = new ArrayList<>();
        activityAdapter = new ActivityAdapter(activityInfoList);
        activityListView.setAdapter(activityAdapter);
        mIActivityPresenter.getActivity(city.getCityId(),page);
        activityAdapter.setOnItemClickListener(this);
    }


    private void initView() {
        View viewStatusBarPlace = view.findViewById(R.id.fragment_status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mTitle = (TextView) view.findViewById(R.id.title_title);
        mCityLayout = (LinearLayout) view.findViewById(R.id.base_city_layout);
        mBackLayout = (LinearLayout) view.findViewById(R.id.base_back_layout);
         mCityLayout.setVisibility(View.GONE);
        mBackLayout.setVisibility(View.GONE);
         initTitle(mTitle);
        mActivityListLlt =(LinearLayout)view.findViewById(R.id.activity_list_llt);
        mActivityNoDataLlt =(LinearLayout)view.findViewById(R.id.activity_no_data_llt);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.content_listview__refresh);
        activityListView = (RecyclerView) view.findViewById(R.id.activity_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        activityListView.setLayoutManager(linearLayoutManager);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Pull-up loading stays off while the list does not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);


    }
    @Override
    protected void initTitle(TextView tvTitle) {
        tvTitle.setText("活动");
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(view.getContext(),msg);

    }

    @Override
    public void showActivity(ResponseActivityBean bean) {


        // A null or empty list leaves page untouched; after a load-more it ends paging, otherwise
        // it shows the no-data view.
        activityInfoList = bean.getList();

        if (activityInfoList != null && activityInfoList.size()>0){
            mActivityNoDataLlt.setVisibility(View.GONE);
            mActivityListLlt.setVisibility(View.VISIBLE);
            // A page other than 1 with a total of at least 1 is appended. For example, total 3 and
            // page 2 keeps page at 2 and leaves load-more on, while page 3 of 3 resets page to 1
            // and blocks further load-more.
            if (bean.getTotal() >= 1 && bean.getPage() != 1){
                activityInfoLists.addAll(activityInfoList);
                activityAdapter.loadMore(activityInfoList);
                if (bean.getTotal() > bean.getPage()) {
                    page = bean.getPage();
                    refresh.finishLoadMore();
                } else {
                    page = 1;
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }else {
                // A first page replaces everything, so the click list is rebuilt to match the
                // refreshed adapter.
                activityInfoLists.clear();
                activityInfoLists.addAll(activityInfoList);
                activityAdapter.refresh(activityInfoList);
                refresh.finishRefresh();
                // More pages remain only while total exceeds the returned page; total 1 on page 1
                // marks no more data.
                if (bean.getTotal() > bean.getPage()) {
                    refresh.setNoMoreData(false);//恢复上拉状态
                } else {
                    refresh.setNoMoreData(true);
                    refresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
                page = bean.getPage();
            }
        }else {
            refresh.finishRefresh();
            // An empty later page after items are already shown only ends paging, keeping the
            // current list visible.
            if (bean.getPage() != 1 && !activityInfoLists.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData();
            } else {
                mActivityNoDataLlt.setVisibility(View.VISIBLE);
                mActivityListLlt.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 所有已加载页的数据
        ItemActivity item = activityInfoLists.get(position);
        // Items without content open nothing; link type and movie id are added to the intent only
        // when non-empty.
        if (!TextUtils.isEmpty(item.getContent())){
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtra("title",item.getTitle());
            intent.putExtra("web_url",item.getContent());
            if (!TextUtils.isEmpty(item.getLink_type())){
                intent.putExtra("link_type",item.getLink_type());
            }
            if (!TextUtils.isEmpty(item.getMovie_id())){
                intent.putExtra("movie_id",item.getMovie_id());
            }
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted one second later on the refresh layout; the refresh animation is
        // finished in showActivity when the response arrives.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
               page = 1;
               mIActivityPresenter.getActivity(city.getCityId(),page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page itself is not changed here; showActivity sets it from the response, so
                // repeated pulls before a reply ask for the same page.
                mIActivityPresenter.getActivity(city.getCityId(),page + 1);
            }
        }, 2000);
    }
}
