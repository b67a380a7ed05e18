/*
 * Shows the signed-in user's bound movie cards in a paged pull-to-refresh list and acts as the
 * view for a card bag presenter. initData reads the user and token from the "txpcConfig"
 * preferences, creates the presenter and asks for the first page. The presenter answers through
 * the showFirstPage and showNextPage callbacks, which fill mList and the adapter and close the
 * refresh or load-more animation. Pull-down, returning from the bind card, card detail or login
 * screens, a channel id arriving and a MyCardBagEvent each request the first page again. The
 * EventBus registration made in initData is undone in onDestroy.
 */
package cn.syrivo.tickets.activity.impl.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.card.IMyCardBagView;
import cn.syrivo.tickets.activity.impl.LoginActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.adapter.card.MyCardsAdapter;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.event.MyCardBagEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.card.IMyCardBagPresenter;
import cn.syrivo.tickets.presenter.impl.card.MyCardBagPresenterImpl;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCardBagActivity extends ParentActivity implements IMyCardBagView, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Read once in initData and passed to every presenter request; the token is read again after
     * the login screen returns.
     */
    private String user;
    private String token;

    private RelativeLayout mInfoRlt;//尚未绑定卡的信息布局
    private LinearLayout mCardsLlt;//卡包列表布局
    private TextView mBuyTicket;
    private RecyclerView mListView;
    private SmartRefreshLayout refresh;
    /**
     * Rows in the adapter are looked up by index in this list in onItemClick, so it must hold the
     * same cards in the same order as the adapter.
     */
    private List<CardInfo> mList;
    private MyCardsAdapter mAdapter;
    private IMyCardBagPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_bag);
        // 沉浸式状态栏
        initState();
        // 设置标题
        initTitle(getIntent(),getString(R.string.mine_card_bag),getString(R.string.bind_movie_card));
        initView();
        // initView runs first because the presenter callbacks use refresh, mList and mAdapter,
        // which initView creates.
        initData();
    }

    /**
    * @Desc 初始化View
    *
    */
    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // The placeholder view is given the status bar's height so the content starts below the
        // bar set up by initState.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mInfoRlt = (RelativeLayout) findViewById(R.id.activity_my_card_bag__info_rlt);
        mCardsLlt = (LinearLayout) findViewById(R.id.activity_my_card_bag__cards_llt);
        mListView = (RecyclerView) findViewById(R.id.activity_my_card_bag__listview);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_my_card_bag__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new MyCardsAdapter(mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Pull-up loading is only offered when the list already fills the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        mBuyTicket = (TextView) findViewById(R.id.activity_my_card_bag__buy_ticket);
        mBuyTicket.setOnClickListener(this);
    }

    /**
    * @Desc 初始化数据
    *
    */
    private void initData() {
        // A missing value comes back as an empty string, and the request is still sent with it.
        user = SharePrefUtil.getString("txpcConfig", "USER", "", MyCardBagActivity.this);
        token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", MyCardBagActivity.this);
        presenter = new MyCardBagPresenterImpl(this);
        presenter.getFirstPageBindCards(user, token);

        // Registering only after the presenter exists matters, because a sticky MyCardBagEvent
        // that was already posted is delivered during register and calls the presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * 跳转至下一个Actvity
     */
    @Override
    public void goToNextActivity() {
        // A second tap within the fast double-click window is ignored, so only one
        // BindCardActivity opens.
        if (!AppUtils.isFastDoubleClick()){
            Intent _intent = new Intent(this, BindCardActivity.class);
            startActivityForResult(_intent, ConstansUtil.MY_CARD_BAG_REQUEST_BIND_CARD_CODE);
        }
    }

    /**
     * 显示进度条内容
     *
     * @param msg 内容
     */
    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    /**
     * 隐藏进度条内容
     */
    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * 展示数据
     * @param list 影卡列表
     */
    @Override
    public void showFirstPageBindCardsView(List<CardInfo> list, boolean hasMore) {
        // A first page replaces the whole list rather than appending to it.
        mList.clear();
        mList.addAll(list);
        mAdapter.refresh(mList);
        // setNoMoreData(false) clears an earlier no-more-data state, so a refresh with hasMore
        // true lets pull-up work again.
        refresh.setNoMoreData(!hasMore);

        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }

        // The info layout is only visible after an earlier first-page failure; this swaps the card
        // list back in.
        if (mInfoRlt.getVisibility() == View.VISIBLE) {
            mInfoRlt.setVisibility(View.GONE);
            mCardsLlt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示请求失败信息
     */
    @Override
    public void showFirstPageBindCardsFail() {
        // On failure the card list is hidden and the info layout is shown, but mList keeps its old
        // cards.
        refresh.finishRefresh();
        mInfoRlt.setVisibility(View.VISIBLE);
        mCardsLlt.setVisibility(View.GONE);
    }

    @Override
    public void showNextPageBindCardsView(List<CardInfo> list, boolean hasMore) {
        // New cards are appended to mList as well as to the adapter so that positions keep
        // matching. With hasMore false the footer shows its no-more-data state and pull-up stops.
        mList.addAll(list);
        mAdapter.loadMore(list);

        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageBindCardsFail() {
        // Only the load-more animation is stopped; the list is left as it was.
        refresh.finishLoadMore();
    }

    @Override
    public void getChannelIdSuccess(String data) {
        // Stores the channel id for later use. autoRefresh shows the refresh header and fires
        // onRefresh, which reloads the first page.
        TXPCConfigs.setChannelId(data);
        refresh.autoRefresh();
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        // Clears the login flag and opens LoginActivity for a result; onActivityResult reloads
        // once login returns with result code 1.
        SharePrefUtil.putBoolean("txpcConfig", "isLogin", false, MyCardBagActivity.this);
        ToastUtils.showShortToast("账号在其他手机登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_prifex_activity",false);
        startActivityForResult(intent,ConstansUtil.MY_CARD_BAG_REQUEST_REQUEST_CODE);
    }

    /**
     * 请求失败代理
     */
    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * 点击卡片条目进入详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent _intent = new Intent(this, CardDetailActivity.class);
            // The position indexes mList, which mirrors the adapter's rows.
            _intent.putExtra("card_no", mList.get(position).getCardNo());
            startActivityForResult(_intent, ConstansUtil.MY_CARD_BAG_REQUEST_CARD_DETAIL_CODE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The first-page request is sent 2000 ms after the pull gesture. Because it is posted on
        // the refresh layout's view, it runs on the main thread.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageBindCards(user, token);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next-page request is delayed by 2000 ms in the same way as onRefresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageBindCards(user, token);
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Binding a card or coming back from a card detail with RESULT_OK reloads the list.
        // RESULT_OK is -1, so the login screen's result code 1 falls through to the else branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == ConstansUtil.MY_CARD_BAG_REQUEST_BIND_CARD_CODE || requestCode == ConstansUtil.MY_CARD_BAG_REQUEST_CARD_DETAIL_CODE) {
                refresh.autoRefresh();
            }
        } else if (requestCode == ConstansUtil.MY_CARD_BAG_REQUEST_REQUEST_CODE && resultCode == 1) {
            //更新token
            token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", MyCardBagActivity.this);
            refresh.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_card_bag__buy_ticket: //购票
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    // Posts TabEvent(0) after starting MainActivity so that tab 0 can be selected
                    // there.
                    EventBus.getDefault().post(new TabEvent(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before this screen registered
     * still triggers a first-page reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus (MyCardBagEvent event) {
        presenter.getFirstPageBindCards(user, token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData so that the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
