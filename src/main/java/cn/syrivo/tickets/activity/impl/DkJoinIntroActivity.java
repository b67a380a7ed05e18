/*
 * Shows the event introduction screen: it sets the layout, applies the immersive theme and sets
 * the toolbar title from the launching intent. The click handler, view setup and next-activity
 * hook are empty.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.syrivo.tickets.R;

public class DkJoinIntroActivity extends ParentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_join_intro);
        // 沉浸式
        immerseTheme();
        Intent intent = getIntent();
        // 初始化toolbar
        initTitle(intent, "活动介绍", null);
        // 初始化view对象
        initView();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {

    }


    @Override
    public void onClick(View v) {

    }


}
