/*
 * Runs every request through one lazily built OkHttp client and a Retrofit service cached per base
 * URL. The reply envelope becomes one Subscriber call. send fetches the service; if that throws,
 * onFailure runs at once and no request is made. The call and parse run on the io thread, where
 * data is decoded with the subscriber's dataType. onNext on the main thread then picks onResult or
 * onAfterFailure. The service cache is only touched inside the synchronized service().
 */
package com.elbedex.module_base.retrofit

import com.elbedex.module_base.BaseManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every server request goes through here: base URL BaseManager.baseUrl, header "token", reply
 * envelope {"code","msg","data"}. code 0 -> onResult(data as the Subscriber's type argument),
 * other code -> onAfterFailure(code, msg) (by default on to onFailure), network or JSON error -> onFailure(e).
 */
object RetrofitRequest {
    private val gson = Gson()
    // One Retrofit per base URL, since the BASE_API_URL setting can change while the app runs.
    private val services = HashMap<String, RequestService>()

    /**
     * The interceptor reads currentToken on every request, so a new token applies to the next call
     * without rebuilding. All cached Retrofit instances share this client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", currentToken()).build())
            }
            .build()
    }

    interface RequestService {
        @GET
        fun get(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>
    }

    fun <T> sendGetRequest(url: String, params: Map<String, Any>, subscriber: Subscriber<T>) {
        send(subscriber) { it.get(relative(url), params) }
    }

    fun <T> sendPostRequest(url: String, params: Map<String, Any>, subscriber: Subscriber<T>) {
        send(subscriber) { it.post(relative(url), params) }
    }

    private fun <T> send(subscriber: Subscriber<T>, request: (RequestService) -> Observable<ResponseBody>) {
        // service() can throw, for instance when Retrofit rejects a malformed base URL. onFailure
        // then runs synchronously on the caller's thread, not the main thread.
        val service = try {
            service()
        } catch (e: Exception) {
            subscriber.onFailure(e)
            return
        }
        // subscribeOn puts the request and parse on io. observeOn moves onNext and onError to the
        // main thread.
        request(service).subscribeOn(Schedulers.io())
            .map { body -> parse(body, subscriber) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Reply> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(reply: Reply) {
                    // For code 0, data was already decoded as dataType, so the cast to T holds as
                    // far as dataType matches T. For other codes, data is null and only code and
                    // msg are passed on.
                    if (reply.code == 0) {
                        @Suppress("UNCHECKED_CAST")
                        subscriber.onResult(reply.data as T)
                    } else {
                        subscriber.onAfterFailure(reply.code, reply.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    subscriber.onFailure(e)
                }

                override fun onComplete() {}
            })
    }

    // Runs on the io thread; a JSON error here ends in onFailure.
    private fun parse(body: ResponseBody, subscriber: Subscriber<*>): Reply {
        // use closes the body even if parsing fails. A non-object body or a missing code throws,
        // which ends in onError and then onFailure.
        val root = body.use { JsonParser.parseString(it.string()).asJsonObject }
        val code = root.get("code").asInt
        val msgElement = root.get("msg")
        // An absent or JSON-null msg becomes null.
        val msg = if (msgElement == null || msgElement.isJsonNull) null else msgElement.asString
        val dataElement = root.get("data")
        // Data is decoded only for code 0. For example, {"code":0,"data":{...}} with a
        // Subscriber<JsonObject> yields a JsonObject, while code 0 with data null gives
        // onResult(null).
        val data: Any? = if (code != 0 || dataElement == null || dataElement.isJsonNull) {
            null
        } else {
            gson.fromJson<Any>(dataElement, subscriber.dataType())
        }
        return Reply(code, msg, data)
    }

    @Synchronized
    private fun service(): RequestService {
        // Retrofit needs a base URL ending in "/". For example, "host/api" becomes "host/api/",
        // and the relative "game/task/list" then resolves under api.
        var baseUrl = BaseManager.baseUrl
        if (!baseUrl.endsWith("/")) baseUrl = "$baseUrl/"
        // A base URL not seen before builds and keeps a new Retrofit; earlier entries stay in the
        // map.
        return services.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestService::class.java)
        }
    }

    // "/game/task/list" -> "game/task/list", so a base URL with a path keeps its path.
    private fun relative(url: String): String = url.removePrefix("/")

    /**
     * Any exception from BaseManager.token gives an empty header value, so the request still goes
     * out.
     */
    private fun currentToken(): String {
        return try {
            BaseManager.token
        } catch (e: Exception) {
            // BaseManager not bound yet
            ""
        }
    }

    /**
     * Carries the parsed envelope from the io thread to onNext on the main thread.
     */
    private class Reply(val code: Int, val msg: String?, val data: Any?)
}
