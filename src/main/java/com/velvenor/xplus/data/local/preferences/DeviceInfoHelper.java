/*
 * Reads two device identifiers on demand: the MAC through DeviceUtils and the ANDROID_ID through
 * the held context's content resolver. Nothing is cached here.
 */
package com.velvenor.xplus.data.local.preferences;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.DeviceUtils;

public class DeviceInfoHelper {
    private final Context context;

    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    public String getMac() {
        return DeviceUtils.getMacAddress();
    }

    /**
     * The device's ANDROID_ID.
     */
    public String getDeviceId2() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
