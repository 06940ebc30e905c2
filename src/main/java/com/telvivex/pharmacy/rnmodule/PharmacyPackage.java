/*
 * Registers this app's native modules with React Native. When the bridge asks, createNativeModules
 * builds one new instance each of the event emitter, HTTP request, system utility and log modules,
 * all bound to the given context. The package provides no custom view managers, so
 * createViewManagers returns an empty list.
 */
package com.telvivex.pharmacy.rnmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PharmacyPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ReactNativeJSEventModule(reactApplicationContext));
        modules.add(new ShellExecModule(reactApplicationContext));
        modules.add(new UtilModule(reactApplicationContext));
        modules.add(new LogModule(reactApplicationContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
