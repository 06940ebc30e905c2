// Stand-in for the CodePush React Native plug-in package: it has no modules here, and no update
// is ever installed, so the packaged bundle is the one to load.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;

public class CodePush implements ReactPackage {
  /**
   * All three arguments are ignored here; the real constructor uses the deployment key to look up
   * updates.
   */
  public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
  }

  public static String getJSBundleFile() {
    return "assets://index.android.bundle";
  }
}
