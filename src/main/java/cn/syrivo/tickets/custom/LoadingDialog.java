/*
 * Shows a modal loading dialog with an animated image loaded through Glide and a text line set
 * with setText. The dialog is not cancelable, and its onKeyDown consumes every key, so callers
 * must dismiss it themselves.
 */
package cn.syrivo.tickets.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadingDialog extends Dialog {
    private TextView tvContent;
    private ImageView imageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowing()) {

                }
                break;

            default:
                return true;
        }
        return true;
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_loading);

        tvContent = (TextView) findViewById(R.id.dialog_loading__tvcontent);
        imageView = (ImageView) findViewById(R.id.dialog_loading__progressBar);
        // DiskCacheStrategy.ALL caches both source and transformed data, so later shows can load
        // the image from disk.
        Glide.with(context).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        // Outside-touch canceling is turned on here, but the setCancelable(false) that follows
        // turns cancelability off, and Dialog needs cancelability for an outside touch to close
        // it.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 设置属性
        getWindow().setAttributes(attributes);
        // 设置手机自带返回键无效
        setCancelable(false);
    }

    /**
     * tvContent exists from construction, so this can be called before or after show.
     */
    public void setText(String content) {
        tvContent.setText(content);
    }
}
