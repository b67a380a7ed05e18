/*
 * Binds the user's cards to item_my_card rows. Each row shows the card number, a balance formatted
 * by card type, and an expiry date that is visible only on the last row. The card image is picked
 * from the back or front URL according to usability, balance and status. A badge marks frozen
 * cards and expired unusable cards. The first row gets its own margins.
 */
package cn.syrivo.tickets.adapter.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.MathUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyCardsAdapter extends BaseRecyclerAdapter<CardInfo> {


    public MyCardsAdapter(List<CardInfo> data) {
        super(data, R.layout.item_my_card);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, CardInfo model, int position) {
        // Only the first row has its margins set, to 15dp left and right and 5dp top and bottom,
        // converted to pixels for the view's density.
        if(position == 0){
            View view = holder.getView(R.id.item_my_card__rlt);
            setMargins(view, DensityUtils.dp2px(view.getContext(), 15), DensityUtils.dp2px(view.getContext(), 5), DensityUtils.dp2px(view.getContext(), 15), DensityUtils.dp2px(view.getContext(), 5));
        }
        holder.setText(R.id.item_my_card__card_no, "NO." + model.getCardNo());
        setCardContent(holder, model);

        // The validity text is filled in on every row but shown only on the last one.
        if(position == getCount()-1){
            holder.setVisible(R.id.item_my_card__end_valid_time,true);
        }else {
            holder.setVisible(R.id.item_my_card__end_valid_time,false);
        }
        holder.setText(R.id.item_my_card__end_valid_time,"有效期：" + model.getEndVaildDate());
        setCardImg(holder, model);
        setCardStatusView((ImageView) holder.getView(R.id.item_my_card__status), model);

    }

    private void setCardImg(SmartViewHolder holder, CardInfo model) {
        ImageView cardImg = holder.getView(R.id.item_my_card__card_img);
        // An unusable card with a back image shows the back and returns early.
        if (model.getCanUse() == 0 && !TextUtils.isEmpty(model.getImgBack())) {
            Glide.with(AppApplication.getInstance()).load(model.getImgBack()).into(cardImg);
            return;
        }
        // The balance string is parsed as a decimal number, e.g. "12.5".
        if (Double.parseDouble(model.getBalance()) == 0 && !TextUtils.isEmpty(model.getImgBack())) {
            Glide.with(AppApplication.getInstance()).load(model.getImgBack()).into(cardImg);
        } else {
            // The front image is used only for status 2. With canUse 1, balance "5", status 2 and
            // a front URL, the front loads; with status 1, the back loads instead. If neither URL
            // is set, nothing is loaded.
            if (model.getStatus() == 2 && !TextUtils.isEmpty(model.getImgFront())) {
                Glide.with(AppApplication.getInstance()).load(model.getImgFront()).into(cardImg);
            } else {
                if (!TextUtils.isEmpty(model.getImgBack())) {
                    Glide.with(AppApplication.getInstance()).load(model.getImgBack()).into(cardImg);
                }
            }
        }
    }

    /**
     * Formats the balance by card type, just as CardAdapter.setCardContent does: count for type 4,
     * points for type 3, yuan otherwise.
     */
    private void setCardContent(SmartViewHolder helper, CardInfo item) {
        String content;
        if (item.getCardType() == 4) {
            content = item.getBalance() + "次";
        } else if (item.getCardType() == 3) {
            content = MathUtils.toIntOrIntUnFix(item.getBalance()) + "点";
        } else {
            content = "¥" + MathUtils.toPriceString(item.getBalance());
        }
        helper.setText(R.id.item_my_card__balance, content);
    }

    private void setCardMask(View view, CardInfo item) {
        if (item.getCanUse() == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (Double.parseDouble(item.getBalance()) == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (item.getStatus() == 2) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置卡状态(冻结，过期)
     *
     * @param mStatus
     * @param data
     */
    private void setCardStatusView(ImageView mStatus, CardInfo data) {
        // Status 4 always shows the frozen badge. Status 2 shows the expired badge only when the
        // card is also unusable. Every other status hides the badge without reserving space.
        if (data.getStatus() == 4) {//冻结
            mStatus.setImageResource(R.mipmap.card_freeze);
            mStatus.setVisibility(View.VISIBLE);
        } else if (data.getStatus() == 1) {//正常
            mStatus.setVisibility(View.GONE);
        } else if (data.getStatus() == 2) {//过期
            if (data.getCanUse() == 0) {//不可用
                mStatus.setImageResource(R.mipmap.card_overdue);
                mStatus.setVisibility(View.VISIBLE);
            } else {
                mStatus.setVisibility(View.GONE);
            }
        } else {
            mStatus.setVisibility(View.GONE);
        }
    }

    public void setMargins (View v, int l, int t, int r, int b) {
        // Margins are applied only when the view's layout params support them; requestLayout makes
        // the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
