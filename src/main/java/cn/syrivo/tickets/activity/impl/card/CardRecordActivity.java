/*
 * Lists a card's usage records in pages, with pull-to-refresh and load-more. initData reads the
 * card number and type from the intent and asks the presenter for the first page. The presenter
 * callbacks replace or extend both mList and the adapter, then end the refresh or load-more
 * animation. mList is kept in step with the adapter so an item click can look up its record by
 * position. Tapping a consumption record opens the order detail screen that matches its source.
 */
package cn.syrivo.tickets.activity.impl.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.card.ICardRecordView;
import cn.syrivo.tickets.activity.impl.OrderDetailActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumOrderDetailActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.card.CardRecordAdapter;
import cn.syrivo.tickets.bean.card.ItemCardRecord;
import cn.syrivo.tickets.presenter.card.ICardRecordPresenter;
import cn.syrivo.tickets.presenter.impl.card.CardRecordPresenterImpl;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CardRecordActivity extends ParentActivity implements ICardRecordView, OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private ICardRecordPresenter presenter;

    private RecyclerView mListView;
    private SmartRefreshLayout refresh;
    private CardRecordAdapter mAdapter;

    private Intent intent;
    private String user;

    /**
     * Intent extra keys filled by CardDetailActivity when it opens this screen.
     */
    public static final String CARD_NO = "card_no";
    private String cardNo;
    private List<ItemCardRecord> mList;

    public static final String CARD_TYPE = "card_type";
    /**
     * Defaults to 0 when the intent carries no card type.
     */
    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_record);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.movie_card_recored), null);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mListView = (RecyclerView) findViewById(R.id.activity_card_record__listview);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_card_record__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new CardRecordAdapter(mList);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        // Load-more stays off while the list does not fill the screen, so a short first page does
        // not trigger a next-page request at once.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    private void initData() {
        user = SharePrefUtil.getString("txpcConfig", "USER", "", this);

        cardNo = intent.getStringExtra(CARD_NO);
        cardType = intent.getIntExtra(CARD_TYPE, 0);
        // The adapter gets the card type before any data arrives, so the first page is already
        // bound with it.
        mAdapter.setType(cardType);

        presenter = new CardRecordPresenterImpl(this);
        presenter.getFirstPageCardRecords(user, cardNo);
    }


    /**
     * No next screen and no progress dialog here; refresh animations show the loading state
     * instead.
     */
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
    public void showFirstPageCardRecordsView(List<ItemCardRecord> list, boolean hasMore) {
        // mList holds the records and the adapter gets its own copy, so the two lists are separate
        // objects that must both be updated, as showNextPageCardRecordsView does.
        mList.clear();
        mList.addAll(list);
        mAdapter.setNewData(new ArrayList<>(mList));
        // Passing !hasMore clears a no-more-data state left from an earlier refresh when more
        // pages exist again.
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showFirstPageCardRecordsFail() {
        // A failed refresh only stops the animation; the list shown so far is kept.
        refresh.finishRefresh();
    }

    @Override
    public void showNextPageCardRecordsView(List<ItemCardRecord> list, boolean hasMore) {
        // The same page is appended to mList and to the adapter to keep positions aligned for
        // onItemChildClick.
        mList.addAll(list);

        mAdapter.addData(list);
        if (hasMore)
            refresh.finishLoadMore();
        else
            refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNextPageCardRecordsFail() {
        // Ends load-more without marking no more data, so the user can pull up again to retry.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The first-page request is posted 1000 ms later on the layout's handler; load-more below
        // waits 2000 ms.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageCardRecords(user, cardNo);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageCardRecords(user, cardNo);
            }
        }, 2000);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        // Only records with consumer 1 and an operation other than 2 open a screen. Source
        // "ticket" opens OrderDetailActivity, "attractions" opens SYMuseumOrderDetailActivity, and
        // any other source does nothing. Both screens receive the order number under "order_id".
        if (!AppUtils.isFastDoubleClick()) {
            ItemCardRecord itemCardRecord = mList.get(position);
            if (itemCardRecord.getConsumer() == 1) {
                if (itemCardRecord.getOperation() == 2) {//operation 为 2 时不跳转

                } else {
                    if (TextUtils.equals(itemCardRecord.getSource(), "ticket")) {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("order_id", itemCardRecord.getOrderNo());
                        startActivity(intent);
                    } else if (TextUtils.equals(itemCardRecord.getSource(), "attractions")) {
                        Intent intent = new Intent();
                        intent.setClass(this, SYMuseumOrderDetailActivity.class);
                        intent.putExtra("order_id", itemCardRecord.getOrderNo());
                        startActivity(intent);
                    }

                }
            }
        }
    }
}
