// Stand-in for React Native's WritableMap: a map that native code builds for JS.
package com.facebook.react.bridge;

/**
 * Only string, int and map puts exist here. React Native's interface also puts booleans, doubles,
 * arrays and nulls.
 */
public interface WritableMap extends ReadableMap {
  void putString(String key, String value);

  void putInt(String key, int value);

  void putMap(String key, ReadableMap value);
}
