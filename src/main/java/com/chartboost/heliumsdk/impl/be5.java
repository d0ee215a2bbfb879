/*
 * A singleton keeps an in-memory list of added sticker groups and stores it as Gson JSON in
 * private preferences. Task d reads the stored list off the main thread and hands it to a c
 * callback on the main thread. G replaces the memory list, while addGroup and removeGroup change
 * it and rewrite the whole stored list. read never touches the memory list, so loaded groups reach
 * it only through G.
 */
package com.chartboost.heliumsdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bralerix.model.Sticker2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The sticker groups the user added from the sticker store, kept in the app's preferences. */
public class be5 {
    private static final String PREFS = "sticker2_store";
    private static final String KEY_GROUPS = "local_groups";
    private static final be5 INSTANCE = new be5();

    /**
     * Guarded by the instance lock, and save writes exactly this list, so groups stored but never
     * loaded through G are overwritten at the next save.
     */
    private final List<Sticker2.StickerGroup> groups = new ArrayList<>();

    public interface c {
        void succeed(d task, List<Sticker2.StickerGroup> localStickerGroups);
    }

    /** Reads the added groups off the main thread. */
    public static class d extends AsyncTask<Void, Void, List<Sticker2.StickerGroup>> {
        private final Context context;
        private final c callback;

        public d(Context context, c callback) {
            // The application context keeps the task from holding the caller's activity while it
            // runs.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        protected List<Sticker2.StickerGroup> doInBackground(Void... voids) {
            return read(context);
        }

        @Override
        protected void onPostExecute(List<Sticker2.StickerGroup> result) {
            // onPostExecute runs on the main thread, and passing the task itself lets the callback
            // tell which load finished.
            callback.succeed(this, result);
        }
    }

    public static be5 l() {
        return INSTANCE;
    }

    public synchronized void G(List<Sticker2.StickerGroup> local) {
        groups.clear();
        groups.addAll(local);
    }

    public synchronized void addGroup(Context context, Sticker2.StickerGroup group) {
        // Removing by key first drops duplicates, so re-adding moves the group to the front;
        // removeGroup already saves, so the list is written twice.
        removeGroup(context, group);
        groups.add(0, group);
        save(context);
    }

    public synchronized void removeGroup(Context context, Sticker2.StickerGroup group) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indexes valid while removing, and a group with a null
            // key never matches.
            if (groups.get(i).key != null && groups.get(i).key.equals(group.key)) {
                groups.remove(i);
            }
        }
        save(context);
    }

    private void save(Context context) {
        prefs(context).edit().putString(KEY_GROUPS, new Gson().toJson(groups)).apply();
    }

    static List<Sticker2.StickerGroup> read(Context context) {
        // A missing key reads as an empty JSON array, and a null parse result becomes a new empty
        // list.
        List<Sticker2.StickerGroup> list = new Gson().fromJson(prefs(context).getString(KEY_GROUPS, "[]"),
                new TypeToken<List<Sticker2.StickerGroup>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
