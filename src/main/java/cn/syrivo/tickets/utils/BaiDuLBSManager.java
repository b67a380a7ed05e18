/*
 * Works out the device's city from platform location services and hands the result back through a
 * listener. start() first cancels any earlier wait, then either geocodes the newest cached fix at
 * once or registers for one fresh fix. A timeout is armed next to that registration. mPending and
 * mTimeout form the shared state of one pending wait: both are set together in requestFix and
 * cleared together in cancelPending. Callbacks compare themselves with mPending, so a listener or
 * timeout that is no longer current does nothing. The city lookup runs on its own thread, and
 * report() posts each result to the main looper before the listener sees it.
 */
package cn.syrivo.tickets.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city the device is in, on android.location: the newest last known fix of an enabled
 * provider, or else one fresh fix (waited for at most LOCATE_TIMEOUT_MS), turned into a city name
 * by the Geocoder. The listener is called once per start(), on the main thread. When no location
 * or no city can be had (no permission, no provider, timeout, no geocoder result) it still gets a
 * BaiDuCity, whose city is "" (and whose coordinates are those of the fix, or 0).
 */
public class BaiDuLBSManager {

    /**
     * Ten seconds. If no fresh fix arrives in that time, the listener gets a BaiDuCity with city
     * "" and coordinates 0, 0.
     */
    private static final long LOCATE_TIMEOUT_MS = 10000;

    private final Context mContext;
    /**
     * The timeout and every report() delivery run through this handler, so they always run on the
     * main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetCityListener mListener;
    /**
     * The listener still waiting for a fix, or null when none is. Callbacks check their identity
     * against it to tell whether they are still current.
     */
    private LocationListener mPending;
    /**
     * The timeout that belongs to mPending. It is cleared together with mPending in cancelPending.
     */
    private Runnable mTimeout;

    /**
     * Called on the main thread with the located city. The city may be "" when locating or
     * geocoding failed.
     */
    public interface OnGetCityListener {
        void getCity(BaiDuCity baiduCity);
    }

    /** A located position and the city it lies in ("" when unknown). */
    public static class BaiDuCity {
        private final String city;
        private final double latitude;
        private final double longitude;

        public BaiDuCity(String city, double latitude, double longitude) {
            // A null city is stored as "", so getCity() never returns null.
            this.city = city == null ? "" : city;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public BaiDuLBSManager(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(OnGetCityListener listener) {
        this.mListener = listener;
    }

    /** Starts one location; the result reaches the listener later, on the main thread. */
    public void start() {
        // Removes any earlier listener and timeout that are still waiting, so neither can report
        // after this start.
        cancelPending();
        // Either fine or coarse location permission is enough (see hasPermission).
        if (!hasPermission()) {
            report(null);
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            report(null);
            return;
        }
        List<String> providers;
        Location best = null;
        try {
            // Only enabled providers are listed. The cached fix with the newest getTime() wins,
            // whatever its age. For example, a network fix stamped 2000 beats a GPS fix stamped
            // 1500.
            providers = lm.getProviders(true);
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Thrown if location access is refused even though the permission check passed.
            report(null);
            return;
        }
        if (best != null) {
            resolveCity(best);
            return;
        }
        // The network provider is preferred over GPS for a fresh fix. If neither is enabled, the
        // result is an empty city.
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            report(null);
            return;
        }
        requestFix(lm, provider);
    }

    @SuppressWarnings("deprecation")
    private void requestFix(final LocationManager lm, String provider) {
        // Registered for updates until the first fix arrives, the timeout fires, or another
        // start() cancels it.
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Drops updates that reach a listener which is no longer pending.
                if (mPending != this) {
                    return;
                }
                // Unregisters before geocoding, so only the first fix is used and the timeout is
                // withdrawn.
                cancelPending();
                resolveCity(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mPending = listener;
        // Reports an empty result only if this same listener is still waiting when ten seconds
        // have passed.
        mTimeout = new Runnable() {
            @Override
            public void run() {
                if (mPending == listener) {
                    cancelPending();
                    report(null);
                }
            }
        };
        try {
            // A minimum time and distance of 0 take the first update at once. The main looper
            // makes onLocationChanged run on the main thread.
            lm.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // mTimeout stays set but was never posted, so the next cancelPending just removes a
            // callback that was never queued.
            mPending = null;
            report(null);
            return;
        }
        // The timeout is armed only after registration has succeeded.
        mMainHandler.postDelayed(mTimeout, LOCATE_TIMEOUT_MS);
    }

    /**
     * Clears the timeout before unregistering the listener. Either part may already be null.
     */
    private void cancelPending() {
        if (mTimeout != null) {
            mMainHandler.removeCallbacks(mTimeout);
            mTimeout = null;
        }
        if (mPending != null) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(mPending);
            }
            mPending = null;
        }
    }

    /** Looks the city up off the main thread (the Geocoder may go to the network). */
    private void resolveCity(final Location location) {
        // Each lookup gets its own thread. The result is still delivered on the main thread
        // through report().
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = "";
                try {
                    if (Geocoder.isPresent()) {
                        // Asks for one address, with names in the Chinese locale.
                        List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            // Takes the first non-empty of locality, sub-admin area and admin
                            // area.
                            city = address.getLocality();
                            if (city == null || city.isEmpty()) {
                                city = address.getSubAdminArea();
                            }
                            if (city == null || city.isEmpty()) {
                                city = address.getAdminArea();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any geocoder failure, such as an IOException when the service cannot be
                    // reached, leaves the city empty. The coordinates are still reported.
                    city = "";
                }
                report(new BaiDuCity(city, location.getLatitude(), location.getLongitude()));
            }
        }, "BaiDuLBSManager").start();
    }

    private void report(BaiDuCity result) {
        // A null result becomes an empty city at 0, 0, so the listener never receives null.
        final BaiDuCity city = result != null ? result : new BaiDuCity("", 0, 0);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the result is delivered, so a listener replaced or
                // cleared before then decides who gets the result.
                if (mListener != null) {
                    mListener.getCity(city);
                }
            }
        });
    }

    /**
     * Checks the permissions for this app's own process and user ID.
     */
    private boolean hasPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return mContext.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || mContext.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }
}
