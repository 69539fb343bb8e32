/*
 * Points the app at the local test server before every test, then calls requests the way the app
 * does and waits for each one with await. A model names its api_name and response type; a list
 * model also gives a key and a lastMark, which BaseListRequest stores on the model as
 * last_info_sort_mark to start the next page. The tests check that an error answer becomes an
 * ApiThrowable with its code and text, and that a port with no listener gives NetWorkError. They
 * also check that paging moves forward by last mark and resets, and that the cached first page
 * reads back while its file holds no id in plain text.
 */
package com.ixbeno.network

import com.ixbeno.TestServer
import com.ixbeno.await
import com.ixbeno.content.BaseContent
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.RequestModel
import com.ixbeno.content.request.Register
import com.ixbeno.network.request.account.LoginRequest
import com.ixbeno.network.request.find.NearbyUserRequest
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.CacheFileStore
import com.torririx.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket

/** The request layer against stubs/server: error codes, the list cursor, the list cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RequestLayerTest {

    class Person(val user_id: String = "", val last_login_time: String = "") : BaseContent()

    /** Newest logins first, two a page; the next page starts after the last login time. */
    class People : ListRequestModel<Person>() {
        override val api_name = "user_info_list"
        val order_type = "time"
        val limit = "2"
        override val key = "people"
        override fun responseItem() = Person::class.java
        /**
         * Gives each item's login time as the page's mark; the test checks that the stored mark
         * equals the last item's time.
         */
        override fun lastMark(data: Person) = data.last_login_time
    }

    /** Stores count users on the server (a name only tests send). */
    private class SeedUsers(val count: Int) : RequestModel<Person>() {
        override val api_name = "_test_seed_users"
        val fields = mapOf("type" to "d")
        override fun response() = Person::class.java
    }

    @Before
    fun pointAtServer() = TestServer.use()

    @Test
    fun anErrorCodeBecomesApiThrowableWithItsText() {
        // Registers the account first, so the following login fails only on the password.
        Register("ann@test.local", "right").request().await()
        // single() requires exactly one error, and the cast requires it to be an ApiThrowable.
        val error = LoginRequest(null, "ann@test.local", "wrong").request().await().errors().single() as ApiThrowable
        assertEquals("50002", error.code)
        assertEquals("Wrong password", error.message)
    }

    @Test
    fun noAnswerIsANetworkError() {
        // ServerSocket(0) takes a free port and use closes it at once, so nothing listens there;
        // the @Before resets the property for the next test.
        System.setProperty("sudy.api.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val login = LoginRequest(null, "ann@test.local", "right")
        assertEquals(ApiThrowable.NetWorkError, (login.request().await().errors().single() as ApiThrowable).code)
    }

    @Test
    fun eachPageStartsAfterTheLastMarkOfThePageBefore() {
        request(SeedUsers(6)) { it }.await()
        val model = People()
        val request = BaseListRequest(model)
        val seen = mutableListOf<String>()
        // Six seeded users at two a page take three requests; after each one, the mark must equal
        // the last row's login time.
        repeat(3) {
            val page = request.requestList().await().values().single()
            assertEquals(page.last().last_login_time, model.last_info_sort_mark)
            seen += page.map { it.user_id }
        }
        assertEquals(6, seen.size)
        // All six ids are distinct, so no row is repeated across pages.
        assertEquals(seen.toSet().size, seen.size)

        // The reset clears the mark to the empty string, so the next request starts over and
        // returns the first two ids again.
        request.resetSortMark()
        assertEquals("", model.last_info_sort_mark)
        assertEquals(seen.take(2), request.requestList().await().values().single().map { it.user_id })
    }

    /** Stores the given users on the server (a name only tests send). */
    private class SeedAccounts(val users: List<Map<String, String>>) : RequestModel<Person>() {
        override val api_name = "_test_seed_users"
        override fun response() = Person::class.java
    }

    @Test
    fun aSignedInBabyPagesThroughTheDaddiesNearby() {
        val daddies = (1..25).map { mapOf("email" to "d$it@nearby.test", "password" to "pw", "type" to "d") }
        // Twenty-five "d" accounts plus one "b" account, which signs in to look for users nearby.
        request(SeedAccounts(daddies + mapOf("email" to "me@nearby.test", "password" to "pw", "type" to "b"))) { it }.await()
        LoginRequest(null, "me@nearby.test", "pw").request().await()

        // Other tests store daddies on the same server too: page until a page comes back empty.
        val nearby = NearbyUserRequest()
        // A null ends generateSequence, so paging stops at the first empty page; take(10) caps it
        // at ten pages.
        val pages = generateSequence { nearby.requestList(null).await().values().single().takeIf { it.isNotEmpty() } }
                .take(10).toList()
        val ids = pages.flatten().map { it.user_id }
        // With at least 25 users stored, a first page of 20 rows shows the page size.
        assertEquals(20, pages.first().size)
        assertEquals(ids.size, ids.toSet().size)
        assertTrue(ids.size >= 25)
    }

    @Test
    fun theFirstPageIsCachedEncryptedAndReadBack() {
        request(SeedUsers(2)) { it }.await()
        // A fresh model and request are used, so the read-back below can only come from the cache
        // file.
        val first = BaseListRequest(People()).requestList().await().values().single().map { it.user_id }

        val cached = BaseListRequest(People()).getCachedList().map { it.user_id }
        assertEquals(first, cached)
        // The cache file sits in the model cache's dirName directory, under the md5 of its key.
        val file = People().cache.let { File(CacheFileStore.getCacheDir(it.dirName), CacheFileStore.md5(it.key)!!) }
        // ISO-8859-1 maps every byte to one character, so an id stored as plain text would appear
        // in the string.
        assertTrue(first.none { String(file.readBytes(), Charsets.ISO_8859_1).contains(it) })
    }
}
