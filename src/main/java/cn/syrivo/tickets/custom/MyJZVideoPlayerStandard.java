package cn.syrivo.tickets.custom;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The trailer player of the movie screens: JZVideoPlayerStandard plus the back handling its hosts
 * use. customBackPress first leaves full screen (true: back was used for that); in the normal
 * window it ends the playback, tells the listener so the host hides its player overlay, and
 * answers false. Playback that runs to its end in the normal window tells the listener too.
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    private QuitNormalVideoModeListener listener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(QuitNormalVideoModeListener listener) {
        this.listener = listener;
    }

    /**
     * @return true when back only left full screen (or a small window) and the video goes on;
     * false when the video was ended here.
     */
    public boolean customBackPress() {
        // A second-floor player, full screen or tiny window is closed by backPress, and the video
        // goes on.
        if (JZVideoPlayerManager.getSecondFloor() != null
                || currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_TINY) {
            JZVideoPlayer.backPress();
            return true;
        }
        // releaseAllVideos stops every JZ player, not only this one.
        JZVideoPlayer.releaseAllVideos();
        // Told after the release, so the host hides a player that has already stopped.
        quitNormalMode();
        return false;
    }

    /** Pauses the trailer if it is playing (the host's onPause). */
    public void onPause() {
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Only in the normal window; an end in full or tiny screen does not tell the listener.
        if (currentScreen == SCREEN_WINDOW_NORMAL) {
            quitNormalMode();
        }
    }

    private void quitNormalMode() {
        if (listener != null) {
            listener.onQuitNormalVideoModel();
        }
    }

    public interface QuitNormalVideoModeListener {
        void onQuitNormalVideoModel();
    }
}
