/*
 * Exercises the native modules through the React instance of an activity created for each test.
 * request turns ShellExecModule's success and error callbacks into one queue, and onlyAnswer both
 * waits for an answer and asserts that no second callback follows. Other tests change preferences,
 * secure settings, build fields, external storage or the security manager. The tests that change
 * process-wide statics restore them in finally blocks.
 */
package com.telvivex.pharmacy.rnmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.telvivex.ExitTrap;
import com.telvivex.pharmacy.AppStartTest;
import com.telvivex.pharmacy.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The native modules SystemUtil, ShellExec and Log, reached through the running host as JS does. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Only create() runs here; tests that need a started or resumed activity advance the
     * controller themselves.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    /**
     * These are field initializers, so every test method gets a fresh activity and fresh module
     * instances.
     */
    private final UtilModule util = (UtilModule) AppStartTest.module(controller.get(), "SystemUtil");
    private final ShellExecModule shell = (ShellExecModule) AppStartTest.module(controller.get(), "ShellExec");

    /** Sends a request; what reaches either callback comes out of the queue as "ok:..." or "error:...". */
    private BlockingQueue<String> request(String url, ReadableMap options) {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        // Each callback queues its first argument with a tag, so if both fire, two entries appear
        // and onlyAnswer rejects them.
        Callback success = args -> answers.add("ok:" + args[0]);
        Callback error = args -> answers.add("error:" + args[0]);
        // The answer can arrive after this returns, so callers poll the queue with a timeout.
        shell.request(url, options, success, error);
        return answers;
    }

    private static String onlyAnswer(BlockingQueue<String> answers) throws InterruptedException {
        // Waits up to 5 s; a null result means no callback fired in time.
        String answer = answers.poll(5, TimeUnit.SECONDS);
        // A further 100 ms wait catches a second answer, such as success and error both firing.
        assertNull("a second callback", answers.poll(100, TimeUnit.MILLISECONDS));
        return answer;
    }

    @Test
    public void shellExecRequests() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in queue order: this one to the GET, the next to the POST, and the
        // 500 to the third request.
        server.enqueue(new MockResponse().setBody("fetched"));
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();

        // Null options make a plain GET.
        assertEquals("ok:fetched", onlyAnswer(request(server.url("/get").toString(), null)));
        assertEquals("GET", server.takeRequest().getMethod());

        WritableMap headers = Arguments.createMap();
        headers.putString("Content-Type", "application/json; charset=utf-8");
        headers.putString("X-Token", "t1");
        WritableMap options = Arguments.createMap();
        options.putString("method", "POST");
        options.putString("body", "{\"a\":1}");
        options.putMap("headers", headers);
        // The method, body and headers given in the options must all reach the server unchanged.
        assertEquals("ok:posted", onlyAnswer(request(server.url("/post").toString(), options)));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("{\"a\":1}", post.getBody().readUtf8());
        assertEquals("application/json; charset=utf-8", post.getHeader("Content-Type"));
        assertEquals("t1", post.getHeader("X-Token"));

        String failed = onlyAnswer(request(server.url("/fail").toString(), null));
        // A 500 status goes to the error callback with a message that names the code.
        assertTrue(failed, failed.startsWith("error:Unexpected code") && failed.contains("500"));

        String url = server.url("/gone").toString();
        // Shutting the server down first makes the connection fail, and that failure must reach
        // the error callback with a non-empty message.
        server.shutdown();
        String refused = onlyAnswer(request(url, null));
        assertTrue(refused, refused.startsWith("error:") && refused.length() > "error:".length());
    }

    @Test
    public void deviceIdChain() {
        // A stored id takes precedence over everything else and is returned as is.
        app.getSharedPreferences("deviceId", Context.MODE_PRIVATE).edit().putString("deviceId", "S_kept").commit();
        assertEquals("S_kept", util.getAppDeviceId());

        // Clearing the preference forces the id to be worked out again.
        app.getSharedPreferences("deviceId", Context.MODE_PRIVATE).edit().clear().commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // A usable ANDROID_ID is returned with the A_ prefix.
        assertEquals("A_0123456789abcdef", util.getAppDeviceId());

        // Both of these ANDROID_ID values are refused, so the lookup falls through to the MAC.
        for (String refused : new String[] {"9774d56d682e549c", "0000000000000000"}) {
            // The preference is cleared on each pass so that the previous result cannot be
            // returned from storage.
            app.getSharedPreferences("deviceId", Context.MODE_PRIVATE).edit().clear().commit();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, refused);
            // The Wi-Fi MAC 02:00:00:00:00:00 with its hex digits substituted.
            assertEquals("X_323333333333", util.getAppDeviceId());
        }
        // With READ_PHONE_STATE granted, a phone without a device id also ends at the MAC.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("deviceId", Context.MODE_PRIVATE).edit().clear().commit();
        // With the permission granted and the preference cleared, the result is still the
        // MAC-based id.
        assertEquals("X_323333333333", util.getAppDeviceId());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Without clearing the preference, setting a usable ANDROID_ID leaves the result
        // unchanged.
        assertEquals("X_323333333333", util.getAppDeviceId());
    }

    @Test
    public void appAndDeviceInfo() throws Exception {
        String appId = util.getAppId();
        // The format is eight digits, a T, six digits, an underscore, then a number; the exact
        // values vary from run to run.
        assertTrue(appId, appId.matches("\\d{8}T\\d{6}_\\d+"));
        // A second call returns the same id, so the id is fixed after the first call.
        assertEquals(appId, util.getAppId());
        assertEquals("Pharmacy", util.getAppName());
        assertEquals("1.0", util.getAppVersion());
        assertEquals("com.telvivex.pharmacy", util.getPackageId());
        assertEquals(148945, util.getVersionCode());
        assertEquals(Build.MODEL, util.getDeviceModel());
        assertEquals(Build.BRAND, util.getDeviceProduct());
        assertEquals(Build.VERSION.RELEASE, util.getOSVersion());

        WritableMap pixels = util.getScreenPhysicalPixels();
        // Robolectric's default screen gives 320 by 470 physical pixels.
        assertEquals(320, pixels.getInt("width"));
        assertEquals(470, pixels.getInt("height"));

        String hardware = "";
        // The expected CPU name is taken from the first Hardware line of the host's /proc/cpuinfo,
        // or is empty when there is none, so the test follows the machine it runs on.
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            if (line.startsWith("Hardware") && hardware.isEmpty()) {
                hardware = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        assertEquals(hardware, util.getCpuName());
        // Counts the entries named cpu followed by digits: cpu0 to cpu7 give 8, while cpufreq and
        // cpuidle do not match.
        String[] cpus = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu\\d*"));
        assertEquals(cpus.length, util.getNumberOfCPUCores());
        assertTrue(util.getNumberOfCPUCores() > 0);
    }

    @Test
    public void versionChannelFromPackageComment() throws Exception {
        // With the default source path, no channel is found.
        assertNull(util.getVersionChannel());

        File apk = new File(app.getCacheDir(), "channel.apk");
        // An empty zip whose archive comment holds the channel.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("store_a");
        }
        // Pointing sourceDir at this zip makes getVersionChannel read its comment.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("store_a", util.getVersionChannel());
    }

    @Test
    public void memoryInfoOfExternalStorage() {
        WritableMap unmounted = util.getMemoryInfo();
        // Unmounted storage reports both sizes as the string 0.
        assertEquals("0", unmounted.getString("availMemory"));
        assertEquals("0", unmounted.getString("totalMemory"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs uses 4096-byte blocks. The 2000000 total blocks are 8192000000 bytes, shown
        // as 8192, and the 500000 available blocks give 2048. The 600000 free blocks play no part.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 600000, 500000);
        WritableMap mounted = util.getMemoryInfo();
        assertEquals("2048", mounted.getString("availMemory"));
        assertEquals("8192", mounted.getString("totalMemory"));
    }

    @Test
    public void notchByBrand() {
        // Each brand case runs against an activity that has been started, resumed and made
        // visible.
        controller.start().resume().visible();
        String brand = Build.BRAND;
        try {
            // Build.BRAND is a static final field, so it is set by reflection and restored in
            // finally to keep other tests unaffected.
            ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
            int statusBar = app.getResources().getDimensionPixelSize(
                    app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            assertTrue(util.hasNotchInScreen());
            // For a listed brand, the notch width equals the platform's status bar height.
            assertEquals(statusBar, util.getNotchWidth());
            assertTrue(statusBar > 0);

            ReflectionHelpers.setStaticField(Build.class, "BRAND", "unlisted");
            assertFalse(util.hasNotchInScreen());
            // An unlisted brand reports no notch and a width of 0.
            assertEquals(0, util.getNotchWidth());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    @Test
    public void openSettingNeedsResumedActivity() {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        util.openSetting(args -> answers.add(args[0]));
        // Before the activity is started and resumed, the callback gets false.
        assertEquals(false, answers.poll());

        controller.start().resume();
        util.openSetting(args -> answers.add(args[0]));
        // Once the activity is resumed, the callback gets true and the applications settings
        // screen is requested.
        assertEquals(true, answers.poll());
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @SuppressWarnings("removal")
    @Test
    public void exitAppEndsTheProcess() {
        // The earlier manager is kept so that finally can put it back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            // exitApp must exit with status 0, which ExitTrap turns into the exception caught
            // below.
            util.exitApp();
            // This line is reached only if no exit was attempted.
            fail("exitApp returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void logModuleWritesAtInfoAndAbove() throws Exception {
        LogModule log = (LogModule) AppStartTest.module(controller.get(), "Log");
        // Debug is below the threshold, so this line must not appear.
        log.d("js", "debug line");
        // The percent sign checks that the message is written literally rather than used as a
        // format string.
        log.i("js", "info 50% line");
        log.w("js", "warning line");
        log.e("js", "error line");

        String written = AppStartTest.readLog();
        assertFalse(written, written.contains("debug line"));
        // Each level is matched by its tag letter and by the tagged message, using contains
        // because the files hold other lines too.
        assertTrue(written, written.contains("[I]") && written.contains("[js] info 50% line"));
        assertTrue(written, written.contains("[W]") && written.contains("[js] warning line"));
        assertTrue(written, written.contains("[E]") && written.contains("[js] error line"));
    }
}
