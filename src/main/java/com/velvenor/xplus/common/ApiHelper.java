/*
 * Static wrappers around Android O (API 26) calls: reading the device serial, creating and
 * assigning notification channels, and registering a default network callback. Each is marked
 * @TargetApi, so callers must check SDK_INT first, as UID.getDeviceSerial does before calling
 * getSerial.
 */
package com.velvenor.xplus.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.NonNull;

public final class ApiHelper {

    /**
     * Build.getSerial throws SecurityException when the app lacks phone-state permission;
     * UID.getDeviceSerial catches it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String getSerial() {
        return Build.getSerial();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel notificationChannel){
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void registerDefaultNetworkCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback){
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }


    public static void noop() {}


    @NonNull
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel newChannel(@NonNull String id, @NonNull CharSequence name, int importance) {

        return  new NotificationChannel(id, name, importance);

    }
    /**
     * Returns whatever Notification.Builder.setChannelId returns, so the call can be chained onto
     * other builder calls.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder setChannelId(@NonNull Notification.Builder builder, @NonNull String id) {
        return builder.setChannelId(id);
    }

}
