// Stand-in for the gesture handler React Native plug-in package: it has no modules here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
