/*
 * Shows one cinema's details and its schedule, and leads the user from a film to a date to a
 * session and then to seat selection. onCreate reads the cinema id, film id and isDK extras,
 * builds the views and asks the presenter for the cinema info. The presenter answers through
 * dealCinemaInfo, which fills the name, address and services and links three lists: films, the
 * chosen film's dates, and the chosen date's sessions. The selected film index, the selected date
 * index and the chosen session are shared state that item clicks keep in step. Buying a session
 * first checks a stored login flag; after a login round trip the code either requests coupons or
 * opens the seat screen.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ICinemaInfoView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CinemaAdapter;
import cn.syrivo.tickets.adapter.MovieAdapter;
import cn.syrivo.tickets.adapter.MovieScheduleAdapter;
import cn.syrivo.tickets.adapter.MovieTimeAdapter;
import cn.syrivo.tickets.adapter.SpecialServiceAdapter;
import cn.syrivo.tickets.bean.MovieListBean;
import cn.syrivo.tickets.bean.PlanListBean;
import cn.syrivo.tickets.bean.SessionListBean;
import cn.syrivo.tickets.bean.response.RepCinemaInfoBean;
import cn.syrivo.tickets.custom.LocationDialog;
import cn.syrivo.tickets.presenter.impl.CinemaInfoPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICinemaInfoPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.CoodinateCovertor;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.LngLat;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, presenter view, adapter child-click listener and map-choice
 * listener, so each callback below works on the same selection fields.
 */
public class CinemaInfoActivity extends ParentActivity implements View
        .OnClickListener, ICinemaInfoView, BaseAdapter
        .OnRecyclerViewItemChildClickListener, LocationDialog.OnSelectListener {

    private ICinemaInfoPresenter mICinemaInfoPresenter;

    private TextView mCinemaName;
    private TextView mCinemaAddress;
    private TextView mMovieName;
    private LinearLayout mMovieNameLayout;

    private ImageView mCinemaLocation;
    private RecyclerView mMovieListView;
    private RecyclerView mMovieScheduleTimeListView;
    private RecyclerView mMovieScheduleListView;
    private RecyclerView mSpecialServiceListView;

    private List<MovieListBean> movieList;

    private MovieAdapter movieAdapter;
    private MovieTimeAdapter movieTimeAdapter;
    private MovieScheduleAdapter movieScheduleAdapter;
    private SpecialServiceAdapter mSpecialServiceAdapter;

    /**
     * -1 means no film is chosen yet. dealCinemaInfo sets it to a valid index before it attaches
     * the movie adapter, so item clicks never see -1.
     */
    private int selectedMoviePosition = -1;
    /**
     * Index into the selected film's plan list. It is reset to 0 whenever another film is picked,
     * so the first date is shown by default.
     */
    private int selectedMovieTimePosition = 0;

    private String cinemaId;// 影院ID
    private String isDK;// 对应的DK
    private RepCinemaInfoBean cinemaInfoBean;// 影院信息

    /**
     * Rebuilt on every tap of the location icon from the map apps installed at that moment.
     */
    private List<String> locationList;

    /**
     * Starts as the intent extra and then follows the selected film. If the extra matches no film,
     * it is replaced by the first film's id.
     */
    private String movieId;// 电影ID
    private ImageView base_right_img;

    /**
     * 选中选座的场次
     */
    private SessionListBean sessionListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_info);
        immerseTheme(R.color.selected_color);

        // The presenter is created before initData runs, because initData calls it straight away.
        mICinemaInfoPresenter = new CinemaInfoPresenterImpl(this);
        Intent intent = getIntent();
        cinemaId = intent.getStringExtra("cinemaId");
        movieId = intent.getStringExtra("movieId");
        isDK = intent.getStringExtra("isDK");

        // initView must run before initData, because the presenter's replies write into the views
        // that initView looks up.
        initTitle(intent, "影院信息", "", R.mipmap.txpc_cinema_detail, true);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {
        // Passes the whole cinemaInfoBean. It stays null until dealCinemaInfo has run, so the
        // detail screen gets null if this fires earlier.
        Intent cinemaDetailIntent = new Intent();
        cinemaDetailIntent.setClass(this, CinemaDetailActivity.class);
        cinemaDetailIntent.putExtra("cinemaInfo", cinemaInfoBean);
        startActivity(cinemaDetailIntent);
    }

    /**
     * 初始化接口数据
     */
    private void initData() {
        // The activity passed itself to the presenter as its view, so the ICinemaInfoView methods
        // below are the way results come back.
        mICinemaInfoPresenter.initCinemaInfo(cinemaId, isDK);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mMovieNameLayout = (LinearLayout) findViewById(R.id.cinema_info_movie_name_llt);
        mCinemaName = (TextView) findViewById(R.id.cinema_info_cinema_name);
        mCinemaAddress = (TextView) findViewById(R.id.cinema_info_cinema_address);
        mCinemaLocation = (ImageView) findViewById(R.id.cinema_info_location);

        mMovieName = (TextView) findViewById(R.id.cinema_info_movie_name);
        mMovieListView = (RecyclerView) findViewById(R.id
                .cinema_info_movie_listView);
        mMovieScheduleTimeListView = (RecyclerView) findViewById(R.id
                .cinema_info_film_schedule_time_listView);
        mMovieScheduleListView = (RecyclerView) findViewById(R.id
                .cinema_info_film_schedule_listView);
        base_right_img = (ImageView) findViewById(R.id.base_right_img);
        // Forces the title-bar image to a 20dp square, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams params = base_right_img.getLayoutParams();
        params.width = DensityUtils.dp2px(CinemaInfoActivity.this, 20);
        params.height = DensityUtils.dp2px(CinemaInfoActivity.this, 20);
        base_right_img.setLayoutParams(params);

        mCinemaLocation.setOnClickListener(this);
        mMovieNameLayout.setOnClickListener(this);

        // The film, date and special-service lists scroll horizontally; the session list keeps the
        // default vertical layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMovieListView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager timeLinearLayoutManager = new LinearLayoutManager
                (this);
        timeLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMovieScheduleTimeListView.setLayoutManager(timeLinearLayoutManager);

        LinearLayoutManager scheduleLinearLayoutManager = new LinearLayoutManager(this);
        mMovieScheduleListView.setLayoutManager(scheduleLinearLayoutManager);

        mSpecialServiceListView = (RecyclerView) findViewById(R.id
                .cinema_info__special_service_listview);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager
                (mSpecialServiceListView.getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpecialServiceListView.setLayoutManager(linearLayoutManager1);
        // Adds 2dp of spacing between special-service items, using CinemaAdapter's decoration.
        mSpecialServiceListView.addItemDecoration(new CinemaAdapter
                .SpaceItemDecoration(DensityUtils.dp2px(AppApplication
                .getInstance(), 2), 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cinema_info_location:
                showLocationDialog();
                break;
            case R.id.cinema_info_movie_name_llt:
                // Opens movie details for the film that is selected now, because movieId is
                // updated on every film change.
                Intent movieDetailIntent = new Intent();
                movieDetailIntent.setClass(this, MovieDetailActivity.class);
                movieDetailIntent.putExtra("movieId", movieId);
                movieDetailIntent.putExtra("prifex", "影院信息");
                startActivity(movieDetailIntent);
                break;
            default:
                break;
        }
    }

    private void showLocationDialog() {
        locationList = new ArrayList<>();
        // Each map app is offered only if its package is installed; the first app is listed before
        // the second.
        if (AppUtils.isAvilible(this, "com.baidu.BaiduMap")) {
            locationList.add("百度地图");
        }
        if (AppUtils.isAvilible(this, "com.autonavi.minimap")) {
            locationList.add("高德地图");
        }
        LocationDialog locationDialog = new LocationDialog(this, locationList);
        locationDialog.setListener(this);

        // The dialog is built either way but only shown when at least one map app was found;
        // otherwise a toast says none is installed.
        if (locationList.size() == 0) {
            ToastUtils.showShortToast("您未安装导航地图");
        } else {
            locationDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from ParentActivity and reused for every progress message.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * The order matters. The film must be chosen before its dates, and a date before its sessions,
     * because each step indexes into the one before. An empty movie list, or a chosen film with no
     * plans, leaves the schedule empty.
     */
    @Override
    public void dealCinemaInfo(RepCinemaInfoBean bean) {
        cinemaInfoBean = bean;
        movieList = cinemaInfoBean.getMovieList();
        mCinemaName.setText(bean.getName());
        mCinemaAddress.setText(bean.getAddress());
        setTitle(bean.getName(), 16);
        // Hides the services row when it is empty, but still attaches an adapter over the empty
        // list.
        if (bean.getmCinemaCharacterAndService().size() == 0) {
            mSpecialServiceListView.setVisibility(View.GONE);
        }
        mSpecialServiceAdapter = new SpecialServiceAdapter(bean
                .getmCinemaCharacterAndService());
        mSpecialServiceListView.setAdapter(mSpecialServiceAdapter);
        // Hides the location icon when either coordinate is missing. INVISIBLE keeps the icon's
        // space, so the layout does not shift.
        if (TextUtils.isEmpty(bean.getLon()) || TextUtils.isEmpty(bean.getLat
                ())) {
            mCinemaLocation.setVisibility(View.INVISIBLE);
        }

        // With no films, the film, date and session lists keep no adapter and
        // selectedMoviePosition stays -1.
        if (movieList.isEmpty()) {
            return;
        }
        // Example: with films [m1, m2, m3] and movieId "m2", index 1 is selected. With movieId
        // "m9", the loop finds nothing, index 0 is chosen, and movieId becomes "m1".
        if (!TextUtils.isEmpty(movieId)) {
            for (int i = 0; i < movieList.size(); i++) {
                if (movieList.get(i).getMovieId().equals(movieId)) {
                    movieList.get(i).setSelected(true);
                    selectedMoviePosition = i;
                    mMovieName.setText(movieList.get(i).getName());
                    break;
                }
            }
            if (selectedMoviePosition == -1) {
                movieList.get(0).setSelected(true);
                selectedMoviePosition = 0;
                mMovieName.setText(movieList.get(0).getName());
                movieId = movieList.get(0).getMovieId();
            }
        } else {
            movieList.get(0).setSelected(true);
            selectedMoviePosition = 0;
            mMovieName.setText(movieList.get(0).getName());
            movieId = movieList.get(0).getMovieId();
        }
        movieAdapter = new MovieAdapter(movieList);
        mMovieListView.setAdapter(movieAdapter);
        // Scrolls so that a preselected film further along the list is visible.
        mMovieListView.scrollToPosition(selectedMoviePosition);
        movieAdapter.setOnRecyclerViewItemChildClickListener(this);
        if (movieList.get(selectedMoviePosition).getPlanList().isEmpty()) {
            return;
        }

        // selectedMovieTimePosition is still 0 on this first load, so the first date is marked
        // selected.
        movieList.get(selectedMoviePosition).getPlanList().get
                (selectedMovieTimePosition).setSelected(true);
        movieTimeAdapter = new MovieTimeAdapter(movieList.get
                (selectedMoviePosition).getPlanList());
        mMovieScheduleTimeListView.setAdapter(movieTimeAdapter);
        movieTimeAdapter.setOnRecyclerViewItemChildClickListener(this);

        // Sessions are taken from the selected film's selected date, the same pair that
        // onItemChildClick later uses to resolve a buy tap.
        List<SessionListBean> sessionList = movieList.get
                (selectedMoviePosition).getPlanList().get
                (selectedMovieTimePosition).getSessionList();
        movieScheduleAdapter = new MovieScheduleAdapter(sessionList);
        mMovieScheduleListView.setAdapter(movieScheduleAdapter);
        movieScheduleAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(this, msg);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_movie_flt://电影
                // Tapping the film that is already selected does nothing.
                if (selectedMoviePosition != position) {
                    // The old film's date is unselected only if that film has plans. Indexing an
                    // empty plan list at selectedMovieTimePosition would throw.
                    if (!movieList.get(selectedMoviePosition).getPlanList().isEmpty()) {
                        movieList.get(selectedMoviePosition).getPlanList().get
                                (selectedMovieTimePosition).setSelected(false);
                    }
                    movieList.get(selectedMoviePosition).setSelected(false);
                    movieList.get(position).setSelected(true);
                    selectedMoviePosition = position;
                    movieId = movieList.get(position).getMovieId();
                    // The whole film list is redrawn so that both the old and the new selection
                    // flags show.
                    movieAdapter.notifyDataSetChanged();

                    mMovieName.setText(movieList.get(position).getName());

                    // The date index resets before the new film's plans are read, so it always
                    // points at the first date of the new film.
                    selectedMovieTimePosition = 0;
                    // A film without plans leaves the schedule empty.
                    if (movieList.get(position).getPlanList().isEmpty()) {
                        mMovieScheduleTimeListView.setAdapter(null);
                        mMovieScheduleListView.setAdapter(null);
                        break;
                    }
                    // Marks the new film's first date selected; a new date adapter replaces the
                    // old one instead of being refreshed.
                    movieList.get(position).getPlanList().get
                            (selectedMovieTimePosition).setSelected(true);
                    movieTimeAdapter = new MovieTimeAdapter(movieList.get
                            (position).getPlanList());
                    mMovieScheduleTimeListView.setAdapter(movieTimeAdapter);
                    movieTimeAdapter.setOnRecyclerViewItemChildClickListener
                            (this);

                    List<SessionListBean> sessionListMovie = movieList.get
                            (selectedMoviePosition).getPlanList().get
                            (selectedMovieTimePosition).getSessionList();
                    movieScheduleAdapter = new MovieScheduleAdapter
                            (sessionListMovie);
                    mMovieScheduleListView.setAdapter(movieScheduleAdapter);
                    movieScheduleAdapter.setOnRecyclerViewItemChildClickListener
                            (this);
                }
                break;
            case R.id.item_schedule_buy:
                // The chosen session is stored in a field so that openSeatsView can use it later,
                // including after the login screen returns.
                sessionListBean = movieList.get(selectedMoviePosition)
                        .getPlanList().get(selectedMovieTimePosition)
                        .getSessionList().get(position);
                // Login state is read from the "txpcConfig" preferences, defaulting to logged out.
                boolean isLogin = SharePrefUtil.getBoolean("txpcConfig",
                        "isLogin", false, this);
                if (!isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(CinemaInfoActivity.this, LoginActivity
                            .class);
                    // Logging in goes through startActivityForResult, so seat selection resumes in
                    // onActivityResult.
                    startActivityForResult(intent, ConstansUtil.CINEMA_INFO_REQUEST_CODE);
                } else {
                    openSeatsView();
                }
                break;
            case R.id.item_movie_time:// 时间
                // Tapping the date that is already selected is ignored; otherwise the selection
                // flag moves and only the session list is rebuilt.
                if (selectedMovieTimePosition != position) {
                    movieList.get(selectedMoviePosition).getPlanList().get
                            (selectedMovieTimePosition).setSelected(false);
                    movieList.get(selectedMoviePosition).getPlanList().get
                            (position).setSelected(true);
                    selectedMovieTimePosition = position;
                    // The date adapter is redrawn so that both the old and the new date show their
                    // flags.
                    movieTimeAdapter.notifyDataSetChanged();

                    List<SessionListBean> sessionListTime = movieList.get
                            (selectedMoviePosition).getPlanList().get
                            (selectedMovieTimePosition).getSessionList();
                    movieScheduleAdapter = new MovieScheduleAdapter
                            (sessionListTime);
                    mMovieScheduleListView.setAdapter(movieScheduleAdapter);
                    movieScheduleAdapter.setOnRecyclerViewItemChildClickListener
                            (this);
                }
                break;
        }
    }

    /**
     * Relies on sessionListBean from the last buy tap. It sends that session's id as planId,
     * together with isDK.
     */
    private void openSeatsView() {
        Intent intent = new Intent();
        intent.setClass(CinemaInfoActivity.this, FilmSelectSeatActivity2
                .class);
        intent.putExtra("isDK", isDK);
        intent.putExtra("planId", sessionListBean.getId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, so any other result from the login screen leaves the user
        // on this screen.
        if (resultCode == 1) {
            switch (requestCode) {
                case ConstansUtil.CINEMA_INFO_REQUEST_CODE://登录之后回调
                    boolean isLogin = SharePrefUtil.getBoolean("txpcConfig",
                            "isLogin", false, this);
                    // The global coupon flag is cleared before the request, so the coupon path
                    // runs once per process. On that path the seat screen is not opened;
                    // giveSuccess shows a dialog instead.
                    if (isLogin && ConstansUtil.isAppFirstCallGiveCoupon) {
                        String user = SharePrefUtil.getString("txpcConfig",
                                "USER", "", this);
                        String token = SharePrefUtil.getString("txpcConfig",
                                "TOKEN", "", this);
                        ConstansUtil.isAppFirstCallGiveCoupon = false;
                        mICinemaInfoPresenter.giveToUserCoupons(user, token);
                    } else {
                        openSeatsView();
                    }
                    break;
            }
        }
    }

    @Override
    public void select(String content) {
        // The first map app gets the stored lat and lon unchanged, and the cinema name as both
        // title and content, concatenated straight into the URI.
        if (TextUtils.equals(content, "百度地图")) {
            Intent baiduIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("baidumap://map/marker?location=" + cinemaInfoBean
                            .getLat() + "," + cinemaInfoBean
                            .getLon() + "&title=" + cinemaInfoBean
                            .getName() + "&content=" + cinemaInfoBean
                            .getName()));
            startActivity(baiduIntent);
        } else if (TextUtils.equals(content, "高德地图")) {
            // The stored lon/lat strings are parsed as doubles and passed through
            // CoodinateCovertor.bd_decrypt before they go to the second map app.
            LngLat lngLat_bd = new LngLat(Double.valueOf(cinemaInfoBean
                    .getLon()), Double
                    .valueOf(cinemaInfoBean.getLat()));
            LngLat lngLat_gd = CoodinateCovertor.bd_decrypt(lngLat_bd);
            Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("androidamap://viewMap?sourceApplication=txpc&poiname="
                            + cinemaInfoBean.getName() + "&lat=" + lngLat_gd
                            .getLantitude() + "&lon=" + lngLat_gd.getLongitude
                            () + "&dev=0"));
            // setPackage limits the view intent to the second map app, so no chooser among other
            // handlers appears.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    @Override
    public void giveSuccess() {
        // Called after the coupon request succeeds; it shows the gift dialog.
        showGiveDialog();
    }

    private void showGiveDialog() {
        // The dialog cannot be cancelled with back or an outside tap; only tapping its image
        // closes it.
        final View layout = LayoutInflater.from(CinemaInfoActivity.this).inflate(R.layout.alert_dialog_give, null);
        final AlertDialog builder = new AlertDialog.Builder(CinemaInfoActivity.this,
                R.style.GiveDialog).create();
        builder.setView(layout);
        builder.setCancelable(false);
        ImageView imageView = (ImageView) layout.findViewById(R.id.alert_dialog_give__img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

}
