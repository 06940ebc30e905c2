// Stand-in for React Native's core package; its modules need the JS bridge, so none are made here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
