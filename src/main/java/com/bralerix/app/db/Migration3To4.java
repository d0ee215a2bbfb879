/*
 * Upgrades a version 3 database to version 4 by creating three new tables: two for kaomoji items
 * and their keyboard groups, and one for cool font entries. No existing table is altered, and each
 * statement uses IF NOT EXISTS so that a table already present is skipped.
 */
package com.bralerix.app.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration3To4 extends Migration {

    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `kaomoji_item_profile` (" +
                "`contentKey` TEXT NOT NULL, `name` TEXT, " +
                "`type` INTEGER NOT NULL, `content` TEXT, " +
                "`lock` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, " +
                "`groupKey` TEXT, `createAt` INTEGER NOT NULL, " +
                "`updateAt` INTEGER NOT NULL, `extra` TEXT, " +
                "PRIMARY KEY(`contentKey`))");

        // `order` is back-quoted because ORDER is an SQL keyword. The other names are quoted only
        // for consistency.
        database.execSQL("CREATE TABLE IF NOT EXISTS `kaomoji_item_kb_group` (" +
                "`itemGroupKey` TEXT NOT NULL, `itemGroupTab` TEXT, " +
                "`itemGroupTitle` TEXT, `type` INTEGER NOT NULL, " +
                "`sourceType` INTEGER NOT NULL, `order` INTEGER NOT NULL, " +
                "`createAt` INTEGER NOT NULL, `updateAt` INTEGER NOT NULL, " +
                "`extra` TEXT, PRIMARY KEY(`itemGroupKey`))");

        // Unlike the kaomoji tables, which store createAt as an INTEGER, the times here are TEXT
        // NOT NULL. Every column is NOT NULL, so the matching entity fields must be non-null or
        // Room's schema check fails on open.
        database.execSQL("CREATE TABLE IF NOT EXISTS `cool_font_list` (" +
                "`key` TEXT NOT NULL," +
                " `name` TEXT NOT NULL, " +
                "`createTime` TEXT NOT NULL, " +
                "`updateTime` TEXT NOT NULL, " +
                "`letters` TEXT NOT NULL, " +
                "`lock` INTEGER NOT NULL, " +
                "`extra` TEXT NOT NULL, " +
                "PRIMARY KEY(`key`))");
    }
}
