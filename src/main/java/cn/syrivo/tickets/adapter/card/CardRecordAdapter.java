/*
 * Renders a card's transaction records as a list grouped by year. The first record of each year
 * shows a year header, with a spacer above it except at the top of the list. A divider is drawn
 * only between records of the same year. The consumer code of each record chooses its icon, name,
 * price colour and detail arrow. The card type passed to setType chooses the unit for amounts.
 * Records must be ordered so that each year's records sit together, because a header appears only
 * at the first index that holds that year.
 */
package cn.syrivo.tickets.adapter.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.card.ItemCardRecord;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class CardRecordAdapter extends BaseAdapter<ItemCardRecord> {

    private final static String RECHARGE = "绑定卡";
    private final static String PURCHASE = "购买卡";
    private final static String RENEW = "延期费";
    private final static String REFUND = "已退票";
    /**
     * Card type used only by setRecordPrice: 4 is a count, 3 is points, and 1 or 2 is yuan. It
     * stays 0 until setType is called, and then no amount text is set except for renewal records.
     */
    private int mType;

    public CardRecordAdapter(List<ItemCardRecord> list) {
        super(R.layout.item_card_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCardRecord item, int position) {
        setTop(helper, item, position);
        setIcon((ImageView) helper.getView(R.id.item_card_record__icon), item);
        setRecordName((TextView) helper.getView(R.id.item_card_record__record_name), item);
        setRecordTime((TextView) helper.getView(R.id.item_card_record__record_time), item);
        setRecordPrice((TextView) helper.getView(R.id.item_card_record__record_price), item);
        setLine(helper, item, position);
        setRightArrow((ImageView) helper.getView(R.id.item_card_record__right_img), item);
        setClickListener(helper, R.id.item_card_record__record_llt, item);

    }

    /**
     * 设置点击事件
     *
     * @param helper
     * @param layoutId
     * @param item
     */
    private void setClickListener(BaseViewHolder helper, int layoutId, ItemCardRecord item) {
        helper.setOnClickListener(layoutId, new OnItemChildClickListener());
    }


    /**
     * 记录头部时间
     *
     * @param helper
     * @param item
     */
    private void setTop(BaseViewHolder helper, ItemCardRecord item, int position) {
        // At position 0 the top spacer stays hidden even though the year header below is shown, so
        // the list does not start with a gap.
        if (position == 0) {
            helper.setVisible(R.id.item_card_record__top_view, false);
        } else if (getMyPositionForSection(item.getYear()) == position) {
            helper.setVisible(R.id.item_card_record__top_view, true);
        } else {
            helper.setVisible(R.id.item_card_record__top_view, false);
        }

        // The header shows only on the first record of its year; for years A, A, B, headers appear
        // at positions 0 and 2.
        if (getMyPositionForSection(item.getYear()) == position) {
            helper.setText(R.id.item_card_record__year, item.getYear());
            helper.setVisible(R.id.item_card_record__year_llt, true);
        } else {
            helper.setVisible(R.id.item_card_record__year_llt, false);
        }

    }

    /**
     * 获取同年第一个位置
     *
     * @param year
     * @return
     */
    private int getMyPositionForSection(String year) {
        // A linear scan from the start on each call, so binding costs time in proportion to the
        // list size. It returns -1 when no record has the year, and -1 never matches a real
        // position.
        for (int i = 0; i < getItemCount(); i++) {
            String letter = mData.get(i).getYear();
            if (TextUtils.equals(year, letter)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 设置左边icon
     *
     * @param icon
     * @param item
     */
    private void setIcon(ImageView icon, ItemCardRecord item) {
        // Consumer codes 0, 2 and 3 get the card icon and 1 gets the ticket icon; any other code
        // keeps the space but hides the icon.
        if (item.getConsumer() == 0 || item.getConsumer() == 2 || item.getConsumer() == 3) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.card_card);
        } else if (item.getConsumer() == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.card_ticket);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 记录名称
     *
     * @param recordName
     * @param item
     */
    private void setRecordName(TextView recordName, ItemCardRecord item) {
        if (item.getConsumer() == 0) {//绑定卡
            recordName.setText(RECHARGE);
        } else if (item.getConsumer() == 2) {//购买卡
            recordName.setText(PURCHASE);
        } else if (item.getConsumer() == 1) {
            recordName.setText(item.getMovieName());
        } else if (item.getConsumer() == 3) {//延期
            recordName.setText(RENEW);
        } else {
            // For an unknown consumer code the name view is made invisible rather than gone, so
            // the row layout keeps its shape.
            recordName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 记录时间
     *
     * @param time
     * @param item
     */
    private void setRecordTime(TextView time, ItemCardRecord item) {
        // Takes the first ten characters of the operation time, so the time string must be at
        // least ten characters long or substring throws.
        StringBuffer content = new StringBuffer(item.getOperationTime().substring(0, 10));
        // Operation 2 marks a refunded ticket; the refund label is appended after four spaces on
        // the same line as the date.
        if (item.getOperation() == 2) {//已退票
            content.append("    ");
            content.append(REFUND);
        }
        time.setText(content.toString());
    }

    /**
     * 记录价格
     *
     * @param price
     * @param item
     */
    private void setRecordPrice(TextView price, ItemCardRecord item) {
        // Ticket records (consumer 1) use blue and all others use the selected colour; both
        // branches set the colour so recycled rows are reset.
        if (item.getConsumer() == 1) {
            price.setTextColor(price.getResources().getColor(R.color.blue_26a4df));
        } else {
            price.setTextColor(price.getResources().getColor(R.color.selected_color));
        }
        // Renewal records always show the paid fee in yuan, whatever the card type, and return
        // before the card-type formatting below.
        if (item.getConsumer() == 3) {//延期
            price.setText("¥" + MathUtils.toIntOrInt(item.getPayMoney()));
            return;
        }
        // Stays 0 for any consumer code other than 0, 1 or 2, so such records show a zero amount.
        int balance = 0;
        if (item.getConsumer() == 1) {//购票
            balance = item.getOperationPrice();
        } else if ((item.getConsumer() == 2 || item.getConsumer() == 0)) {//购卡或绑定卡
            balance = item.getBalance();
        }
        // With mType 3 and a balance of 50 this shows the points text; an mType outside 1 to 4
        // sets no text at all.
        if (mType == 4) {
            price.setText(balance + "次");
        } else if (mType == 3) {
            price.setText(MathUtils.toIntOrInt(balance) + "点");
        } else if (mType == 2 || mType == 1) {
            price.setText("¥" + MathUtils.toIntOrInt(balance));
        }
    }

    /**
     * 是否显示rightarrow
     *
     * @param arrow
     * @param item
     */
    private void setRightArrow(ImageView arrow, ItemCardRecord item) {
        // The arrow shows only for ticket purchases that were not refunded.
        if (item.getConsumer() == 1 && item.getOperation() != 2) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 是否显示分割线
     *
     * @param helper
     * @param item
     * @param position
     */
    private void setLine(BaseViewHolder helper, ItemCardRecord item, int position) {
        // The last record never has a divider, which also keeps the lookup at position + 1 inside
        // the list.
        if (mData.size() - 1 == position) {
            helper.setVisible(R.id.item_card_record__line, false);
        } else {
            // Hides the divider when the next record starts a new year, so the next record's
            // header is not drawn under a line.
            if (!TextUtils.equals(mData.get(position).getYear(), mData.get(position + 1).getYear())) {
                helper.setVisible(R.id.item_card_record__line, false);
            } else {
                helper.setVisible(R.id.item_card_record__line, true);
            }
        }

    }

    public void setType(int type) {
        this.mType = type;
    }
}
