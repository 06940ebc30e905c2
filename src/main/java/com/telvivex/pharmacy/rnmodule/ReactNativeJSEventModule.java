/*
 * Lets JavaScript post events into the native EventBus. emit passes the action name and the map
 * sent from JavaScript straight to the bus's dispatchEvent, without checking or changing either.
 */
package com.telvivex.pharmacy.rnmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.telvivex.pharmacy.common.EventBus;

public class ReactNativeJSEventModule extends ReactContextBaseJavaModule {
    public ReactNativeJSEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeJSEventEmitter";
    }

    @ReactMethod
    public void emit(String action, ReadableMap jsonFromJS) {
        EventBus.getInstance().dispatchEvent(action, jsonFromJS);
    }

    /**
     * A public action-name constant that other code can use as an event key with the bus.
     */
    public static String REACT_NATIVE_JS_READY = "REACT_NATIVE_JS_READY";
}
