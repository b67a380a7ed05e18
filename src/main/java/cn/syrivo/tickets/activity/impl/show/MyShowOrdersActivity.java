/*
 * Shows the user's show orders as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen when an order is tapped. The presenter loads the first page on every onStart and
 * on each refresh, and the next page on each load-more. The replies arrive in the showFirstPage
 * and showNextPage callbacks, which update mShowList, the adapter and the refresh layout's state.
 * Both the back key and backPrefixActivity go through goToBack. When the is_prifex_activity extra
 * is false, goToBack also posts a TabEvent and opens MainActivity before finishing.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IMyShowOrdersView;
import cn.syrivo.tickets.adapter.show.ShowOrderAdapter;
import cn.syrivo.tickets.bean.show.ItemSimpleShowOrder;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.impl.show.MyShowOrdersPresenterImpl;
import cn.syrivo.tickets.presenter.show.IMyShowOrdersPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyShowOrdersActivity extends ParentActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, IMyShowOrdersView {
    /**
     * Backing list handed to the adapter. onItemClick indexes it by the tapped position, so it
     * must hold the same orders in the same order as the adapter.
     */
    private List<ItemSimpleShowOrder> mShowList = new ArrayList<>();
    private SmartRefreshLayout refresh;
    private RecyclerView mListView;
    private ShowOrderAdapter mAdapter;
    private IMyShowOrdersPresenter presenter;
    private String mUser;
    private Intent intent;
    /**
     * Read from the "is_prifex_activity" extra, defaulting to false, and forwarded unchanged to
     * ShowOrderDetailActivity.
     */
    private boolean isPreActivity;//为 false 时返回会回到主页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_show_orders);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.show_order), null, false);
        initView();
        initData();
    }

    @Override
    public void backPrefixActivity() {
        // goToBack already calls finish. The parent's backPrefixActivity still runs afterwards.
        goToBack();
        super.backPrefixActivity();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mListView = (RecyclerView) findViewById(R.id.activity_my_show_orders__listview);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_my_show_orders__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShowOrderAdapter(mShowList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Load-more is not offered while the list is too short to fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    private void initData() {
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);
        // The presenter is created here and first used in onStart, which runs after onCreate.
        presenter = new MyShowOrdersPresenterImpl(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the detail screen,
        // so the list is reloaded from page one.
        presenter.getFirstPageShowOrders(mUser);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 1000 ms before requesting page one. The spinner stays up until
        // showFirstPageShowOrdersView or showFirstPageShowOrdersFail calls finishRefresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageShowOrders(mUser);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Waits 2000 ms before requesting the next page. The result ends the load-more through one
        // of the next-page callbacks.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageShowOrders(mUser);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent _intent = new Intent(this, ShowOrderDetailActivity.class);
            _intent.putExtra("show_order_id", mShowList.get(position).getOrderId());
            _intent.putExtra("is_prifex_activity", isPreActivity);
            startActivity(_intent);
        }
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showFirstPageShowOrdersView(List<ItemSimpleShowOrder> list, boolean hasMore) {
        // A first page replaces all earlier rows. With hasMore false, setNoMoreData(true) and
        // finishLoadMoreWithNoMoreData stop further load-more until a refresh brings hasMore true
        // again.
        mShowList.clear();
        mShowList.addAll(list);
        mAdapter.refresh(mShowList);
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showFirstPageShowOrdersFail() {
        refresh.finishRefresh();
    }

    @Override
    public void showNextPageShowOrdersView(List<ItemSimpleShowOrder> list, boolean hasMore) {
        // Appends the page to mShowList and hands the same page to the adapter, so positions used
        // by onItemClick line up.
        mShowList.addAll(list);
        mAdapter.loadMore(list);
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by goToBack and reported as consumed, so the default back handling does
        // not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goToBack();
                return true;
            default:
                break;
        }
        // Only back is consumed. Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void goToBack() {
        if (!isPreActivity) {
            // Posts TabEvent(4) on the default EventBus, then starts MainActivity. This only
            // happens when the screen was not opened with is_prifex_activity true.
            EventBus.getDefault().post(new TabEvent(4));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showNextPageShowOrdersFail() {
        // A failed page only stops the load-more animation, without marking the list as ended, so
        // the user can pull again.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }
}
