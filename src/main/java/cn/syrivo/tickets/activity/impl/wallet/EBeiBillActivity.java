/*
 * Shows a bill list screen. onCreate sets the layout and then runs initState, initTitle, initView
 * and initData in that order, so the views exist before initView looks them up. initView sizes the
 * status bar placeholder, restyles the shared header and puts a RecyclerView inside a
 * SmartRefreshLayout. The activity itself listens for refresh, load-more and item clicks, and
 * BillRecordAdapter draws the rows from mList.
 */
package cn.syrivo.tickets.activity.impl.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.adapter.wallet.BillRecordAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子贝账单页
 */

public class EBeiBillActivity extends ParentActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Header bar views from the shared title layout, found and restyled in initView.
     */
    private RelativeLayout mTopRlt;
    private ImageView mTopLeftImg;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private BillRecordAdapter mAdapter;//电子贝账单列表适配器
    private List<String> mList = new ArrayList<>();//电子贝账单列表数据
    private SmartRefreshLayout refresh;//电子贝账单刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_e_bei_bill);
        initState();
        // The third argument is null here, where MyEBeiActivity passes a string.
        initTitle(getIntent(), getString(R.string.bill), null);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        //填充状态栏高度
        View view = findViewById(R.id.status_bar_place);
        // The height is changed on the view's existing params and then reapplied with
        // setLayoutParams, which makes the view lay out again at the status bar height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight();
        view.setLayoutParams(params);

        mTopRlt = (RelativeLayout) findViewById(R.id.base_top_layout);
        mTopRlt.setBackgroundColor(mTopRlt.getContext().getResources().getColor(R.color.transparent));
        mTitle = (TextView) findViewById(R.id.title_title);
        mTitle.setTextColor(getResources().getColor(R.color.black_030303));
        // Fake bold thickens the glyph strokes through the Paint without loading a bold typeface.
        mTitle.getPaint().setFakeBoldText(true);
        mTopLeftImg = (ImageView) findViewById(R.id.base_back_image);
        mTopLeftImg.setColorFilter(getResources().getColor(R.color.gray_9c9c9c));

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_wallet_e_bei_bill__recycler_view);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_wallet_e_bei_bill__refresh);
        refresh.setOnRefreshListener(this);//刷新监听器
        refresh.setOnLoadMoreListener(this);//加载更多监听器

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A RecyclerView lays out no rows until it has a layout manager; LinearLayoutManager
        // stacks them in a vertical list.
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // mList holds these four entries when the adapter below is built from it.
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");

        mAdapter = new BillRecordAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Item clicks come back to onItemClick, since the activity implements
        // AdapterView.OnItemClickListener.
        mAdapter.setOnItemClickListener(this);

        refresh.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
    }

    private void initData() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts the Runnable to the refresh layout's view, so it runs on the main thread about
        // 1000 ms after a pull-down refresh starts.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the same pattern as onRefresh, with a 2000 ms delay after a pull-up load starts.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
