/*
 * Shows the details of one coupon that arrives in the launching Intent as the serializable extra
 * "couponInfo", and offers a buy button that opens another screen chosen by the coupon's route.
 * onCreate sets the layout, then initView looks up and prepares the views, then initData fills
 * them from the coupon, and that order is required because each step uses what the previous one
 * set up. Which price row is shown depends on the coupon category. Tapping buy goes through
 * goToBuyTickets, which picks one of five launch methods by route type.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.MainActivity;
import cn.syrivo.tickets.activity.iview.ICouponDetailView;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.bean.response.CouponDetailBean;
import cn.syrivo.tickets.event.TabEvent;
import cn.syrivo.tickets.presenter.impl.CouponDetailPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICouponDetailPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CouponDetailActivity extends ParentActivity implements View.OnClickListener,ICouponDetailView{
    /**
     * Labels filled once in initData from the coupon's plain fields; coupon_detail_hall and
     * coupon_detail_movie_type go through setHallInfo and setMovieType instead.
     */
    private TextView coupon_detail_end_time, coupon_detail_pwd,coupon_detail_city,coupon_detail_cinema,
            coupon_detail_hall,coupon_detail_movie,coupon_detail_price, coupon_detail_movie_type,
            coupon_detail_valid_time;
    private Intent intent;
    private ICouponDetailPresenter presenter;
    /**
     * Set in initData from the Intent extra; every fill method and every navigation method reads
     * it afterwards.
     */
    private ItemCoupon itemCoupon;
    private LinearLayout mCouponPriceLlt;
    private LinearLayout mCouponOffsetPriceLlt;
    private LinearLayout mCouponOffsetRuleLlt;
    private TextView mCouponOffsetPrice;
    private TextView mCouponOffsetRuleContent;
    private TextView mCouponLimitRuleContent;
    private TextView mBuyTicket;
    /**
     * This row is hidden in initView and never shown again in this class.
     */
    private LinearLayout mCouponChangeTimeLlt;
    private TextView mCouponChangeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, or every findViewById below returns null.
        setContentView(R.layout.activity_coupon_detail);
        // Cached so initView can pass it to initTitle and initData can read the coupon extra from
        // it.
        intent=getIntent();
        immerseTheme(R.color.selected_color);
        initView();
        initData();

    }

    private void initView() {
    	initTitle(intent, getString(R.string.rule_detail), null);
        coupon_detail_end_time= (TextView) findViewById(R.id.coupon_detail_end_time);
        coupon_detail_pwd= (TextView) findViewById(R.id.coupon_detail_pwd);
        coupon_detail_city= (TextView) findViewById(R.id.coupon_detail_city);
        coupon_detail_cinema= (TextView) findViewById(R.id.coupon_detail_cinema);
        coupon_detail_hall= (TextView) findViewById(R.id.coupon_detail_hall);
        coupon_detail_movie= (TextView) findViewById(R.id.coupon_detail_movie);
        coupon_detail_price= (TextView) findViewById(R.id.coupon_detail_price);
        coupon_detail_movie_type= (TextView) findViewById(R.id.coupon_detail_movie_type);
        coupon_detail_valid_time= (TextView) findViewById(R.id.coupon_detail_valid_time);
        // Tapping the cinema name expands it to full length; see onClick.
        coupon_detail_cinema.setOnClickListener(this);
        mCouponPriceLlt = (LinearLayout) findViewById(R.id.coupon_detail_price_llt);
        mCouponOffsetPriceLlt = (LinearLayout) findViewById(R.id.coupon_detail_offset_price_llt);
        mCouponOffsetRuleLlt = (LinearLayout) findViewById(R.id.coupon_detail_offset_rule_llt);
        mCouponOffsetPrice = (TextView) findViewById(R.id.coupon_detail_offset_price);
        mCouponOffsetRuleContent = (TextView) findViewById(R.id.coupon_detail_offset_rule_content);
        mCouponLimitRuleContent = (TextView) findViewById(R.id.coupon_detail_limit_rule_content);
        mBuyTicket = (TextView) findViewById(R.id.activity_coupon_detail__buy_ticket);
        mBuyTicket.setOnClickListener(this);
        mCouponChangeTimeLlt = (LinearLayout) findViewById(R.id.coupon_detail__change_time_llt);
        mCouponChangeTime = (TextView) findViewById(R.id.coupon_detail__change_time);
        // The text is fixed here, but the row holding it is hidden on the next line.
        mCouponChangeTime.setText("08:00~16:00");
        mCouponChangeTimeLlt.setVisibility(View.GONE);
    }

    private void initData() {
        // The presenter is created with this activity as its view, so its failures come back
        // through onFail.
        presenter=new CouponDetailPresenterImpl(this);
        if (intent!=null) {
            itemCoupon= (ItemCoupon) intent.getSerializableExtra("couponInfo");
            coupon_detail_end_time.setText(itemCoupon.getTime());
            // The code is shown with a "No." prefix, e.g. a pwd of "123" becomes "No.123".
            coupon_detail_pwd.setText("No."+ itemCoupon.getPwd());
            coupon_detail_city.setText(itemCoupon.getCity());
            coupon_detail_cinema.setText(itemCoupon.getCinema());
            setHallInfo();
            coupon_detail_movie.setText(itemCoupon.getMovie());
            coupon_detail_price.setText(itemCoupon.getPrice());
            setMovieType();
            coupon_detail_valid_time.setText(itemCoupon.getLimitTimePeriod());
            // Category "1" shows the fixed price row, and category "2" shows the offset amount row
            // instead. Both show the rule row. Any other or empty category leaves all three rows
            // as the layout defines them.
            if (!TextUtils.isEmpty(itemCoupon.getCouponCategory()) && TextUtils.equals(itemCoupon.getCouponCategory(), "1")) {
                /** 类别 1：显示票价 **/
                mCouponPriceLlt.setVisibility(View.VISIBLE);
                mCouponOffsetPriceLlt.setVisibility(View.GONE);
                mCouponOffsetRuleLlt.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(itemCoupon.getCouponCategory()) && TextUtils.equals(itemCoupon.getCouponCategory(), "2")) {
                /** 类别 2：显示减免金额 **/
                mCouponPriceLlt.setVisibility(View.GONE);
                mCouponOffsetPriceLlt.setVisibility(View.VISIBLE);
                mCouponOffsetRuleLlt.setVisibility(View.VISIBLE);
                /** 设置减免金额  **/
                mCouponOffsetPrice.setText(MathUtils.toTwoPoint(itemCoupon.getMaxPrice()) + "元");
            }
            /** 减替消息内容展示 **/
            if (!TextUtils.isEmpty(itemCoupon.getCouponDesc())) {
                mCouponOffsetRuleContent.setText(itemCoupon.getCouponDesc());
            } else {
                // Empty descriptions clear the field explicitly rather than keeping any layout
                // default text.
                mCouponOffsetRuleContent.setText("");
            }
            /** 限制规则内容展示 **/
            if (!TextUtils.isEmpty(itemCoupon.getCouponLimitRules())) {
                mCouponLimitRuleContent.setText(itemCoupon.getCouponLimitRules());
            } else {
                mCouponLimitRuleContent.setText("");
            }

        }
        // The buy button is shown only when the coupon carries a route, and goToBuyTickets reads
        // that route without its own check.
        if (itemCoupon.getCouponRoute() == null) {
            mBuyTicket.setVisibility(View.GONE);
        } else {
            mBuyTicket.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If configId is 0, the coupon's own hall text is shown. Otherwise a config list with exactly
     * one entry supplies that entry's hall type name. A list of zero or several entries shows
     * fixed text referring to the usage rules. For example, configId 5 with two entries gives the
     * fixed text.
     */
    private void setHallInfo() {
        if (itemCoupon.getConfigId() == 0) {
            coupon_detail_hall.setText(itemCoupon.getHall());
        } else {
            if (itemCoupon.getConfigId() != 0 && itemCoupon.getCouponConfig().getConfigInfo().size() == 1) {
                coupon_detail_hall.setText(itemCoupon.getCouponConfig().getConfigInfo().get(0).getHallTypeName());
            } else {
                coupon_detail_hall.setText("详见使用规则");
            }
        }
    }

    /**
     * Mirrors setHallInfo, but reads the movie type; keep the two in step if the config rules
     * change.
     */
    private void setMovieType() {
        if (itemCoupon.getConfigId() == 0) {
            coupon_detail_movie_type.setText(itemCoupon.getLimitMovieType());
        } else {
            if (itemCoupon.getConfigId() != 0 && itemCoupon.getCouponConfig().getConfigInfo().size() == 1) {
                coupon_detail_movie_type.setText(itemCoupon.getCouponConfig().getConfigInfo().get(0).getMovieTypeName());
            } else {
                coupon_detail_movie_type.setText("详见使用规则");
            }
        }
    }

    @Override
    public void goToNextActivity() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupon_detail_cinema:
                // Removing the line limit and the ellipsis lets the whole cinema name show;
                // nothing restores the shorter form.
                coupon_detail_cinema.setMaxLines(Integer.MAX_VALUE);
                coupon_detail_cinema.setEllipsize(null);
                break;
            case R.id.activity_coupon_detail__buy_ticket:
                // AppUtils.isFastDoubleClick filters repeated taps so one press does not launch
                // the target screen twice.
                if (!AppUtils.isFastDoubleClick()) {
                    goToBuyTickets();
                }

        }
    }

    private void goToBuyTickets() {
        // Route types 1 to 5 each map to one launch method; any other type does nothing.
        switch (itemCoupon.getCouponRoute().getType()) {
            case 1:
                /** 跳转 首页 》 影片 **/
                goToMainActivity_MovieFragment();
                break;
            case 2:
                /** 跳转 影片详情页 **/
                goToMovieDetailActivity();
                break;
            case 3:
                /** 跳转 电影院详情页 **/
                goToCinemaInfoActivity();
                break;
            case 4:
                /** 跳转 首页 》影院 **/
                goToMainActivity_CinemeFragment();
                break;
            case 5:
                /** 跳转 选座页面**/
                goToFilmSelectSeatActivity();
                break;
        }
    }

    /** 跳转 影院详情页 **/
    private void goToCinemaInfoActivity() {
        Intent intent = new Intent(this, CinemaInfoActivity.class);
        // cinemaId is always sent, while movieId is added only when the route has a non-empty one.
        intent.putExtra("cinemaId", itemCoupon.getCouponRoute().getCinemaId());
        if (!TextUtils.isEmpty(itemCoupon.getCouponRoute().getMovieId())) {
            intent.putExtra("movieId", itemCoupon.getCouponRoute().getMovieId());
        }
        // The cinema, movie and seat launches all pass isDK as "0".
        intent.putExtra("isDK", "0");
        startActivity(intent);
    }

    /** 跳转到  选座**/
    private void goToFilmSelectSeatActivity() {
        Intent intent = new Intent();
        intent.setClass(this, FilmSelectSeatActivity2.class);
        intent.putExtra("isDK", "0");
        // Only the route's planId is passed to the seat screen.
        intent.putExtra("planId", itemCoupon.getCouponRoute().getPlanId());
        startActivity(intent);
    }

    /**  跳转 首页 》影院 **/
    private void goToMainActivity_CinemeFragment() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The tab choice is not put in the Intent; it is posted as a TabEvent on the default
        // EventBus after MainActivity is started.
        EventBus.getDefault().post(new TabEvent(1));
    }

    /**  跳转 影片详情页 **/
    private void goToMovieDetailActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MovieDetailActivity.class);
        intent.putExtra("movieId", itemCoupon.getCouponRoute().getMovieId());
        intent.putExtra("isDK", "0");
        startActivity(intent);
    }

    /**  跳转 首页 》影片 **/
    private void goToMainActivity_MovieFragment() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Unlike the cinema case, this posts a two-argument TabEvent, (2, 0).
        EventBus.getDefault().post(new TabEvent(2, 0));
    }


    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void showCouponDetail(CouponDetailBean bean) {

    }

}
