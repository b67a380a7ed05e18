/*
 * Lets the user search shows by keyword in the saved city. When a search finds nothing, the screen
 * switches to a recommended list shown under a header view. A search starts from the search button
 * or the keyboard's search action. Both paths trim the text, reject empty input, switch to search
 * mode, drop any header and ask the presenter for the first page. The mode field decides whether
 * load-more fetches the next search page or the next recommendation page. A text watcher shows
 * either the back button, or the cancel and search buttons, depending on whether the field holds
 * text.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.ISearchShowView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowAdapter;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.presenter.impl.show.SearchShowPresenterImpl;
import cn.syrivo.tickets.presenter.show.ISearchShowPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchShowActivity extends ParentActivity implements View.OnClickListener, OnLoadMoreListener, TextView.OnEditorActionListener, ISearchShowView, BaseAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * The two values of mode. onLoadMore reads mode to choose which paged request to continue.
     */
    public static int SEARCH_MODE = 0;
    public static int RECOMMEND_MODE = 1;

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private TextView mBackBtn;
    private TextView mSearchBtn;
    private ImageView mCancelBtn;
    private EditText mSearchContent;

    private ISearchShowPresenter presenter;
    private ShowAdapter adapter;
    /**
     * Holds the same rows as the adapter, in the same order, so a clicked position can be used to
     * look up the product id here.
     */
    private List<ItemShow> searchList;
    /**
     * The last trimmed keyword that was submitted. Load-more reuses it, so editing the field
     * without submitting does not change which search is paged.
     */
    private String mSearchKeyWord;
    private ShowCity mCity;
    /**
     * Switches to RECOMMEND_MODE only when a first search page comes back empty, and back to
     * SEARCH_MODE on every new submitted search.
     */
    private int mode = SEARCH_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_show);

        initState();
        initView();
        initData();
    }

    private void initView() {
        View StatusBarPlaceView = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = StatusBarPlaceView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        StatusBarPlaceView.setLayoutParams(layoutParams);

        mBackBtn = (TextView) findViewById(R.id.activity_search_show__back);
        mBackBtn.setOnClickListener(this);

        mSearchBtn = (TextView) findViewById(R.id.activity_search_show__search);
        mSearchBtn.setOnClickListener(this);

        mCancelBtn = (ImageView) findViewById(R.id.activity_search_show__cancel);
        mCancelBtn.setOnClickListener(this);

        mSearchContent = (EditText) findViewById(R.id.activity_search_show__content);
        mSearchContent.addTextChangedListener(watcher);
        mSearchContent.setOnEditorActionListener(this);

        refresh = (SmartRefreshLayout) findViewById(R.id.activity_search_show__refresh);
        // Pull-to-refresh is turned off, so the only paging gesture is load-more at the bottom of
        // the list.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        recyclerView = (RecyclerView) findViewById(R.id.activity_search_show__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        searchList = new ArrayList<>();
        adapter = new ShowAdapter(searchList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        // City read from preferences. Its config id goes with every search and recommendation
        // request.
        mCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", this);
        presenter = new SearchShowPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_show__cancel:
                // Clearing the text fires the watcher, which hides cancel and search and shows
                // back again.
                mSearchContent.setText("");
                break;
            case R.id.activity_search_show__back:
                hideInput();
                finish();
                break;
            case R.id.activity_search_show__search:
                // Same steps as onEditorAction. The header left by an earlier empty search is
                // removed before the new request, and the keyboard is hidden once the request has
                // been made.
                mSearchKeyWord = mSearchContent.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchKeyWord)) {
                    ToastUtils.showShortToast("关键词不能为空");
                } else {
                    mode = SEARCH_MODE;
                    adapter.removeAllHeaderView();
                    presenter.getFirstPageSearchShow(mCity.getConfigId(), mSearchKeyWord);
                    hideInput();
                }
                break;
        }
    }

    /**
     * Acts only on the keyboard's search action, but returns true for every action, so all editor
     * actions are consumed here.
     */
    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            mSearchKeyWord = mSearchContent.getText().toString().trim();
            if (TextUtils.isEmpty(mSearchKeyWord)) {
                ToastUtils.showShortToast("关键词不能为空");
            } else {
                mode = SEARCH_MODE;
                adapter.removeAllHeaderView();
                presenter.getFirstPageSearchShow(mCity.getConfigId(), mSearchKeyWord);
                hideInput();
            }
        }
        return true;
    }

    private View createHeaderView() {
        // Passes recyclerView as the parent only for layout params. attachToRoot is false because
        // the adapter adds the view itself as a header.
        return LayoutInflater.from(this).inflate(R.layout.header_no_search, recyclerView, false);
    }

    /**
     * Uses the dialog inherited from the parent activity, setting its text before showing it.
     */
    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * For example, a search with zero results clears the rows and sets the no-more flag. It then
     * adds the header, switches mode to recommend and requests the first page of recommendations,
     * which arrives in showFirstPageRecommendShowListSuccess.
     */
    @Override
    public void showFirstPageSearchShowView(List<ItemShow> list, boolean hasMore) {
        searchList.clear();
        searchList.addAll(list);

        // Hands the adapter a new copy, so searchList and the adapter's list stay separate lists
        // with equal contents.
        adapter.setNewData(new ArrayList<>(searchList));
        refresh.setNoMoreData(!hasMore);
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }

        if (searchList.size() == 0) {
            adapter.addHeaderView(createHeaderView());
            mode = RECOMMEND_MODE;
            presenter.getFirstPageRecommendShowList(mCity.getConfigId());
        }
    }

    @Override
    public void showFirstPageSearchShowFail() {

    }

    @Override
    public void showNextPageSearchShowView(List<ItemShow> list, boolean hasMore) {
        // Appends to both searchList and the adapter, so click positions keep matching the rows.
        searchList.addAll(list);
        adapter.addData(list);

        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageSearchShowFail() {
        // Only ends the load-more animation, so the same page can be retried with another pull.
        refresh.finishLoadMore();
    }

    /**
     * Called after an empty search. It replaces the rows with the first page of recommendations
     * while mode stays RECOMMEND_MODE, so further load-more calls page the recommendations.
     */
    @Override
    public void showFirstPageRecommendShowListSuccess(List<ItemShow> list, boolean hasMore) {
        searchList.clear();
        searchList.addAll(list);
        adapter.setNewData(new ArrayList<>(searchList));

        refresh.setNoMoreData(!hasMore);
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageRecommendShowListSuccess(List<ItemShow> list, boolean hasMore) {
        searchList.addAll(list);
        adapter.addData(list);

        if (hasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showFirstPageRecommendShowListFail() {

    }

    @Override
    public void showNextPageRecommendShowListFail() {
        // Ends the animation without the no-more flag, so the user can retry.
        refresh.finishLoadMore();
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The request runs two seconds after load-more starts. mode is read when the runnable
        // runs, not when the gesture began.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode == SEARCH_MODE) {
                    presenter.getNextPageSearchShow(mCity.getConfigId(), mSearchKeyWord);
                } else {
                    presenter.getNextPageRecommendShowList(mCity.getConfigId());
                }
            }
        }, 2000);
    }

    /**
     * The double-click guard stops a quick second tap from opening the detail screen twice. The
     * product id is looked up by position in searchList. On Lollipop and later, the row's poster
     * becomes a shared-element transition named "share". Otherwise the bundle is null and the
     * screen opens with no transition.
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        if (!AppUtils.isFastDoubleClick()) {
            Intent detailIntent = new Intent();
            detailIntent.setClass(this, ShowDetailActivity.class);
            detailIntent.putExtra("show_id", searchList.get(position).getProductId());
            Bundle mBundle = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBundle = ActivityOptions.makeSceneTransitionAnimation(this,
                        v.findViewById(R.id.item_heavy_recommend__show_poster), "share").toBundle();
            }
            startActivity(detailIntent, mBundle);
        }
    }

    /**
     * Runs after every edit, including setText(""). Non-empty text shows cancel and search and
     * hides back. Empty text does the reverse, so back is only visible while the field is empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                mCancelBtn.setVisibility(View.VISIBLE);
                mSearchBtn.setVisibility(View.VISIBLE);
                mBackBtn.setVisibility(View.GONE);
            } else {
                mCancelBtn.setVisibility(View.GONE);
                mSearchBtn.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }
    };
}
