/*
 * Boots the app through Robolectric's activity lifecycle and checks the resulting view tree, the
 * registered native modules and the log files. Its two static helpers are shared with LaunchTest
 * and ModulesTest for reaching modules and reading logs.
 */
package com.telvivex.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does: MainApplication, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsWithReactRootViewUnderLaunchScreenAndLogs() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so onResume has
        // already run and logged before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(MainApplication.getAppContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds exactly two children: the React root view first, then the launch
        // screen, which as the later child is drawn over it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
        RelativeLayout launch = (RelativeLayout) content.getChildAt(1);
        // The launch screen still holds its single child because no JS-ready event has been sent
        // yet.
        assertEquals(1, launch.getChildCount());

        for (String name : new String[] {"ReactNativeJSEventEmitter", "ShellExec", "SystemUtil", "Log"}) {
            // Each module is looked up by name and must report that same name back.
            assertEquals(name, module(activity, name).getName());
        }

        String log = readLog();
        assertTrue(log, log.contains("[MainActivity] onResume t="));
    }

    /** The native module that JS finds under this name in the running React host. */
    public static NativeModule module(Activity activity, String name) {
        // The lookup goes through the application's React host, so it returns the modules of the
        // live instance rather than new copies.
        ReactContext reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        return reactContext.getNativeModule(name);
    }

    /** All that the xlog files under external storage hold. */
    public static String readLog() throws IOException {
        StringBuilder log = new StringBuilder();
        File[] files = new File(Environment.getExternalStorageDirectory(), "com.telvivex.pharmacy/log").listFiles();
        for (File file : files) {
            // Files are appended in listFiles order, which is unspecified, so callers search the
            // text with contains or counts rather than by position.
            log.append(new String(Files.readAllBytes(file.toPath())));
        }
        return log.toString();
    }
}
