/*
 * Lists District objects in a menu and highlights the one whose name equals selectCity with the
 * selected colour and an image. Other rows are gray without the image, the last row drops its
 * divider, and each row's container gets the shared child click listener.
 */
package cn.syrivo.tickets.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class MenuDistrictAdapter extends BaseAdapter<District> {
    public MenuDistrictAdapter(List<District> data) {
        super(R.layout.item_menu_district, data);
    }

    /**
     * Name of the chosen district. It is matched against District.getName(), so two districts with
     * the same name would both be highlighted.
     */
    private String selectCity;
    @Override
    protected void convert(BaseViewHolder helper, District item, int position) {
        TextView textView=helper.getView(R.id.item_menu_district__content);
        textView.setText(item.getName());

        // For example, with selectCity "East" and a district named "East", that row gets
        // selected_color and its image. With selectCity null, every row takes the gray branch.
        if(TextUtils.isEmpty(selectCity)||!TextUtils.equals(selectCity,item.getName())){
            textView.setTextColor(textView.getResources().getColor(R.color.gray_929292));
            helper.setVisible(R.id.item_menu_district__img,false);
        }else{
            textView.setTextColor(textView.getResources().getColor(R.color.selected_color));
            helper.setVisible(R.id.item_menu_district__img,true);
        }

        // The divider is hidden only at position size-1 and shown again on every other bind.
        if(position==getData().size()-1){
            helper.setVisible(R.id.item_menu_district__line,false);
        }else{
            helper.setVisible(R.id.item_menu_district__line,true);
        }

        helper.setOnClickListener(R.id.item_menu_district__rlt,new BaseAdapter.OnItemChildClickListener());
    }

    /**
     * Takes effect only when rows are bound again, so the caller must refresh the adapter after
     * setting it.
     */
    public void setSelectCity(String selectCity){
        this.selectCity=selectCity;
    }
}
