/*
 * Upgrades a version 4 database to version 5 by creating the hash_tag_list table.
 */
package com.bralerix.app.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration4To5 extends Migration {

    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Every column is NOT NULL with no default. That is safe here because the table starts
        // empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS `hash_tag_list` (" +
                "`key` TEXT NOT NULL," +
                " `title` TEXT NOT NULL, " +
                "`content` TEXT NOT NULL, " +
                "`type` INTEGER NOT NULL, " +
                "`lockType` INTEGER NOT NULL, " +
                "`lock` INTEGER NOT NULL, " +
                "`extra` TEXT NOT NULL, " +
                "PRIMARY KEY(`key`))");
    }
}
