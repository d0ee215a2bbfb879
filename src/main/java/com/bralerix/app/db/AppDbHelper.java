/*
 * Builds one process-wide Room database on demand and holds it for reuse. getDatabase reads a
 * Kotlin lazy holder whose factory runs on first access. The factory builds the database with the
 * 1→2 migration defined inline here and the later steps taken from their own classes.
 */
package com.bralerix.app.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.lt;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppDbHelper {

    /**
     * SQLite needs a default when ALTER TABLE adds a NOT NULL column, so rows already in font_list
     * get lock = 1. The two extra columns are nullable and stay NULL on old rows.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sql1 = "ALTER TABLE `font_list` ADD `lock` INTEGER NOT NULL DEFAULT 1";
            String sql2 = "ALTER TABLE `font_list` ADD `extra` TEXT";
            String sql3 = "ALTER TABLE `font_other_list` ADD `extra` TEXT";
            database.execSQL(sql1);
            database.execSQL(sql2);
            database.execSQL(sql3);
            if (lt.g) {
                Log.i("AppDbHelper", "migrate: 1 -> 2 : " + sql1 + " , " + sql2 + ", " + sql3);
            }
        }
    };

    /**
     * LazyKt.lazy with only a function uses synchronized mode, so concurrent first calls still run
     * the factory once and then share the result.
     */
    private static final Lazy databaseLazy = LazyKt.lazy(DatabaseFactory.INSTANCE);

    public static Migration getMigration1To2() {
        return MIGRATION_1_2;
    }

    /**
     * The first call builds the database. Later calls return the same object.
     */
    public final AppDatabase getDatabase() {
        return (AppDatabase) databaseLazy.getValue();
    }

    private AppDbHelper() {
    }

    public static final AppDbHelper INSTANCE = new AppDbHelper();

    // Builds the Room database on first access of the lazy holder.
    static final class DatabaseFactory extends Lambda<AppDatabase> implements Function0<AppDatabase> {

        public static final DatabaseFactory INSTANCE = new DatabaseFactory();

        DatabaseFactory() {
            // Arity 0 matches Function0, since invoke takes no arguments.
            super(0);
        }

        /**
         * Room chains migrations by their start and end versions, so an install at version 2 runs
         * 2→3, 3→4 and 4→5 in turn. The order of the addMigrations arguments does not matter.
         */
        @Override
        public final AppDatabase invoke() {
            Context context = ke.b().a();
            // Existing installs keep their data under this file name, so renaming it opens an
            // empty database.
            return Room.databaseBuilder(context, AppDatabase.class, "fontsApp.db")
                    .addMigrations(AppDbHelper.getMigration1To2(), new Migration2To3(),
                            new Migration3To4(), new Migration4To5())
                    .build();
        }
    }
}
