// Stand-in for the AppCenter Analytics React Native plug-in package: it has no modules here.
package com.microsoft.appcenter.reactnative.analytics;

import android.app.Application;

import com.facebook.react.ReactPackage;

public class AppCenterReactNativeAnalyticsPackage implements ReactPackage {
  /**
   * Both arguments are ignored here; the real package uses them to set up AppCenter Analytics.
   */
  public AppCenterReactNativeAnalyticsPackage(Application application, String whenToEnableAnalytics) {
  }
}
