/*
 * Shows a non-cancelable notice dialog whose text is set by setContent(); its close button, the
 * only click it handles, dismisses it.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class AlertDialog_RealNameNotice implements View.OnClickListener {
    TextView mClose;
    TextView mContent;
    AlertDialog builder;

    public AlertDialog_RealNameNotice(Context activity) {
        super();
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_real_name_notice, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        // Back presses and outside taps are ignored, so the close button is the way out.
        builder.setCancelable(false);

        mContent = (TextView) layout.findViewById(R.id.alert_dialog_real_name_notice__content);
        mClose = (TextView) layout.findViewById(R.id.alert_dialog_real_name_notice__close);

        mClose.setOnClickListener(this);
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_real_name_notice__close:
                builder.dismiss();
                break;
        }
    }

    /**
     * Sets the text directly on the view, so it may be called before or after show().
     */
    public void setContent(String data){
        mContent.setText(data);
    }

}
