/*
 * Searches movies and cinemas by keyword within the stored city and lets the user open a result.
 * onCreate builds the views and listeners first, then initData reads the city and creates the
 * presenter, which both search paths need. The search button and the keyboard's search action run
 * the same steps: trim the text, toast and stop if it is empty, otherwise pass the city id and
 * keyword to the presenter and call hideInput. Results come back through showSearchView, which
 * refills searchList, the one list the adapter was built with. Row taps read that same list by
 * position to build the next screen's intent.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ISearchMovieView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.SearchMovieAndCinemaAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.ItemSearchMovieOrCinema;
import cn.syrivo.tickets.presenter.impl.SearchMoviePresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ISearchMoviePresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索影院和电影
 */
public class SearchMovieActivity extends ParentActivity implements View.OnClickListener, TextView.OnEditorActionListener, ISearchMovieView, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private TextView mSearchBtn;
    private TextView mBackBtn;
    private ImageView mCancelBtn;
    private EditText mSearchContent;
    private RecyclerView recyclerView;
    private SearchMovieAndCinemaAdapter adapter;

    private ISearchMoviePresenter presenter;
    private CityEntity mCity;
    /**
     * Single list instance shared with the adapter since initView. It is refilled in place rather
     * than replaced, so positions from row taps match what the adapter was last given.
     */
    private List<ItemSearchMovieOrCinema> searchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_movie);
        // initView must run before initData and before the first search. It sets up the listeners
        // and adapter used later, and initData supplies presenter and mCity, which the search
        // handlers dereference.
        initState();
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        // The placeholder view's height is set to getStatusBarHeight(), reserving that strip at
        // the top so the search bar starts below it.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mBackBtn = (TextView) findViewById(R.id.activity_search_movie__back);
        mBackBtn.setOnClickListener(this);
        mSearchBtn = (TextView) findViewById(R.id.activity_search_movie__search);
        mSearchBtn.setOnClickListener(this);
        mCancelBtn = (ImageView) findViewById(R.id.activity_search_movie__cancel);
        mCancelBtn.setOnClickListener(this);
        mSearchContent = (EditText) findViewById(R.id.activity_search_movie__content);
        mSearchContent.addTextChangedListener(watcher);
        mSearchContent.setOnEditorActionListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activity_search_movie__recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchList = new ArrayList<>();
        adapter = new SearchMovieAndCinemaAdapter(searchList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    private void initData() {
        // Reads the city saved under "txpcConfig"/"city". SplashActivity.initLocation writes this
        // same entry and saves a default city when none was stored.
        mCity = (CityEntity) SharePrefUtil.get("txpcConfig", "city", this);

        presenter = new SearchMoviePresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_movie__cancel:
                // Clearing the text fires the watcher, which hides cancel and search and shows
                // back again.
                mSearchContent.setText("");
                break;
            case R.id.activity_search_movie__back:
                hideInput();
                finish();
                break;
            case R.id.activity_search_movie__search:
                // trim() turns whitespace-only input such as "   " into an empty keyword, which is
                // rejected with a toast instead of being searched.
                String keyWord = mSearchContent.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils.showShortToast("搜索不能为空");
                } else {
                    presenter.searchMovieOrCinema(mCity.getCityId(), keyWord);
                    hideInput();
                }
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The check uses the untrimmed text, so typing one space already shows the search
            // button, while a search of it is still rejected as empty.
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

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a search, repeating the button's steps. The
        // method returns true for every action id, so other editor actions are consumed as well.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = mSearchContent.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                ToastUtils.showShortToast("搜索不能为空");
            } else {
                presenter.searchMovieOrCinema(mCity.getCityId(), keyWord);
                hideInput();
            }
        }
        return true;
    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showSearchView(List<ItemSearchMovieOrCinema> list) {
        // Results are copied into searchList before it is handed to the adapter, so an empty
        // result list empties the screen.
        searchList.clear();
        searchList.addAll(list);
        adapter.setNewData(searchList);
    }

    @Override
    public void showSearchFail() {

    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        // Each branch does nothing when AppUtils.isFastDoubleClick() returns true. The movie row
        // opens MovieDetailActivity and the buy button opens SCCinemaActivity, both with the row's
        // movie id and isDK "0". The cinema row opens CinemaInfoActivity with the cinema id and an
        // empty movieId.
        switch (v.getId()) {
            case R.id.item_search_movie_and_cinema__movie_llt:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(this, MovieDetailActivity.class);
                    intent.putExtra("movieId", searchList.get(position).getMovie().getId());
                    intent.putExtra("isDK", "0");
                    startActivity(intent);
                }
                break;
            case R.id.item_search_movie_and_cinema__movie_buy:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(this, SCCinemaActivity.class);
                    intent.putExtra("movieId", searchList.get(position).getMovie().getId());
                    intent.putExtra("isDK", "0");
                    startActivity(intent);
                }
                break;
            case R.id.item_search_movie_and_cinema__cinema_llt:
                if (!AppUtils.isFastDoubleClick()) {
                    ItemCinema cinema = searchList.get(position).getCinema();
                    Intent intent = new Intent(this, CinemaInfoActivity.class);
                    intent.putExtra("cinemaId", cinema.getId());
                    intent.putExtra("movieId", "");
                    intent.putExtra("isDK", "0");
                    startActivity(intent);
                }
                break;
        }
    }
}
