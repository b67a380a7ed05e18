/*
 * Wraps a non-cancelable AlertDialog with a custom layout; its title and message stay hidden until
 * they are set. Callers chain setTitle or setMessage, set each button's text and listener, then
 * call show. Tapping a button does not dismiss the dialog; each listener gets the AlertDialog and
 * decides whether to close it.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;

/**
 * 对话框普通
 */
public class IdentityAuthDialog implements View.OnClickListener {

    android.support.v7.app.AlertDialog builder;
    TextView title,message,cancel,submit;
    LinearLayout neutral_llt;

    OnCancelListener cancelListener;
    OnSubmitListener submitListener;

    public IdentityAuthDialog(Activity activity) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.alert_dialog_identity_auth, null);

        builder = new android.support.v7.app.AlertDialog.Builder(activity)
                .create();
        builder.setView(layout);
        // Back and outside taps are ignored, so a button listener has to dismiss the dialog.
        builder.setCancelable(false);

        title = (TextView) layout.findViewById(R.id.alert_dialog_normal_title);
        message = (TextView) layout.findViewById(R.id.alert_dialog_normal_message);
        submit = (TextView) layout.findViewById(R.id.alert_dialog_normal_submit);
        cancel = (TextView) layout.findViewById(R.id.alert_dialog_normal_cancel);
        neutral_llt = (LinearLayout) layout.findViewById(R.id.alert_dialog_normal_neutral_llt);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Title and message stay GONE until setTitle or setMessage makes them visible.
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
    }

    public IdentityAuthDialog setTitle(String _title) {
        title.setVisibility(View.VISIBLE);
        title.setText(_title);
        return this;
    }

    /**
     * Same as the single-argument form, but also applies a Gravity value to align the title text.
     */
    public IdentityAuthDialog setTitle (String _title, int gravity) {
        title.setGravity(gravity);
        title.setVisibility(View.VISIBLE);
        title.setText(_title);
        return this;
    }

    public IdentityAuthDialog setMessage (String _message) {
        message.setVisibility(View.VISIBLE);
        message.setText(_message);
        return this;
    }

    /**
     * Not chainable; a null listener makes the cancel button do nothing.
     */
    public void setCancelButton(String _cancel, OnCancelListener _cancelListener) {
        this.cancel.setText(_cancel);
        this.cancelListener = _cancelListener;
    }

    public void setSubmitButton(String _submit, OnSubmitListener _submitListener) {
        this.submit.setText(_submit);
        this.submitListener = _submitListener;
    }

    public void show() {
        builder.show();
    }

    /**
     * Dispatches by view id; with no listener the button is a no-op and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_normal_cancel:
                if (cancelListener != null) cancelListener.cancel(builder);
                break;
            case R.id.alert_dialog_normal_submit:
                if (submitListener != null) submitListener.submit(builder);
                break;
        }
    }

    /**
     * Receives the dialog so the caller can dismiss it or keep it open.
     */
    public interface OnSubmitListener {
        void submit(android.support.v7.app.AlertDialog alertDialog);
    }

    public interface OnCancelListener {
        void cancel(android.support.v7.app.AlertDialog alertDialog);
    }

}
