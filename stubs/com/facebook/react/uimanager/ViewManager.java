// Stand-in for React Native's ViewManager base class.
package com.facebook.react.uimanager;

/**
 * React Native's base class is generic and has abstract methods; this one has neither.
 */
public abstract class ViewManager {
}
