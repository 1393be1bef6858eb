package com.quanotra.basemodule.updatechecker;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface UpdateInfoDao {
    /**
     * Returns the one record, or null before the first check.
     */
    @Query("SELECT * FROM UpdateInfo LIMIT 1")
    UpdateInfo getUpdateInfo();

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(UpdateInfo updateInfo);

    @Update
    void update(UpdateInfo updateInfo);
}
