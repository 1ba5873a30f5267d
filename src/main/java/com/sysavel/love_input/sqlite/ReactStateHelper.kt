/*
 * Gives native code read access to the JSON stores kept in the Room table react_store, looked up
 * by key.
 */
package com.sysavel.love_input.sqlite

import android.content.Context
import androidx.room.Room
import com.sysavel.love_input.room.AppDatabase
import com.sysavel.love_input.room.Db
import org.json.JSONObject

/**
 * Reads the stores the React Native side saved. The database is opened once and shared through
 * Db.db; the keyboard reads it on the main thread.
 */
class ReactStateHelper(context: Context) {
    /**
     * Under a lock on Db, this reuses Db.db if it is set and otherwise builds the database and
     * stores it, so helpers created at the same time share one instance. Tests set Db.db to null
     * to force a new build.
     */
    private val db: AppDatabase = synchronized(Db) {
        Db.db ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "react_store.db")
            .allowMainThreadQueries()
            .build()
            .also { Db.db = it }
    }

    /**
     * Returns null when no row has this key, and otherwise returns the JSONObject that the
     * entity's converters produced.
     */
    fun getStore(key: String): JSONObject? = db.storeDao().getStore(key)?.value
}
