// Stand-in for the WeChat React Native plug-in package: it has no modules here.
package com.theweflex.react;

import com.facebook.react.ReactPackage;

public class WeChatPackage implements ReactPackage {
}
