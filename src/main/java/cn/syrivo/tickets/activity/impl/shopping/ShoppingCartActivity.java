/*
 * Runs the shopping cart screen. It reads the user and token from the "txpcConfig" preferences,
 * asks the presenter for the cart, and receives the result through showShoppingCartView as a list
 * of valid items and a list of invalid items, each shown in its own RecyclerView. Selection, the
 * all-select toggle, quantity changes and the total price are handled locally on the valid list.
 * Deletions and clearing go back through the presenter, and delMode tells the success callback
 * whether to reload or clear the invalid list locally. Checkout packs the selected items into a
 * PayShoppingInfoList for ConfirmOrderActivity, but only when the pay button's background color
 * shows that something is selected.
 */
package cn.syrivo.tickets.activity.impl.shopping;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.shopping.IShoppingCartView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.shopping.InvalidShoppingAdapter;
import cn.syrivo.tickets.adapter.shopping.ValidShoppingAdapter;
import cn.syrivo.tickets.bean.shopping.ItemShoppingCart;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfo;
import cn.syrivo.tickets.bean.shopping.PayShoppingInfoList;
import cn.syrivo.tickets.custom.AlertDialogShoppingNunber;
import cn.syrivo.tickets.custom.AlertNormalDialog;
import cn.syrivo.tickets.presenter.impl.shopping.ShoppingCartPresenterImpl;
import cn.syrivo.tickets.presenter.shopping.IShoppingCartPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view for the load, delete and failure callbacks, and as the click
 * listener for the title bar, the bottom bar and the child views inside each valid item row.
 */
public class ShoppingCartActivity extends ParentActivity
        implements View.OnClickListener, IShoppingCartView, AdapterView.OnItemClickListener {
    /**
     * Kept only so initTitle can read the launching intent.
     */
    private Intent intent;

    private LinearLayout mGoToStrollLayout;
    private TextView mGoToStroll;
    private NestedScrollView mShoppingCartScorrlView;
    private LinearLayout mInvalidLlt;
    private TextView mTotalPrice;
    private TextView mClearInvalidShopping;

    private RecyclerView mValidRecyclerView;
    private ValidShoppingAdapter mValidAdapter;

    private RecyclerView mInvalidRecyclerView;
    private InvalidShoppingAdapter mInvalidAdapter;

    //标题右侧布局
    private LinearLayout mRightLayout;
    private TextView mDeleteBtn;

    private ImageView mAllSelect;
    private TextView mGoToPay;

    /**
     * Passed to ValidShoppingAdapter at construction and never reassigned. Every update mutates it
     * in place (clear/addAll, setSelected, setNum) and then notifies the adapter.
     */
    private List<ItemShoppingCart> mValidList = new ArrayList<>();
    /**
     * Shared with InvalidShoppingAdapter in the same way. The long-click listener indexes it
     * directly by adapter position.
     */
    private List<ItemShoppingCart> mInvalidList = new ArrayList<>();

    /**
     * Read once in initData, defaulting to empty strings, and sent with every presenter request.
     */
    private String mUser;
    private String mToken;

    private AlertDialogShoppingNunber mShoppingNumberDialog;
    /**
     * Sum of price times quantity over the selected valid items. It is always rebuilt from zero
     * rather than adjusted incrementally.
     */
    private long totalPrice;

    //"0"代表删除选中商品,"1"代表删除失效商品
    private int delMode = 0;

    private IShoppingCartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById. initView must run before
        // initData, because initData uses mDeleteBtn, mRightLayout and the adapters, and the
        // presenter's callbacks fill those adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.shopping_cart), null);
        initView();
        initData();
    }

    private void initView() {
        //状态栏
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams p = viewStatusBarPlace.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        p.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(p);

        // The shared title bar's right-side slot is reused here. Its text view becomes the "删除"
        // delete button and is handled under its own id in onClick.
        mRightLayout = (LinearLayout) findViewById(R.id.base_city_layout);

        mDeleteBtn = (TextView) findViewById(R.id.base_movie_city_text);
        mDeleteBtn.setOnClickListener(this);

        mAllSelect = (ImageView) findViewById(R.id.activity_shopping_cart__all_select);
        mAllSelect.setOnClickListener(this);

        mGoToPay = (TextView) findViewById(R.id.activity_shopping_cart__go_to_pay);
        mGoToPay.setOnClickListener(this);


        mGoToStrollLayout = (LinearLayout) findViewById(R.id.activity_shopping_cart__go_to_stroll_llt);
        mGoToStroll = (TextView) findViewById(R.id.activity_shopping_cart__go_to_stroll);
        mGoToStroll.setOnClickListener(this);

        mShoppingCartScorrlView = (NestedScrollView) findViewById(R.id.activity_shopping_cart__dart_scroll_view);
        mInvalidLlt = (LinearLayout) findViewById(R.id.activity_shopping_cart__invalid_llt);

        mTotalPrice = (TextView) findViewById(R.id.activity_shopping_cart__total_price);


        mClearInvalidShopping = (TextView) findViewById(R.id.activity_shopping_cart__clear_invalid_shopping);
        mClearInvalidShopping.setOnClickListener(this);

        mValidRecyclerView = (RecyclerView) findViewById(R.id.activity_shopping_cart__valid_recycler_view);

        //初始化有效商品列表
        LinearLayoutManager mValidLayoutManager = new LinearLayoutManager(this);
        mValidRecyclerView.setLayoutManager(mValidLayoutManager);

        mValidAdapter = new ValidShoppingAdapter(mValidList);
        mValidRecyclerView.setAdapter(mValidAdapter);

        // Taps on child views of a valid row come back to onItemClick, which dispatches on the
        // tapped view's id.
        mValidAdapter.setOnItemClickListener(this);


        //初始化无效商品列表
        mInvalidRecyclerView = (RecyclerView) findViewById(R.id.activity_shopping_cart__invalid_recycler_view);
        LinearLayoutManager mInvalidLayoutManager = new LinearLayoutManager(this);
        mInvalidRecyclerView.setLayoutManager(mInvalidLayoutManager);

        mInvalidAdapter = new InvalidShoppingAdapter(mInvalidList);
        // Invalid rows only respond to long clicks, which open a single-item delete confirmation.
        mInvalidAdapter.setOnRecyclerViewItemChildLongClickListener(mInvalidItemLongChickListener);
        mInvalidRecyclerView.setAdapter(mInvalidAdapter);

    }

    private void initData() {
        mDeleteBtn.setText("删除");
        mRightLayout.setVisibility(View.VISIBLE);
        // Keeps the empty-cart layout hidden until the first load decides which layout applies.
        mGoToStrollLayout.setVisibility(View.GONE);

        // One quantity dialog is created here and reused. Its listeners are replaced each time it
        // opens.
        mShoppingNumberDialog = new AlertDialogShoppingNunber(this);

        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mToken = SharePrefUtil.getString("txpcConfig", "TOKEN", "", this);

        presenter = new ShoppingCartPresenterImpl(this);

        // The result arrives through showShoppingCartView, or through onFail on error.
        presenter.getShoppingCartList(mUser, mToken);
    }

    @Override
    public void goToNextActivity() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shopping_cart__go_to_stroll:
                //返回
                finish();
                break;
            case R.id.activity_shopping_cart__clear_invalid_shopping:
                //清空无效商品
                if (!AppUtils.isFastDoubleClick()) {
                    List<String> clearList = new ArrayList<>();
                    // Collects every invalid product id as a string. If the invalid list is empty,
                    // the request is still sent with an empty list.
                    for (int i = 0; i < mInvalidList.size(); i++) {
                        clearList.add(mInvalidList.get(i).getProductId() + "");
                    }
                    // Mode 1 makes the success callback clear the invalid list locally instead of
                    // reloading the whole cart.
                    delMode = 1;
                    presenter.deleteShoppingCartList(mUser, mToken, clearList);
                }
                break;
            case R.id.activity_shopping_cart__all_select:
                // With no valid items the tap does nothing, so the all-select icon stays
                // unselected.
                if (mValidList.size() != 0) {
                    // Flips the icon first, then copies its new state to every item. For example,
                    // with three items and two selected, the icon is unselected, becomes selected,
                    // and all three items become selected.
                    mAllSelect.setSelected(!mAllSelect.isSelected());
                    for (int i = 0; i < mValidList.size(); i++) {
                        mValidList.get(i).setSelected(mAllSelect.isSelected());
                    }
                    mValidAdapter.notifyDataSetChanged();
                    updateTotalPriceView();
                    // updateAllSelectView is not called here because the icon was already set
                    // directly above.
                    updateGoToPayView();
                }
                break;
            case R.id.activity_shopping_cart__go_to_pay:
                if (!AppUtils.isFastDoubleClick()) {
                    goToConfirmOrderActivity();
                }
                break;
            case R.id.base_movie_city_text:
                //删除
                if (!AppUtils.isFastDoubleClick()) {
                    // The confirmation dialog only opens when at least one valid item is selected.
                    // Otherwise the tap is ignored.
                    if (checkSelectShopping()) {
                        showDeleteShoppingDialog();
                    }
                }
                break;
        }
    }

    private void goToConfirmOrderActivity() {
        // The background color is the only record of whether checkout is allowed. If the
        // background is not a ColorDrawable, the method does nothing and shows no toast.
        Drawable background = mGoToPay.getBackground();
        if (background instanceof ColorDrawable) {
            ColorDrawable colordDrawable = (ColorDrawable) background;
            int color = colordDrawable.getColor();
            //按钮为选中颜色时才可结算
            if (color == mGoToPay.getResources().getColor(R.color.selected_color)) {
                //去结算的
                List<PayShoppingInfo> _list = new ArrayList<>();
                for (int i = 0; i < mValidList.size(); i++) {
                    if (mValidList.get(i).isSelected()) {
                        PayShoppingInfo info = new PayShoppingInfo();
                        // Each selected cart item is converted into a PayShoppingInfo, keeping the
                        // list order.
                        info.valueOf(mValidList.get(i));
                        _list.add(info);
                    }
                }
                PayShoppingInfoList payShoppingInfoList = new PayShoppingInfoList(_list);
                // The order type 1 is passed along inside the extra, and ConfirmOrderActivity
                // reads it from there.
                payShoppingInfoList.setOrderType(1);
                Intent _intent = new Intent(this, ConfirmOrderActivity.class);
                _intent.putExtra("shopping", payShoppingInfoList);
                startActivity(_intent);
            } else {
                ToastUtils.showShortToast("请先选择要购买的商品");
            }
        }

    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity. The presenter drives show and hide around its
        // requests.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showShoppingCartView(List<ItemShoppingCart> avail, List<ItemShoppingCart> noAvail) {

        // Replaces the contents in place so the adapters keep pointing at the same list objects.
        mValidList.clear();
        mValidList.addAll(avail);

        mInvalidList.clear();
        mInvalidList.addAll(noAvail);

        mValidAdapter.refresh(mValidList);
        mInvalidAdapter.setNewData(mInvalidList);

        // Both lists empty shows the empty-cart layout. Otherwise the scroll view is shown, and
        // the invalid section appears only when invalid items exist.
        if (mValidList.size() == 0 && mInvalidList.size() == 0) {
            //空的布局
            mGoToStrollLayout.setVisibility(View.VISIBLE);
            mShoppingCartScorrlView.setVisibility(View.GONE);
        } else if (mInvalidList.size() == 0) {
            //无效商品为0
            mGoToStrollLayout.setVisibility(View.GONE);
            mShoppingCartScorrlView.setVisibility(View.VISIBLE);
            mInvalidLlt.setVisibility(View.GONE);
        } else {
            //无效商品不为0
            mGoToStrollLayout.setVisibility(View.GONE);
            mShoppingCartScorrlView.setVisibility(View.VISIBLE);
            mInvalidLlt.setVisibility(View.VISIBLE);
        }
        // After every load the total shows zero. It is recomputed only when a selection or a
        // quantity changes.
        totalPrice = 0;
        mTotalPrice.setText("¥" + MathUtils.toLongOrInt(totalPrice));
        // The all-select icon and the pay button are rebuilt from the selected flags of the
        // freshly loaded items.
        updateAllSelectView();
        updateGoToPayView();
    }

    @Override
    public void deleteShoppingCartListSuccess(String errMsg) {
        // Mode 0, a deletion of selected valid items, refetches the cart so removed items
        // disappear. Any other mode clears only the invalid list and applies the same three-way
        // layout choice as showShoppingCartView.
        if (delMode == 0) {
            presenter.getShoppingCartList(mUser, mToken);
        } else {
            mInvalidList.clear();
            mInvalidAdapter.setNewData(mInvalidList);
            if (mValidList.size() == 0 && mInvalidList.size() == 0) {
                //空的布局
                mGoToStrollLayout.setVisibility(View.VISIBLE);
                mShoppingCartScorrlView.setVisibility(View.GONE);
            } else if (mInvalidList.size() == 0) {
                //无效商品为0
                mGoToStrollLayout.setVisibility(View.GONE);
                mShoppingCartScorrlView.setVisibility(View.VISIBLE);
                mInvalidLlt.setVisibility(View.GONE);
            } else {
                //无效商品不为0
                mGoToStrollLayout.setVisibility(View.GONE);
                mShoppingCartScorrlView.setVisibility(View.VISIBLE);
                mInvalidLlt.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showAddProductSuccessView() {
        // Refetches the cart so the added product appears with the server's data.
        presenter.getShoppingCartList(mUser, mToken);
    }


    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * Builds a confirmation dialog for one invalid item. It does not change delMode, so the
     * success callback follows whichever mode the last bulk delete set, which is 0 before any bulk
     * delete.
     */
    BaseAdapter.OnRecyclerViewItemChildLongClickListener mInvalidItemLongChickListener = new BaseAdapter.OnRecyclerViewItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseAdapter adapter, View view, final int position) {
            final AlertNormalDialog dialog = new AlertNormalDialog(ShoppingCartActivity.this);
            dialog.setMessage("是否删除这个宝贝?").setTitle("提示");
            dialog.setCancelButton("取消", new AlertNormalDialog.OnCancelListener() {
                @Override
                public void cancel(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.setSubmitButton("确定", new AlertNormalDialog.OnSubmitListener() {
                @Override
                public void submit(AlertDialog dialog) {
                    dialog.dismiss();
                    List<String> clearList = new ArrayList<>();
                    // position is the adapter position captured when the long click happened, used
                    // to index mInvalidList.
                    clearList.add(mInvalidList.get(position).getProductId() + "");
                    presenter.deleteShoppingCartList(mUser, mToken, clearList);
                }
            });
            dialog.show();
            // Returns false after showing the dialog.
            return false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        switch (v.getId()) {
            case R.id.item_valid_shopping__llt:
                // A selection change affects the total, the all-select icon and the pay button, so
                // all three are recomputed.
                mValidList.get(position).setSelected(!mValidList.get(position).isSelected());
                mValidAdapter.notifyDataSetChanged();
                updateTotalPriceView();
                updateAllSelectView();
                updateGoToPayView();
                break;
            case R.id.item_valid_shopping__minus:
                // The minimum quantity is 1. For example, tapping minus at quantity 1 only shows a
                // toast, while at quantity 3 it drops to 2.
                if (mValidList.get(position).getNum() == 1) {
                    ToastUtils.showShortToast("不能再少了哦");
                } else {
                    // Quantity changes stay in the local list. None of these branches calls the
                    // presenter.
                    mValidList.get(position).setNum(mValidList.get(position).getNum() - 1);
                    mValidAdapter.notifyDataSetChanged();
                    //减少
                    if (mValidList.get(position).isSelected()) {
                        updateTotalPriceView();
                    }
                }
                break;
            case R.id.item_valid_shopping__shopping_num:
                //改变数量
                mShoppingNumberDialog.setSubmitListener(new AlertDialogShoppingNunber.OnSubmitListener() {
                    @Override
                    public void submit(AlertDialog dialog, int number) {
                        dialog.dismiss();
                        // A returned 0 is rejected. Any other number is stored as given.
                        if (number == 0) {
                            ToastUtils.showShortToast("不能再少了哦~");
                        } else {
                            mValidList.get(position).setNum(number);
                            mValidAdapter.notifyDataSetChanged();
                            //改变数量
                            if (mValidList.get(position).isSelected()) {
                                updateTotalPriceView();
                            }
                        }
                    }
                });
                mShoppingNumberDialog.setCancelListener(new AlertDialogShoppingNunber.OnCancelListener() {
                    @Override
                    public void cancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                // Opens the dialog with the item's current quantity.
                mShoppingNumberDialog.show(mValidList.get(position).getNum());
                break;
            case R.id.item_valid_shopping__add:

                // 9999 is the ceiling for the plus button. At exactly 9999 the tap only shows a
                // toast.
                if (mValidList.get(position).getNum() == 9999) {
                    ToastUtils.showShortToast("不能再多了哦");
                } else {
                    mValidList.get(position).setNum(mValidList.get(position).getNum() + 1);
                    mValidAdapter.notifyDataSetChanged();
                    //添加
                    if (mValidList.get(position).isSelected()) {
                        updateTotalPriceView();
                    }
                }
                break;
        }
    }

    //检查是不是所有商品都选中了
    private void updateAllSelectView() {
        // Returns unselected at the first unselected item. An empty list also counts as not all
        // selected.
        if (mValidList.size() != 0) {
            for (int i = 0; i < mValidList.size(); i++) {
                if (!mValidList.get(i).isSelected()) {
                    mAllSelect.setSelected(false);
                    return;
                }
            }
            mAllSelect.setSelected(true);
        } else {
            mAllSelect.setSelected(false);
        }
    }


    //更新总价格view
    private void updateTotalPriceView() {
        // For example, a selected item priced 25 with quantity 2 plus an unselected item priced 10
        // with quantity 3 gives 50, which is shown as "¥" followed by MathUtils.toLongOrInt(50).
        totalPrice = 0;
        for (int i = 0; i < mValidList.size(); i++) {
            if (mValidList.get(i).isSelected()) {
                totalPrice += mValidList.get(i).getProductPrice() * mValidList.get(i).getNum();
            }
        }
        mTotalPrice.setText("¥" + MathUtils.toLongOrInt(totalPrice));
    }

    //更新删除按钮
    private void updateDeleteView() {
        for (int i = 0; i < mValidList.size(); i++) {
            if (mValidList.get(i).isSelected()) {
                mRightLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        mRightLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops at the first selected item. It returns false for an empty list.
     */
    private boolean checkSelectShopping() {
        boolean isSelected = false;
        for (int i = 0; i < mValidList.size(); i++) {
            if (mValidList.get(i).isSelected()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    private void showDeleteShoppingDialog() {
        final AlertNormalDialog dialog = new AlertNormalDialog(this);
        dialog.setMessage("确定要删除选中商品吗?").setTitle("删除商品");
        dialog.setCancelButton("取消", new AlertNormalDialog.OnCancelListener() {
            @Override
            public void cancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setSubmitButton("确定", new AlertNormalDialog.OnSubmitListener() {
            @Override
            public void submit(AlertDialog dialog) {
                dialog.dismiss();
                // Sends the ids of the selected valid items as strings. Mode 0 makes the success
                // callback reload the cart.
                List<String> deleteSelectList = new ArrayList<>();
                for (int i = 0; i < mValidList.size(); i++) {
                    if (mValidList.get(i).isSelected()) {
                        deleteSelectList.add(mValidList.get(i).getProductId() + "");
                    }
                }
                delMode = 0;
                presenter.deleteShoppingCartList(mUser, mToken, deleteSelectList);
            }
        });
        dialog.show();
    }

    private void updateGoToPayView(){
        // The color chosen here is the state that goToConfirmOrderActivity checks, so checkout is
        // allowed only while at least one valid item is selected.
        for(int i = 0; i<mValidList.size(); i++){
            if(mValidList.get(i).isSelected()){
                mGoToPay.setBackgroundColor(mGoToPay.getResources().getColor(R.color.selected_color));
                return;
            }
        }
        mGoToPay.setBackgroundColor(mGoToPay.getResources().getColor(R.color.gray_d7d7d7));
    }

}
