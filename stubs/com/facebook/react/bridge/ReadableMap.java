// Stand-in for React Native's ReadableMap: a JS object handed to native code.
package com.facebook.react.bridge;

/**
 * React Native's ReadableMap also has isNull, getType, getBoolean, getDouble and getArray.
 */
public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  ReadableMap getMap(String name);

  ReadableMapKeySetIterator keySetIterator();
}
