/*
 * Lets the user crop a photo file into a square avatar. loadBitmap halves the decode size until
 * neither side exceeds 1280 pixels, and ClipView draws that bitmap through a matrix that maps
 * bitmap pixels to view coordinates. Every drag or pinch is applied to that matrix and then
 * corrected by keepCovering. On confirm, clip redraws the region under the frame into a 480 x 480
 * bitmap. save writes it as a JPEG under the cache's "photo" folder, and the file's path is
 * returned to the caller.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像: shows the photo under a square frame; the user drags and pinches it, "确定" saves the
 * part inside the frame as a JPEG and returns its file path in the "path" extra (RESULT_OK).
 * Going back returns RESULT_CANCELED with an empty Intent (no "path").
 */
public class ClipPhotoActivity extends ParentActivity {

    public static final String PATH_KEY = "path";
    /** Longest side of the picture loaded for cropping, and side of the saved square. */
    private static final int MAX_LOAD_SIZE = 1280;
    /**
     * Side in pixels of the square bitmap that clip produces and save writes (480 x 480).
     */
    private static final int OUT_SIZE = 480;

    private ClipView mClipView;
    /**
     * Owned by the activity and recycled in onDestroy; ClipView only draws it.
     */
    private Bitmap mBitmap;

    /**
     * Opens the crop screen for the image file at path; the answer comes back with requestCode.
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipPhotoActivity.class);
        intent.putExtra(PATH_KEY, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_photo);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "裁剪头像", "确定", false);

        // loadBitmap returns null for an empty path, a missing file, or a file that cannot be
        // decoded.
        mBitmap = loadBitmap(getIntent().getStringExtra(PATH_KEY));
        if (mBitmap == null) {
            ToastUtils.showShortToast("图片读取失败");
            // Returning here leaves mClipView null, so a later confirm tap does nothing.
            cancel();
            return;
        }
        mClipView = new ClipView(this, mBitmap);
        FrameLayout container = (FrameLayout) findViewById(R.id.activity_clip_photo__container);
        container.addView(mClipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** "确定": crop and return the file. */
    @Override
    public void goToNextActivity() {
        if (mClipView == null) {
            return;
        }
        // The output size does not depend on how large the frame is on screen; clip scales the
        // frame region to exactly OUT_SIZE.
        Bitmap clipped = mClipView.clip(OUT_SIZE);
        String path = save(clipped);
        // The crop is only needed until it is compressed, so it is freed at once; the source
        // bitmap stays alive for further cropping.
        clipped.recycle();
        // On a write failure the screen stays open, so the user can try again.
        if (path == null) {
            ToastUtils.showShortToast("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra(PATH_KEY, path);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The title's back button. */
    @Override
    public void backPrefixActivity() {
        cancel();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // The callers read data.getStringExtra("path") without checking data, so data is never null.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    private static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000 x 3000 file gives 4000 > 1280 at sample 1, 2000 > 1280 at sample 2, and
        // 1000 x 750 at sample 4, so it loads at 1000 x 750. Doubling keeps the sample a power of
        // two, which BitmapFactory uses as is. If the bounds cannot be read, outWidth is -1, the
        // loop stops at 1, and the real decode returns null.
        while (options.outWidth / sample > MAX_LOAD_SIZE || options.outHeight / sample > MAX_LOAD_SIZE) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is false again and the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private String save(Bitmap bitmap) {
        File dir = new File(getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp gives each crop its own file.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The stream is flushed before the path is handed out; it is closed in finally on both
            // success and failure.
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The photo under a centred square frame (80% of the narrower side). It can be dragged and
     * pinched but always covers the frame.
     */
    static class ClipView extends View {
        private final Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates. Gestures post-concatenate onto it, and
         * onSizeChanged resets it.
         */
        private final Matrix matrix = new Matrix();
        /**
         * Empty until the first layout; clip checks its width for that case.
         */
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;
        /**
         * Set by the first finger down and cleared when a second finger lands. It is only set
         * again on the next ACTION_DOWN, so lifting one finger after a pinch does not start a
         * drag.
         */
        private boolean dragging;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            maskPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scaling about the focus point keeps the spot between the fingers in place.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepCovering();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Example: a 1080 x 1920 view gives side 864 and frame (108, 528, 972, 1392).
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
            // Smallest scale at which the photo covers the frame, centred on it.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            matrix.reset();
            // Example: a 1280 x 960 bitmap in that frame gets scale max(0.675, 0.9) = 0.9, so it
            // is drawn at 1152 x 864. It is then moved by (540 - 576, 960 - 432) = (-36, 528),
            // which centres it on the frame.
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                    frame.centerY() - bitmap.getHeight() * scale / 2f);
            maskPath.reset();
            // With even-odd filling, the inner rectangle cuts a hole in the full-view one, so the
            // mask darkens only the area outside the frame.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, w, h, Path.Direction.CW);
            maskPath.addRect(frame, Path.Direction.CW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draw order: photo first, then the dark mask over it, then the white frame outline on
            // top.
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, so a pinch is tracked while the switch
            // below handles single-finger dragging.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Translates only with exactly one finger down and no pinch in progress, so a
                    // pinch never also moves the photo.
                    if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepCovering();
                        invalidate();
                    }
                    // The last position is updated on every move, so a later drag delta is
                    // measured from the latest point.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
            }
            // Returning true keeps this view receiving the rest of the gesture.
            return true;
        }

        /** Scales up and moves the photo back so that it still covers the whole frame. */
        private void keepCovering() {
            // The photo's current bounds in view coordinates.
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
            if (shown.width() < frame.width() || shown.height() < frame.height()) {
                // Example: the photo shown at 800 x 600 under an 864 frame gives scale max(1.08,
                // 1.44) = 1.44, so it grows to 1152 x 864 about the frame centre.
                float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
                matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
                shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(shown);
            }
            float dx = 0, dy = 0;
            // After the scale step the photo is at least as large as the frame, so it can overhang
            // on only one side of each axis. Example: shown.left 150 with frame.left 108 gives dx
            // = -42, which slides the photo left to the frame edge.
            if (shown.left > frame.left) dx = frame.left - shown.left;
            if (shown.right < frame.right) dx = frame.right - shown.right;
            if (shown.top > frame.top) dy = frame.top - shown.top;
            if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
            matrix.postTranslate(dx, dy);
        }

        /** The part of the photo inside the frame, as a size x size bitmap. */
        Bitmap clip(int size) {
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // White shows through anywhere the photo does not cover, such as transparent pixels.
            canvas.drawColor(Color.WHITE);
            // Example: an 864-pixel frame with size 480 gives a final scale of 480 / 864, about
            // 0.556.
            float side = frame.width() > 0 ? frame.width() : size;
            Matrix m = new Matrix(matrix);
            if (frame.width() <= 0) {
                // Not laid out yet: the centred square of the photo.
                float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
                m.reset();
                m.postScale(scale, scale);
                m.postTranslate((side - bitmap.getWidth() * scale) / 2f, (side - bitmap.getHeight() * scale) / 2f);
            } else {
                // Puts the frame's top-left corner at the output origin, so the frame region fills
                // the output after scaling.
                m.postTranslate(-frame.left, -frame.top);
            }
            m.postScale(size / side, size / side);
            // Bitmap filtering smooths the downscaling.
            canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            return out;
        }
    }
}
