/*
 * Application entry point that configures the React Native host and loads native libraries when
 * the process starts. The host lists the packages exposed to JS, turns developer support off,
 * names "index" as the main module and takes the JS bundle path from CodePush. onCreate stores the
 * application context in a static, initializes SoLoader and loads the libraries that xlog needs;
 * this happens before MainActivity, through LaunchManager, opens the xlog appender. onTerminate
 * closes that appender.
 */
package com.telvivex.pharmacy;

import android.app.Application;
import android.content.Context;

import com.BV.LinearGradient.LinearGradientPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.appcenter.reactnative.analytics.AppCenterReactNativeAnalyticsPackage;
import com.microsoft.appcenter.reactnative.appcenter.AppCenterReactNativePackage;
import com.microsoft.appcenter.reactnative.crashes.AppCenterReactNativeCrashesPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.theweflex.react.WeChatPackage;
import com.telvivex.pharmacy.rnmodule.PharmacyPackage;

import org.pgsqlite.SQLitePluginPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Set in onCreate, so getAppContext returns null until then.
   */
  private static Context appContext;


  public static Context getAppContext() {
    return MainApplication.appContext;
  }
  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the bundle comes from getJSBundleFile instead of a
          // development server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          // Each package's native modules become available to JS. The AppCenter packages read
          // their start behaviour from string resources, and PharmacyPackage carries the app's own
          // modules.
          return Arrays.<ReactPackage>asList(
              new MainReactPackage(),
              new KCKeepAwakePackage(),
            new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", MainApplication.this.getApplicationContext(), false),
              new WeChatPackage(),
              new RNFSPackage(),
              new AsyncStoragePackage(),
              new LinearGradientPackage(),
              new ReactVideoPackage(),
              new RNGestureHandlerPackage(),
              new AppCenterReactNativeCrashesPackage(MainApplication.this, getResources().getString(R.string.appCenterCrashes_whenToSendCrashes)),
              new AppCenterReactNativeAnalyticsPackage(MainApplication.this, getResources().getString(R.string.appCenterAnalytics_whenToEnableAnalytics)),
              new AppCenterReactNativePackage(MainApplication.this),
              //Database Module
              new SQLitePluginPackage(),
              //自己的RN组件
              new PharmacyPackage()
          );
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected String getJSBundleFile() {
          // CodePush supplies the path of the latest installed update, falling back to the bundle
          // shipped in the app.
          return CodePush.getJSBundleFile();
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    MainApplication.appContext = getApplicationContext();
    // false turns off native exopackage loading.
    SoLoader.init(this, false);

    // marsxlog depends on the shared C++ runtime, so the runtime is loaded first.
    System.loadLibrary("c++_shared");
    System.loadLibrary("marsxlog");
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Closes the appender opened in LaunchManager.initXlog, flushing pending log data.
    com.tencent.mars.xlog.Log.appenderClose();

  }

}
