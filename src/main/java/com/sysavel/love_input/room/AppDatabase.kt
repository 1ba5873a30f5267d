package com.sysavel.love_input.room

import androidx.room.Database
import androidx.room.RoomDatabase

// Room database with a single table of ReactStoreEntity
@Database(entities = [ReactStoreEntity::class], version = 1)

abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates this DAO's implementation; it offers only the react_store lookup.
     */
    abstract fun storeDao(): ReactStoreDao
}
