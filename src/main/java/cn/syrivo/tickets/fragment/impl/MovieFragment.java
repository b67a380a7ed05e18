/*
 * Builds the movie tab. Two tab buttons switch a LockableViewPager between a hot-movie page and an
 * upcoming-movie page. Each page is a MovieListView built from its own model, and both models get
 * the city read from preferences. A ConvenientBanner, found by searching the inflated layout,
 * rotates the fixed list of image URLs every 3000 ms and toasts the position of a clicked page. A
 * tab click clears the selected state of both buttons, then selects the clicked one and moves the
 * pager.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.custom.MovieListView;
import cn.syrivo.tickets.model.HotMovieModel;
import cn.syrivo.tickets.model.UpComingMovieModle;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;
import cn.syrivo.tickets.view.LockableViewPager;
import cn.syrivo.tickets.viewholder.HotMovieViewHolder;
import cn.syrivo.tickets.viewholder.UnComingMovieViewHolder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;

import in.srain.cube.views.list.PagedListViewDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieFragment extends BaseFragment implements View.OnClickListener,
		OnItemClickListener {

	private ConvenientBanner banner;

	private TextView hotMovieBtn;
	private TextView upComingMovieBtn;
	private TextView cityNameText;
	private ViewPagerAdapter adapter;
	LockableViewPager movie_viewpager;
	private HotMovieModel hotMovieModel;
	private UpComingMovieModle upComingMovieModle;
	private MovieListView hotMovieView;
	private MovieListView upComingMovieView;
	private List<View> list;
	private PagedListViewDataAdapter hotMovieAdapter;
	private PagedListViewDataAdapter<ItemMovie> upComingMovieApapter;
	View view;
	private CityEntity city;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_movie,container,false);
		// The city stored under "city" in "txpcConfig" must be present, because initView calls
		// city.getCityName() right away.
		city = (CityEntity) SharePrefUtil.get("txpcConfig",
				"city", view.getContext());
		initView();

		return view;
	}

	private void initView() {

		hotMovieBtn = (TextView) view.findViewById(R.id.main_movie_hot_movie);
		upComingMovieBtn = (TextView) view.findViewById(R.id.main_movie_upcoming_movie);
		cityNameText = (TextView) view.findViewById(R.id.main_movie_city_text);

		hotMovieBtn.setOnClickListener(this);
		upComingMovieBtn.setOnClickListener(this);
		initBannerView();
		cityNameText.setText(city.getCityName());

		movie_viewpager = (LockableViewPager) view.findViewById(R.id.main_movie_viewpager);
		list = new ArrayList<View>();
		hotMovieAdapter = new PagedListViewDataAdapter<ItemMovie>();
		upComingMovieApapter = new PagedListViewDataAdapter<ItemMovie>();
		// Both models get the same 15 and the same city.
		hotMovieModel = new HotMovieModel(15, city);
		upComingMovieModle =new UpComingMovieModle(15, city);
		hotMovieView = new MovieListView(view.getContext(), null, HotMovieViewHolder.class,
				hotMovieAdapter, hotMovieModel);
		upComingMovieView = new MovieListView(view.getContext(), null, UnComingMovieViewHolder.class ,
				upComingMovieApapter, upComingMovieModle);
		// The order of adding fixes the page indexes, 0 for hot and 1 for upcoming, which match
		// the setCurrentItem values in onClick.
		list.add(hotMovieView);
		list.add(upComingMovieView);

		adapter = new ViewPagerAdapter(list);

		movie_viewpager.setAdapter(adapter);
		movie_viewpager.setCurrentItem(0);
		// Goes through onClick, so the hot button is shown selected to match page 0.
		hotMovieBtn.performClick();



    }

	/**
	 * banner is looked up from the inflated layout at the start of this call; a layout without a
	 * ConvenientBanner gets none.
	 */
	private void initBannerView() {
		banner = findBanner(view);
		if (banner == null) {
			return;
		}
		// The images field is already set when the instance is built, so the list is ready here.
		// The banner loads each URL through NetworkImageHolderView.
		networkImages = Arrays.asList(images);
		// setPages binds the holder factory to the URL list, and startTurning(3000) auto-advances
		// every 3000 ms. The two dot images form the page indicator, clicks go to onItemClick, and
		// manual swiping stays on.
		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, networkImages).setPointViewVisible(true).startTurning(3000)
		.setPageIndicator(new int[] {R.mipmap.dot_2, R.mipmap.dot_1})
		.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
		.setOnItemClickListener(this).setManualPageable(true);
	}

	/**
	 * Depth-first search in child order. It returns v itself if v is a banner, else the first
	 * banner found among the children, or null when the subtree has none.
	 */
	private static ConvenientBanner findBanner(View v) {
		if (v instanceof ConvenientBanner) {
			return (ConvenientBanner) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				ConvenientBanner found = findBanner(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void resetHeaderMovieBtn() {
		// 将全部按钮的背景图设置为导航图标
		hotMovieBtn.setSelected(false);
		upComingMovieBtn.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		{
			// 点击tab页顶部Banner的导航时要重置其他导航的图标
			if (v.getId() == R.id.main_movie_hot_movie
					|| v.getId() == R.id.main_movie_upcoming_movie) {
				// Clearing both buttons first means only the button selected in the switch below
				// ends up selected.
				this.resetHeaderMovieBtn();
			}
		}


		switch (v.getId()) {

			case R.id.main_movie_hot_movie:
				hotMovieBtn.setSelected(true);
				movie_viewpager.setCurrentItem(0);
				break;

			case R.id.main_movie_upcoming_movie:
				upComingMovieBtn.setSelected(true);
				movie_viewpager.setCurrentItem(1);
				break;
			default:
				break;
		}

	}

	private String[] images = {
			"http://img2.3lian.com/2014/f2/37/d/40.jpg",
			"http://d.3987.com/sqmy_131219/001.jpg",
			"http://img2.3lian.com/2014/f2/37/d/39.jpg",
			"http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
			"http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
			"http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg" };

	@Override
	public void onItemClick(int position) {

		// Shows the clicked page's position as a short toast.
		ToastUtils.showShortToast(position + "");

	}

	private List<String> networkImages;
	@Override
	protected void initTitle(TextView tvTitle) {

	}

	/**
	 * Inner class so UpdateUI can reach getActivity(). createView makes one ImageView per page,
	 * and UpdateUI loads that page's URL into the same view, so createView must run first for each
	 * holder.
	 */
	public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			Glide.with(getActivity()).load(data).into(imageView);
		}
	}

}
