/*
 * Binds payment options: an icon loaded from a URL, the type name, and a checked or unchecked
 * image taken from item.isCheck(). A divider follows every row except the last, and row clicks go
 * through BaseAdapter's OnItemChildClickListener.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.ItemPayType;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShowPayTypeAdapter extends BaseAdapter<ItemPayType>{
    public ShowPayTypeAdapter(List<ItemPayType> data) {
        super(R.layout.item_show_pay_type,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemPayType item, int position) {
        helper.setVisible(R.id.item_show_pay_type__line,getData().size() -1 != position);

        if (!TextUtils.isEmpty(item.getPayImgURL())){

            ImageView imageView = helper.getView(R.id.item_show_pay_type__img);
            // The view's tag holds the URL last loaded into it. Glide is called only when that URL
            // differs, so rebinding the same row does not reload the icon. Loads use the
            // application context, so they are not tied to an activity's lifecycle.
            String imageUrl = (String) imageView.getTag();
            if (!TextUtils.equals(imageUrl, item.getPayImgURL())) {
                imageView.setTag(null);
                Glide.with(AppApplication.getInstance()).load(item.getPayImgURL()).into(imageView);
                imageView.setTag(item.getPayImgURL());
            }
        }
        helper.setText(R.id.item_show_pay_type__name,item.getPayTypeStr());

        ImageView selectImg = helper.getView(R.id.item_show_pay_type__button);
        if (item.isCheck()){
            selectImg.setImageResource(R.mipmap.show_pay_type_selected);
        }else {
            selectImg.setImageResource(R.mipmap.sale_no_select);
        }


        helper.setOnClickListener(R.id.item_show_pay_type__llt,new OnItemChildClickListener());
    }
}
