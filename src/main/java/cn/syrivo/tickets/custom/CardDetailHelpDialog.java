/*
 * Shows a full-width sheet pinned to the bottom of the screen with three actions: dial the stored
 * number, start a delete flow, or close. Choosing delete closes the sheet and opens a confirmation
 * dialog that back and outside taps cannot close. Only that dialog's confirm button reaches the
 * OnDialogClickListener. The listener has to be set through setListener before confirm is tapped,
 * or confirming just closes the dialog with no callback.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.utils.AppUtils;

/**
 * 卡包详情帮助
 */

public class CardDetailHelpDialog implements View.OnClickListener {
    /**
     * Callback for a confirmed delete; it may stay null, and then confirm only dismisses the
     * dialog.
     */
    private OnDialogClickListener listener;
    private Dialog mDialog;
    private Context mContext;
    private TextView mDelete, mCancel;
    /**
     * Appended to "tel:" when dialing; the number is not checked here.
     */
    private String mTel;
    private TextView mTelService;
    /**
     * Keeps the confirmation dialog so the inner click handlers can dismiss it; it is replaced on
     * each delete request.
     */
    private android.support.v7.app.AlertDialog builder;

    public CardDetailHelpDialog(Context mContext, String tel) {
        this.mContext = mContext;
        mTel = tel;
        mDialog = new Dialog(mContext, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_card_detail_help, null);
        mCancel = (TextView) root.findViewById(R.id.dialog_card_detail_help__cancel);
        mCancel.setOnClickListener(this);
        mTelService = (TextView) root.findViewById(R.id.dialog_card_detail_help__call_service);
        mTelService.setOnClickListener(this);
        mDelete = (TextView) root.findViewById(R.id.dialog_card_detail_help__delete);
        mDelete.setOnClickListener(this);
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // Anchors the window to the bottom edge; the attributes below then stretch it to the full
        // screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the measured
        // height is the content's natural height; that height becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_card_detail_help__call_service:
                // AppUtils.isFastDoubleClick filters a rapid second tap so the dialer does not
                // open twice; the sheet closes before the dialer starts.
                if (!AppUtils.isFastDoubleClick()) {
                    mDialog.dismiss();
                    //调用系统拨号界面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity; ACTION_DIAL only fills in the number and does not place the call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.dialog_card_detail_help__delete:
                if (!AppUtils.isFastDoubleClick()) {
                    mDialog.dismiss();
                    // The sheet is closed first, so the confirmation replaces it instead of
                    // stacking on it.
                    showDeleteCardTipsDialog();
                }
                break;
            case R.id.dialog_card_detail_help__cancel:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the confirmation from alert_dialog_2, then fills in its message and confirm text
     * after showing it; the views already exist because the layout was inflated beforehand.
     */
    private void showDeleteCardTipsDialog() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.alert_dialog_2, null);

        builder = new android.support.v7.app.AlertDialog.Builder(mContext)
                .create();
        builder.setView(layout);
        // Not cancelable, so only the two buttons below can close it.
        builder.setCancelable(false);
        builder.show();

        TextView message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        message.setText(mContext.getString(R.string.delete_no_recovery_are_you_ok));

        layout.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView confirm = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        confirm.setText(mContext.getString(R.string.txpc_confirm2));
        // Confirm dismisses first and then notifies the listener, but only if one is set.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    /**
     * The caller implements this to carry out the actual deletion.
     */
    public interface OnDialogClickListener {
        void onDelete();
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
