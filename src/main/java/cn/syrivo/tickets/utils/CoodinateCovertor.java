package cn.syrivo.tickets.utils;

/**
 * Coordinate conversion between Baidu's BD-09 and the GCJ-02 system used by Amap (Gaode).
 */
public class CoodinateCovertor {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** BD-09 (Baidu) to GCJ-02 (Amap). */
    public static LngLat bd_decrypt(LngLat bd) {
        // Both results are rounded half-up to 6 decimal places.
        double x = bd.getLongitude() - 0.0065;
        double y = bd.getLantitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LngLat(dataDigit(6, z * Math.cos(theta)), dataDigit(6, z * Math.sin(theta)));
    }

    private static double dataDigit(int digit, double in) {
        // new BigDecimal(double) takes the exact binary value, so a decimal that looks like a tie
        // may round down; 116.4039714 becomes 116.403971.
        return new java.math.BigDecimal(in).setScale(digit, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
