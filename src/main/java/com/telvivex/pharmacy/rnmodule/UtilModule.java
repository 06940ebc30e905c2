/*
 * Serves device and app facts to JavaScript through the "SystemUtil" module, mostly as blocking
 * synchronous calls that return a value directly to the JS thread. getAppDeviceId builds an
 * identifier from the first usable source among the hardware serial, android_id, telephony device
 * id, Wi-Fi MAC and the install id, then caches it in shared preferences. getAppId creates and
 * persists the install id and also stores it in the static _app_id, which getAppDeviceId uses as
 * its last fallback. So getAppId should run first for that fallback to carry a real id. The other
 * methods read package info, /proc and /sys files, storage stats, screen metrics and notch data.
 */
package com.telvivex.pharmacy.rnmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.apk.channel.reader.ChannelReader;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.telvivex.pharmacy.LaunchManager;
import com.telvivex.pharmacy.MainApplication;
import com.telvivex.pharmacy.common.display.NotchUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

public class UtilModule extends ReactContextBaseJavaModule {

    /**
     * Serves as both the preferences file name and the key that caches the computed device id.
     */
    private static final String DEVICE_ID = "deviceId";
    /**
     * Likewise the file name and key for the generated install id, kept apart from the device id
     * cache.
     */
    private static final String PREF_INSTALL_ID = "pharmacy";
    /**
     * getAppDeviceId rejects an android_id equal to this value.
     */
    private static final String EMULATOR_ANDROID_ID = "9774d56d682e549c";
    /**
     * isBadSerial rejects any lowercased serial that contains one of these substrings.
     */
    private static final String[] BAD_SERIAL_PATTERNS = { "1234567", "abcdef", "dead00beef" };
    /**
     * Holds the last install id read or created by getAppId. It is static, so all module instances
     * share it as the device id's final fallback.
     */
    private static String _app_id = "";

    public UtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SystemUtil";
    }

    @ReactMethod
    public void exitApp() {
        // System.exit ends the whole process at once, without finishing activities or returning to
        // JavaScript.
        System.exit(0);
    }

    // get app device id
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppDeviceId() {
        // Once a value is stored, every later call returns it without consulting any hardware
        // source. So changing the source order below only affects installs that have not saved an
        // id yet.
        Context robustContext = MainApplication.getAppContext();
        // check preference
        SharedPreferences pref = robustContext.getSharedPreferences(DEVICE_ID, Context.MODE_PRIVATE);
        String serial = pref.getString(DEVICE_ID, null);
        if (serial != null) {
            return serial;
        }

        // try to get serial
        if (serial == null) {
            try {
                // call Build.Serial
                String sr = Build.class.getField("SERIAL").get(null).toString();
                // An empty, "unknown" or pattern-matched serial throws into the catch so that the
                // android_id path runs. A failing reflective read lands there too.
                if (sr == null || "".equals(sr) || "unknown".equals(sr) || isBadSerial(sr)) {
                    throw new Exception("unknown serial id");
                }
                // Each prefix records which source produced the id: S_ for serial, A_ for
                // android_id, X_ for telephony or MAC, and I_ for the install id.
                serial = "S_" + sr;
            } catch (Exception e) {
                // fall back to android_id
                String anid = Settings.Secure.getString(robustContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // is android_id valid?
                if (anid != null && !"".equals(anid) && !EMULATOR_ANDROID_ID.equals(anid) && !isBadDeviceId(anid) && anid.length() == 16) {
                    // Only a 16-character android_id that is not made solely of zeros and dashes
                    // gets here. For example, "0000-0000-000000" is rejected by isBadDeviceId.
                    serial = "A_" + anid;
                }
            }
        }

        // no serial yet, try the telephony device id
        if (serial == null) {
            // Gets an instance of TELEPHONY_SERVICE of the device.
            TelephonyManager mng = (TelephonyManager) robustContext.getSystemService(Context.TELEPHONY_SERVICE);
            // requires READ_PHONE_STATE
            if (mng != null && ActivityCompat.checkSelfPermission(robustContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Returns the unique device ID, e.g, the IMEI for GSM phones. Return null if device ID is not available.
                String deviceId = mng.getDeviceId();

                // deviceId need valid
                try {
                    // A numeric id equal to zero is rejected. A non-numeric id throws here and is
                    // still accepted unless it is missing or masked with '*'.
                    if (0 != Long.valueOf(deviceId)) {
                        // The id passes through getConfusedString, so the stored value is the
                        // substituted form, not the raw device id.
                        serial = "X_" + getConfusedString(deviceId);
                    }
                } catch (Exception e) {
                    // a masked id contains '*'
                    if (deviceId != null && !deviceId.contains("*")) {
                        serial = "X_" + getConfusedString(deviceId);
                    }
                }
            }
        }

        // got mac address
        if (serial == null) {
            // Reached only when every earlier source has failed. The WifiManager is taken from the
            // application context.
            WifiManager wifi = (WifiManager) robustContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                // Colons are removed before substitution, so six two-digit groups become one
                // 12-character string.
                String macAddress = String.valueOf(info.getMacAddress()).replace(":", "");
                macAddress = getConfusedString(macAddress);

                if ("" != macAddress) {
                    serial = "X_" + macAddress;
                }
            }
        }
        // add install id
        if (serial == null) {
            // get by id
            serial = "I_" + _app_id;
        }

        // save to preference
        SharedPreferences.Editor edit = pref.edit();
        // commit writes synchronously, so the id is on disk before it is returned and the next
        // call hits the cache.
        edit.putString(DEVICE_ID, serial);
        edit.commit();
        return serial;
    }

    /**
     * Replaces each hex digit, in either case, with the character at the same index in a second
     * fixed 22-character table. Any other character, such as '-', passes through unchanged. The
     * mapping is deterministic and keeps the length, so the same input always gives the same
     * output of equal size.
     */
    private static String getConfusedString(String data) {
        String ret = "";

        for (int i = 0; i < data.length(); ++i) {
            int idx = "0123456789abcdefABCDEF".indexOf(data.charAt(i));
            if (-1 == idx) {
                ret += data.charAt(i);
            } else {
                ret += "372EC0D69AfF841d5bBaec".charAt(idx);
            }
        }
        return ret;
    }

    /**
     * Rejects ids that are empty or contain nothing but '0', '-' and surrounding whitespace. For
     * example, "000-000" becomes blank after the replacements and trim, while "0a0" trims to "a"
     * and is accepted.
     */
    private static boolean isBadDeviceId(String deviceId) {
        // deviceId is null
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        } else if (TextUtils.isEmpty(deviceId.replace('0', ' ').replace('-', ' ').trim())) {
            return true;
        }

        return false;
    }

    @SuppressLint("DefaultLocale")
    private static boolean isBadSerial(String serial) {
        if (!TextUtils.isEmpty(serial)) {
            // lower case
            serial = serial.toLowerCase();
            for (String pat : BAD_SERIAL_PATTERNS) {
                if (serial.contains(pat)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // get app id
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppId() {
        // A stored id is reused on every call. A new one is created only when the preference is
        // absent, which happens on first run or after app data is cleared.
        SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences(PREF_INSTALL_ID, Context.MODE_PRIVATE);
        // read
        String installId = pref.getString(PREF_INSTALL_ID, null);
        if (installId == null) {
            // create
            Time time = new Time();
            time.setToNow();
            // Builds the id from the current time in RFC 2445 form, an underscore and a random
            // non-negative int below Integer.MAX_VALUE. Two installs in the same second therefore
            // still differ with high probability.
            installId = time.format2445() + "_" + String.valueOf((new Random()).nextInt(Integer.MAX_VALUE));
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(PREF_INSTALL_ID, installId);
            edit.commit();
        }
        // reset
        _app_id = installId;
        // The static field is updated on every call, not only on creation, so a later
        // getAppDeviceId fallback sees the current id.
        return _app_id;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppName() {
        Context context = MainApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            // The name comes from the label's resource id, so it follows the resources of the
            // current locale. Null is returned only when the package lookup fails.
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int labelRes = applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppVersion() {
        Context context = MainApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVersionChannel() {
        return ChannelReader.getChannel(this.getReactApplicationContext());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    /** 获取CPU名字 */
    public String getCpuName() {
        // Returns the value from the first /proc/cpuinfo line whose key is "Hardware", splitting
        // at the first colon followed by whitespace. For example, "Hardware\t: abc" splits into
        // "Hardware\t" and "abc", and "abc" is returned. An empty string comes back when no such
        // line exists or reading fails.
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = "";
            while ((text = br.readLine()) != null) {
                String[] array = text.split(":\\s+", 2);
                if (array.length > 1) {
                    if (array[0].trim().equals("Hardware")) {
                        return array[1];
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 获取CPU核数 */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getNumberOfCPUCores() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            // old API levels are reported as single core
            return 1;
        }
        int cores;
        try {
            // Counts the entries of /sys/devices/system/cpu that CPU_FILTER accepts, such as cpu0
            // and cpu1. listFiles returns null when the directory cannot be listed, and the
            // resulting NullPointerException, like a SecurityException, yields 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 0;
        } catch (NullPointerException e) {
            cores = 0;
        }
        return cores;
    }

    // accepts "cpu" followed only by digits
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // A bare "cpu" also passes because the digit loop runs zero times, while "cpufreq" or
            // "cpuidle" fail on their first non-digit.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    /** 获取设备品牌 */
    public String getDeviceProduct() {
        return android.os.Build.BRAND;
    }

    @ReactMethod
    public Bitmap getLaunchImageUrl() {
        return LaunchManager.getInstance().getLaunchBitmap();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    /** 获取手机可用内存以及总内存 Mb */
    public WritableMap getMemoryInfo() {
        // The figures come from StatFs on the external storage directory, so they measure storage
        // space rather than RAM. Both values are returned as strings.
        WritableMap resultMap = Arguments.createMap();
        String availMemory = "";
        // 计算机可用内存
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong(); // 每个区块的大小(bytes)
            long availableBlocks = stat.getAvailableBlocksLong();
            long totalBlocks = stat.getBlockCountLong(); // Total number of blocks
            // Bytes are divided by 1000 twice, giving decimal megabytes truncated toward zero. For
            // example, 500000 blocks of 4096 bytes make 2048000000 bytes, which becomes "2048".
            availMemory = availableBlocks * blockSize / 1000 / 1000 + ""; // Unused number of blocks * number of bytes per block, in MB
            String totalMemory = totalBlocks * blockSize / 1000 / 1000 + "";
            resultMap.putString("availMemory", availMemory);
            resultMap.putString("totalMemory", totalMemory);
        } else {
            // When storage is not mounted, both keys are still set to "0", so callers always
            // receive the same two keys.
            resultMap.putString("availMemory", "0");
            resultMap.putString("totalMemory", "0");
        }
        return resultMap;
    }

    /* 检测外部空间是否可用 */
    public static boolean externalMemoryAvailable() {
        // Only the plain mounted state counts, so media mounted read-only reports a different
        // state and is treated as unavailable.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean hasNotchInScreen() {
        return NotchUtils.getInstance().hasNotch();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getNotchWidth() {
        return NotchUtils.getInstance().getNotchLeftInset();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getVersionCode() {
        // A fixed constant, unlike getAppVersion, which reads the package info.
        return 148945;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPackageId() {
        return MainApplication.getAppContext().getPackageName();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getScreenPhysicalPixels() {
        Context context = MainApplication.getAppContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, so width and height cover the full physical
        // display.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        WritableMap result = Arguments.createMap();
        result.putInt("width", displayMetrics.widthPixels);
        result.putInt("height", displayMetrics.heightPixels);
        return result;
    }

    @ReactMethod
    public void openSetting(Callback callback) {
        // The callback receives true after launch, false when there is no current activity, or the
        // exception message if starting fails. JavaScript must therefore handle both a boolean and
        // a string.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(false);
            return;
        }
        try {
            // Opens the system's list of applications rather than this app's own details page.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivity(intent);
            callback.invoke(true);
        } catch (Exception e) {
            callback.invoke(e.getMessage());
        }
    }

}
