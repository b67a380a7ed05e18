package cn.syrivo.tickets.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.SeatTypeInfo;
import cn.syrivo.tickets.custom.SeatTableViewV2;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The seat legend under the seat map: each type's seat picture and name. The picture is the seat
 * map's own bitmap for the type's key, or the same plain colour the map draws when it is missing.
 */
public class SeatTypeAdapter extends BaseAdapter<SeatTypeInfo> {

    public SeatTypeAdapter(List<SeatTypeInfo> data) {
        super(R.layout.item_seat_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeatTypeInfo item, int position) {
        helper.setText(R.id.item_seat_type__name, item.getName() == null ? "" : item.getName());
        ImageView image = helper.getView(R.id.item_seat_type__image);
        // A null key skips the lookup. The bitmaps are shared with the seat map, so a recycled one
        // is not drawn here and the plain square is used instead.
        Bitmap bitmap = item.getType() == null ? null : SeatTableViewV2.seatsMap.get(item.getType());
        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        } else {
            // Fallback square in colorOfKey's colour, with corners of 4 dp turned into pixels: 12
            // px at density 3.
            GradientDrawable square = new GradientDrawable();
            square.setColor(SeatTableViewV2.colorOfKey(item.getType()));
            square.setCornerRadius(4 * image.getResources().getDisplayMetrics().density);
            image.setImageDrawable(square);
        }
    }
}
