/*
 * Binds movie list rows with name, director, actors, show time, poster, a status button, and a
 * play button shown only when a video URL exists. The button's label and style come from hasPlan
 * and from comparing the show date with a date the constructor captures once in the GMT+8 zone.
 * Clicks on the row, the button and the play icon are registered through the helper.
 */
package cn.syrivo.tickets.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.utils.DateUtils;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * @包名：cn.syrivo.tickets.adapter
 */
@SuppressLint("WrongConstant")
public class Film_MovieAdapter extends BaseRecyclerAdapter<ItemMovie> {

    /**
     * Holds the year, the 1-based month and the day of month, in that order, as
     * DateUtils.isBeforeToday receives them.
     */
    private int[] mTimes = new int[3];

    public Film_MovieAdapter(List<ItemMovie> data) {
        super(data, R.layout.item_film_movie);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mTimes[0] = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 1.
        mTimes[1] = cal.get(Calendar.MONTH) + 1;
        mTimes[2] = cal.get(Calendar.DATE);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemMovie item, int position) {
        helper.setOnClickListener(R.id.item_film_movie__llt);
        helper.text(R.id.item_film_movie__movie_name, item.getName());
        helper.text(R.id.item_film_movie__director, item.getDirector());
        helper.text(R.id.item_film_movie__actor, item.getActor());
        helper.text(R.id.item_film_movie__show_time, item.getShowTime());

        TextView buy = helper.getView(R.id.item_film_movie__buy);
        helper.setOnClickListener(R.id.item_film_movie__buy);
        helper.setOnClickListener(R.id.item_film_movie__play);

        // A hasPlan of 0 gives a small grey "coming soon" button; any other value gives a larger
        // button with white text whose label and background depend on the date.
        if (item.getHasPlan() == 0) {
            buy.setText("敬请期待");
            buy.setTextSize(10);
            buy.setTextColor(buy.getResources().getColor(R.color.gray_929292));
            buy.setBackground(buy.getResources().getDrawable(R.drawable.txpc_main_shape_coming_movie_buy_bg));
        } else {
            buy.setTextSize(14);
            buy.setTextColor(buy.getResources().getColor(R.color.white));
            // The show time is first converted by timeToDateYYYY_MM_DD and then checked against
            // the date captured at construction, so rows bound after midnight still compare with
            // the construction day.
            if (DateUtils.isBeforeToday(DateUtils.timeToDateYYYY_MM_DD(item.getShowTime()), mTimes)) {
                //上映日期不晚于今天，说明可以购票
                buy.setText("购票");
                buy.setBackgroundResource(R.drawable.txpc_main_shape_hot_movie_buy_bg);
            } else {
                buy.setText("预售");
                buy.setBackgroundResource(R.drawable.txpc_main_shape_hot_movie_presale_bg);
            }
        }

        ImageView imageView = helper.getView(R.id.item_film_movie__movie_poster);
        if (!TextUtils.isEmpty(item.getMoviePoster())) {
            Glide.with(imageView.getContext()).load(item.getMoviePoster()).into(imageView);
        }

        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            helper.setVisible(R.id.item_film_movie__play, true);
        } else {
            helper.setVisible(R.id.item_film_movie__play, false);
        }
    }
}
