/*
 * Shows a pull-to-refresh movie list whose pages are fetched by an outside owner, not by this
 * view. A pull or load-more gesture waits briefly, then asks the registered OnRequestListener for
 * the first or next page. The owner answers with onLoadMovieFirstPage or onLoadMovieNextPage, or
 * with onFirstFail or onNextFail, and each of these ends the matching SmartRefreshLayout
 * animation. movieInfoList feeds the adapter and is also the list that item clicks index, so the
 * two must grow and reset together.
 */
package cn.syrivo.tickets.fragment.content;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.MovieDetailActivity;
import cn.syrivo.tickets.activity.impl.SCCinemaActivity;
import cn.syrivo.tickets.adapter.Film_MovieAdapter;
import cn.syrivo.tickets.base.ViewManager;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.utils.AppUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影-电影-内容
 */
public class Film_Movie_MovieContent extends LinearLayout implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    private RecyclerView recyclerView;

    private View view;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refresh;
    /**
     * 电影列表适配器
     */
    private Film_MovieAdapter adapter;
    /**
     * 请求监听
     */
    private OnRequestListener listener;
    /**
     * 电影列表
     */
    private List<ItemMovie> movieInfoList;

    /**
     * Only this constructor inflates the layout and runs initView, so the refresh, adapter and
     * list fields used by every other method are set only when the view is built this way.
     */
    public Film_Movie_MovieContent(Context context) {
        super(context, null);
        view = inflate(context, R.layout.content_movie_movie, this);
        initView();
        initData();
    }

    public Film_Movie_MovieContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.content_movie_movie__recycler_view);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.content_movie_movie__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more is not triggered while the rows do not yet fill the screen, so a short first
        // page does not at once ask for page two.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built on this same list instance, and clicks index it too, so it is
        // cleared and refilled in place rather than replaced.
        movieInfoList = new ArrayList<>();
        adapter = new Film_MovieAdapter(movieInfoList);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

    }

    private void initData() {
        adapter.refresh(movieInfoList);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        switch (v.getId()) {
            case R.id.item_film_movie__llt:
                // When AppUtils.isFastDoubleClick() reports a repeat tap, the click is dropped so
                // a burst of taps opens only one screen.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(ViewManager.getInstance().currentActivity(), MovieDetailActivity.class);
                // The id is sent as a String by appending "", and isDK is "0" for both actions in
                // this list.
                intent.putExtra("movieId", movieInfoList.get(i).getId() + "");
                intent.putExtra("isDK", "0");
                ViewManager.getInstance().currentActivity().startActivity(intent);
                break;
            case R.id.item_film_movie__buy://点击购买电影票
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(ViewManager.getInstance().currentActivity(), SCCinemaActivity.class);
                intent1.putExtra("movieId", movieInfoList.get(i).getId() + "");
                intent1.putExtra("isDK", "0");
                ViewManager.getInstance().currentActivity().startActivity(intent1);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
        // The request is posted one second later on the refresh layout's view, and the listener is
        // read only when the delay ends, so with none set no page is requested.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFirstPage();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
        // Load-more waits two seconds; the owner is expected to reply through onLoadMovieNextPage
        // or onNextFail.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestNextPage();
                }
            }
        }, 2000);
    }

    /*外部控制*/
    /**
     * 设置请求监听
     */
    public void setOnRequestListener(OnRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 加载电影首页
     */
    public void onLoadMovieFirstPage(List<ItemMovie> movieList, boolean more) {
        // The list is refilled in place and the pull animation is ended; more == false puts the
        // footer in its no-more state, while true clears an earlier no-more state.
        movieInfoList.clear();
        movieInfoList.addAll(movieList);
        adapter.refresh(movieInfoList);
        refresh.finishRefresh();
        refresh.setNoMoreData(!more);//更新是否有更多数据
        if (!more) {//如果没有更多数据
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 加载电影下一页
     */
    public void onLoadMovieNextPage(List<ItemMovie> movieList, boolean more) {
        // The new rows go both into movieInfoList, for click lookup, and to the adapter's
        // loadMore; more picks a normal finish or the no-more finish.
        movieInfoList.addAll(movieList);
        adapter.loadMore(movieList);
        if (more) {
            refresh.finishLoadMore();

        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 加载获取首页信息失败
     */
    public void onFirstFail() {
        // A failure only stops the animation and leaves the rows already shown.
        refresh.finishRefresh();
    }

    /**
     * 加载获取下一页信息失败
     */
    public void onNextFail() {
        refresh.finishLoadMore();
    }

    /*请求监听器*/
    public interface OnRequestListener {

        /**
         * Called after the delayed refresh; expected to answer with onLoadMovieFirstPage or
         * onFirstFail.
         */
        void onRequestFirstPage();

        /**
         * Called after the delayed load-more; expected to answer with onLoadMovieNextPage or
         * onNextFail.
         */
        void onRequestNextPage();
    }
}
