/*
 * Full-screen photo viewer. It reads an image URL from the PHOTO_URL extra and loads it into the
 * single image view with Glide. Tapping the image closes the screen and plays any shared-element
 * return transition. It never calls initTitle, so goToNextActivity is left empty.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.R;

import com.bumptech.glide.Glide;

public class PhotoActivity extends ParentActivity implements View.OnClickListener {

    private ImageView imageView;
    private Intent intent;
    public static final String PHOTO_URL = "photo_url";
    private String mPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        this.initState();
        // initData reads its extra from this field, so it must be set before initData runs.
        intent = this.getIntent();
        initView();
        initData();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.activity_photo__img);
        imageView.setOnClickListener(this);
    }

    private void initData() {
        mPhotoUrl = intent.getStringExtra(PHOTO_URL);
        Glide.with(this).load(mPhotoUrl).into(imageView);
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_photo__img:
                // On API 21 and later this reverses the shared-element transition before
                // finishing; earlier versions just finish.
                ActivityCompat.finishAfterTransition(this);
                break;
        }
    }
}
