/*
 * Holds a shared AppDatabase reference, null until some code assigns it.
 */
package com.sysavel.love_input.room

object Db {
    var db: AppDatabase? = null
}
