// Stand-in for React Native's ReactInstanceManager. No JS engine runs here: starting the instance
// makes the React context and the native modules of every package, as React Native does before it
// loads the bundle, and the host's resume sets the context's current activity.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final Context applicationContext;
  private final List<ReactPackage> packages;
  /** The dev server's module in developer mode, else the bundle file: what JS would load. */
  private final String jsSource;
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsSource) {
    this.applicationContext = applicationContext;
    this.packages = packages;
    this.jsSource = jsSource;
  }

  /**
   * The context is built synchronously, so it exists when this returns, and a second call just
   * returns. React Native builds it on a background thread and asserts that it is not started
   * twice.
   */
  public void createReactContextInBackground() {
    if (currentReactContext != null) {
      return;
    }
    ReactApplicationContext reactContext = new ReactApplicationContext(applicationContext);
    for (ReactPackage reactPackage : packages) {
      reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
      reactPackage.createViewManagers(reactContext);
    }
    currentReactContext = reactContext;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void onHostResume(Activity activity) {
    if (currentReactContext != null) {
      currentReactContext.onHostResume(activity);
    }
  }
}
