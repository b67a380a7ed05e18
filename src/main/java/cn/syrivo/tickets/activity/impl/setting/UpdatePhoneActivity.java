/*
 * Walks the user through a three-step progress indicator for changing a phone number, where the
 * shared field index selects which step images, connector lines and buttons showInexView draws.
 * The flow starts at step 0. A Next click moves it to step 1, and an Update click moves it to step
 * 2 and posts a delayed message. After 3000 ms the handler advances to step 3 and posts again, and
 * 1000 ms later it shows a toast. onClick and handleMessage both write index and redraw, so the
 * step only ever moves forward within one activity instance.
 */
package cn.syrivo.tickets.activity.impl.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.utils.ToastUtils;

/**
 * 设置
 */

public class UpdatePhoneActivity extends ParentActivity implements View.OnClickListener {


  private Intent intent;

  private ImageView mOneImg;
  private ImageView mTwoImg;
  private ImageView mThreeImg;
  private View mLeftLine, mRightLine;
  /**
   * Current step, 0 to 3, and the only state the click handler and the message handler share.
   */
  private int index = 0;
  private TextView mNext;
  private TextView mUpdate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_phone);
    initState();
    intent = getIntent();
    initTitle(intent, getString(R.string.update_phone), null);

    initView();
    initData();
  }

  private void initView() {
    View viewStatusBarPlace = findViewById(R.id.status_bar_place);
    ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
    // Sizes the placeholder view to the status bar height so the content starts below the status
    // bar.
    params.height = getStatusBarHeight();
    viewStatusBarPlace.setLayoutParams(params);

    mOneImg = (ImageView) findViewById(R.id.activity_update_phone__one);
    mTwoImg = (ImageView) findViewById(R.id.activity_update_phone__two);
    mThreeImg = (ImageView) findViewById(R.id.activity_update_phone__three);
    mLeftLine = findViewById(R.id.activity_update_phone__left_line);
    mRightLine = findViewById(R.id.activity_update_phone__right_line);
    mNext = (TextView) findViewById(R.id.activity_update_phone__next);
    mNext.setOnClickListener(this);
    mUpdate = (TextView) findViewById(R.id.activity_update_phone__update);
    mUpdate.setOnClickListener(this);
  }

  private void initData() {
    // Draws step 0: all three markers grey and only the Next button visible.
    showIndexView(index);
  }

  @Override
  public void goToNextActivity() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_update_phone__next:
        index = 1;
        showIndexView(index);
        break;
      case R.id.activity_update_phone__update:
        index = 2;
        showIndexView(index);
        // The message's what field is the new index, 2, which is exactly the case handleMessage
        // matches, so the delay chain continues from there.
        handler.sendEmptyMessageDelayed(index, 3000);
        break;
    }
  }

  /**
   * A Handler built with no arguments delivers to the looper of the thread that constructs it, so
   * handleMessage runs there and can touch views.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 2:
          index = 3;
          showIndexView(index);
          // Posts what = 3, and one second later the case below handles it.
          handler.sendEmptyMessageDelayed(index, 1000);
          break;
        case 3://完成
          ToastUtils.showShortToast("修改成功");
          break;
      }
    }
  };

  /**
   * The parameter shadows the field of the same name; callers pass the field itself. Cases 2 and 3
   * leave button visibility alone, so the Update button shown in case 1 stays visible, and any
   * value outside 0 to 3 changes nothing.
   */
  private void showIndexView(int index) {
    switch (index) {
      case 0:
        mOneImg.setImageResource(R.mipmap.one_grey);
        mTwoImg.setImageResource(R.mipmap.two_grey);
        mThreeImg.setImageResource(R.mipmap.three_grey);
        mLeftLine.setBackgroundResource(R.color.gray_c9c9c9);
        mRightLine.setBackgroundResource(R.color.gray_c9c9c9);
        mNext.setVisibility(View.VISIBLE);
        mUpdate.setVisibility(View.GONE);
        break;
      case 1:
        mOneImg.setImageResource(R.mipmap.one_red);
        mTwoImg.setImageResource(R.mipmap.two_grey);
        mThreeImg.setImageResource(R.mipmap.three_grey);
        mLeftLine.setBackgroundResource(R.color.selected_color);
        mRightLine.setBackgroundResource(R.color.gray_c9c9c9);
        mNext.setVisibility(View.GONE);
        mUpdate.setVisibility(View.VISIBLE);
        break;
      case 2:
        mOneImg.setImageResource(R.mipmap.one_red);
        mTwoImg.setImageResource(R.mipmap.two_red);
        mThreeImg.setImageResource(R.mipmap.three_grey);
        mLeftLine.setBackgroundResource(R.color.selected_color);
        mRightLine.setBackgroundResource(R.color.selected_color);
        break;
      case 3:
        mOneImg.setImageResource(R.mipmap.one_red);
        mTwoImg.setImageResource(R.mipmap.two_red);
        mThreeImg.setImageResource(R.mipmap.three_red);
        mLeftLine.setBackgroundResource(R.color.selected_color);
        mRightLine.setBackgroundResource(R.color.selected_color);
        break;
    }
  }
}
