/*
 * Opens the SQLite database "sudy" at version 1 through Anko's managed helper, with one table
 * "sudy" that maps a unique text url key to an integer number. The companion keeps the most
 * recently constructed helper, so getOrCreate hands back that shared object after the first call.
 * An upgrade drops the table.
 */
package com.ixbeno.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class SudyDatabaseHelper(context : Context) : ManagedSQLiteOpenHelper(context, "sudy",version = 1)
{
    companion object {
        private var instance: SudyDatabaseHelper? = null

        @Synchronized fun getOrCreate(ctx: Context) = instance ?: SudyDatabaseHelper(ctx)
    }

    init {
        instance = this
    }

    /**
     * The true flag adds IF NOT EXISTS, so creating the table when it already exists does not
     * fail.
     */
    override fun onCreate(db: SQLiteDatabase) {
        //创建表
        db.createTable("sudy", true,
                "url" to TEXT + PRIMARY_KEY + UNIQUE,
                "number" to INTEGER)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.dropTable("sudy")
    }
}
