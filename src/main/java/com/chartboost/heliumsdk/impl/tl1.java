/*
 * Room data access for the festival table: it stores, lists and removes items.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import halloween.data.module.FestivalItem;

/** Room DAO of the festival table: the greetings the user has unlocked. */
@Dao
public interface tl1 {
    /**
     * REPLACE overwrites any row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FestivalItem item);

    /**
     * Newest first by time.
     */
    @Query("SELECT * FROM festival WHERE category = :category ORDER BY time DESC")
    List<FestivalItem> getByCategory(String category);

    @Query("SELECT * FROM festival ORDER BY time DESC")
    List<FestivalItem> getAll();

    /**
     * key is backquoted because KEY is an SQL keyword. A missing key deletes nothing.
     */
    @Query("DELETE FROM festival WHERE `key` = :key")
    void delete(String key);
}
