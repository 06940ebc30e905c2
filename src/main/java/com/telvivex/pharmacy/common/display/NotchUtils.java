/*
 * Detects whether the screen has a notch and how far content should be inset for it. init should
 * run first with a view: on API 28+ it posts a task that captures that view's DisplayCutout, and
 * hasNotch and getNotchLeftInset use that cutout once it is set. Otherwise they branch on
 * Build.BRAND and call static helpers, which query reflected platform classes, system resources or
 * package features and fall back to false or 0 when those are absent. The instance methods depend
 * on the static state that init fills.
 */
package com.telvivex.pharmacy.common.display;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;

import com.tencent.mars.xlog.Log;
import com.telvivex.pharmacy.MainApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtils {
    private static Context context;
    /**
     * Stays null until the task posted by init runs, and is never set below API 28, which sends
     * hasNotch and getNotchLeftInset to the brand checks.
     */
    private static DisplayCutout cutout;

    private static NotchUtils instance = new NotchUtils();

    public static NotchUtils getInstance() {
        return instance;
    }

    public static void init(Context ctx, View view) {
        context = ctx;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posting defers the read to the view's message queue, because root window insets are
            // only available once the view is attached.
            view.post(new Runnable() {
                @Override
                public void run() {
                    cutout = view.getRootWindowInsets().getDisplayCutout();
                }
            });
        }
    }

    // 判断是否刘海屏
    public static boolean hasHuaweiNotch() {
        Context context = MainApplication.getAppContext();
        boolean ret = false;
        // Looks up a static method by reflection, and invoke ignores its receiver for a static
        // method. Any failure is logged, and the return in finally yields false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    // 获取刘海尺寸
    public static int[] getHuaweiNotchSize() {
        Context context = MainApplication.getAppContext();
        // Defaults to {0, 0}, so a failed lookup reports no size; getNotchLeftInset reads index 1
        // of this array.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    //// 判断是否刘海屏
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean hasXiaomiNotch() {
        Context context = MainApplication.getAppContext();
        boolean ret = false;
        // Below API 26 this reports false without checking resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int heightResource = 0;
            if (resourceId > 0) {
                heightResource = context.getResources().getDimensionPixelSize(resourceId);
            }
            // Any positive status bar height counts as a notch, so this is true whenever the
            // resource exists with a nonzero size.
            ret = heightResource > 0;
        }
        return ret;
    }

    // 获取statusBar高度：int（0：非全面屏/刘海；>0：刘海/statusbar高度）
    public static int getXiaomiStatusBarHeight() {
        Context context = MainApplication.getAppContext();
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the framework dimen is not found, and the height then stays
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    // 判断是否有刘海 0x00000020
    public static boolean hasVivoNotch() {
        Context context = MainApplication.getAppContext();
        boolean result = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> fTFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = fTFeature.getMethod("isFeatureSupport", int.class);
            // The flag is passed unchanged to the reflected query; failures are logged and finally
            // returns false.
            result = (boolean) method.invoke(fTFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return result;
        }
    }

    // 获取刘海高度（27dp）
    public static int getVivoNotchHeight() {
        Context context = MainApplication.getAppContext();
        // Converts a fixed 27 dp to pixels at the current density, e.g. density 2.75 gives 74.25,
        // truncated to 74.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, context.getResources().getDisplayMetrics());
    }

    // 判断是否有刘海
    public static boolean hasOppoNotch() {
        Context context = MainApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        // Only the declared system feature is checked here; no size is read.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 获取刘海尺寸：取属性值中最后一个数字
    public static int getOppoNotchSize() {
        String ret = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // 获取SystemProperties的对象
            Object object = SystemProperties.newInstance();

            Method get = SystemProperties.getMethod("get", String.class);
            ret = (String) get.invoke(object, "ro.oppo.screen.heteromorphism");
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e("error", "get error() ", e);
        }
        // If reflection failed, ret stays empty and split yields one empty element, which fails to
        // parse, so 0 is returned. A value of "1,2,3,80" yields 80.
        String[] result_str = ret.split(",");
        String height = "0";
        if (result_str.length > 0) {
            try {
                height = result_str[result_str.length - 1];
                return Integer.parseInt(height);
            } catch (NumberFormatException e) {
                Log.e("oppo", "result err" + ret, e);
            }
        }
        return 0;
    }

    public boolean hasNotch() {
        // A cutout captured by init takes precedence, and it counts as a notch only when it has at
        // least one bounding rect.
        if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            List<Rect> rects = cutout.getBoundingRects();
            if (rects == null || rects.size() == 0) {
                return false;
            } else {
                return true;
            }
        }

        // Brand strings are compared case-sensitively, so any other spelling or casing falls
        // through to false.
        if (Build.BRAND.equals("HONOR")) {
            return hasHuaweiNotch();
        } else if (Build.BRAND.equals("xiaomi")) {
            return hasXiaomiNotch();
        } else if (Build.BRAND.equals("vivo")) {
            return hasVivoNotch();
        } else if (Build.BRAND.equals("OPPO")) {
            return hasOppoNotch();
        } else {
            return false;
        }
    }

    public int getNotchLeftInset() {
        if (cutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            List<Rect> rects = cutout.getBoundingRects();
            if (rects == null || rects.size() == 0) {
                return 0;
            }

            // Returns the cutout's left safe inset rather than the size of a bounding rect.
            return cutout.getSafeInsetLeft();
        }

        if (Build.BRAND.equals("HONOR")) {
            // Index 1 of the reported size array is used, and the {0, 0} fallback gives 0.
            int[] result = getHuaweiNotchSize();
            return result[1];
        } else if (Build.BRAND.equals("xiaomi")) {
            // For this brand, the full status bar height serves as the inset.
            return getXiaomiStatusBarHeight();
        } else if (Build.BRAND.equals("vivo")) {
            return getVivoNotchHeight();
        } else if (Build.BRAND.equals("OPPO")) {
            return getOppoNotchSize();
        } else {
            return 0;
        }
    }
}
