package com.bralerix.inputmethod.hashtag.model.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HashTagDao {
    @Query("SELECT * FROM hash_tag_list")
    List<HashTagItemData> queryAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HashTagItemData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HashTagItemData> list);
}
