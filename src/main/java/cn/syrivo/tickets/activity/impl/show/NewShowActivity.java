/*
 * Shows a paged list of new shows for the city saved in shared preferences, inside a
 * pull-to-refresh layout. A presenter sends its results back through the view callbacks. Creation
 * builds the views, reads the saved city, creates the presenter and starts an automatic refresh.
 * Refresh asks the presenter for the first page and load-more asks for the next page, each after a
 * short delay. First-page callbacks replace the rows and switch between the list and an
 * empty-state panel, while next-page callbacks append rows.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.INewShowView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.presenter.impl.show.NewShowPresenterImpl;
import cn.syrivo.tickets.presenter.show.INewShowPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class NewShowActivity extends ParentActivity implements OnRefreshListener, OnLoadMoreListener, INewShowView, BaseAdapter.OnRecyclerViewItemChildClickListener, View.OnClickListener {

    private SmartRefreshLayout refresh;
    private LinearLayout nothingLlt;
    private TextView nothingText;
    private RecyclerView recyclerView;
    private ShowAdapter adapter;
    private INewShowPresenter presenter;
    /**
     * Holds the same rows, in the same order, as the adapter, so a clicked position can be used to
     * look up the product id here. A first page replaces the rows and a next page appends to them.
     */
    private List<ItemShow> mList;
    /**
     * City read from preferences in initData. Its config id is sent with every page request, so it
     * has to be read before the first refresh callback runs.
     */
    private ShowCity mCurrentCity;

    /**
     * initView must run before initData, because initData calls refresh.autoRefresh and that needs
     * the refresh layout and its listeners to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_show);
        initState();
        initTitle(getIntent(), getString(R.string.txpc_main_tab_new_show), null);
        initView();
        initData();
    }

    private void initView() {
        // Sets the placeholder's height to the status bar height, so the content below it starts
        // under the status bar.
        View StatusBarPlaceView = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = StatusBarPlaceView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        StatusBarPlaceView.setLayoutParams(layoutParams);

        nothingLlt = findViewById(R.id.nothing__llt);
        nothingLlt.setOnClickListener(this);
        nothingText = findViewById(R.id.nothing__text);

        recyclerView = findViewById(R.id.activity_new_show__recycler_view);
        refresh = findViewById(R.id.activity_new_show__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // cannot trigger a next-page request.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mList = new ArrayList<>();
        adapter = new ShowAdapter(mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        mCurrentCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", this);
        presenter = new NewShowPresenterImpl(this);
        // Starts the refresh animation and fires onRefresh, which requests the first page.
        refresh.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The first-page request is posted one second after the refresh starts. Load-more waits
        // two seconds.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirstPageNewShowsList(mCurrentCity.getConfigId());
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getNextPageNewShowsList(mCurrentCity.getConfigId());
            }
        }, 2000);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Replaces every row with the first page. For example, an empty list with hasMore false hides
     * the refresh layout, shows the empty panel with its message, and marks the layout as having
     * no more data.
     */
    @Override
    public void showFirstPageNewShowSuccess(List<ItemShow> list, boolean hasMore) {
        mList.clear();
        mList.addAll(list);

        if (list.size() == 0){
            refresh.setVisibility(View.GONE);
            setNothingView(true,"暂无演出数据");
        }else {
            refresh.setVisibility(View.VISIBLE);
            setNothingView(false,"");
        }

        // Hands the adapter a new copy, so the adapter's list and mList stay separate lists with
        // equal contents.
        adapter.setNewData(new ArrayList<>(mList));
        // Load-more is switched off when the first page is also the last. finishRefresh then stops
        // the refresh animation that onRefresh started.
        refresh.setNoMoreData(!hasMore);

        refresh.finishRefresh();

        if (!hasMore){
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A failed first load looks like an empty result. The list is hidden and the empty panel is
     * shown with the same message.
     */
    @Override
    public void showFirstPageNewShowFail() {
        refresh.finishRefresh();
        refresh.setVisibility(View.GONE);
        setNothingView(true,"暂无演出数据");
    }

    /**
     * Appends to both mList and the adapter, so click positions keep matching the rows.
     */
    @Override
    public void showNextPageNewShowSuccess(List<ItemShow> list, boolean hasMore) {
        mList.addAll(list);
        adapter.addData(list);

        if (hasMore){
            refresh.finishLoadMore();
        }else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageNewShowFail() {
        // Only ends the load-more animation and does not set the no-more flag, so the user can
        // pull up again to retry the same page.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void goToNextActivity() {

    }

    /**
     * The double-click guard stops a quick second tap from opening the detail screen twice. On
     * Lollipop and later, the poster inside the clicked row becomes a shared-element transition
     * named "share". On older versions the bundle stays null and the screen opens with no
     * transition.
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        if (!AppUtils.isFastDoubleClick()){
            Intent detailIntent = new Intent();
            detailIntent.setClass(view.getContext(), ShowDetailActivity.class);
            detailIntent.putExtra("show_id",mList.get(position).getProductId());

            Bundle mBundle = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBundle = ActivityOptions.makeSceneTransitionAnimation(this,
                        view.findViewById(R.id.item_heavy_recommend__show_poster), "share").toBundle();
            }
            view.getContext().startActivity(detailIntent, mBundle);
        }
    }

    /**
     * Tapping the empty panel requests the first page at once, with no delay. The result comes
     * back through the same first-page callbacks as a pull-to-refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nothing__llt:
                if (!AppUtils.isFastDoubleClick()){
                    presenter.getFirstPageNewShowsList(mCurrentCity.getConfigId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text is only replaced when content is non-empty, so hiding the panel with "" keeps the
     * previous message.
     */
    private void setNothingView(boolean isVisible,String content){
        nothingLlt.setVisibility(isVisible? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(content)){
            nothingText.setText(content);
        }
    }
}
