/*
 * Declares the Room database schema: fourteen entity classes, schema version 5, and one type
 * converter for kaomoji content. Room generates the concrete subclass at build time. Callers never
 * build it directly; AppDbHelper creates a single instance under a fixed file name with the
 * version migrations registered. Each abstract getter returns a DAO whose queries run against that
 * one instance. With exportSchema set to false, no schema JSON is written at build time, so the
 * hand-written migration SQL is the only record of past table layouts.
 */
package com.bralerix.app.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.chartboost.heliumsdk.impl.au1;
import com.chartboost.heliumsdk.impl.eu1;
import com.chartboost.heliumsdk.impl.g53;
import com.chartboost.heliumsdk.impl.gc5;
import com.chartboost.heliumsdk.impl.kb;
import com.chartboost.heliumsdk.impl.mz0;
import com.chartboost.heliumsdk.impl.qw2;
import com.chartboost.heliumsdk.impl.tl1;
import com.chartboost.heliumsdk.impl.u32;
import com.chartboost.heliumsdk.impl.yt1;
import com.quaberia.diy.coolfont.model.db.CoolFontItemData;
import com.bralerix.app.data.model.kaomoji.KaomojiItemKbGroup;
import com.bralerix.app.data.model.kaomoji.KaomojiItemProfile;
import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup;
import com.bralerix.app.data.model.kaomoji.KaomojiProfile;
import com.bralerix.app.data.model.kaomoji.KaomojiRecent;
import com.bralerix.app.data.model.limit.LimitLockedData;
import com.bralerix.handwriting.model.FontItemData;
import com.bralerix.handwriting.model.FontItemSvgData;
import com.bralerix.handwriting.model.other.FontOtherData;
import com.bralerix.handwriting.model.svg.StandardSvgData;
import com.bralerix.inputmethod.hashtag.model.db.HashTagDao;
import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData;

import halloween.data.module.FestivalItem;
import halloween.data.module.HalloweenItem;

/**
 * Raise the version whenever an entity's columns change. Every step (1→2, 2→3, 3→4, 4→5) is a
 * hand-written migration registered in AppDbHelper. If an install has no migration path from its
 * version, Room throws when it opens the database.
 */
@Database(
        entities = {
                FontItemData.class,
                StandardSvgData.class,
                FontItemSvgData.class,
                KaomojiProfile.class,
                KaomojiKbGroup.class,
                KaomojiRecent.class,
                KaomojiItemProfile.class,
                KaomojiItemKbGroup.class,
                FontOtherData.class,
                LimitLockedData.class,
                HalloweenItem.class,
                FestivalItem.class,
                CoolFontItemData.class,
                HashTagItemData.class,
        },
        version = 5,
        exportSchema = false
)
@TypeConverters(KaomojiContentConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    // Room generates the body of every abstract getter here. The returned DAO is tied to this
    // database instance, so DAOs taken from the same AppDatabase work on the same file.
    public abstract yt1 getFontDao();

    public abstract gc5 standardDao();

    public abstract au1 getFontSvgDao();

    public abstract kb getAppCommonDao();

    public abstract eu1 getFontOtherDao();

    public abstract g53 getLimitLockedDao();

    public abstract qw2 getKaomojiDao();

    public abstract u32 getHalloweenDao();

    public abstract tl1 getFestivalDao();

    public abstract mz0 getCoolFontDao();

    // Entities listed above need a matching DAO getter only if code queries them; the type
    // converter applies to all DAOs declared on this database.
    public abstract HashTagDao getHashTagDao();
}
