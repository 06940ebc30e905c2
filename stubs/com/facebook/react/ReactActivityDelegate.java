// Stand-in for React Native's ReactActivityDelegate: creates the root view, sets it as the
// activity's content and starts the application's React host.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(activity);
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost();
  }

  protected void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = createRootView();
    rootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), mainComponentName);
    activity.setContentView(rootView);
  }

  protected void onResume() {
    getReactNativeHost().getReactInstanceManager().onHostResume(activity);
  }

  /**
   * This always returns false, so the activity always takes the default back handling. React
   * Native's delegate instead returns true once its host has an instance and hands the press to
   * JS.
   */
  protected boolean onBackPressed() {
    return false;
  }
}
