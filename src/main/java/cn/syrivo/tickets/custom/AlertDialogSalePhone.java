/*
 * Shows a non-cancelable, narrow dialog asking whether to call a phone number set by the caller.
 * setPhone() fills the number text, and show() displays the dialog and then sizes its window. Yes
 * dismisses the dialog and then passes the displayed number to the listener; No only dismisses.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.utils.DensityUtils;

public class AlertDialogSalePhone implements View.OnClickListener {
    TextView mPhone;
    TextView mYes;
    TextView mNo;
    AlertDialog builder;
    private Activity mActivity;
    private OnClickButtonListener listener;

    public AlertDialogSalePhone(Activity activity) {
        super();
        mActivity = activity;
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_sale_phone, null);
        // Built with the AlertDialogSalePhone style rather than the default dialog theme.
        builder = new AlertDialog.Builder(activity, R.style.AlertDialogSalePhone).create();
        builder.setView(layout);
        builder.setCancelable(false);

        mYes = (TextView) layout.findViewById(R.id.alert_dialog_sale_phone__yes);
        mYes.setOnClickListener(this);
        mNo = (TextView) layout.findViewById(R.id.alert_dialog_sale_phone__no);
        mNo.setOnClickListener(this);
        mPhone = (TextView) layout.findViewById(R.id.alert_dialog_sale_phone__phone);
    }

    public void setPhone(String phone) {
        mPhone.setText(phone);
    }

    public void show() {
        builder.show();
        // Window sizing runs after show(). The width is 265 converted through DensityUtils.dp2px,
        // and the height wraps the content.
        builder.getWindow().setLayout(DensityUtils.dp2px(mActivity, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_sale_phone__yes:
                builder.dismiss();

                // The text is read back from the view, so it is whatever setPhone() last set, or
                // the layout's own text if setPhone() was never called.
                if (listener != null) listener.callPhone(mPhone.getText().toString());
                break;
            case R.id.alert_dialog_sale_phone__no:
                builder.dismiss();
                break;
        }
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    public interface OnClickButtonListener {
        void callPhone(String phone);
    }
}
