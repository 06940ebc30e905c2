/*
 * Hosts the React Native component "yteAppPharmacy" full screen, with a native launch overlay that
 * stays until the JS side signals it is ready. onCreate runs its steps in order: it captures the
 * decor view, starts logging and the launch image download through LaunchManager, sets up notch
 * handling, calls super and then adds the overlay. A one-shot EventBus listener for JS_READY_EVENT
 * clears the overlay. The static decorView is shared with onWindowFocusChanged, which chooses
 * system UI flags by whether the window reports a display cutout.
 */
package com.telvivex.pharmacy;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.telvivex.pharmacy.common.EventBus;
import com.telvivex.pharmacy.common.display.NotchUtils;

import java.util.Date;

public class MainActivity extends ReactActivity {
  public static final String TAG = MainActivity.class.getSimpleName();
  /**
   * Static and reassigned in each onCreate, so later uses read the most recently created
   * activity's decor view.
   */
  private static View decorView;
  @Override
  protected String getMainComponentName() {
    return "yteAppPharmacy";
  }

  /**
   * Creates the delegate whose root view supports gesture handling.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Overriding createRootView replaces the default root with one that supports gesture handling.
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    com.tencent.mars.xlog.Log.i(TAG,"native handle back");
  }

  @TargetApi(Build.VERSION_CODES.P)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // LaunchManager.init runs here, so the xlog backend is installed before the Log calls in
    // onResume and onBackPressed.
    decorView = this.getWindow().getDecorView();
    initLaunchManager();

    NotchUtils.init(this, decorView);
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate has set the React content, so addContentView places the overlay on
    // top of it.
    showLaunchScreen();
    // On API 28 and up, the window goes fullscreen and may lay out into the short-edge cutout
    // area.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      WindowManager.LayoutParams lp = this.getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      this.getWindow().setAttributes(lp);
    }
  }

  @Override
  public void onResume() {
    com.tencent.mars.xlog.Log.i(TAG, "onResume t=%d", new Date().getTime());
    super.onResume();
  }

  private void initLaunchManager() {
    LaunchManager.getInstance().init(this);
  }

  private void showLaunchScreen() {
    RelativeLayout layout = new RelativeLayout(this);
    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layout.addView(LayoutInflater.from(this).inflate(R.layout.launch_screen, null));
    this.addContentView(layout, relativeLayoutParams);
    // The listener fires once. clearLayout ignores params and empties the layout, but the empty
    // RelativeLayout stays attached.
    EventBus.getInstance().addOnceListener(EventBus.JS_READY_EVENT, (params) -> clearLayout(layout,params));
  }

  private static void clearLayout(RelativeLayout layout, ReadableMap params){
    layout.removeAllViews();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Flags are set again each time focus returns. getRootWindowInsets can be null before the view
    // is attached, which leaves displayCutout null.
    if (hasFocus) {
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          WindowInsets windowInsets = decorView.getRootWindowInsets();
          if (windowInsets != null) {
            displayCutout = windowInsets.getDisplayCutout();
          }
        }
        updateSystemUi(displayCutout);
    }
  }

  private void updateSystemUi(DisplayCutout displayCutout){
    // setSystemUiVisibility replaces all earlier flags. With a cutout, the status bar and
    // navigation are hidden. Without one, only navigation is hidden, and every device below API 28
    // takes this else branch because displayCutout stays null.
    if ((displayCutout != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    } else {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

}
