package cn.syrivo.tickets.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;

/**
 * 测试：导航栏. A screen with the common title bar (back, title, right button); each tap on the
 * right button is counted in the text below.
 */
public class NavigationBarActivity extends ParentActivity {

    private TextView mText;
    private int mNextCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_bar);
        initState();
        View statusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlace.getLayoutParams();
        // Sizes the placeholder to the status bar's height, so the views laid out after it start
        // below the status bar.
        params.height = getStatusBarHeight();
        statusBarPlace.setLayoutParams(params);
        initTitle(getIntent(), "导航栏测试", "下一步");
        mText = (TextView) findViewById(R.id.activity_navigation_bar__text);
    }

    @Override
    public void goToNextActivity() {
        // Counts from 1 on the first tap. The count lives only in this field, so it starts again
        // at 0 whenever the activity is recreated.
        mNextCount++;
        mText.setText("点击了右侧按钮 " + mNextCount + " 次");
    }
}
