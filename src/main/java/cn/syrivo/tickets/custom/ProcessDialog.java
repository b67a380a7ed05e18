/*
 * A modal progress dialog in the CustomDialog style that shows a message and dims its host
 * activity while up. The constructor's context is kept as the host Activity; show() lowers that
 * window's alpha to 0.6, and the dismiss listener set up in initView writes alpha 1 back, so each
 * show is paired with a restore on dismiss.
 */
package cn.syrivo.tickets.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.syrivo.tickets.R;

public class ProcessDialog extends Dialog {
	/** 文本显示 */
	private TextView mMessage;
	private Activity mActivity;
	public ProcessDialog(Context context) {
		super(context, R.style.CustomDialog);

		initView(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (this.isShowing()) {
				}
				break;

			default:
				break;
		}
		// Returning true for every key code, Back included, marks the key as handled here.
		return true;
	}

	/**
	 * 初始化布局;
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
		setContentView(R.layout.dialog_process);
		mMessage = (TextView) findViewById(R.id.dialog_process__message);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		getWindow().setAttributes(attributes);
		setCancelable(false);
		final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 设置显示文本;
	 * 
	 * @param content
	 */
	public void setText(String content) {
		mMessage.setVisibility(View.VISIBLE);
		mMessage.setText(content);
	}

	@Override
	public void show() {
		mActivity.getWindow().getAttributes().alpha = 0.6f;

		super.show();
	}
}
