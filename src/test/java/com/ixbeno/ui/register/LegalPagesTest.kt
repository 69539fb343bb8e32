/*
 * Opens the log-in screen, taps the terms link and checks that `WebViewActivity` starts with
 * `termsUrl` in its "data" extra and the terms title in its action bar.
 */
package com.ixbeno.ui.register

import android.support.v7.app.AppCompatActivity
import com.ixbeno.R
import com.ixbeno.TestServer
import com.ixbeno.termsUrl
import com.prilevio.app.activities.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The log-in screen's terms link opens the terms page. */
@RunWith(RobolectricTestRunner::class)
class LegalPagesTest {

    @Before
    fun server() = TestServer.use()

    @After
    fun close() = closeAll()

    @Test
    fun theTermsLinkOpensTheTermsPage() {
        val login = launch(LoginActivity::class.java)
        login.get().click(R.id.termsOfServices)
        val page = next(login, WebViewActivity::class.java).get()
        assertEquals(termsUrl, page.intent.getStringExtra("data"))
        // The cast to the support `AppCompatActivity` is needed to read `supportActionBar`.
        assertEquals(page.getString(R.string.term_of_service), (page as AppCompatActivity).supportActionBar!!.title)
    }
}
