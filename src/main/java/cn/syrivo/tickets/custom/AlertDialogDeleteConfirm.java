/*
 * Shows a non-cancelable yes/no dialog and reports which item was confirmed for deletion. The
 * caller passes an item position to show(), and that position is kept until a button is pressed.
 * Yes closes the dialog and hands the position to the listener, while No only closes it.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class AlertDialogDeleteConfirm implements View.OnClickListener {
    TextView mYes;
    TextView mNo;
    AlertDialog builder;
    private Activity mActivity;
    private OnClickButtonListener listener;
    /**
     * Set by each show() call, so it always matches the most recent showing.
     */
    private int position;

    public AlertDialogDeleteConfirm(Activity activity) {
        super();
        mActivity = activity;
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_delete_confirm, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        builder.setCancelable(false);

        mYes = (TextView) layout.findViewById(R.id.alert_dialog_delete_confirm__yes);
        mYes.setOnClickListener(this);
        mNo = (TextView) layout.findViewById(R.id.alert_dialog_delete_confirm__no);
        mNo.setOnClickListener(this);
    }

    public void show(int _position) {
        this.position = _position;
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_delete_confirm__yes:
                builder.dismiss();

                // The dialog is dismissed first; with no listener set, Yes just closes the dialog.
                if (listener != null) listener.onDeleteConfirm(position);
                break;
            case R.id.alert_dialog_delete_confirm__no:
                builder.dismiss();
                break;
        }
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    public interface OnClickButtonListener {
        void onDeleteConfirm(int position);
    }
}
