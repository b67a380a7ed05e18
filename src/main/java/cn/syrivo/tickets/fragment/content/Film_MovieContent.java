/*
 * A LinearLayout with two tabs, hot and upcoming movies, each a Film_Movie_MovieContent page in a
 * ViewPager. One presenter serves both lists. Each page asks for data through its own
 * OnRequestListener, and the presenter's results return through the IFilm_MovieContentView
 * callbacks, which forward them to the matching page. Hot movies load at construction, while
 * upcoming movies load the first time their tab is chosen by tap or swipe, guarded by
 * isFristUpComing. A sticky CityEvent on the default EventBus rereads the cached city and
 * refetches page one of both lists.
 */
package cn.syrivo.tickets.fragment.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.fragment.IFilm_MovieContentView;
import cn.syrivo.tickets.presenter.impl.Film_MovieContentPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IFilm_MovieContentPresenter;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Film_MovieContent extends LinearLayout implements IFilm_MovieContentView, View.OnClickListener {

  private View view;

  private IFilm_MovieContentPresenter presenter;//Presenter

  private LinearLayout mHotMovieBtn;
  private TextView mHotMovieText;
  private LinearLayout mUpComingMovieBtn;
  private TextView mUpComingMovieText;
  private ViewPager viewPager;
  private List<View> listView;
  private ViewPagerAdapter adapter;
  private Film_Movie_MovieContent hotMovieContent;
  private Film_Movie_MovieContent upComingMovieContent;
  private CityEntity city;
  /**
   * Passed unchanged to every presenter call; nothing in this class changes it from "0".
   */
  private String isDk = "0";
  private boolean isFristUpComing = true;//默认第一次没有请求即将上映的数据

  /**
   * Only this constructor builds the view; initView must run before initData, which selects a tab
   * label and uses the pages it creates.
   */
  public Film_MovieContent(Context context) {
    super(context, null);
    view = inflate(context, R.layout.content_movie, this);
    initView();
    initData();
  }

  /**
   * This constructor inflates nothing and leaves the presenter null, so onAttachedToWindow never
   * registers such an instance.
   */
  public Film_MovieContent(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  private void initView() {
    mHotMovieBtn = (LinearLayout) view.findViewById(R.id.content_movie__hot_movie);
    mHotMovieBtn.setOnClickListener(this);
    mHotMovieText = (TextView) view.findViewById(R.id.content_movie__hot_movie_text);
    mUpComingMovieBtn = (LinearLayout) view.findViewById(R.id.content_movie__upcoming_movie);
    mUpComingMovieBtn.setOnClickListener(this);
    mUpComingMovieText = (TextView) view.findViewById(R.id.content_movie__upcoming_movie_text);
    viewPager = (ViewPager) view.findViewById(R.id.content_movie__viewpager);
    //列表
    hotMovieContent = new Film_Movie_MovieContent(view.getContext());
    upComingMovieContent = new Film_Movie_MovieContent(view.getContext());
    listView = new ArrayList<>();
    // Insertion order fixes the page indexes, 0 hot and 1 upcoming, which onClick and
    // onPageSelected rely on.
    listView.add(hotMovieContent);
    listView.add(upComingMovieContent);
    //适配器
    adapter = new ViewPagerAdapter(listView);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new MyPagerChangeListener());
    // Field initializers run before the constructor body, so both listener fields are already set
    // here; they read presenter and city when invoked, so a later city change is picked up.
    hotMovieContent.setOnRequestListener(hotMovieRequestListener);
    upComingMovieContent.setOnRequestListener(upComingMovieRequestListener);
  }

  private void initData() {
    //首先缓存中获取城市信息
    city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
    //创建Presenter
    presenter = new Film_MovieContentPresenterImpl(Film_MovieContent.this);
    //特殊设置
    mHotMovieText.setSelected(true);
    // Page 0 is already current, so no page-selected callback follows; that is why the hot label
    // is selected by hand above.
    viewPager.setCurrentItem(0);
    // Only the hot list is requested at startup; the upcoming list waits for its first visit.
    presenter.getHotMovieFirstPage(city, isDk);
    //注册eventBus
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A null presenter means the attribute constructor was used; the isRegistered check avoids
    // registering twice after initData, which EventBus rejects with an exception.
    if (presenter != null && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (EventBus.getDefault().isRegistered(this)) {
      // Unregistering on detach stops city events reaching an off-screen view; reattaching
      // registers again and replays the sticky event.
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void receiveEventBus(CityEvent cityEvent) {
    city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
    // Both lists are refetched here, but isFristUpComing is left as it is, so a later first visit
    // to the upcoming tab requests its first page again.
    presenter.getHotMovieFirstPage(city, isDk);
    presenter.getUpComingMovieFirstPage(city, isDk);
  }

  /*
   *===================================================
   * viewPager页滑动、点击一级页处理逻辑
   *===================================================
   */

  private void resetBtn() {
    // Clearing both labels first ensures exactly one tab label ends selected.
    mHotMovieText.setSelected(false);
    mUpComingMovieText.setSelected(false);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.content_movie__hot_movie://热映电影
        resetBtn();
        mHotMovieText.setSelected(true);
        viewPager.setCurrentItem(0);
        break;
      case R.id.content_movie__upcoming_movie://即将上映电影
        resetBtn();
        mUpComingMovieText.setSelected(true);
        // setCurrentItem(1) reports the page change to MyPagerChangeListener, which performs the
        // same first-visit check, so the flag is what keeps upcoming from being requested twice.
        viewPager.setCurrentItem(1);
        if (isFristUpComing){
          isFristUpComing = false;
          presenter.getUpComingMovieFirstPage(city, isDk);
        }
        break;
    }
  }

  /**
   * Handles swipes between pages; only page selection matters here, so the scroll callbacks are
   * empty.
   */
  public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // The same selection logic as onClick, so a swipe and a tap leave the labels and the
      // first-load flag in the same state.
      resetBtn();
      switch (position) {
        case 0:
          mHotMovieText.setSelected(true);
          break;
        case 1:
          mUpComingMovieText.setSelected(true);
          if (isFristUpComing){
            isFristUpComing = false;
            presenter.getUpComingMovieFirstPage(city, isDk);
          }
          break;
      }
    }
  }

  /*
   *===================================================
   * Movie的回调监听
   *===================================================
   */

  private Film_Movie_MovieContent.OnRequestListener hotMovieRequestListener = new Film_Movie_MovieContent.OnRequestListener() {
    @Override
    public void onRequestFirstPage() {
      // The hot page's first-page and next-page requests go to the hot presenter calls with the
      // current city.
      presenter.getHotMovieFirstPage(city, isDk);
    }

    @Override
    public void onRequestNextPage() {
      presenter.getHotMovieNextPage(city, isDk);
    }
  };
  private Film_Movie_MovieContent.OnRequestListener upComingMovieRequestListener = new Film_Movie_MovieContent.OnRequestListener() {
    @Override
    public void onRequestFirstPage() {
      // Upcoming page requests are routed the same way, to the upcoming presenter calls.
      presenter.getUpComingMovieFirstPage(city, isDk);
    }

    @Override
    public void onRequestNextPage() {
      presenter.getUpComingMovieNextPage(city, isDk);
    }
  };

  /*
   *===================================================
   * IFilm_MovieContentView接口实现
   *===================================================
   */
  @Override
  public void showProgressDialog(String msg) {

  }

  @Override
  public void hideProgressDialog() {

  }

  @Override
  public void onLoadHotMovieFirstPageSuccess(List<ItemMovie> list, boolean hasMore) {
    // Each result goes only to the page it belongs to, so the two lists never mix even though one
    // presenter serves both.
    hotMovieContent.onLoadMovieFirstPage(list, hasMore);
  }

  @Override
  public void onLoadHotMovieNextPageSuccess(List<ItemMovie> list, boolean hasMore) {
    hotMovieContent.onLoadMovieNextPage(list, hasMore);
  }

  @Override
  public void onLoadHotMovieFirstPageFail(String errMsg) {
    // The error is shown here; the page receives only the failure notice, without the message.
    ToastUtils.showShortToast(errMsg);
    hotMovieContent.onFirstFail();
  }

  @Override
  public void onLoadHotMovieNextPageFail(String errMsg) {
    ToastUtils.showShortToast(errMsg);
    hotMovieContent.onNextFail();
  }

  @Override
  public void onLoadUpComingMovieFirstPageSuccess(List<ItemMovie> list, boolean hasMore) {
    upComingMovieContent.onLoadMovieFirstPage(list, hasMore);
  }

  @Override
  public void onLoadUpComingMovieNextPageSuccess(List<ItemMovie> list, boolean hasMore) {
    upComingMovieContent.onLoadMovieNextPage(list, hasMore);
  }

  @Override
  public void onLoadUpComingMovieFirstPageFail(String errMsg) {
    // The upcoming failure is handled like the hot one: the error is shown here, then the page is
    // notified.
    ToastUtils.showShortToast(errMsg);
    upComingMovieContent.onFirstFail();
  }

  @Override
  public void onLoadUpComingMovieNextPageFail(String errMsg) {
    ToastUtils.showShortToast(errMsg);
    upComingMovieContent.onNextFail();
  }
}
