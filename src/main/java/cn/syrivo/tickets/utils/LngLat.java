package cn.syrivo.tickets.utils;

/**
 * A point given as longitude and latitude (in that order, as the constructor takes them).
 */
public class LngLat {

    private double longitude;
    private double lantitude;

    /**
     * Argument order is longitude, then lantitude.
     */
    public LngLat(double longitude, double lantitude) {
        this.longitude = longitude;
        this.lantitude = lantitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLantitude() {
        return lantitude;
    }

    @Override
    public String toString() {
        // Longitude comes first: new LngLat(116.4, 39.9) prints "(116.4,39.9)".
        return "(" + longitude + "," + lantitude + ")";
    }
}
