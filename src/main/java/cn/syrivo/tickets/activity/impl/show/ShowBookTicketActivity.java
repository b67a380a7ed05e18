/*
 * Lets a user pick a price tier and a ticket count for a show, keeps the running total on screen,
 * and then asks a presenter for either seat-selection data or order placement info. onCreate
 * builds the views before loading the product list from the launching intent, because initData
 * fills the adapter's list and changes views that initView looks up. The chosen tier lives in
 * curIndex_1/curIndex_2 and the count in mCurrentCount. Every count button and the Next button
 * read these, and each tier change resets the count to 1. The IShowBookTicketView callbacks at the
 * end open the confirm, seat or address screens, or show an error toast; the presenter is built
 * with this activity as its view.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.AddReceiveAddressActivity;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShowBookTicketView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowSelectTicketAdapter;
import cn.syrivo.tickets.bean.response.show.RepShowProductListBean;
import cn.syrivo.tickets.bean.show.DaMaiSeatBean;
import cn.syrivo.tickets.bean.show.ProductPlaceInfo;
import cn.syrivo.tickets.bean.show.ShowProduct;
import cn.syrivo.tickets.presenter.impl.show.ShowBookTicketPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShowBookTicketPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 演出零售-演出选择票档、数量
 */
@SuppressLint("WrongConstant")
public class ShowBookTicketActivity extends ParentActivity implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener, ShowSelectTicketAdapter.OnItemChildClickListener, IShowBookTicketView {

    public static final String SHOW__IS_PRE_SALE = "show__is_pre_sale";// 是否是预售演出
    public static final String SHOW__IS_SELECT_SEAT = "show__is_select_seat";// 是否是选座

    private ShowSelectTicketAdapter adapter;
    private List<ShowProduct> mList;
    private TextView mNext;
    private RecyclerView recyclerView;
    private Intent intent;
    private TextView mPrice;
    private TextView mCount;
    private TextView mMinus;
    private TextView mAdd;
    private TextView mThreeSelect;
    private TextView mFourSelect;
    private TextView mFiveSelect;
    /**
     * Index in mList of the session whose tier is chosen, or -1 until the first tier tap. It is
     * always set together with curIndex_2, so both are -1 or both are valid.
     */
    private int curIndex_1 = -1;
    /**
     * Index of the chosen tier inside that session's price list.
     */
    private int curIndex_2 = -1;
    /**
     * Ticket count shown in mCount. The minus button never takes it below 1, and each new tier
     * selection resets it to 1.
     */
    private int mCurrentCount = 1;
    /**
     * Extra key under which callers must put the RepShowProductListBean that initData reads.
     */
    public static final String SHOW_BOOK_TICKET_KEY = "show_book_ticket_info";
    private RepShowProductListBean mBean;
    private TextView mShowDiscountInfoContent;// 票档优惠的提示信息
    private LinearLayout mShowDiscountInfoLlt;//票档优惠的提示信息布局
    private TextView mShowSelectPriceInfo;// 票档信息

    private IShowBookTicketPresenter presenter;
    private int isPreSale;// 是否是预售演出
    /**
     * User value read from shared preferences ("txpcConfig"/"USER", empty if unset) and passed to
     * both presenter requests.
     */
    private String mUser;
    private int isSelectSeat;// 是否是选座

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_book_ticket);
        initState();

        // The launching intent is kept in a field because initData reads its extras after initView
        // has run.
        intent = getIntent();
        initTitle(intent, intent.getStringExtra("middle"), null);

        initView();
        initData();
    }

    private void initView() {
        // Sizes the placeholder view to the status bar height before the rest of the layout is
        // wired.
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mNext = (TextView) findViewById(R.id.activity_show_book_ticket__next);
        mNext.setOnClickListener(this);
        mPrice = (TextView) findViewById(R.id.activity_show_book_ticket__price);
        mCount = (TextView) findViewById(R.id.activity_show_book_ticket__select_count);
        mMinus = (TextView) findViewById(R.id.activity_show_book_ticket__select_minus);
        mMinus.setOnClickListener(this);
        mAdd = (TextView) findViewById(R.id.activity_show_book_ticket__select_add);
        mAdd.setOnClickListener(this);

        mThreeSelect = (TextView) findViewById(R.id.activity_show_book_ticket__quick_select_left);
        mThreeSelect.setOnClickListener(this);
        mFourSelect = (TextView) findViewById(R.id.activity_show_book_ticket__quick_select_middle);
        mFourSelect.setOnClickListener(this);
        mFiveSelect = (TextView) findViewById(R.id.activity_show_book_ticket__quick_select_right);
        mFiveSelect.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activity_show_book_ticket__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        adapter = new ShowSelectTicketAdapter(mList);
        recyclerView.setAdapter(adapter);
        // setOnRecyclerViewItemChildClickListener feeds the three-argument onItemChildClick, which
        // toggles session rows. setListener registers this activity as the
        // ShowSelectTicketAdapter.OnItemChildClickListener.
        adapter.setOnRecyclerViewItemChildClickListener(this);
        adapter.setListener(this);

        mShowDiscountInfoLlt = (LinearLayout) findViewById(R.id.activity_show_book_ticket__discount_info__llt);
        mShowDiscountInfoContent = (TextView) findViewById(R.id.activity_show_book_ticket__discount_info__content);
        mShowSelectPriceInfo = (TextView) findViewById(R.id.activity_show_book_ticket__select_price_info);

    }

    @Override
    public void goToNextActivity() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // mBean is used without a null check, so callers must always supply this extra.
        mBean = (RepShowProductListBean) intent.getSerializableExtra(SHOW_BOOK_TICKET_KEY);
        // Both flags default to 0 when absent, which sends Next to the product-place request
        // rather than the seat request.
        isPreSale = intent.getIntExtra(SHOW__IS_PRE_SALE, 0);
        isSelectSeat = intent.getIntExtra(SHOW__IS_SELECT_SEAT, 0);
        if (mBean.getPlayProductList() != null && mBean.getPlayProductList().size() > 0) {
            mList.addAll(mBean.getPlayProductList());
            // Only the first session is marked selected and no price tier is.
            // curIndex_1/curIndex_2 therefore stay -1, and the count buttons show a toast until a
            // tier is tapped.
            mList.get(0).setSelect(true);
            adapter.setNewData(mList);
        }
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new ShowBookTicketPresenterImpl(this);

        // Hides the purchase-rule line only in the case where Next requests seats (not presale,
        // seat selection on). INVISIBLE keeps its space in the layout.
        mShowSelectPriceInfo.setVisibility(isSelectSeat == 1 && isPreSale == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_show_book_ticket__next:
                // isFastDoubleClick filters rapid repeat taps so that one press sends one request.
                if (!AppUtils.isFastDoubleClick()) {
                    // Every count action and Next require a tier. Since both indices are set
                    // together, testing both for -1 is the same as testing either.
                    if (curIndex_1 == -1 && curIndex_2 == -1) {
                        ToastUtils.showShortToast("请选择价格");
                        return;
                    }
                    // Uses the same condition as the visibility check in initData: the seat map
                    // when not presale and seat selection is on, otherwise place info. For
                    // example, isPreSale 1 with isSelectSeat 1 still goes to place info.
                    if (isPreSale == 0 && isSelectSeat == 1) {
                        // 选座
                        presenter.getDaMaiSeat(mBean.getProductId(), mList.get(curIndex_1).getProductTimeId(), mList.get(curIndex_1).getPriceList().get(curIndex_2).getProductPriceId(), mCurrentCount, mUser);
                    } else {
                        // 不选座
                        presenter.getProductPlaceInfo(mBean.getProductId(), mUser, mList.get(curIndex_1).getProductTimeId(), mList.get(curIndex_1).getPriceList().get(curIndex_2).getProductPriceId(), mCurrentCount);
                    }

                }
                break;
            case R.id.activity_show_book_ticket__select_minus:
                if (curIndex_1 == -1 && curIndex_2 == -1) {
                    ToastUtils.showShortToast("请选择价格");
                    return;
                }
                // The count floor is 1; at 1 the decrement is refused with a toast.
                if (mCurrentCount == 1) {
                    ToastUtils.showShortToast("亲，至少购买一张");
                    return;
                }
                mCurrentCount--;
                if (mCurrentCount == 1) {

                }
                // Recomputes the total from the chosen tier's unit price and the new count.
                setPriceAndCount(mList.get(curIndex_1).getPriceList().get(curIndex_2).getPrice(), mCurrentCount);

                break;
            case R.id.activity_show_book_ticket__select_add:
                if (curIndex_1 == -1 && curIndex_2 == -1) {
                    ToastUtils.showShortToast("请选择价格");
                    return;
                }
                // Stock and order-limit checks run before the increment, so they compare the
                // current count, not the new one.
                if (!heckCanAddNum()) {
                    return;
                }
                mCurrentCount++;
                setPriceAndCount(mList.get(curIndex_1).getPriceList().get(curIndex_2).getPrice(), mCurrentCount);
                break;
            case R.id.activity_show_book_ticket__quick_select_left:
                if (curIndex_1 == -1 && curIndex_2 == -1) {
                    ToastUtils.showShortToast("请选择价格");
                    return;
                }
                // The quick-pick buttons set fixed counts of 3, 4 and 5, each checked by
                // canSelectNum first. They can also lower the count, e.g. from 5 to 3.
                if (!canSelectNum(3)) {
                    return;
                }
                mCurrentCount = 3;
                setPriceAndCount(mList.get(curIndex_1).getPriceList().get(curIndex_2).getPrice(), mCurrentCount);
                break;
            case R.id.activity_show_book_ticket__quick_select_middle:
                if (curIndex_1 == -1 && curIndex_2 == -1) {
                    ToastUtils.showShortToast("请选择价格");
                    return;
                }
                if (!canSelectNum(4)) {
                    return;
                }
                mCurrentCount = 4;
                setPriceAndCount(mList.get(curIndex_1).getPriceList().get(curIndex_2).getPrice(), mCurrentCount);
                break;
            case R.id.activity_show_book_ticket__quick_select_right:
                if (curIndex_1 == -1 && curIndex_2 == -1) {
                    ToastUtils.showShortToast("请选择价格");
                    return;
                }
                if (!canSelectNum(5)) {
                    return;
                }
                mCurrentCount = 5;
                setPriceAndCount(mList.get(curIndex_1).getPriceList().get(curIndex_2).getPrice(), mCurrentCount);
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether one more ticket may be added for the chosen tier. A priceNum of -1 skips the
     * stock test; otherwise a count at or above priceNum blocks, e.g. priceNum 4 lets 3 become 4
     * but refuses at 4. When limitType is 1, the same test runs against limitNum. The stock toast
     * wins when both checks would fail. A tier must be selected, since the method indexes with
     * curIndex_1 and curIndex_2.
     */
    private boolean heckCanAddNum() {
        boolean flag = true;

        // 库存数量
        if (mList.get(curIndex_1).getPriceList().get(curIndex_2).getPriceNum() != -1 && mCurrentCount >= mList.get(curIndex_1).getPriceList().get(curIndex_2).getPriceNum()) {
            ToastUtils.showShortToast("超出购买数量~");
            flag = false;
        } else if (mList.get(curIndex_1).getPriceList().get(curIndex_2).getLimitType() == 1 && mCurrentCount >= mList.get(curIndex_1).getPriceList().get(curIndex_2).getLimitNum()) {
            // 下单限购
            ToastUtils.showShortToast("最多购买" + mList.get(curIndex_1).getPriceList().get(curIndex_2).getLimitNum() + "张");
            flag = false;
        }

        return flag;
    }

    /**
     * Returns false, after a toast, when the given count would pass stock or the order limit.
     */
    private boolean canSelectNum(int num) {
        // Temporarily sets the count to num - 1 so that heckCanAddNum, which asks whether one more
        // ticket fits, tests reaching num. For example, num 5 with limitNum 4 checks 4 >= 4, shows
        // a toast and returns false. The saved count is restored either way, and the caller sets
        // the real value.
        int saved = mCurrentCount;
        mCurrentCount = num - 1;
        boolean flag = heckCanAddNum();
        mCurrentCount = saved;
        return flag;
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        // Flips only the tapped session's select flag, so several sessions can be flagged at once.
        // The chosen tier indices are not touched.
        switch (v.getId()) {
            case R.id.item_show_select_ticket__time_rlt:
                mList.get(position).setSelect(!mList.get(position).isSelect());
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 票档选择
     *
     * @param adapter
     * @param position_1 第一层position
     * @param position_2 第二层position
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position_1, int position_2) {

        // Tiers with priceStatus 2 ignore taps, leaving the current selection and count unchanged.
        if (mList.get(position_1).getPriceList().get(position_2).getPriceStatus() == 2) {// 缺货不准点击
            return;
        }
        // On the first tier pick there is no previous flag to clear.
        if (curIndex_1 == -1 && curIndex_2 == -1) {
            mList.get(position_1).getPriceList().get(position_2).setSelect(true);
            curIndex_1 = position_1;
            curIndex_2 = position_2;
            // 重置数量并设置价格
            mCurrentCount = 1;
            setPriceAndCount(mList.get(position_1).getPriceList().get(position_2).getPrice(), mCurrentCount);

            // The discount banner shows only for combined tickets with a non-empty discount
            // message. It is hidden otherwise, so a previous tier's message does not linger.
            if (mList.get(curIndex_1).getPriceList().get(curIndex_2).getIsCombineTicket() == 1 && !TextUtils.isEmpty(mList.get(curIndex_1).getPriceList().get(curIndex_2).getDiscountMsg())) {
                mShowDiscountInfoContent.setText(mList.get(curIndex_1).getPriceList().get(curIndex_2).getDiscountMsg());
                mShowDiscountInfoLlt.setVisibility(View.VISIBLE);
            } else {
                mShowDiscountInfoLlt.setVisibility(View.GONE);
            }
            // The limit text always uses limitNum, even when limitType is not 1 and heckCanAddNum
            // ignores the limit.
            mShowSelectPriceInfo.setText("按付款顺序配票，优先选座配票(每单限购" + mList.get(curIndex_1).getPriceList().get(curIndex_2).getLimitNum() + "张)");
            this.adapter.notifyDataSetChanged();
        } else {
            // Clears the old tier's flag before setting the new one, so at most one tier is
            // flagged. Tapping the selected tier again clears and re-sets it, so it stays selected
            // and the count drops back to 1.
            mList.get(curIndex_1).getPriceList().get(curIndex_2).setSelect(false);
            mList.get(position_1).getPriceList().get(position_2).setSelect(true);
            curIndex_1 = position_1;
            curIndex_2 = position_2;
            // 重置数量并设置价格
            mCurrentCount = 1;
            setPriceAndCount(mList.get(position_1).getPriceList().get(position_2).getPrice(), mCurrentCount);

            if (mList.get(curIndex_1).getPriceList().get(curIndex_2).getIsCombineTicket() == 1 && !TextUtils.isEmpty(mList.get(curIndex_1).getPriceList().get(curIndex_2).getDiscountMsg())) {
                mShowDiscountInfoContent.setText(mList.get(curIndex_1).getPriceList().get(curIndex_2).getDiscountMsg());
                mShowDiscountInfoLlt.setVisibility(View.VISIBLE);
            } else {
                mShowDiscountInfoLlt.setVisibility(View.GONE);
            }

            mShowSelectPriceInfo.setText("按付款顺序配票，优先选座配票(每单限购" + mList.get(curIndex_1).getPriceList().get(curIndex_2).getLimitNum() + "张)");
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the count and the total price. price * 100 % 100 is above 0 when the unit price has a
     * fractional part: 99.5 gives 50, and the total in cents (99.5 × 3 × 100 = 29850.0) is then
     * formatted by MathUtils.toIntOrIntUnFix. Otherwise the cast applies to price before the
     * multiplication, so 280.0 with 3 tickets shows ¥840.
     */
    private void setPriceAndCount(double price, int count) {
        String priceStr = "";
        if ((price * 100 % 100) > 0) {
            priceStr = "¥" + MathUtils.toIntOrIntUnFix(count * price * 100);
        } else {
            priceStr = "¥" + (int) price * count;
        }

        mPrice.setText(priceStr);
        mCount.setText(count + "");
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog is inherited from ParentActivity; its message is set before it is shown.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    /**
     * 跳转到ShowOrderConfirmActivity
     *
     * @param info
     */
    @Override
    public void showProductPlaceInfoView(ProductPlaceInfo info) {
        // This local intent shadows the field. The place info travels under "ProductPlaceInfo",
        // the key the confirm screen has to use to read it.
        Intent intent = new Intent(this, ShowOrderConfirmActivity.class);
        intent.putExtra("ProductPlaceInfo", info);
        startActivity(intent);
    }

    /**
     * 跳转添加默认地址页面
     */
    @Override
    public void showAddReceiveAddressView() {
        // Opens the address form with no extras.
        Intent _intent = new Intent(this, AddReceiveAddressActivity.class);
        startActivity(_intent);
    }

    /**
     * 跳转到选座界面 ShowSelectSeatActivity
     *
     * @param data
     */
    @Override
    public void getDaMaiSeatSuccess(DaMaiSeatBean data) {
        Intent _intent = new Intent(this, ShowSelectSeatActivity.class);
        _intent.putExtra("seat_view", data);
        // The session name is read from curIndex_1 when this callback runs. It follows the current
        // selection, which may not be the one sent with the request.
        _intent.putExtra("name", mList.get(curIndex_1).getProductTime());
        startActivity(_intent);
    }

    @Override
    public void onFail(String errMsg) {
        // Presenter errors are shown as a short toast with no other state change.
        ToastUtils.showShortToast(errMsg);
    }
}
