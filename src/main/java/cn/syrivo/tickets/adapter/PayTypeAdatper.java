/*
 * Binds one payment-option row. The row shows an optional icon loaded with Glide, the option name,
 * an activity message, a check mark and a divider. Clicks on the row container go to the base
 * adapter's child-click listener. The icon's view tag records the URL last requested for it, so
 * rebinding the same row with the same URL does not reload the image.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class PayTypeAdatper extends BaseAdapter<ItemPayType> {


    public PayTypeAdatper(List<ItemPayType> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ItemPayType item, final int position) {
        if (!TextUtils.isEmpty(item.getPayImgURL())){
            ImageView mImg = helper.getView(R.id.item_pay_pay_type_img);
            mImg.setVisibility(View.VISIBLE);
            // The tag holds the URL last loaded into this ImageView. Comparing against it skips a
            // reload when a row is rebound with unchanged data, for example after a full data
            // refresh.
            String imgTag = (String) mImg.getTag();
            if (!TextUtils.equals(imgTag,item.getPayImgURL())){
                // The tag is cleared before the load and the URL is written back after it, so the
                // next bind can compare against it.
                mImg.setTag(null);
                Glide.with(AppApplication.getInstance()).load(item.getPayImgURL())
                        .into(mImg);
                mImg.setTag(item.getPayImgURL());
            }
        }else {
            // The icon is hidden when there is no URL; the branch above makes it visible again
            // when a recycled row gets a URL.
            helper.getView(R.id.item_pay_pay_type_img).setVisibility(View.GONE);
        }

        helper.setText(R.id.item_pay_pay_type_name, item.getPayTypeStr());

        // The message shows only when an activity object exists and its show flag is set.
        // INVISIBLE keeps the slot's space, so rows without a message keep the same layout.
        if (item.getActivity() != null && item.ismIsShowMsg()) {
            helper.setText(R.id.item_pay_pay_type_active, item.getActivity().getShowMsg());
            helper.getView(R.id.item_pay_pay_type_active).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_pay_pay_type_active).setVisibility(View.INVISIBLE);
        }

        ImageView mSelectImg = helper.getView(R.id.item_pay_pay_type_button);
        // An unchecked row hides the mark with INVISIBLE rather than GONE, so the row's layout
        // does not shift when the selection changes.
        if (item.isCheck()) {
            mSelectImg.setImageResource(R.mipmap.confirm);
            mSelectImg.setVisibility(View.VISIBLE);
        } else {
            mSelectImg.setVisibility(View.INVISIBLE);
        }

        helper.setOnClickListener(R.id.item_pay_pay_type_llt, new OnItemChildClickListener());
        // Only the last row hides its divider. With 3 options, position 2 hides it and positions 0
        // and 1 show it.
        if (position == getData().size() - 1) {
            helper.getView(R.id.item_pay_pay_type_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_pay_pay_type_line).setVisibility(View.VISIBLE);
        }

    }
}
