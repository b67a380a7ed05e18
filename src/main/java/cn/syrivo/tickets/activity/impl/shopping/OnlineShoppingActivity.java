/*
 * Shows shopping products in a two-column grid with pull-to-refresh and load-more, where the
 * presenter fetches pages and the showFirst/NextPage callbacks update mList and the adapter and
 * end the refresh or load animation. Tapping an item opens ShoppingDetailActivity with that
 * product's id. The title action checks login and opens the cart or the login screen. A channel-id
 * error fetches a new id, then replays the named page request.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.shopping.IOnlineShoppingView;
import cn.syrivo.tickets.adapter.shopping.ShoppingAdapter;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.presenter.impl.shopping.OnlineShoppingPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IOnlineShoppingPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineShoppingActivity extends ParentActivity implements
        OnRefreshListener
        , OnLoadMoreListener
        , AdapterView.OnItemClickListener
        , IOnlineShoppingView {
    private Intent intent;
    private SmartRefreshLayout refresh;

    private RecyclerView listView;
    /**
     * Kept in step with the adapter, since onItemClick looks up the product by position in this
     * list.
     */
    private List<ShoppingInfo> mList = new ArrayList<>();
    private ShoppingAdapter mAdapter;
    private IOnlineShoppingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_shopping);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.online_buy), "", R.mipmap.shopping_cart, true);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        listView = (RecyclerView) findViewById(R.id.fragment_my_shopping_order__listview);
        refresh = (SmartRefreshLayout) findViewById(R.id.fragment_my_shopping_order__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(layoutManager);
        mAdapter = new ShoppingAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
    }

    private void initData() {
        presenter = new OnlineShoppingPresenterImpl(this);
        presenter.getFirstPageShoppingList();
    }

    @Override
    public void goToNextActivity() {
        // Nothing happens when AppUtils.isFastDoubleClick() reports a repeated tap; otherwise the
        // stored user and token are checked, and the result arrives in checkUserIsLoginedSuccess
        // or checkUserIsLoginedFail.
        if (!AppUtils.isFastDoubleClick()) {
            String user = SharePrefUtil.getString("txpcConfig", "USER", "", this);
            String token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);
            presenter.checkUserIsLogin(user, token);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent _intent = new Intent(this, ShoppingDetailActivity.class);
            _intent.putExtra("productId", mList.get(position).getId());
            startActivity(_intent);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The request is posted on the layout's view after 1000 ms for refresh (2000 ms for
        // load-more below), so it runs on the UI thread after the delay.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageShoppingList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageShoppingList();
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
    public void checkUserIsLoginedSuccess() {
        Intent _intent = new Intent(this, ShoppingCartActivity.class);
        startActivity(_intent);
    }

    @Override
    public void checkUserIsLoginedFail() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showFirstPageShoppingView(List<ShoppingInfo> list, boolean hasMore) {
        // Replaces the whole list. setNoMoreData(!hasMore) resets the footer so a list that was
        // exhausted before the refresh can load more again, and hasMore false marks it as having
        // no more data.
        mList.clear();
        mList.addAll(list);
        mAdapter.refresh(mList);
        refresh.finishRefresh();
        refresh.setNoMoreData(!hasMore);
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    public void showFirstPageShoppingFail() {
        refresh.finishRefresh();
    }

    @Override
    public void showNextPageShoppingView(List<ShoppingInfo> list, boolean hasMore) {
        // Appends to mList but passes only the new items to the adapter's loadMore, keeping both
        // in the same order.
        mList.addAll(list);
        mAdapter.loadMore(list);
        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageShoppingFail() {
        // A failed page only ends the load animation; the list keeps its current items.
        refresh.finishLoadMore();
    }

    @Override
    public void showBindCardFailByChannelIdError(String method) {
        presenter.getChannelId(method);
    }

    @Override
    public void getChannelIdSuccess(String data, String method) {
        TXPCConfigs.setChannelId(data);
        // The method name chooses which page request to replay; any other name only stores the id.
        if (TextUtils.equals(method, "onlineShoppingFirstPage")) {
            presenter.getFirstPageShoppingList();
        } else if (TextUtils.equals(method, "onlineShoppingNextPage")) {
            presenter.getNextPageShoppingList();
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }
}
