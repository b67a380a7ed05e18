/*
 * Builds a non-cancelable consent dialog whose two body texts each contain a tappable span that
 * opens WebActivity with the policy page. The constructor reads a stored flag telling callers
 * whether consent is still pending; isShow() exposes that snapshot and show() displays the dialog.
 * Agreeing writes the flag as false, then dismisses the dialog and notifies the listener, while
 * declining only dismisses and notifies.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.utils.SharePrefUtil;

public class AlertDialogPrivacyAgree implements View.OnClickListener {
    TextView mYes;
    TextView mNo;
    TextView mTitle;
    TextView mContent1;
    TextView mContent2;
    TextView mContent3;
    AlertDialog builder;
    /**
     * Snapshot of the stored flag taken in the constructor. It is not updated when Yes writes
     * false, so a later isShow() on the same instance still returns the old value.
     */
    private boolean isShow;
    private Activity mActivity;
    private OnClickButtonListener listener;

    public AlertDialogPrivacyAgree(Activity activity) {
        super();
        mActivity = activity;
        View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_privacy_agree, null);
        builder = new AlertDialog.Builder(activity).create();
        builder.setView(layout);
        builder.setCancelable(false);

        mYes = (TextView) layout.findViewById(R.id.alert_dialog_privacy_agree__yes);
        mYes.setOnClickListener(this);
        mNo = (TextView) layout.findViewById(R.id.alert_dialog_privacy_agree__no);
        mNo.setOnClickListener(this);

        mContent1 = (TextView) layout.findViewById(R.id.alert_dialog_privacy_agree__content_1);
        SpannableStringBuilder textSpanned1 = new SpannableStringBuilder(mActivity.getString( R.string.privacy_agree_info_1));

        // One span instance serves both texts; each tap builds an intent carrying the page
        // address, a link type and a title as extras.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(mActivity, WebActivity.class);
                _intent.putExtra("web_url", "https://m.ticketapp.example/PrivacyPolicy.html");
                _intent.putExtra("link_type", "1");
                _intent.putExtra("title", "星河影院用户协议及隐私政策");
                mActivity.startActivity(_intent);
            }

            // Draws the linked range in blue with an underline, instead of the default link style.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mActivity.getResources().getColor(R.color.blue_2aa5df));
                ds.setUnderlineText(true);
            }
        };
        // These offsets index into the string resource: the span covers characters 42 to 56, with
        // the end exclusive. If the resource is reworded, these bounds must move too, or the link
        // lands on other text.
        textSpanned1.setSpan(clickableSpan, 42, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        mContent1.setMovementMethod(LinkMovementMethod.getInstance());
        mContent1.setText(textSpanned1);

        mContent2 = (TextView) layout.findViewById(R.id.alert_dialog_privacy_agree__content_2);
        SpannableStringBuilder textSpanned2 = new SpannableStringBuilder(mActivity.getString( R.string.privacy_agree_info_2));
        // The same bounds rule holds for the second text, here covering characters 60 to 74.
        textSpanned2.setSpan(clickableSpan, 60, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent2.setMovementMethod(LinkMovementMethod.getInstance());
        mContent2.setText(textSpanned2);

        isShow  = SharePrefUtil.getBoolean("txpcConfig", "isFirstPrivacyAgree", true, activity);
    }

    public boolean isShow() {
        return isShow;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_privacy_agree__yes:
                // The flag is stored before dismissing, so a dialog built afterwards reads false
                // into isShow.
                SharePrefUtil.putBoolean("txpcConfig", "isFirstPrivacyAgree", false, mActivity);

                builder.dismiss();
                if (listener != null) listener.onAgreeButton();
                break;
            case R.id.alert_dialog_privacy_agree__no:
                builder.dismiss();
                if (listener != null) listener.onUnAgreeButton();
                break;
        }
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    public interface OnClickButtonListener {
        void onAgreeButton();
        void onUnAgreeButton();
    }
}
