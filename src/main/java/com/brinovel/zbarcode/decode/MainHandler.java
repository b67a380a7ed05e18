/*
 * Runs one camera frame at a time through a decode loop, using two handlers that pass messages to
 * each other. Camera frames and decode results arrive on the main looper, and decoding runs on a
 * private HandlerThread. The state field gates every main-thread message. Frames and results are
 * acted on only in PREVIEW. SUCCESS pauses the loop until restartPreviewAndDecode(), and DONE
 * after quitSynchronously() drops everything. Each frame request gets exactly one DECODE, and each
 * DECODE gets exactly one success or failure reply, so at most one frame is ever in flight.
 */
package com.brinovel.zbarcode.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brinovel.zbarcode.CaptureCallback;
import com.brinovel.zbarcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan loop on the main thread: it asks the camera for a preview frame, decodes it with
 * zxing on a background thread, and asks for the next frame until a code is read. The text read is
 * handed to CaptureCallback.checkResult on the main thread; scanning then waits for
 * restartPreviewAndDecode().
 */
public class MainHandler extends Handler {

    private static final String TAG = "MainHandler";

    /**
     * FRAME carries the preview bytes in obj, with width in arg1 and height in arg2. DECODE goes
     * to the decode thread, and the two DECODE_ results come back to the main handler.
     */
    private static final int FRAME = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int DECODE = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureCallback activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Checked by every main-thread message before it acts, so a late frame or result is ignored
     * once scanning has paused or stopped.
     */
    private State state;

    public MainHandler(CaptureCallback activity, CameraManager cameraManager) {
        // Binding to the main looper makes handleMessage, and so checkResult, run on the main
        // thread whatever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("zbarcode-decode");
        // The thread must be started before getLooper() can hand its looper to the DecodeHandler.
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass, which switches to
        // PREVIEW and asks for the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case FRAME:
                if (state == State.PREVIEW) {
                    // The crop window is computed here on the main thread for each frame and then
                    // travels with the frame, so the decode thread never calls into the callback.
                    Frame frame = new Frame((byte[]) message.obj, message.arg1, message.arg2, crop());
                    decodeHandler.obtainMessage(DECODE, frame).sendToTarget();
                }
                break;
            case DECODE_SUCCEEDED:
                if (state == State.PREVIEW) {
                    // Switching out of PREVIEW before the callback means no new frame is requested
                    // and any later result is dropped until restartPreviewAndDecode().
                    state = State.SUCCESS;
                    activity.checkResult((String) message.obj);
                }
                break;
            case DECODE_FAILED:
                if (state == State.PREVIEW) {
                    // A failed frame asks for exactly one more, which keeps a single frame in
                    // flight.
                    cameraManager.requestPreviewFrame(this, FRAME);
                }
                break;
            default:
                break;
        }
    }

    /** Starts reading codes again after a result. */
    public void restartPreviewAndDecode() {
        // In PREVIEW this does nothing, so a second frame request is never stacked on a running
        // loop. After DONE it also does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this, FRAME);
        }
    }

    /** Stops the preview and the decode thread, and waits for that thread to end. */
    public void quitSynchronously() {
        // DONE is set first so that anything the decode thread still posts is ignored.
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms. A decode still running after that may post a result later, and
            // the DONE check drops it.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
        }
        // Clears the messages already queued. Anything posted after this point is filtered out by
        // the DONE state.
        removeMessages(FRAME);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** The scan window in the portrait frame, or null to use the whole frame. */
    private Rect crop() {
        try {
            return activity.initCrop();
        } catch (RuntimeException e) {
            // Before layout the views have no size and the window cannot be computed.
            return null;
        }
    }

    /**
     * One captured frame: the raw bytes, the frame's landscape width and height, and the scan
     * window in portrait coordinates, or null.
     */
    private static final class Frame {
        final byte[] data;
        final int width;
        final int height;
        final Rect crop;

        Frame(byte[] data, int width, int height, Rect crop) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.crop = crop;
        }
    }

    private static final class DecodeHandler extends Handler {

        private final Handler mainHandler;
        /**
         * This reader is used only on the decode thread and is reused for every frame.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler mainHandler) {
            super(looper);
            this.mainHandler = mainHandler;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Limits the search to seven formats. TRY_HARDER makes zxing spend more time per frame
            // for better accuracy.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.ITF));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != DECODE) {
                return;
            }
            // Every DECODE gets exactly one reply, either success or failure. That reply is what
            // keeps the main loop going.
            String text = decode((Frame) message.obj);
            if (text != null) {
                mainHandler.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
            } else {
                mainHandler.sendEmptyMessage(DECODE_FAILED);
            }
        }

        private String decode(Frame frame) {
            int width = frame.width;
            int height = frame.height;
            // Only the first width*height bytes, the luminance plane, are read, so shorter data
            // cannot be rotated.
            if (frame.data == null || width <= 0 || height <= 0 || frame.data.length < width * height) {
                return null;
            }
            // The sensor frame is landscape; turn its luminance plane to portrait like the screen.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates the image 90° clockwise: source pixel (x, y) goes to row x, column
                    // height-1-y of an image that is height pixels wide. With width 4 and height
                    // 2, source index 0 (top-left) lands in rotated[0*2+2-0-1] = rotated[1], which
                    // is the top-right.
                    rotated[x * height + height - y - 1] = frame.data[y * width + x];
                }
            }
            int portraitWidth = height;
            int portraitHeight = width;
            Rect crop = frame.crop;
            // The crop is tried only when it lies fully inside the portrait image. Otherwise
            // decoding goes straight to the whole frame.
            if (crop != null && crop.left >= 0 && crop.top >= 0 && crop.width() > 0 && crop.height() > 0
                    && crop.right <= portraitWidth && crop.bottom <= portraitHeight) {
                String text = decode(rotated, portraitWidth, portraitHeight, crop);
                if (text != null) {
                    return text;
                }
            }
            // The whole frame is the fallback when there is no crop or the cropped decode found
            // nothing, so a miss inside the crop costs two decodes.
            return decode(rotated, portraitWidth, portraitHeight, new Rect(0, 0, portraitWidth, portraitHeight));
        }

        private String decode(byte[] data, int width, int height, Rect crop) {
            try {
                // The final false asks zxing not to mirror the image horizontally.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        crop.left, crop.top, crop.width(), crop.height(), false);
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException | IllegalArgumentException e) {
                return null;
            } catch (RuntimeException e) {
                Log.w(TAG, "decode failed", e);
                return null;
            } finally {
                // Runs after every attempt, whether it succeeded or failed, so reader state from
                // one frame does not carry into the next decode.
                reader.reset();
            }
        }
    }
}
