// Stand-in for React Native's ReactRootView: a FrameLayout that the JS application would render
// into. It starts the React instance it is given.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }

  /**
   * The module name is ignored and nothing is rendered into this view.
   */
  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    reactInstanceManager.createReactContextInBackground();
  }
}
