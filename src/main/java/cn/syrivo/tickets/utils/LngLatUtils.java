/*
 * Converts a coordinate pair between two map coordinate systems in polar form: bd_encrypt nudges
 * radius and angle by small sine and cosine terms and then adds fixed offsets, while bd_decrypt
 * removes the offsets and subtracts the same terms, which approximately undoes it.
 */
package cn.syrivo.tickets.utils;

/**
 * 经纬度，谷歌地图（google maps）、搜狗地图、高德地图（gcj-02）、腾讯地图sdk及google maps中国版、阿里云 国内版、以及百度地图（bd-09）等的经纬度坐标偏移算法
 */
public class LngLatUtils {

    /**
     * gg转bd
     *
     * @param gg_lat
     * @param gg_lon
     * @return
     */
    public static double[] bd_encrypt(double gg_lat, double gg_lon) {
        double[] bd = new double[2];

        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 3.141592653589793D);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 3.141592653589793D);
        // Index 0 comes from the longitude input and index 1 from the latitude, the reverse of the
        // parameter order; bd_decrypt returns the same layout.
        bd[0] = z * Math.cos(theta) + 0.0065;
        bd[1] = z * Math.sin(theta) + 0.006;

        return bd;
    }

    /**
     * bd转gg
     *
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    public static double[] bd_decrypt(double bd_lat, double bd_lon) {
        double[] gg = new double[2];

        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 3.141592653589793D);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 3.141592653589793D);
        gg[0] = z * Math.cos(theta);
        gg[1] = z * Math.sin(theta);

        return gg;
    }
}
