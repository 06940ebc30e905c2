// Stand-in for the AppCenter React Native plug-in package: it has no modules here.
package com.microsoft.appcenter.reactnative.appcenter;

import android.app.Application;

import com.facebook.react.ReactPackage;

public class AppCenterReactNativePackage implements ReactPackage {
  /**
   * The application is ignored here; the real package uses it to configure AppCenter.
   */
  public AppCenterReactNativePackage(Application application) {
  }
}
