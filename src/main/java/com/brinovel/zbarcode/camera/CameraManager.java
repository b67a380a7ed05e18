/*
 * Drives the camera in a fixed order. openDriver opens and configures the back camera once and
 * attaches the preview surface, startPreview begins frames, and each requestPreviewFrame installs
 * a one-shot callback that posts only the next frame to a Handler. stopPreview and closeDriver
 * undo these steps, clearing the callback before stopping and then releasing the camera. The
 * camera and previewing fields are shared state guarded by the synchronized methods, so frame
 * requests made before startPreview or after stopPreview are silently ignored.
 */
package com.brinovel.zbarcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera (android.hardware.Camera), shows its preview on a SurfaceHolder and hands
 * single preview frames to a Handler for decoding.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    /**
     * Caps the preview at the pixel count of 1920x1080, which bounds the size of each frame handed
     * to the decoder.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera if needed and shows its preview on holder. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                // Camera.open throws a RuntimeException when the camera is busy or unavailable; it
                // is rethrown as IOException so callers handle a single failure type.
                throw new IOException("camera in use or not available", e);
            }
            // Camera.open returns null on devices without a back-facing camera.
            if (opened == null) {
                throw new IOException("no back camera");
            }
            camera = opened;
            configure(camera);
        }
        camera.setPreviewDisplay(holder);
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                // Keeps the largest supported size not above the cap; for example, with 1280x720,
                // 1920x1080 and 3840x2160 on offer, 1920x1080 (2,073,600 pixels) wins.
                if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            // A rejected parameter set is only logged, so the camera keeps its own defaults.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera refused the preview settings", e);
        }
        // Reading the size back from the camera, rather than from best, keeps cameraResolution
        // true to the real frames even when setParameters failed.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewSize != null) {
            cameraResolution = new Point(previewSize.width, previewSize.height);
        } else {
            cameraResolution = new Point(0, 0);
        }
        // The screen is held in portrait, the sensor in landscape.
        camera.setDisplayOrientation(90);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first stops a pending frame request from firing after
            // the preview has ended.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what, with arg1/arg2 the frame's width
     * and height (in the sensor's landscape orientation) and obj the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Copying the field to a local means the null check and the message use the same
                // value.
                Point resolution = cameraResolution;
                if (handler != null && resolution != null) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            }
        });
    }

    /** Preview size in the sensor's landscape orientation: x is the long side. */
    public Point getCameraResolution() {
        return cameraResolution != null ? cameraResolution : new Point(0, 0);
    }

    public Camera getCamera() {
        return camera;
    }
}
