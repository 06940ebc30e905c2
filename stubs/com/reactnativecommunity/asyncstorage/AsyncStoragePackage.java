// Stand-in for the AsyncStorage React Native plug-in package: it has no modules here.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.ReactPackage;

public class AsyncStoragePackage implements ReactPackage {
}
