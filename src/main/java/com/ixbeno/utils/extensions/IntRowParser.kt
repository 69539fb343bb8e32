/*
 * Parses the first column as Int; null or non-numeric rows give 0.
 */
package com.ixbeno.utils.extensions

import org.jetbrains.anko.db.RowParser

class IntRowParser : RowParser<Int> {
    override fun parseRow(columns: Array<Any?>): Int = columns.firstOrNull()?.toString()?.toIntOrNull() ?: 0
}
