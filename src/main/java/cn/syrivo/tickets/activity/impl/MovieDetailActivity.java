/*
 * Movie detail screen. onCreate reads the movie id and the caller extras, and initData asks a
 * presenter for details. The presenter's dealMovieDetail callback fills the views on code "0" or
 * shows its message. A trailer overlay becomes reachable only when the response has a video URL;
 * tapping the poster plays it at once on wifi, or after a confirmation dialog otherwise. The
 * videoIsPlay flag records whether the overlay is active and decides whether the close button, the
 * back key and onPause act on the player. The buy button either closes this screen or opens
 * SCCinemaActivity for the movie, depending on the caller.
 */
package cn.syrivo.tickets.activity.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IMovieDetailView;
import cn.syrivo.tickets.base.ViewManager;
import cn.syrivo.tickets.bean.response.RepMovieDetail;
import cn.syrivo.tickets.custom.MyJZVideoPlayerStandard;
import cn.syrivo.tickets.presenter.impl.MovieDetailPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IMovieDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.NetworkUtil;

import com.bumptech.glide.Glide;

public class MovieDetailActivity extends ParentActivity implements View.OnClickListener, IMovieDetailView {

    private ImageView item_main_hot_movie_poster_play;
    private ImageView moviePoster;
    private TextView movieName;
    private TextView movieType;
    private TextView movieLanguage;
    private TextView movieLength;
    private TextView movieShowtime;
    private TextView movieDesc;
    private TextView movieDirector;
    private TextView movieActor;
    private TextView movieBuy;
    private RecyclerView movieActorListView;
    private RecyclerView movieDirectorListView;
    /**
     * Comes from the prifex extra. onClick compares it with a fixed label to choose what the buy
     * button does.
     */
    private String askfrom;

    private String mMovieId;
    private IMovieDetailPresenter mIMovieDetailPresenter;
    private MyJZVideoPlayerStandard mPlayer;
    /**
     * Replaced by the response's video URL. The poster listener is attached only when that URL is
     * non-empty, so a poster tap never plays the initial empty value.
     */
    private String mUrl = "";
    private TextView mPlayerClose;
    /**
     * Set by playVideo and cleared by the quit listener, the close button and the back key.
     */
    private boolean videoIsPlay;
    private RelativeLayout mVedioFramlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);

        immerseTheme(R.color.selected_color);
        Intent intent = getIntent();
        mMovieId = intent.getStringExtra("movieId");
        // Not used here except to pass on unchanged to SCCinemaActivity.
        isDK = intent.getStringExtra("isDK");
        askfrom = intent.getStringExtra("prifex");

        initTitle("", "影片详情", null);
        initView();
        initData();
    }

    @Override
    public void backPrefixActivity() {
        super.backPrefixActivity();
        mPlayer=null;
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        item_main_hot_movie_poster_play = findViewById(R.id.item_main_hot_movie_poster_play);
        moviePoster = findViewById(R.id.item_main_hot_movie_poster);
        movieName = findViewById(R.id.movie_detail_movie_name);
        movieType = findViewById(R.id.movie_detail_movie_type);
        movieLanguage = findViewById(R.id.movie_detail_movie_language);
        movieLength = findViewById(R.id.movie_detail_movie_length);
        movieShowtime = findViewById(R.id.movie_detail_movie_showtime);
        movieDirector = findViewById(R.id.movie_detail_movie_director);
        movieActor = findViewById(R.id.movie_detail_movie_actor);
        movieDesc = findViewById(R.id.movie_detail_movie_desc);
        movieBuy = findViewById(R.id.movie_detail_movie_buy);


        movieBuy.setOnClickListener(this);
        mPlayer = findViewById(R.id.video_player);
        // When the player leaves normal mode, this hides the overlay and clears the flag, the same
        // end state as the close path.
        mPlayer.setListener(new MyJZVideoPlayerStandard.QuitNormalVideoModeListener() {
            @Override
            public void onQuitNormalVideoModel() {
                mVedioFramlayout.setVisibility(View.GONE);
                videoIsPlay = false;
            }
        });
        mPlayerClose = findViewById(R.id.video_player_close);
        mPlayerClose.setOnClickListener(this);
        mVedioFramlayout = findViewById(R.id.vedio_framlayout);
        // Registering a listener makes the overlay clickable, so taps on it are consumed. onClick
        // has no case for its id and does nothing with them.
        mVedioFramlayout.setOnClickListener(this);
    }

    private void initData() {

        mIMovieDetailPresenter = new MovieDetailPresenterImpl(this);
        mIMovieDetailPresenter.getMovieDetail(mMovieId);

        // These are static fields, so the orientations apply to every JZVideoPlayer in the
        // process, not only this screen's player.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private String isDK;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_main_hot_movie_poster:
                //非wifi网络下播放前先提示
                String netType = NetworkUtil.GetNetworkType(this);
                if ("wifi".equalsIgnoreCase(netType)) {
                    playVideo(mUrl);
                } else {
                    showNetWorkDialog();
                }
                break;
            case R.id.movie_detail_movie_buy:
                // When opened from the cinema info screen, buying just returns there instead of
                // stacking another cinema list.
                if ("影院信息".equals(askfrom)) {
                    finish();
                } else {

                    Intent intent = new Intent();
                    // The intent is built on whatever ViewManager reports as the current activity,
                    // not on this instance.
                    intent.setClass(ViewManager.getInstance().currentActivity(), SCCinemaActivity.class);
                    intent.putExtra("movieId", mMovieId);
                    intent.putExtra("isDK", isDK);
                    startActivity(intent);

                }
                break;
            case R.id.video_player_close:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (videoIsPlay) {
                    // The flag is cleared whatever customBackPress returns.
                    boolean isUpdateActivity = mPlayer.customBackPress();
                    if (isUpdateActivity) {
                    }
                    videoIsPlay = false;
                }
                break;

            default:
                break;

        }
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
    public void dealMovieDetail(String code, String msg, RepMovieDetail repMovieDetail) {

        switch (code) {
            case "0":
                showData(repMovieDetail);
                break;
            case "100":
                MyToastUtils.showShortToast(this, msg);
                break;
            case "200":
                MyToastUtils.showShortToast(this, msg);
                break;

            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    private void showData(RepMovieDetail repMovieDetail) {

        Glide.with(this).load(repMovieDetail.getMoviePoster()).into(moviePoster);
        movieName.setText(repMovieDetail.getName());
        movieType.setText(repMovieDetail.getType());
        movieLanguage.setText(repMovieDetail.getLanguage());
        // The unit is appended even to an empty length. For example, an empty length gives a text
        // of only the unit, but the line below then hides the view. Show time works the same way.
        movieLength.setText(repMovieDetail.getLength() + "分钟");
        movieShowtime.setText(repMovieDetail.getShowTime() + "上映");
        movieType.setVisibility(TextUtils.isEmpty(repMovieDetail.getType()) ? View.GONE : View.VISIBLE);
        movieLanguage.setVisibility(TextUtils.isEmpty(repMovieDetail.getLanguage()) ? View.GONE : View.VISIBLE);
        movieLength.setVisibility(TextUtils.isEmpty(repMovieDetail.getLength()) ? View.GONE : View.VISIBLE);
        movieShowtime.setVisibility(TextUtils.isEmpty(repMovieDetail.getShowTime()) ? View.GONE : View.VISIBLE);
        movieDesc.setText(repMovieDetail.getDesc());
        // Each slash or comma becomes the enumeration mark, so "A/B,C" displays as "A、B、C". Actors
        // get the same treatment.
        movieDirector.setText(repMovieDetail.getDirector().replaceAll("[/,]", "、"));
        movieActor.setText(repMovieDetail.getActor().replaceAll("[/,]", "、"));


        // Any hasPlan value other than 1 disables buying and greys the button. Nothing here
        // enables it again.
        if (repMovieDetail.getHasPlan() != 1) {
            movieBuy.setClickable(false);
            movieBuy.setBackgroundColor(getResources().getColor(R.color.gray_dcdcdc));
        }

        mUrl = repMovieDetail.getVideoUrl();

        if (!TextUtils.isEmpty(mUrl)) {
            item_main_hot_movie_poster_play.setVisibility(View.VISIBLE);
            moviePoster.setOnClickListener(this);
        }


    }

    @SuppressLint("WrongConstant")
    private void playVideo(String path) {
        videoIsPlay = true;
        mVedioFramlayout.setVisibility(View.VISIBLE);
        mPlayer.setUp(path, 0, "", "show");
        mPlayer.startVideo();
    }


    private void showNetWorkDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("播放提示");
        builer.setMessage("当前使用的是移动网络(非wifi),是否确认播放?");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                playVideo(mUrl);
                dialog.dismiss();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builer.create();
        // Because it is not cancelable, only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean deal;
        // While a video plays, back is always consumed. The flag is cleared only when the player
        // reports it did not handle the press itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoIsPlay) {
            if (!mPlayer.customBackPress()) {
                videoIsPlay = false;
            }
            deal = true;
        }else {
            deal = super.onKeyDown(keyCode, event);
        }
        return deal;
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when the player does not take the press. The player reference
        // is dropped before that.
        if (!mPlayer.customBackPress()) {
            if (mPlayer != null) {
                mPlayer = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            // The player is paused only while the overlay is active.
            if (videoIsPlay) {
                mPlayer.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every JZVideoPlayer is released whenever this screen stops, so a trailer does not keep
        // running after the screen goes to the background.
        JZVideoPlayer.releaseAllVideos();
    }


}
