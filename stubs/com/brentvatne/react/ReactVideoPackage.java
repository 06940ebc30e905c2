// Stand-in for the video React Native plug-in package: it has no modules here.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
