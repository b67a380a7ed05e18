/*
 * A button that runs a countdown once a code request is accepted, and can't be pressed again until
 * it ends. Clicks go through a wrapper installed by setOnClickListener, which calls the
 * SMSOnClickListener's onClick and then validate. A true result starts mTimer, which reposts
 * itself each second on the view's Handler and ticks currentDelayTime down until the idle text
 * comes back. Detaching from the window stops the timer and resets the button.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import cn.syrivo.tickets.R;

public class SMSButton extends AppCompatButton
{
	private boolean mAttached;

	/**
	 * 初始倒计时时长
	 */
	private int delayTime = 60;

	/**
	 * 不需要倒计时时的显示文字
	 */
	private String showText = "获取验证码";

	/**
	 * 倒计时的显示文字
	 */
	private String delayText = "%d秒";

	/**
	 * 倒计时标记,为true,表示正在倒计时.
	 */
	private boolean isDelayed = false;

	private static final String FORMATETAG = "%d";
	private int currentDelayTime = 0;

	private SMSOnClickListener clickListener;

	/**
	 * 通过post型Handler实现计时
	 */
	private Runnable mTimer = new Runnable() {

		@Override
		public void run() {
			// Decrements before showing, so with delayTime 60 the first tick, posted at once,
			// shows 59秒, and the run at 59 seconds reaches 0 and restores the idle text and
			// colour.
			currentDelayTime--;
			if (currentDelayTime <= 0) {
				isDelayed = false;
				setClickable(true);
				setText(showText);
				setBackgroundColor(getResources().getColor(R.color.selected_color));
			} else {
				getHandler().postDelayed(mTimer, 1000);
				setDelayTimeText(currentDelayTime);
			}
		}
	};

	public SMSButton(Context context) {
		super(context);
		initView();
	}

	public SMSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SMSButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 设置倒计时的显示文字
	 */
	private void setDelayTimeText(int time) {
		setText(String.format(delayText, time));
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		// The passed listener l is never called; every call installs this wrapper, which only
		// forwards to clickListener.
		super.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// isDelayed blocks clicks during a countdown; onClick runs before validate, so it
				// fires even when validate returns false and no countdown starts.
				if (!isDelayed && clickListener != null) {
					clickListener.onClick();
					boolean validate = clickListener.validate();
					if (validate) {
						setClickable(false);
						isDelayed = true;
						currentDelayTime = delayTime;
						setBackgroundResource(R.drawable.txpc_shape_sms_button_un_select_bg);
						getHandler().post(mTimer);
					}
				}
			}
		});
	}

	public void resetBtn() {
		setClickable(false);
		isDelayed = true;
		currentDelayTime = delayTime;
		setBackgroundResource(R.drawable.txpc_shape_sms_button_un_select_bg);
		// Starts the countdown directly, without calling onClick or validate.
		getHandler().post(mTimer);
	}

	private void initView() {
		String text = getText().toString().trim();
		if (text != null && !"".equals(text)) {
			showText = text;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
			setText(showText);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mAttached = false;
			isDelayed = false;
			setClickable(true);
			setBackgroundColor(getResources().getColor(R.color.selected_color));
			getHandler().removeCallbacks(mTimer);
		}
	}

	public int getDelayTime() {
		return delayTime;
	}


	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}


	public String getShowText() {
		return showText;
	}


	public void setShowText(String showText) {
		this.showText = showText;
	}


	public String getDelayText() {
		return delayText;
	}


	public void setDelayText(String str1, String str2) {
		// Wraps the %d placeholder, e.g. ("剩余", "秒") gives "剩余%d秒", shown as 剩余42秒 when 42 seconds
		// remain.
		this.delayText = str1 + FORMATETAG + str2;
	}

	public SMSOnClickListener getSMSOnClickListener() {
		return clickListener;
	}

	public void setSMSOnClickListener(SMSOnClickListener clickListener) {
		// Passing null still installs the forwarding wrapper, so this setter is what makes clicks
		// reach the new listener.
		setOnClickListener(null);
		this.clickListener = clickListener;
	}

	/**
	 * 点击监听.
	 *
	 */
	public interface SMSOnClickListener{
		public void onClick();
		public boolean validate();
	}
}
