package com.telvivex.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.io.File;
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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(MainApplication.getAppContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
        RelativeLayout launch = (RelativeLayout) content.getChildAt(1);
        assertEquals(1, launch.getChildCount());

        ReactContext reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        for (String name : new String[] {"ReactNativeJSEventEmitter", "ShellExec", "SystemUtil", "Log"}) {
            assertEquals(name, reactContext.getNativeModule(name).getName());
        }

        File[] logs = new File(Environment.getExternalStorageDirectory(), "com.telvivex.pharmacy/log").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log, log.contains("[MainActivity] onResume t="));
    }
}
