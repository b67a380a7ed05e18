/*
 * Confirms a shopping order passed in as a PayShoppingInfoList and takes it through to payment.
 * initData lists the items, computes the total and asks the presenter for pay types, the card-rule
 * URL and, when any item has type 2, the shipping address. The presenter answers through the
 * IConfirmOrderView callbacks. When the user picks a pay type and taps pay, the click is checked
 * and then passed to presenter.productPay. The presenter responds with payControlView, which
 * builds the parameter map for PayManager. payCallBack routes the user onward on success. A
 * channel-id error triggers a fetch followed by one repeat of productPay.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.pay.PayCallBack;
import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.impl.SelectReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.WebActivity;
import cn.syrivo.tickets.activity.shopping.IConfirmOrderView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.PayTypeAdatper;
import cn.syrivo.tickets.adapter.shopping.ShoppingConfirmAdapter;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.bean.PayTypeByActivity;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfoList;
import cn.syrivo.tickets.bean.show.PayInfo;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.event.MineEvent;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.impl.shopping.ConfirmOrderPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IConfirmOrderPresenter;
import cn.syrivo.tickets.service.TXPCConfigs;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单页面
 */

@SuppressLint("WrongConstant")
public class ConfirmOrderActivity extends ParentActivity implements View.OnClickListener,
  IConfirmOrderView {

  private Intent intent;
  private RecyclerView mShoppingRecyclerView;
  private ShoppingConfirmAdapter mShoppingAdapter;
  private List<PayShoppingInfo> mShoppingList = new ArrayList<>();
  private RecyclerView mPayTypeRecyclerView;
  private PayTypeAdatper mPayTypeAdapter;
  private List<ItemPayType> mPayTypeList = new ArrayList<>();
  private TextView mShoppingTypeNumber;
  private TextView mTotalPrice;
  private TextView mPayTotalPrice;
  private TextView mRule;
  private LinearLayout mGoToPayLlt;
  private RelativeLayout mAddressInfoRlt;
  private LinearLayout mAddressInfoLlt;
  private TextView mAddAddressInfo;
  private TextView mAddressUserName;
  private TextView mAddressMobile;
  private TextView mAddressAddress;
  private IConfirmOrderPresenter presenter;
  private String mUser;
  private String mToken;
  /**
   * Index into mPayTypeList of the chosen pay type; -1 means none is chosen yet, and the pay click
   * refuses to proceed in that state.
   */
  private int payTypePosition = -1;
  private PayShoppingInfoList mPayShoppingInfoList;
  /**
   * Intent extra key under which callers must supply the PayShoppingInfoList.
   */
  public static final String SHOPPING = "shopping";
  private ShowAddress mAddress;

  /**
   * Set once in initData: true when at least one item has type 2, which makes a shipping address
   * mandatory before paying.
   */
  private boolean isShowAddress = false;
  /**
   * Stays null until showCardRule delivers it, so the rule link does nothing before the presenter
   * answers.
   */
  private String ruleURL;

  PayCallBack payCallBack = new PayCallBack() {
    @Override
    public void paySuccess(String payType) {
      ToastUtils.showShortToast("支付成功");
      // Order type 2 posts TabEvent(4) and MineEvent and then opens MainActivity. Every other type
      // opens MyShoppingOrderActivity with is_prifex_activity set to false.
      if (mPayShoppingInfoList.getOrderType() == 2) {

        EventBus.getDefault().post(new TabEvent(4));
        EventBus.getDefault().post(new MineEvent());

        Intent intent = new Intent(ConfirmOrderActivity.this, MainActivity.class);
        startActivity(intent);

      } else {
        Intent intent = new Intent(ConfirmOrderActivity.this, MyShoppingOrderActivity.class);
        intent.putExtra("is_prifex_activity", false);
        startActivity(intent);
      }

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
    setContentView(R.layout.activity_confirm_order);
    initState();
    intent = getIntent();
    initTitle(intent, getString(R.string.confirm_order), null);

    initView();
    initData();
  }

  private void initView() {
    View viewStatusBarPlace = findViewById(R.id.status_bar_place);
    ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
    params.height = getStatusBarHeight();
    viewStatusBarPlace.setLayoutParams(params);

    mShoppingRecyclerView = (RecyclerView)
      findViewById(R.id.activity_confirm_order__shopping_recycler_view);

    LinearLayoutManager mShoppingLayoutManager = new LinearLayoutManager(this);
    mShoppingRecyclerView.setLayoutManager(mShoppingLayoutManager);
    //设置适配器
    mShoppingAdapter = new ShoppingConfirmAdapter(mShoppingList);
    mShoppingRecyclerView.setAdapter(mShoppingAdapter);

    mPayTypeRecyclerView = (RecyclerView)
      findViewById(R.id.activity_confirm_order__pay_type_recycler_view);
    LinearLayoutManager mPayTypeLayoutManager = new LinearLayoutManager(this);
    mPayTypeRecyclerView.setLayoutManager(mPayTypeLayoutManager);
    //设置适配器
    mPayTypeAdapter = new PayTypeAdatper(mPayTypeList);
    mPayTypeRecyclerView.setAdapter(mPayTypeAdapter);
    mPayTypeAdapter.setOnRecyclerViewItemChildClickListener(payTypelistener);

    mShoppingTypeNumber = (TextView) findViewById(R.id.activity_confirm_order__shopping_type_number);
    mTotalPrice = (TextView) findViewById(R.id.activity_confirm_order__total_price);
    mPayTotalPrice = (TextView) findViewById(R.id.activity_confirm_order__pay_total_price);
    mRule = (TextView) findViewById(R.id.activity_confirm_order__rule);
    mRule.setOnClickListener(this);
    mGoToPayLlt = (LinearLayout) findViewById(R.id.activity_confirm_order__go_to_pay_llt);
    mGoToPayLlt.setOnClickListener(this);
    mAddressInfoRlt = (RelativeLayout) findViewById(R.id.activity_confirm_order__address_location_rlt);
    mAddressInfoRlt.setOnClickListener(this);

    mAddressInfoLlt = (LinearLayout)
      findViewById(R.id.activity_confirm_order__address_info_llt);
    mAddAddressInfo = (TextView)
      findViewById(R.id.activity_confirm_order__add_address_info);

    mAddressUserName = (TextView) findViewById(R.id.activity_confirm_order__address_user_name);
    mAddressMobile = (TextView) findViewById(R.id.activity_confirm_order__address_mobile);
    mAddressAddress = (TextView) findViewById(R.id.activity_confirm_order__address_address);
  }

  private void initData() {
    // A missing extra leaves this null, and the next lines dereference it, so callers must always
    // set SHOPPING.
    mPayShoppingInfoList = (PayShoppingInfoList) intent.getSerializableExtra(SHOPPING);

    mShoppingList.clear();
    mShoppingList.addAll(mPayShoppingInfoList.getList());
    // The adapter was built around this same list object, so it is cleared and refilled in place
    // instead of being replaced.
    mShoppingAdapter.refresh(mShoppingList);

    mShoppingTypeNumber.setText("共" + mShoppingList.size() + "件");
    setTotalPriceView();

    // The pay button starts grey. payTypelistener switches it to the selected colour on the first
    // pay-type choice.
    mGoToPayLlt.setBackgroundResource(R.color.gray_d7d7d7);

    //获取用户名
    mUser = SharePrefUtil.getString("txpcConfig",
      "USER", "", this);
    //获取token
    mToken = SharePrefUtil.getString("txpcConfig",
      "TOKEN", "", this);

    presenter = new ConfirmOrderPresenterImpl(this);

    // The result arrives through getPayType(List) below, which fills mPayTypeList.
    presenter.getPayType(mUser, mToken, "android", PayManager.getInstance().getUnionSePayName());
    presenter.getCardRule();

    // Stops at the first item of type 2. For example, items of types 1, 2 and 1 set the flag at
    // index 1.
    for (int i = 0; i < mShoppingList.size(); i++) {
      if (mShoppingList.get(i).getType() == 2) {
        isShowAddress = true;
        break;
      }
    }
    if (isShowAddress) {
      // The answer comes back through showReceiveAddressView. Without deliverable items the
      // address block is hidden and never required.
      presenter.getStressInfo(mUser);
    } else {
      mAddressInfoRlt.setVisibility(View.GONE);
    }


  }

  /**
   * Order type 1 sums product price times quantity; every other type sums delay price times
   * quantity. For example, items priced 30 × 2 and 15 × 1 give 75, shown as "¥75" and "75元". The
   * method is also called again after notEnoughShopping removes items.
   */
  private void setTotalPriceView() {
    long totalPrice = 0;
    if (mPayShoppingInfoList.getOrderType() == 1) {
      for (int i = 0; i < mShoppingList.size(); i++) {
        totalPrice += mShoppingList.get(i).getProductPrice() * mShoppingList.get(i).getNum();
      }
    } else {
      for (int i = 0; i < mShoppingList.size(); i++) {
        int delayPrice = mShoppingList.get(i).getDelayPrice();
        totalPrice += mShoppingList.get(i).getNum() * delayPrice;
      }
    }
    mTotalPrice.setText("¥" + MathUtils.toLongOrInt(totalPrice));
    mPayTotalPrice.setText(MathUtils.toLongOrInt(totalPrice) + "元");
  }

  @Override
  public void goToNextActivity() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_confirm_order__address_location_rlt:
        // isFastDoubleClick drops rapid repeat taps so the screen is not opened twice.
        if (!AppUtils.isFastDoubleClick()) {
          Intent _intent = new Intent(this, SelectReceiveAddressActivity.class);
          _intent.putExtra("address", mAddress);
          _intent.putExtra("is_from_mine", false);
          // The chosen address comes back in onActivityResult under this request code.
          startActivityForResult(_intent, ConstansUtil.SHOPPING_CONFIRM_ORDER_REQUEST_ADDRESS_CODE);
        }
        break;
      case R.id.activity_confirm_order__rule:
        if (!AppUtils.isFastDoubleClick()) {
          //卡的使用规定

          if (TextUtils.isEmpty(ruleURL)) break;
          Intent _intent = new Intent(this, WebActivity.class);
          _intent.putExtra("web_url", ruleURL);
          _intent.putExtra("title", "卡的使用规定");
          startActivity(_intent);
        }
        break;
      case R.id.activity_confirm_order__go_to_pay_llt:

        if (!AppUtils.isFastDoubleClick()) {
          // Checks run in order: a pay type must be chosen, then an address must exist when one is
          // required. Only after both does productPay run, so the indexes and address used below
          // are valid.
          if (payTypePosition == -1) {
            ToastUtils.showShortToast("请选择支付方式");
            break;
          }
          //提供地址的情况
          if (isShowAddress) {
            if (mAddress == null) {
              ToastUtils.showShortToast("请先添加收货地址");
              break;
            } else {
              presenter.productPay(mShoppingList, mPayShoppingInfoList.getOrderType(),
                mUser, mToken,
                mPayTypeList.get(payTypePosition).getPayGroup(),
                mPayTypeList.get(payTypePosition).getPayTypeStr(),
                mAddress.getMobile(),
                mAddress.getUserName(),
                mAddress.getCityLevel1Name() + mAddress.getCityLevel2Name() +
                  mAddress.getCityLevel3Name() + mAddress.getAddress()
              );
            }
          } else {//不提供地址的情况
            // Without deliverable items, mobile, name and address go as empty strings.
            presenter.productPay(mShoppingList, mPayShoppingInfoList.getOrderType(),
              mUser, mToken,
              mPayTypeList.get(payTypePosition).getPayGroup(),
              mPayTypeList.get(payTypePosition).getPayTypeStr(),
              "",
              "",
              ""
            );
          }
        }

        break;
    }
  }

  @Override
  public void showProgressDialog(String msg) {
    customDialog.setText(msg);
    customDialog.show();
  }

  @Override
  public void hideProgressDialog() {
    customDialog.dismiss();
  }

  @Override
  public void getPayType(List<ItemPayType> list) {
    mPayTypeList.clear();
    mPayTypeList.addAll(list);
    // Passing false clears the promotion-message flag on every pay type before the list is shown.
    setPayActivityShow(false);
    mPayTypeAdapter.setNewData(mPayTypeList);
  }

  @Override
  public void showReceiveAddressView(ShowAddress address) {
    mAddress = address;
    // A null address shows the add-address prompt and hides the details. The pay click then
    // demands an address if one is required.
    if (mAddress == null) {
      mAddAddressInfo.setVisibility(View.VISIBLE);
      mAddressInfoLlt.setVisibility(View.GONE);
    } else {
      mAddAddressInfo.setVisibility(View.GONE);
      mAddressInfoLlt.setVisibility(View.VISIBLE);

      mAddressUserName.setText(mAddress.getUserName());
      mAddressMobile.setText(mAddress.getMobile());
      mAddressAddress.setText(mAddress.getCityLevel1Name() + mAddress.getCityLevel2Name() +
        mAddress.getCityLevel3Name() + mAddress.getAddress());
    }

  }

  @Override
  public void notEnoughShopping(List<String> ids) {
    for (int i = 0; i < ids.size(); i++) {
      for (int j = 0; j < mShoppingList.size(); j++) {
        if (mShoppingList.get(j).getProductId() == Integer.valueOf(ids.get(i))) {
          mShoppingList.remove(j);
          break;
        }
      }
    }

    if (mShoppingList.size() == 0) {
      ToastUtils.showShortToast("宝贝别人抢先购买啦~再看看其他宝贝吧");
      finish();
    } else {
      ToastUtils.showShortToast("支付宝贝有更新，\n请重新支付！");
      mShoppingAdapter.refresh(mShoppingList);
      setTotalPriceView();
    }
  }

  @Override
  public void payControlView(PayInfo data) {
    Map<String, String> map = new HashMap<>();
    String payType;
    // Each pay type fills the keys that type expects. For "unionPay", a pay factory other than
    // "unionPay" adds it as seType and becomes the pay type itself. For example, factory "X" gives
    // the map {tn, seType=X} and the type "X". An unknown type shows a toast and returns without
    // paying.
    switch (data.getPayType()) {
      case "aliPay":
        map.put("aliSign", data.getAliSign());
        payType = "aliPay";
        break;
      case "wxPay":
        map.put("partnerId", data.getPartnerid());
        map.put("prepayId", data.getPrepayid());
        map.put("nonceStr", data.getNoncestr());
        map.put("timeStamp", data.getTimestamp());
        map.put("sign", data.getSign());
        payType = "wxPay";
        break;
      case "unionPay":
        map.put("tn", data.getTn());
        payType = "unionPay";
        if (!TextUtils.equals(data.getPayFactory(), "unionPay")) {
          map.put("seType", data.getPayFactory());
          payType = data.getPayFactory();
        }
        break;
      default:
        ToastUtils.showShortToast("未知的支付方式");
        return;
    }
    PayManager.getInstance().pay(this, payType, map, payCallBack);
  }

  @Override
  public void showCardRule(String data) {
    ruleURL = data;
  }

  @Override
  public void showBindCardFailByChannelIdError(String method) {
    // Starts the retry path: the presenter fetches a channel id and answers in getChannelIdSuccess
    // with the same method name.
    presenter.getChannelId(method);
  }

  @Override
  public void getChannelIdSuccess(String data, String method) {
    // Stores the new channel id before repeating the call that failed. Only "productPay" is
    // repeated, rebuilt from the same fields the pay click already checked.
    TXPCConfigs.setChannelId(data);
    if (TextUtils.equals(method, "productPay")) {
      if (isShowAddress)
        presenter.productPay(mShoppingList, mPayShoppingInfoList.getOrderType(),
          mUser, mToken,
          mPayTypeList.get(payTypePosition).getPayGroup(),
          mPayTypeList.get(payTypePosition).getPayTypeStr(),
          mAddress.getMobile(),
          mAddress.getUserName(),
          mAddress.getCityLevel1Name() + mAddress.getCityLevel2Name() +
            mAddress.getCityLevel3Name() + mAddress.getAddress()
        );
      else
        presenter.productPay(mShoppingList, mPayShoppingInfoList.getOrderType(),
          mUser, mToken,
          mPayTypeList.get(payTypePosition).getPayGroup(),
          mPayTypeList.get(payTypePosition).getPayTypeStr(),
          "",
          "",
          ""
        );
    }
  }

  @Override
  public void onFail(String errMsg) {
    ToastUtils.showShortToast(errMsg);
  }


  BaseAdapter.OnRecyclerViewItemChildClickListener payTypelistener = new BaseAdapter.OnRecyclerViewItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
      // Only the first selection recolours the pay button; later ones only move the check.
      if (payTypePosition == -1) {
        mGoToPayLlt.setBackgroundResource(R.color.selected_color);
      }
      // Clears every check and then sets the tapped one, so exactly one pay type is checked, and
      // payTypePosition records it.
      for (int i = 0; i < mPayTypeList.size(); i++) {
        mPayTypeList.get(i).setCheck(false);
      }
      mPayTypeList.get(position).setCheck(true);

      payTypePosition = position;
      mPayTypeAdapter.notifyDataSetChanged();
    }
  };

  private void setPayActivityShow(boolean isShow) {
    for (int i = 0; i < mPayTypeList.size(); i++) {
      PayTypeByActivity payTypeByActivity = mPayTypeList.get(i).getActivity();

      // The message flag is set only when the item has an activity, the activity has a non-empty
      // message, and isShow is true. With false every item is cleared.
      if (payTypeByActivity != null && !TextUtils.isEmpty(payTypeByActivity.getShowMsg()) && isShow) {//当前已选，且需要活动消息
        mPayTypeList.get(i).setmIsShowMsg(true);
      } else {
        mPayTypeList.get(i).setmIsShowMsg(false);
      }

    }
  }

  private void setAddressInfo(Intent data) {

    // This local variable shadows the field. A result without an address leaves the previous field
    // value and the view unchanged.
    ShowAddress mAddress = (ShowAddress) data.getSerializableExtra("address");
    if (mAddress != null) {
      this.mAddress = mAddress;
      mAddAddressInfo.setVisibility(View.GONE);
      mAddressInfoLlt.setVisibility(View.VISIBLE);
      mAddressUserName.setText(mAddress.getUserName());
      mAddressMobile.setText(mAddress.getMobile());
      mAddressAddress.setText(mAddress.getCityLevel1Name() + mAddress.getCityLevel2Name() +
        mAddress.getCityLevel3Name() + mAddress.getAddress());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful address-selection result is handled here. Every other result, including a
    // cancelled address selection, goes to super and to PayManager so payment SDK results reach
    // it.
    if (requestCode == ConstansUtil.SHOPPING_CONFIRM_ORDER_REQUEST_ADDRESS_CODE && resultCode == RESULT_OK) {
      setAddressInfo(data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

  }
}
