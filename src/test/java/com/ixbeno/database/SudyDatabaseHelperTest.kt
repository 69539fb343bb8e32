/*
 * Inserts a row into the "sudy" table through the app's database helper and reads its "number"
 * column back by url. A second insert for the same url must fail with a constraint error and leave
 * the first value unchanged, which shows the table keeps a url unique.
 */
package com.ixbeno.database

import android.app.Application
import android.database.sqlite.SQLiteConstraintException
import androidx.core.content.contentValuesOf
import com.ixbeno.utils.extensions.IntRowParser
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The image cache table that GlideBuilder reads a picture's nudity score from, one row per url. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SudyDatabaseHelperTest {

    private fun score(helper: SudyDatabaseHelper, url: String) = helper.use {
        // Returns null when no row matches, because firstOrNull on an empty list gives null.
        select("sudy", "number").whereSimple("url = ?", url).parseList(IntRowParser()).firstOrNull()
    }

    @Test
    fun storesOneScorePerUrlAndReadsItBackAsGlideBuilderDoes() {
        val helper = SudyDatabaseHelper.getOrCreate(RuntimeEnvironment.getApplication())
        // insertOrThrow throws on failure instead of returning -1, so a failed insert stops the
        // test here.
        helper.use { insertOrThrow("sudy", null, contentValuesOf("url" to "a.jpg", "number" to 3)) }

        assertEquals(3, score(helper, "a.jpg"))
        assertEquals(null, score(helper, "b.jpg"))
        try {
            helper.use { insertOrThrow("sudy", null, contentValuesOf("url" to "a.jpg", "number" to 9)) }
            // Reaching this line means the duplicate was accepted; the AssertionError is not
            // caught, because the catch only takes SQLiteConstraintException.
            throw AssertionError("a url is stored once")
        } catch (expected: SQLiteConstraintException) {
        }
        // The rejected insert left the first score of 3 in place.
        assertEquals(3, score(helper, "a.jpg"))
    }
}
