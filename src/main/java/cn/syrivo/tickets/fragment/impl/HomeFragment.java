/*
 * Drives the home screen. It inflates a layout with a city label, an image banner, two movie tabs,
 * a horizontal venue list and a vertical article list, then asks a presenter to load each section;
 * the IHomeFragmentView callbacks here copy each result into the list its adapter already holds.
 * The current city is read from shared preferences and passed to the movie loads, and its id to
 * the venue and article loads. The location dialog, the presenter's city lookup or a CityEvent can
 * change it, and it is written back. Pull-to-refresh repeats the loads, and taps open detail, web,
 * seat or venue screens or post TabEvents over EventBus.
 */
package cn.syrivo.tickets.fragment.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ArticleActivity;
import cn.syrivo.tickets.activity.impl.CinemaInfoActivity;
import cn.syrivo.tickets.activity.impl.CityActivity2;
import cn.syrivo.tickets.activity.impl.FilmSelectSeatActivity2;
import cn.syrivo.tickets.activity.impl.MovieDetailActivity;
import cn.syrivo.tickets.activity.impl.SCCinemaActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.impl.museum.SYHotVenueActivity;
import cn.syrivo.tickets.activity.impl.museum.SYMuseumActivity;
import cn.syrivo.tickets.activity.impl.show.ShowDetailActivity;
import cn.syrivo.tickets.adapter.Activity_Land_Adapter;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.HomeMovieAdapter;
import cn.syrivo.tickets.adapter.HotInfoAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.Banner;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemHotArticle;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.bean.ItemShow;
import cn.syrivo.tickets.bean.NewItemActivity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.event.ShowCityEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.fragment.IHomeFragmentView;
import cn.syrivo.tickets.presenter.impl.HomeFragmentPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IHomeFragmentPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("WrongConstant")
public class HomeFragment extends BaseFragment implements IHomeFragmentView,OnItemClickListener,View.OnClickListener
,AdapterView.OnItemClickListener, OnRefreshListener {

	/**
	 * Root view from onCreateView. Most methods take their Context from it, so it must be set
	 * before initView, initData or any callback runs.
	 */
	private View view;
	
	private LinearLayout mCityLayout;
	private TextView mCity;
	private SmartRefreshLayout refresh;
	
	/**
	 * Created in initData before the EventBus registration. The order matters because sticky
	 * events are delivered during register() and their handlers call the presenter at once.
	 */
	private IHomeFragmentPresenter presenter;
	
	private ConvenientBanner banner;
	/**
	 * Holds the list passed to the last initBanner call, which can be null or empty. Banner taps
	 * index it by page position, so it must match the pages set on the banner.
	 */
	private List<Banner> bannerList;

	private TextView mHotMovieBtn;
	private TextView mUpComingMovieBtn;
	private LinearLayout mMovieMoreBtn;

	private LinearLayout mUpComingMovieMoreBtn;

	private View mHotMovieLine;
	private View mUpComingMovieLine;
	
	private RecyclerView mMovieRecyclerView;
	/**
	 * Created once in initView and handed to its adapter. Later loads clear and refill this same
	 * object rather than replacing it, so the adapter and the click listeners keep reading one
	 * instance; the same holds for the upcoming and article lists.
	 */
	private List<ItemMovie> hotMovieList;
	private HomeMovieAdapter hotMovieAdapter;
	
	private RecyclerView mUpComingMovieRecyclerViewTemp;
	private List<ItemMovie> upComingMovieList;
	private HomeMovieAdapter upComingMovieAdapter;


	
	private LinearLayout mActivityMore;
	
	private RecyclerView mHotVenueRecyclerView;
	/**
	 * Unlike the other lists it is created at declaration. showHotVenueView refills it in place,
	 * and venue taps read it by position.
	 */
	private List<NewItemActivity> mHotVenueList = new ArrayList<>();
	private Activity_Land_Adapter mHotVenueAdapter;

	private RecyclerView mHotInfoRecyclerView;
	private List<ItemHotArticle> mHotInfoList;
	private HotInfoAdapter mHotInfoAdapter;

	/**
	 * Read from key city in the txpcConfig preferences in onCreateView, and expected to exist
	 * there. The location dialog and getCityId change this object in place and save it back; the
	 * CityEvent handler replaces it with a fresh read.
	 */
	private CityEntity city;
	private ImageView mHotMovieImgBG;
	private ImageView mUpComingMovieImgBG;

	@Override
	protected void initTitle(TextView tvTitle) {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home,container,false);

		city = (CityEntity) SharePrefUtil.get("txpcConfig","city",view.getContext());

		// initView must run first: initData sizes the banner, styles the tabs and sets adapters on
		// views that initView looks up.
		initView();
		initData();

		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The prompt appears only while the stored city has its open-location flag set. Declining
		// clears it at once, and getCityId clears it in both of its branches.
		if (city.isOpenLocation()){
			showChangeCityDialog();
		}
	}

	private void initView() {
		// The spacer view takes the status bar height, so the content below it starts under the
		// status bar.
		View viewStatusBarPlace = view.findViewById(R.id.status_bar_place);
		ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
		params.height = this.getStatusBarHeight();
		viewStatusBarPlace.setLayoutParams(params);

		mCityLayout = (LinearLayout) view.findViewById(R.id.base_city_layout);
		mCity = (TextView) view.findViewById(R.id.base_movie_city_text);

		mCityLayout.setVisibility(View.VISIBLE);
		mCity.setText(city.getCityName());
		mCityLayout.setOnClickListener(this);

		refresh = (SmartRefreshLayout) view.findViewById(R.id.fragment_home__refresh);
		// The refresh callback is this fragment's onRefresh.
		refresh.setEnableRefresh(true);
		refresh.setOnRefreshListener(this);

		banner = (ConvenientBanner) view.findViewById(R.id.fragment_home__banner);
        
        mHotMovieBtn = (TextView) view.findViewById(R.id.fragment_home__hot_movie);
        mHotMovieBtn.setOnClickListener(this);
        
        mHotMovieLine = view.findViewById(R.id.fragment_home__hot_movie_line);
        
        mUpComingMovieBtn = (TextView) view.findViewById(R.id.fragment_home__upcoming_movie);
        mUpComingMovieBtn.setOnClickListener(this);

        mUpComingMovieLine = view.findViewById(R.id.fragment_home__upcoming_movie_line);

        mMovieMoreBtn = (LinearLayout) view.findViewById(R.id.fragment_home__movie_more);
        mMovieMoreBtn.setOnClickListener(this);

		mUpComingMovieMoreBtn = (LinearLayout) view.findViewById(R.id.fragment_home__upcoming_movie_more);
		mUpComingMovieMoreBtn.setOnClickListener(this);
        
        mMovieRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_home__movie_recyclerview);
		// Nested scrolling is off for this list and for the article list, so neither takes part in
		// nested scrolling with its scrolling parent. The upcoming and venue lists keep the
		// default.
		mMovieRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mHotMovieLLM = new LinearLayoutManager(view.getContext());
		mHotMovieLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMovieRecyclerView.setLayoutManager(mHotMovieLLM);
        hotMovieList = new ArrayList<>();
        hotMovieAdapter = new HomeMovieAdapter(hotMovieList);
		// Both movie adapters use one class; only the upcoming one is told to show movie times.
		hotMovieAdapter.setShowMovieTime(false);
        mMovieRecyclerView.setAdapter(hotMovieAdapter);
        hotMovieAdapter.setOnRecyclerViewItemChildClickListener(homeMovieItemClickListener);


        mUpComingMovieRecyclerViewTemp = (RecyclerView) view.findViewById(R.id.fragment_home__upcoming_movie_recyclerview_temp);
		LinearLayoutManager mUpComingMovieLLM = new LinearLayoutManager(view.getContext());
		mUpComingMovieLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
		mUpComingMovieRecyclerViewTemp.setLayoutManager(mUpComingMovieLLM);
		upComingMovieList = new ArrayList<>();
		upComingMovieAdapter = new HomeMovieAdapter(upComingMovieList);
		upComingMovieAdapter.setShowMovieTime(true);
		upComingMovieAdapter.setOnRecyclerViewItemChildClickListener(homeUpComingMovieItemClickListener);
		mUpComingMovieRecyclerViewTemp.setAdapter(upComingMovieAdapter);

        
        mActivityMore = (LinearLayout) view.findViewById(R.id.fragment_home__activity_more);
        mActivityMore.setOnClickListener(this);

		mHotVenueRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_home__hot_venue__recycler_view);
		LinearLayoutManager mHotVenueLLM = new LinearLayoutManager(view.getContext());
		mHotVenueLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHotVenueRecyclerView.setLayoutManager(mHotVenueLLM);
		mHotVenueAdapter = new Activity_Land_Adapter(mHotVenueList);
		mHotVenueAdapter.setOnItemClickListener(this);
		mHotVenueRecyclerView.setAdapter(mHotVenueAdapter);

        mHotInfoRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_home__hot_info_recyclerview);
		mHotInfoRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mHotInfoLLM = new LinearLayoutManager(view.getContext());
		mHotInfoLLM.setOrientation(LinearLayoutManager.VERTICAL);
        mHotInfoRecyclerView.setLayoutManager(mHotInfoLLM);
        mHotInfoList = new ArrayList<>();
        mHotInfoAdapter = new HotInfoAdapter(mHotInfoList);
        mHotInfoRecyclerView.setAdapter(mHotInfoAdapter);
        mHotInfoAdapter.setOnRecyclerViewItemChildClickListener(homeHotInfoItemClickListener);

        mHotMovieImgBG = (ImageView) view.findViewById(R.id.fragment_home__hot_movie__bg);
        mUpComingMovieImgBG = (ImageView) view.findViewById(R.id.fragment_home__upcoming_movie__bg);


	}
    
    private void initData() {
    	// Banner height is the screen width divided by 2.63, truncated to int. A 1080 px wide
    	// screen gives 1080 / 2.63 ≈ 410.6, so 410 px.
    	banner.getLayoutParams().height = (int) (ScreenUtils.width_px / 2.63);
    	
    	// Starts with the hot tab styled as selected and its adapter set, which matches the
    	// default movieMode of 0.
    	showHotMovieView();
    	
    	presenter = new HomeFragmentPresenterImpl(this);
    	// Five separate loads are started here. Each result arrives through its own view callback,
    	// so the sections can fill in any order.
    	presenter.initBanners();
    	presenter.getHotMovies(city,"0");
    	presenter.getUpComingMovies(city,"0");
    	presenter.getHotVenue(city.getCityId());
    	presenter.getHotInfos(city.getCityId());
    	
    	repaintActivityView();

		// Registration happens once per fragment instance and is paired with unregister() in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
    	 
    }
    
    private void repaintActivityView() {
	}


	@Override
	public void showProgressDialog(String msg) {
		
	}

	@Override
	public void hideProgressDialog() {
		
	}

	@Override
	public void initBanner(List<Banner> titleCarouselList) {
		// Stored before the checks. With a null or empty list the banner is hidden, and no page
		// exists to tap.
		bannerList = titleCarouselList;
		
		if (titleCarouselList==null || titleCarouselList.size() == 0) {
			banner.setVisibility(View.GONE);
		}else {
			// A single page does not loop. Two or more loop, so paging past the last page wraps to
			// the first.
			if (bannerList.size() == 1) {
				banner.setCanLoop(false);
			}else {
				banner.setCanLoop(true);
			}
			//处理代码的对象
			banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, titleCarouselList)
					.setPointViewVisible(true)    //设置指示器是否可见
					.startTurning(3000)  //设置自动切换（同时设置了切换时间间隔）
					.setPageIndicator(new int[]{R.mipmap.dot_2, R.mipmap.dot_1})    //设置指示器的图标
					.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
					.setOnItemClickListener(this)
					.setManualPageable(true); //是否手动滑动模式
		}
	}

	/**
	 * 必须实现Holder接口
	 */
	public class NetworkImageHolderView implements Holder<Banner>{
		/**
		 * Set in createView and filled in UpdateUI, so each holder binds only the page view it
		 * created.
		 */
		private ImageView imageView;
		
		@Override
		public View createView(Context context) {
			// Inflates with the fragment view's context rather than the context passed in, and
			// with no parent.
			View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.item_banner,null);
			imageView = (ImageView) layout.findViewById(R.id.item_banner);
			return layout;
		}

		@Override
		public void UpdateUI(Context context, int position, Banner data) {
			// Glide is bound to the hosting activity and loads the banner's poster URL into this
			// holder's image view.
			Glide.with(getActivity()).load(data.getPoster()).into(imageView);
		}
	}

	@Override
	public void onFail(String errMsg) {
		ToastUtils.showShortToast(errMsg);
	}

	@Override
	public void showHotMovies(List<ItemMovie> list) {
		// The adapter's own list is cleared, refilled and handed back to setNewData. An empty
		// result leaves the list and the placeholder image as they were, because visibility
		// changes only when at least one movie arrived.
		hotMovieList.clear();
		hotMovieList.addAll(list);
		hotMovieAdapter.setNewData(hotMovieList);
		if (hotMovieList!=null && hotMovieList.size() >0) {
			mMovieRecyclerView.setVisibility(View.VISIBLE);
			mHotMovieImgBG.setVisibility(View.GONE);
		}

		// Every hot-movie result starts an upcoming-movie load, so the upcoming list reloads after
		// each hot-list load, including the one that getCityId starts.
		presenter.getUpComingMovies(city,"0");

	}

	@Override
	public void showNoHotMovie(String imgUrl) {
		// With a null or empty URL nothing changes. Otherwise the list is hidden and the image
		// loaded from the URL is shown in its place.
		if (!TextUtils.isEmpty(imgUrl)) {
			Glide.with(view.getContext()).load(imgUrl).into(mHotMovieImgBG);
			mMovieRecyclerView.setVisibility(View.GONE);
			mHotMovieImgBG.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showUpComingMovies(List<ItemMovie> list) {
		// Same in-place refill and visibility rule as the hot list, applied to the upcoming list
		// and its own placeholder image.
		upComingMovieList.clear();
		upComingMovieList.addAll(list);
		upComingMovieAdapter.setNewData(upComingMovieList);
		if (upComingMovieList!=null && upComingMovieList.size()>0) {
			mUpComingMovieRecyclerViewTemp.setVisibility(View.VISIBLE);
			mUpComingMovieImgBG.setVisibility(View.GONE);
		}
	}

	@Override
	public void showNoComingMovies(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			Glide.with(view.getContext()).load(imgUrl).into(mUpComingMovieImgBG);
			mUpComingMovieRecyclerViewTemp.setVisibility(View.GONE);
			mUpComingMovieImgBG.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showHotShows(List<ItemShow> list) {
		// The list argument is not used. Instead it reads the stored show_city entry, expected to
		// exist, and requests new shows by its city id.
		ShowCity showCity = (ShowCity) SharePrefUtil.get("txpcConfig","show_city",view.getContext());
		presenter.getNewShows(showCity.getCity_id());
	}

	@Override
	public void showNewShows(List<ItemShow> list) {
	}

	@Override
	public void showLimitTimeActivity(NewItemActivity activity) {
	}

	@Override
	public void showTopTwoActivity(NewItemActivity oneActivity, NewItemActivity twoActivity) {
	}
	
	@Override
	public void showHotVenueView(List<NewItemActivity> list) {
		// Refilled in place and passed to the adapter's refresh method. This section has no
		// empty-state image.
		mHotVenueList.clear();
		mHotVenueList.addAll(list);
		mHotVenueAdapter.refresh(mHotVenueList);

	}

	private void loadImgToBackground(String img,final View _view) {
		if (!TextUtils.isEmpty(img)) {
			Glide.with(view.getContext()).load(img).into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
					_view.setBackgroundDrawable(resource);

				}
			});
		}
	}

	@Override
	public void getCityId(int cityId,String configId) {
		// A negative id means no city matched the located name. The location flag and name are
		// cleared, the entity is saved, and a toast tells the user that no matching city was
		// found.
		if (cityId < 0) {
			city.setOpenLocation(false);
			city.setCityLocName("");
			SharePrefUtil.save("txpcConfig","city",city,view.getContext());
			ToastUtils.showShortToast("未匹配到对应城市");
		} else {
			// On a match the located name becomes the city name, and the id is stored as text, so
			// 12 becomes "12". Only the limit-time activity and hot movies are requested here; the
			// upcoming list follows through showHotMovies.
			city.setUseLanAndLon(true);
			city.setOpenLocation(false);
			city.setCityName(city.getCityLocName());
			city.setCityId(cityId+"");
			presenter.getLimitTimeActivity(city.getCityId());
			presenter.getHotMovies(city,"0");
			SharePrefUtil.save("txpcConfig","city",city,view.getContext());
			mCity.setText(city.getCityName());
			// Also stores the presenter's configId and the new name in the show city and posts a
			// ShowCityEvent, which this fragment receives as well.
			saveShowCity(configId,city.getCityName());
		}
	}

	/**
	 * 显示资讯列表
	 *
	 * @param list
	 */
	@Override
	public void showHotInfosView(List<ItemHotArticle> list) {
		// Refilled in place, then a newly inflated footer is added. finishRefresh here is what
		// ends the pull-to-refresh spinner, since onRefresh never finishes it itself.
		mHotInfoList.clear();
		mHotInfoList.addAll(list);
		mHotInfoAdapter.setNewData(mHotInfoList);
		mHotInfoAdapter.addFooterView(createHotInfosFooterView());
		refresh.finishRefresh();
	}

	/**
	 * 存储切换的城市信息
	 * @param configId
	 * @param cityName
	 */
	private void saveShowCity(String configId,String cityName) {
		// Reads the stored show city, expected to exist, updates its configId and name, saves it
		// and posts it. The ShowCityEvent handler below then requests new shows for that configId.
		ShowCity showCity = (ShowCity) SharePrefUtil.get("txpcConfig","show_city",view.getContext());
		showCity.setConfigId(configId);
		showCity.setName(cityName);
		SharePrefUtil.save("txpcConfig","show_city",showCity,view.getContext());
		EventBus.getDefault().post(new ShowCityEvent(showCity));
	}

	@Override
	public void onItemClick(int position) {
		// Dispatches on the banner's type code. Most branches ignore a tap that AppUtils reports
		// as a fast double click. Type 2 only checks for a URL, and types 7 and 11 also need a
		// plan id and a URL. Codes that are not listed, such as 3 or 9, do nothing.
		switch (bannerList.get(position).getType()) {
		case 1://电影详情
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MovieDetailActivity.class);
				intent.putExtra("movieId", bannerList.get(position).getParameter());
				// isDK is sent as "0" on each native movie, cinema and seat route: types 1, 5, 6
				// and 7.
				intent.putExtra("isDK", "0");
				startActivity(intent);
			}
			break;
		case 2://非购票型链接
			if (!TextUtils.isEmpty(bannerList.get(position).getUrl())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", bannerList.get(position).getTitle());
				intent.putExtra("web_url", bannerList.get(position).getUrl());
				startActivity(intent);
			}
			break;
		case 4://购票型链接
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebActivity.class);
				intent.putExtra("title", bannerList.get(position).getTitle());
				intent.putExtra("web_url", bannerList.get(position).getUrl());
				// Each web route sets its own link_type: "2" here, "3" for type 6, "4" for type
				// 10, "5" for type 11, and none for type 2.
				intent.putExtra("link_type", "2");
				// movie_id is added only when the banner has a non-empty parameter. Type 6 follows
				// the same rule.
				if (!TextUtils.isEmpty(bannerList.get(position).getParameter())) {
					intent.putExtra("movie_id", bannerList.get(position).getParameter());
				}
				startActivity(intent);
			}
			break;
		case 5://影院，购票
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), CinemaInfoActivity.class);
				intent.putExtra("cinemaId", bannerList.get(position).getCinema_id());
				intent.putExtra("movieId", bannerList.get(position).getParameter());
				intent.putExtra("isDK", "0");
				startActivity(intent);
			}
			break;
		case 6://影院，购票链接
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("title", bannerList.get(position).getTitle());
				intent.putExtra("web_url", bannerList.get(position).getUrl());
				intent.putExtra("link_type", "3");
				if (!TextUtils.isEmpty(bannerList.get(position).getParameter())) {
					intent.putExtra("movie_id", bannerList.get(position).getParameter());
				}
				intent.putExtra("cinemaId", bannerList.get(position).getCinema_id());
				intent.putExtra("isDK", "0");
				startActivity(intent);
			}
			break;
		case 7://购票选座
			if (!AppUtils.isFastDoubleClick() && !TextUtils.isEmpty(bannerList.get(position).getPlan_id())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FilmSelectSeatActivity2.class);
				intent.putExtra("planId", bannerList.get(position).getPlan_id());
				intent.putExtra("isDK", "0");
				startActivity(intent);
			}
			break;
		case 8://景点分详情
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), SYMuseumActivity.class);
				intent.putExtra("attractionsId", bannerList.get(position).getAttractionsId());
				startActivity(intent);
			}
			break;
		case 10://景点游公共链接
			if (!AppUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("title", bannerList.get(position).getTitle());
				intent.putExtra("web_url", bannerList.get(position).getUrl());
				intent.putExtra("link_type", "4");
				intent.putExtra("attractionsId", bannerList.get(position).getAttractionsId());
				startActivity(intent);
			}
			break;
			case 11://信用卡申请
				if (!AppUtils.isFastDoubleClick() && !TextUtils.isEmpty(bannerList.get(position).getUrl())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WebActivity.class);
					intent.putExtra("title", bannerList.get(position).getTitle());
					intent.putExtra("web_url", bannerList.get(position).getUrl());
					intent.putExtra("link_type", "5");
					intent.putExtra("link","https://creditapply.hxb.com.cn/weixin/cardChoice.html?from=singlemessage&isappinstalled=0");
					startActivity(intent);
				}
				break;
			default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_city_layout:
			if (!AppUtils.isFastDoubleClick()) {
				goToCityActivity();
			}
			break;
		case R.id.fragment_home__hot_movie:
			showHotMovieView();
			// movieMode is the only record of which tab is active. The "more" button reads it.
			movieMode = 0;
			if (hotMovieList == null) {
				presenter.getHotMovies(city,"0");
			}
			break;
		case R.id.fragment_home__upcoming_movie:
			movieMode = 1;
			if (upComingMovieList == null) {
				presenter.getUpComingMovies(city,"0");
			} else {
				// Only restyles the tab headers. The upcoming movies have their own RecyclerView,
				// so no adapter is swapped here.
				showUpComingView();
			}
			break;
		case R.id.fragment_home__movie_more:
			// Posts tab index 2 with the current movieMode: 1 after the upcoming tab was tapped
			// and 0 otherwise.
			EventBus.getDefault().post(new TabEvent(2, movieMode));
			break;
		case R.id.fragment_home__upcoming_movie_more:
			// Always carries mode 1, whatever movieMode is.
			EventBus.getDefault().post(new TabEvent(2, 1));
			break;
		case R.id.fragment_home__activity_more:
			if (!AppUtils.isFastDoubleClick()) {
				Intent _intent = new Intent(getActivity(), SYHotVenueActivity.class);
				// The venue list screen is opened with activity_type "0".
				_intent.putExtra("activity_type","0");
				startActivity(_intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void goToCityActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CityActivity2.class);
		// Opens the city picker for a result under HOME_REQUEST_CITY_CODE.
		startActivityForResult(intent, ConstansUtil.HOME_REQUEST_CITY_CODE);
	}
	
	private void goToActivityActivity(NewItemActivity _activity) {
		switch (_activity.getType()) {
		case 0:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), WebActivity.class);
			intent1.putExtra("title", _activity.getTitle());
			intent1.putExtra("web_url", _activity.getContent());
			if (!TextUtils.isEmpty(_activity.getLink_type())) {
				intent1.putExtra("link_type", _activity.getLink_type());
			}
			if (!TextUtils.isEmpty(_activity.getMovie_id())) {
				intent1.putExtra("movie_id", _activity.getMovie_id());
			}
			startActivity(intent1);
			break;
		case 1:
			Intent intent = new Intent();
			intent.setClass(view.getContext(), ShowDetailActivity.class);
			intent.putExtra("show_id",Integer.valueOf(_activity.getMovie_id()));
			startActivity(intent);
			break;
		case 3:
			Intent intent2 = new Intent(getActivity(), SYMuseumActivity.class);
			intent2.putExtra("attractionsId", _activity.getAttractionsId());
			startActivity(intent2);
			break;
		}
	}
	
	private void changeToTab(int _mode) {
		switch (_mode) {
		case 0:
			EventBus.getDefault().post(new TabEvent(2));
			break;
		case 1:
			EventBus.getDefault().post(new TabEvent(3));
			break;
		}
	}

	private void showMoiveOrShowView(int _mode) {
		switch (_mode) {
		case 0:
			mMovieRecyclerView.setAdapter(hotMovieAdapter);
			break;
		}
	}

	private void showHotMovieView() {
		mHotMovieLine.setVisibility(View.VISIBLE);
		// The selected tab gets the selected color and 15 sp text, the other gets grey and 12 sp.
		// One-argument setTextSize uses sp units.
		mHotMovieBtn.setTextColor(getResources().getColor(R.color.selected_color));
		mHotMovieBtn.setTextSize(15);

		mUpComingMovieLine.setVisibility(View.GONE);
		mUpComingMovieBtn.setTextColor(getResources().getColor(R.color.gray_929292));
		mUpComingMovieBtn.setTextSize(12);
		// Putting the hot adapter back on the main list is what makes this tab show hot movies.
		mMovieRecyclerView.setAdapter(hotMovieAdapter);
	}

	private void showUpComingView() {
		// Mirror of showHotMovieView for the header styling only. It sets no adapter.
		mUpComingMovieLine.setVisibility(View.VISIBLE);
		mUpComingMovieBtn.setTextColor(getResources().getColor(R.color.selected_color));
		mUpComingMovieBtn.setTextSize(15);

		mHotMovieLine.setVisibility(View.GONE);
		mHotMovieBtn.setTextColor(getResources().getColor(R.color.gray_929292));
		mHotMovieBtn.setTextSize(12);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mHotVenueList, the list the venue adapter was built with.
		if (!AppUtils.isFastDoubleClick()) {
			goToLimitTimeActivity(mHotVenueList.get(position));
		}
	}

	/**
	 * 滑动刷新
	 * @param refreshLayout
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// Waits 1000 ms on the refresh layout's view, then repeats the five initial loads with the
		// current city.
		refreshLayout.getLayout().postDelayed(new Runnable() {
			@Override
			public void run() {
				presenter.initBanners();
				presenter.getHotMovies(city,"0");
				presenter.getUpComingMovies(city,"0");
				presenter.getHotVenue(city.getCityId());
				presenter.getHotInfos(city.getCityId());
			}
		},1000);
	}

	private BaseAdapter.OnRecyclerViewItemChildClickListener homeMovieItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {

		@Override
		public void onItemChildClick(BaseAdapter adapter, View v, final int position) {
			// The row body opens movie details and the buy button opens cinema selection. Both
			// pass the id as a string built by concatenation, so an id of 5 becomes "5".
			switch (v.getId()) {
			case R.id.item_home_movie__rlt:
				if (!AppUtils.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(view.getContext(), MovieDetailActivity.class);
					// The detail tap always reads the hot list, as does the buy tap below.
					intent.putExtra("movieId", "" + hotMovieList.get(position).getId());
					intent.putExtra("isDK", "0");
					startActivity(intent);
				}

				break;
			case R.id.item_home_movie__buy:
				if (!AppUtils.isFastDoubleClick()) {
					Intent intent = new Intent(view.getContext(), SCCinemaActivity.class);
					intent.putExtra("isDK", "0");
					// The movie id for buying comes from the hot list, which this adapter shows.
					intent.putExtra("movieId", "" + hotMovieList.get(position).getId());

					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private BaseAdapter.OnRecyclerViewItemChildClickListener homeUpComingMovieItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {

		@Override
		public void onItemChildClick(BaseAdapter adapter, View v, final int position) {
			switch (v.getId()) {
				// Same routing as the hot-movie listener, with the upcoming list as the source of
				// ids.
				case R.id.item_home_movie__rlt:
					if (!AppUtils.isFastDoubleClick()) {
						Intent intent = new Intent();
						intent.setClass(view.getContext(), MovieDetailActivity.class);
						intent.putExtra("movieId", "" + upComingMovieList.get(position).getId());
						intent.putExtra("isDK", "0");
						startActivity(intent);
					}

					break;
				case R.id.item_home_movie__buy:
					if (!AppUtils.isFastDoubleClick()) {
						Intent intent = new Intent(view.getContext(), SCCinemaActivity.class);
						intent.putExtra("isDK", "0");
						// The movie id for buying comes from the upcoming list, which this
						// adapter shows.
						intent.putExtra("movieId", "" + upComingMovieList.get(position).getId());

						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	};

	private BaseAdapter.OnRecyclerViewItemChildClickListener homeHotInfoItemClickListener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {

		@Override
		public void onItemChildClick(BaseAdapter adapter, View v, final int position) {
			switch (v.getId()) {
				case R.id.item_hot_info__llt:
					if (!AppUtils.isFastDoubleClick()) {
						Intent intent = new Intent();
						intent.setClass(view.getContext(), ArticleActivity.class);
						// The article id is passed unchanged, and the screen is started from the
						// view's context rather than through the fragment.
						intent.putExtra("id", mHotInfoList.get(position).getId());
						view.getContext().startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Being sticky, it also receives the last ShowCityEvent posted before registration, during
	 * register(). It requests new shows by the event city's configId.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void receiveEventBus(ShowCityEvent event) {
		presenter.getNewShows(event.getCity().getConfigId());
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void receiveEventBus(CityEvent event) {
		// Rereads the city from preferences instead of taking it from the event, then reloads both
		// movie lists and the label. Venues and articles are not reloaded here.
		city = (CityEntity) SharePrefUtil.get("txpcConfig","city",view.getContext());

		presenter.getHotMovies(city,"0");
		presenter.getUpComingMovies(city,"0");
		mCity.setText(city.getCityName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the one registration made in initData.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Holds the location dialog that is open, so its button handlers and dismiss listener can
	 * reach it.
	 */
	private AlertDialog builder;
	private int movieMode = 0;
	private int showMode = 0;
	private int mode = 0;
	private void showChangeCityDialog() {
		// Built with create() and shown before its buttons are wired. setCancelable(false) stops
		// the back key and outside taps from closing it, so only the two buttons dismiss it.
		View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.alert_dialog,null);
		builder = new AlertDialog.Builder(view.getContext()).create();
		builder.setView(layout);
		builder.setCancelable(false);
		builder.show();

		TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
		TextView submit = (TextView) layout.findViewById(R.id.alert_dialog__submit);
		submit.setText("确定");
		message.setText("是否切换到定位的城市");

		layout.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining clears the location flag and located name and turns off the lat/lon
				// flag. The dismiss listener saves the entity.
				city.setOpenLocation(false);
				city.setCityLocName("");
				builder.dismiss();
				city.setUseLanAndLon(false);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming only asks the presenter to match the located name to a city id. The
				// answer arrives in getCityId, which clears the flag and saves again.
				builder.dismiss();
				presenter.getCityId(city.getCityLocName());
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on each dismissal from either button, so the city is saved as that button
				// left it. After confirm, the location flag is still set until getCityId runs.
				SharePrefUtil.save("txpcConfig","city",city,view.getContext());
			}
		});

	}

	private void goToLimitTimeActivity(NewItemActivity _activity) {
		// Type 0 opens a web page whose URL is the item's content, adding link_type and movie_id
		// only when they are non-empty. Type 1 parses movie_id with Integer.valueOf, which throws
		// NumberFormatException unless it is a decimal integer. Type 3 opens the venue screen, and
		// any other type does nothing.
		switch (_activity.getType()) {
			case 0:
				Intent intent1 = new Intent();
				intent1.setClass(view.getContext(), WebActivity.class);
				intent1.putExtra("title", _activity.getTitle());
				intent1.putExtra("web_url", _activity.getContent());
				if (!TextUtils.isEmpty(_activity.getLink_type())) {
					intent1.putExtra("link_type", _activity.getLink_type());
				}
				if (!TextUtils.isEmpty(_activity.getMovie_id())) {
					intent1.putExtra("movie_id", _activity.getMovie_id());
				}
				startActivity(intent1);
				break;
			case 1:
				Intent intent = new Intent();
				intent.setClass(view.getContext(), ShowDetailActivity.class);
				intent.putExtra("show_id",Integer.valueOf(_activity.getMovie_id()));
				startActivity(intent);
				break;
			case 3:
				Intent intent2 = new Intent(view.getContext(), SYMuseumActivity.class);
				intent2.putExtra("attractionsId", _activity.getAttractionsId());
				startActivity(intent2);
				break;
		}
	}
	/**
	 * 更多资讯底部视图
	 * @return
	 */
	private View createHotInfosFooterView() {
		// Inflated against the article list for its layout params, but with attachToRoot false, so
		// adding it is left to the adapter's addFooterView.
		return LayoutInflater.from(view.getContext()).inflate(R.layout.footer_hot_infos, mHotInfoRecyclerView, false);
	}
}
