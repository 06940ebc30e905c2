// Stand-in for React Native's NativeModule: JS finds a module under its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
