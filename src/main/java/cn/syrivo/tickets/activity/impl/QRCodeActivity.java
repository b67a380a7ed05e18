/*
 * Runs a portrait camera scanner that turns each decoded string into a coupon or card request
 * through the presenter. The camera opens only after the camera permission is confirmed. onResume
 * then opens it at once if a surface exists, or waits for surfaceCreated, and onPause releases the
 * decode handler, the beep player and the camera driver. checkResult beeps, stores the text in
 * mPwd, and after the beep length calls toRequestServer. Presenter callbacks report the outcome;
 * on success they set result code 1 and close the screen.
 */
package cn.syrivo.tickets.activity.impl;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.IQRCodeView;
import cn.syrivo.tickets.presenter.impl.QRCodePresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IQRCodePresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.brinovel.zbarcode.CaptureCallback;
import com.brinovel.zbarcode.camera.CameraManager;
import com.brinovel.zbarcode.decode.MainHandler;
import com.brinovel.zbarcode.utils.BeepManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QRCodeActivity extends ParentActivity implements SurfaceHolder.Callback, CaptureCallback, View.OnClickListener, IQRCodeView {
    private final static String TAG = "QRCodeActivity";
    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    private SurfaceHolder mHolder;
    private CameraManager mCameraManager;
    private android.hardware.camera2.CameraManager manager;
    /**
     * Overwritten on each initCrop call.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean isHasSurface = false;
    //添加权限标识
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 26;
    /**
     * Set only once the permission is confirmed; while false, onResume does no camera work.
     */
    private boolean isOpenCamera = false;
    private TextView captureWaitTV, mTitle, mBackTV;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    private SurfaceView scanPreview;
    private MainHandler mainHandler;
    private Intent intent;
    private LinearLayout base_back_layout, qrcode__open_flash_light;
    private String backText;
    private IQRCodePresenter presenter;
    /**
     * mPwd keeps the last decoded text so getChannelIdSuccess can split it again when it retries a
     * card bind.
     */
    private String mUser,mToken,mPwd;

    // Resumes scanning and hides the waiting hint
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            continuePreview();
            captureWaitTV.setVisibility(View.INVISIBLE);
            scanLine.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerseTheme();
        setContentView(R.layout.activity_qrcode);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        intent = getIntent();
        // The parent onCreate runs after the layout is set, so the content view already exists
        // during its setup.
        super.onCreate(savedInstanceState);
        initView();
        // On Android M and later a missing grant makes the request asynchronous, so the first
        // onResume sees isOpenCamera false. The permission dialog pauses the activity, so the
        // onResume after a grant opens the camera.
        checkPermissionCamera();
        initData();
    }

    protected void initView() {
        manager = (android.hardware.camera2.CameraManager) getSystemService(CAMERA_SERVICE);

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        isHasSurface = false;
        // releaseCamera sets this to null and continuePreview creates it again.
        beepManager = new BeepManager(this);

        // Moves the scan line from the top of its parent to 90% of the parent height in 3 seconds;
        // a repeat count of -1 repeats forever, and RESTART jumps back to the top each time.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(ValueAnimator.RESTART);

        scanLine.startAnimation(animation);
        base_back_layout = (LinearLayout) findViewById(R.id.base_back_layout);
        base_back_layout.setOnClickListener(this);
        captureWaitTV = (TextView) findViewById(R.id.capture_text_wait);
        mTitle = (TextView) findViewById(R.id.qrcode__title);
        mBackTV = (TextView) findViewById(R.id.base_back_view_name);
        qrcode__open_flash_light = (LinearLayout) findViewById(R.id.qrcode__open_flash_light);
        qrcode__open_flash_light.setOnClickListener(this);
        qrcode__open_flash_light_img = (ImageView) findViewById(R.id.qrcode__open_flash_light_img);
        qrcode__open_flash_light_tv = (TextView) findViewById(R.id.qrcode__open_flash_light_tv);
    }

    protected void initData() {
        mTitle.setText(getString(R.string.txpc_qrcode_title));
        // The "prifex" extra becomes the back button label and may be null.
        backText = intent.getStringExtra("prifex");
        mBackTV.setText(backText);
        // Both values come from the "txpcConfig" preferences and fall back to an empty string when
        // missing.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig","TOKEN","",this);
        presenter = new QRCodePresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenCamera) {
            mHolder = scanPreview.getHolder();
            // A new manager is made on each resume, because releaseCamera drops the previous one.
            mCameraManager = new CameraManager(getApplication());
            if (isHasSurface) {
                initCamera(mHolder);
            } else {
                // Without a surface, registers this activity so surfaceCreated opens the camera
                // later; the push-buffers type is needed by camera preview on old platform
                // versions and ignored on newer ones.
                mHolder.addCallback(this);
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause, so it is freed as soon as the screen leaves
        // the foreground.
        releaseCamera();
        super.onPause();
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is false when surfaceDestroyed has run or surfaceCreated never did.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
    }

    @Override
    public void goToNextActivity() {

    }

    private BeepManager beepManager;

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Cleared so a handler from an earlier session is never reused; a new one is built only
        // after openDriver succeeds.
        mainHandler = null;
        try {
            mCameraManager.openDriver(surfaceHolder);
            if (mainHandler == null) {
                mainHandler = new MainHandler(this, mCameraManager);
            }
        } catch (IOException ioe) {
            Log.e(TAG, "相机被占用", ioe);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "Unexpected error initializing camera");
            // Any other runtime failure shows the permission dialog, which closes the screen.
            displayFrameworkBugMessageAndExit();
        }
    }

    private void releaseCamera() {
        if (mainHandler != null) {
            // The decode handler is stopped before the driver is closed.
            mainHandler.quitSynchronously();
            mainHandler = null;
        }
        if (beepManager != null) {
            Log.e(TAG, "releaseCamera: beepManager release");
            beepManager.releaseRing();
            beepManager = null;
        }
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
            mCameraManager = null;
        }
    }

    private void checkPermissionCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // CAMERA
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                isOpenCamera = true;
            }
        } else {
            // Before Android M the permission is granted at install time, so the app-ops result
            // decides instead. The request-code constant is passed as the op argument.
            int checkCameraPermission = checkPermission(MY_PERMISSIONS_REQUEST_CAMERA);
            if (checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
                isOpenCamera = true;
            } else if (checkCameraPermission == AppOpsManager.MODE_IGNORED) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    private int checkPermission(int op) {
        // Defaults to granted, so below API 19, or when the reflective call fails, the camera is
        // treated as allowed.
        int result = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?>[] paramsClass = new Class[3];
                paramsClass[0] = int.class;
                paramsClass[1] = int.class;
                paramsClass[2] = String.class;
                Object[] params = new Object[3];
                params[0] = op;
                // Outside an incoming binder call this is the app's own uid.
                params[1] = Binder.getCallingUid();
                params[2] = getPackageName();
                // Calls the hidden AppOpsManager.noteOp(int, int, String) by reflection; a
                // non-Integer result keeps the default.
                Method method = appOpsManager.getClass().getDeclaredMethod("noteOp", paramsClass);
                method.setAccessible(true);
                Object invoke = method.invoke(appOpsManager, params);
                if (invoke instanceof Integer) {
                    result = (int) invoke;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array, as from a cancelled request, counts as a denial and
                // closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isOpenCamera = true;
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Builds the message from two string resources, each filled with the camera name.
        String message = String.format(getString(R.string.permission), getString(R.string.camera), getString(R.string.camera));
        String message1 = getString(R.string.low_permission, getString(R.string.camera));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(message + message1);
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both the button and cancelling close the activity.
                QRCodeActivity.this.finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                QRCodeActivity.this.finish();
            }
        });
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkResult(final String result) {
        if (beepManager != null) {
            beepManager.startRing();
        }
        mPwd = result;
        // Waits as long as the beep lasts so the sound finishes before the request starts; with no
        // beep player the delay is 0.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toRequestServer(mPwd);
            }
        }, beepManager != null ? beepManager.getTimeDuration() : 0);
    }

    private void toRequestServer(String code){
        // Text without '|' is sent as a coupon code with the stored user and token.
        if (code.indexOf("|") < 0) {
            presenter.addMyCoupon(mUser,code,mToken);
        }else {
            // split takes a regex, so the pipe is escaped. Examples: "123|456" binds card 123 with
            // password 456, while "1|2|3" and "a|" (which splits to one part) send nothing.
            String[] cardNoAndPwd = code.split("\\|");
            if (cardNoAndPwd.length == 2) {
                // Reads the same preference key as mUser.
                String userId = SharePrefUtil.getString("txpcConfig", "USER", "", this);
                presenter.bindCard(TXPCConfigs.getChannelId(), userId, cardNoAndPwd[0], cardNoAndPwd[1]);
            }
        }
    }

    private void activityResult(String code) {
        Intent intent = new Intent();
        intent.putExtra("pwd", code);
        // Result code 1 with the code under "pwd", the same result that addCouponSuccess returns.
        setResult(1, intent);
        finish();
    }

    private void continuePreview() {
        // Reopens the camera on the current holder; decoding restarts only if that open produced a
        // handler.
        initCamera(scanPreview.getHolder());
        if (mainHandler != null) {
            mainHandler.restartPreviewAndDecode();
        }
        // Recreates the beep player that releaseCamera dropped.
        if (beepManager == null) {
            beepManager = new BeepManager(this);
        }
    }

    @Override
    public Rect initCrop() {
        int cameraWidth = 0;
        int cameraHeight = 0;
        if (mCameraManager != null) {
            // Camera resolution x and y are swapped because the preview frame is landscape while
            // the activity is fixed to portrait. Without a camera manager both stay 0 and the
            // result is an empty rectangle.
            cameraWidth = mCameraManager.getCameraResolution().y;
            cameraHeight = mCameraManager.getCameraResolution().x;
        }
        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window y coordinate includes the status bar, so its height is subtracted.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);
        // Stores one rectangle in mCropRect and returns a separate rectangle with the same bounds.
        return new Rect(x, y, width + x, height + y);
    }

    @Override
    public int getStatusBarHeight() {//获取状态栏高度
        int statusBarHeight = 0;
        try {
            // Reads the status bar dimen id from the internal resource class by reflection; any
            // failure returns 0, which leaves the crop top unadjusted.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            // A null holder is only logged; the code still goes on.
            Log.e(TAG, "*** 没有添加SurfaceHolder的Callback");
        }
        // The flag is set before opening, so repeated callbacks for the same surface do not open
        // the camera twice.
        if (isOpenCamera && !isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera on
        // this one.
        isHasSurface = false;
    }

    private ImageView qrcode__open_flash_light_img;
    private TextView qrcode__open_flash_light_tv;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back_layout:
                finish();
                // After finishing, the torch is switched off if the current flash mode is torch.
                if (mCameraManager != null && mCameraManager.getCamera() != null
                        && TextUtils.equals(mCameraManager.getCamera().getParameters().getFlashMode(), Camera.Parameters.FLASH_MODE_TORCH)) {
                    closeFlashLight(mCameraManager.getCamera().getParameters());
                }
                break;
            case R.id.qrcode__open_flash_light:
                // The label and icon state change before the hardware call and change even if that
                // call fails.
                open = !open;
                if (open) {
                    qrcode__open_flash_light_img.setSelected(true);
                    qrcode__open_flash_light_tv.setText(getString(R.string.txpc_close_flash_light));
                } else {
                    qrcode__open_flash_light_img.setSelected(false);
                    qrcode__open_flash_light_tv.setText(getString(R.string.txpc_open_flash_light));
                }
                lightSwitch(open);
                break;
        }
    }

    private void lightSwitch(boolean open) {
        if (open) {
            // The flash is switched only on API 23 and later; below that, only the label toggles.
            // Failures, including a null camera manager after release, are caught and logged.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    openFlashLight(mCameraManager.getCamera().getParameters());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    closeFlashLight(mCameraManager.getCamera().getParameters());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openFlashLight(Camera.Parameters parameter) {
        // Camera parameters are copies, so the change takes effect only once they are written back
        // with setParameters.
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCameraManager.getCamera().setParameters(parameter);
    }

    private void closeFlashLight(Camera.Parameters parameter) {
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCameraManager.getCamera().setParameters(parameter);
    }

    /**
     * Holds the torch state the user picked; releaseCamera does not reset it.
     */
    boolean open = false;



    /**
     * 显示进度条
     * */
    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from the parent activity.
        customDialog.setText(msg);
        customDialog.show();
    }

    /**
     * 关闭进度条
     */
    @Override
    public void hideProgressDialog() {
        customDialog.hide();
    }

    @Override
    public void goToLogin() {
        // Only shows a message; the screen stays open.
        ToastUtils.showShortToast("请先登录");
    }

    @Override
    public void loginout() {
        ToastUtils.showShortToast("尚未登录");
    }

    @Override
    public void addCouponSuccess(String pwd) {
        ToastUtils.showShortToast("添加成功");
        Intent intent = new Intent();
        intent.putExtra("pwd", pwd);
        setResult(1, intent);
        finish();
    }

    @Override
    public void addCouponFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
        finish();
    }

    @Override
    public void showBindCardSuccess() {
        ToastUtils.showShortToast("添加成功");
        // Returns the launching intent as the result data.
        setResult(1, intent);
        finish();
    }

    @Override
    public void showBindCardFailByChannelIdError(String method) {
        // Asks the presenter for a fresh channel id, passing along the method name so the right
        // call can be retried.
        presenter.getChannelId(method);
    }

    @Override
    public void getChannelIdSuccess(String channelId, String method) {
        // Saves the new channel id, then retries bindCard only when the method is "bindCard". It
        // splits mPwd again; toRequestServer sends a bind only for text with exactly two parts.
        TXPCConfigs.setChannelId(channelId);
        String[] cardNoAndPwd = mPwd.split("\\|");
        if (TextUtils.equals(method, "bindCard")){
            presenter.bindCard(TXPCConfigs.getChannelId(), mUser, cardNoAndPwd[0], cardNoAndPwd[1]);
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed here, so default back handling is skipped; the torch is turned
        // off after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (mCameraManager != null && mCameraManager.getCamera() != null
                    && TextUtils.equals(mCameraManager.getCamera().getParameters().getFlashMode(), Camera.Parameters.FLASH_MODE_TORCH)) {
                closeFlashLight(mCameraManager.getCamera().getParameters());
            }
            flag = true;

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
