package com.ixbeno.network

import android.content.pm.PackageManager
import com.ixbeno.content.IListRequestModel
import com.ixbeno.content.IRequestModel
import com.ixbeno.gson
import com.torririx.base.BaseApplication
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The API's address is a setting: the system property sudy.api.url, else the application's
 * manifest meta-data API_URL.
 */
fun apiUrl(): String {
    System.getProperty("sudy.api.url")?.takeIf { it.isNotEmpty() }?.let { return it }
    val context = BaseApplication.context
    return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("API_URL") ?: throw ApiThrowable(ApiThrowable.NetWorkError)
}

/**
 * POSTs the model's JSON, with its api_name, and returns the answer's body. No answer is a
 * network error (404); an HTTP failure is a server error (0).
 */
fun post(apiName: String, model: Any): String {
    val body = gson.toJsonTree(model).asJsonObject.apply { addProperty("api_name", apiName) }.toString()
    val connection = try {
        URL(apiUrl()).openConnection() as HttpURLConnection
    } catch (e: IOException) {
        throw ApiThrowable(ApiThrowable.NetWorkError)
    }
    try {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            throw ApiThrowable(ApiThrowable.serverError)
        }
        return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (e: IOException) {
        throw ApiThrowable(ApiThrowable.NetWorkError)
    } finally {
        connection.disconnect()
    }
}

/** Sends the model on the IO scheduler and hands the answer's text to deserialize. */
fun <T> request(model: IRequestModel, deserialize: (String) -> T): Observable<T> =
    Observable.fromCallable { deserialize(post(model.api_name, model)) }.subscribeOn(Schedulers.io())

/** Sends one page of a list request; parse turns the answer's text into the page. */
fun <T> requestList(model: IListRequestModel<*>, parse: (String) -> T): Observable<T> =
    Observable.fromCallable { parse(post(model.api_name, model)) }.subscribeOn(Schedulers.io())

@JvmName("requestThisList")
fun <T> IListRequestModel<*>.requestList(parse: (String) -> T): Observable<T> = requestList(this, parse)
