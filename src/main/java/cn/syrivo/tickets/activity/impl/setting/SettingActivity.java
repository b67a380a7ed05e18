/*
 * Shows the settings screen with an about row and a test-function row. initView binds both rows to
 * this activity's onClick. initData sets the about label from the app name and hides the test row
 * with its divider. onClick dispatches by view id to launchers for AboutActivity or TestActivity,
 * and each launcher skips a fast repeat tap.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.TestActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.utils.AppUtils;

/**
 * Suppresses Android lint's WrongConstant check for the whole class.
 */
@SuppressLint("WrongConstant")
public class SettingActivity extends ParentActivity implements View.OnClickListener {



    private TextView mAboutMe;
    private LinearLayout mAboutMeLlt;
    private View mTestFunctionLine;
    private LinearLayout mTestFunctionLlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initState();
        initTitle(getIntent(), getString(R.string.setting), null);
        initView();
        initData();
    }

    private void initView(){
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(layoutParams);
        mAboutMeLlt = (LinearLayout) findViewById(R.id.activity_setting__about_me_llt);
        mAboutMeLlt.setOnClickListener(this);
        mAboutMe = (TextView) findViewById(R.id.activity_setting__about_me);
        mTestFunctionLine = findViewById(R.id.activity_setting__test_function_line);
        mTestFunctionLlt = (LinearLayout) findViewById(R.id.activity_setting__test_function_llt);
        mTestFunctionLlt.setOnClickListener(this);
    }

    private void initData(){
        // Builds the about label as a fixed prefix plus the app_name string.
        mAboutMe.setText("关于" + getString(R.string.app_name));
        // Both the divider and the row are set GONE, so neither takes layout space; the row keeps
        // the click listener set in initView.
        mTestFunctionLine.setVisibility(View.GONE);
        mTestFunctionLlt.setVisibility(View.GONE);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch(v.getId()){
            case R.id.activity_setting__about_me_llt:
                goToAboutActivity();
                break;
            case R.id.activity_setting__test_function_llt:
                goToTestActivity();
                break;
        }
    }

    private void goToTestActivity() {
        if(!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(SettingActivity.this, TestActivity.class);
            startActivity(intent);
        }
    }

    private void goToAboutActivity() {
        if(!AppUtils.isFastDoubleClick()) {
            Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
            startActivity(intent);
        }
    }
}
