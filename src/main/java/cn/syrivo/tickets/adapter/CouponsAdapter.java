/*
 * Renders coupon cards, choosing each card's background, text colours and labels from the coupon's
 * style, category, show-price flag, usable and shareable flags, checked state and colour code.
 * convert passes each sub-view to a small setter, and most setters end with setTextColor so the
 * text matches the card image. Style 1 takes its own path throughout: a climber background, fixed
 * dark grey text and no price. setCouponBackground and setTextColor repeat the same precedence
 * (style, then the usable and shareable flags, then category "2", then the show-price flag, then
 * the colour code), so the two must be kept in step.
 */
package cn.syrivo.tickets.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemCoupon;
import cn.syrivo.tickets.utils.MathUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.List;

public class CouponsAdapter extends BaseAdapter<ItemCoupon> {

    /**
     * When true, convert hides the coupon detail view; only the two-argument constructor can set
     * it.
     */
    private boolean mIsFromPay;

    /**
     * Uses the item_coupon_new layout and leaves mIsFromPay false, so the detail view stays
     * visible; this layout must still hold every view id that convert looks up.
     */
    public CouponsAdapter(List<ItemCoupon> data) {
        super(R.layout.item_coupon_new, data);
    }

    /**
     * Uses the item_coupon layout and stores isFromPay, which convert uses to hide the detail view
     * when true.
     */
    public CouponsAdapter(List<ItemCoupon> data, boolean isFromPay) {
        super(R.layout.item_coupon, data);
        this.mIsFromPay = isFromPay;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCoupon item, int position) {
        setPrice(helper.getView(R.id.item_coupon__price), item);
        setCouponBackground(helper.getView(R.id.item_coupon__llt), item);
        setSelect(helper.getView(R.id.item_coupon__select), item);
        setText1(helper.getView(R.id.item_coupon__coupon_content), item);
        setCouponName(helper.getView(R.id.item_coupon__coupon_name), item);
        setCouponPwd(helper.getView(R.id.item_coupon__coupon_pwd), item);
        setValidTime(helper.getView(R.id.item_coupon__valid_time), item);
        setEndTime(helper.getView(R.id.item_coupon__end_time), item);
        // Clicks are taken from the card body view through OnItemChildClickListener, not from the
        // whole row.
        helper.setOnClickListener(R.id.item_coupon__llt, new OnItemChildClickListener());
        helper.setVisible(R.id.item_coupon__coupon_detail, !mIsFromPay);
    }

    /**
     * Style 1 hides the price. Otherwise, a coupon whose show-price flag is 0 and whose category
     * is "1" shows its name in the price slot at size 25, and any other coupon shows its max price
     * as a yuan amount.
     */
    private void setPrice(TextView view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (item.getIsVoucherShowPrice() == 0 && TextUtils.equals(item.getCouponCategory(), "1")) {
                view.setText(item.getCouponName());
                view.setTextSize(25);
            } else {
                setRMBPrice(view, item);
            }
            setTextColor(view, item);
        }
    }

    /**
     * Style 1 goes to the climber images. Otherwise a coupon that is not usable or not shareable
     * is grey whatever its checked state; for the rest, checked picks the _selected image and
     * unchecked the plain one. The colour comes from category "2" for purple, then a show-price
     * flag of 1 for green, then colour code 1 red, 2 blue, 3 orange, and green for any other code.
     * For example, a checked, usable, shareable category "1" coupon with flag 0 and colour 2 gets
     * coupon_blue_selected.
     */
    private void setCouponBackground(View view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            setCouponClimberBG(view, item);
        } else {
            if (!item.isCouponsFlag()) {
                view.setBackgroundResource(R.mipmap.coupon_grey);
            } else {
                if (!item.isCouponShare()) {
                    view.setBackgroundResource(R.mipmap.coupon_grey);
                } else {
                    if (item.isChecked()) {
                        if (TextUtils.equals(item.getCouponCategory(), "2")) {
                            view.setBackgroundResource(R.mipmap.coupon_purple_selected);
                        } else {
                            if (item.getIsVoucherShowPrice() == 1) {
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
                        }
                    } else {
                        if (TextUtils.equals(item.getCouponCategory(), "2")) {
                            view.setBackgroundResource(R.mipmap.coupon_purple);
                        } else {
                            if (item.getIsVoucherShowPrice() == 1) {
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
            }
        }
    }

    /**
     * Climber cards have three images: unselected when the coupon is not usable or not shareable,
     * selected when it is checked, and plain otherwise.
     */
    private void setCouponClimberBG(View view, ItemCoupon item) {
        if (!item.isCouponsFlag()) {
            view.setBackgroundResource(R.mipmap.coupon_climber_unselected);
        } else {
            if (!item.isCouponShare()) {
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

    /**
     * The tick mark follows isChecked alone, even on grey cards.
     */
    private void setSelect(ImageView view, ItemCoupon item) {
        if (item.isChecked()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setText1(TextView view, ItemCoupon item) {
        if (item.getIsVoucherShowPrice() == 0 && TextUtils.equals(item.getCouponCategory(), "1")) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        setTextColor(view, item);
    }

    /**
     * Style 1 gets a fixed label in dark grey; other styles get one label for category "1" and
     * another for every other category, coloured by setTextColor.
     */
    private void setCouponName(TextView view, ItemCoupon item) {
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

    /**
     * Shows "No." plus the coupon code for style 1, and also for other styles when the movie field
     * holds either of the two values meaning any movie; otherwise the movie name takes the code's
     * place.
     */
    private void setCouponPwd(TextView view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            view.setText("No." + item.getPwd());
            setTextColor(view, item);
        } else {
            if (TextUtils.equals(item.getMovie(), "不限") || TextUtils.equals(item.getMovie(), "所有电影")) {
                view.setText("No." + item.getPwd());
            } else {
                view.setText(item.getMovie());
            }
            setTextColor(view, item);
        }
    }

    /**
     * The prefix is joined by plain string concatenation, so a null period prints as "null".
     */
    private void setValidTime(TextView view, ItemCoupon item) {
        view.setText("有效时间段：" + item.getLimitTimePeriod());
        setTextColor(view, item);
    }

    private void setEndTime(TextView view, ItemCoupon item) {
        view.setText("有效期至：" + item.getTime());
        setTextColor(view, item);
    }

    /**
     * A value with a cents part, such as 12.5, gives 1250 % 100 = 50 and goes through
     * MathUtils.toTwoPoint; a whole value such as 30.0 gives 3000 % 100 = 0 and prints as "¥30".
     * The yuan sign at index 0 is then drawn at 35dip and the digits from index 1 to the end at
     * 50dip, with the true flag making both sizes dip.
     */
    private void setRMBPrice(TextView view, ItemCoupon item) {
        String result;
        if ((item.getMaxPrice() * 100) % 100 > 0) {
            result = "¥" + MathUtils.toTwoPoint(item.getMaxPrice());
        } else {
            result = "¥" + (int) item.getMaxPrice();
        }
        Spannable sp = new SpannableString(result);
        sp.setSpan(new AbsoluteSizeSpan(35, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(50, true), 1, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(sp);
    }

    /**
     * Follows the same order as setCouponBackground: style 1 dark grey, not usable or not
     * shareable grey, category "2" purple, show-price flag 1 green, then colour code 1 red, 2
     * blue, 3 orange, green otherwise. The checked state never changes the colour.
     */
    private void setTextColor(TextView view, ItemCoupon item) {
        if (item.getCouponStyle() == 1) {
            view.setTextColor(view.getResources().getColor(R.color.gray_262626));
        } else {
            if (!item.isCouponsFlag()) {
                view.setTextColor(view.getResources().getColor(R.color.coupon_grey));
            } else {
                if (!item.isCouponShare()) {
                    view.setTextColor(view.getResources().getColor(R.color.coupon_grey));
                } else {
                    if (TextUtils.equals(item.getCouponCategory(), "2")) {
                        view.setTextColor(view.getResources().getColor(R.color.coupon_purple));
                    } else {
                        if (item.getIsVoucherShowPrice() == 1) {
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
            }
        }
    }
}
