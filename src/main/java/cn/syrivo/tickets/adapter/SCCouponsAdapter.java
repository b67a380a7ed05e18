/*
 * Binds coupon cards. The background image and the text colours are chosen from the coupon's
 * style, usability flag (isCouponsFlag), category, checked state, show-price flag and colour code.
 * Backgrounds and text colours use the same precedence. Style 1 is handled first, then unusable
 * coupons turn grey, then category "2" turns purple, then vouchers with show-price 1 turn green.
 * Otherwise couponColor 1, 2 and 3 give red, blue and orange, with green as the default. The
 * detail link is hidden when the list is opened from payment.
 */
package cn.syrivo.tickets.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.utils.MathUtils;

import java.util.List;

public class SCCouponsAdapter extends BaseRecyclerAdapter<ItemCoupon> {

    /**
     * Fixed at construction; it only decides whether the detail link is visible.
     */
    private boolean mIsFromPay;

    public SCCouponsAdapter(List<ItemCoupon> data, boolean isFromPay) {
        super(data, R.layout.item_coupon);
        this.mIsFromPay = isFromPay;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onBindViewHolder(SmartViewHolder helper, ItemCoupon item, int position) {
        setPrice((TextView) helper.getView(R.id.item_coupon__price), item);
        setCouponBackground(helper.getView(R.id.item_coupon__llt), item);
        setText1((TextView) helper.getView(R.id.item_coupon__coupon_content), item);
        setCouponName((TextView) helper.getView(R.id.item_coupon__coupon_name), item);
        setCouponPwd((TextView) helper.getView(R.id.item_coupon__coupon_pwd), item);
        setValidTime((TextView) helper.getView(R.id.item_coupon__valid_time), item);
        setEndTime((TextView) helper.getView(R.id.item_coupon__end_time), item);
        helper.setVisible(R.id.item_coupon__coupon_detail, !mIsFromPay);
    }

    /**
     * 显示价格
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setPrice(TextView view, ItemCoupon item) {
        // Style 1 shows no price here, so its price view is cleared.
        if (item.getCouponStyle() == 1) {
            view.setText("");
        } else {
            // A category "1" coupon whose show-price flag is 0 shows its name at 25sp instead of
            // an amount. Every other non-style-1 coupon shows a formatted RMB price.
            if (item.getIsVoucherShowPrice() == 0 && TextUtils.equals(item.getCouponCategory(), "1")) {
                view.setText(item.getCouponName());
                view.setTextSize(25);
            } else {
                // The price spans cover the whole string, so a 25sp size left on a recycled view
                // by the branch above does not affect how the price is drawn.
                setRMBPrice(view, item);
            }
            setTextColor(view, item);
        }
    }

    /**
     * 背景设置
     */
    private void setCouponBackground(View view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            // Style 1 coupons use the separate climber images and skip the colour rules below.
            setCouponClimberBG(view, item);
        } else if (!item.isCouponsFlag()) {
            view.setBackgroundResource(R.mipmap.coupon_grey);
        } else {
            // A checked coupon uses the "_selected" variant of the same colour, chosen by the same
            // precedence as the unchecked branch.
            if (item.isChecked()) {
                if (TextUtils.equals(item.getCouponCategory(), "2")) {
                    view.setBackgroundResource(R.mipmap.coupon_purple_selected);
                } else if (item.getIsVoucherShowPrice() == 1) {
                    view.setBackgroundResource(R.mipmap.coupon_green_selected);
                } else {
                    switch (item.getCouponColor()) {
                        case 1:
                            view.setBackgroundResource(R.mipmap.coupon_red_selected);
                            break;
                        case 2:
                            view.setBackgroundResource(R.mipmap.coupon_blue_selected);
                            break;
                        case 3:
                            view.setBackgroundResource(R.mipmap.coupon_orange_selected);
                            break;
                        default:
                            view.setBackgroundResource(R.mipmap.coupon_green_selected);
                            break;
                    }
                }
            } else {
                if (TextUtils.equals(item.getCouponCategory(), "2")) {
                    view.setBackgroundResource(R.mipmap.coupon_purple);
                } else if (item.getIsVoucherShowPrice() == 1) {
                    view.setBackgroundResource(R.mipmap.coupon_green);
                } else {
                    switch (item.getCouponColor()) {
                        case 1:
                            view.setBackgroundResource(R.mipmap.coupon_red);
                            break;
                        case 2:
                            view.setBackgroundResource(R.mipmap.coupon_blue);
                            break;
                        case 3:
                            view.setBackgroundResource(R.mipmap.coupon_orange);
                            break;
                        default:
                            view.setBackgroundResource(R.mipmap.coupon_green);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 显示文字1
     */
    private void setText1(TextView view, ItemCoupon item) {
        if (item.getIsVoucherShowPrice() == 0 && TextUtils.equals(item.getCouponCategory(), "1")) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        setTextColor(view, item);
    }

    /**
     * 显示文字2
     */
    private void setCouponName(TextView view, ItemCoupon item) {
        // A style 1 coupon gets a fixed label in dark grey. Other coupons are labelled by
        // category, with "1" getting one label and any other category the other.
        if (item.getCouponStyle() == 1) {
            view.setText("攀登者通兑券");
            view.setTextColor(view.getResources().getColor(R.color.gray_262626));
        } else {
            if (TextUtils.equals(item.getCouponCategory(), "1")) {
                view.setText("通兑券");
            } else {
                view.setText("抵值券");
            }
            setTextColor(view, item);
        }
    }

    private void setCouponPwd(TextView view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            view.setText("No." + item.getPwd());
            setTextColor(view, item);
        } else {
            // A specific movie name replaces the coupon number. When the movie field equals either
            // of the two listed values, "No." plus the number is shown instead. A null movie
            // matches neither, so null is passed to setText.
            if (!TextUtils.equals(item.getMovie(), "不限")
                    && !TextUtils.equals(item.getMovie(), "所有电影")) {
                view.setText(item.getMovie());
            } else {
                view.setText("No." + item.getPwd());
            }
            setTextColor(view, item);
        }
    }

    private void setValidTime(TextView view, ItemCoupon item) {
        // The label is concatenated with the raw field, so a null period renders as the text
        // "null".
        view.setText("有效时间段：" + item.getLimitTimePeriod());
        setTextColor(view, item);
    }

    private void setEndTime(TextView view, ItemCoupon item) {
        view.setText("有效期至：" + item.getTime());
        setTextColor(view, item);
    }

    /**
     * 价格设置
     */
    private void setRMBPrice(TextView view, ItemCoupon item) {
        // The price is scaled to hundredths to detect a fractional part. For 12.5, 1250 % 100 = 50
        // and the two-decimal formatter is used. For 30.0, 3000 % 100 = 0 and the integer form
        // "¥30" is used.
        double price = item.getMaxPrice() * 100;
        String priceStr;
        if (price % 100 > 0) {
            priceStr = "¥" + MathUtils.toTwoPoint(item.getMaxPrice());
        } else {
            priceStr = "¥" + (int) item.getMaxPrice();
        }
        Spannable sp = new SpannableString(priceStr);
        // The currency sign is drawn at 35dp and the digits at 50dp, because the second argument
        // true makes AbsoluteSizeSpan sizes dip rather than pixels.
        sp.setSpan(new AbsoluteSizeSpan(35, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(50, true), 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(sp);
    }

    private void setTextColor(TextView view, ItemCoupon item) {
        // The same precedence as the backgrounds applies, except that style 1 text is always dark
        // grey whether or not the coupon is usable.
        if (item.getCouponStyle() == 1) {
            view.setTextColor(view.getResources().getColor(R.color.gray_262626));
        } else if (!item.isCouponsFlag()) {
            view.setTextColor(view.getResources().getColor(R.color.coupon_grey));
        } else {
            if (TextUtils.equals(item.getCouponCategory(), "2")) {
                view.setTextColor(view.getResources().getColor(R.color.coupon_purple));
            } else if (item.getIsVoucherShowPrice() == 1) {
                view.setTextColor(view.getResources().getColor(R.color.coupon_green));
            } else {
                switch (item.getCouponColor()) {
                    case 1:
                        view.setTextColor(view.getResources().getColor(R.color.coupon_red));
                        break;
                    case 2:
                        view.setTextColor(view.getResources().getColor(R.color.coupon_blue));
                        break;
                    case 3:
                        view.setTextColor(view.getResources().getColor(R.color.coupon_orange));
                        break;
                    default:
                        view.setTextColor(view.getResources().getColor(R.color.coupon_green));
                        break;
                }
            }
        }
    }

    /**
     * A climber coupon that is unusable or not shareable shows the unselected image, even when
     * checked. Otherwise the checked state picks the selected or the plain image.
     */
    private void setCouponClimberBG(View view, ItemCoupon item) {
        if (!item.isCouponsFlag()) {
            view.setBackgroundResource(R.mipmap.coupon_climber_unselected);
        } else if (!item.isCouponShare()) {
            view.setBackgroundResource(R.mipmap.coupon_climber_unselected);
        } else {
            if (item.isChecked()) {
                view.setBackgroundResource(R.mipmap.coupon_climber_selected);
            } else {
                view.setBackgroundResource(R.mipmap.coupon_climber);
            }
        }
    }
}
