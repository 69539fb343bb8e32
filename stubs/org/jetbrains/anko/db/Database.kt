// Stand-in for Anko SQLite (org.jetbrains.anko.db), which no registry serves: only the members this app calls.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the database for each [use] and closes it when the last concurrent use ends. */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var openCount = 0
    private var db: SQLiteDatabase? = null

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        val database = synchronized(this) {
            if (openCount++ == 0) db = writableDatabase
            db!!
        }
        try {
            return database.f()
        } finally {
            synchronized(this) {
                if (--openCount == 0) {
                    db?.close()
                    db = null
                }
            }
        }
    }
}

class SqlTypeModifier internal constructor(internal val sql: String)

class SqlType internal constructor(internal val sql: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$sql ${m.sql}")
}

val TEXT = SqlType("TEXT")
val INTEGER = SqlType("INTEGER")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val UNIQUE = SqlTypeModifier("UNIQUE")

private fun quote(name: String) = "`" + name.replace("`", "``") + "`"

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString(", ") { (name, type) -> "${quote(name)} ${type.sql}" }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}${quote(tableName)}($cols)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}${quote(tableName)}")
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

class SelectQueryBuilder internal constructor(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    /** [select] is a WHERE clause with `?` placeholders, bound to [args] in order. */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        // A second whereSimple call silently replaces the earlier selection and its arguments in
        // this stub, whereas Anko throws because a selection was already applied.
        selection = select
        selectionArgs = args
        return this
    }

    internal fun query(): Cursor =
        db.query(tableName, if (columns.isEmpty()) null else arrayOf(*columns), selection, selectionArgs?.let { arrayOf(*it) }, null, null, null)
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = query().use { cursor ->
    val rows = ArrayList<T>(cursor.count)
    while (cursor.moveToNext()) {
        val row = Array<Any?>(cursor.columnCount) { i ->
            when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                else -> null
            }
        }
        rows.add(parser.parseRow(row))
    }
    rows
}
