/*
 * Lists payment options, each with an optional icon, a name, a check mark for the chosen option
 * and a divider. Every bind sets a new OnItemChildClickListener on the row's container.
 */
package cn.syrivo.tickets.adapter.museum;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.museum.ItemVenuePayType;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class SYVenuePayTypeAdatper extends BaseAdapter<ItemVenuePayType> {

    public SYVenuePayTypeAdatper(List<ItemVenuePayType> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemVenuePayType item, int position) {

        if (!TextUtils.isEmpty(item.getIcon())){
            ImageView imageView = (ImageView) helper.getView(R.id.item_pay_pay_type_img);
            imageView.setVisibility(View.VISIBLE);
            // The view's tag remembers the icon URL last loaded into it, so rebinding a row with
            // the same URL skips another Glide request.
            String url = (String) imageView.getTag();
            if (!TextUtils.equals(url,item.getIcon())){
                imageView.setTag(null);
                //通过Glide 框架请求图片
                Glide.with(AppApplication.getInstance())
                        .load(item.getIcon())
                        .into(imageView);
                imageView.setTag(item.getIcon());
            }
        }else {
            // With no icon the view is hidden; the branch above makes it visible again when a
            // recycled row gets an icon.
            helper.getView(R.id.item_pay_pay_type_img).setVisibility(View.GONE);
        }
        helper.setText(R.id.item_pay_pay_type_name, item.getName());
        ImageView button = (ImageView) helper.getView(R.id.item_pay_pay_type_button);
        if (item.isCheck()) {
            button.setImageResource(R.mipmap.confirm);
            button.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space reserved on unchecked rows.
            button.setVisibility(View.INVISIBLE);
        }
        helper.setOnClickListener(R.id.item_pay_pay_type_llt, new OnItemChildClickListener());
        // The divider is hidden only on the last option. It is set in both branches so a view
        // reused from the last position shows it again.
        if (position == getData().size() - 1) {
            helper.getView(R.id.item_pay_pay_type_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_pay_pay_type_line).setVisibility(View.VISIBLE);
        }
    }
}
