/*
 * Room data-access interface over three tables: kaomoji profiles, keyboard groups and recent
 * entries. Most queries filter by a type number.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.app.data.model.kaomoji.KaomojiKbGroup;
import com.bralerix.app.data.model.kaomoji.KaomojiProfile;
import com.bralerix.app.data.model.kaomoji.KaomojiRecent;

import java.util.List;

/** Room DAO of the kaomoji store (getKaomojiDao): unlocked profiles, keyboard groups, recents. */
@Dao
public interface qw2 {
    @Query("SELECT * FROM kaomoji_profile WHERE type = :type")
    List<KaomojiProfile> queryProfiles(int type);

    @Query("SELECT * FROM kaomoji_profile WHERE kbGroupKey = :groupKey AND type = :type")
    List<KaomojiProfile> queryGroupProfiles(String groupKey, int type);

    /**
     * key is back-quoted because it is an SQL keyword; Room returns null when no row matches.
     */
    @Query("SELECT * FROM kaomoji_profile WHERE `key` = :key")
    KaomojiProfile queryProfile(String key);

    /**
     * REPLACE deletes any row whose primary key or unique index clashes, then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProfile(KaomojiProfile profile);

    @Delete
    void deleteProfile(KaomojiProfile profile);

    @Query("SELECT * FROM kaomoji_kb_group WHERE type = :type")
    List<KaomojiKbGroup> queryGroups(int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroup(KaomojiKbGroup group);

    /**
     * Newest first; queryAllRecent orders the same way across every type.
     */
    @Query("SELECT * FROM kaomoji_recent WHERE type = :type ORDER BY time DESC")
    List<KaomojiRecent> queryRecent(int type);

    @Query("SELECT * FROM kaomoji_recent ORDER BY time DESC")
    List<KaomojiRecent> queryAllRecent();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecent(KaomojiRecent recent);
}
