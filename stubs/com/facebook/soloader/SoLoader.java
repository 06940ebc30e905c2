// Stand-in for SoLoader: the real one needs the app's native library folder, which this host
// (Robolectric) doesn't have, and React Native's native libraries aren't here to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  /**
   * This does nothing here, while the real init sets up the native library paths.
   */
  public static void init(Context context, boolean nativeExopackage) {
  }
}
