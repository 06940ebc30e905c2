// Stand-in for the file system React Native plug-in package: it has no modules here.
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {
}
