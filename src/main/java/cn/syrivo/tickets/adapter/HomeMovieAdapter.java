/*
 * Binds home-screen movie cards: a rounded poster loaded with Sketch, the movie name, and either a
 * release date or a buy button. setShowMovieTime switches every row between date mode and button
 * mode. In button mode, hasPlan and a comparison of the show date with the date captured at
 * construction choose between two labels and backgrounds.
 */
package cn.syrivo.tickets.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemMovie;
import cn.syrivo.tickets.utils.DateUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

@SuppressLint("WrongConstant")
public class HomeMovieAdapter extends BaseAdapter<ItemMovie> {

    /**
     * Starts false, so rows show the buy area until setShowMovieTime(true) is called.
     */
    private boolean isShowTime = false;
    /**
     * Year, 1-based month and day, captured once in GMT+8 for isBeforeToday.
     */
    private int[] mTimes = new int[3];

    public HomeMovieAdapter(List<ItemMovie> data) {
        super(R.layout.item_home_movie, data);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mTimes[0] = cal.get(Calendar.YEAR);
        mTimes[1] = cal.get(Calendar.MONTH) + 1;
        mTimes[2] = cal.get(Calendar.DATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMovie item, int position) {
        if (!TextUtils.isEmpty(item.getMoviePoster())) {
            SketchImageView moviePoster = helper.getView(R.id.item_home_movie__movie_poster);
            // The view's options get GIF decoding and a radius-10 shaper, while the display
            // request itself passes a radius-5 shaper and GIF decoding.
            moviePoster.getOptions().setDecodeGifImage(true);
            moviePoster.getOptions().setShaper(new RoundRectImageShaper(10));
            Sketch.with(moviePoster.getContext())
                    .display(item.getMoviePoster(), moviePoster)
                    .shaper(new RoundRectImageShaper(5))
                    .decodeGifImage()
                    .commit();
        }
        // Date mode needs both the flag and a non-empty show time; a blank show time falls back to
        // button mode.
        if (isShowTime && !TextUtils.isEmpty(item.getShowTime())) {
            //显示上映日期
            helper.setText(R.id.item_home_movie__movie_time, DateUtils.timeToDateMM_DD_2(item.getShowTime()));
            helper.setVisible(R.id.item_home_movie__movie_time, true);
            helper.setVisible(R.id.item_home_movie__buy, false);
        } else {
            //隐藏上映日期，显示预售或购票
            helper.getView(R.id.item_home_movie__movie_time).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.item_home_movie__buy, true);
        }
        helper.setText(R.id.item_home_movie__movie_name, item.getName());
        // The buy label and its listener are set only when a plan exists; a hasPlan of 0 hides
        // the buy button.
        if (item.getHasPlan() != 0) {
            TextView mBuy = helper.getView(R.id.item_home_movie__buy);
            helper.setOnClickListener(R.id.item_home_movie__buy, new OnItemChildClickListener());
            if (DateUtils.isBeforeToday(DateUtils.timeToDateYYYY_MM_DD(item.getShowTime()), mTimes)) {
                //上映日期不晚于今天，说明可以购票
                mBuy.setText("购票");
                mBuy.setBackgroundResource(R.drawable.txpc_main_shape_hot_movie_buy_bg);
            } else {
                //否则，均为预售
                mBuy.setText("预售");
                mBuy.setBackgroundResource(R.drawable.txpc_main_shape_hot_movie_presale_bg);
            }
        } else {
            helper.setVisible(R.id.item_home_movie__buy, false);
        }

        helper.setOnClickListener(R.id.item_home_movie__rlt, new OnItemChildClickListener());
    }

    /**
     * Affects only rows bound after the call; rows already on screen change once they are bound
     * again.
     */
    public void setShowMovieTime(boolean showTime) {
        isShowTime = showTime;
    }

}
