/*
 * Shows a paged list of hot shows in a SmartRefreshLayout with a ShowAdapter. Pull-to-refresh and
 * load-more each post a delayed presenter call, one second for the first page and two for the
 * next. The presenter answers through showFirstHotShows, showNextHotShows or onFail. mList mirrors
 * the adapter's data so that a tapped position maps back to an ItemShow, whose product id opens
 * ShowDetailActivity.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.iview.IHotShowView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.presenter.impl.HotShowPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IHotShowPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HotShowActivity extends ParentActivity implements OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener, IHotShowView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    private IHotShowPresenter presenter;
    private ShowAdapter adapter;
    /**
     * Must stay in step with the adapter contents, because onItemChildClick indexes it by adapter
     * position; each change to the adapter is applied here too.
     */
    private List<ItemShow> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_show);
        initState();
        initTitle(getIntent(), getString(R.string.txpc_main_tab_hot_show), null);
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

        recyclerView = (RecyclerView) findViewById(R.id.activity_hot_show__recycler_view);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_hot_show__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more stays off while the list is shorter than the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        // The adapter starts on mList, but setNewData later receives a copy, so mList is updated
        // separately.
        adapter = new ShowAdapter(mList);

        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        // The presenter must exist before autoRefresh fires onRefresh, which calls it.
        presenter = new HotShowPresenterImpl(this);
        refresh.autoRefresh();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The first-page request is posted on the layout's view to run on the UI thread 1000 ms
        // later.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstHotShows();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextHotShows();
            }
        }, 2000);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
        // Both indicators are finished because the failure may come from either a refresh or a
        // load-more.
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void showFirstHotShows(List<ItemShow> list, boolean hasMore) {
        // A first page replaces everything loaded before it.
        mList.clear();
        mList.addAll(list);
        adapter.setNewData(new ArrayList<>(mList));
        refresh.finishRefresh();
        // The no-more flag is reset on each first page, so hasMore true clears a no-more state
        // left by an earlier round.
        refresh.setNoMoreData(!hasMore);
        if (!hasMore) refresh.finishLoadMoreWithNoMoreData();

    }

    @Override
    public void showNextHotShows(List<ItemShow> list, boolean hasMore) {
        // A null or empty page leaves the list as it is, finishes load-more and returns early.
        if (list == null || list.size() == 0) {
            if (hasMore) refresh.finishLoadMore();
            else refresh.finishLoadMoreWithNoMoreData();
            return;
        }
        // A page is appended to both mList and the adapter so that positions keep matching.
        mList.addAll(list);
        adapter.addData(list);
        if (hasMore) refresh.finishLoadMore();
        else refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShowDetailActivity.class);
            intent.putExtra("show_id", mList.get(position).getProductId());
            Bundle bundle = null;
            // On Lollipop and above, the tapped poster is a shared element named "share"; older
            // devices get a null bundle and a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View poster = view.findViewById(R.id.item_heavy_recommend__show_poster);
                bundle = ActivityOptions.makeSceneTransitionAnimation(this, poster, "share").toBundle();
            }
            view.getContext().startActivity(intent, bundle);
        }
    }
}
