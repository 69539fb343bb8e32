package com.prilevio.app.api.rx

import com.google.gson.JsonParser
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.post
import com.prilevio.app.model.RequestModel
import com.prilevio.app.model.ResponseData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The old generation's Rx client, on the same send as [com.prilevio.app.api.ApiClient]: one
 * [ResponseData] per request, on the main thread; a failed send is an answer with its code.
 */
object RxApiClient {

    fun <T> request(model: RequestModel, type: Class<T>): Observable<ResponseData<T>> =
        Observable.fromCallable {
            val answer = JsonParser().parse(post(model.api_name, model)).asJsonObject
            ResponseData<T>().apply {
                code = answer["code"].asString
                message = answer["message"]?.takeUnless { it.isJsonNull }?.asString
                data = answer["data"]?.takeUnless { it.isJsonNull }?.let { gson.fromJson(it, type) }
            }
        }.onErrorReturn { error ->
            ResponseData<T>().apply { code = (error as? ApiThrowable)?.code ?: ApiThrowable.NetWorkError }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
