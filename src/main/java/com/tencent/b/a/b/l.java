/*
 * Static helpers for reports: a non-empty check, package-manager lookups of the version name and
 * the install day, a per-process event counter, the clock and the network state. The only state is
 * the atomic counter, which is shared by every report in the process and starts at 1.
 */
package com.tencent.b.a.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class l {
    /**
     * incrementAndGet is atomic, so concurrent reports never share an index.
     */
    private static final AtomicInteger eventIndex = new AtomicInteger();

    public static boolean c(String s) {
        return s != null && s.length() > 0;
    }

    /** The app's versionName, or null when it can't be read. */
    public static String i(Context context) {
        try {
            // Only NameNotFoundException is caught; for the app's own package that lookup normally
            // succeeds.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The next event index in this process: 1, 2, ... */
    public static Integer p(Context context) {
        return eventIndex.incrementAndGet();
    }

    /** 1 when the app was installed today, else 0. */
    public static int s(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // DateUtils.isToday compares against the device's current day, so an install late
            // yesterday gives 0.
            return DateUtils.isToday(installed) ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device time now, in seconds, or in milliseconds when asked. */
    public static long a(Context context, boolean millis) {
        long now = System.currentTimeMillis();
        // Integer division truncates: 12345 ms gives 12 s.
        return millis ? now : now / 1000L;
    }

    /** True when no network is connected. */
    public static boolean u(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Having no active network and having one that is known but not connected both count as
        // offline, as does a missing ConnectivityManager.
        return info == null || !info.isConnected();
    }
}
