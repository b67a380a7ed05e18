/*
 * Wraps an AlertDialog built from a custom layout with submit, cancel and exit buttons, and routes
 * their clicks to two callbacks, with exit and cancel both reaching the OnCancelListener. The
 * dialog cannot be closed by the back key or an outside touch, and onClick never dismisses it, so
 * each listener receives the AlertDialog and must close it itself. setCancelButton and
 * setSubmitButton set a button's text and callback; a button without a listener does nothing.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.utils.DensityUtils;

public class OrderExitDialog implements View.OnClickListener {

    AlertDialog builder;
    TextView submit;
    TextView cancel;
    TextView exit;
    LinearLayout neutral_llt;
    OnCancelListener cancelListener;
    OnSubmitListener submitListener;

    public OrderExitDialog(Activity context) {

        View dialog_view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_show_order_exit,null);

        // With setCancelable(false) below, back-key and outside-touch dismissal are blocked,
        // leaving the buttons as the only way out.
        builder = new AlertDialog.Builder(context,R.style.GiveDialog).create();
        builder.setView(dialog_view);
        builder.setCancelable(false);

        submit = dialog_view.findViewById(R.id.alert_dialog_normal_submit);
        cancel = dialog_view.findViewById(R.id.alert_dialog_normal_cancel);
        exit = dialog_view.findViewById(R.id.alert_dialog_normal_exit);
        neutral_llt = dialog_view.findViewById(R.id.alert_dialog_normal_neutral_llt);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    /**
     * Text and listener may be set before or after show, since a click reads the listener field
     * when it happens.
     */
    public void setCancelButton(String cancel,OnCancelListener cancelListener) {
        this.cancel.setText(cancel);
        this.cancelListener = cancelListener;
    }

    public void setSubmitButton(String submit,OnSubmitListener submitListener) {
        this.submit.setText(submit);
        this.submitListener = submitListener;
    }

    /**
     * Resizes the window to 303dp by 300dp after show(), so the size applies to the window as it
     * is shown.
     */
    public void show() {
        this.builder.show();
        WindowManager.LayoutParams params =builder.getWindow().getAttributes();
        params.width = DensityUtils.dp2px(builder.getContext(),303);
        params.height = DensityUtils.dp2px(builder.getContext(),300);
        builder.getWindow().setAttributes(params);
    }


    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alert_dialog_normal_submit: {
                if (this.submitListener != null) {
                    this.submitListener.submit(builder);
                }
                break;
            }

            case R.id.alert_dialog_normal_cancel: {
                if (this.cancelListener != null) {
                    this.cancelListener.cancel(builder);
                }
                break;
            }

            // Exit reuses the cancel callback, so a listener cannot tell it from the cancel
            // button.
            case R.id.alert_dialog_normal_exit: {
                if (this.cancelListener != null) {
                    this.cancelListener.cancel(builder);
                }
                break;

            }
        }
    }

    public interface OnCancelListener {
        void cancel(AlertDialog builder);
    }

    public interface OnSubmitListener {
        void submit(AlertDialog builder);
    }
}
