/*
 * Runs MainActivity under Robolectric, with a MockWebServer serving the launch image and a config
 * file written into the app's files directory. Each test gets a fresh server from startServer,
 * which stopServer shuts down. writeConfig must run before the activity is built, because the
 * download begins during setup. Downloads finish on another thread, so waitFor polls for their
 * files.
 */
package com.telvivex.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.telvivex.pharmacy.rnmodule.ReactNativeJSEventModule;
import com.telvivex.pharmacy.rnmodule.UtilModule;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch screen, the launch image and the window handling of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * JUnit makes one instance per test method, so every test gets its own server, port and
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Both the config and the downloaded images live under this directory.
     */
    private final File filesDir = RuntimeEnvironment.getApplication().getFilesDir();

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    private void writeConfig(String json) throws IOException {
        // FileWriter truncates the file, so each call replaces the whole config.
        try (FileWriter writer = new FileWriter(new File(filesDir, "config"))) {
            writer.write(json);
        }
    }

    private static void waitFor(File file) throws InterruptedException {
        // Polls up to 500 times at 10 ms intervals, about 5 seconds. On timeout it returns quietly
        // and leaves the following assertion to fail.
        for (int i = 0; i < 500 && !file.exists(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void launchScreenLeavesOnceWhenJsIsReady() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the content view is the launch screen, as AppStartTest checks.
        ViewGroup launch = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        ReactNativeJSEventModule emitter =
                (ReactNativeJSEventModule) AppStartTest.module(activity, "ReactNativeJSEventEmitter");

        // An unrelated event must leave the launch screen untouched, even after the queued
        // main-thread work has run.
        emitter.emit("SOMETHING_ELSE", Arguments.createMap());
        // Robolectric's paused looper runs posted tasks only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, launch.getChildCount());

        emitter.emit(ReactNativeJSEventModule.REACT_NATIVE_JS_READY, Arguments.createMap());
        assertEquals("cleared on the main thread, not in emit", 1, launch.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the ready event has removed the launch screen's only child.
        assertEquals(0, launch.getChildCount());
        // The emptied layout stays in place; only its children are removed.
        assertEquals(launch, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1));
    }

    @Test
    public void launchImageIsDownloadedFromConfig() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 7 by 5 JPEG, so that decoding yields known dimensions.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        server.enqueue(new MockResponse().setBody(new Buffer().write(jpeg.toByteArray())));
        // The config's text field carries the URL of the image.
        writeConfig("{\"text\": \"" + server.url("/launch.jpg") + "\"}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // takeRequest blocks until the request arrives, which shows that setup started the
        // download.
        assertEquals("/launch.jpg", server.takeRequest().getPath());
        // The image file is written after the request on a background thread, so the test waits
        // for it.
        waitFor(new File(filesDir, "images/launch.jpg"));

        Bitmap bitmap = ((UtilModule) AppStartTest.module(activity, "SystemUtil")).getLaunchImageUrl();
        // Decoding gives the 7 by 5 size written above, so the stored bytes are the ones the
        // server sent.
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }

    @Test
    public void launchImageMissingOnServerGivesNoBitmap() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        writeConfig("{\"text\": \"" + server.url("/launch.jpg") + "\"}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.takeRequest();
        // Waiting for the temporary file shows the download has run; the final file name must then
        // be absent.
        waitFor(new File(filesDir, "images/proxy.download.tmp"));

        assertFalse(new File(filesDir, "images/launch.jpg").exists());
        assertNull(((UtilModule) AppStartTest.module(activity, "SystemUtil")).getLaunchImageUrl());
    }

    @Test
    public void startsWithoutUsableConfig() throws Exception {
        // No config exists yet in this test, so there is no image to return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(((UtilModule) AppStartTest.module(activity, "SystemUtil")).getLaunchImageUrl());

        writeConfig("not json");
        // A second launch rereads the config, which is now invalid, and logs the parse failure.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppStartTest.readLog().contains("fail parse json"));
        assertFalse(new File(filesDir, "images/launch.jpg").exists());

        writeConfig("{}");
        // An empty object parses but carries no text field, so hasText is false.
        assertFalse(LaunchManager.getInstance().loadRemoteConfig(activity).hasText());
    }

    @Test
    public void focusBackResumeAndTerminate() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View decorView = activity.getWindow().getDecorView();

        activity.onWindowFocusChanged(true);
        // The flags are compared exactly, so gaining focus must set these two and no others.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                decorView.getSystemUiVisibility());

        // Pausing and then resuming produces a second onResume, which is counted below.
        controller.pause().resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        String log = AppStartTest.readLog();
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // occurrences exactly: one from setup and one from resume() makes 2.
        assertEquals(2, log.split("onResume t=", -1).length - 1);
        assertTrue(log, log.contains("[I]") && log.contains("native handle back"));

        ((MainApplication) activity.getApplication()).onTerminate();
        // After onTerminate, another back press must write nothing.
        activity.onBackPressed();
        // Equal whole-log text shows that nothing was appended.
        assertEquals(log, AppStartTest.readLog());
    }
}
