// Stand-in for React Native's ReactActivity: an Activity that creates its delegate and forwards
// onCreate, onResume and onBackPressed to it. React Native itself can't run on this host.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike React Native's ReactActivity, onPause, onDestroy, onNewIntent, key events and activity
 * results are not forwarded to the delegate.
 */
public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume();
  }

  @Override
  public void onBackPressed() {
    // No JS runs here to take the back press, so the default handling follows.
    if (!delegate.onBackPressed()) {
      super.onBackPressed();
    }
  }
}
