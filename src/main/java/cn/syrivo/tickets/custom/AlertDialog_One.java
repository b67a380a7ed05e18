/*
 * Shows a non-cancelable single-button message dialog whose button text and action come from the
 * caller. setMessage() returns the dialog for chaining, and setTitle() reveals the title row. The
 * button only invokes the submit listener, which receives the dialog and decides whether to
 * dismiss it.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class AlertDialog_One implements View.OnClickListener {
    TextView submit;
    TextView title;
    TextView message;
    AlertDialog builder;
    OnSubmitListener submitListener;
    public AlertDialog_One(Context activity) {
        super();
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_one, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        builder.setCancelable(false);

        message = (TextView) layout.findViewById(R.id.alert_dialog_message);
        submit = (TextView) layout.findViewById(R.id.alert_dialog__submit);
        title = (TextView) layout.findViewById(R.id.alert_dialog_tip);

        submit.setOnClickListener(this);
    }

    public AlertDialog_One setMessage(String _message){
        message.setText(_message);
        return this;
    }

    public void setTitle(String title) {
        // Forces the title visible, whatever the layout's initial visibility is.
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }

    public void setSubmitButton(String submit,OnSubmitListener submitListener) {
        this.submit.setText(submit);
        this.submitListener = submitListener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog__submit:

                // Nothing is dismissed here. If setSubmitButton() was never called, tapping does
                // nothing and the dialog cannot be closed through this button.
                if (submitListener != null)
                    submitListener.submit(builder);
                break;
        }
    }

    public interface OnSubmitListener {
        void submit(AlertDialog builder);
    }
}
