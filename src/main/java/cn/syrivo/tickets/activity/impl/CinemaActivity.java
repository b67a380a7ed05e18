/*
 * Lists cinemas for the city saved in shared preferences, narrowed by the movieId and isDK intent
 * extras and by an optional typed keyword. Every load goes through iCinemaPresenter.initCinema
 * with the current page, and dealCinema takes each result. On page 1 it replaces the list, and on
 * later pages it appends, updating page and hasMore. The first load, search and pull-to-refresh
 * start at page 1, while load-more asks for the stored page only while hasMore is true. Tapping a
 * row opens CinemaInfoActivity for that cinema.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.ICinemaView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CinemaAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.response.RepCinemaBean;
import cn.syrivo.tickets.custom.SuperSwipeRefreshLayout;
import cn.syrivo.tickets.presenter.ICinemaPresenter;
import cn.syrivo.tickets.presenter.impl.CinemaPresenterImpl;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CinemaActivity extends ParentActivity implements View.OnClickListener,
        SuperSwipeRefreshLayout.OnPullRefreshListener,ICinemaView, BaseAdapter.RequestLoadMoreListener,BaseAdapter.OnRecyclerViewItemChildClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Built with this activity as its view, so results come back through dealCinema,
     * showErrorToast and the dialog methods.
     */
    private ICinemaPresenter iCinemaPresenter;
    private EditText cinemaSearch;
    private ImageView cinemaSearchBtn;
    private RecyclerView listView;
    /**
     * Number of the next page to request; a value of 1 makes dealCinema rebuild the list instead
     * of appending to it.
     */
    private int page = 1;
    private CinemaAdapter cinemaAdapter;
    /**
     * Only the latest page received, replaced on each dealCinema call.
     */
    private List<ItemCinema> cinemaInfoList;
    /**
     * All cinemas loaded so far across pages, in display order; onItemChildClick resolves a tapped
     * position against this list.
     */
    private List<ItemCinema> cinemaInfoLists = new ArrayList<>();
    private CityEntity city;//定位城市
    private SuperSwipeRefreshLayout refresh;
    private ProgressBar headerProgressBar;
    private ImageView headerImage;
    private TextView headerSta;
    private String movieId;
    /**
     * Set by dealCinema and checked by onLoadMoreRequested; while false, load-more requests
     * nothing.
     */
    private boolean hasMore;
    /**
     * Passed unchanged from the intent to every initCinema call here and on to CinemaInfoActivity.
     */
    private String isDK;

    /**
     * Null until the first search; refresh and load-more reuse it so they stay within the current
     * search results.
     */
    private String mKeyword;//搜索关键字

    @Override
    public void goToNextActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema);
        immerseTheme(R.color.selected_color);
        iCinemaPresenter = new CinemaPresenterImpl(this);
        Intent intent = getIntent();
        movieId = intent.getStringExtra("movieId");
        isDK = intent.getStringExtra("isDK");
        initTitle(intent, "影院", null);
        // Read before initData because every request sends the city.
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", CinemaActivity.this);
        initView();
        // Runs after initView so listView exists by the time dealCinema sets an adapter on it.
        initData();
    }

    private void initData() {
        // First load: page 1 and a null keyword, so the list is unfiltered.
        iCinemaPresenter.initCinema(city,page,movieId,null,isDK);
    }

    private void initView() {
        listView = (RecyclerView) findViewById(R.id.cienma_listview);
        refresh = (SuperSwipeRefreshLayout) findViewById(R.id.cienma_refresh);
        cinemaSearchBtn = (ImageView) findViewById(R.id.cinema_search_btn);
        cinemaSearch = (EditText) findViewById(R.id.cinema_search);
        cinemaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled; other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // A new search restarts at page 1 so dealCinema replaces the old results
                    // instead of appending to them.
                    page = 1;
                    mKeyword = cinemaSearch.getText().toString().trim();
                    iCinemaPresenter.initCinema(city, page, movieId, mKeyword,isDK);
                    flag = true;
                }
                return flag;
            }
        });
        cinemaSearchBtn.setOnClickListener(this);

        // The header view starts in its idle state, and onPullEnable and onRefresh update its
        // text, arrow and spinner.
        refresh.setHeaderView(createHeaderView());
        refresh.setTargetScrollWithLayout(true);
        refresh.setOnPullRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds the pull header in its idle state, with the arrow shown and the spinner hidden.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(Utils.getContext()).inflate(
                R.layout.header_loading, null);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.header_loading_progress);
        headerSta = (TextView) headerView.findViewById(R.id.header_loading_text);
        headerSta.setText("下拉刷新");
        headerImage = (ImageView) headerView.findViewById(R.id.header_loading_image);
        headerImage.setVisibility(View.VISIBLE);
        headerProgressBar.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cinema_search_btn:
                hideInput();
                page = 1;
                mKeyword = cinemaSearch.getText().toString().trim();
                iCinemaPresenter.initCinema(city, page, movieId,mKeyword,isDK);
                break;
        }
    }

    @Override
    public void onRefresh() {
        headerSta.setText("正在刷新数据中");
        headerImage.setVisibility(View.GONE);
        headerProgressBar.setVisibility(View.VISIBLE);
        // The reload is sent after a 1000 ms delay; the refresh spinner stops as soon as the
        // request is issued, not when results arrive.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                iCinemaPresenter.initCinema(city, page, movieId,mKeyword,isDK);
                refresh.setRefreshing(false);
                headerProgressBar.setVisibility(View.GONE);
            }

        }, 1000);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // The text switches to release-to-refresh once the pull passes the trigger point.
        headerSta.setText(enable ? "松开立即刷新" : "下拉刷新");
        headerImage.setVisibility(View.VISIBLE);
        // The arrow flips 180 degrees when releasing will refresh, and points back down otherwise.
        headerImage.setRotation(enable ? 180 : 0);
    }

    /**
     * Merges one result page into the list, using the page field to tell a fresh load from an
     * appended one. getTotal() is compared with the requested page to decide hasMore. The next
     * page then comes from the response's getPage().
     */
    @Override
    public void dealCinema(RepCinemaBean cinemaBean) {
        cinemaInfoList = cinemaBean.getList();
        if (cinemaInfoList != null && cinemaInfoList.size() > 0) {
            if (page == 1) {
                cinemaInfoLists.clear();
                cinemaInfoLists.addAll(cinemaInfoList);
                // The adapter keeps its own copy of this page; later pages are appended to it
                // with loadMore.
                cinemaAdapter = new CinemaAdapter(cinemaInfoList);
                cinemaAdapter.setOnItemClickListener(this);
                listView.setAdapter(cinemaAdapter);
                // Example: total 3 and page 1 gives 3 > 1, so hasMore is true and page becomes
                // getPage()+1, that is 2.
                if (cinemaBean.getTotal()>page){
                    hasMore = true;
                }else {
                    hasMore = false;
                }
                page = cinemaBean.getPage()+1;
            }else {
                cinemaInfoLists.addAll(cinemaInfoList);
                cinemaAdapter.loadMore(cinemaInfoList);
                // Example with total 3: requesting page 2 gives 3 > 2, so page becomes 3.
                // Requesting page 3 gives 3 > 3, which is false, so hasMore stops and page goes
                // back to 1.
                if (cinemaBean.getTotal()>page){
                    hasMore = true;
                    page = cinemaBean.getPage()+1;
                }else {
                    hasMore = false;
                    page = 1;
                }


            }
        } else {
            // Empty or null result: on the first page an empty adapter replaces the list;
            // on a later page the loaded list stays and paging stops.
            if (page == 1) {
                cinemaInfoList = new ArrayList<>();
                cinemaAdapter = new CinemaAdapter(cinemaInfoList);
                cinemaAdapter.setOnItemClickListener(this);
                listView.setAdapter(cinemaAdapter);
            } else {
                hasMore = false;
            }
        }
    }

    @Override
    public void showErrorToast(String message) {
        MyToastUtils.showShortToast(CinemaActivity.this, message);
    }

    @Override
    public void showProgressDialog(String text) {
        customDialog.setText(text);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // The position is looked up in cinemaInfoLists, so that list must hold rows in the same
        // order as the adapter.
        ItemCinema cinema = cinemaInfoLists.get(position);
        Intent intent = new Intent(CinemaActivity.this, CinemaInfoActivity.class);
        intent.putExtra("cinemaId", cinema.getId());
        intent.putExtra("movieId", movieId);
        intent.putExtra("isDK", isDK);
        // Passes the literal 影院 under the key prifex, next to the cinema and movie ids.
        intent.putExtra("prifex", "影院");
        startActivity(intent);
    }

    /** CinemaAdapter reports a row tap here. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onItemChildClick never reads its adapter argument, so passing null here is harmless.
        onItemChildClick(null, view, position);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list and then delayed 1000 ms; when hasMore is false, nothing is
        // requested.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (hasMore){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the stored page and keyword, so paging continues within the
                            // current search.
                            iCinemaPresenter.initCinema(city,page,movieId,mKeyword,isDK);
                        }
                    },1000);
                }

            }
        });

    }
}
