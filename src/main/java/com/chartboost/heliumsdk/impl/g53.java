/*
 * Maps the limited-unlock table for Room: one query reads every row, the inserts add or overwrite
 * records, and the deletes remove given records.
 */
package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bralerix.app.data.model.limit.LimitLockedData;

import java.util.List;

/** Room DAO of the limited-unlock records (getLimitLockedDao), for LimitUnlockManager's store. */
@Dao
public interface g53 {
    @Query("SELECT * FROM limit_locked_list")
    List<LimitLockedData> queryAll();

    /**
     * REPLACE means a record whose primary key is already stored overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LimitLockedData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LimitLockedData> list);

    @Delete
    void delete(LimitLockedData data);

    @Delete
    void deleteAll(List<LimitLockedData> list);
}
