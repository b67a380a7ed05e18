/*
 * Shows a user's venue orders in a lockable view pager with two pages: finished orders at index 0
 * and unpaid orders at index 1. The activity is also the view that the orders presenter calls back
 * into. Each page's listener turns paging, cancel and pay requests into presenter calls, using the
 * userId and token read in initData. The presenter answers through the show, fail and success
 * methods, which pass lists back to the matching page. Payment runs from toPay through
 * presenter.payTicket to delPayInfo and then PayManager, whose callback reloads the unpaid list
 * and opens the order detail.
 */
package cn.syrivo.tickets.activity.impl.museum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.museum.ISYMyOrdersView;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.bean.museum.MuseumOrder;
import cn.syrivo.tickets.bean.museum.PayMuseum;
import cn.syrivo.tickets.bean.museum.VenueOrder;
import cn.syrivo.tickets.event.SYMyOrderEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.fragment.content.SYMyOrdersContent;
import cn.syrivo.tickets.presenter.impl.museum.SYMyOrdersPresenterImpl;
import cn.syrivo.tickets.presenter.museum.ISYMyOrdersPresenter;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;
import cn.syrivo.tickets.view.LockableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYMyOrdersActivity extends ParentActivity implements View.OnClickListener,ISYMyOrdersView{
	private LinearLayout mSYMyOrdersFinished,mSYMyOrdersUnfinished;
	private LockableViewPager mSYMyOrdersViewpager;
	private List<View> mList;
	private ViewPagerAdapter mAdapter;
	private SYMyOrdersContent mSYMyOrdersFinishedContent;//已完成列表
	private SYMyOrdersContent mSYMyOrdersUnpaidContent;//待支付列表
	private ISYMyOrdersPresenter presenter;
	private TextView mSYMyOrdersFinishedText,mSYMyOrdersUnfinishedText;
	private String userId;
	private String token;
	private Intent intent;
	/**
	 * Intent extra key that picks the opening page: 1 opens the unpaid page, and any other value,
	 * including a missing extra, opens the finished page.
	 */
	public static final String TAB_INDEX="tab_index";
	/**
	 * 是否来自上一页面
	 */
	private boolean isPreActivity;
	
	/**
	 * Each flag stays true until its page has been loaded once. initData clears the flag of the
	 * page it opens and loads that page, and onClick loads a page only on its first selection.
	 * receiveEventBus also clears the unpaid flag, since it reloads that list itself.
	 */
	private boolean isUnpaidFirst=true; 
	private boolean isFinishFirst=true; 
	/**
	 * Finished-page listener: it only pages through finished orders, and its cancel and pay
	 * callbacks do nothing.
	 */
	SYMyOrdersContent.OnOrdersListener ordersFinishListener = new SYMyOrdersContent.OnOrdersListener() {
		
		@Override
		public void loadNextOrders() {
			presenter.getNextPageFinishVenueOrders(userId, token);
		}
		
		@Override
		public void loadFirstOrders() {
			presenter.getFirstPageFinishVenueOrders(userId, token);
		}

		@Override
		public void cancelOrder(String orderNo) {
			
		}

		@Override
		public void toPay(String orderNo) {
			
		}

		@Override
		public void toPay(String orderNo, String payType, String bankType) {
			
		}
	};
	
	/**
	 * Unpaid-page listener: besides paging, it sends cancel and both pay paths to the presenter.
	 */
	SYMyOrdersContent.OnOrdersListener ordersUnpaidListener = new SYMyOrdersContent.OnOrdersListener() {
		
		@Override
		public void loadNextOrders() {
			presenter.getNextPageUnpayVenueOrders(userId, token);
		}
		
		@Override
		public void loadFirstOrders() {
			
			presenter.getFirstPageUnpayVenueOrders(userId, token);
		}

		@Override
		public void cancelOrder(String orderNo) {
			presenter.cancelOrder(userId, token, orderNo);
		}

		@Override
		public void toPay(String orderNo) {
			// Two-step path: this fetches the unpaid order, and getUnpayOrderSuccess then opens
			// the pay screen with it.
			presenter.getUnpayOrder(userId, token, orderNo);
		}

		@Override
		public void toPay(String orderNo, String payType, String bankType) {
			// Saved before paying so that paySuccess can open the detail screen for this order; a
			// later payment overwrites it.
			mOrderNo = orderNo;
			presenter.payTicket(userId, token, orderNo, payType, bankType);
		}
	};
	private String mOrderNo;
	PayCallBack payCallBack = new PayCallBack() {
		
		@Override
		public void paySuccess(String payType) {
			// After a successful payment, reload the first unpaid page, then open the detail of
			// the order saved in mOrderNo under the order_id extra.
			presenter.getFirstPageUnpayVenueOrders(userId, token);
			Intent intent = new Intent(SYMyOrdersActivity.this,SYMuseumOrderDetailActivity.class);
			intent.putExtra("order_id", mOrderNo);
			startActivity(intent);
		}
		
		@Override
		public void payIng(String payType) {
			
		}
		
		@Override
		public void payFail(String payType) {
		}
		
		@Override
		public void payCancel(String payType) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_venue_orders);
		initState();
		intent = this.getIntent();
		initTitle(intent,getString(R.string.ticket_order), null,false);
		// initView must run before initData, because initData sets the pager item and selects the
		// tab texts on the views created there. It also relies on the intent read just above.
		initView();
		initData();
	}

	private void initView() {
		View stutas = findViewById(R.id.status_bar_place);
		ViewGroup.LayoutParams params = stutas.getLayoutParams();
		// Gives the placeholder view the status bar's height.
		params.height = getStatusBarHeight();
		stutas.setLayoutParams(params);
		mSYMyOrdersFinished = (LinearLayout) findViewById(R.id.activity_my_venue_orders__finished);
		mSYMyOrdersFinished.setOnClickListener(this);
		mSYMyOrdersUnfinished = (LinearLayout) findViewById(R.id.activity_my_venue_orders__unfinished);
		mSYMyOrdersUnfinished.setOnClickListener(this);
		mSYMyOrdersFinishedText = (TextView) findViewById(R.id.activity_my_venue_orders__finished_text);
		mSYMyOrdersUnfinishedText = (TextView) findViewById(R.id.activity_my_venue_orders__unfinished_text);
		mSYMyOrdersViewpager = (LockableViewPager) findViewById(R.id.activity_my_venue_orders__viewpager);
		mList = new ArrayList<>();
		mSYMyOrdersFinishedContent = new SYMyOrdersContent(this);
		mSYMyOrdersFinishedContent.setListener(ordersFinishListener);
		mSYMyOrdersUnpaidContent = new SYMyOrdersContent(this);
		mSYMyOrdersUnpaidContent.setListener(ordersUnpaidListener);
		// Order matters: finished content is added first and unpaid second, so pager items 0 and 1
		// and the TAB_INDEX values all follow this order.
		mList.add(mSYMyOrdersFinishedContent);
		mList.add(mSYMyOrdersUnpaidContent);
		mAdapter = new ViewPagerAdapter(mList);
		mSYMyOrdersViewpager.setAdapter(mAdapter);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		// When true, back just finishes the activity; otherwise goToBack also returns to
		// MainActivity.
		isPreActivity = intent.getBooleanExtra("is_prifex_activity", false);
		
		userId = SharePrefUtil.getString("txpcConfig", "USER", "", SYMyOrdersActivity.this);
		token = SharePrefUtil.getString("txpcConfig", "TOKEN", "", SYMyOrdersActivity.this);
		presenter = new SYMyOrdersPresenterImpl(this);
		
		// Sticky subscriber, so a SYMyOrderEvent posted before this activity existed is still
		// delivered once registration happens, after the presenter and credentials it uses. This
		// is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		// Example: a TAB_INDEX of 1 shows the unpaid page and clears isUnpaidFirst, while 0 or no
		// extra shows the finished page and clears isFinishFirst.
		int tab = intent.getIntExtra(TAB_INDEX, 0);
		if(tab == 1){
			
			isUnpaidFirst=false;
			mSYMyOrdersViewpager.setCurrentItem(1);
			resetBtn();
			mSYMyOrdersUnfinishedText.setSelected(true);
			
		}else{
			
			isFinishFirst=false;
			mSYMyOrdersViewpager.setCurrentItem(0);
			mSYMyOrdersFinishedText.setSelected(true);
		}
		
		// Only the page chosen above is loaded now; the other waits for its first click.
		if(mSYMyOrdersViewpager.getCurrentItem() == 1){
			mSYMyOrdersUnpaidContent.autoRefresh();
		}else{
			mSYMyOrdersFinishedContent.autoRefresh();
		}
	}
	
	@Override
	public void backPrefixActivity() {
		goToBack();
		super.backPrefixActivity();
	}
	
	@Override
	public void goToNextActivity() {
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_my_venue_orders__finished:
			// Both tab texts are deselected before the clicked one is selected, so only one ever
			// shows as selected.
			resetBtn();
			mSYMyOrdersFinishedText.setSelected(true);
			mSYMyOrdersViewpager.setCurrentItem(0);
			if(isFinishFirst){
				isFinishFirst=false;
				mSYMyOrdersFinishedContent.autoRefresh();
			}
			break;
		case R.id.activity_my_venue_orders__unfinished:
			resetBtn();
			mSYMyOrdersUnfinishedText.setSelected(true);
			mSYMyOrdersViewpager.setCurrentItem(1);
			if(isUnpaidFirst){
				isUnpaidFirst=false;
				mSYMyOrdersUnpaidContent.autoRefresh();
			}
			break;
		default:
			break;
		}
	}
	
	private void resetBtn() {
		mSYMyOrdersFinishedText.setSelected(false);
		mSYMyOrdersUnfinishedText.setSelected(false);
	}
	
	/**
	 * EventBus接收事件
	 * @param event
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void receiveEventBus(SYMyOrderEvent event){
		
		// Only tab index 1 is acted on: it clears the unpaid flag and reloads the first unpaid
		// page directly, and other indexes are ignored.
		if(event.getTabIndex()== 1){
			isUnpaidFirst=false;
			presenter.getFirstPageUnpayVenueOrders(userId, token);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goToBack. Other keys go on to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goToBack();
			return true;
		
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 返回
	 */
	private void goToBack(){
		// When not opened from a previous page, post TabEvent(4) and start MainActivity before
		// finishing; in both cases the activity finishes.
		if(!isPreActivity){
			EventBus.getDefault().post(new TabEvent(4));
			Intent intent = new Intent(SYMyOrdersActivity.this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void showProgressDialog(String msg) {
		// The msg argument is not used.
		customDialog.setText("");
		customDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		customDialog.dismiss();
	}

	@Override
	public void showFirstPageFinishOrdersView(List<VenueOrder> list,boolean hasNextPage) {
		mSYMyOrdersFinishedContent.loadFirstOrders(list, hasNextPage);
	}

	@Override
	public void showFirstPageFinishOrdersFail() {
		// Each fail handler passes an empty list with hasNextPage false, so the page gets the same
		// call as an empty result with no further pages.
		mSYMyOrdersFinishedContent.loadFirstOrders(new ArrayList<VenueOrder>(), false);
	}

	@Override
	public void showNextPageFinishOrdersView(List<VenueOrder> list,boolean hasNextPage) {
		mSYMyOrdersFinishedContent.loadNextOrders(list, hasNextPage);
	}

	@Override
	public void showNextPageFinishOrdersFail() {
		mSYMyOrdersFinishedContent.loadNextOrders(new ArrayList<VenueOrder>(), false);
	}

	@Override
	public void showFirstPageUnpayOrdersView(List<VenueOrder> list,boolean hasNextPage) {
		mSYMyOrdersUnpaidContent.loadFirstOrders(list, hasNextPage);
	}

	@Override
	public void showFirstPageUnpayOrdersFail() {
		mSYMyOrdersUnpaidContent.loadFirstOrders(new ArrayList<VenueOrder>(), false);
	}

	@Override
	public void showNextPageUnpayOrdersView(List<VenueOrder> list, boolean hasNextPage) {
		mSYMyOrdersUnpaidContent.loadNextOrders(list, hasNextPage);
	}

	@Override
	public void showNextPageUnpayOrdersFail() {
		mSYMyOrdersUnpaidContent.loadNextOrders(new ArrayList<VenueOrder>(), false);
	}

	@Override
	public void cancelOrderSuccess() {
		
		// After a cancel succeeds, only the unpaid page is refreshed; the finished page is left as
		// it is.
		mSYMyOrdersUnpaidContent.autoRefresh();
	}
	
	@Override
	public void onFail(String errMsg) {
		ToastUtils.showShortToast(errMsg);
	}

	@Override
	public void getUnpayOrderSuccess(MuseumOrder data) {
		// Passes the fetched MuseumOrder to the pay screen under the sy_museum_pay_order extra.
		Intent intent = new Intent(SYMyOrdersActivity.this,SYMuseumPayActivity.class);
		intent.putExtra("sy_museum_pay_order", data);
		startActivity(intent);
	}

	@Override
	public void delPayInfo(PayMuseum data) {
		
		Map<String,String> payData = new HashMap<>();
		String payType = "";
		// Builds the map that PayManager receives for the pay type: aliPay carries one signed
		// string, and wxPay carries five fields. Any other type leaves both payType and the map
		// empty, and pay is still called with them.
		if(TextUtils.equals(data.getPayType(), "aliPay")){
			payData.put("aliSign", data.getAliSign());
			payType = "aliPay";
		}else if(TextUtils.equals(data.getPayType(), "wxPay")){
			payData.put("partnerId", data.getPartnerid());
			payData.put("prepayId", data.getPrepayid());
			payData.put("nonceStr", data.getNoncestr());
			payData.put("timeStamp", data.getTimestamp());
			payData.put("sign", data.getSign());
			payType = "wxPay";
		}
		PayManager.getInstance().pay(SYMyOrdersActivity.this, payType, payData, payCallBack);
	}

}
