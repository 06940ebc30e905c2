// Stand-in for React Native's ReactNativeHost: builds its instance manager from the application's
// packages and settings, once.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      // React Native's host passes both the main module name and the bundle file to its builder,
      // along with the developer-support flag. Here only one string is kept.
      reactInstanceManager = new ReactInstanceManager(application, getPackages(),
          getUseDeveloperSupport() ? getJSMainModuleName() : getJSBundleFile());
    }
    return reactInstanceManager;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected String getJSBundleFile() {
    return null;
  }
}
