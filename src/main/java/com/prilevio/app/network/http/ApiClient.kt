package com.prilevio.app.network.http

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ixbeno.gson
import com.ixbeno.network.post
import com.prilevio.app.api.rx.RxApiClient
import com.prilevio.app.model.RequestModel
import com.prilevio.app.model.ResponseData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * This generation's Rx client: sends a request model to the same address as com.ixbeno.network.
 */
object ApiClient {

    /**
     * Sends [model] with the first of [files] in "file" (base64, as the server reads an upload) and
     * reads the answer's data as a list of [type]; the answer comes on the main thread.
     */
    @JvmStatic
    fun <T> uploadFiles(files: Array<File>, model: RequestModel, type: Class<T>): Observable<ResponseData<List<T>>> =
            Observable.fromCallable {
                val body = gson.toJsonTree(model).asJsonObject
                files.firstOrNull()?.let { body.addProperty("file", Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)) }
                val answer = JsonParser().parse(post(model.api_name, body)).asJsonObject
                val data = answer.get("data")
                ResponseData<List<T>>().apply {
                    code = answer.get("code").asString
                    message = answer.get("message")?.takeIf { it.isJsonPrimitive }?.asString
                    this.data = if (data is JsonArray) data.map { gson.fromJson(it, type) } else emptyList()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Sends [model] and reads the answer's data as [type]: the same send as [RxApiClient]. */
    @JvmStatic
    fun <T> request(model: RequestModel, type: Class<T>): Observable<ResponseData<T>> = RxApiClient.request(model, type)
}
