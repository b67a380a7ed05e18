/*
 * Shows an intro screen with a scroll view and an embedded video. The video source and a
 * MediaController are set up in onCreate, but playback starts only in playVideo. Tapping the video
 * container plays at once on wifi; on any other network type a confirmation dialog appears first,
 * and only its confirm button starts playback.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.VideoView;

import cn.syrivo.tickets.R;

public class DkIntroActivity extends ParentActivity implements View.OnClickListener{

    private ScrollView mScrollView;
    private FrameLayout mVideoViewFlt;
    private VideoView mVideoView;
    private ImageView mVideoViewBg;
    private ImageView mVideoPlayButton;

    @Override
    public void goToNextActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_intro);
        immerseTheme();
        Intent intent = getIntent();
        initTitle(intent, "秦怡推介词", null);
        initView();
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.dk_intro_scroll);
        mVideoViewFlt = (FrameLayout) findViewById(R.id.main_videoview_contianer);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoViewBg = (ImageView) findViewById(R.id.dk_video_bg);
        mVideoPlayButton = (ImageView) findViewById(R.id.video_play_button);
        // Scrolls the content to a vertical offset of 20 pixels as the screen opens.
        mScrollView.smoothScrollTo(0, 20);
        initVideoView();
        mVideoViewFlt.setOnClickListener(this);

    }

    /**
     * Attaches playback controls and sets the video source without starting it; playVideo does the
     * starting.
     */
    private void initVideoView() {
        Uri uri=Uri.parse("http://media.example/res/video/167mbps.mp4");
        //使用MediaController控制视频播放的状态
        mVideoView.setMediaController(new MediaController(this));
        //设置视频路径
        mVideoView.setVideoURI(uri);

    }

    /**
     * Only the confirm button calls playVideo; cancel just closes the dialog.
     */
    private void showNetWorkDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("播放提示");
        builer.setMessage("当前使用的是移动网络(非wifi),是否确认播放?");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playVideo();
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
        // With setCancelable(false), the back key cannot dismiss the dialog, so the user has to
        // pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_videoview_contianer:
                // The comparison ignores case and is null-safe; any type other than wifi,
                // including null, leads to the confirmation dialog.
                String netType = GetNetworkType();
                if ("wifi".equalsIgnoreCase(netType)){
                    playVideo();
                }else {
                    showNetWorkDialog();
                }
                break;
        }
    }

    /**
     * Hides the cover image and play button so the video surface shows, then starts playback and
     * requests focus for the video view.
     */
    private void playVideo(){
        mVideoViewBg.setVisibility(View.GONE);
        mVideoPlayButton.setVisibility(View.GONE);
        mVideoView.start();
        mVideoView.requestFocus();
    }
}
