package com.example.mhua360.network

import android.content.Context
import java.util.HashMap
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * GET sends the parameters in the query string, POST sends them as a JSON body.
 */
class JsonRequest(context: Context) : BaseRequest(context) {

    private var params: HashMap<String, Any> = HashMap()

    fun setJsonParam(map: HashMap<String, Any>): JsonRequest {
        params = map
        return this
    }

    override fun request(): Request {
        val rq = Request.Builder()
        setHeader(rq)
        if (requestType == GET) {
            val url = (Url.BASE_URL + methodName).toHttpUrl().newBuilder()
            for ((key, value) in params) {
                url.addQueryParameter(key, value.toString())
            }
            rq.url(url.build()).get()
        } else {
            val body = hashMapToJson(params, false)!!.toRequestBody("application/json; charset=utf-8".toMediaType())
            rq.url(Url.BASE_URL + methodName).post(body)
        }
        return rq.build()
    }
}
