/*
 * Builds event parameters and writes each event to Logcat as one info line. Every trackEvent,
 * reportEvent and logItemEvent overload ends in the five-argument logEvent, which builds the line
 * only from category, action, label and parameters. Page timing is shared static state:
 * trackPageStart stores the elapsed-realtime clock under a page name. trackPageEnd or
 * trackPageExit then removes that start and adds the elapsed milliseconds as "duration", so each
 * start is measured at most once.
 */
package com.bralerix.event.app;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's event log: every event is written to the log under the tag "EventTracker" as
 * "category_action_label {params}". Page events also carry how long the page was shown.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    /**
     * Keyed by page name, so a second start for the same page before its end replaces the first
     * time. Every access is synchronized because the map is static and may be used from several
     * threads.
     */
    private static final Map<String, Long> pageStarts = new HashMap<>();

    private EventTracker() {
    }

    public static class EventBuilder {
        /**
         * Insertion order is kept, so both the logged map and the Bundle list parameters in the
         * order they were put. Putting a name again replaces its value but keeps its first
         * position.
         */
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        public EventBuilder put(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> e : params.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            return bundle;
        }
    }

    /**
     * The override only narrows the return type, so chained calls stay typed as Extra.
     */
    public static class Extra extends EventBuilder {
        @Override
        public Extra put(String name, String value) {
            super.put(name, value);
            return this;
        }
    }

    /**
     * newExtra, newBuilder and createBuilder each return a plain EventBuilder, never an Extra.
     */
    public static EventBuilder newExtra() {
        return new EventBuilder();
    }

    public static EventBuilder newBuilder() {
        return new EventBuilder();
    }

    public static EventBuilder createBuilder() {
        return new EventBuilder();
    }

    public static void trackPageStart(String page) {
        synchronized (pageStarts) {
            pageStarts.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static void trackPageStart(Context context, String page) {
        trackPageStart(page);
    }

    public static void trackPageEnd(Context context, String page, EventBuilder extra, boolean immediately) {
        EventBuilder builder = extra == null ? new EventBuilder() : extra;
        // This writes into the caller's builder. Reusing that builder for another event carries
        // this "duration" along. For example, a start at 10000 ms and an end at 12500 ms give
        // "2500".
        builder.put("duration", String.valueOf(pageDuration(page)));
        logEvent(context, page, "page", "end", builder);
    }

    public static void trackPageExit(Context context, String parent, String page, EventBuilder extra) {
        EventBuilder builder = extra == null ? new EventBuilder() : extra;
        builder.put("duration", String.valueOf(pageDuration(page)));
        // The parent is logged as the category and the page as the action. For example, parent
        // "main" and page "settings" give "main_settings_exit {duration=…}".
        logEvent(context, parent, page, "exit", builder);
    }

    private static long pageDuration(String page) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(page);
        }
        // With no recorded start, or when the start was already taken by an earlier end, the
        // duration is 0. elapsedRealtime keeps counting through deep sleep and wall-clock changes.
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }

    public static void logEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label, null);
    }

    public static void logEvent(Context context, String category, String action, String label, EventBuilder extra) {
        // The map prints through its toString. Category "home", action "page", label "end" with
        // one duration gives "home_page_end {duration=2500}", and an event with no extra gives
        // "{}".
        Map<String, String> params = extra == null ? new LinkedHashMap<>() : extra.params;
        Log.i(TAG, category + "_" + action + "_" + label + " " + params);
    }

    public static void logItemEvent(Context context, String category, String action, String label, String key, String value) {
        logEvent(context, category, action, label, new EventBuilder().put(key, value));
    }

    public static void reportEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label, null);
    }

    public static void reportEvent(Context context, String category, String action, String label, EventBuilder extra) {
        logEvent(context, category, action, label, extra);
    }

    public static void trackEvent(Context context, String category, String action, String label, EventBuilder extra) {
        logEvent(context, category, action, label, extra);
    }

    public static void trackEvent(Context context, String category, String action, String label, String key, String value) {
        logItemEvent(context, category, action, label, key, value);
    }
}
