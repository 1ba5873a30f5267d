package com.sysavel.love_input.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import org.json.JSONObject

// One store of the React Native side: its key and its JSON value
@Entity(tableName = "react_store")
@TypeConverters(Converters::class)
data class ReactStoreEntity(
    @PrimaryKey val key: String,
    val value: JSONObject
)
