/*
 * Creates a version-1 fontsApp.db by hand with raw SQLite: eight tables and one font_list row. It
 * then opens the file through the app's own database factory so the upgrade to version 5 runs. The
 * test checks that the row kept its values, gained lock 1 and that the file now reports version 5.
 */
package com.bralerix.app.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.handwriting.model.FontItemData;
import com.chartboost.heliumsdk.impl.ke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseMigrationTest {

    /** A version-1 database (font lists without lock/extra columns) opens at 5 and keeps its font row. */
    @Test
    public void upgradesVersion1To5KeepingRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ke.b().e(context);
        File file = context.getDatabasePath("fontsApp.db");
        // openOrCreateDatabase does not create missing parent directories, and the databases
        // directory may not exist yet in a fresh app data directory.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // font_list has no lock column here, yet the row reads lock 1 after opening, so the
        // upgrade must give existing rows that value.
        v1.execSQL("CREATE TABLE `font_list` (`key` TEXT NOT NULL, `name` TEXT, `time` INTEGER NOT NULL, `jsonInfo` TEXT, PRIMARY KEY(`key`))");
        v1.execSQL("CREATE TABLE `font_other_list` (`key` TEXT NOT NULL, `lockType` INTEGER NOT NULL, `jsonInfo` TEXT, PRIMARY KEY(`key`))");
        v1.execSQL("CREATE TABLE `standard_svg_list` (`hash` INTEGER NOT NULL, `key` TEXT NOT NULL, `glyphName` TEXT, `endTag` TEXT, `svgPath` TEXT, PRIMARY KEY(`key`))");
        v1.execSQL("CREATE TABLE `font_svg_list` (`fontKey` TEXT NOT NULL, `jsonPath` TEXT, PRIMARY KEY(`fontKey`))");
        v1.execSQL("CREATE TABLE `kaomoji_profile` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `kbGroupKey` TEXT, `content` TEXT, PRIMARY KEY(`key`))");
        v1.execSQL("CREATE TABLE `kaomoji_kb_group` (`kbGroupKey` TEXT NOT NULL, `kbGroupTitle` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`kbGroupKey`))");
        v1.execSQL("CREATE TABLE `kaomoji_recent` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        v1.execSQL("CREATE TABLE `limit_locked_list` (`key` TEXT NOT NULL, `type` TEXT, `groupKey` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // The columns are key, name, time and jsonInfo, and the name and time of 42 are asserted
        // after the upgrade.
        v1.execSQL("INSERT INTO font_list VALUES ('my_font', 'My font', 42, '[]')");
        // The version is stored in SQLite's user_version, which the app's opener compares with 5
        // to decide to upgrade.
        v1.setVersion(1);
        // Closing releases the file before the app's helper opens it.
        v1.close();

        // The helper's own builder, not its JVM-wide cached database, which another test may have opened.
        AppDatabase db = AppDbHelper.DatabaseFactory.INSTANCE.invoke();
        // The query runs on a separate thread; get() blocks until it finishes and rethrows any
        // exception it raised.
        FontItemData row = Executors.newSingleThreadExecutor().submit(() -> db.getFontDao().queryFont("my_font")).get();

        assertEquals("My font", row.name);
        assertEquals(42, row.time);
        assertEquals(1, row.lock);
        // Reads user_version again, which is now 5 after the upgrade path ran.
        assertEquals(5, db.getOpenHelper().getReadableDatabase().getVersion());
        // Closing keeps the open connection from carrying over into other tests.
        db.close();
    }
}
