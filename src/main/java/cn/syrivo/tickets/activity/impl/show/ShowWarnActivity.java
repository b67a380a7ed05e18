/*
 * Shows a show's purchase notes, read once in onCreate from the "show_warn_info" extra. Null or
 * empty notes show a fixed placeholder. Anything else goes through Html.fromHtml, so plain text
 * works too, but its newlines collapse into spaces like other HTML whitespace.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;

/**
 * 购票须知: shows a show's purchase notes, handed over as HTML or plain text in the
 * "show_warn_info" extra (the show's id comes in "show_id").
 */
public class ShowWarnActivity extends ParentActivity {

    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_warn);
        initState();
        initTitle(getIntent(), "购票须知", null);
        // The placeholder is sized to the status bar so the notes start below the status bar.
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        mContent = (TextView) findViewById(R.id.activity_show_warn__content);
        String warnInfo = getIntent().getStringExtra("show_warn_info");
        if (TextUtils.isEmpty(warnInfo)) {
            mContent.setText("暂无购票须知");
        } else {
            mContent.setText(Html.fromHtml(warnInfo));
        }
    }

    @Override
    public void goToNextActivity() {

    }
}
