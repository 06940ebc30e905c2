// Stand-in for the AppCenter Crashes React Native plug-in package: it has no modules here.
package com.microsoft.appcenter.reactnative.crashes;

import android.app.Application;

import com.facebook.react.ReactPackage;

public class AppCenterReactNativeCrashesPackage implements ReactPackage {
  /**
   * Both arguments are ignored here; the real package uses them to set up AppCenter Crashes and
   * decide when reports are sent.
   */
  public AppCenterReactNativeCrashesPackage(Application application, String whenToSendCrashes) {
  }
}
