/*
 * Room type converters that store a JSONObject column as its JSON text and parse that text back.
 */
package com.sysavel.love_input.room

import androidx.room.TypeConverter
import org.json.JSONObject

class Converters {
    @TypeConverter
    fun fromJSONObject(value: JSONObject): String {
        return value.toString()
    }
    
    @TypeConverter
    fun toJSONObject(value: String): JSONObject {
        return JSONObject(value)
    }
}
