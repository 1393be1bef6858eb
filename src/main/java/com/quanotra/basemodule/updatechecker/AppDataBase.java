/*
 * Room database with the single UpdateInfo table, reached through UpdateInfoDao.
 */
package com.quanotra.basemodule.updatechecker;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = UpdateInfo.class, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    public abstract UpdateInfoDao updateInfoDao();
}
