package cn.syrivo.tickets.activity.impl.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that let the user take or pick a photo (the avatar).
 * The photo popup (PopupWindows) starts the camera or the gallery; the result comes back to the
 * subclass's onActivityResult: with mIsKitKat camera 1 and gallery 3 (the gallery answer read
 * with ImageFileUtils.getPath), otherwise camera 2 and gallery 4 (read with getPhotoName). A camera
 * photo is written to mPublishPhotoPath.
 */
public abstract class BasePhotoActivity extends ParentActivity {

    /**
     * Must match the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "cn.syrivo.tickets.fileprovider";
    private static final String KEY_PHOTO_PATH = "publish_photo_path";
    /**
     * Only this request code is handled in onRequestPermissionsResult.
     */
    private static final int CODE_CAMERA_PERMISSION = 21;

    /** KitKat (API 19) and later: document pickers, request codes 1 (camera) and 3 (gallery). */
    protected boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /** File the camera writes the photo taken to. */
    protected String mPublishPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may push this screen out of memory; the file it writes must survive.
        if (savedInstanceState != null) {
            mPublishPhotoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May be null before any photo is taken; getString then gives null back in onCreate.
        outState.putString(KEY_PHOTO_PATH, mPublishPhotoPath);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void goToNextActivity() {

    }

    /** Request code of the camera answer. */
    protected int getCameraRequestCode() {
        return mIsKitKat ? 1 : 2;
    }

    /** Request code of the gallery answer. */
    protected int getAlbumRequestCode() {
        return mIsKitKat ? 3 : 4;
    }

    /**
     * 拍照: asks for the camera permission first when it is not granted.
     */
    protected void takePhoto() {
        // Without the permission the camera is not started here; onRequestPermissionsResult starts
        // it once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_CAMERA}, CODE_CAMERA_PERMISSION);
            return;
        }
        startCamera();
    }

    private void startCamera() {
        // The cache "photo" directory, also used by copyToCache and the crop screen's saves; if it
        // cannot be created, the camera is not started.
        File dir = new File(getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showShortToast("无法保存照片");
            return;
        }
        // A new name for each shot, so an earlier photo is never overwritten.
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // Kept before the camera starts: with EXTRA_OUTPUT set, the camera's answer carries no
        // path, so this field is the only record of the file.
        mPublishPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A FileProvider content Uri rather than a file Uri; the flags below give the camera app
        // write access to it.
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivityForResult throws when no app can take the intent; that case ends with a
        // toast.
        try {
            startActivityForResult(intent, getCameraRequestCode());
        } catch (Exception e) {
            ToastUtils.showShortToast("没有可用的相机");
        }
    }

    /**
     * 从相册选择
     */
    protected void pickPhoto() {
        Intent intent;
        // The two branches use different request codes (3 or 4), so onActivityResult knows how to
        // read the answer.
        if (mIsKitKat) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, getAlbumRequestCode());
        } catch (Exception e) {
            ToastUtils.showShortToast("没有可用的相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_CAMERA_PERMISSION) {
            // An empty grantResults, which comes when the request was interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showDialogTipUserGoToAppSetting("使用相机，");
            }
        }
    }

    /**
     * The file path of a picked image. A file Uri gives its path; with queryProvider a content
     * Uri is first asked for its file column. When no file is behind it, the image is copied into
     * the cache under copyName (a generated name when empty) and that copy's path is returned;
     * null when the image cannot be read.
     */
    protected String getPhotoName(Uri uri, boolean queryProvider, String copyName) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names the file, so there is no query and no copy.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (queryProvider) {
            String path = queryDataColumn(uri);
            // The DATA column may be empty or name a file this app cannot read; the image is then
            // copied instead.
            if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                return path;
            }
        }
        // A copyName that already exists in the cache directory is overwritten.
        return copyToCache(uri, TextUtils.isEmpty(copyName) ? "pick_" + System.currentTimeMillis() + ".jpg" : copyName);
    }

    /**
     * The DATA column of a content Uri, or null when there is no such column, no row, or the query
     * throws; the cursor is closed in every case.
     */
    private String queryDataColumn(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the Uri's bytes to the cache "photo" directory under name; returns null when the
     * directory cannot be made, the stream cannot be opened, or the copy fails.
     */
    private String copyToCache(Uri uri, String name) {
        File dir = new File(getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are ignored; the return value has already been decided.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 选择头像的弹出层：拍照 / 从相册选择 / 取消, shown at the bottom of parent.
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Constructing the popup also shows it.
         */
        public PopupWindows(Context context, View parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_photo, null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Full screen over a half-transparent black (alpha 0x80, about 50%); a tap on the
            // background view dismisses it.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new ColorDrawable(0x80000000));
            // Focusable so that the back key and touches outside the popup dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);
            view.findViewById(R.id.popupwindow_photo__bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView camera = (TextView) view.findViewById(R.id.popupwindow_photo__camera);
            TextView album = (TextView) view.findViewById(R.id.popupwindow_photo__album);
            TextView cancel = (TextView) view.findViewById(R.id.popupwindow_photo__cancel);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, because takePhoto may open the permission dialog or leave
                    // for the camera.
                    dismiss();
                    takePhoto();
                }
            });
            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    pickPhoto();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // A parent inflated only for this call has no window yet; the screen's own window
            // then anchors the popup.
            View anchor = parent != null && parent.getWindowToken() != null ? parent : getWindow().getDecorView();
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
}
