/*
 * Builds the shows home screen: a banner carousel, a four-column category grid, two shortcut tiles
 * and a recommended-show list inside a pull-to-refresh scroll view. The fragment is the view side
 * of a presenter. It asks for the carousel, the categories and the first page of recommendations,
 * keyed by the current city's config id. The presenter answers through the show* and on*Fail
 * callbacks, which refill lists shared with the adapters. Pull-to-refresh repeats all three
 * requests, and load-more asks for the next page. A sticky city event swaps the city, reloads the
 * categories and the list, and scrolls to the top.
 */
package cn.syrivo.tickets.fragment.impl;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.CityActivity2;
import cn.syrivo.tickets.activity.impl.show.HotVenueActivity;
import cn.syrivo.tickets.activity.impl.show.NewShowActivity;
import cn.syrivo.tickets.activity.impl.show.SearchShowActivity;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.activity.impl.show.ShowSortActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.TabAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.response.show.RepPlayCategoryListBean;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.bean.show.ShowBanner;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.event.ShowCityEvent;
import cn.syrivo.tickets.fragment.IShowFragmentView;
import cn.syrivo.tickets.presenter.impl.ShowFragmentPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IShowFragmentPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's WrongConstant check is silenced for the whole class, not just one call.
 */
@SuppressLint("WrongConstant")
public class ShowFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener, IShowFragmentView {

    /**
     * Root layout inflated in onCreateView; every lookup and most contexts go through it, so it
     * must be set before initView and initData run.
     */
    private View view;
    /**
     * Same list instance is handed to the banner pages, and onItemClick indexes into it by page
     * position.
     */
    private List<ShowBanner> bannerList;
    private ConvenientBanner banner;
    /**
     * Shared with ShowAdapter, which is built on this list; showFirstPageRecommendShowListSuccess
     * refills it in place and onItemChildClick reads it by position.
     */
    private List<ItemShow> hrList;
    private ShowAdapter adapter;
    /**
     * Created in initData, so refresh, load-more, tab clicks and the city event all depend on
     * initData having run first.
     */
    private IShowFragmentPresenter presenter;
    private RecyclerView recyclerView;
    private LinearLayout mHeaderHeavyRecommendLlt;
    /**
     * Category response cached by the one-argument showShowsCategoryListForSort; while it is null,
     * a tab click asks the presenter instead of opening the sort screen directly.
     */
    private RepPlayCategoryListBean bean;
    /**
     * Shared with TabAdapter and refilled in place by showShowsCategoryList.
     */
    private List<PlayCategory> tabList;
    private TabAdapter tabAdapter;

    private ImageView mSearchBtn;

    @Override
    protected void initTitle(TextView tvTitle) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData resizes the banner and header and
        // writes to the city label, all of which initView looks up.
        view = inflater.inflate(R.layout.fragment_show, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {

        //设置状态栏占位的高度
        View viewStatusBarPlace =  view.findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // The placeholder is given the status bar height so the content below starts under the
        // bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mScrollView = view.findViewById(R.id.fragment_show__nested_scroll_view);
        //初始化广告条
        banner = (ConvenientBanner) view.findViewById(R.id.fragment_show__banner);
        //初始化头部
        mHeaderHeavyRecommendLlt = view.findViewById(R.id.header_heavy_recommend__llt);
        //设置搜索按钮
        mSearchBtn = view.findViewById(R.id.fragment_show__search);
        // The fragment itself is the listener, and onClick tells the city label and the search
        // button apart by view id.
        mSearchBtn.setOnClickListener(this);

        //初始化recycler
        recyclerView = view.findViewById(R.id.fragment_show__recycler_view);
        //此处的recycler需要在scroll——view里面关闭滑动冲突
        recyclerView.setNestedScrollingEnabled(false);
        refresh = view.findViewById(R.id.fragment_show__refresh);
        refresh.setEnableRefresh(true);
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        // Load-more is not triggered while the list is too short to fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        hrList = new ArrayList<>();
        adapter = new ShowAdapter(hrList);
        // The adapter holds hrList itself, so later clear and addAll calls on hrList change what
        // it shows.
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        initHeaderView();
        //初始化地址
        mCity = view.findViewById(R.id.fragment_show__city_text);
        mCity.setOnClickListener(this);

    }

    private TextView mCity;
    private ShowCity mCurrentCity;
    private NestedScrollView mScrollView;
    private SmartRefreshLayout refresh;
    /**
     * Header sizes scale with the screen width from a 750-wide design, with integer division: a
     * 1080 px screen gives a banner of 1080*260/750 = 374 px and a header of 1080*122/750 = 175
     * px.
     */
    private void initData() {
        banner.getLayoutParams().height = ScreenUtils.width_px * 260 / 750;
        mHeaderHeavyRecommendLlt.getLayoutParams().height = ScreenUtils.width_px * 122 / 750;
        // The city comes from the "txpcConfig" preferences under "show_city" and is read on the
        // next line, so a city must already be stored.
        mCurrentCity = (ShowCity) SharePrefUtil.get("txpcConfig","show_city",view.getContext());
        mCity.setText(mCurrentCity.getName());
        bannerList = new ArrayList<>();
        presenter = new ShowFragmentPresenterImpl(this);
        // Three independent requests; each result returns through its own show* callback, in any
        // order.
        presenter.getShowCarousel();
        presenter.getShowCategoryList(mCurrentCity.getConfigId(),false);
        presenter.getFirstPageRecommendShowList(mCurrentCity.getConfigId());
        // Registration comes after the presenter is created, because EventBus hands a stored
        // sticky ShowCityEvent to receiveEventBus right away. The guard also avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the city label and the search button are handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.fragment_show__city_text:
                // A fast second tap is dropped so the city picker is not opened twice.
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(view.getContext(), CityActivity2.class);
                    view.getContext().startActivity(intent);
                }
                break;
            case R.id.fragment_show__search:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(view.getContext(), SearchShowActivity.class);
                    view.getContext().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // The clicked position indexes hrList, and that item's product id travels as the "show_id"
        // extra.
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShowDetailActivity.class);
            intent.putExtra("show_id",hrList.get(position).getProductId());
            // Scene-transition options exist only from API 21 (Lollipop).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //创建Bundle，为分享元素effect动画
                ActivityOptions.makeSceneTransitionAnimation(mActivity, view.findViewById(R.id.item_heavy_recommend__show_poster), "share").toBundle();
            }
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The three requests start after a 1000 ms delay; the refresh header stays up until
        // showFirstPageRecommendShowListSuccess calls finishRefresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getShowCarousel();
                presenter.getShowCategoryList(mCurrentCity.getConfigId(),false);
                presenter.getFirstPageRecommendShowList(mCurrentCity.getConfigId());
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After a 2000 ms delay only the city's config id is passed, so the presenter decides
        // which page comes next.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageRecommendShowList(mCurrentCity.getConfigId());
            }
        }, 2000);
    }

    //广告条设置监听
    @Override
    public void onItemClick(int position) {
        // Integer.valueOf parses the banner's product id, so a non-numeric id throws
        // NumberFormatException before the detail screen opens.
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShowDetailActivity.class);
            intent.putExtra("show_id",Integer.valueOf(bannerList.get(position).getProductId()));
            view.getContext().startActivity(intent);
        }
    }

    private void initHeaderView() {
        RecyclerView tabRecyclerView = (RecyclerView) view.findViewById(R.id.header_heavy_recommend__recycler_view);
        tabRecyclerView.setNestedScrollingEnabled(false);

        // Category tabs are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
        tabRecyclerView.setLayoutManager(gridLayoutManager);
        // An existing tabList is kept, so categories already loaded are not lost when the header
        // is built again.
        if (tabList == null){
            tabList = new ArrayList<>();
        }
        tabAdapter = new TabAdapter(tabList);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View v, int position) {
                if (!AppUtils.isFastDoubleClick()) {
                    // With a cached response, the sort screen opens at once with the tab's parent
                    // id and the whole response. Otherwise the presenter loads it and then calls
                    // the two-argument showShowsCategoryListForSort, which opens the screen.
                    if (bean!=null) {
                        Intent intent = new Intent(getActivity(), ShowSortActivity.class);
                        intent.putExtra("parent_id",tabList.get(position).getParent_id());
                        intent.putExtra("tab_list", bean);
                        startActivity(intent);
                    }else {
                        presenter.getShowCategoryListForSort(mCurrentCity.getConfigId(),tabList.get(position).getParent_id());
                    }
                }
            }
        });
        int itemWidth = (ScreenUtils.screenWidth_dp - 20 - 5 * 2) / 2;
        int itemHeight = DensityUtils.dp2px(getContext(), itemWidth);

        RelativeLayout hotVenueLlt = view.findViewById(R.id.header_heavy_recommend__hot_venue);
        ViewGroup.LayoutParams layoutParams = hotVenueLlt.getLayoutParams();
        // Uses the same 122/750 width ratio as the header so the tile fits its row.
        layoutParams.height = ScreenUtils.width_px * 122 / 750;
        hotVenueLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), HotVenueActivity.class);
                    startActivity(intent);
                }
            }
        });

        RelativeLayout newShowLlt = view.findViewById(R.id.header_heavy_recommend__new_show);
        ViewGroup.LayoutParams layoutParams2 = newShowLlt.getLayoutParams();
        layoutParams2.height = ScreenUtils.width_px * 122 / 750;
        newShowLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), NewShowActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Inflated with recyclerView as the parent so its layout params fit, but it is not attached.
     */
    private View createFooterView() {
        return LayoutInflater.from(view.getContext()).inflate(R.layout.footer_heavy_recommend, recyclerView, false);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showShowBanner(List<ShowBanner> list) {
        // The old pages are replaced; with no items the banner is hidden and no pages are set.
        bannerList.clear();
        bannerList.addAll(list);
        if (bannerList == null || bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            // A single page is not looped, so it does not swipe around onto itself.
            if (bannerList.size() == 1) {
                banner.setCanLoop(false);
            } else {
                banner.setCanLoop(true);
            }
            // Each page gets a new holder, turns every 3000 ms, shows the two dot images as its
            // indicator and reports taps to onItemClick.
            banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, bannerList)
                    .setPointViewVisible(true)
                    .startTurning(3000)
                    .setPageIndicator(new int[]{R.mipmap.dot_8, R.mipmap.dot_7})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this)
                    .setManualPageable(true);
        }
    }

    @Override
    public void showShowsCategoryList(List<PlayCategory> list) {
        // Refilled in place, so the adapter's list and tabList stay the same object before
        // setNewData.
        tabList.clear();
        tabList.addAll(list);
        tabAdapter.setNewData(tabList);
    }

    @Override
    public void showShowsCategoryListForSort(RepPlayCategoryListBean bean) {
        // Only caches the response; nothing opens until a tab is tapped.
        this.bean = bean;
    }

    @Override
    public void showShowsCategoryListForSort(RepPlayCategoryListBean bean,int parent_id) {
        // Reached after a tab click when no response was cached; opens the sort screen with the
        // tab's parent id.
        Intent intent = new Intent(getActivity(), ShowSortActivity.class);
        intent.putExtra("parent_id",parent_id);
        intent.putExtra("tab_list",bean);
        startActivity(intent);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void showFirstPageRecommendShowListSuccess(List<ItemShow> list,boolean hasMore) {
        // Footers are removed, the list is replaced and the refresh header is closed. When there
        // is no further page, load-more is switched to its no-more-data state.
        adapter.removeAllFooterView();
        hrList.clear();
        hrList.addAll(list);
        adapter.setNewData(hrList);
        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 显示下一页演出
     *
     * @param list
     */
    @Override
    public void showNextPageRecommendShowListSuccess(List<ItemShow> list,boolean hasMore) {
        // New items are appended after the current ones and load-more is closed. On the last page
        // the footer then shows that there is no more data.
        adapter.addData(list);
        refresh.finishLoadMore();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFirstPageRecommendShowListFail() {

    }

    @Override
    public void showNextPageRecommendShowListFail() {
        // Only the load-more animation ends; the no-more-data state is not set, so the user can
        // pull up to try again.
        refresh.finishLoadMore();
    }

    /**
     * One holder per banner page: createView stores the image view, and UpdateUI then loads that
     * page's poster into it.
     */
    public class NetworkImageHolderView implements Holder<ShowBanner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with the fragment's view context and no parent.
            View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.item_show_banner, null);
            imageView = (ImageView) layout.findViewById(R.id.item_banner);
            return layout;
        }

        @Override
        public void UpdateUI(Context context, int position, ShowBanner data) {
            // Glide's request is tied to the fragment's activity.
            Glide.with(ShowFragment.this.getActivity()).load(data.getPoster()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and delivered on the main thread, so it also fires at registration with the last city
     * posted before this screen existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ShowCityEvent event) {
        mCurrentCity = event.getCity();
        mCity.setText(mCurrentCity.getName());
        // Only categories and recommendations are reloaded; the carousel does not depend on the
        // city and is left as is.
        presenter.getShowCategoryList(mCurrentCity.getConfigId(),false);
        presenter.getFirstPageRecommendShowList(mCurrentCity.getConfigId());
        scrollToTop();
    }

    //刷新场次时滑动到顶部
    private void scrollToTop(){
        // A zero-velocity fling comes before the smooth scroll, so a fling already in progress
        // does not carry on after the jump back to the top.
        mScrollView.fling(0);
        mScrollView.smoothScrollTo(0, 0);
    }

}
