/*
 * A LinearLayout that shows a paged, pull-to-refresh list of cinemas for the city cached in shared
 * preferences. The context-only constructor inflates the layout, wires the SmartRefreshLayout and
 * adapter, and asks the presenter for the first page. The presenter answers through the
 * IFilm_CinemaContentView callbacks, which replace or extend cinemaInfoList and tell the refresh
 * layout whether more pages remain. A sticky CityEvent on the default EventBus rereads the city
 * and refetches page one. Tapping a row opens CinemaInfoActivity for that cinema.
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
import cn.syrivo.tickets.activity.impl.CinemaInfoActivity;
import cn.syrivo.tickets.adapter.CinemaAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.fragment.IFilm_CinemaContentView;
import cn.syrivo.tickets.presenter.impl.Film_CinemaContentPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IFilm_CinemaContentPresenter;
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

public class Film_CinemaContent extends LinearLayout implements IFilm_CinemaContentView, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

  private View view;
  private RecyclerView recyclerView;
  private SmartRefreshLayout refresh;
  private CinemaAdapter cinemaAdapter;
  //数据包装类
  private List<ItemCinema> cinemaInfoList;


  private IFilm_CinemaContentPresenter presenter;
  private CityEntity city;//定位城市
  /**
   * Passed unchanged to every presenter call and to the detail screen; nothing in this class
   * changes it from "0".
   */
  private String isDK = "0";

  /**
   * Only this constructor builds the view; initView must run first because initData and the
   * callbacks use the refresh layout and adapter it creates.
   */
  public Film_CinemaContent(Context context) {
    super(context, null);
    view = inflate(context, R.layout.content_cinema, this);
    initView();
    initData();
  }

  /**
   * This constructor inflates nothing and leaves every field null, so onAttachedToWindow skips
   * EventBus registration for such an instance.
   */
  public Film_CinemaContent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  private void initView() {
    recyclerView = (RecyclerView) view.findViewById(R.id.content_cinema__recycler_view);
    refresh = (SmartRefreshLayout) view.findViewById(R.id.content_cinema__refresh);
    refresh.setOnRefreshListener(this);
    refresh.setOnLoadMoreListener(this);
    // When the list is shorter than the screen, load-more does not trigger, so a short first page
    // does not immediately request page two.
    refresh.setEnableLoadMoreWhenContentNotFull(false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    cinemaInfoList = new ArrayList<>();
    // The adapter is built over the same list instance that the callbacks mutate and onItemClick
    // indexes, so the list and adapter must stay in step.
    cinemaAdapter = new CinemaAdapter(cinemaInfoList);
    recyclerView.setAdapter(cinemaAdapter);
    cinemaAdapter.setOnItemClickListener(this);
  }

  private void initData() {
    //首先缓存中获取城市信息
    city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
    //创建Presenter
    presenter = new Film_CinemaContentPresenterImpl(Film_CinemaContent.this);
    // The first request fires during construction, before this instance registers for CityEvent.
    presenter.getCinemaFirstPage(city, isDK);
    //注册eventBus
    EventBus.getDefault().register(this);
  }

  /**
   * Sticky delivery means that, on registration, the last CityEvent posted before it arrives at
   * once, so construction can trigger a second first-page request right after the one in initData.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void receiveEventBus(CityEvent cityEvent) {
    // The event has no payload, so the new city is read back from the same preference key used at
    // startup.
    city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
    presenter.getCinemaFirstPage(city, isDK);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A null presenter means the attribute constructor was used. The isRegistered check matters
    // because initData already registered, and EventBus throws if the same subscriber registers
    // twice.
    if (presenter != null && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregistering on detach stops city events reaching an off-screen view; reattaching registers
    // again, and the sticky event is replayed then.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  /*
   *===================================================
   * 监听
   *===================================================
   */
  @Override
  public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
    //延迟后重新请求第一页
    refreshLayout.getLayout().postDelayed(new Runnable() {
      @Override
      public void run() {
        presenter.getCinemaFirstPage(city,isDK);
      }
    }, 1000);
  }

  @Override
  public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
    //延迟后请求下一页
    refreshLayout.getLayout().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The next-page request runs after a 2000 ms delay and uses the city current at that
        // moment.
        presenter.getCinemaNextPage(city,isDK);
      }
    }, 2000);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The toast numbers rows from 1, so position 0 shows 影院1.
    ToastUtils.showShortToast("影院"+(position+1));
    // The position indexes cinemaInfoList, which matches the adapter because both are filled by
    // the same callbacks.
    ItemCinema cinema = cinemaInfoList.get(position);
    Intent intent = new Intent(view.getContext(), CinemaInfoActivity.class);
    intent.putExtra("cinemaId", cinema.getId());
    // No movie is preselected when opening a cinema from this list, so an empty movieId is sent.
    intent.putExtra("movieId", "");
    intent.putExtra("isDK", isDK);
    view.getContext().startActivity(intent);
  }

  /*
   *===================================================
   * IFilm_CinemaContentView接口实现
   *===================================================
   */
  @Override
  public void showProgressDialog(String msg) {

  }

  @Override
  public void hideProgressDialog() {

  }

  @Override
  public void onLoadCinemaFirstPageSuccess(List<ItemCinema> list, boolean hasMore) {
    // Replacing the whole list makes a refresh or a city change drop earlier pages rather than
    // append to them.
    cinemaInfoList.clear();
    cinemaInfoList.addAll(list);
    cinemaAdapter.refresh(cinemaInfoList);
    refresh.finishRefresh();
    // Setting the no-more flag from hasMore also clears it when a new first page has more, after
    // an earlier last page had set it.
    refresh.setNoMoreData(!hasMore);
    if (!hasMore) {
      refresh.finishLoadMoreWithNoMoreData();
    }
  }

  @Override
  public void onLoadCinemaNextPageSuccess(List<ItemCinema> list, boolean hasMore) {
    // The list and the adapter are extended by the same page; loadMore receives only the new
    // items.
    cinemaInfoList.addAll(list);
    cinemaAdapter.loadMore(list);
    // Either branch ends the load-more spinner; the second also stops further load-more attempts
    // until a first page resets the flag.
    if (hasMore) {
      refresh.finishLoadMore();
    } else {
      refresh.finishLoadMoreWithNoMoreData();
    }
  }

  @Override
  public void onLoadCinemaFirstPageFail(String errMsg) {
    ToastUtils.showShortToast(errMsg);
    // Only the spinner ends, and the list is left unchanged, so cinemas already shown stay visible
    // after a failed refresh.
    refresh.finishRefresh();
  }

  @Override
  public void onLoadCinemaNextPageFail(String errMsg) {
    ToastUtils.showShortToast(errMsg);
    // The spinner ends without touching the list, so the pages already loaded remain and the user
    // can retry.
    refresh.finishLoadMore();
  }
}
