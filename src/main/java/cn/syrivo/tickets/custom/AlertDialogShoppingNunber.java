/*
 * Prompts for a whole number in a cancelable dialog with its keyboard raised. show() preloads a
 * number, puts the cursor after it and forces the soft keyboard up. Submit parses the text and, on
 * success, hides the keyboard and passes the dialog and the number to the submit listener. Neither
 * button dismisses the dialog itself, so the listeners get the AlertDialog to close it.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class AlertDialogShoppingNunber implements View.OnClickListener {
    TextView mCancel;
    TextView mSubmit;
    AlertDialog builder;
    OnCancelListener cancelListener;
    OnSubmitListener submitListener;
    private Context mContext;
    private EditText mNumber;
    /**
     * Assigned in show() and again in hideInput(), so hiding works even before any show().
     */
    private InputMethodManager imm;

    public AlertDialogShoppingNunber(Context activity) {
        super();
        mContext = activity;
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_shopping_number, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        builder.setCancelable(true);

        mSubmit = (TextView) layout.findViewById(R.id.alert_dialog_shopping_number__submit);
        mSubmit.setOnClickListener(this);
        mCancel = (TextView) layout.findViewById(R.id.alert_dialog_shopping_number__cancel);
        mCancel.setOnClickListener(this);

        mNumber = (EditText) layout.findViewById(R.id.alert_dialog_shopping_number__number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_shopping_number__cancel:
                hideInput();
                // Hides the keyboard first, then hands the dialog over; with no listener set, the
                // dialog stays open.
                if (cancelListener != null) cancelListener.cancel(builder);
                break;
            case R.id.alert_dialog_shopping_number__submit:
                int number;
                try {
                    number = Integer.parseInt(mNumber.getText().toString());
                } catch (NumberFormatException e) {
                    // Exits the switch on empty, non-numeric or out-of-int-range text, leaving the
                    // dialog and keyboard as they are with no callback. A leading sign, as in -3,
                    // parses fine.
                    break;
                }
                hideInput();
                if (submitListener != null)
                    submitListener.submit(builder, number);
                break;
        }
    }

    public void show(int number) {
        String _number = number + "";
        mNumber.setText(_number);
        // The cursor goes after the last digit; for example, 12 becomes "12" with the selection at
        // 2.
        mNumber.setSelection(_number.length());
        builder.show();

        // 弹出键盘
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mNumber.setFocusable(true);
        mNumber.setFocusableInTouchMode(true);
        mNumber.requestFocus();
        // Focus is requested first so that the forced keyboard types into this field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    private void hideInput() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            boolean isOpen = imm.isActive();
            if (isOpen) {
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(mNumber.getWindowToken(), 0);
            }
        }
    }

    public interface OnCancelListener {
        void cancel(AlertDialog builder);
    }

    public interface OnSubmitListener {
        void submit(AlertDialog builder, int number);
    }
}
