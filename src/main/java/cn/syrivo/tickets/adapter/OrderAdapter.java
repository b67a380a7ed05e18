/*
 * Binds order rows by a state string, "finish", "unpaid", "processing" or "failed", showing the
 * matching panel and hiding the others, and runs a live countdown for unpaid orders still within
 * their payment time. A Timer started in the constructor posts mRefreshTimeRunnable to mHandler
 * every 40 ms. The runnable walks mCountdownVHList, which maps order id to view holder, recomputes
 * the remaining time and updates each CountdownView. Binding adds holders and recycling removes
 * them; cancelRefreshTime stops the timer and startRefreshTime can restart it.
 */
package cn.syrivo.tickets.adapter;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemOrder;
import cn.syrivo.tickets.custom.CountdownView;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/*****************

 * 描述：我的订单列表Adapter
 ******************/
public class OrderAdapter extends BaseRecyclerAdapter<ItemOrder> {


    //实时更新时间的Handler
    private Handler mHandler = new Handler();
    /**
     * Recreated on each start, because a cancelled Timer cannot schedule again.
     */
    private Timer mTimer;
    /**
     * True means no timer is running. It starts true so the constructor's startRefreshTime
     * actually schedules, and while it is false a second start does nothing, which prevents two
     * timers.
     */
    private boolean isCancel = true;

    /**
     * 刷新列表中各未支付订单的倒计时，超时的订单移出列表
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the same lock as the insertion in onBindViewHolder, so the walk and a new
            // registration don't interleave.
            synchronized (mCountdownVHList) {
                Iterator<Map.Entry<String, SmartViewHolder>> iterator = mCountdownVHList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, SmartViewHolder> entry = iterator.next();
                    SmartViewHolder curMyViewHolder = entry.getValue();
                    // A holder without a position is dropped from the map; rebinding adds it
                    // again, and later orders still update this tick.
                    if (curMyViewHolder.getPosition() < 0) {
                        iterator.remove();
                        continue;
                    }
                    // Remaining time is surplusTime in seconds times 1000 minus the time since
                    // startTime. For example, "900" with a start 60 s ago gives 900000 - 60000 =
                    // 840000 ms.
                    ItemOrder itemOrder = getItem(curMyViewHolder.getPosition());
                    long downTime = Long.valueOf(itemOrder.getSurplusTime()) * 1000;
                    long downTimeMills = downTime - (System.currentTimeMillis() - itemOrder.getStartTime());
                    if (downTimeMills > 0) {
                        refreshTime(curMyViewHolder, downTimeMills);
                    } else {
                        // An expired order leaves the map, and notifyDataSetChanged rebinds every
                        // row. Its row then takes the expired unpaid branch, which hides the
                        // countdown and does not register it again.
                        iterator.remove();
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * 存储实时更新的viewHolder列表
     */
    private final Map<String, SmartViewHolder> mCountdownVHList = new ConcurrentHashMap<>();

    /**
     * The countdown timer starts as soon as the adapter exists. The owner must call
     * cancelRefreshTime to stop it.
     */
    public OrderAdapter(List<ItemOrder> data) {
        super(data, R.layout.item_order);
        startRefreshTime();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemOrder item, int position) {
        // Order text is filled first, according to the ticket kind, and is independent of the
        // state panels below.
        setContentView(helper, item);
        // 以下是需要利用状态隐藏和显示的布局
        LinearLayout finish_llt = helper.getView(R.id.item_orders_finish_llt);
        RelativeLayout unpaid_rlt = helper.getView(R.id.item_orders_unpaid_rlt);
        RelativeLayout processing_rlt = helper.getView(R.id.item_orders_processing_rlt);
        RelativeLayout failed_rlt = helper.getView(R.id.item_orders_failed_rlt);
        // 已完成状态
        if (item.getState().equals("finish")) {

            finish_llt.setVisibility(View.VISIBLE);
            unpaid_rlt.setVisibility(View.GONE);
            processing_rlt.setVisibility(View.GONE);
            failed_rlt.setVisibility(View.GONE);
            // Only finish rows register clicks on the whole row and the finish panel; unpaid rows
            // pass true here instead.
            helper.setNotUseParentClick(false);
            helper.setOnClickListener(R.id.item_orders_rlt);
            helper.setOnClickListener(R.id.item_orders_finish_llt);
        }
        /**
         * 未支付订单剩余支付时间是否倒计时的处理逻辑
         */
        else if (item.getState().equals("unpaid")) {

            finish_llt.setVisibility(View.GONE);
            unpaid_rlt.setVisibility(View.VISIBLE);
            processing_rlt.setVisibility(View.GONE);
            failed_rlt.setVisibility(View.GONE);

            helper.setNotUseParentClick(true);

            TextView pay = helper.getView(R.id.item_orders_pay_button);
            helper.setOnClickListener(R.id.item_orders_pay_button);
            helper.setOnClickListener(R.id.item_orders_unpaid_cancel_order);
            CountdownView countdownView = helper.getView(R.id.content_pay_select__time);

            // The same remaining-time formula as the runnable, so the first frame matches the
            // following ticks.
            long downTime = Long.valueOf(item.getSurplusTime()) * 1000;
            long curTime = System.currentTimeMillis();
            long startTime = item.getStartTime();
            long downTimeMills = downTime - (curTime - startTime);

            if (downTimeMills > 0) {

                // View.setBackground exists only from API 16, so older devices keep the existing
                // button background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pay.setBackground(pay.getContext().getResources().getDrawable(R.drawable.txpc_my_orders_shape_button));
                }
                countdownView.setVisibility(View.VISIBLE);

                pay.setClickable(true);

                // Keyed by order id, so each unpaid order has at most one ticking holder in the
                // map. The holder registered first keeps the slot until it is removed.
                synchronized (mCountdownVHList) {
                    //加锁，防止遍历集合时被同时修改
                    if (mCountdownVHList.get(item.getId()) == null) {
                        //该订单尚未加入时才加入
                        mCountdownVHList.put(item.getId(), helper);
                    }
                }
            } else {
                // Time has run out, so the countdown is hidden and the holder is not registered.
                // Whether pay stays usable depends on getIsMuseum.
                countdownView.setVisibility(View.INVISIBLE);

                // 判断该未支付订单是快速取票还是未支付的实体票电影订单
                // 实体票未支付订单，无法再次购票
                if (item.getIsMuseum() == 0) {
                    // For an isMuseum value of 0, the pay button is made unclickable and given the
                    // no-click background.
                    pay.setClickable(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pay.setBackground(pay.getContext().getResources().getDrawable(R.drawable.txpc_my_orders_shape_button_no_click));
                    }
                }
                // 快速取票未支付订单，可以再次购票
                else {
                    pay.setClickable(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pay.setBackground(pay.getContext().getResources().getDrawable(R.drawable.txpc_my_orders_shape_button));
                    }
                }
            }

        }
        // 支付完成，出票中状态
        else if (item.getState().equals("processing")) {
            finish_llt.setVisibility(View.GONE);
            // The unpaid panel becomes INVISIBLE rather than GONE in processing and failed rows,
            // so it keeps its space.
            unpaid_rlt.setVisibility(View.INVISIBLE);
            processing_rlt.setVisibility(View.VISIBLE);
            failed_rlt.setVisibility(View.GONE);
        }
        // 出票失败状态
        else if (item.getState().equals("failed")) {

            finish_llt.setVisibility(View.GONE);
            unpaid_rlt.setVisibility(View.INVISIBLE);
            processing_rlt.setVisibility(View.GONE);
            failed_rlt.setVisibility(View.VISIBLE);

        }


        // The poster is loaded only when a URL string is present.
        if (!TextUtils.isEmpty(item.getMoviePoster())) {
            ImageView imageView = (ImageView) helper.getView(R.id.item_orders_movie_poster);

            Glide.with(imageView.getContext()).load(item.getMoviePoster()).into(imageView);

        }
    }

    /**
     * 设置订单信息
     */
    private void setContentView(SmartViewHolder helper, ItemOrder item) {
        // A value of 0 fills five fields: name, place, hall, tickets and start time. A value of 1
        // puts the start time in field 3 and hides fields 4 and 5. Case 0 makes fields 4 and 5
        // visible again because a holder reused from a case-1 row would still have them hidden.
        // Any other value leaves the text as it was.
        switch (item.getIsMuseum()) {
            // 实体票
            case 0:
                helper.setVisible(R.id.item_orders_content_4, true);
                helper.setVisible(R.id.item_orders_content_5, true);
                helper.setText(R.id.item_orders_content_1, "《" + item.getMovieName() + "》 ");
                helper.setText(R.id.item_orders_content_2, item.getPlace())
                        .setText(R.id.item_orders_content_3, item.getHallName())
                        .setText(R.id.item_orders_content_4, item.getTickets())
                        .setText(R.id.item_orders_content_5, "" + item.getPlanStartTime());
                break;
            // 快速取票
            case 1:
                helper.setText(R.id.item_orders_content_1, "《" + item.getMovieName() + "》 ");
                helper.setText(R.id.item_orders_content_2, item.getPlace());
                helper.getView(R.id.item_orders_content_4).setVisibility(View.INVISIBLE);
                helper.getView(R.id.item_orders_content_5).setVisibility(View.INVISIBLE);
                helper.setText(R.id.item_orders_content_3, "" + item.getPlanStartTime());

                break;
        }
    }

    /**
     * 订单剩余支付时间倒计时（每40毫秒刷新）
     */
    public void startRefreshTime() {
        // Schedules only when no timer is marked running. Any old Timer is cancelled before the
        // new one replaces it.
        if (isCancel) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            isCancel = false;
            // The first run is immediate, and later runs follow every 40 ms.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts the runnable. All view updates run on the
                    // Handler's thread.
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 40);
        }
    }

    /**
     * Empties the holder map but leaves the timer running. Rows bound afterwards register again.
     */
    public void resetRefreshTime(){
        mCountdownVHList.clear();
    }

    /**
     * Resets isCancel so a later startRefreshTime can schedule again. removeCallbacks drops a
     * refresh that was posted but has not run yet.
     */
    public void cancelRefreshTime() {
        isCancel = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    @Override
    public void onViewRecycled(SmartViewHolder holder) {
        super.onViewRecycled(holder);

        // Keeps getItem from receiving a negative position or reading an empty list.
        if (holder.getPosition() < 0 || getCount() == 0) {
            return;
        }

        // The entry is removed by order id, so the recycled holder stops receiving countdown
        // updates for that order.
        ItemOrder curAnnounceGoodsInfo = getItem(holder.getPosition());
        if (mCountdownVHList.get(curAnnounceGoodsInfo.getId()) != null) {
            mCountdownVHList.remove(curAnnounceGoodsInfo.getId());
        }
    }

    /**
     * 刷新支付倒计时
     */
    public void refreshTime(SmartViewHolder helper, long downTimeMillis) {
        // Only positive durations reach CountdownView.updateShow, which takes milliseconds.
        if (downTimeMillis > 0) {
            CountdownView countdownView = helper.getView(R.id.content_pay_select__time);
            countdownView.updateShow(downTimeMillis);
        }
    }


}
