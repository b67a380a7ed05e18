/*
 * Downloads a file, typically an APK, through the system DownloadManager into the app's external
 * Downloads directory, then installs it. dowload builds and enqueues the request and starts a
 * Timer that runs queryProgress once a second; that method reads the download's row by id and
 * reports progress, success or failure to the listener, cancelling the timer on either end state.
 * cancelDownload and installAPK use the manager, downloadId, timer and path that dowload sets, so
 * dowload must run first. Callbacks from polling run on the Timer's background thread.
 */
package cn.syrivo.tickets.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统下载框架的工具类
 */
public class TXPCDownLoadManager {
    DownloadManager.Request request = null;
    DownloadManager manager;
    /**
     * Id returned by enqueue; filters the polling query and identifies the download to remove.
     */
    long downloadId;
    /**
     * Absolute destination path, used by clearApk, the install methods and the success callback.
     */
    String path;
    private Context context;
    DownloadManager.Query query;
    private Timer timer;
    private TimerTask timerTask;
    TXPCDownloadListener listener;
    private String name;

    public TXPCDownLoadManager(Context context) {
        this.context=context;
    }

    public void dowload(String downloadUrl, String title, String fileName, TXPCDownloadListener listener) {
        name=fileName;
        // A fresh Timer and task are made per call, since a cancelled Timer cannot be scheduled
        // again.
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                queryProgress();
            }
        };
        request = new DownloadManager.Request(Uri.parse(downloadUrl));
        //下载中及下载完成后都在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        //设置文件存放路径
        File saveFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        request.setDestinationUri(Uri.fromFile(saveFile));
        path = saveFile.getAbsolutePath();
        // Deletes any file already at the destination, such as one from an earlier download of the
        // same name.
        clearApk();

        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求放入队列，返回值是下载ID，可以通过下载id取消下载或查询下载状态
        downloadId = manager.enqueue(request);
        query= new DownloadManager.Query();
        //开始查询进度
        timer.schedule(timerTask,0,1000);
        this.listener=listener;
    }

    public void cancelDownload(){
        //删除下载任务，会同时删除文件
        manager.remove(downloadId);
        // Stops further polling before the cancel callback is sent.
        timer.cancel();
        if(listener!=null){
            listener.onDownloadCancel();
        }
    }

    /**
     * 检测是否有安装权限，有则安装APK
     * @param listener 无安装权限时回调，用于进入设置页面开启权限
     */
    public void installProcess(View.OnClickListener listener){
        /**
         * android 8.0以上要判断是否有安装位置来源的权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission= context.getPackageManager().canRequestPackageInstalls();
            if(!haveInstallPermission){
                // Without the permission the callback gets a null View and nothing is installed.
                listener.onClick(null);
                return;
            }
            installAPK();
        } else {
           //8.0以下不需要额外的安装位置来源权限
            installAPK();
        }
    }

    /**
     * 安装apk
     */
    public void installAPK() {
        // Runs chmod 644 on the file before it is handed to the installer.
        setPermission(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //7.0以上，通过FileProvider 执行content provider操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file= new File(path);
            // The authority must match a FileProvider declared in the manifest that exposes this
            // path, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "cn.syrivo.tickets" + ".fileprovider", file);
            // Lets the installer read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            File file= new File(path);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 清除APK安装包
     */
    private File clearApk() {
        //下载的APK文件
        File apkFile= new File(path);
        //存在则删除
        if (apkFile.exists()) {
            apkFile.delete();
        }
        return apkFile;
    }

    //查询下载进度
    private void queryProgress(){
        if(manager!=null) {
            // setFilterById updates and returns the shared query, so each tick asks only for this
            // download.
            Cursor cursor = manager.query(query.setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                //下载的文件到本地的目录
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                //已经下载的字节数
                @SuppressLint("Range") int currentBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //总需下载的字节数
                @SuppressLint("Range") int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //当前下载的百分比
                int progress = (int) (currentBytes * 100L / totalBytes);
                if (listener != null) {
                    listener.onDownloadProgress(progress);
                }
                //当前的下载状态
                @SuppressLint("Range") int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                //下载结束，取消定时查询
                if (state == DownloadManager.STATUS_SUCCESSFUL) {
                    timer.cancel();
                    if (listener != null) {
                        listener.onDownloadSuccess(path);
                    }
                } else if (state == DownloadManager.STATUS_FAILED) {
                    timer.cancel();
                    if (listener != null) {
                        listener.onDownloadFail();
                    }
                }
            }
            // The cursor is closed on every tick, including when it has no row.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Download events: progress is a whole percent, and success receives the absolute path of the
     * saved file.
     */
    public interface TXPCDownloadListener{
        void onDownloadProgress(int progress);
        void onDownloadSuccess(String filePath);
        void onDownloadFail();
        void onDownloadCancel();
    }

    private void setPermission(String absolutePath) {
        String[] command = {"chmod", "644", absolutePath};
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts chmod without waiting for it to finish; an IOException is only printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
