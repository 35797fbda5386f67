/*
 * Replaces LocationServices under Robolectric. Any fused location client the app asks for is a
 * proxy that answers location requests with the static fix, which a test may change or set to
 * null.
 */
package com.obdero;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of LocationServices: the fused location client (Google Play services, absent in the host) answers
 * getCurrentLocation / getLastLocation with {@link #fix}, as a device with a GPS fix does.
 */
@Implements(LocationServices.class)
public class ShadowFusedLocation {
    /** The device's position (Jaipur); null = no fix. */
    public static Location fix = at(26.9124, 75.7873);

    /**
     * A Location at the given coordinates, with provider name "fused" and an accuracy of 12
     * metres.
     */
    public static Location at(double lat, double lng) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(12f);
        return l;
    }

    /**
     * Both overloads return a new proxy on each call, and every proxy reads the same static fix.
     */
    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client();
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client();
    }

    private static FusedLocationProviderClient client() {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(ShadowFusedLocation.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // Returns an already completed Task whose result is fix at the moment of the
                    // call, or null when there is no fix.
                    if (name.equals("getCurrentLocation") || name.equals("getLastLocation")) return Tasks.forResult(fix);
                    // toString, hashCode and equals get identity behaviour, so the proxy can serve
                    // as a map key; any other method returns null.
                    if (name.equals("toString")) return "fused location client (test)";
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    if (name.equals("equals")) return proxy == args[0];
                    return null;
                });
    }
}
