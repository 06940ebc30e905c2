// Stand-in for the linear gradient React Native plug-in package: it has no modules here.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

/**
 * React Native's linear gradient package registers a gradient view manager, but this one makes
 * none.
 */
public class LinearGradientPackage implements ReactPackage {
}
