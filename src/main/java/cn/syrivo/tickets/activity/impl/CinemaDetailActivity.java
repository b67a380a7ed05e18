/*
 * Shows the details of one cinema, passed as a serialized RepCinemaInfoBean under "cinemaInfo".
 * onCreate reads the bean, binds the views in initView, then fills them in initData. Tapping the
 * phone number opens a non-cancelable dialog whose confirm button opens the dialer with that
 * number.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.response.RepCinemaInfoBean;
import cn.syrivo.tickets.utils.MyToastUtils;

public class CinemaDetailActivity extends ParentActivity implements View.OnClickListener {

	private TextView mCinemaName;
	private TextView mCinemaPhone;
	private TextView mCinemaAddress;
	private TextView mCinemaIntro;
	private RepCinemaInfoBean cinemaInfoBean;
	private android.support.v7.app.AlertDialog builder;
	private RelativeLayout mPhoneLayout;
	private TextView mCinemaServe;
	private TextView mCinemaTip;
	private TextView mCinemaAround;
	private TextView mCinemaRunTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema_detail);
		immerseTheme(R.color.selected_color);
		Intent intent = getIntent();
		initTitle(intent, "影院详情", null);
		// The bean must be read before initData, which dereferences it for every field.
		cinemaInfoBean = (RepCinemaInfoBean) intent.getSerializableExtra("cinemaInfo");

		initView();
		initData();
	}

	@Override
	public void goToNextActivity() {

	}

	private void initData() {
		// String.replace changes every full-width "（", so "Name（Branch）" shows as "Name" and
		// "（Branch）" on two lines.
		String name = cinemaInfoBean.getName().replace("（", "\n（");
		mCinemaName.setText(name);
		mCinemaPhone.setText(cinemaInfoBean.getPhone());
		mCinemaAddress.setText(cinemaInfoBean.getAddress());
		mCinemaIntro.setText(cinemaInfoBean.getIntroduction());
		mCinemaServe.setText(cinemaInfoBean.getPreferential());
		mCinemaTip.setText(cinemaInfoBean.getCapion());
		mCinemaAround.setText(cinemaInfoBean.getAround());
		mCinemaRunTime.setText(cinemaInfoBean.getOpenTime());
	}

	private void initView() {
		mCinemaName = (TextView) findViewById(R.id.cinema_detail_cinema_name);
		mCinemaPhone = (TextView) findViewById(R.id.cinema_detail_phone);
		mCinemaAddress = (TextView) findViewById(R.id.cinema_detail_cinema_address);
		mCinemaIntro = (TextView) findViewById(R.id.cinema_detail_intr);
		mCinemaServe = (TextView) findViewById(R.id.cinema_serve);
		mCinemaTip = (TextView) findViewById(R.id.cinema_tip);
		mCinemaAround = (TextView) findViewById(R.id.cinema_around);
		mCinemaRunTime = (TextView) findViewById(R.id.cinema_run_time);
		mCinemaPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cinema_detail_phone:
				validPhone();
				break;
		}
	}

	private void validPhone() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View views = mInflater.inflate(R.layout.alert_dialog, null);
		// The dialog is kept in a field so the button listeners, and callPhone, can dismiss it.
		builder = new AlertDialog.Builder(this).create();

		builder.setView(views);
		// The dialog cannot be cancelled with the back key or an outside tap, so only the two
		// buttons close it.
		builder.setCancelable(false);
		builder.show();
		// The message view is found in the inflated layout, not in the activity, because it lives
		// inside the dialog.
		TextView randomCode = (TextView) views.findViewById(R.id.alert_dialog_message);
		randomCode.setText(cinemaInfoBean.getPhone());
		views.findViewById(R.id.alert_dialog__cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 builder.dismiss();
			}
		});
		views.findViewById(R.id.alert_dialog__submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. The user still
				// places the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cinemaInfoBean.getPhone()));
				startActivity(intent);
				builder.dismiss();
			}
		});
	}

	/**
	 * Checks the SIM state first. With no SIM it shows a toast; otherwise it opens the dialer. In
	 * both cases it then dismisses the dialog made by validPhone, so that dialog must exist before
	 * this runs.
	 */
	private void callPhone() {
		//判断手机是否有sim卡
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			MyToastUtils.showShortToast(this, "请确认sim卡是否插入或者sim卡暂时不可用！");
		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cinemaInfoBean.getPhone()));
			startActivity(intent);
		}
		builder.dismiss();
	}
}
