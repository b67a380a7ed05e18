/*
 * Binds shipping-address rows that sit inside a swipe-to-reveal SlidingButtonView with a delete
 * button. The adapter listens to every row's sliding view and tracks the single open menu in
 * mMenu. Touching another row, or tapping content while a menu is open, closes that menu. Row taps
 * and delete taps go to SlidingViewClickListener with the row's current layout position, and the
 * edit icon uses the base child-click listener. setCurAddress, setSlide and setSelectView only
 * change fields, so callers must refresh the list for rows to reflect them.
 */
package cn.syrivo.tickets.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.custom.SlidingButtonView;
import cn.syrivo.tickets.utils.ScreenUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

@SuppressLint("WrongConstant")
public class ReceiveAddressAdapter extends BaseAdapter<ShowAddress> implements SlidingButtonView.SlidingButtonListener {

    /**
     * The sliding view whose menu is currently open, or null. onMenuIsOpen sets it and closeMenu
     * clears it; menuIsOpen only tests it for null.
     */
    private SlidingButtonView mMenu = null;
    private SlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * When true, each row's touch listener consumes events, so rows cannot be swiped open.
     */
    private boolean isSlide;
    private boolean isSelectVisible;
    /**
     * The address to mark as selected, matched by id. When null, the first row is marked instead.
     */
    private ShowAddress curAddress;

    public ReceiveAddressAdapter(List<ShowAddress> data, SlidingViewClickListener mIDeleteBtnClickListener) {
        super(R.layout.item_receive_address, data);
        this.mIDeleteBtnClickListener = mIDeleteBtnClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShowAddress item, final int position) {
        // The content is forced to the screen width, so it fills the row and the delete button is
        // laid out beside it.
        helper.getView(R.id.item_receive_address__rlt).getLayoutParams().width = ScreenUtils.width_px;
        // Measuring with UNSPECIFIED specs yields the content's natural height. That height is
        // then copied onto the delete button so both are the same height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量条目内容布局
        helper.getView(R.id.item_receive_address__rlt).measure(w, h);
        //删除按钮与条目内容等高
        int height = helper.getView(R.id.item_receive_address__rlt).getMeasuredHeight();
        helper.getView(R.id.item_order__delete).getLayoutParams().height = height;

        /**
         * 条目点击：菜单打开时先关闭菜单
         */
        helper.getView(R.id.item_receive_address__rlt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // The position is read at click time rather than taken from the bind argument,
                    // so it stays correct after removeData shifts later rows.
                    int n = helper.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v, n);
                }
            }
        });

        helper.getView(R.id.item_order__delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; removing the row is left to the listener, for example
                // through removeData.
                int n = helper.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });

        ((SlidingButtonView) helper.convertView).setSlidingButtonListener(this);
        // The inner sliding view also gets this adapter as listener and the swipe-blocking touch
        // listener, alongside the root view set just above.
        SlidingButtonView slidingButtonView = helper.getView(R.id.item_receive_address_sbview);
        slidingButtonView.setSlidingButtonListener(this);
        slidingButtonView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //为 true 时拦截触摸，禁止滑动
                return isSlide;
            }
        });


        //判断是否选中
        if (curAddress != null) {
            // Matching is by id, so a different object carrying the same id is still shown as
            // selected.
            if (curAddress.getId() == item.getId()) {
                helper.getView(R.id.item_receive_address__select).setSelected(true);
            } else {
                helper.getView(R.id.item_receive_address__select).setSelected(false);
            }
        } else {
            if (position == 0) {
                //未指定地址时默认选中第一个
                helper.getView(R.id.item_receive_address__select).setSelected(true);
            } else {
                helper.getView(R.id.item_receive_address__select).setSelected(false);
            }
        }

        helper.setVisible(R.id.item_receive_address__select, isSelectVisible);
        // Only the last row hides its divider line.
        helper.setVisible(R.id.item_receive_address__line, position != getData().size() - 1);
        helper.setText(R.id.item_receive_address__receive_name, item.getUserName());
        // The phone is shown as "(+code)number". For example, code 86 and mobile 13800000000 give
        // "(+86)13800000000".
        helper.setText(R.id.item_receive_address__receive_phone, "(+" + item.getUserPhoneContryCode() + ")" + item.getMobile());
        helper.setText(R.id.item_receive_address__detailed_address, item.getCityLevel1Name() + item.getCityLevel2Name() + item.getCityLevel3Name() + item.getAddress());
        helper.setOnClickListener(R.id.item_receive_address__update_img, new OnItemChildClickListener());

    }

    public void setCurAddress(ShowAddress curAddress) {
        this.curAddress = curAddress;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    //条目点击与删除按钮点击回调
    public interface SlidingViewClickListener {

        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch that starts on a row other than the one with the open menu closes that menu.
        // Touching the open row itself leaves its menu open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Calling this with no open menu does nothing, and it always leaves mMenu null so
        // menuIsOpen returns false.
        if (mMenu != null)
            mMenu.closeMenu();
        mMenu = null;
    }


    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /*
    删除数据
     */
    public void removeData(int position) {
        // Removes the item from the backing list and notifies only that position. Other rows are
        // not rebound here.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    public void setSelectView(boolean visible) {
        this.isSelectVisible = visible;
    }
}
