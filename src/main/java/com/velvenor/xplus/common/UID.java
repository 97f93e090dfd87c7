/*
 * Builds a two-slot device identifier from a chain of fallbacks. Slot 0 is a network hardware
 * address, then the telephony device id, then a Settings.Secure value. Slot 1 comes from a file
 * read by getSign, or is copied from slot 0. Helpers read a file's first line, look up a system
 * property by reflection and read the serial. Every key, path, prefix and pattern comes from
 * decodeString, so the sources chosen depend on those values.
 */
package com.velvenor.xplus.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UID {
    /**
     * Returns true only when the lowercased Build.MODEL equals the decoded constant; Uid uses it
     * to pick which address getter to try first.
     */
    boolean FliterEthMac() {
        String baseDeviceInfo = Build.MODEL.toLowerCase();
        if (decodeString("").intern().equals(baseDeviceInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Each candidate has manu removed through replaceAll, so manu is read as a regular expression.
     * A candidate is rejected when empty or starting with deviceName. The order is the preferred
     * getter, then get7Mac, then the other getter.
     */
    public String[] Uid(Context context) {
        String mac;
        String deviceId;
        boolean filiter = FliterEthMac();
        String[] deviceinfos = new String[2];
        String deviceName = decodeString("").intern();
        String manu = decodeString("").intern();


        TextUtils.isEmpty("");
        if (filiter) {
            mac = deviceinfos[0] = getWifiMac().replaceAll(manu, "");
        } else {
            mac = deviceinfos[0] = getEthMac().replaceAll(manu, "");
        }
        if (TextUtils.isEmpty(deviceinfos[0]) || deviceinfos[0].startsWith(deviceName)) {
            mac = deviceinfos[0] = get7Mac().replaceAll(manu, "");
            if (TextUtils.isEmpty(deviceinfos[0]) || deviceinfos[0].startsWith(deviceName)) {
                if (filiter) {
                    mac = deviceinfos[0] = getEthMac().replaceAll(manu, "");
                } else {
                    mac = deviceinfos[0] = getWifiMac().replaceAll(manu, "");
                }
            }
        }
        // Reached only when all three address candidates were rejected; mac holds the last one
        // tried.
        if (TextUtils.isEmpty(mac) || mac.startsWith(deviceName)) {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(decodeString("").intern());
            // getDeviceId throws SecurityException without phone-state permission; that case
            // becomes an empty id and falls through to the next check.
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                deviceId = "";
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            } else {
                deviceId = deviceId.replaceAll(manu, "");
            }
            deviceinfos[0] = deviceId;
            // The Settings.Secure value replaces the telephony id when that id is empty or begins
            // with either decoded prefix; a null or empty value becomes "".
            if (TextUtils.isEmpty(deviceId) || deviceId.startsWith(deviceName) || deviceId.startsWith(decodeString("").intern())) {
                String androidid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), decodeString("").intern());
                deviceinfos[0] = TextUtils.isEmpty(androidid) ? "" : androidid;
            }
        }
        // Strips manu again, which also covers the Settings.Secure value that was not filtered
        // above.
        deviceinfos[0] = deviceinfos[0].replaceAll(manu, "");
        String pppoe = getSign();
        // When getSign finds nothing, both slots hold the same identifier.
        if (TextUtils.isEmpty(pppoe)) {
            deviceinfos[1] = deviceinfos[0];
        } else {
            deviceinfos[1] = pppoe;
        }

        return deviceinfos;

    }

    /**
     * Returns at the first interface whose name matches the decoded name, ignoring case. It
     * formats each hardware-address byte with the decoded format and removes the final character
     * of the joined text. Returns "" when nothing matches, the address is null, or any exception
     * occurs.
     */
    private static String get7Mac() {
        String strMacAddr = "";
        byte[] b;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                String name = nif.getName();

                if (name.equalsIgnoreCase(decodeString("").intern())) {
                    b = nif.getHardwareAddress();
                    if (b == null) {
                        return strMacAddr;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aB : b) {
                        buf.append(String.format(decodeString("").intern(), aB));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        return strMacAddr;
    }

    /**
     * A trimmed line is accepted only if it is exactly 12 characters after the decoded text is
     * removed, and still 12 after the decoded regex is stripped; a 13-character line, for example,
     * is rejected at once. Failing that, it returns the untrimmed first line of a second decoded
     * path.
     */
    public String getSign() {
        String result = readFileByLines(decodeString("").intern()).trim();
        String spaces = decodeString("").intern();
        result = result.replace(spaces, "");
        if (!TextUtils.isEmpty(result) && result.length() == 12) {
            String substring = decodeString("").intern();
            Pattern patternGroupEmpty = Pattern.compile(substring);
            Matcher matcherGroupTab = patternGroupEmpty.matcher(result);
            result = matcherGroupTab.replaceAll("");
            if (TextUtils.isEmpty(result) || result.length() != 12) {
                result = "";
            }
        } else {
            result = "";
        }
        if (TextUtils.isEmpty(result)) {
            result = readFileByLines(decodeString("").intern());
        }
        return result;
    }

    /**
     * Returns only the first line, or "" when the file is missing, empty or unreadable. The
     * finally block closes the reader a second time, which BufferedReader tolerates.
     */
    public String readFileByLines(String fileName) {
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            if (!file.exists())
                return "";
            reader = new BufferedReader(new FileReader(file));
            String tempString = reader.readLine();
            reader.close();
            return tempString == null ? "" : tempString;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return "";
    }

    /**
     * The buffer size comes from available() and a single read fills it; the bytes are decoded as
     * UTF-8 and IOException goes to the caller.
     */
    public String readFileByBytes(String fileName) throws IOException {
        File file = new File(fileName);
        FileInputStream in = new FileInputStream(file);
        int size = in.available();
        byte[] buffer = new byte[size];
        in.read(buffer);
        String sresult = new String(buffer, StandardCharsets.UTF_8);
        in.close();
        return sresult;
    }

    /**
     * Before API 26 this uses Build.SERIAL. A SecurityException leaves the decoded default in
     * place, and an empty serial or one equal to that default is replaced by a system-property
     * lookup.
     */
    public String getDeviceSerial(Context context) {
        String defaultSerial = decodeString("").intern();
        String serial = defaultSerial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ApiHelper.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (serial.isEmpty() || defaultSerial.equals(serial)) {
            serial = getSystemProperty(context, decodeString("").intern());
        }

        return serial;
    }

    /**
     * Loads a class by decoded name through the context's class loader. It reflectively invokes a
     * method that takes one String, passing the Class object as the receiver, and casts the
     * result. Any exception, including a failed cast, yields "".
     */
    public static String getSystemProperty(Context context, String propName) {
        String line = "";
        try {
            Class<?> c = context.getClassLoader().loadClass(decodeString("").intern());
            Method get = c.getMethod(decodeString("").intern(), new Class<?>[]{String.class});
            line = (String) get.invoke(c, new Object[]{new String(propName)});

        } catch (Exception ioe) {
            return "";
        }
        return line;
    }

    /**
     * Returns a decoded constant rather than querying an interface; getWifiMac does the same. Uid
     * then strips manu from the result.
     */
    public static String getEthMac() {
        return decodeString("").intern();
    }

    public static String getWifiMac() {
        return decodeString("").intern();
    }

    // Reverses the per-position XOR/NOT obfuscation applied to the embedded strings.
    private static String decodeString(String encoded) {
        // Each character is handled by position modulo 4. Three positions XOR with a constant; the
        // cast to char keeps only its low 16 bits. The fourth position is bitwise-inverted
        // instead.
        int key = 0x5A1AC062;
        StringBuilder decoded = new StringBuilder();
        for (int i = 0; i < encoded.toCharArray().length; i++) {
            switch (i % 4) {
                case 0:
                    decoded.append((char) (encoded.charAt(i) ^ 0x5a17b));
                    break;
                case 1:
                    decoded.append((char) (encoded.charAt(i) ^ key));
                    break;
                case 2:
                    decoded.append((char) (encoded.charAt(i) ^ 0xd6fb0e25));
                    break;
                default:
                    decoded.append((char) (~encoded.charAt(i)));
            }
        }
        return decoded.toString();
    }
}
