package com.ixbeno

/**
 * stubs/server, started once for the whole test run on a free port of 127.0.0.1; the app reaches
 * it through the `sudy.api.url` setting.
 */
object TestServer {
    val url: String by lazy {
        val server = ProcessBuilder("python3", "stubs/server/server.py", "--port", "0").redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        server.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
    }

    /** Points the app at the server. */
    fun use() {
        System.setProperty("sudy.api.url", url)
    }
}

/** Subscribes and runs the main looper until the stream ends or fails, for at most 10 seconds. */
internal fun <T> io.reactivex.Observable<T>.await(): io.reactivex.observers.TestObserver<T> {
    val observer = test()
    val end = System.currentTimeMillis() + 10_000
    while (observer.completions() == 0L && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return observer
}

private class Reports : com.ixbeno.content.RequestModel<Any>() {
    override val api_name = "_test_reports"
    override fun response() = Any::class.java
}

/** The reports the server has taken, oldest first. */
internal fun sentReports(): com.google.gson.JsonArray =
    com.google.gson.JsonParser().parse(com.ixbeno.network.request(Reports()) { it }.blockingFirst()).asJsonObject["data"].asJsonArray
