/*
 * Binds each CardInfo to an item_card row for a card picker. The row shows the card number, a
 * balance whose unit depends on the card type, and the front image cropped to its upper part. It
 * also shows a selection frame and tick when the item is selected, and a mask when the card cannot
 * be used. A click handler is attached to the card area on every bind.
 */
package cn.syrivo.tickets.adapter.card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.card.CardInfo;
import cn.syrivo.tickets.utils.BitmapUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class CardAdapter extends BaseAdapter<CardInfo> {


    public CardAdapter(List<CardInfo> data) {
        super(R.layout.item_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo item, int position) {
        helper.setText(R.id.item_card__card_no, "NO." + item.getCardNo());
        setCardContent(helper, item);
        // With no front image URL, nothing is loaded and the view is cleared of any bitmap a
        // recycled row last held.
        final ImageView cardImg = helper.getView(R.id.item_card__card_img);
        if (!TextUtils.isEmpty(item.getImgFront())) {
            // The image is loaded as a raw Bitmap into a custom target so it can be cropped before
            // display instead of shown whole.
            Glide.with(AppApplication.getInstance()).load(item.getImgFront()).asBitmap().into(new BitmapImageViewTarget(cardImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Keeps the full width and two-thirds of the height, computed in integer
                    // arithmetic; for example, 600x900 gives 600x600 and a height of 100 gives 66.
                    cardImg.setImageBitmap(BitmapUtils.cropBitmap(resource, resource.getWidth(), resource.getHeight() * 2 / 3));
                }
            });
        } else {
            Glide.clear(cardImg);
            cardImg.setImageBitmap(null);
        }
        // The frame and the tick always change together, and both are set on every bind so a
        // recycled row never keeps an old selection.
        if (item.isSelect()) {
            helper.setVisible(R.id.item_card__select_frame, true);
            helper.setVisible(R.id.item_card__card_select, true);
        } else {
            helper.setVisible(R.id.item_card__select_frame, false);
            helper.setVisible(R.id.item_card__card_select, false);
        }
        // Only canUse equal to 1 hides the mask; every other value shows it.
        if (item.getCanUse() == 1) {
            helper.setVisible(R.id.item_card__card_mask, false);
        } else {
            helper.setVisible(R.id.item_card__card_mask, true);
        }
        helper.setOnClickListener(R.id.item_card__rlt,new OnItemChildClickListener());
    }


    private void setCardContent(BaseViewHolder helper, CardInfo item) {

        String content;
        // Type 4 shows the raw balance as a count, type 3 shows points, and every other type shows
        // a yuan price.
        if (item.getCardType() == 4) {//次数卡
            content = item.getBalance() + "次";
        } else if (item.getCardType() == 3) {//积分卡
            content = MathUtils.toIntOrIntUnFix(item.getBalance()) + "点";
        } else {//余额卡、折扣卡
            content = "¥" + MathUtils.toPriceString(item.getBalance());
        }
        helper.setText(R.id.item_card__balance, content);
    }

}
