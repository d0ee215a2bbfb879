/*
 * Upgrades a version 2 database to version 3 by creating two new tables, halloween and festival.
 * Existing tables are left untouched.
 */
package com.bralerix.app.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration2To3 extends Migration {

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // IF NOT EXISTS keeps the step from failing if a table is already there. Room then checks
        // each table against its entity, so these column names, types and NOT NULL flags must
        // match the entity definitions exactly.
        database.execSQL("CREATE TABLE IF NOT EXISTS `halloween` (" +
                "`key` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`key`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `festival` (" +
                "`key` TEXT NOT NULL, `content` TEXT, " +
                "`lan` TEXT NOT NULL, `category` TEXT NOT NULL, " +
                "`time` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`key`))");
    }
}
