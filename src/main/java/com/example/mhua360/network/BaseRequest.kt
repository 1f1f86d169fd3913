/*
 * Defines an abstract base for HTTP calls: a subclass supplies request(), and commit() sends it
 * asynchronously on an OkHttp client with fixed timeouts and the socket factory from OkhttpSSL.
 * The outcome reaches the registered IRequestCallBack on the UI thread of the hosting screen, so
 * context must be an Activity, because every callback path casts it. Callers attach the callback
 * through requestCallBack() before commit(). Helpers build the "ua" and token headers, JSON text
 * from a map, and formatted timestamps.
 */
package com.example.mhua360.network

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.example.mhua360.App
import com.example.mhua360.BuildConfig
import com.example.mhua360.LoginBlock
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

abstract class BaseRequest(var context: Context) {

    var builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
    var client: OkHttpClient
    var iRequestCallBack: IRequestCallBack? = null

    var requestType = POST//请求类型

    var device_identifier = ""//设备唯一标识
    var methodName = ""//请求方法名
    var dataResource = false //为 true 时直接回调原始响应数据

    abstract fun request(): Request


    companion object {
        const val GET = "get"
        const val POST = "post"
    }


    init {
        builder.connectTimeout(45, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)


        builder.sslSocketFactory(OkhttpSSL.createSSLSocketFactory(), OkhttpSSL.trustManager)

        // build() copies the builder's settings, so all timeouts and the socket factory must be
        // set before this line.
        client = builder.build()
    }

    /**
     * Each call builds a fresh Request through request() and enqueues it, so commit() returns at
     * once and results arrive later on an OkHttp thread.
     */
    fun commit() {
        val newCall = client.newCall(request())
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // A network failure reports status -1 with an empty message, and nothing is
                // delivered once the Activity is finishing.
                if (!(context as Activity).isFinishing && iRequestCallBack != null) {
                    (context as Activity).runOnUiThread(Runnable { if (iRequestCallBack != null)
                        iRequestCallBack!!.failure(-1,""); })
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read on this path, so the response is closed explicitly to
                // release its connection.
                if ((context as Activity).isFinishing) {
                    response.close()
                    return
                }

                // string() consumes the body and can be called only once, so the text is kept for
                // every branch below.
                var responseStr: String? = response.body?.string()
                println(responseStr)


                if (dataResource){

                    (context as Activity).runOnUiThread(Runnable {
                        if (iRequestCallBack != null)
                            iRequestCallBack!!.success(responseStr!!)
                    })

                }else{

                    // These defaults reach the callback when the body is empty or lacks "status"
                    // or "message".
                    var result = -1
                    var error = ""
                    println("methodName-----$methodName")
                    println("----------------------------------------------------------------")
                    if (TextUtils.isEmpty(responseStr)) {
                        (context as Activity).runOnUiThread(Runnable {
                            if (iRequestCallBack != null)
                                iRequestCallBack!!.failure(result, error)
                        })
                        return
                    }

                    var json: JSONObject
                    try {
                        json = JSONObject(responseStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        (context as Activity).runOnUiThread(Runnable {
                            if (iRequestCallBack != null)
                                iRequestCallBack!!.failure(result, "数据接口异常")
                        })
                        return
                    }

                    // A missing or JSON-null "status" leaves result at -1, which always takes the
                    // failure path below.
                    if (!json.isNull("status")) {
                        result = json.getInt("status")
                    }

                    // For example, {"status":200} goes to success with the whole raw string, while
                    // {"status":401,"message":"x"} ends in failure(401, "x").
                    if (result == 200) {
                        (context as Activity).runOnUiThread(Runnable {
                            if (iRequestCallBack != null)
                                iRequestCallBack!!.success(responseStr!!)
                        })
                        return
                    }

                    if (!json.isNull("message")) {
                        error = json.getString("message")
                    }

                    (context as Activity).runOnUiThread(Runnable {
                        if (iRequestCallBack != null)
                            iRequestCallBack!!.failure(result, error)
                    })

                }

            }
        })
    }

    /**
     * Returns this so that setup can be chained, as in request.requestCallBack(cb).commit().
     */
    fun requestCallBack(callBack: IRequestCallBack): BaseRequest {
        iRequestCallBack = callBack
        return this
    }

    /**
     * Returns a new empty map on every call, which the caller can then fill.
     */
    fun getAppParams(method: String): HashMap<String, Any>? {
        val map = HashMap<String, Any>()



        return map
    }

    /**
     * t must be non-null epoch milliseconds, and it is formatted in the device's default time
     * zone.
     */
    fun getSystemData(t: Long?): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val date = Date(t!!)
        println(simpleDateFormat.format(date))
        return simpleDateFormat.format(date)
    }

    /**
     * Builds the JSON object text by hand in HashMap iteration order, so an empty map gives "{}"
     * because no trailing comma is ever written. crypt must be non-null, and the text is returned
     * only when crypt is false.
     */
    fun hashMapToJson(
        map: HashMap<*, *>,
        crypt: Boolean?
    ): String? {
        var strJson = "{"
        for ((key, value) in map) {
            strJson += JSONObject.quote(key.toString()) + ":"
            // Every value is quoted and escaped, so {a=1} becomes {"a":"1"}.
            strJson += JSONObject.quote(value.toString()) + ","
        }
        // 去掉末尾多余的逗号
        if (strJson.endsWith(","))
            strJson = strJson.substring(0, strJson.lastIndexOf(","));
        strJson += "}"
        return if (crypt!!)
            null
        else
            strJson
    }

    /**
     * The "ua" header carries a Gson JSON object of five device fields. header() replaces any
     * earlier value of the same name, and "x-token" is set only when LoginBlock holds a non-empty
     * token.
     */
    fun setHeader(rq: Request.Builder) {
        val map = HashMap<String, String>()
        map["appVersion"] = BuildConfig.VERSION_NAME
        map["deviceId"] =App.androidId.toString()
        map["deviceType"] = Build.BRAND + Build.MODEL
        map["os"] ="Android"
        map["osVersion"] =Build.VERSION.RELEASE

        rq.header("ua", Gson().toJson(map))

        if(!LoginBlock.getToken().isNullOrEmpty())
            rq.header("x-token",LoginBlock.getToken()!!)

    }
}
