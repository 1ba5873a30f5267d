/*
 * Looks up one react_store row by key, returning null when absent.
 */
package com.sysavel.love_input.room

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ReactStoreDao {
    @Query("SELECT * FROM react_store WHERE key = :key")
    fun getStore(key:String): ReactStoreEntity?
}
