/*
 * Plays a short beep and keeps one lazily built ToneGenerator for reuse until releaseRing(). Calls
 * are synchronized because the generator field is shared state.
 */
package com.brinovel.zbarcode.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/** Beeps once when a code has been read, unless the phone is set to silent or vibrate. */
public class BeepManager {

    private static final String TAG = "BeepManager";
    private static final int BEEP_DURATION_MS = 200;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Lets the activity's volume keys control the music stream, which is the same stream the
        // tone plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void startRing() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is missing, this check is skipped and the beep is still tried.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        } catch (RuntimeException e) {
            Log.w(TAG, "no beep", e);
            // A failed generator is dropped, so the next call builds a new one and tries again.
            toneGenerator = null;
        }
    }

    public synchronized void releaseRing() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /** How long the beep lasts, in milliseconds. */
    public long getTimeDuration() {
        // Matches the length passed to startTone, so a caller can wait for the beep to finish.
        return BEEP_DURATION_MS;
    }
}
