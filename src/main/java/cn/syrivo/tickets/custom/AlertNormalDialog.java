/*
 * Builds a non-cancelable dialog with an optional title and message, Cancel and Submit buttons,
 * and an optional neutral button. Title and message start hidden and appear once their setters
 * run; the gravity overloads also align the text. Each button only forwards the dialog to its
 * listener, so closing it is left to the listener, and a button without a listener does nothing.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class AlertNormalDialog implements View.OnClickListener {
    TextView title;
    TextView message;
    TextView submit;
    TextView cancel;
    TextView neutral;
    LinearLayout neutral_llt;
    AlertDialog builder;
    OnCancelListener cancelListener;
    OnSubmitListener submitListener;
    OnNeutralListener neutralListener;

    public AlertNormalDialog(Activity activity) {
        super();

        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_normal, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        // Back presses and outside taps don't close it, so one of the listeners must dismiss it.
        builder.setCancelable(false);

        title = (TextView) layout.findViewById(R.id.alert_dialog_normal_title);
        message = (TextView) layout.findViewById(R.id.alert_dialog_normal_message);
        submit = (TextView) layout.findViewById(R.id.alert_dialog_normal_submit);
        cancel = (TextView) layout.findViewById(R.id.alert_dialog_normal_cancel);
        neutral = (TextView) layout.findViewById(R.id.alert_dialog_normal_neutral);
        neutral_llt = (LinearLayout) layout.findViewById(R.id.alert_dialog_normal_neutral_llt);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        neutral.setOnClickListener(this);

        // Hidden here so the dialog shows only the parts a caller sets; setTitle or setMessage
        // reveal them.
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
    }

    public AlertNormalDialog setTitle(String _title) {
        title.setVisibility(View.VISIBLE);
        title.setText(_title);
        return this;
    }

    /**
     * The gravity argument takes Gravity constants; for example, Gravity.CENTER centres the title
     * text.
     */
    public AlertNormalDialog setTitle(String _title, int gravity) {
        title.setGravity(gravity);
        title.setVisibility(View.VISIBLE);
        title.setText(_title);
        return this;
    }

    public AlertNormalDialog setMessage(String _message) {
        message.setVisibility(View.VISIBLE);
        message.setText(_message);

        return this;
    }

    public AlertNormalDialog setMessage(String _message, int gravity) {
        message.setGravity(gravity);
        message.setVisibility(View.VISIBLE);
        message.setText(_message);

        return this;
    }

    /**
     * Replaces both the label and the listener; passing null keeps the button visible but inert.
     */
    public void setCancelButton(String cancel, OnCancelListener cancelListener) {
        this.cancel.setText(cancel);
        this.cancelListener = cancelListener;
    }


    public void setSubmitButton(String submit, OnSubmitListener submitListener) {
        this.submit.setText(submit);
        this.submitListener = submitListener;
    }

    /**
     * Unlike the other two buttons, the neutral button has its whole row made visible here,
     * besides getting its label and listener set.
     */
    public void setNeutralButton(String neutral, OnNeutralListener neutralListener) {
        this.neutral.setText(neutral);
        this.neutral_llt.setVisibility(View.VISIBLE);
        this.neutralListener = neutralListener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No branch dismisses the dialog; with setCancelable(false) and no listener dismissing
            // it, the dialog stays on screen.
            case R.id.alert_dialog_normal_cancel:
                if (cancelListener != null) cancelListener.cancel(builder);
                break;
            case R.id.alert_dialog_normal_submit:
                if (submitListener != null) submitListener.submit(builder);
                break;
            case R.id.alert_dialog_normal_neutral:
                if (neutralListener != null) neutralListener.neutral(builder);
                break;
        }
    }

    public interface OnCancelListener {
        void cancel(AlertDialog builder);
    }

    public interface OnSubmitListener {
        void submit(AlertDialog builder);
    }

    public interface OnNeutralListener {
        void neutral(AlertDialog builder);
    }
}
