/*
 * A React Native module named "Log" whose four methods pass a tag and a message from JavaScript to
 * the xlog logger at debug, error, info and warning level. The first argument becomes the log tag
 * and the second the message text.
 */
package com.telvivex.pharmacy.rnmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mars.xlog.Log;

public class LogModule extends ReactContextBaseJavaModule {

    public LogModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "Log";
    }

    @ReactMethod
    public static void d(String funcName, String text) {
        Log.d(funcName, text);
    }

    @ReactMethod
    public static void e(String funcName, String text) {
        Log.e(funcName, text);
    }

    @ReactMethod
    public static void i(String funcName, String text) {
        Log.i(funcName, text);
    }

    @ReactMethod
    public static void w(String funcName, String text) {
        Log.w(funcName, text);
    }
}
