/*
 * Shows the screen for changing the real name, setting its title from the launching intent and a
 * status-bar spacer. initData and goToNextActivity have empty bodies, so the screen holds no data
 * and no actions of its own.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;

/**
 * 设置
 */

public class UpdateRealNameActivity extends ParentActivity {


  private Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_real_name);
    initState();
    intent = getIntent();
    initTitle(intent, getString(R.string.update_real_name), null);

    initView();
    initData();
  }

  private void initView() {
    View viewStatusBarPlace = findViewById(R.id.status_bar_place);
    ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
    // The spacer gets the status bar's height so the layout below it is not drawn under the status
    // bar.
    params.height = getStatusBarHeight();
    viewStatusBarPlace.setLayoutParams(params);
  }

  private void initData() {

  }

  @Override
  public void goToNextActivity() {

  }
}
