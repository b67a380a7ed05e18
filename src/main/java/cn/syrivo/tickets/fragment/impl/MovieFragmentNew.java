/*
 * Shows two swipeable pages of movie listings, one for films now showing and one for upcoming
 * films, with header tabs, a city picker, a search entry and an inline trailer player overlay. The
 * current city is read from shared preferences into `city` and passed to both pages. When the
 * stored city changes, either on return from the city picker or on a later `onStart`, it is
 * re-read and pushed to both pages. The presenter is created here and reports back through the
 * `IMovieView` callbacks. Trailer taps from either page pass a network check before `playVideo`
 * opens the overlay. From then on `videoIsPlay` decides what the back key, the close button and
 * `onPause` do.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.CityActivity2;
import cn.syrivo.tickets.activity.impl.SearchMovieActivity;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.Banner;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.custom.MyJZVideoPlayerStandard;
import cn.syrivo.tickets.event.MovieModeEvent;
import cn.syrivo.tickets.fragment.IMovieView;
import cn.syrivo.tickets.fragment.content.HotFilmContent;
import cn.syrivo.tickets.fragment.content.NextFilmContent;
import cn.syrivo.tickets.presenter.impl.MovieFragmentPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMovieFragmentPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.NetworkUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;
import cn.syrivo.tickets.view.LockableViewPager;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieFragmentNew extends BaseFragment implements View.OnClickListener, IMovieView {

    View view;
    private List<View> list;
    /**
     * Starts false; set true only by `onActivityResult` after a city change, so that the next
     * `onStart` skips its own comparison and refresh.
     */
    private boolean isFirst;

    private ViewPagerAdapter adapter;

    LockableViewPager movie_viewpager;

    private TextView hotMovieBtn;
    private TextView upComingMovieBtn;
    private LinearLayout cityLayout;
    private TextView cityNameText;

    private HotFilmContent hotMovieView;
    private NextFilmContent upComingMovieView;

    private ImageView mSearch;
    /**
     * True from `playVideo` until the player quits normal mode, the close button is handled or
     * `videoStop` runs; the back key, close button and pause logic act only while it is set.
     */
    private boolean videoIsPlay;

    private RelativeLayout mVedioLayout;
    private MyJZVideoPlayerStandard mPlayer;
    private TextView mPlayerClose;

    /**
     * The city currently displayed; it is replaced by the stored copy when a change is detected,
     * and edited in place and saved back by `getCityId`.
     */
    private CityEntity city;
    private IMovieFragmentPresenter mIMovieFragmentPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //配置值传入presenter
        view = inflater.inflate(R.layout.fragment_movie, container, false);
        // Order matters: the presenter must exist before `initData` uses it, and `city` must be
        // loaded before `initView`, which calls `city.getCityName()` at once.
        mIMovieFragmentPresenter = new MovieFragmentPresenterImpl(this);
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
        initView();
        initData();
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        // Registration comes after `initView` because a sticky `MovieModeEvent` is delivered
        // during `register` and its handler touches the tab buttons and pager; the check avoids
        // registering twice, which EventBus rejects.
        mIMovieFragmentPresenter.initBanners(city);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Sizes the placeholder view to the value from `getStatusBarHeight()` so the header below
        // it starts under the status bar.
        View viewStatusBarPlace = view.findViewById(R.id.status_bar_place);
        final ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        hotMovieBtn = (TextView) view.findViewById(R.id.main_movie_hot_movie);
        upComingMovieBtn = (TextView) view.findViewById(R.id.main_movie_upcoming_movie);
        cityNameText = (TextView) view.findViewById(R.id.main_movie_city_text);
        cityLayout = (LinearLayout) view.findViewById(R.id.main_movie_city_layout);

        hotMovieBtn.setOnClickListener(this);
        upComingMovieBtn.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        cityNameText.setText(city.getCityName());

        movie_viewpager = (LockableViewPager) view.findViewById(R.id.main_movie_viewpager);
        list = new ArrayList<>();
        // The order these pages are added fixes the pager indices, 0 for now-showing and 1 for
        // upcoming, which `onClick`, `receiveEventBus` and `onPageSelected` all assume.
        hotMovieView = new HotFilmContent(view.getContext(), city,"");
        upComingMovieView  = new NextFilmContent(view.getContext(), city,"");
        hotMovieView.setOnPlayListener(onPlayListener);
        upComingMovieView.setOnPlayListener(onUpComingPlayListener);
        list.add(hotMovieView);
        list.add(upComingMovieView);


        adapter = new ViewPagerAdapter(list);
        movie_viewpager.setAdapter(adapter);
        //设置默认启动首页
        movie_viewpager.setCurrentItem(0);
        // Running the click handler clears both tabs and selects the now-showing tab, so the
        // header matches page 0 before the page listener is attached.
        hotMovieBtn.performClick();
        movie_viewpager.setNoScroll(false);
        movie_viewpager.addOnPageChangeListener(new MyPagerChangeListener());

        mSearch = (ImageView) view.findViewById(R.id.fragment_movie__search);
        mSearch.setOnClickListener(this);

        mVedioLayout = (RelativeLayout) view.findViewById(R.id.main_movie__layout);
        mVedioLayout.setOnClickListener(this);
        mPlayer = (MyJZVideoPlayerStandard) view.findViewById(R.id.video_player);
        // When the player leaves normal mode, the overlay is hidden and the flag cleared so the
        // back key is no longer taken by the player.
        mPlayer.setListener(new MyJZVideoPlayerStandard.QuitNormalVideoModeListener() {

            @Override
            public void onQuitNormalVideoModel() {
                mVedioLayout.setVisibility(View.GONE);
                videoIsPlay = false;
            }
        });
        mPlayerClose = (TextView) view.findViewById(R.id.video_player_close);
        mPlayerClose.setOnClickListener(this);
    }

    private void resetHeaderMovieBtn() {
        hotMovieBtn.setSelected(false);
        upComingMovieBtn.setSelected(false);
    }

    @Override
    protected void initTitle(TextView tvTitle) {

    }

    @Override
    public void showProgressDialog(String msg) {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void initBanner(List<Banner> titleCarouselList) {
    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(view.getContext(), msg);
    }

    @Override
    public void getCityId(int cityId) {
        // A negative id means the located city was not matched: location is switched off, the
        // located name is cleared and the city is saved without refreshing the pages. Otherwise
        // the located name becomes the city name and the id is stored as text, e.g. 12 becomes
        // "12", before both pages refresh and the city is saved.
        if (cityId < 0) {
            city.setOpenLocation(false);
            city.setCityLocName("");
            SharePrefUtil.save("txpcConfig", "city", city, view.getContext());
            ToastUtils.showShortToast("未匹配到对应城市");
        } else {
            city.setUseLanAndLon(true);
            city.setOpenLocation(false);
            city.setCityName(city.getCityLocName());
            city.setCityId(cityId + "");
            cityNameText.setText(city.getCityName());
            hotMovieView.updateView(city);
            upComingMovieView.updateView(city);
            SharePrefUtil.save("txpcConfig", "city", city, view.getContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Both tab buttons are cleared first, so after the switch below only the tapped one is
        // selected.
        if (v.getId() == R.id.main_movie_hot_movie || v.getId() == R.id.main_movie_upcoming_movie) {
            resetHeaderMovieBtn();
        }
        switch (v.getId()) {
            case R.id.video_player_close://视频页关闭
                // Acts only while a trailer is playing and the tap is not a fast repeat; the flag
                // is cleared whatever `customBackPress` returns.
                if (!AppUtils.isFastDoubleClick() && videoIsPlay == true) {
                    if (mPlayer.customBackPress()) {
                    }
                    videoIsPlay = false;
                }
                break;
            case R.id.main_movie_hot_movie:
                hotMovieBtn.setSelected(true);
                movie_viewpager.setCurrentItem(0);
                break;
            case R.id.main_movie_upcoming_movie:
                upComingMovieBtn.setSelected(true);
                movie_viewpager.setCurrentItem(1);
                break;
            case R.id.main_movie_city_layout:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CityActivity2.class);
                    // The result comes back to `onActivityResult` under this request code.
                    startActivityForResult(intent, ConstansUtil.MOVIE_REQUEST_CODE);
                }
                break;
            case R.id.fragment_movie__search:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), SearchMovieActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sticky delivery means a mode posted before this fragment registered still arrives on
     * registration. Mode 0 opens page 0 and mode 1 opens page 1; any other value is ignored.
     * Clearing the other tab is left to `onPageSelected`, which fires when the page changes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MovieModeEvent event) {
        switch (event.getMode()) {
            case 0:
                hotMovieBtn.setSelected(true);
                movie_viewpager.setCurrentItem(0);
                break;
            case 1:
                upComingMovieBtn.setSelected(true);
                movie_viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When `isFirst` is set, this pass is skipped once because `onActivityResult` already
        // refreshed the pages. Otherwise the stored city is compared by name, district and type.
        // For example, the same name with a different district counts as a change, so both pages
        // get the new city.
        if (isFirst) {
            isFirst = false;
        } else {
            CityEntity cityNew = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
            //获取定位后城市名称或者切换城市后对比是否有变化
            if (city.getCityName().equals(cityNew.getCityName()) && city.getDistrict().equals(cityNew.getDistrict()) && city.getType().equals(cityNew.getType())) {
                return;
            } else {
                city = cityNew;
                cityNameText.setText(cityNew.getCityName());

                hotMovieView.updateView(cityNew);
                upComingMovieView.updateView(cityNew);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. The label is set from the stored city before the
        // comparison, so it shows the stored name even when nothing else changed.
        if (resultCode == 1) {
            switch (requestCode) {
                case ConstansUtil.MOVIE_REQUEST_CODE:
                    CityEntity cityNew = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
                    cityNameText.setText(cityNew.getCityName());
                    if (city.getCityName().equals(cityNew.getCityName()) && city.getDistrict().equals(cityNew.getDistrict()) && city.getType().equals(cityNew.getType())) {
                        return;
                    } else {
                        // Marks the refresh as done so that the next `onStart` does not repeat it.
                        isFirst = true;
                        city = cityNew;
                        cityNameText.setText(cityNew.getCityName());

                        hotMovieView.updateView(cityNew);
                        upComingMovieView.updateView(cityNew);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a trailer plays, the back key is always consumed. If `customBackPress` returns
        // true the flag stays set; otherwise it is cleared. When nothing plays, false lets the
        // host handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoIsPlay == true) {
            if (mPlayer.customBackPress()) {
                return true;
            }
            videoIsPlay = false;
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in `initData`.
        EventBus.getDefault().unregister(this);
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the header in step when the user swipes: both tabs are cleared, then the tab
            // for the new index is selected.
            resetHeaderMovieBtn();
            switch (arg0) {
                case 0:
                    hotMovieBtn.setSelected(true);
                    break;
                case 1:
                    upComingMovieBtn.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Builds one page of a banner carousel. `createView` inflates the item layout with the
     * fragment's context and keeps its image view, so it must run before `UpdateUI`, which loads
     * the banner's poster into that view with Glide.
     */
    public class NetworkImageHolderView implements Holder<Banner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View layout = LayoutInflater.from(MovieFragmentNew.this.view.getContext()).inflate(R.layout.item_banner, null);
            imageView = (ImageView) layout.findViewById(R.id.item_banner);
            return layout;
        }

        @Override
        public void UpdateUI(Context context, int position, Banner data) {


            Glide.with(MovieFragmentNew.this.getActivity()).load(data.getPoster()).into(imageView);
        }
    }

    private void showNetWorkDialog(final String videoUrl) {
        AlertDialog.Builder builer = new AlertDialog.Builder(mActivity);
        builer.setTitle("播放提示");
        builer.setMessage("当前使用的是移动网络(非wifi),是否确认播放?");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playVideo(videoUrl);
                dialog.dismiss();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builer.create();
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
        // either confirm playback or cancel.
        dialog.setCancelable(false);
        dialog.show();
    }

    HotFilmContent.OnPlayListener onPlayListener = new HotFilmContent.OnPlayListener() {
        @Override
        public void playTrailer(String videoUrl) {
            String netType = NetworkUtil.GetNetworkType(mActivity);
            // A type equal to "wifi", ignoring case, plays at once; any other result, including
            // null, asks for confirmation first.
            if ("wifi".equalsIgnoreCase(netType)) {
                //播放视频
                playVideo(videoUrl);
            } else {
                //提示播放
                showNetWorkDialog(videoUrl);
            }
        }
    };

    NextFilmContent.OnPlayListener onUpComingPlayListener = new NextFilmContent.OnPlayListener() {
        @Override
        public void playTrailer(String videoUrl) {
            String netType = NetworkUtil.GetNetworkType(mActivity);
            // Same rule as the now-showing listener: "wifi" in any case plays directly, and
            // anything else shows the confirmation dialog.
            if ("wifi".equalsIgnoreCase(netType)) {
                //播放视频
                playVideo(videoUrl);
            } else {
                //提示播放
                showNetWorkDialog(videoUrl);
            }
        }
    };

    //播放视频
    private void playVideo(String path) {
        // The flag is set before playback starts, so the back key and close button already target
        // the player.
        videoIsPlay = true;
        mVedioLayout.setVisibility(View.VISIBLE);
        mPlayer.setUp(path, 0, "", "show");
        mPlayer.startVideo();
    }

    public void onBackPressed() {
        // Returns without change when there is no player or `customBackPress` returns true.
        // Otherwise the player reference is dropped, after which `videoPause` and `videoStop` do
        // nothing.
        if (mPlayer == null || mPlayer.customBackPress()) {
            return;
        }
        mPlayer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the trailer only when one is marked as playing and the player reference is still
        // held.
        videoPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases every JZ player when the fragment stops; `videoIsPlay` and the overlay's
        // visibility are left as they are.
        JZVideoPlayer.releaseAllVideos();
    }

    public void videoPause() {
        if (mPlayer != null && videoIsPlay == true) {
            mPlayer.onPause();
        }
    }

    public void videoStop() {
        // Ends playback through the player's own back handling and clears the flag, so later back
        // presses go to the host.
        if (mPlayer != null && videoIsPlay == true) {
            mPlayer.customBackPress();
            videoIsPlay = false;
        }
    }
}
