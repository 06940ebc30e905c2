// Stand-in for the keep-awake React Native plug-in package: it has no modules here.
package com.corbt.keepawake;

import com.facebook.react.ReactPackage;

public class KCKeepAwakePackage implements ReactPackage {
}
