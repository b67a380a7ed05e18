/*
 * Runs a bottom-anchored PopupWindow where the user picks how many of one ShoppingInfo item to add
 * to a cart. The count can be changed with minus and add buttons or typed in
 * AlertDialogShoppingNunber, and a total price is kept beside it. setShoppingInfo must be called
 * before the add button, typed counts or price updates are used, because they read mInfo for stock
 * and unit price. showSelectVoucher dims the activity while the popup is open, and confirm passes
 * the count to an OnConfirmListener before closing.
 */
package cn.syrivo.tickets.custom.shopping;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.shopping.ShoppingInfo;
import cn.syrivo.tickets.custom.AlertDialogShoppingNunber;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;

public class AddShoppingCartDialog implements View.OnClickListener, AlertDialogShoppingNunber.OnCancelListener, AlertDialogShoppingNunber.OnSubmitListener{

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View view;

    /**
     * Chosen count, 0 until setNumber is called. Starting from a value between 1 and stock, the
     * buttons and typed input keep it in that range.
     */
    private int number;
    private ShoppingInfo mInfo;

    private ImageView mShoppingImg;
    private TextView mShoppingName;
    private TextView mShoppingStore;
    private TextView mShoppingPrice;
    private LinearLayout mBGLlt;


    private TextView mConfirm;
    private TextView mNumber;
    private TextView mMinus;
    private TextView mAdd;


    /**
     * One dialog, built once and reused for every count entry; its cancel and submit callbacks
     * come back to this class.
     */
    private AlertDialogShoppingNunber dialog;
    public AddShoppingCartDialog(Activity activity) {
        this.mActivity = activity;

        view = View.inflate(mActivity, R.layout.popupwindow_add_shopping_cart, null);
        mPopupWindow = new PopupWindow(view);

        mPopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        mPopupWindow.setHeight(DensityUtils.dp2px(activity,322));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setContentView(view);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);


        mConfirm = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__confirm);
        mConfirm.setOnClickListener(this);
        mNumber = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__number);
        mNumber.setOnClickListener(this);
        mMinus = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__minus);
        mMinus.setOnClickListener(this);
        mAdd = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__add);
        mAdd.setOnClickListener(this);

        dialog = new AlertDialogShoppingNunber(mActivity);
        dialog.setCancelListener(this);
        dialog.setSubmitListener(this);

        mShoppingImg = (ImageView) view.findViewById(R.id.popupwindow_add_shopping_cart__shopping_img);
        mShoppingName = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__shopping_name);
        mShoppingStore = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__shopping_store);
        mShoppingPrice = (TextView) view.findViewById(R.id.popupwindow_add_shopping_cart__shopping_price);
        mBGLlt = (LinearLayout) view.findViewById(R.id.popupwindow_add_shopping_cart__llt);
        mBGLlt.setOnClickListener(this);

    }

    /**
     * 把菜单框弹出，在指定的位置显示
     */
    public void showSelectVoucher(View parent) {

        // lp is the window's attribute object, captured so the dismiss listener can set alpha back
        // to 1 on the same instance; 0.6 leaves the activity at 60% opacity behind the popup.
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


        // Registered again on each show, replacing the previous listener; every dismissal path,
        // including confirm and the background tap, restores full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);

            }
        });

    }

    public interface OnConfirmListener {
        void confirmSelect(int num);
    }

    private OnConfirmListener onConfirmListener;



    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_add_shopping_cart__llt:
                mPopupWindow.dismiss();
                break;
            case R.id.popupwindow_add_shopping_cart__minus:
                // Refuses to go below 1: at 1 a tap only shows a toast, and the label and total
                // change only when the count does.
                if (number == 1) {
                    ToastUtils.showShortToast("不可以再少了哦~");
                }else {
                    number--;
                    mNumber.setText(number+ "");
                    updatePrice();
                }
                break;
            case R.id.popupwindow_add_shopping_cart__number:
                // Opens the number dialog seeded with the current count; the typed result arrives
                // in submit.
                dialog.show(number);
                break;
            case R.id.popupwindow_add_shopping_cart__add:
                // Stops at the stock limit, e.g. with stock 5 and count 5 a tap only shows a
                // toast; needs mInfo set.
                if (number == mInfo.getStore()) {
                    ToastUtils.showShortToast("不可以超过库存上限哦~");
                }else {
                    number++;
                    mNumber.setText(number+ "");
                    updatePrice();
                }


                break;
            case R.id.popupwindow_add_shopping_cart__confirm:
               if (onConfirmListener != null) {
                   // Reports the count before dismissing, so the listener runs while the popup is
                   // still showing.
                   onConfirmListener.confirmSelect(number);
               }
                mPopupWindow.dismiss();
                break;

        }
    }

    /**
     * Updates the count and its label but not the price, which keeps whatever was last written
     * until updatePrice runs.
     */
    public void setNumber(int number) {
        this.number = number;
        mNumber.setText(number+ "");
    }

    @Override
    public void cancel(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void submit(AlertDialog dialog, int number) {
        // The dialog closes first, then the typed value is checked against stock and zero; e.g.
        // with stock 5, an entry of 7 or 0 only shows a toast and keeps the old count.
        dialog.dismiss();
        if (number > mInfo.getStore()) {
            ToastUtils.showShortToast("不可以超过库存上限哦~");
        }
        else if (number <= 0) {
            ToastUtils.showShortToast("不可以再少了哦~");
        }
        else {
            this.setNumber(number);
            updatePrice();
        }
    }

    public void setShoppingInfo(ShoppingInfo info) {
        this.mInfo = info;
        // Loads the image only if getImgFront is non-empty; otherwise the view keeps its previous
        // image.
        if (!TextUtils.isEmpty(mInfo.getImgFront())) {
            Glide.with(mActivity).load(mInfo.getImgFront()).asBitmap().into(mShoppingImg);
        }
        mShoppingName.setText(mInfo.getName());
        mShoppingStore.setText("库存：" + mInfo.getStore() + "件");
        // Shows the unit price, not count times price; updatePrice replaces it after the first
        // change.
        mShoppingPrice.setText("¥" + MathUtils.toIntOrInt(mInfo.getSalePrice()));
    }

    private void updatePrice() {
        // Total is unit price times count, e.g. 20 × 3 = 60, formatted through
        // MathUtils.toIntOrInt.
        mShoppingPrice.setText("¥" + MathUtils.toIntOrInt(mInfo.getSalePrice() * this.number));
    }

}
