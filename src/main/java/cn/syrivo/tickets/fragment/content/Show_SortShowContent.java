/*
 * Shows one category's shows as a paged list with pull-to-refresh and load-more. Page requests go
 * to a single OnRefreshOrLoadMoreListener and carry this view's id, so one host can serve several
 * such lists. The host answers with getFirstPageShows or getNextPageShows, or with finishRefresh
 * or finishLoadMore when a request fails. showShowsView, showNoShowsView and showNoSortView switch
 * between the list and two empty-state panels. Tapping a show opens its detail screen, with a
 * shared-poster transition where the platform supports it.
 */
package cn.syrivo.tickets.fragment.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.utils.AppUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives refresh and load-more events from the refresh layout and child-click events from the
 * show adapter.
 */
@SuppressLint("WrongConstant")
public class Show_SortShowContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private View view;
    private RecyclerView recyclerView;
    private ShowAdapter adapter;
    private SmartRefreshLayout refresh;
    /**
     * Given to the adapter at creation and then changed in place, which is why getNextPageShows
     * can just notify the adapter.
     */
    private List<ItemShow> mList;
    /**
     * Empty-state panels; at most one of them, or the refresh layout, is visible after any
     * show*View call.
     */
    private RelativeLayout mNoShowsRlt, mNoSortRlt;
    /**
     * Cast to Activity when building the scene transition, so this view must be created with an
     * Activity context.
     */
    private Context mContext;
    public Show_SortShowContent(Context context) {
        super(context);
        mContext = context;
        // Attaching to this view makes view refer to this layout; initView needs the inflated
        // children.
        view = inflate(context, R.layout.content_show_sortshow, this);
        initView();
        initData();
    }

    public Show_SortShowContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.content_show_sortshow__recycler_view);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.content_show_sortshow__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more is not triggered while the list is shorter than the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        adapter = new ShowAdapter(mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);

        mNoSortRlt = (RelativeLayout) view.findViewById(R.id.content_show_sortshow__no_sort__rlt);
        mNoShowsRlt = (RelativeLayout) view.findViewById(R.id.content_show_sortshow__no_shows__rlt);

    }

    private void initData() {

    }

    /**
     * Asks the host after 100 ms and passes getId(), the id this view was given, so the host knows
     * which list to reload.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(getId());
                }
            }
        }, 100);
    }

    /**
     * Asks for the next page after 2000 ms, again passing this view's id.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore(getId());
                }
            }
        }, 2000);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShowDetailActivity.class);
            // The detail screen gets the tapped show's product id under "show_id".
            intent.putExtra("show_id", mList.get(position).getProductId());
            Bundle bundle = null;
            //低于5.0的，不能采用Activity转场动画
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Uses the poster view inside the tapped row as the shared element under the name
                // "share"; on older versions bundle stays null and the screen opens with no
                // options.
                bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                        v.findViewById(R.id.item_heavy_recommend__show_poster), "share").toBundle();
            }
            view.getContext().startActivity(intent,bundle);
        }
    }

    /**
     * Replaces all rows with the first page and stops the spinner; isHasMore false marks no more
     * data, and true clears an earlier no-more-data state.
     */
    public void getFirstPageShows(List<ItemShow> list, boolean isHasMore) {
        mList.clear();
        mList.addAll(list);
        adapter.setNewData(mList);
        refresh.setNoMoreData(!isHasMore);
        refresh.finishRefresh();
        if (!isHasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The new items are added to the same list the adapter holds, so notifyDataSetChanged is
     * enough to show them.
     */
    public void getNextPageShows(List<ItemShow> list, boolean isHasMore) {
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        if (isHasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Shows the list and hides both empty-state panels.
     */
    public void showShowsView(){
        refresh.setVisibility(VISIBLE);
        mNoSortRlt.setVisibility(GONE);
        mNoShowsRlt.setVisibility(GONE);
    }

    /**
     * Hides the list and stops both indicators with no more data, so no spinner is left running
     * behind the empty panel.
     */
    public void showNoShowsView(){
        refresh.setVisibility(GONE);
        mNoSortRlt.setVisibility(GONE);
        mNoShowsRlt.setVisibility(VISIBLE);
        refresh.setNoMoreData(true);
        refresh.finishRefresh();
        refresh.finishLoadMoreWithNoMoreData();
    }

    /**
     * Same as showNoShowsView, but shows the no-sort panel instead.
     */
    public void showNoSortView(){
        refresh.setVisibility(GONE);
        mNoSortRlt.setVisibility(VISIBLE);
        mNoShowsRlt.setVisibility(GONE);
        refresh.setNoMoreData(true);
        refresh.finishRefresh();
        refresh.finishLoadMoreWithNoMoreData();
    }


    /**
     * Read and cleared only by autoRefresh, so that method requests data at most once per
     * instance.
     */
    boolean isFirstLoad = true;

    public interface OnRefreshOrLoadMoreListener {
        void onRefresh(int index);
        void onLoadMore(int index);
    }

    private OnRefreshOrLoadMoreListener listener;

    public void addOnRefreshOrLoadMoreListener(OnRefreshOrLoadMoreListener l) {
        this.listener = l;
    }

    /**
     * Only the first call does anything: it asks the listener for the first page at once, with no
     * delay and no spinner animation. Later calls leave reloading to the user's pull.
     */
    public void autoRefresh() {
        if (isFirstLoad) {
            isFirstLoad = false;
            listener.onRefresh(getId());
        }
    }

    /**
     * Lets the host stop the refresh spinner when a first-page request fails, leaving the current
     * rows in place.
     */
    public void finishRefresh() {
        refresh.finishRefresh();
    }

    /**
     * Lets the host stop the load-more indicator after a failed request without marking no more
     * data, so the user can pull again.
     */
    public void finishLoadMore() {
        refresh.finishLoadMore();
    }
}
