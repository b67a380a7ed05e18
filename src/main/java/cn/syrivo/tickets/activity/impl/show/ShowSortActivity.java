/*
 * Shows one paged list of shows per play category, with a tab strip over a ViewPager and a filter
 * menu. The categories arrive in the launching Intent under TAB_LIST, along with the category to
 * open under TAB_ID, and the city comes from the stored "show_city" preference. One shared
 * ReqShowSort holds the filters: refresh, load-more and menu results set its play type and pass it
 * to the presenter. The presenter's callbacks carry a parentId, which is matched against mTabList
 * to find the page at the same index in mListView. mTabList and mListView must therefore keep the
 * same order and length.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShowSortView;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.request.ReqShowSort;
import cn.syrivo.tickets.bean.response.show.RepPlayCategoryListBean;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.bean.show.ShowCityGroup;
import cn.syrivo.tickets.custom.ShowSortMenu;
import cn.syrivo.tickets.custom.xtablayout.XTabLayout;
import cn.syrivo.tickets.fragment.content.Show_SortShowContent;
import cn.syrivo.tickets.presenter.impl.show.ShowSortPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowSortPresenter;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowSortActivity extends ParentActivity implements IShowSortView, XTabLayout.OnTabSelectedListener, Show_SortShowContent.OnRefreshOrLoadMoreListener, ShowSortMenu.OnSortFinishListener {

    private XTabLayout mTab;
    private ViewPager mViewPager;
    private ViewPagerAdapter adapter;

    /**
     * Intent extra keys: TAB_LIST carries a serializable RepPlayCategoryListBean, and TAB_ID
     * carries the parent_id of the category to open first.
     */
    public static final String TAB_LIST = "tab_list";
    public static final String TAB_ID = "parent_id";

    private Intent intent;
    /**
     * Category id read from TAB_ID, defaulting to 0, and used to pick the starting tab; when no
     * category matches, the first tab is used.
     */
    private int preParentId;
    private ShowSortMenu mShowSortMenu;
    private ImageView mTopRightImg;
    private ShowCity mCity;
    private IShowSortPresenter presenter;
    private List<PlayCategory> mTabList; //类别数据集合
    /**
     * Pages in the same order as mTabList; each page's view id is its category parent_id and its
     * tag is the category name.
     */
    private List<View> mListView;
    /**
     * Filters shared by every tab; only the play type id changes per request, so city, time,
     * price, name and order apply to all categories alike.
     */
    private ReqShowSort mReqShowSort;
    private RepPlayCategoryListBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sort);

        initState();

        intent = getIntent();
        initTitle(intent, getString(R.string.sort), "", R.mipmap.show_sort, true);

        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {
        // Hands the menu the current tab position and the live filter object, so the menu opens on
        // the state currently shown.
        mShowSortMenu.setShowSortMenu(mTab.getSelectedTabPosition(), mReqShowSort);
        mShowSortMenu.showScreen(mTopRightImg);
    }

    /**
     * Index of the tab to select. It is recomputed in initData, showShowsCategoryList and
     * selectFinish, and the posted runnables read it when they run, so the value at that moment is
     * what gets selected.
     */
    private int preIndex = 0;

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mTopRightImg = (ImageView) findViewById(R.id.base_right_img);
        mTab = (XTabLayout) findViewById(R.id.activity_show_sort__tab);
        mTab.setTabMode(0);
        mViewPager = (ViewPager) findViewById(R.id.activity_show_sort__viewpager);
        mTab.setTabTextColors(ContextCompat.getColor(ShowSortActivity.this, R.color.gray_929292), ContextCompat.getColor(ShowSortActivity.this, R.color.selected_color));
        mTab.setSelectedTabIndicatorColor(ContextCompat.getColor(ShowSortActivity.this, R.color.selected_color));

    }

    private void initData() {
        mShowSortMenu = new ShowSortMenu(this);
        mShowSortMenu.setOnSortFinishListener(this);
        // Assumes a show city was saved earlier, for example by Show_CityActivity; its config id
        // becomes the request's city.
        mCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", this);

        preParentId = intent.getIntExtra(TAB_ID, 0);
        mBean = (RepPlayCategoryListBean) intent
                .getSerializableExtra(TAB_LIST);

        presenter = new ShowSortPresenterImpl(this);
        mReqShowSort = new ReqShowSort();
        mReqShowSort.setCityId(mCity.getConfigId());

        mTabList = new ArrayList<PlayCategory>();
        mTabList.addAll(mBean.getCategoryList());
        preIndex = 0;

        mListView = new ArrayList<>();

        // Builds one page per category and records the index whose parent_id equals preParentId;
        // for example, ids [3, 7, 9] with preParentId 7 give preIndex 1.
        for (int i = 0; i < mTabList.size(); i++) {
            Show_SortShowContent view = new Show_SortShowContent(ShowSortActivity.this);
            view.setTag(mTabList.get(i).getParent_name());
            view.setId(mTabList.get(i).getParent_id());

            view.addOnRefreshOrLoadMoreListener(this);
            if (preParentId == mTabList.get(i).getParent_id()) {
                preIndex = i;
            }
            mListView.add(view);
        }

        adapter = new ViewPagerAdapter(mListView);
        mViewPager.setAdapter(adapter);
        mTab.setxTabDisplayNum(5);

        mTab.setupWithViewPager(mViewPager);
        // The listener is added before the starting tab is selected, so that selection can reach
        // onTabSelected and auto-refresh the page.
        mTab.addOnTabSelectedListener(this);
        mTab.getTabAt(preIndex).select();
        presenter.initAllPages(mTabList);
        // The first category is always requested up front regardless of preIndex; mTabList must
        // not be empty here, or get(0) throws.
        mReqShowSort.setPlayTypeAId(mTabList.get(0).getParent_id());
        requestFirstPageSortShows(mReqShowSort);
        adapter.notifyDataSetChanged();
        mShowSortMenu.refreshSortdata(mTabList);


    }


    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void showShowsCategoryList(List<PlayCategory> list) {
        // Replaces the categories and rebuilds every page from the new list, resetting preIndex to
        // 0 before searching for preParentId again.
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        mTabList.clear();
        mTabList.addAll(list);
        mListView.clear();
        preIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            Show_SortShowContent view = new Show_SortShowContent(ShowSortActivity.this);
            view.setTag(list.get(i).getParent_name());
            view.setId(list.get(i).getParent_id());
            view.addOnRefreshOrLoadMoreListener(this);
            if (preParentId == list.get(i).getParent_id()) {
                preIndex = i;
            }
            mListView.add(view);
        }
        presenter.initAllPages(mTabList);
        mReqShowSort.setPlayTypeAId(mTabList.get(0).getParent_id());
        requestFirstPageSortShows(mReqShowSort);
        // Selection is posted 200 ms later, after the notifyDataSetChanged call below has been
        // issued for the rebuilt pages.
        mTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTab.getTabAt(preIndex).select();
            }
        }, 200);
        adapter.notifyDataSetChanged();
        mShowSortMenu.refreshSortdata(mTabList);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }


    @Override
    public void showFirstPageSortShowsSuccess(int parentId, List<ItemShow> shows, boolean hasMore) {

        // parentId must belong to a current tab, because the index found is used directly; the
        // same linear search recurs in each callback below.
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).getFirstPageShows(shows, hasMore);
        ((Show_SortShowContent) mListView.get(index)).showShowsView();
    }

    @Override
    public void showFirstPageSortShowsFail(int parentId) {
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).finishRefresh();
        ((Show_SortShowContent) mListView.get(index)).showShowsView();
    }

    @Override
    public void showNextPageSortShowsSuccess(int parentId, List<ItemShow> shows, boolean hasMore) {
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).getNextPageShows(shows, hasMore);
    }

    @Override
    public void showNextPageSortShowsFail(int parentId) {
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).finishLoadMore();
    }

    @Override
    public void showNoSortView(int parentId) {
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).showNoSortView();
    }

    @Override
    public void showNoShowsView(int parentId) {
        int index = -1;
        for (int i = 0; i < mTabList.size(); i++) {
            if (parentId == mTabList.get(i).getParent_id()) {
                index = i;
                break;
            }
        }
        ((Show_SortShowContent) mListView.get(index)).showNoShowsView();
    }

    @Override
    public void showShowCitys(List<ShowCityGroup> list) {
        mShowSortMenu.setShowSortCity(list);
    }

    @Override
    public void onRefresh(int parent_id) {
        // Called by a page with its own parent_id; because the shared request's play type changes
        // here, later requests of any kind reuse it until it is set again.
        mReqShowSort.setPlayTypeAId(parent_id);
        requestFirstPageSortShows(mReqShowSort);
    }

    @Override
    public void onLoadMore(int parent_id) {
        mReqShowSort.setPlayTypeAId(parent_id);
        requestNextPageSortShows(mReqShowSort);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {

        ((Show_SortShowContent) mListView.get(mTab.getSelectedTabPosition())).autoRefresh();
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }


    /**
     * 请求首次加载数据
     */
    private void requestFirstPageSortShows(ReqShowSort reqShowSort) {
        // Non-string filter values become strings through concatenation with "", so a city id 21
        // becomes "21"; start and end time, prices and name pass through unchanged.
        presenter.getFirstPageSortShows("" + reqShowSort.getCityId(), "" + reqShowSort.getPlayTypeAId(),
                reqShowSort.getStartTime(), reqShowSort.getEndTime(), reqShowSort.getMinPrice(),
                reqShowSort.getMaxPrice(), reqShowSort.getPlayName(), "" + reqShowSort.getArrange());
    }

    private void requestNextPageSortShows(ReqShowSort reqShowSort) {
        presenter.getNextPageSortShows("" + reqShowSort.getCityId(), "" + reqShowSort.getPlayTypeAId(),
                reqShowSort.getStartTime(), reqShowSort.getEndTime(), reqShowSort.getMinPrice(),
                reqShowSort.getMaxPrice(), reqShowSort.getPlayName(), "" + reqShowSort.getArrange());
    }


    @Override
    public void selectFinish(ReqShowSort reqShowSort) {
        // Adopts the menu's request object as the shared filter, then looks for the tab matching
        // its play type, falling back to the first tab.
        mReqShowSort = reqShowSort;
        preIndex = 0;
        for (int i = 0; i < mTabList.size(); i++) {
            if (mReqShowSort.getPlayTypeAId() == mTabList.get(i).getParent_id()) {
                preIndex = i;
                break;
            }
        }
        // Delayed as in showShowsCategoryList; the request below is sent at once, without waiting
        // for the tab switch.
        mTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTab.getTabAt(preIndex).select();
            }
        }, 200);
        adapter.notifyDataSetChanged();
        requestFirstPageSortShows(reqShowSort);
    }
}
