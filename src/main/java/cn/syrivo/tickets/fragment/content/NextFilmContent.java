/*
 * Loads and shows the upcoming-movie list for a city, fetching pages itself through a
 * MoviePresenterImpl that is given this view as its callback. The city constructor inflates the
 * layout, attaches an empty adapter and requests page 1. Refresh, load-more, a tap on the empty
 * panel and updateView each ask the presenter again, and every reply arrives in dealMovie.
 * dealMovie refills the adapter for page 1 and appends for later pages. page remembers the last
 * page received for load-more, and movieInfoLists gathers every shown row so that clicks can find
 * their movie. Buying is offered only for movies whose plan flag is 1.
 */
package cn.syrivo.tickets.fragment.content;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.MovieDetailActivity;
import cn.syrivo.tickets.activity.impl.SCCinemaActivity;
import cn.syrivo.tickets.adapter.Film_MovieAdapter;
import cn.syrivo.tickets.base.ViewManager;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.bean.response.ResponseMoviesBean;
import cn.syrivo.tickets.fragment.IBaseContentView;
import cn.syrivo.tickets.presenter.impl.MoviePresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMoviePresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MyToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影-即将上映-内容
 */

public class NextFilmContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, IBaseContentView, View.OnClickListener {

    private RecyclerView listView;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refresh;
    private Film_MovieAdapter filmAdapter;
    /**
     * Holds only the rows of the latest reply.
     */
    private List<ItemMovie> movieInfoList;
    private View view;
    /**
     * Every loaded row in adapter order; item clicks index this list.
     */
    private List<ItemMovie> movieInfoLists = new ArrayList<>();
    private boolean isFirst;
    /**
     * Number of the last page received, starting at 1; load-more asks for page + 1, and fresh
     * loads reset it to 1 first.
     */
    private int page = 1;
    private IMoviePresenter iMoviePresenter;
    private LinearLayout nothingLlt;
    private TextView nothingText;
    private CityEntity mCityEntity;
    private OnPlayListener listener;

    public NextFilmContent(Context context) {
        this(context, null);

    }

    public NextFilmContent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only this constructor inflates the layout and creates the presenter, so the other methods
     * need the view to be built this way.
     */
    public NextFilmContent(Context context, CityEntity cityEntity, String keyword) {
        this(context, null);
        view = inflate(context, R.layout.fragment_movie_new, this);
        mCityEntity = cityEntity;
        iMoviePresenter = new MoviePresenterImpl(this);
        initView();
    }

    public void initView() {
        nothingLlt = (LinearLayout) findViewById(R.id.nothing__llt);
        nothingLlt.setOnClickListener(this);
        nothingText = (TextView) findViewById(R.id.nothing__text);
        isFirst = true;
        listView = (RecyclerView) view.findViewById(R.id.fragment_film__listview);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.fragment_film__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        listView.setLayoutManager(linearLayoutManager);
        // An empty adapter is attached before the first request, so the list has an adapter before
        // any reply arrives.
        movieInfoList = new ArrayList<>();
        filmAdapter = new Film_MovieAdapter(movieInfoList);
        listView.setAdapter(filmAdapter);
        // Unlike the hot list, upcoming requests carry only the city and page number.
        iMoviePresenter.initUnComingMovie(mCityEntity, page);
    }

    /**
     * Switching city restarts paging at page 1, and the page-1 reply then refills the rows.
     */
    public void updateView(CityEntity cityEntity) {
        page = 1;
        mCityEntity = cityEntity;
        iMoviePresenter.initUnComingMovie(cityEntity, page);
    }

    @Override
    public void dealMovie(ResponseMoviesBean bean) {
        // getTotal() is compared with the page number, so it works as a page count. With total 2,
        // the page-1 reply leaves loading open and page 2 ends it.
        movieInfoList = bean.getList();
        if (movieInfoList != null && movieInfoList.size() > 0) {
            refresh.setVisibility(VISIBLE);
            setNothingView(false, "");
            if (bean.getPage() == 1) {
                movieInfoLists.clear();
                movieInfoLists.addAll(movieInfoList);
                // Page 1 refills the current adapter in place. The adapter is a different instance
                // only if an empty reply replaced it earlier.
                filmAdapter.refresh(movieInfoList);
                refresh.finishRefresh();
                if (bean.getTotal() > bean.getPage()) {
                    //更新是否有更多数据
                    refresh.setNoMoreData(false);
                } else {
                    refresh.setNoMoreData(true);
                    refresh.finishLoadMoreWithNoMoreData();
                }
                page = bean.getPage();
                // The click listener is attached on each nonempty page-1 reply, so rows react to
                // taps only after such a reply.
                filmAdapter.setOnItemClickListener(this);
            } else {
                movieInfoLists.addAll(movieInfoList);
                filmAdapter.loadMore(movieInfoList);
                if (bean.getTotal() > bean.getPage()) {
                    page = bean.getPage();
                    refresh.finishLoadMore();
                } else {
                    // After the last page, page returns to 1 and the footer goes into its no-more
                    // state.
                    page = 1;
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // A null or empty reply, for any page, swaps in an empty adapter and stops both
            // animations. It then hides the refresh layout and shows the empty panel, and a tap on
            // that panel asks for page 1 again.
            movieInfoList = new ArrayList<>();
            filmAdapter = new Film_MovieAdapter(movieInfoList);
            listView.setAdapter(filmAdapter);
            refresh.finishRefresh();
            refresh.finishLoadMore();
            refresh.setVisibility(GONE);
            setNothingView(true, "暂无影片");
        }

    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(view.getContext(), msg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Here view is the tapped child, not the inflated root field. Its id picks the action, and
        // i indexes movieInfoLists.
        switch (view.getId()) {
            case R.id.item_film_movie__llt:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ViewManager.getInstance().currentActivity(), MovieDetailActivity.class);
                intent.putExtra("movieId", movieInfoLists.get(i).getId() + "");
                intent.putExtra("isDK", "0");
                view.getContext().startActivity(intent);
                break;
            case R.id.item_film_movie__play://点击播放电影预告片
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // With no OnPlayListener registered, the play tap does nothing.
                if (listener != null) {
                    listener.playTrailer(movieInfoLists.get(i).getVideoUrl());
                }
                break;
            case R.id.item_film_movie__buy://点击购买电影票
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                ItemMovie movieInfo = movieInfoLists.get(i);
                // 只有已排片的影片才能进入选影院
                if (movieInfo.getHasPlan() == 1) {
                    Intent intent1 = new Intent();
                    intent1.setClass(ViewManager.getInstance().currentActivity(), SCCinemaActivity.class);
                    intent1.putExtra("movieId", movieInfo.getId() + "");
                    intent1.putExtra("isDK", "0");
                    view.getContext().startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        // After one second the refresh resets paging and asks for page 1 of the current city.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                iMoviePresenter.initUnComingMovie(mCityEntity, page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
        // After two seconds the page after the last one received is requested; page changes only
        // when the reply reaches dealMovie.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                iMoviePresenter.initUnComingMovie(mCityEntity, page + 1);
            }
        }, 2000);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public interface OnPlayListener {
        void playTrailer(String fileUrl);
    }

    @Override
    public void onClick(View v) {
        // Only the empty panel is handled here: a tap on it retries from page 1.
        switch (v.getId()) {
            case R.id.nothing__llt:
                page = 1;
                iMoviePresenter.initUnComingMovie(mCityEntity, page);
                break;
        }
    }

    private void setNothingView(boolean visibility, String content) {
        nothingLlt.setVisibility(visibility ? VISIBLE : GONE);
        // An empty content keeps the previous message, so hiding the panel with "" leaves its text
        // unchanged.
        if (!TextUtils.isEmpty(content)) {
            nothingText.setText(content);
        }
    }

}
