/*
 * Singleton event hub that lets native code register callbacks by event name and lets JavaScript
 * fire them with a ReadableMap payload through the @ReactMethod dispatchEvent. Listeners are kept
 * per event name in a shared map, and each per-event list is changed only while holding a lock on
 * that map. dispatchEvent drops one-shot listeners as it walks the list and posts each callback to
 * a main-thread Handler, so callbacks run later on the UI thread. An event dispatched before any
 * listener is registered for it is dropped.
 */
package com.telvivex.pharmacy.common;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus
{
    public interface EventCallback
    {
        void run(ReadableMap param);
    }

    public static EventBus instance;

    public static String JS_READY_EVENT = "REACT_NATIVE_JS_READY";

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private Handler handler = null;
    /**
     * Maps an event name to its listeners in registration order.
     */
    private ConcurrentHashMap<String, ArrayList<Listener>> listeners = new ConcurrentHashMap<>();

    private EventBus() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static EventBus getInstance() {
        return EventBus.instance != null ? EventBus.instance : (EventBus.instance = new EventBus());
    }

    private class Listener
    {
        public EventCallback callback;
        public boolean once;

        public Listener(EventCallback cb, boolean once) {
            this.callback = cb;
            this.once = once;
        }
    }

    private void addListener(String ev, EventCallback cb, boolean once)
    {
        Log.d("ReactNativeBoot", "add listener ev=%s bOnce=%b", ev, once);

        ArrayList<Listener> eventListeners;
        // The list is created on the first registration for an event and reused after that.
        if (this.listeners.containsKey(ev)) {
            eventListeners = this.listeners.get(ev);
        } else {
            eventListeners = new ArrayList<>();
            this.listeners.put(ev, eventListeners);
        }

        // Appends under the same lock that dispatchEvent holds while it iterates, so an add cannot
        // interleave with a dispatch walk over the list.
        synchronized (this.listeners) {
            eventListeners.add(new Listener(cb, once));
        }
    }

    @ReactMethod
    public void dispatchEvent(String ev, ReadableMap param) {
        Log.d("ReactNativeBoot", "recv event=%s", ev);
        if (!this.listeners.containsKey(ev)) return;

        ArrayList<Listener> eventListeners = this.listeners.get(ev);
        Log.d("ReactNativeBoot", "get listener array size=%d", eventListeners.size());
        synchronized (this.listeners) {
            ListIterator<Listener> iter = eventListeners.listIterator();
            while (iter.hasNext()) {
                final Listener listener = iter.next();
                // One-shot listeners are removed through the iterator before their callback runs,
                // so a later dispatch of the same event skips them.
                if (listener.once) iter.remove();
                Log.d("ReactNativeBoot", "found listener");
                // The callback runs asynchronously, after this method has released the lock.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback.run(param);
                    }
                });
            }
        }
    }

    public void addOnceListener(String ev, EventCallback cb) {
        addListener(ev, cb, true);
    }
}
