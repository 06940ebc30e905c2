/*
 * Builds each kind of analytics report against the Robolectric application and parses what g()
 * returns as JSON, checking keys rather than exact text. store writes the same preferences file
 * that t and ai read, so a test can set the app key, channel and stored device id before a report
 * is made. The event counter and the stored uid carry over between reports, and the idx and ui
 * checks rely on this.
 */
package com.tencent.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.b.a.v;
import com.tencent.b.a.w;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics reports' JSON. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String key, String value) {
        // commit writes synchronously, so the next report sees the value.
        context.getSharedPreferences("com.tencent.b.a", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void customEvent() throws Exception {
        a_2 event = new a_2(context, 7, "buy", null);
        JSONObject json = new JSONObject(event.g());
        assertEquals("buy", json.getString("ei"));
        assertEquals(1000, json.getInt("et"));
        assertEquals(7, json.getInt("si"));
        // With neither payload values nor kept properties, no kv key is written.
        assertFalse(json.has("kv"));

        // Changing the payload's array after construction still shows up in the next g(), so the
        // JSON is built when g() runs.
        event.a().b = new JSONArray().put("x");
        json = new JSONObject(event.g());
        assertEquals("x", json.getJSONArray("ar").getString(0));
        assertFalse(json.has("kv"));
    }

    @Test
    public void customEventMergesKeptProperties() throws Exception {
        Properties props = new Properties();
        props.setProperty("color", "red");
        v.b.put("view", props);

        a_2 empty = new a_2(context, 1, "view", null);
        // Kept properties alone are enough to produce a kv object.
        assertEquals("red", new JSONObject(empty.g()).getJSONObject("kv").getString("color"));

        a_2 withValues = new a_2(context, 1, "view", null);
        // blue is given here, yet red comes out: kept properties override values of the same name,
        // while other keys such as size stay.
        withValues.a().c = new JSONObject().put("size", 3).put("color", "blue");
        JSONObject kv = new JSONObject(withValues.g()).getJSONObject("kv");
        assertEquals(3, kv.getInt("size"));
        assertEquals("red", kv.getString("color"));
    }

    @Test
    public void errorReport() throws Exception {
        Throwable error = new IllegalStateException("broken");
        // Passing a w gives code 99 and leaves out all device fields, including the thread name.
        JSONObject configured = new JSONObject(new c_2(context, 1, error, new w("", "", "", false)).g());
        assertEquals(3, configured.getInt("et"));
        assertEquals(99, configured.getInt("ea"));
        assertTrue(configured.getString("er").startsWith("java.lang.IllegalStateException: broken"));
        assertFalse(configured.has("md") || configured.has("tn"));

        Thread thread = new Thread("worker-1");
        // Passing a thread instead gives code 2 and adds the device environment, with the thread's
        // name as tn.
        JSONObject crashed = new JSONObject(new c_2(context, 1, error, thread).g());
        assertEquals(2, crashed.getInt("ea"));
        assertTrue(crashed.getString("er").contains("broken"));
        assertEquals("worker-1", crashed.getString("tn"));
        assertTrue(crashed.has("md") && crashed.has("sr"));
    }

    @Test
    public void sessionEnvironment() throws Exception {
        store("channel", "store_a");
        JSONObject first = new JSONObject(new h(context, 1, null, null).g());
        assertEquals(2, first.getInt("et"));
        // The first report in this test creates the uid, so ut is 0.
        assertEquals(0, first.getInt("ut"));
        // None of these keys appear, even though a channel is stored.
        assertFalse(first.has("cfg") || first.has("ncts") || first.has("av") || first.has("ch"));
        assertTrue(first.has("md") && first.has("ov") && first.has("sr") && first.has("lg"));
        // Without a thread, tn is left out.
        assertFalse(first.has("tn"));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the report carries ncts 1.
        shadowOf(manager).setActiveNetworkInfo(null);
        JSONObject second = new JSONObject(new h(context, 1, new JSONObject().put("a", 1), null).g());
        // The uid stored by the first report is read back, so ut becomes 1 and ui matches.
        assertEquals(1, second.getInt("ut"));
        assertEquals(first.getString("ui"), second.getString("ui"));
        // The config object given to the constructor is nested as cfg.
        assertEquals(1, second.getJSONObject("cfg").getInt("a"));
        assertEquals(1, second.getInt("ncts"));
    }

    @Test
    public void commonFieldsAndConfig() throws Exception {
        JSONObject plain = new JSONObject(new a_2(context, 1, "e", null).g());
        // With no stored mid, the report carries the string 0.
        assertEquals("0", plain.getString("mid"));
        assertEquals("1.0", plain.getString("av"));
        assertFalse(plain.has("ky") || plain.has("ch") || plain.has("impt"));

        store("appkey", "key_pref");
        store("channel", "ch_pref");
        store("mid", "m1");
        // Values given in w win over stored ones, except the empty channel, which falls back to
        // ch_pref.
        JSONObject configured = new JSONObject(new a_2(context, 1, "e", new w("2.0", "key_cfg", "", true)).g());
        assertEquals("key_cfg", configured.getString("ky"));
        assertEquals("ch_pref", configured.getString("ch"));
        assertEquals("2.0", configured.getString("av"));
        assertEquals(1, configured.getInt("impt"));
        assertEquals("m1", configured.getString("mid"));
        // idx grows by one per report, since every report draws from the same process-wide
        // counter.
        assertEquals(plain.getInt("idx") + 1, configured.getInt("idx"));

        // All-empty settings fall back to the stored key and the default version, and false
        // importance leaves impt out.
        JSONObject fromPrefs = new JSONObject(new a_2(context, 1, "e", new w("", "", "", false)).g());
        assertEquals("key_pref", fromPrefs.getString("ky"));
        assertEquals("1.0", fromPrefs.getString("av"));
        assertFalse(fromPrefs.has("impt"));
    }
}
