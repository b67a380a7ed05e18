/*
 * Formats money amounts, mostly integer cents, as yuan strings: some methods insert a decimal
 * point into the digit string, others divide by 100 with BigDecimal and strip trailing zeros, so
 * the same amount can print as "12.50" or "12.5" depending on the path.
 */
package cn.syrivo.tickets.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {
    /**
     * 将double类型数翻译格式转换成保留两位小数的形式
     *
     * @param price
     * @return
     */
    public static String toTwoPoint(double price) {
        // DecimalFormat rounds half-even by default and always keeps two decimals, e.g. 3.5 gives
        // "3.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);//format 返回的是字符串
    }

    /**
     * double类型数字转String
     *
     * @param price
     * @return
     */
    public static String toDoubleOrInt(double price) {
        String priceStr;
        // Any cents left after scaling select the two-decimal form: 12.5 gives 1250 % 100 = 50 and
        // "12.50", while 12.0 gives "12".
        if (((price * 100)) % 100 > 0) {//有小数点
            priceStr = toTwoPoint(price);
        } else {//没有小数点
            priceStr = "" + ((int) price);
        }
        return priceStr;
    }

    /**
     * int型元转成String
     * @param price  分（integer）
     * @return
     */
    public static String toIntOrInt(int price) {
        String priceStr;
            // Whole-yuan amounts print without a point; otherwise the digit string is split, e.g.
            // 1234 gives "12.34" and 5 gives "0.05".
            if (price % 100 > 0) {
                priceStr = toPriceString("" + price);
            } else {
                priceStr = "" + (price / 100);
            }
        return priceStr;
    }

    /**
     * long型元转成String
     * @param price  分(Long)
     * @return
     */
    public static String toLongOrInt(long price) {
        String priceStr;
        if (price % 100 > 0) {
            // A long argument widens to double here, so the double overload runs: 1250 gives
            // "12.5".
            priceStr = toIntOrIntUnFix(price);
        } else {
            priceStr = "" + (price / 100);
        }
        return priceStr;
    }

    /**
     * 元转成String
     *
     * @param price
     * @return
     */
    public static String toIntOrInt(String price) {
        // Non-integer text throws NumberFormatException; unlike the int overload, 1250 gives
        // "12.5".
        int _price = Integer.valueOf(price);
        String priceStr;
        if (_price % 100 > 0) {
            priceStr = toIntOrIntUnFix(_price);
        } else {
            priceStr = "" + (_price / 100);
        }
        return priceStr;
    }

    /**
     * 将数字转换为金额样式 0.00 样式
     *
     * @param price
     * @return
     */
    public static String toPriceString(String price) {
        // Works on the digit string only: "0" is returned as is, one or two digits get "0.0" or
        // "0." in front, e.g. "5" gives "0.05", and longer strings get a point two places from the
        // end.
        if (!TextUtils.equals(price, "0")) {
            if (price.length() < 3) {
                price = (price.length() < 2 ? "0.0" : "0.") + price;
            } else {
                StringBuffer priceSB = new StringBuffer();
                priceSB.append(price.substring(0, price.length() - 2));
                priceSB.append(".");
                priceSB.append(price.substring(price.length() - 2, price.length()));
                price = priceSB.toString();
            }
        }
        return price;
    }

    /**
     * 元转成String  可能为小数,或整数
     *
     * @param price  分
     * @return
     */
    public static String toIntOrIntUnFix(String price) {
        BigDecimal res = new BigDecimal(price);
        // Dividing by 100 always terminates, so no MathContext is needed; HALF_UP then rounds
        // fractional cents, e.g. "1234.5" gives 12.35.
        BigDecimal des = res.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // toPlainString avoids the exponent form stripTrailingZeros can leave, e.g. "120000"
        // becomes 1.2E+3 but prints "1200".
        return des.stripTrailingZeros().toPlainString();
    }

    /**
     * 元转成String  可能为小数,或整数
     *
     * @param price  分
     * @return
     */
    public static String toIntOrIntUnFix(int price) {
        BigDecimal res = new BigDecimal(price);
        BigDecimal des = res.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return des.stripTrailingZeros().toPlainString();
    }


    /**
     * 元转成String  可能为小数,或整数
     *
     * @param price  分
     * @return
     */
    public static String toIntOrIntUnFix(double price) {
        BigDecimal res = new BigDecimal(price);
        BigDecimal des = res.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return des.stripTrailingZeros().toPlainString();
    }
}
