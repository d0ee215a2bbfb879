package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Query;

import com.bralerix.app.data.model.kaomoji.KaomojiItemKbGroup;
import com.bralerix.app.data.model.kaomoji.KaomojiItemProfile;

import java.util.List;

/** Room DAO of the shared item tables (getAppCommonDao): kaomoji item profiles and their keyboard groups. */
@Dao
public interface kb {
    @Query("SELECT * FROM kaomoji_item_profile WHERE groupKey = :groupKey")
    List<KaomojiItemProfile> queryItems(String groupKey);

    @Query("SELECT * FROM kaomoji_item_kb_group WHERE type = :type ORDER BY `order`")
    List<KaomojiItemKbGroup> queryItemGroups(int type);
}
