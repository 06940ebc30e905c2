// Stand-in for React Native's Arguments: maps here are plain Java maps, as JavaOnlyMap is in
// React Native, since the native map needs the bridge.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  private static class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
      return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
      return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
      return (Integer) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
      return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
      Iterator<String> keys = values.keySet().iterator();
      return new ReadableMapKeySetIterator() {
        @Override
        public boolean hasNextKey() {
          return keys.hasNext();
        }

        @Override
        public String nextKey() {
          return keys.next();
        }
      };
    }

    @Override
    public void putString(String key, String value) {
      values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
      values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
      values.put(key, value);
    }
  }
}
