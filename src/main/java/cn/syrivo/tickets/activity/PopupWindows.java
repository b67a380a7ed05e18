package cn.syrivo.tickets.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;

/**
 * The avatar menu shown from the bottom of the screen as soon as it is made: take a photo, choose
 * one from the album, or cancel. The host activity (BasePhotoActivity: MainActivity,
 * UserInfoActivity) implements OnPhotoSourceListener; it starts the camera or the gallery for its
 * own result codes and keeps the photo's path. Cancel, or a tap beside the menu, only closes it.
 */
public class PopupWindows extends PopupWindow implements View.OnClickListener {

    private final Context mContext;

    public PopupWindows(Context mContext, View parent) {
        super(mContext);
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_photo, null);
        view.findViewById(R.id.popupwindow_photo__bg).setOnClickListener(this);
        view.findViewById(R.id.popupwindow_photo__camera).setOnClickListener(this);
        view.findViewById(R.id.popupwindow_photo__album).setOnClickListener(this);
        view.findViewById(R.id.popupwindow_photo__cancel).setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);

        // The callers pass a freshly inflated layout that is in no window; the popup is then
        // anchored to the activity's own window.
        View anchor = parent;
        if ((anchor == null || anchor.getWindowToken() == null) && mContext instanceof Activity) {
            anchor = ((Activity) mContext).getWindow().getDecorView();
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (!(mContext instanceof OnPhotoSourceListener)) {
            return;
        }
        if (id == R.id.popupwindow_photo__camera) {
            ((OnPhotoSourceListener) mContext).takePhoto();
        } else if (id == R.id.popupwindow_photo__album) {
            ((OnPhotoSourceListener) mContext).choosePhoto();
        }
    }

    /** What the host does for the two choices. */
    public interface OnPhotoSourceListener {
        /** Starts the camera (keeping the path it writes to) for the host's camera result code. */
        void takePhoto();

        /** Starts the gallery for the host's album result code. */
        void choosePhoto();
    }
}
