/*
 * Key-value store over the XPlusLegacyPref SharedPreferences file. That file is separate from
 * PrefHelper's, so equal key names such as base_url hold independent values. Every setter writes
 * with apply, which updates the in-memory map at once and saves to disk later, so a getter called
 * right after sees the new value. String getters return null for keys never written, booleans
 * return false and ints return 0. Only loadConfig parses JSON; it turns the stored shutdown text
 * into objects through Gson.
 */
package com.velvenor.xplus.data.local.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * SharedPreferences with JavaBean accessors, so Kotlin reads them both as properties
 * (helper.password) and as calls (helper.getPassword()).
 */
public class LegacyPrefHelper {
    /**
     * SharedPreferences for one file name is a single process-wide instance, so several helpers
     * see the same values.
     */
    private final SharedPreferences preferences;

    public LegacyPrefHelper(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("XPlusLegacyPref", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return preferences.getString(key, null);
    }

    private void putString(String key, String value) {
        // A null value removes the key instead of storing null, so the matching getter returns to
        // its default.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Kotlin sees this pair as the property isPipPlayerActive, while get-named pairs such as
     * getInReview appear as inReview.
     */
    public boolean isPipPlayerActive() {
        return preferences.getBoolean("pip_player_active", false);
    }

    public void setPipPlayerActive(boolean active) {
        preferences.edit().putBoolean("pip_player_active", active).apply();
    }

    public String getBaseUrl() {
        // Stays null until setBaseUrl has stored a value.
        return getString("base_url");
    }

    public void setBaseUrl(String url) {
        putString("base_url", url);
    }

    public String getUfwBaseUrl() {
        return getString("ufw_base_url");
    }

    public void setUfwBaseUrl(String url) {
        putString("ufw_base_url", url);
    }

    public String getUserIpUrl() {
        return getString("user_ip_url");
    }

    public void setUserIpUrl(String url) {
        putString("user_ip_url", url);
    }

    public String getEpgUrl() {
        return getString("epg_url");
    }

    public void setEpgUrl(String url) {
        putString("epg_url", url);
    }

    public boolean getInReview() {
        return preferences.getBoolean("in_review", false);
    }

    public void setInReview(boolean inReview) {
        preferences.edit().putBoolean("in_review", inReview).apply();
    }

    /**
     * Stores the Remote Config "ShutdownSettings" JSON as it came.
     */
    public void saveConfig(String config) {
        putString("shutdown_settings", config);
    }

    /**
     * Null when nothing is stored.
     */
    public Config loadConfig() {
        // Gson returns null for a missing string, which gives the null result; stored text that is
        // not valid JSON throws JsonSyntaxException instead.
        ShutdownSettings settings = new Gson().fromJson(getString("shutdown_settings"), ShutdownSettings.class);
        return settings == null ? null : new Config(settings);
    }

    public boolean isProxy() {
        return preferences.getBoolean("is_proxy", false);
    }

    public void setProxy(boolean proxy) {
        preferences.edit().putBoolean("is_proxy", proxy).apply();
    }

    public String getActiveCode() {
        return getString("active_code");
    }

    public void setActiveCode(String code) {
        putString("active_code", code);
    }

    public String getUserName() {
        return getString("user_name");
    }

    public void setUserName(String userName) {
        putString("user_name", userName);
    }

    /**
     * Account expiry in seconds, as text.
     */
    public String getExpireDate() {
        return getString("expire_date");
    }

    public void setExpireDate(String expireDate) {
        putString("expire_date", expireDate);
    }

    /**
     * The stream account password from the login.
     */
    public String getPassword() {
        return getString("password");
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    public boolean getWithMacAddress() {
        return preferences.getBoolean("with_mac_address", false);
    }

    /**
     * Reads the same key as getWithMacAddress, so both accessor names always agree.
     */
    public boolean isWithMacAddress() {
        return getWithMacAddress();
    }

    public void setWithMacAddress(boolean withMacAddress) {
        preferences.edit().putBoolean("with_mac_address", withMacAddress).apply();
    }

    public int getTrialCount() {
        return preferences.getInt("trial_count", 0);
    }

    /**
     * The count is stored as given; nothing here bounds it or increments it.
     */
    public void setTrialCount(int count) {
        preferences.edit().putInt("trial_count", count).apply();
    }

    public String getProxy_host() {
        return getString("proxy_host");
    }

    public void setProxy_host(String host) {
        putString("proxy_host", host);
    }

    /**
     * Returns 0 when no port was stored, so an unset port reads the same as a stored 0.
     */
    public int getProxy_port() {
        return preferences.getInt("proxy_port", 0);
    }

    public void setProxy_port(int port) {
        preferences.edit().putInt("proxy_port", port).apply();
    }

    public boolean getAutoSync() {
        return preferences.getBoolean("auto_sync", false);
    }

    public void setAutoSync(boolean autoSync) {
        preferences.edit().putBoolean("auto_sync", autoSync).apply();
    }

    /**
     * Password that unlocks locked categories; "0000" until one is set.
     */
    public String getCategoryPassword() {
        // The default applies only while the key is absent; setting null removes the key and
        // brings the default back.
        return preferences.getString("category_password", "0000");
    }

    public void setCategoryPassword(String password) {
        putString("category_password", password);
    }

    public String getLanguage() {
        return getString("language");
    }

    public void setLanguage(String language) {
        putString("language", language);
    }

    public void setInstanceUrl(String url) {
        putString("instance_url", url);
    }

    public void setRcCodeImg(String image) {
        putString("rc_code_img", image);
    }

    public void setRcAndroidQr(String qr) {
        putString("rc_android_qr", qr);
    }

    public void setRcIosQr(String qr) {
        putString("rc_ios_qr", qr);
    }

    public String getQrCodeImg() {
        return getString("qr_code_img");
    }

    public void setQrCodeImg(String image) {
        putString("qr_code_img", image);
    }

    public String getExtraQRCodeImageOne() {
        return getString("extra_qr_code_image_one");
    }

    public void setExtraQRCodeImageOne(String image) {
        putString("extra_qr_code_image_one", image);
    }

    public String getQrCodeImg2() {
        return getString("qr_code_img2");
    }

    public void setQrCodeImg2(String image) {
        putString("qr_code_img2", image);
    }

    public String getExtraQRCodeImageTwo() {
        return getString("extra_qr_code_image_two");
    }

    public void setExtraQRCodeImageTwo(String image) {
        putString("extra_qr_code_image_two", image);
    }

    /**
     * What loadConfig returns: the stored shutdown settings.
     */
    public static class Config {
        /**
         * Outside this package, the package-private constructor leaves loadConfig as the way to
         * obtain a Config.
         */
        public final ShutdownSettings shutdownSettings;

        Config(ShutdownSettings shutdownSettings) {
            this.shutdownSettings = shutdownSettings;
        }
    }

    /**
     * Remote Config "ShutdownSettings": {"enabled": true, "urls": [{"hostName": .., "shutdownUrl": ..}]}.
     */
    public static class ShutdownSettings {
        /**
         * Gson fills these public fields by name; a missing enabled stays false and a missing urls
         * stays null.
         */
        public boolean enabled;
        public List<ShutdownUrl> urls;
    }

    public static class ShutdownUrl {
        /**
         * Either field is null when the stored entry lacks it.
         */
        public String hostName;
        public String shutdownUrl;
    }
}
